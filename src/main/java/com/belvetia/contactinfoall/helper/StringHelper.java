/*
 * Joins two strings with +; a null argument becomes the text "null".
 */
package com.belvetia.contactinfoall.helper;

/**
 * String join used by the list texts.
 */
public final class StringHelper {

    public static String concat(String first, String second) {
        return first + second;
    }
}
