/*
 * Inflates the subclass's layout without attaching it to the container; the dialog fragment adds
 * the view itself.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom sheets: the view is the subclass's layout, named by `layoutId`
 * (Java: `getLayoutId()`) or by `getLayoutResId()`.
 */
abstract class BaseBottomSheet : BottomSheetDialogFragment() {

    protected open val layoutId: Int
        get() = getLayoutResId()

    /**
     * Returns 0 unless overridden, so a subclass that overrides neither this nor layoutId has no
     * layout to inflate.
     */
    protected open fun getLayoutResId(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)
}
