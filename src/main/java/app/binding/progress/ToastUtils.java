/*
 * Shows a short toast through the single companion instance, as ToastUtils.companion.show(context,
 * message).
 */
package app.binding.progress;

import android.content.Context;
import android.widget.Toast;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ToastUtils {
    public static final Companion  companion=new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public final void show(Context context, String message) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(message, "message");
            // Toast.LENGTH_SHORT fixes the duration, and callers have no way to choose a longer
            // one.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

        /**
         * The static field is built through this overload with a null marker, which simply
         * delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
