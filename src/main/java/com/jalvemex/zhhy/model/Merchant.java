/*
 * Flat record of one merchant for the details page: contact text, a coordinate pair, business
 * text, and the video and link strings. Nothing is derived here; each getter returns exactly what
 * was last set.
 */
package com.jalvemex.zhhy.model;

/**
 * The merchant of the merchant details. code is the video URL, shipin its thumbnail.
 */
public class Merchant {
    private String name;
    private String phone;
    private String address;
    /**
     * Stored as a primitive double, so an unset coordinate reads as 0.0, not null. A merchant
     * without a location would therefore sit at latitude 0 and longitude 0 unless callers check
     * for it.
     */
    private double addressLat;
    private double addressLng;
    /**
     * work_goal and business_model keep their underscore names in both field and accessors
     * (getWork_goal, getBusiness_model), so renaming them also changes the bean property names.
     */
    private String work_goal;
    private String business_model;
    private String tag;
    private String merchantBrief;
    private String code;
    private String shipin;
    /**
     * lianjie is one more string beside code and shipin, and this class does not check or format
     * it.
     */
    private String lianjie;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getAddressLat() {
        return addressLat;
    }

    public void setAddressLat(double addressLat) {
        this.addressLat = addressLat;
    }

    public double getAddressLng() {
        return addressLng;
    }

    public void setAddressLng(double addressLng) {
        this.addressLng = addressLng;
    }

    public String getWork_goal() {
        return work_goal;
    }

    public void setWork_goal(String work_goal) {
        this.work_goal = work_goal;
    }

    public String getBusiness_model() {
        return business_model;
    }

    public void setBusiness_model(String business_model) {
        this.business_model = business_model;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMerchantBrief() {
        return merchantBrief;
    }

    public void setMerchantBrief(String merchantBrief) {
        this.merchantBrief = merchantBrief;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShipin() {
        return shipin;
    }

    public void setShipin(String shipin) {
        this.shipin = shipin;
    }

    public String getLianjie() {
        return lianjie;
    }

    public void setLianjie(String lianjie) {
        this.lianjie = lianjie;
    }
}
