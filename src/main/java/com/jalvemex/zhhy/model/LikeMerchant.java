/*
 * One recommended merchant: an int id, which is 0 when unset, and a display name.
 */
package com.jalvemex.zhhy.model;

/**
 * A recommended merchant in the merchant details.
 */
public class LikeMerchant {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
