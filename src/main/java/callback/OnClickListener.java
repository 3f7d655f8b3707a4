/*
 * Holds a handler and a fixed source id; every click calls the handler with that id and the
 * clicked view, so one handler can serve several views.
 */
package callback;

import android.view.View;

/**
 * The click listener that the data-binding compiler generates for bound click handlers: forwards
 * the click with its source id to the binding.
 */
public final class OnClickListener implements View.OnClickListener {
    private final Handler handler;
    private final int sourceId;

    public OnClickListener(Handler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View v) {
        handler._internalCallbackOnClick(sourceId, v);
    }

    public interface Handler {
        void _internalCallbackOnClick(int sourceId, View v);
    }
}
