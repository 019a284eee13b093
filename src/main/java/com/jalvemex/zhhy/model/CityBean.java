/*
 * Models one city in the region tree, between ProBean, whose children list holds cities, and
 * CountBean, which holds its districts. code, name and title are plain strings, and click is the
 * only field the app changes itself.
 */
package com.jalvemex.zhhy.model;

import java.util.List;

/**
 * A city of getAllRegion, with its districts. click is local: the chosen row.
 */
public class CityBean {
    private String code;
    private String name;
    private String title;
    /**
     * Defaults to false, so no city counts as selected until setClick(true) is called on it.
     */
    private boolean click;
    private List<CountBean> children;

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

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public List<CountBean> getChildren() {
        return children;
    }

    public void setChildren(List<CountBean> children) {
        this.children = children;
    }
}
