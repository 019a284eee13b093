package com.jalvemex.zhhy.model;

/**
 * A product picture in the merchant details.
 */
public class Products {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
