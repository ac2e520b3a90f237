/*
 * Data binding ids; only _all, meaning all properties, is defined.
 */
package com.custom.vpn;

public class BR {
  public static final int _all = 0;
}
