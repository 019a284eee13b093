/*
 * Holds the status and desc of a GetProCityBean reply's msg part, as its own top-level class.
 */
package com.jalvemex.zhhy.model;

/**
 * The msg part of GetProCityBean.
 */
public class GetProCityBean2 {
    private int status;
    private String desc;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
