package app.contract;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;

/**
 * Contract between the caller and another Activity: builds the Intent that starts it and
 * turns what it returns into a typed output.
 *
 * @param <I> type of input required to execute this contract
 * @param <O> type of output produced from this contract
 */
public abstract class ResultContract<I,O> {
    /**
     * Create an intent that can be used to start the Activity for a result.
     *
     * @param context Context to use to build the intent
     *
     * @param input The input value for this call.
     *
     * @return the Intent used to start the Activity for result
     */
    public abstract Intent createIntent(Context context, @SuppressWarnings({"ConstantConditions", "unused"}) I input);

    /**
     * Convert the result returned by the Activity to {@code O}.
     *
     * @param resultCode result code returned by the Activity
     * @param intent data returned by the Activity; may be {@code null}
     */
    public abstract O parseResult(int resultCode, Intent intent);

    /**
     * Provides the output for the given input without starting an Activity, where that is possible.
     *
     * @param context the context required to get the result
     * @param input the input necessary to determine the resulting output
     * @return a container of the output value if one can be provided synchronously; null, otherwise
     */
    public ContractResult getSynchronousResult(Context context, @SuppressWarnings({"ConstantConditions", "unused"}) I input) {
        // The default never answers synchronously, so the Activity is always started unless a
        // subclass overrides this.
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }

    /**
     * Wrapper around an output that was determined synchronously.
     */
    public static final class ContractResult {
        /**
         * May hold null: a ContractResult wrapping null still counts as a synchronous answer,
         * unlike a null ContractResult.
         */
        private final Object value;
        public ContractResult(Object value) {
            this.value = value;
        }
        public final Object getValue() {
             return this.value;
        }
    }
}
