/*
 * Checks that a text is an 11-digit mainland mobile number.
 */
package com.dradelio.hjbus.untils;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class CheckPhone {

    /**
     * 中国大陆手机号：1开头，第二位3-9，共11位数字
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * The text is checked as given: spaces or a "+86" prefix make it invalid.
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        // The text must not be null. matches needs the whole text to fit the pattern, so a valid
        // number followed by an extra digit fails.
        return PHONE.matcher(phoneNumber).matches();
    }
}
