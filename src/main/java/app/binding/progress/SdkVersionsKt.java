package app.binding.progress;

import android.os.Build;

/**
 * Checks of the running Android SDK level.
 *
 * @see android.os.Build.VERSION_CODES
 */
public abstract class SdkVersionsKt {
    /**
     * @see android.os.Build.VERSION_CODES.M
     */
    public static final boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * @see android.os.Build.VERSION_CODES.N
     */
    public static final boolean isAtLeastN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * @see android.os.Build.VERSION_CODES.T
     */
    public static final boolean isAtLeastT() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
