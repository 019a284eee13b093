/*
 * Holds a record with the same fourteen fields as MerchantBean (id, name, category, region,
 * coordinates, phone, created_at, address and image), plus a String data_id, each behind a plain
 * getter and setter. It has none of MerchantBean's top, star, distance, choose or descriptive text
 * fields. It does not implement Serializable, so it cannot be stored as a Serializable extra.
 */
package com.jalvemex.zhhy.model;

public class OtherTBean {
    private int id;
    private String name;
    private String category_code;
    private String category_name;
    /**
     * Both coordinates default to 0.0 when never set, which is indistinguishable from a real point
     * at 0,0.
     */
    private double address_lng;
    private double address_lat;
    private String phone;
    private int region_id;
    private String region_name;
    private String region_code;
    /**
     * Held as a long, matching MerchantBean; nothing here fixes its unit.
     */
    private long created_at;
    private String address;
    private String img_url;
    private int category_id;

    /**
     * data_id is a String while id is an int, so the two identifiers are held in different types
     * and are not compared by this class.
     */
    private String data_id;

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setCategory_code(String category_code) {
        this.category_code = category_code;
    }

    public String getCategory_code() {
        return category_code;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    public int getRegion_id() {
        return region_id;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setAddress_lng(double address_lng) {
        this.address_lng = address_lng;
    }

    public double getAddress_lng() {
        return address_lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAddress_lat(double address_lat) {
        this.address_lat = address_lat;
    }

    public double getAddress_lat() {
        return address_lat;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public String getRegion_code() {
        return region_code;
    }

}
