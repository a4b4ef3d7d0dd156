/*
 * Holds five public integer arrays of resource attribute identifiers, each listed in ascending
 * numeric order, for other code to read by index.
 */
package app.attrs;

public abstract class ThemeAttributes {
    /**
     * The first entry also begins stateAttrs, so the same identifier sits at index 0 of both
     * arrays.
     */
    public static final int[] toolbarAttrs = new int[]{
            16843173,
            16843551,
            16844359,
            2130968625,
            2130969211};
    /**
     * Seven consecutive identifiers, so index n holds the first value plus n.
     */
    public static final int[] cardAttrs = new int[]{
            2130969095,
            2130969096,
            2130969097,
            2130969098,
            2130969099,
            2130969100,
            2130969101};
    public static final int[] textAttrs = new int[]{
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969093,
            2130969102,
            2130969103,
            2130969104,
            2130969834};
    public static final int[] colorAttrs = new int[]{
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051};
    public static final int[] stateAttrs = new int[]{16843173, 16844052};
}
