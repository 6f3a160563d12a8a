/*
 * Parses date-time text with a new SimpleDateFormat on each call, so calls from several threads
 * share no formatter state.
 */
package com.pelvirel.free.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Parses "yyyy-MM-dd HH:mm:ss"; never null (epoch on failure).
     */
    public static Date stringToDate(String str) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(str);
        } catch (Exception e) {
            return new Date(0);
        }
    }
}
