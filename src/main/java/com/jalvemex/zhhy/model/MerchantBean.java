/*
 * Holds one merchant record: identity, category, region, location, contact and descriptive text,
 * plus a top flag, a star value, a distance and a choose flag. Every field is read and written
 * through plain getters and setters that keep values as given. The class implements Serializable,
 * and every field type is a primitive, String or Boolean, so a whole instance can be serialized.
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing a field changes it; instances serialized under the old shape then fail to deserialize.
 */
package com.jalvemex.zhhy.model;

import java.io.Serializable;

public class MerchantBean implements Serializable {
    private int id;
    private String name;
    private String category_code;
    private String category_name;
    /**
     * Both coordinates are primitive doubles that default to 0.0 when never set, so an unset
     * location reads as the point 0,0.
     */
    private double address_lng;
    private double address_lat;
    private String phone;
    private int region_id;
    private String region_name;
    private String region_code;
    /**
     * Held as a long; nothing here fixes its unit.
     */
    private long created_at;
    private String address;
    private String img_url;
    private int category_id;

    private String website;//公司网址
    private String business_model;//商业模式
    private String dept_duty;//经营范围
    private String work_goal;//工作目标
    private String tag;//标签

    /**
     * Two getters expose this field, isTop and getTop, and both return the same value.
     */
    private boolean top;        //是否置顶

    /**
     * Unlike the boxed star in GetProCityBean1, this primitive float defaults to 0 and cannot be
     * null.
     */
    private float star;        //评分
    /**
     * A primitive double that defaults to 0.0; nothing in this class computes it, so it holds only
     * what setDistance was given.
     */
    private double distance;    //距离

    /**
     * Starts as false rather than null, so getChoose returns false until set. After
     * setChoose(null), unboxing the result throws a NullPointerException.
     */
    private Boolean choose=false;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDept_duty() {
        return dept_duty;
    }

    public void setDept_duty(String dept_duty) {
        this.dept_duty = dept_duty;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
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

    public Boolean getChoose() {
        return choose;
    }

    public void setChoose(Boolean choose) {
        this.choose = choose;
    }

    /**
     * Returns the same field as getTop below, so either name gives the same result.
     */
    public boolean isTop() {
        return top;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public float getStar() {
        return star;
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

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean getTop() {
        return top;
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
