/*
 * Serves as the shared data part of GetCodeBean2, so one class holds the merchant, category,
 * sdInfo and mPush lists, a total count and three user strings. Each reply fills only its own
 * members. Any member that is never set stays null, or 0 for total.
 */
package com.jalvemex.zhhy.model;

import com.jalvemex.zhhy.Bean.CategoryBean;
import com.jalvemex.zhhy.Bean.MPush;
import com.jalvemex.zhhy.Bean.SdInfoBean;
import java.util.List;

/**
 * The data part of GetCodeBean2: each endpoint fills the members it answers with.
 */
public class GetCodeBean1 {
    private List<MerchantBean> merchant;
    private List<CategoryBean> category;
    /**
     * total is an int, so when it is never set it reads as 0 rather than null, and a caller cannot
     * tell a count of zero from a count that was not sent.
     */
    private int total;
    private List<SdInfoBean> sdInfo;
    private List<MPush> mPush;
    /**
     * The three user strings sit beside the lists in the same object, so a reply that carries only
     * these strings leaves every list null, and a reply with only lists leaves these null.
     */
    private String telphone;
    private String username;
    private String nickname;

    public List<MerchantBean> getMerchant() {
        return merchant;
    }

    public void setMerchant(List<MerchantBean> merchant) {
        this.merchant = merchant;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<SdInfoBean> getSdInfo() {
        return sdInfo;
    }

    public void setSdInfo(List<SdInfoBean> sdInfo) {
        this.sdInfo = sdInfo;
    }

    public List<MPush> getMPush() {
        return mPush;
    }

    public void setMPush(List<MPush> mPush) {
        this.mPush = mPush;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
