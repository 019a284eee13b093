/*
 * Holds a data part of type GetCodeBean1 and a msg part of type GetCodeBean; the accessors store
 * and return the references unchanged.
 */
package com.jalvemex.zhhy.model;

public class GetCodeBean2 {

    private GetCodeBean1 data;
    private GetCodeBean msg;

    public GetCodeBean1 getData() {
        return data;
    }

    public void setData(GetCodeBean1 data) {
        this.data = data;
    }

    public GetCodeBean getMsg() {
        return msg;
    }

    public void setMsg(GetCodeBean msg) {
        this.msg = msg;
    }
}
