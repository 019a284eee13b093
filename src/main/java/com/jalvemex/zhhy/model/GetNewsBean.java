/*
 * Holds one page of the news list: code is the reply's result code, pages the page count, and data
 * the articles of this page. Each DataBean carries id, title, thumb, time and scan_count, all as
 * strings.
 */
package com.jalvemex.zhhy.model;

import java.util.List;

/**
 * news/getnews reply: one page of articles and the number of pages.
 */
public class GetNewsBean {
    private int code;
    /**
     * Page count; it stays 0 if never set, the same value an empty result would give.
     */
    private int pages;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String thumb;
        private String time;
        /**
         * scan_count is kept as a String, so any arithmetic on it needs a parse first; the same
         * holds for time.
         */
        private String scan_count;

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

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getScan_count() {
            return scan_count;
        }

        public void setScan_count(String scan_count) {
            this.scan_count = scan_count;
        }
    }
}
