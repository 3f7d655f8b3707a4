/*
 * Forwards a caller-supplied Intent as is to start an Activity, and returns the raw result code
 * together with the returned Intent as an ActivityResult. It does not override
 * getSynchronousResult, so the inherited version returns null.
 */
package app.contract;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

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
     * Returns the very same Intent object, so any action, extras or flags the caller set reach the
     * started Activity unchanged.
     */
    public Intent passthroughIntent(Context context, Intent input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return input;
    }

    @Override // app.contract.ResultContract
    public ActivityResult parseResult(int resultCode, Intent intent) {
        // Neither value is inspected, so cancelled and other non-OK codes come back wrapped just
        // like RESULT_OK.
        return new ActivityResult(resultCode, intent);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
