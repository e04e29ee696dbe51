package com.yantra.yfc.date;

/**
 * Stand-in for the order-management host's timestamp: a YDate.
 */
public class YTimestamp extends YDate {

    public YTimestamp(long time) {
        super(time);
    }
}
