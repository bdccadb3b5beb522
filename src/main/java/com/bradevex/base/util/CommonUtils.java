/*
 * Both checks accept null and treat it like an empty string, so callers need no null guard first.
 */
package com.bradevex.base.util;

import android.util.Patterns;

/**
 * Small text checks shared by the screens.
 */
public class CommonUtils {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEmailValid(String email) {
        // The emptiness test runs first, so the matcher never receives null.
        return !isNullOrEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
