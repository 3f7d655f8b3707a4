/*
 * Draws the theme's list divider between `RecyclerView` rows. `getItemOffsets` reserves a gap of
 * the drawable's intrinsic height below every row, and above the row at adapter position 0.
 * `onDraw` then paints full-width copies of the drawable into exactly those gaps. Both methods
 * size the gap from the same intrinsic height, so the reserved space and the drawn lines stay in
 * step.
 */
package com.solvobex.incognito.browser.ui.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] DIVIDER_ATTRS = {android.R.attr.listDivider};
    private final Drawable divider;

    public DividerItemDecoration(Context context) {
        // The divider is read from `android.R.attr.listDivider` in the context's theme, and the
        // styled array is recycled once that single value is taken.
        TypedArray styledAttributes = context.obtainStyledAttributes(DIVIDER_ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int intrinsicHeight = divider.getIntrinsicHeight();
        // Only the first adapter item gets top space. With height 2, item 0 gets top 2 and bottom
        // 2, while every other item gets top 0 and bottom 2, so neighbouring rows share one
        // 2-pixel gap.
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? intrinsicHeight : 0;
        outRect.bottom = intrinsicHeight;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int width = parent.getWidth();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int childAdapterPosition = parent.getChildAdapterPosition(child);
            int bottom = child.getBottom();
            // Bounds span the full width over the gap that getItemOffsets leaves below the child;
            // with height 2 and bottom 100 that is 100 to 102.
            int dividerBottom = bottom + divider.getIntrinsicHeight();
            divider.setBounds(0, bottom, width, dividerBottom);
            divider.draw(c);
            // The first item also gets a line in its top gap. With top 50 and height 2, that line
            // spans 48 to 50.
            if (childAdapterPosition == 0) {
                int top = child.getTop();
                int dividerTop = top - divider.getIntrinsicHeight();
                divider.setBounds(0, dividerTop, width, top);
                divider.draw(c);
            }
        }
    }
}
