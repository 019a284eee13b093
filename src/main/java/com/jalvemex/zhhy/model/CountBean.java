/*
 * Leaf of the region tree: one district under a CityBean, with code, name and title strings and no
 * children or selection flag.
 */
package com.jalvemex.zhhy.model;

/**
 * A district (county) of getAllRegion.
 */
public class CountBean {
    private String code;
    private String name;
    private String title;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
