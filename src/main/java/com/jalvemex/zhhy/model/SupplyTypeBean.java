/*
 * Holds one level of the supply category tree: code and msg report the result, and each DataBean
 * has an id, cate_name, a status string and the click flag. No child list is kept, so each deeper
 * level comes from a separate reply.
 */
package com.jalvemex.zhhy.model;

import java.util.List;

/**
 * cate/index reply: one level of the supply category tree (status "4": a leaf).
 * click is local: the leaf the user subscribed to.
 */
public class SupplyTypeBean {
    private int code;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String cate_name;
        /**
         * status is a String, so the leaf test compares text, as in "4".equals(getStatus()), which
         * also copes with null. A numeric comparison would need a parse.
         */
        private String status;
        private boolean click;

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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public boolean getClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }
    }
}
