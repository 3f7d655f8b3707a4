/*
 * List layout manager that survives an out-of-range layout pass instead of crashing.
 */
package com.solvobex.incognito.browser.ui.helper

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager for lists whose data the host changes between layouts (the tabs sheet): a
 * layout pass that finds the adapter changed under it is dropped; the next one lays out the list.
 */
class WrapContentLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            // Only IndexOutOfBoundsException is caught and logged as a warning; that pass lays out
            // nothing further, and other exceptions still propagate.
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            timber.log.Timber.w(e)
        }
    }
}
