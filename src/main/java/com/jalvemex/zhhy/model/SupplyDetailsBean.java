/*
 * Holds one supply item's detail in a flat reply: code and msg report the result, status carries
 * the favourite state, and data holds ten string fields of the item. None of these fields are
 * parsed or validated here.
 */
package com.jalvemex.zhhy.model;

/**
 * cate/detail reply. status 1: not in the user's favourites.
 */
public class SupplyDetailsBean {
    private int code;
    private String msg;
    /**
     * An int that defaults to 0, so a reply without status reads as 0, which is not the value 1
     * that the class comment gives a meaning to.
     */
    private int status;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        /**
         * Kept as one string; this class does not split it into several URLs.
         */
        private String imgurl;
        /**
         * addtime is text, so the caller must parse it before any date display or comparison.
         */
        private String addtime;
        private String companyname;
        private String zhuying;
        private String detail;
        /**
         * call and lxtel are two separate strings, and this class does not combine or check them.
         */
        private String call;
        private String lxtel;
        /**
         * jiage stays a string, so a price with units passes through unchanged, and sorting by it
         * compares text rather than numbers.
         */
        private String jiage;
        private String mianxiang;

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

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getCompanyname() {
            return companyname;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

        public String getZhuying() {
            return zhuying;
        }

        public void setZhuying(String zhuying) {
            this.zhuying = zhuying;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getCall() {
            return call;
        }

        public void setCall(String call) {
            this.call = call;
        }

        public String getLxtel() {
            return lxtel;
        }

        public void setLxtel(String lxtel) {
            this.lxtel = lxtel;
        }

        public String getJiage() {
            return jiage;
        }

        public void setJiage(String jiage) {
            this.jiage = jiage;
        }

        public String getMianxiang() {
            return mianxiang;
        }

        public void setMianxiang(String mianxiang) {
            this.mianxiang = mianxiang;
        }
    }
}
