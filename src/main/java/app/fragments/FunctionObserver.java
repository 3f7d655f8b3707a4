package app.fragments;

import J5.c_2;

import W5.l_2;

import X5.h_2;
import X5.m_2;

/**
 * Wraps a function as an observer. Equality and hashing follow the wrapped function, so two
 * wrappers of one function compare equal.
 */
final class FunctionObserver implements androidx.lifecycle.H_2, h_2 {
    private final l_2 function;

    FunctionObserver(l_2 function) {
        super();
        m_2.f(function, "function");
        this.function = function;
    }

    @Override
    public final void d(Object newValue) {
        function.j(newValue);
    }

    @Override
    public final boolean equals(Object other) {
        // Only objects implementing both interfaces can be equal, and only when their a() values
        // match.
        return other instanceof androidx.lifecycle.H_2 && other instanceof h_2 ? m_2.a(this.a(), ((h_2)other).a()) : false;
    }

    @Override
    public final int hashCode() {
        return this.a().hashCode();
    }

    @Override
    public final c_2 a() {
        return this.function;
    }
}
