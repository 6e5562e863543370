/*
 * Matches the whole string against Android's built-in e-mail pattern.
 */
package com.tortanex.adeosun.utils;

import android.util.Patterns;

public class Validation {

    public static boolean isValidateEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
