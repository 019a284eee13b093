package com.jalvemex.zhhy.model;

import com.jalvemex.zhhy.Bean.GetAllHyBean5;
import java.util.List;

/**
 * A category of GetAllHyBean3. children and open serve the two-level filter list:
 * children are its sub-categories, open (local) marks the expanded row.
 */
public class GetAllHyBean4 {
    private String code;
    private String name;
    private List<GetAllHyBean5> children;
    private boolean open;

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

    public List<GetAllHyBean5> getChildren() {
        return children;
    }

    public void setChildren(List<GetAllHyBean5> children) {
        this.children = children;
    }

    public boolean getOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
