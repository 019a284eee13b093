/*
 * Carries the appVersion reply: msg holds the int status, and data.version.versionCode holds the
 * newest version. Callers reach it through getData().getVersion().getVersionCode(), and any level
 * that was never set is null.
 */
package com.jalvemex.zhhy.model;

/**
 * appVersion reply: the newest version on the server.
 */
public class HttpRespVersion {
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

    /**
     * Wraps the single version object, adding one level between data and versionCode.
     */
    public static class DataBean {
        private VersionBean version;

        public VersionBean getVersion() {
            return version;
        }

        public void setVersion(VersionBean version) {
            this.version = version;
        }

        public static class VersionBean {
            /**
             * Kept as a String, so a numeric comparison needs an explicit parse, and that parse
             * throws on a non-numeric value.
             */
            private String versionCode;

            public String getVersionCode() {
                return versionCode;
            }

            public void setVersionCode(String versionCode) {
                this.versionCode = versionCode;
            }
        }
    }
}
