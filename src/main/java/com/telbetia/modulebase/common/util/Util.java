/*
 * Static helpers for empty checks, MD5 hex digests, date formatting and parsing with the China
 * locale, and validation of mobile and ID card numbers. Each date call builds its own
 * SimpleDateFormat, so no formatter is shared between calls or threads.
 */
package com.telbetia.modulebase.common.util;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** 32 lower-case hex digits of the MD5 of the UTF-8 text. */
    public static String encodeMD5(String s) {
        try {
            // A null s throws NullPointerException here.
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
            // Signum 1 makes the digest a positive number, and %032x pads with leading zeros. For
            // example, a digest whose first byte is 0x0a would print as 31 digits without the
            // padding, and prints as 32 with it.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch should not run; the checked
            // exception is rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static String DateToStr(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Null when the text does not match the pattern. */
    public static Date StrToDate(String s, String pattern) {
        try {
            // parse reads from the start and may ignore trailing text, so "09:30xyz" with pattern
            // "HH:mm" still returns a date instead of null.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date str2Date(String s, String pattern) {
        return StrToDate(s, pattern);
    }

    /** Hours and minutes, e.g. "09:30". */
    public static String getShorDateH(Date date) {
        return DateToStr(date, "HH:mm");
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isMobileNO(String s) {
        // matches tests the whole string, so a number with spaces or a leading +86 fails.
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    /** A mainland ID card number: 18 characters with a valid check digit. */
    public static boolean doAuthentication(String s) {
        if (s == null || !s.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        // Each of the first 17 digits is multiplied by its weight. sum % 11 then picks the
        // expected check character from the string below: remainder 0 needs '1' and remainder 2
        // needs 'X'. A lower-case x passes because the last character is upper-cased. Only the
        // format and the check digit are tested.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(s.charAt(17));
    }
}
