/*
 * Carries a region list beside merchant detail fields: a Merchant, lists of Products, Coupons and
 * LikeMerchant, two counters, a short URL, a star value and a favorite string. Each field has a
 * getter and a setter that store and return the reference or value unchanged, and none of the
 * fields depends on another.
 */
package com.jalvemex.zhhy.model;

import java.util.List;

//<region_id, region_name>，region_id：地区id； region_name：地区名称。
public class GetProCityBean1 {

    private List<ProBean> region;

    public void setRegion(List<ProBean> region) {
        this.region = region;
    }

    public List<ProBean> getRegion() {
        return region;
    }

    private Merchant merchant;

    private List<Products> products;
    /**
     * Coupons declares no fields, so each element of this list carries no data beyond its
     * presence.
     */
    private List<Coupons> coupons;
    private List<LikeMerchant> likeMerchant;

    /**
     * Both int counters default to 0 when never set, so a 0 cannot be told apart from a missing
     * value.
     */
    private int totalCount;
    private int dayCount;
    private String shortURL;
    /**
     * Unlike the int counters, star is a boxed Float, so it stays null when never set, and
     * unboxing it into a float then throws a NullPointerException.
     */
    private Float star;

    /**
     * favorite is held as a String rather than a boolean.
     */
    private String favorite;

    public void setLikeMerchant(List<LikeMerchant> likeMerchant) {
        this.likeMerchant = likeMerchant;
    }

    public List<LikeMerchant> getLikeMerchant() {
        return likeMerchant;
    }

    public void setCoupons(List<Coupons> coupons) {
        this.coupons = coupons;
    }

    public List<Coupons> getCoupons() {
        return coupons;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public void setProducts(List<Products> products) {
        this.products = products;
    }

    public List<Products> getProducts() {
        return products;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public int getDayCount() {
        return dayCount;
    }

    public Float getStar() {
        return star;
    }

    public void setStar(Float star) {
        this.star = star;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getShortURL() {
        return shortURL;
    }

    public void setShortURL(String shortURL) {
        this.shortURL = shortURL;
    }

}
