/*
 * Mirrors a reply in two parts: a msg part with a status number and a description, and a data part
 * with the merchant name, phone, address and two lists of code/name pairs. The nested beans only
 * store what their setters receive, and the lists keep the order they are given in. A reader picks
 * the entries by position, as the class comment describes. Any part that is never set stays null,
 * and the status stays 0.
 */
package com.jalvemex.zhhy.model;

import java.util.List;

/**
 * updateInfoPage (type 1) reply: the stored merchant info. regionList holds province, city
 * and district; categoryList the industry and its category.
 */
public class UserAllInfoBean {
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
        private String desc;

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
    }

    public static class DataBean {
        private String merchantName;
        private String telphone;
        private String address;
        /**
         * Read by position: index 0, 1 and 2 for province, city and district. Reading index 2 of a
         * list that holds only two entries throws IndexOutOfBoundsException.
         */
        private List<RegionListBean> regionList;
        /**
         * Also read by position: the industry first, then its category.
         */
        private List<CategoryListBean> categoryList;

        public String getMerchantName() {
            return merchantName;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public String getTelphone() {
            return telphone;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public List<RegionListBean> getRegionList() {
            return regionList;
        }

        public void setRegionList(List<RegionListBean> regionList) {
            this.regionList = regionList;
        }

        public List<CategoryListBean> getCategoryList() {
            return categoryList;
        }

        public void setCategoryList(List<CategoryListBean> categoryList) {
            this.categoryList = categoryList;
        }

        /**
         * RegionListBean and CategoryListBean have the same shape, a string code and a string
         * name. They are still separate types, so a list of one cannot be assigned to the other's
         * field.
         */
        public static class RegionListBean {
            private String code;
            private String name;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public static class CategoryListBean {
            private String code;
            private String name;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
