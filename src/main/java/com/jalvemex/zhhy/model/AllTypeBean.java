/*
 * Mirrors the getAllCategory reply: msg carries a status and a description, and data wraps the
 * category list. Each category pairs a code with the name that AllTypeAdapter displays. The
 * nesting follows the JSON, which is why the adapter's element type is
 * AllTypeBean.DataBean.CategoryBean.
 */
package com.jalvemex.zhhy.model;

import java.util.List;

/**
 * getAllCategory reply: every top-level category.
 */
public class AllTypeBean {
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
        /**
         * The text that goes with status, for showing or logging when the request fails.
         */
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
         * This stays null when the reply has no category array, so callers should check it before
         * adding it to an adapter's list.
         */
        private List<CategoryBean> category;

        public List<CategoryBean> getCategory() {
            return category;
        }

        public void setCategory(List<CategoryBean> category) {
            this.category = category;
        }

        public static class CategoryBean {
            /**
             * The category's code is kept as text. Only the name reaches the screen, through
             * AllTypeAdapter.
             */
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
