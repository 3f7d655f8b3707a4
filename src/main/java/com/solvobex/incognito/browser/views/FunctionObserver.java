/*
 * Adapts a Kotlin one-argument function to a LiveData `Observer` by forwarding each changed value
 * to it. Equality and hash code follow the wrapped function, so a fresh wrapper around the same
 * function compares equal to one already registered.
 */
package com.solvobex.incognito.browser.views;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

final class FunctionObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    FunctionObserver(Function1 function) {
        this.function = function;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        function.invoke(value);
    }

    public final boolean equals(Object other) {
        // Any other object that is both an `Observer` and a `FunctionAdapter` counts as equal when
        // their delegate functions are equal.
        if ((other instanceof Observer) && (other instanceof FunctionAdapter)) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
        }
        return false;
    }

    @Override // kotlin.jvm.internal.FunctionAdapter
    public final Function getFunctionDelegate() {
        return function;
    }

    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
