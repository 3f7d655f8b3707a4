/*
 * Draws a circular progress indicator: a ring with a wedge that grows clockwise from the top as
 * progress rises toward 100, swapped for a check mark once completed. setProgress stores the value
 * and redraws; when its integer part is 100 it plays a shrink-then-grow animation, and the start
 * of the grow half sets the completed flag. That flag lives in a CompletedProperty delegate, whose
 * callback invalidates the view so onDraw picks the check-mark branch.
 */
package com.solvobex.incognito.browser.customview;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;


import kotlin.properties.ReadWriteProperty;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStructure;
import android.view.accessibility.AccessibilityNodeInfo;

import com.solvobex.incognito.browser.R;

import kotlin.reflect.KProperty;

public final class PieProgress extends View {
    /**
     * Property metadata for isCompleted that the delegate's getValue and setValue take as their
     * property argument.
     */
    static final KProperty[] delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(PieProgress.class, "isCompleted", "isCompleted()Z", 0))};
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bounds for the ring and wedge, built on first access from the view's size at that moment and
     * reused afterwards.
     */
    private final Lazy rectLazy;
    private final ReadWriteProperty completedDelegate;
    /**
     * Percent, drawn as a sweep of progress × 3.6 degrees; defaults to 99 when the pieProgress
     * attribute is absent.
     */
    private float progress;

    public PieProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        rectLazy = LazyKt.lazy(() -> createRect(PieProgress.this));
        completedDelegate = new CompletedProperty(false, this);
        readAttributes(context, attrs, -1, -1);
    }

    /**
     * One color, from pieColor or a teal default, goes to all three paints; before API 23 the
     * default is resolved without a theme. The TypedArray is recycled even if reading throws.
     */
    private final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PieProgress, defStyleAttr, defStyleRes);
        try {
            int color = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    ? a.getColor(R.styleable.PieProgress_pieColor, context.getResources().getColor(R.color.material_teal_800, context.getTheme()))
                    : a.getColor(R.styleable.PieProgress_pieColor, context.getResources().getColor(R.color.material_teal_800));

            progress = a.getFloat(R.styleable.PieProgress_pieProgress, 99.0f);
            progressPaint.setColor(color);

            checkPaint.setColor(color);
            checkPaint.setStyle(Paint.Style.STROKE);
            checkPaint.setStrokeCap(Paint.Cap.ROUND);
            checkPaint.setStrokeWidth(8.0f);

            trackPaint.setColor(color);
            trackPaint.setStyle(Paint.Style.STROKE);
            trackPaint.setStrokeWidth(8.0f);

        } finally {
            a.recycle();
        }
    }

    /**
     * Insets the right and bottom edges by the 8 px track stroke: a 100 × 100 view gives
     * (0,0)–(92,92), centered at (46,46).
     */
    private static RectF createRect(PieProgress pieProgress) {
        return new RectF(0.0f, 0.0f,
                (float) pieProgress.getWidth() - pieProgress.trackPaint.getStrokeWidth(),
                (float) pieProgress.getHeight() - pieProgress.trackPaint.getStrokeWidth());
    }

    private final RectF getRect() {
        return (RectF) rectLazy.getValue();
    }

    public final boolean isCompleted() {
        return (Boolean) completedDelegate.getValue(this, delegatedProperties[0]);
    }

    /**
     * The track radius is width/2 minus the stroke, 42 for a 100 px view. The wedge starts at 270°
     * (top), so progress 25 sweeps 90°. The check mark is two strokes meeting at (3.5/8 width, 5/8
     * height + 10).
     */
    protected void onDraw(Canvas canvas) {
        if (!isCompleted()) {
            canvas.drawCircle(getRect().centerX(), getRect().centerY(), ((float) (getWidth() / 2)) - trackPaint.getStrokeWidth(), trackPaint);
            canvas.drawArc(getRect(), 270.0f, (float) (progress * 3.6), true, progressPaint);
        } else {
            canvas.drawCircle(getRect().centerX(), getRect().centerY(), ((float) (getWidth() / 2)) - trackPaint.getStrokeWidth(), trackPaint);
            canvas.drawLine(((float) getWidth()) / 4.0f, ((float) getHeight()) / 2 + 10, (((float) getWidth()) / 8.0f) * 3.5f, (((float) getHeight()) / 8.0f) * 5 + 10, checkPaint);
            canvas.drawLine((((float) getWidth()) / 8.0f) * 3.5f, (((float) getHeight()) / 8.0f) * 5 + 10, (((float) getWidth()) / 4.0f) * 3.0f, (((float) getHeight()) / 4.0f) * 1 + 10, checkPaint);
        }
        super.onDraw(canvas);
    }

    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {

        if (info == null)
            return;
        super.onInitializeAccessibilityNodeInfo(info);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public void onProvideAutofillStructure(ViewStructure structure, int flags) {
        if (structure == null) {
            return;
        }
        super.onProvideAutofillStructure(structure, flags);
    }

    public void onProvideVirtualStructure(ViewStructure structure) {
        if (structure == null) {
            return;
        }
        super.onProvideVirtualStructure(structure);
    }

    /**
     * Setting true redraws through CompletedProperty.afterChange; setting false redraws nothing by
     * itself.
     */
    public final void setCompleted(boolean completed) {
        completedDelegate.setValue(this, delegatedProperties[0], completed);
    }

    /**
     * The check truncates to int, so 100.0 to 100.99 start the animation and 99.9 does not; each
     * such call starts a new 400 ms set, 200 ms shrinking to 0, then 200 ms growing back to 1.
     */
    public final void setProgress(float progress) {
        this.progress = progress;
        invalidate();
        if (((int) progress) == 100) {
            ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(this,

                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f)).setDuration(200);

            Animator scaleUp = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f)).setDuration(200);

            scaleUp.addListener(new Animator.AnimatorListener() {
                // The check mark therefore appears while the view scales back up from zero.
                public void onAnimationStart(Animator animation) {
                    setCompleted(true);
                }

                public void onAnimationCancel(Animator animation) {
                }

                public void onAnimationEnd(Animator animation) {
                }

                public void onAnimationRepeat(Animator animation) {
                }
            });

            AnimatorSet scaleAnima = new AnimatorSet();
            scaleAnima.playSequentially(scaleDown, scaleUp);
            scaleAnima.start();
        }
    }
}
