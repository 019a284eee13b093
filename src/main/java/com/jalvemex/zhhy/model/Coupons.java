/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.jalvemex.zhhy.model;

public class Coupons {
}
