/*
 * Carries one category's numeric id, code, name and image address as set through its setters.
 * Because it is Serializable, a list of them can be put into an Intent extra and read back whole
 * on the other side. No field is checked or derived here, so an absent JSON key leaves a String
 * null and the id 0.
 */
package com.jalvemex.zhhy.Bean;

import java.io.Serializable;

/**
 * A service category with its image. Serializable: lists of them are passed as extras.
 */
public class CategoryBean implements Serializable {
    private int id;
    private String code;
    private String name;
    private String img_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
