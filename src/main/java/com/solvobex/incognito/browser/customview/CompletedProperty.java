/*
 * Observable Kotlin property delegate behind PieProgress's completed flag; after a change to true
 * it invalidates the view so the next draw shows the completed state.
 */
package com.solvobex.incognito.browser.customview;

import kotlin.properties.ObservableProperty;

import kotlin.reflect.KProperty;

public final class CompletedProperty extends ObservableProperty {
    final PieProgress pieProgress;

    public CompletedProperty(Object initialValue, PieProgress pieProgress) {
        super(initialValue);
        this.pieProgress = pieProgress;
    }

    // Redraws the view once it is marked as completed
    @Override
    protected void afterChange(KProperty property, Object oldValue, Object newValue) {
        // Setting false is stored without a redraw.
        boolean completed = ((Boolean) newValue).booleanValue();
        if (completed) {
            this.pieProgress.invalidate();
        }
    }
}
