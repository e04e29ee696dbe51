package com.selnolia.api.apps.appUtils;

import com.selnolia.api.exception.ICCException;

import java.sql.Timestamp;
import java.time.DateTimeException;
import java.time.LocalDate;

/**
 * Formats and parses values the forms hold.
 */
public final class FormattingUtilities {

    private FormattingUtilities() {
    }

    /**
     * The start of the given day (month 1 to 12), or null when a part is left empty.
     */
    public static Timestamp getDate(String day, String month, String year) throws ICCException {
        if (day == null || month == null || year == null
                || day.trim().length() == 0 || month.trim().length() == 0 || year.trim().length() == 0) {
            return null;
        }
        try {
            return Timestamp.valueOf(LocalDate.of(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()),
                    Integer.parseInt(day.trim())).atStartOfDay());
        } catch (NumberFormatException | DateTimeException e) {
            throw new ICCException(e);
        }
    }
}
