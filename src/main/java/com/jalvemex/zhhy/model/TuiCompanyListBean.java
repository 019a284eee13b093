/*
 * Mirrors a reply in two parts. msg carries a status number and a description, and data carries
 * the list of merchants. The nested beans only store what their setters receive, so any part that
 * is never set stays null and the status stays 0.
 */
package com.jalvemex.zhhy.model;

import java.util.List;

/**
 * merchantHigh reply: the recommended companies of a category.
 */
public class TuiCompanyListBean {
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
        /**
         * Stays null until setMerchantList is called, so a caller should check it before
         * iterating.
         */
        private List<MerchantBean> merchantList;

        public List<MerchantBean> getMerchantList() {
            return merchantList;
        }

        public void setMerchantList(List<MerchantBean> merchantList) {
            this.merchantList = merchantList;
        }
    }
}
