package app.binding.progress;

import android.content.Context;

import androidx.biometric.BiometricManager;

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
}
