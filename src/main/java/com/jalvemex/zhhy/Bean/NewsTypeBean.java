package com.jalvemex.zhhy.Bean;

/**
 * A news type of HourlyNewsActivity, built in code. click: the chosen type.
 */
public class NewsTypeBean {
    private String type;
    private String typeEn;
    private boolean click;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeEn() {
        return typeEn;
    }

    public void setTypeEn(String typeEn) {
        this.typeEn = typeEn;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
