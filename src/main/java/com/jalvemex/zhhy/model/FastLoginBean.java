/*
 * Carries only an int status inside msg, with no desc and no data part, so the session check gives
 * the caller a single number to branch on.
 */
package com.jalvemex.zhhy.model;

/**
 * Reply to the stored session check.
 */
public class FastLoginBean {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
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
}
