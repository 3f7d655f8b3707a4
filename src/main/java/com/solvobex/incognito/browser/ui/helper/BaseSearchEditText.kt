/*
 * An EditText base class that turns taps on its left and right compound drawables into actions and
 * forwards keyboard editor actions to subclasses. On a touch down, a hit on the left icon (its
 * bounds grown by 13 dp) calls onLeftIconClick. A hit on the right icon's area clears the text.
 * Any other touch goes to the normal EditText handling. Subclasses supply onKeyAction and
 * onLeftIconClick, and may override onTextCleared. The context must be a MainActivity whenever the
 * activity property is read.
 */
package com.solvobex.incognito.browser.ui.helper

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewStructure
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.solvobex.incognito.browser.MainActivity

abstract class BaseSearchEditText(
    context: Context, attrs: AttributeSet?, defStyle: Int
) : AppCompatEditText(context, attrs, defStyle) {

    /**
     * Evaluated on every access; the cast throws ClassCastException if the view was inflated with
     * any other context.
     */
    protected val activity: MainActivity get() = context as MainActivity

    init {
        setOnEditorActionListener { _, actionId, event ->
            onKeyAction(actionId, event)
        }
    }

    /**
     * compoundDrawables is ordered left, top, right, bottom, so index 0 and index 2 are the side
     * icons; each is null when no icon is set.
     */
    private val drawableLeft get() = compoundDrawables[0]
    private val drawableRight get() = compoundDrawables[2]

    fun clearCompoundDrawables() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    // Checks the point against the rect grown by the given padding in dp
    private fun contains(x: Int, y: Int, rect: Rect, padding: Int): Boolean {
        // Converts dp to pixels, rounding to the nearest pixel, e.g. 13 dp at density 2.0 gives
        // 26.5, which becomes 26 px added on every side.
        val r = (padding * resources.displayMetrics.density + 0.5).toInt()
        return Rect(
            rect.left - r, rect.top - r, rect.right + r, rect.bottom + r
        ).contains(x, y)
    }

    private fun clearText() {
        // The clear icon works in two steps: the first tap empties the text, and a tap on already
        // empty text drops focus and notifies the subclass.
        when {
            text?.toString()?.isEmpty() == true -> {
                clearFocus()
                onTextCleared()
            }

            else -> editableText?.clear()
        }
    }


    open fun onTextCleared() {}

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        // A null node or structure returns without calling super, so nothing is filled in for that
        // request.
        if (info == null) return
        super.onInitializeAccessibilityNodeInfo(info)
    }

    override fun onProvideAutofillStructure(structure: ViewStructure?, flags: Int) {
        if (structure == null) return
        super.onProvideAutofillStructure(structure, flags)
    }

    override fun onProvideVirtualStructure(structure: ViewStructure?) {
        if (structure == null) return
        super.onProvideVirtualStructure(structure)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN is tested; returning true consumes the down event, so the EditText
        // never sees that gesture start.
        if (event.action == MotionEvent.ACTION_DOWN) {
            val x = event.x.toInt()
            val y = event.y.toInt()

            drawableLeft?.bounds?.let { bounds ->
                if (contains(x, y, bounds, padding = 13)) {
                    onLeftIconClick()
                    return true
                }
            }

            drawableRight?.bounds?.let { bounds ->
                val padding = 30
                // The touch point is mapped into icon space instead of moving the rect: x becomes
                // its distance from the right edge minus 30, and y is shifted up by 30, both
                // clamped at 0. Example: width 400, touch (380, 40) gives (0, 10), which lies
                // inside intrinsic bounds of 0..48.
                if (bounds.contains((width - (x + padding)).coerceAtLeast(0), (y - padding).coerceAtLeast(0))) {
                    clearText()
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * A null resource id leaves that side empty; intrinsic bounds give each drawable the bounds
     * that onTouchEvent hit-tests.
     */
    fun setIconDrawables(leftIcon: Int?, rightIcon: Int?) {
        val startDrawable = leftIcon?.let { ContextCompat.getDrawable(context, it) }
        val endDrawable = rightIcon?.let { ContextCompat.getDrawable(context, it) }
        setCompoundDrawablesWithIntrinsicBounds(startDrawable, null, endDrawable, null)
    }

    abstract fun onKeyAction(actionId: Int, event: KeyEvent?): Boolean
    abstract fun onLeftIconClick()

    companion object
}
