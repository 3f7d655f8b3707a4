/*
 * Adapts a Kotlin one-argument function to an androidx.lifecycle Observer: each onChanged passes
 * the new value straight to the function. Equality and hashing follow the wrapped function, so two
 * wrappers around the same function count as the same observer.
 */
package app.fragments;

import kotlin.Function;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

final class FunctionObserver implements androidx.lifecycle.Observer, FunctionAdapter {
    private final Function1 function;

    FunctionObserver(Function1 function) {
        super();
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final void onChanged(Object newValue) {
        function.invoke(newValue);
    }

    @Override
    public final boolean equals(Object other) {
        // Only objects implementing both interfaces can be equal, and only when their
        // getFunctionDelegate() values match.
        return other instanceof androidx.lifecycle.Observer && other instanceof FunctionAdapter ? Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter)other).getFunctionDelegate()) : false;
    }

    @Override
    public final int hashCode() {
        // Hashes the wrapped function, so wrappers that are equal under equals also share a hash
        // code.
        return this.getFunctionDelegate().hashCode();
    }

    @Override
    public final Function getFunctionDelegate() {
        return this.function;
    }
}
