/*
 * Holds one attribute resource id as a named compile-time int constant.
 */
package app.ids;

public abstract class AttrIds {

    public static final int layoutAttr = 2130969585;
}
