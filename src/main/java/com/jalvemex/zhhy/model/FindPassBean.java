/*
 * Wraps the findPassword reply in a msg that holds an int status and a desc string. getMsg()
 * returns null when msg was never set, so check it before reading either field.
 */
package com.jalvemex.zhhy.model;

/**
 * findPassword reply.
 */
public class FindPassBean {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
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
}
