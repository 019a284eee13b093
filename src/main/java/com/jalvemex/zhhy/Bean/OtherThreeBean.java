/*
 * Models a reply wrapped in two levels. msg carries an int status with a desc text, and data wraps
 * a list of code and name entries. The inner list is also named data inside an outer data, so
 * readers reach the entries with getData().getData().
 */
package com.jalvemex.zhhy.Bean;

import java.util.List;

/**
 * GetmerchantList2 reply: the sections of a code.
 */
public class OtherThreeBean {
    private MsgBean msg;
    private DataBeanX data;

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Status and its description sit in their own object here, not at the top level as in the bar
     * code, parcel and weather replies.
     */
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

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Each entry is a code with its display name, the same shape as Category1Bean but a
         * separate type.
         */
        public static class DataBean {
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
