package com.jalvemex.zhhy.Bean;

/**
 * One category id of the saved keyboard (SetKeyboard datas).
 */
public class IdBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
