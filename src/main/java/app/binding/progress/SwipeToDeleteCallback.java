/*
 * Lets a RecyclerView row be swiped left only, and paints a background, an x mark and a label
 * behind the moving row, with the label's size following the swipe distance. The constructor loads
 * the drawables once, and onChildDraw repaints them on every frame of the swipe. When a swipe
 * completes, onSwiped passes the row's adapter position to the function given at construction.
 * Dragging rows to reorder them is refused.
 */
package app.binding.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.solvobex.incognito.browser.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A swipe callback that is used to swipe objects from some list.
 *
 */
public final class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {

    /**
     * Used to load the drawables and string resources for each frame.
     */
    private final Context context;

    private TextView textView;

    /**
     * Stretched each frame from the row's moving right edge to its fixed right edge, so it covers
     * only the area the swipe has uncovered.
     */
    private Drawable background;
    private Drawable xMark;
    /**
     * Gap between the x mark and the row's right edge, used as raw pixels with no density scaling.
     */
    private int margin;
    private boolean initialized;

    /**
     * Called with the adapter position read when a swipe finishes. Its Unit result is ignored.
     */
    private final Function1<Integer, Unit> onSwiped;

    public SwipeToDeleteCallback(Context context, Function1<Integer, Unit> onSwiped) {
        // Drag directions of 0 turn dragging off, and LEFT is the only swipe direction accepted.
        super(0, ItemTouchHelper.LEFT);
        this.context = context;
        this.onSwiped = onSwiped;
        // Views are built here, and initialized stops onChildDraw from building them again.
        setUpViews();
    }

    private void setUpViews() {
        background = ContextCompat.getDrawable(context, R.drawable.ic_selectable_background);
        // Throws at once if the drawable resource cannot be loaded, so onChildDraw never meets a
        // null background.
        Intrinsics.checkNotNull(background);
        xMark = ContextCompat.getDrawable(context, R.drawable.x_mark_dark);
        Intrinsics.checkNotNull(xMark);
        margin = 16;

        initialized = true;

        textView = new TextView(context);
        textView.setText(context.getText(R.string.delete_bookmark));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(30F);
    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read when the swipe ends, so it reflects any adapter changes made during
        // the gesture.
        int position = viewHolder.getAdapterPosition();
        onSwiped.invoke(position);
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        View itemView = viewHolder.itemView;

        Log.i("SimpleItemTouchCallback", "onChildDraw: dx: " + dX + "\tdY\t" + dY);
        Log.d("SimpleItemTouchCallback", "onChildDraw: itemView right: " + itemView.getRight() + "\titemView left\t" + itemView.getLeft());
        Log.d("SimpleItemTouchCallback", "onChildDraw: itemView top: " + itemView.getTop() + "\tbottom\t" + itemView.getBottom());

        // With a position of -1 nothing is drawn and super.onChildDraw is skipped.
        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }

        if(!initialized) {
            setUpViews();
        }

        // dX is negative for a left swipe, so this is the x where the uncovered area starts. With
        // a right edge of 1080 and dX of -200, the background spans 880 to 1080.
        int backgroundCornerOffset = (int) dX + itemView.getRight();

        background.setBounds(backgroundCornerOffset,
                itemView.getTop(),
                itemView.getRight(),
                itemView.getBottom());
        background.draw(canvas);

        int itemHeight = itemView.getBottom() - itemView.getTop();
        int intrinsicWidth = xMark.getIntrinsicWidth();
        int intrinsicHeight = xMark.getIntrinsicHeight();
        Log.i("SimpleItemTouchCallback", "onChildDraw: intrinsic width: " + intrinsicWidth + "\theight: " + intrinsicHeight);

        // The right edge stays margin in from the row edge while the left edge follows dX, so the
        // mark widens as the swipe grows. With right 1080, dX -200, margin 16 and intrinsic width
        // 48, it spans 816 to 1064.
        int xMarkLeft = itemView.getRight() + (int) dX - margin - intrinsicWidth;
        int xMarkRight = itemView.getRight() - margin;
        // Centres the mark vertically. A 200 px row with a 48 px mark puts its top 76 px below the
        // row top.
        int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
        int xMarkBottom = xMarkTop + intrinsicHeight;

        textView.layout(backgroundCornerOffset, 1000, xMarkRight, xMarkBottom);

        xMark.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);


        final float maxTextSize = 50f;
        // The label grows with the swipe and is capped at 50. A dX of -200 gives 25, and anything
        // past -400 gives 50.
        float textSize = Math.abs(dX) / 8;
        textSize = textSize < maxTextSize ? textSize : maxTextSize;

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);

        CharSequence text = context.getText(R.string.recently_deleted);
        Intrinsics.checkNotNullExpressionValue(text, "getText(...)");

        // Drawn only for left swipes. The text starts at the midpoint of the uncovered area, (880
        // + 1080) / 2 = 980, and its baseline sits a quarter of the text size below the row's
        // centre line.
        if (dX < 0) {
            canvas.drawText(text, 0, text.length(),
                    (backgroundCornerOffset + itemView.getRight()) / 2,
                    itemView.getTop() + itemHeight / 2 + textSize / 4,
                    paint);
        }

        // super applies the dX and dY translation to the row view itself after the background has
        // been painted.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(target, "target");
        // Returning false rejects every move, which matches the disabled drag directions.
        return false;
    }

}
