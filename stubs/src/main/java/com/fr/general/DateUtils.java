/*
 * Stand-in for the report engine's com.fr.general.DateUtils: date formatting.
 */
package com.fr.general;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    private DateUtils() {
    }

    public static String getDate2Str(String format, Date date) {
        return new SimpleDateFormat(format).format(date);
    }
}
