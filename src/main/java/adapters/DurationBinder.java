/*
 * Formats a positive duration through DurationFormatter with the view's context. Zero or negative
 * seconds clear the text.
 */
package adapters;

import android.widget.TextView;

import app.binding.progress.DurationFormatter;

/** Binding adapter of the detected-video rows: a duration in seconds as text, none when unknown. */
public final class DurationBinder {
    private DurationBinder() {
    }

    public static void setDuration(TextView view, int seconds) {
        view.setText(seconds > 0 ? DurationFormatter.formatDuration(view.getContext(), seconds) : "");
    }
}
