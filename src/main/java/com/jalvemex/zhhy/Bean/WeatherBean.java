/*
 * Models a weather reply: status and msg, then a result for one city with its current conditions
 * and a daily list for the coming days. All readings, temperatures and humidity included, are
 * Strings taken as sent. A caller that compares or sums them must parse them first. A missing JSON
 * key leaves a field null.
 */
package com.jalvemex.zhhy.Bean;

import java.util.List;

/**
 * Weather query reply: status 0 is success, msg the reason otherwise; result the city's
 * current weather and daily the coming days.
 */
public class WeatherBean {
    /**
     * The int default is 0, the success value, so a reply that omits status reads as success.
     */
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
        private String city;
        private String weather;
        /**
         * The current temperature is a single String. Each day's entry below has a separate low
         * and high instead.
         */
        private String temp;
        private String humidity;
        /**
         * Wind direction and power are two separate texts. To show a line such as direction
         * followed by level, a caller joins them itself.
         */
        private String winddirect;
        private String windpower;
        /**
         * The time of the reading as the service sends it. Nothing here parses it.
         */
        private String updatetime;
        /**
         * Kept in reply order. Each entry's date and week label the day, so a caller need not
         * count forward from today.
         */
        private List<DailyBean> daily;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public String getTemp() {
            return temp;
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }

        public String getHumidity() {
            return humidity;
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }

        public String getWinddirect() {
            return winddirect;
        }

        public void setWinddirect(String winddirect) {
            this.winddirect = winddirect;
        }

        public String getWindpower() {
            return windpower;
        }

        public void setWindpower(String windpower) {
            this.windpower = windpower;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public List<DailyBean> getDaily() {
            return daily;
        }

        public void setDaily(List<DailyBean> daily) {
            this.daily = daily;
        }

        /**
         * One forecast day, read from the daily list of the result above.
         */
        public static class DailyBean {
            private String date;
            private String week;
            private String weather;
            /**
             * Low and high are separate Strings. To show a range such as 3 to 12, a caller joins
             * templow and temphigh itself.
             */
            private String templow;
            private String temphigh;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getWeek() {
                return week;
            }

            public void setWeek(String week) {
                this.week = week;
            }

            public String getWeather() {
                return weather;
            }

            public void setWeather(String weather) {
                this.weather = weather;
            }

            public String getTemplow() {
                return templow;
            }

            public void setTemplow(String templow) {
                this.templow = templow;
            }

            public String getTemphigh() {
                return temphigh;
            }

            public void setTemphigh(String temphigh) {
                this.temphigh = temphigh;
            }
        }
    }
}
