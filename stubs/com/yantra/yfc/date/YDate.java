package com.yantra.yfc.date;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * Stand-in for the order-management host's date: a java.util.Date written and read as
 * yyyy-MM-dd'T'HH:mm:ss in the local time zone (a plain yyyy-MM-dd reads as its start).
 */
public class YDate extends Date {

    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    public YDate(long time) {
        super(time);
    }

    public static YDate newDate(String text) {
        LocalDateTime t = text.length() <= 10 ? LocalDate.parse(text).atStartOfDay() : LocalDateTime.parse(text.substring(0, 19));
        return new YDate(t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    public String getString() {
        return FORMAT.format(toInstant().atZone(ZoneId.systemDefault()));
    }
}
