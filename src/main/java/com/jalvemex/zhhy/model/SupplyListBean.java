/*
 * Holds a list of supply items shared by two endpoints: code and msg report the result, and each
 * DataBean carries id, title, images, company, two time strings and a price, all as strings.
 */
package com.jalvemex.zhhy.model;

import java.util.List;

/**
 * cate/list and push/pushlog reply: supply items. imgurl is a ';'-separated list.
 */
public class SupplyListBean {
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
        private String title;
        /**
         * To get single pictures, split on ';': "a.jpg;b.jpg" gives two entries, and the first is
         * a.jpg. A null value must be checked before splitting.
         */
        private String imgurl;
        private String companyname;
        private String addtime;
        /**
         * push_time sits beside addtime because one DataBean serves both endpoints, and either may
         * be null when it was never set.
         */
        private String push_time;
        private String jiage;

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

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getCompanyname() {
            return companyname;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getPush_time() {
            return push_time;
        }

        public void setPush_time(String push_time) {
            this.push_time = push_time;
        }

        public String getJiage() {
            return jiage;
        }

        public void setJiage(String jiage) {
            this.jiage = jiage;
        }
    }
}
