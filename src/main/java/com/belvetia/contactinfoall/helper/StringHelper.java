package com.belvetia.contactinfoall.helper;

/**
 * String join used by the list texts.
 */
public final class StringHelper {

    public static String concat(String a, String b) {
        return a + b;
    }
}
