package com.bribeno.coach.utils;

import java.util.regex.Pattern;

public class ValidateUtil {

    /** Mainland mobile number: 11 digits starting with 1 and a second digit of 3 to 9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
