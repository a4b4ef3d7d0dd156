/*
 * Value for one colour chip: the colour text is fixed, and only the selection flag changes after
 * construction.
 */
package com.belvetia.contactinfoall.model;

/**
 * One reminder colour chip: the colour as "#RRGGBB" and whether it is the chosen one.
 */
public class ColorModel {
    /**
     * Not checked, so any string, even one not in "#RRGGBB" form, is kept as given.
     */
    private final String color;
    private boolean isSelected;

    public ColorModel(String color, boolean isSelected) {
        this.color = color;
        this.isSelected = isSelected;
    }

    public String getColor() {
        return color;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
