package com.jalvemex.zhhy.Bean;

import java.util.List;

/**
 * Reply of the news source of HourlyNewsActivity: result.data are articles, each
 * an article of model.GetNewsBean with the URL of its page.
 */
public class GetNewsBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean extends com.jalvemex.zhhy.model.GetNewsBean.DataBean {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
