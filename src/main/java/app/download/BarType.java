/*
 * Names two bar kinds, a find bar and a tools bar.
 */
package app.download;

public enum BarType {
    FIND_BAR, TOOLS_BAR
}
