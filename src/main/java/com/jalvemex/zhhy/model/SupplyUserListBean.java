/*
 * Holds the user's single subscription: code and msg report the result, time tells since when, and
 * data is one object rather than a list, holding the category id and its joined name.
 */
package com.jalvemex.zhhy.model;

/**
 * cate/myorder reply: the subscribed category (cate_name "A-B-C-D") and since when.
 */
public class SupplyUserListBean {
    private int code;
    private String msg;
    private String time;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        /**
         * To get the levels, split on '-': "A-B-C-D" gives A, B, C and D, and the last part is the
         * leaf. A level name that itself contains '-' would produce extra parts.
         */
        private String cate_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }
    }
}
