/*
 * Holds one mutable string shared across the whole app, empty until other code assigns it.
 */
package com.custom.vpn.api;

public class Const {
    public static String SERVERS = "";
}
