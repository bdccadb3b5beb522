/*
 * App-wide constants: the version string that PreferenceManager compares against to detect an
 * update, product image size, an OTP switch, and integer or string codes grouped in nested
 * classes. It also holds the SimpleDateFormat-style patterns used to read and show dates.
 */
package com.obreto.format.core.constants;

public class AppConst {

    public static final String APP_VERSION = "1.1.0";

    public static final int WIDTH_IMAGE_PRODUCT = 640;
    public static final int HEIGHT_IMAGE_PRODUCT = 853;
    /**
     * Boxed Boolean, so reading it as a condition unboxes it, and with false any check on it is
     * skipped.
     */
    public static final Boolean IS_NEED_VERIFY_OTP = false;


    /**
     * Inner classes holding only compile-time constants. Home codes 1 to 4 and news codes 5 to 7
     * do not overlap.
     */
    public class HomeViewTypeConst {
        public static final int Category1 = 1;
        public static final int Category2 = 2;
        public static final int Product = 3;
        public static final int Banner = 4;
    }

    public class NewsViewTypeConst {
        public static final int Banner = 5;
        public static final int Category1 = 6;
        public static final int Category2 = 7;
    }

    public class UserRegisterType {
        /**
         * Register types are strings, not ints, so compare them with equals.
         */
        public static final String Normal = "0";
        public static final String Facebook = "1";
    }

    public class LeftMenuTypeConst {
        public static final int Product = 1;
        public static final int Another = 2;
    }

    public class TrendingPageTypeConst {
        public static final int Product = 1;
        public static final int News = 2;
    }

    public static final String DATE_TYPE_FORMAT_1 = "dd/MM/yyyy";
    /**
     * The quoted 'T' is a literal, matching timestamps written as date, then T, then time to the
     * second.
     */
    public static final String DATE_TYPE_FORMAT_2 = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * The quoted 'h' is a literal, so 14:05 renders as 14h05 followed by " - " and the day.
     */
    public static final String DATE_TYPE_FORMAT_3 = "HH'h'mm - dd/MM/yyyy";
    public static final String DATE_TYPE_FORMAT_4 = "HH:mm dd/MM/yyyy";


}
