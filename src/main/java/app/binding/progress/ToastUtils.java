package app.binding.progress;

import android.content.Context;
import android.widget.Toast;

public abstract class ToastUtils {
    public static final Companion  companion=new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public final void show(Context context, String str) {
            X5.m_2.f(context, "context");
            X5.m_2.f(str, "message");
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(context, (CharSequence) str, 0).show();
        }

        public Companion(X5.g_2 marker) {
            this();
        }
    }

}
