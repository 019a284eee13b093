package com.jalvemex.zhhy.model;

/**
 * getCategory reply: the industries, or the categories of one industry. Its shape is
 * AllTypeBean's: msg (status, desc) and data.category[] (code, name).
 */
public class HangYeBean extends AllTypeBean {
}
