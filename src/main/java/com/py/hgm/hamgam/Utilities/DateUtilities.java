package com.py.hgm.hamgam.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtilities {
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private DateUtilities() {}

    /**
     * Turns a UTC time written yyyy-MM-dd'T'HH:mm:ss into the device's local time, in the same
     * form. A date that does not parse is returned as it came.
     */
    public static String utcToLocal(String utcDate) {
        // Each call makes its own formatters because SimpleDateFormat is not thread-safe. In a
        // +03:30 zone, 20:30:00 UTC becomes 00:00:00 on the next day.
        SimpleDateFormat utc = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat local = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        local.setTimeZone(TimeZone.getDefault());
        try {
            return local.format(utc.parse(utcDate));
        } catch (ParseException e) {
            return utcDate;
        }
    }
}
