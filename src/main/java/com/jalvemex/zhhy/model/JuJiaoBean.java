/*
 * Holds the focus-ticker headlines: code is the reply's result code, and data lists items that
 * each carry an id, a title and a view count, all as strings. Unlike GetNewsBean, it has no page
 * count and no thumbnail.
 */
package com.jalvemex.zhhy.model;

import java.util.List;

/**
 * news/getjujiao reply: the headlines of the focus ticker.
 */
public class JuJiaoBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String title;
        /**
         * View count kept as text, so parse it before any arithmetic.
         */
        private String scan_count;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getScan_count() {
            return scan_count;
        }

        public void setScan_count(String scan_count) {
            this.scan_count = scan_count;
        }
    }
}
