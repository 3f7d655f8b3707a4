/*
 * Holds one view resource id as a named compile-time int constant.
 */
package app.ids;

public abstract class ViewIds {

    public static final int layoutId = 2131296608;
}
