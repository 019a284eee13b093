/*
 * Holds the business-card reply: msg carries the int status, and data holds name, address,
 * shortUrl and phone for the card. The card fields are reached only through getData(), which is
 * null when data was never set.
 */
package com.jalvemex.zhhy.model;

/**
 * updateInfoPage (type 0) reply: the business card.
 */
public class MyCardBean {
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

    /**
     * This msg has only a status and no desc, unlike LoginBean's, so no message text comes with
     * this reply.
     */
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
        private String name;
        private String address;
        /**
         * Stored as given; the class neither checks nor expands the URL.
         */
        private String shortUrl;
        private String phone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getShortUrl() {
            return shortUrl;
        }

        public void setShortUrl(String shortUrl) {
            this.shortUrl = shortUrl;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
