package selection;

import android.view.MotionEvent;

/**
 * Stand-in for recyclerview-selection's ItemDetailsLookup (androidx.recyclerview:recyclerview-selection,
 * not served by Maven Central), under the name the downloads list uses: the item under a touch.
 */
public abstract class ItemDetailsProvider {
    /** The item under the event, or null. */
    public abstract Details findDetails(MotionEvent event);

    /** The position and selection key of one item. */
    public abstract static class Details {
        /**
         * There are no hotspot or drag-region checks here, unlike recyclerview-selection's
         * ItemDetails.
         */
        public abstract int getPosition();

        public abstract Object getKey();
    }
}
