/*
 * Holds a data part (a GetAllHyBean3) and a msg part (a GetAllHyBean2) through plain accessors;
 * both stay null until set.
 */
package com.jalvemex.zhhy.model;

public class GetAllHyBean {

    private GetAllHyBean3 data;
    private GetAllHyBean2 msg;

    public void setData(GetAllHyBean3 data) {
        this.data = data;
    }

    public GetAllHyBean3 getData() {
        return data;
    }

    public void setMsg(GetAllHyBean2 msg) {
        this.msg = msg;
    }

    public GetAllHyBean2 getMsg() {
        return msg;
    }

}
