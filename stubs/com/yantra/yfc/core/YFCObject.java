package com.yantra.yfc.core;

/**
 * Stand-in for the order-management host's object helpers.
 */
public class YFCObject {

    /** True for null or a blank string. */
    public static boolean isVoid(Object o) {
        return o == null || o.toString().trim().length() == 0;
    }
}
