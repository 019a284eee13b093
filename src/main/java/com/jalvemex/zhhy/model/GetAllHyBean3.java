/*
 * Holds a list of GetAllHyBean4 under category; the setter stores the given reference unchanged,
 * and the list is null until set.
 */
package com.jalvemex.zhhy.model;

import java.util.List;

public class GetAllHyBean3 {
    private List<GetAllHyBean4> category;

    public void setCategory(List<GetAllHyBean4> category) {
        this.category = category;
    }

    public List<GetAllHyBean4> getCategory() {
        return category;
    }

}
