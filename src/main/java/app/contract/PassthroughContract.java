package app.contract;

import X5.g_2;
import X5.m_2;

import android.content.Context;
import android.content.Intent;

import app.result.ActivityResult;

public final class PassthroughContract extends ResultContract<Intent, ActivityResult> {
    public static final Companion Companion = new Companion(null);

    @Override // app.contract.ResultContract
    public Intent createIntent(Context context, Intent intent) {
        return passthroughIntent(context, intent);
    }

    /**
     * The caller's Intent is started as it is; nothing is added to it.
     */
    public Intent passthroughIntent(Context context, Intent input) {
        m_2.f(context, "context");
        m_2.f(input, "input");
        return input;
    }

    @Override // app.contract.ResultContract
    public ActivityResult parseResult(int resultCode, Intent intent) {
        // Any result code is kept, and intent may be null.
        return new ActivityResult(resultCode, intent);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(g_2 marker) {
            this();
        }
    }
}
