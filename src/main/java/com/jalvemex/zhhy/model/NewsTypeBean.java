/*
 * Holds the news category list: code and msg report the result, and each DataBean pairs an id with
 * a catname and a click flag.
 */
package com.jalvemex.zhhy.model;

import java.util.List;

/**
 * news/getcategorys reply. click is local: the chosen category.
 */
public class NewsTypeBean {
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
        private String catname;
        /**
         * Starts false for every item, so no category is highlighted until one is set. Keeping a
         * single selection means clearing the previous item's flag, which this class does not do.
         */
        private boolean click;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCatname() {
            return catname;
        }

        public void setCatname(String catname) {
            this.catname = catname;
        }

        public boolean isClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }
    }
}
