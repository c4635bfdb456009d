/*
 * Holds five constant arrays of integer attribute ids grouped under descriptive names. commonAttrs
 * and textAttrs both begin with the same id.
 */
package attrs;

public abstract class StyleableAttrs {
    public static final int[] commonAttrs = {16843173, 16843551, 16844359, 2130968633, 2130969234};
    public static final int[] themeAttrs = {2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129};
    public static final int[] layoutAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969121, 2130969130, 2130969131, 2130969132, 2130969888};
    public static final int[] viewAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] textAttrs = {16843173, 16844052};
}
