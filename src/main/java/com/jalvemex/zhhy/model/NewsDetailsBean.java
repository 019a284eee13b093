/*
 * Two levels only: the top-level code and msg, and one DataBean with the article's strings.
 * Nothing is parsed here, so the HTML content and the timestamp stay raw text for the caller to
 * render or convert.
 */
package com.jalvemex.zhhy.model;

/**
 * 资讯详情（HttpURL.PHP_NEWS_DETAILS，POST id=资讯id）的返回。
 * <pre>
 * {"code":0,"msg":"成功",
 *  "data":{"id":"12","title":"标题","content":"&lt;p&gt;正文HTML&lt;/p&gt;",
 *          "time":"1500000000","copyfrom":"来源"}}
 * </pre>
 * code 为 0 表示成功，否则 msg 是提示；time 是发布时间，秒为单位的时间戳（字符串或数字均可）。
 */
public class NewsDetailsBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String title;
        /**
         * 正文，HTML
         */
        private String content;
        /**
         * 发布时间，秒为单位的时间戳
         */
        private String time;
        /**
         * 来源
         */
        private String copyfrom;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the HTML exactly as stored, so showing it as plain text would show the tags.
         */
        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Returns the raw string. For a millisecond-based Java date, parse it to a long and
         * multiply by 1000: 1500000000 becomes 1500000000000.
         */
        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getCopyfrom() {
            return copyfrom;
        }

        public void setCopyfrom(String copyfrom) {
            this.copyfrom = copyfrom;
        }
    }
}
