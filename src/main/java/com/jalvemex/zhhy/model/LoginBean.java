/*
 * Holds the login_in reply in two parts: msg with the int status and desc text, and data with the
 * sessionId string. Callers reach the id through getData().getSessionId().
 */
package com.jalvemex.zhhy.model;

/**
 * login_in reply: the session id of the user.
 */
public class LoginBean {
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
         * Null whenever data is absent or carries no session id, so check the status before
         * reading it.
         */
        private String sessionId;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }
}
