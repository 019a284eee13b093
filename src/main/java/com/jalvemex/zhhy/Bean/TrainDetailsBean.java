/*
 * Models a train search reply: status and msg at the top, then a list of trains. Each train has
 * its number, type, terminal stations, start and end times, travel time, and the remaining-seat
 * text for eight seat classes. Every value, seat counts included, is a String, so a caller must
 * parse it before doing arithmetic or comparing numbers. The object is filled through its setters,
 * and an absent key leaves the field null.
 */
package com.jalvemex.zhhy.Bean;

import java.util.List;

/**
 * Train query reply: result are the trains between two stations, with the seats left
 * per class (ed, yd, sw, td for high-speed trains; yz, rz, yw, rw for the others).
 */
public class TrainDetailsBean {
    private int status;
    private String msg;
    /**
     * A list, unlike the single result object of the bar code and weather replies, because one
     * query returns each train between the two stations. It stays null when the key is absent.
     */
    private List<ResultBean> result;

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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String trainno;
        private String type;
        private String station;
        private String endstation;
        /**
         * Times are kept as the text sent. Nothing here orders trains by departure or checks that
         * the end time follows the start time.
         */
        private String starttime;
        private String endtime;
        /**
         * Travel time as sent. It is not computed here from starttime and endtime.
         */
        private String costtime;
        /**
         * The four fields from here to td are the high-speed seat classes, and the four from yz on
         * are the other classes. Each is its own String, so a class missing from the reply is
         * simply null.
         */
        private String ed;
        private String yd;
        private String sw;
        private String td;
        /**
         * The second group of seat classes. A caller deciding which group to show has only the
         * type field to go on, since no method here chooses between them.
         */
        private String yz;
        private String rz;
        private String yw;
        private String rw;

        public String getTrainno() {
            return trainno;
        }

        public void setTrainno(String trainno) {
            this.trainno = trainno;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStation() {
            return station;
        }

        public void setStation(String station) {
            this.station = station;
        }

        public String getEndstation() {
            return endstation;
        }

        public void setEndstation(String endstation) {
            this.endstation = endstation;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getCosttime() {
            return costtime;
        }

        public void setCosttime(String costtime) {
            this.costtime = costtime;
        }

        public String getEd() {
            return ed;
        }

        public void setEd(String ed) {
            this.ed = ed;
        }

        public String getYd() {
            return yd;
        }

        public void setYd(String yd) {
            this.yd = yd;
        }

        public String getSw() {
            return sw;
        }

        public void setSw(String sw) {
            this.sw = sw;
        }

        public String getTd() {
            return td;
        }

        public void setTd(String td) {
            this.td = td;
        }

        public String getYz() {
            return yz;
        }

        public void setYz(String yz) {
            this.yz = yz;
        }

        public String getRz() {
            return rz;
        }

        public void setRz(String rz) {
            this.rz = rz;
        }

        public String getYw() {
            return yw;
        }

        public void setYw(String yw) {
            this.yw = yw;
        }

        public String getRw() {
            return rw;
        }

        public void setRw(String rw) {
            this.rw = rw;
        }
    }
}
