/*
 * Holds one permission name string as a constant that other code can reference.
 */
package com.jalvemex.zhhy;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.jalvemex.zhhy.permission.JPUSH_MESSAGE";
  }
}
