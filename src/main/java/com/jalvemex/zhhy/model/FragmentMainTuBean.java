/*
 * Holds a city's banners in three levels: msg carries the status, data wraps the banners list, and
 * each BannersBean holds one image URL. Callers reach the images through getData().getBanners()
 * and must check each level for null.
 */
package com.jalvemex.zhhy.model;

import java.util.List;

/**
 * mobileBanners reply: the banners of a city.
 */
public class FragmentMainTuBean {
    private MsgBean msg;
    private DataBean data;

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class MsgBean {
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public static class DataBean {
        /**
         * getBanners returns this same list object, not a copy, so changes made to it by a caller
         * change this bean. It stays null if never set.
         */
        private List<BannersBean> banners;

        public List<BannersBean> getBanners() {
            return banners;
        }

        public void setBanners(List<BannersBean> banners) {
            this.banners = banners;
        }

        public static class BannersBean {
            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }
        }
    }
}
