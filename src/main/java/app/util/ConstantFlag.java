/*
 * Singleton, reached only through INSTANCE, whose isEnabled always returns true.
 */
package app.util;

public final class ConstantFlag {
    public static final ConstantFlag INSTANCE = new ConstantFlag();

    private ConstantFlag() {
    }

    public final boolean isEnabled() {
        return true;
    }
}
