/*
 * Groups one top entry and three numbered entries, and each entry has an int image resource id, a
 * display name and a string id. The accessors pair up by slot (top, one, two, three), so a card's
 * image, name and id must each be set on the same slot to stay matched. Nothing is checked: unset
 * ints stay 0 and unset strings stay null, and no slot depends on another.
 */
package com.jalvemex.zhhy.model;

/**
 * A recommended-company card built in code: a top category and three sub-categories,
 * each with its image resource, name and category code.
 */
public class TuiCompanyNativeBean {
    /**
     * The top slot's image id. Unlike imgOne to imgThree, it is named topImageId, so its accessors
     * are getTopImageId and setTopImageId.
     */
    private int topImageId;
    private int imgOne;
    private int imgTwo;
    private int imgThree;
    private String nameTop;
    private String nameOne;
    private String nameTwo;
    private String nameThree;
    /**
     * The four ids are strings while the four images are int resource ids, so a slot's id and its
     * image are not interchangeable values.
     */
    private String topId;
    private String oneId;
    private String twoId;
    private String threeId;

    public int getTopImageId() {
        return topImageId;
    }

    public void setTopImageId(int topImageId) {
        this.topImageId = topImageId;
    }

    public int getImgOne() {
        return imgOne;
    }

    public void setImgOne(int imgOne) {
        this.imgOne = imgOne;
    }

    public int getImgTwo() {
        return imgTwo;
    }

    public void setImgTwo(int imgTwo) {
        this.imgTwo = imgTwo;
    }

    public int getImgThree() {
        return imgThree;
    }

    public void setImgThree(int imgThree) {
        this.imgThree = imgThree;
    }

    public String getNameTop() {
        return nameTop;
    }

    public void setNameTop(String nameTop) {
        this.nameTop = nameTop;
    }

    public String getNameOne() {
        return nameOne;
    }

    public void setNameOne(String nameOne) {
        this.nameOne = nameOne;
    }

    public String getNameTwo() {
        return nameTwo;
    }

    public void setNameTwo(String nameTwo) {
        this.nameTwo = nameTwo;
    }

    public String getNameThree() {
        return nameThree;
    }

    public void setNameThree(String nameThree) {
        this.nameThree = nameThree;
    }

    public String getTopId() {
        return topId;
    }

    public void setTopId(String topId) {
        this.topId = topId;
    }

    public String getOneId() {
        return oneId;
    }

    public void setOneId(String oneId) {
        this.oneId = oneId;
    }

    public String getTwoId() {
        return twoId;
    }

    public void setTwoId(String twoId) {
        this.twoId = twoId;
    }

    public String getThreeId() {
        return threeId;
    }

    public void setThreeId(String threeId) {
        this.threeId = threeId;
    }
}
