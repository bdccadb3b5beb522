/*
 * Shared constants: separator strings, SimpleDateFormat date patterns, two network timeout counts,
 * and the preference and phone prefix strings.
 */
package com.bradevex.base.util;

public class Constants {
    public static final String COMMA = ",";
    public static final String BLANK = "";
    public static final String SPACE = " ";
    /**
     * These symbol fields are not final, so any code can reassign them at run time, and every
     * later reader sees the new value.
     */
    public static String DASH = "-";
    public static String SLASH = "/";
    public static String UNDER_LINE = "_";
    public static String COLON = ":";
    public static String HASH = "#";

    public static String BRACKET_OPEN = "(";
    public static String BRACKET_CLOSE = ")";

    /**
     * In these patterns MM is month, mm is minute and HH is the 24-hour clock; the DATA patterns
     * put the year first and the display ones put the day first.
     */
    public static final String DATE_DISPLAY_FORMAT = "dd/MM/yyyy";
    public static final String DATE_DISPLAY_FORMAT_1 = "dd-MM-yyyy";
    public static final String DATE_DISPLAY_FORMAT_2 = "dd-MM-yyyy HH:mm:ss";
    public static final String DATE_DISPLAY_FORMAT_3 = "HH:mm dd/MM/yyyy";
    public static final String DATE_DISPLAY_FORMAT_4 = "dd";
    public static final String DATE_DISPLAY_FORMAT_5 = "dd/MM";
    public static final String DATE_DATA_FORMAT = "yyyy-MM-dd";
    public static final String DATE_TIME_DATA_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static final int NETWORK_CONNECT_TIME_OUT = 30;
    public static final int NETWORK_READ_OUT = 30;

    public static final String PREF_NAME =  "F0rmat@2019";
    public static final String VN_CODE =  "+84";
}
