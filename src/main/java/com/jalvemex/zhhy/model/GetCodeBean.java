package com.jalvemex.zhhy.model;

/**
 * The msg of a Java API reply (status, desc), and also a whole reply that carries
 * only such a msg (validateCode).
 */
public class GetCodeBean {
    private int status;
    private String desc;
    private GetCodeBean msg;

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

    public GetCodeBean getMsg() {
        return msg;
    }

    public void setMsg(GetCodeBean msg) {
        this.msg = msg;
    }
}
