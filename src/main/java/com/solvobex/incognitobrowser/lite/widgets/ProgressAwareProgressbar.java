/*
 * A ProgressBar that hides itself once its progress reaches 100 and shows itself again for any
 * lower value.
 */
package com.solvobex.incognitobrowser.lite.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public final class ProgressAwareProgressbar extends ProgressBar {

    public ProgressAwareProgressbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // INVISIBLE keeps the bar's space, so the layout does not shift: 100 hides it, 99 shows
        // it.
        if (progress >= 100) {
            this.setVisibility(View.INVISIBLE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
    }
}
