/*
 * Holds one code and name pair set through its setters. Neither value is checked or derived here.
 */
package com.jalvemex.zhhy.Bean;

/**
 * A sub-category in GetAllHyBean4's children.
 */
public class GetAllHyBean5 {
    private String code;
    private String name;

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
}
