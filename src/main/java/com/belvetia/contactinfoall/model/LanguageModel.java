/*
 * Immutable value for one language row, fixed at construction and read through getters.
 */
package com.belvetia.contactinfoall.model;

/**
 * One row of the language list: its flag drawable, the language name shown and its locale code.
 */
public class LanguageModel {
    /**
     * A drawable resource id, not an image; code is the locale code the row stands for.
     */
    private final int icon;
    private final String lang;
    private final String code;

    public LanguageModel(int icon, String lang, String code) {
        this.icon = icon;
        this.lang = lang;
        this.code = code;
    }

    public int getIcon() {
        return icon;
    }

    public String getLang() {
        return lang;
    }

    public String getCode() {
        return code;
    }
}
