/*
 * Takes the indicator's visibility constant, not a boolean. Only View.VISIBLE tints the area;
 * INVISIBLE and GONE both leave the background transparent.
 */
package adapters;

import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.solvobex.incognito.browser.R;

/** Binding adapter of the tools bar: the address area is tinted while the download indicator shows. */
public final class TextColorBinder {
    private TextColorBinder() {
    }

    public static void bindBackgroundColor(View view, int indicatorVisibility) {
        view.setBackgroundColor(indicatorVisibility == View.VISIBLE
                ? ContextCompat.getColor(view.getContext(), R.color.browser_indicator) : Color.TRANSPARENT);
    }
}
