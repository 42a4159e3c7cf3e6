package com.rentario.utils;

import java.util.regex.Pattern;

public class VerifyFormatUtil {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A mainland mobile number: 11 digits starting 13 to 19. null is not one.
     */
    public static boolean isPhoneNum(String str) {
        return str != null && PHONE.matcher(str).matches();
    }
}
