package com.jalvemex.zhhy.model;

/**
 * A cell of the home tab's category grid, built in code.
 */
public class TypeNativeBean {
    private int imgId;
    private String name;
    private String typeId;

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
