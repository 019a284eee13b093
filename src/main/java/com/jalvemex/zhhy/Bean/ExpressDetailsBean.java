/*
 * Models the parcel tracking reply in three levels: status and msg at the top, a result wrapper,
 * and a list of entries that each hold a time and a status text. ExpressQueryActivity parses the
 * response into it and, on status 0, copies result.list into its adapter's list.
 */
package com.jalvemex.zhhy.Bean;

import java.util.List;

/**
 * Parcel tracking reply: result.list are the tracking entries (time, status).
 */
public class ExpressDetailsBean {
    private int status;
    private String msg;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * ExpressQueryActivity passes this straight to addAll. A status 0 reply with no list key
         * leaves it null, and the exception that follows is caught there and shown as a message.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String time;
            /**
             * The text of one tracking step. It is separate from the outer int status, which marks
             * success.
             */
            private String status;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
