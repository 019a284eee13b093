/*
 * Holds one message's server fields plus a local choose flag. MPush inherits all of them, and
 * because the object is Serializable it can travel whole in an Intent extra.
 */
package com.jalvemex.zhhy.Bean;

import java.io.Serializable;

/**
 * A supply or demand message (type "1" supply, "2" demand, "3" other); created_at in
 * milliseconds. choose is local: marked for deletion. Serializable: passed as an extra.
 */
public class SdInfoBean implements Serializable {
    private int id;
    private String type;
    private String cname;
    private String title;
    private String content;
    /**
     * A long, so a millisecond timestamp fits. An int would overflow past 2,147,483,647 ms, about
     * 24.8 days.
     */
    private long created_at;
    /**
     * A boxed Boolean that starts at false, so getChoose is not null on a new object.
     * setChoose(null) still stores null, and unboxing that value would throw NullPointerException.
     */
    private Boolean choose = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public Boolean getChoose() {
        return choose;
    }

    public void setChoose(Boolean choose) {
        this.choose = choose;
    }
}
