package com.jalvemex.zhhy.model;

/**
 * getCategory reply: the sub-categories of one category. Its shape is
 * AllTypeBean's: msg (status, desc) and data.category[] (code, name).
 */
public class CategorySecondBean extends AllTypeBean {
}
