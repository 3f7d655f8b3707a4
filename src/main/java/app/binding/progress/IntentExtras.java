/*
 * On API 33 and up it uses the typed lookup, and below that the untyped one. Either way it returns
 * Object, so callers cast the result.
 */
package app.binding.progress;

import android.content.Intent;
import android.os.Build;

import java.io.Serializable;

/**
 * Reads a Serializable extra in the form each Android version takes.
 */
public final class IntentExtras {
    private IntentExtras() {
    }

    @SuppressWarnings("deprecation")
    public static <T extends Serializable> Object getExtra(Intent intent, String name, Class<T> type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return intent.getSerializableExtra(name, type);
        }
        return intent.getSerializableExtra(name);
    }
}
