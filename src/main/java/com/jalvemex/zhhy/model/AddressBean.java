/*
 * The getAddress reply mapped onto nested beans: msg holds a numeric status and data holds the
 * region's name and code. Parts absent from the reply stay null, and absent ints stay 0.
 */
package com.jalvemex.zhhy.model;

/**
 * getAddress reply: the region nearest to a point.
 */
public class AddressBean {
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
        /**
         * An int, so a reply without a status reads as 0.
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public static class DataBean {
        private String regionName;
        /**
         * The region code is kept as a String, so its text is not converted to a number.
         */
        private String regionCode;

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        public String getRegionCode() {
            return regionCode;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }
    }
}
