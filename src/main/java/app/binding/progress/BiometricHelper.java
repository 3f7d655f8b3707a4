package app.binding.progress;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.biometric.BiometricManager;

import com.solvobex.incognito.browser.ui.helper.AppPreferences;

public abstract class BiometricHelper {
    /**
     * The authenticators that the unlock prompt allows: weak or strong biometrics, or the
     * device credential.
     */
    private static final int AUTHENTICATORS =
            BiometricManager.Authenticators.BIOMETRIC_WEAK | BiometricManager.Authenticators.DEVICE_CREDENTIAL;

    public static boolean isAvailable(Context context) {
        return BiometricManager.from(context).canAuthenticate(AUTHENTICATORS) == BiometricManager.BIOMETRIC_SUCCESS;
    }

    public static boolean isBiometricAvailable(Context context) {
        return isAvailable(context);
    }

    /** The app lock is on and the device can run it. */
    public static boolean isEnabled(Context context) {
        return AppPreferences.INSTANCE.isPasscodeEnabled() && isAvailable(context);
    }

    /** A screen at least 600dp wide on its shorter side. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Puts the text on the clipboard. */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
