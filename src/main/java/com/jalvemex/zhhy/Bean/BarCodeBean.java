/*
 * Holds a bar code lookup reply filled by fastjson through its setters. BarCodeQueryActivity
 * parses the response into it, checks the top-level status and, when that is 0, joins the six
 * fields of the nested result into one multi-line text. Nothing here checks a value: a missing
 * JSON key leaves a String null and an int 0.
 */
package com.jalvemex.zhhy.Bean;

/**
 * Bar code query reply: status 0 is success, msg the reason otherwise; result the product
 * the code names.
 */
public class BarCodeBean {
    /**
     * The int default is 0, the success value, so a reply that omits status reads as success.
     */
    private int status;
    private String msg;
    /**
     * Null when the reply has no result. The activity reads it only after status 0.
     */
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

    /**
     * Every product field, price included, is a String, so the activity shows each one as
     * received, with no number formatting.
     */
    public static class ResultBean {
        private String barcode;
        private String name;
        private String brand;
        private String type;
        private String price;
        private String company;

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }
    }
}
