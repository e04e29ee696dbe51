package com.yantra.yfc.util;

import com.yantra.yfc.core.YFCObject;

/**
 * Stand-in for the order-management host's common helpers.
 */
public class YFCCommon {

    /** The number in the text; 0 for a blank one. */
    public static double doublefromString(String text) {
        return YFCObject.isVoid(text) ? 0 : Double.parseDouble(text.trim());
    }
}
