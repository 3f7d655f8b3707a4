/*
 * Static helpers used by screens: whether the device can run the app lock, a tablet check, and
 * small keyboard, clipboard, permission and settings calls. isEnabled needs both the stored
 * passcode setting and an authenticator the device can use now. So with no biometrics and no
 * screen lock it returns false even while the setting stays on.
 */
package app.binding.progress;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.biometric.BiometricManager;
import androidx.core.content.ContextCompat;

import com.solvobex.incognito.browser.ui.helper.AppPreferences;

import utils.KeyboardKt;

public abstract class BiometricHelper {
    /**
     * The authenticators that the unlock prompt allows: weak or strong biometrics, or the
     * device credential.
     */
    private static final int AUTHENTICATORS =
            BiometricManager.Authenticators.BIOMETRIC_WEAK | BiometricManager.Authenticators.DEVICE_CREDENTIAL;

    public static boolean isAvailable(Context context) {
        // Only BIOMETRIC_SUCCESS counts. Results such as no hardware, nothing enrolled or a
        // required security update all give false.
        return BiometricManager.from(context).canAuthenticate(AUTHENTICATORS) == BiometricManager.BIOMETRIC_SUCCESS;
    }

    public static boolean isBiometricAvailable(Context context) {
        // Gives the same answer as isAvailable, under a second name.
        return isAvailable(context);
    }

    /** The app lock is on and the device can run it. */
    public static boolean isEnabled(Context context) {
        return AppPreferences.INSTANCE.isPasscodeEnabled() && isAvailable(context);
    }

    /** A screen at least 600dp wide on its shorter side. */
    public static boolean isTablet(Context context) {
        // Checks the smallest-width setting. For example, a 411dp phone gives false and an 800dp
        // tablet gives true, whatever the rotation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static void hideKeyboard(Context context, View view) {
        KeyboardKt.hideKeyboard(context, view);
    }

    /** Puts the text on the clipboard. */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has a null label and replaces whatever clip was there before.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static boolean hasPermission(Context context, String permission) {
        // Only reads the current grant state; it never asks the user.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the system screen of this app's settings, where its permissions are turned on. */
    public static void openAppSettings(Context context) {
        // The package scheme with this app's own package name opens the details page of this app,
        // not a list.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }
}
