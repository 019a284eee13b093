package com.jalvemex.zhhy.model;

/**
 * Declares no fields or methods, and an instance carries no data.
 */
public class KongBean {
}
