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

        public final void show(Context context, String str) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(str, "message");
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(context, (CharSequence) str, 0).show();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
