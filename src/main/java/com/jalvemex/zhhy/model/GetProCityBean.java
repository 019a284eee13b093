/*
 * Holds a data part of type GetProCityBean1 and a msg part of type GetProCityBean2; plain
 * accessors store them as given, and both are null until set.
 */
package com.jalvemex.zhhy.model;

public class GetProCityBean {
    private GetProCityBean1 data;
    private GetProCityBean2 msg;

    public GetProCityBean1 getData() {
        return data;
    }

    public void setData(GetProCityBean1 data) {
        this.data = data;
    }

    public GetProCityBean2 getMsg() {
        return msg;
    }

    public void setMsg(GetProCityBean2 msg) {
        this.msg = msg;
    }


}
