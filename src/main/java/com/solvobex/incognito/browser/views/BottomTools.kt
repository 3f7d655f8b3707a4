/*
 * Hosts one of two bars at a time inside a FrameLayout. One is a tools bar bound to the hosting
 * MainActivity and its view models, and the other is a find bar whose buttons step through matches
 * in the current web view. Both bindings are inflated once at construction and then swapped in and
 * out by showBar. After setViewModel has been called, the MainActivityViewModel's bottomTools
 * value drives showBar. clearFocus also serves as a way back, returning from the find bar to the
 * tools bar.
 */
package com.solvobex.incognito.browser.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import app.binding.BrowserBindingBase
import app.binding.FindBarBinding
import com.solvobex.incognito.browser.MainActivity
import com.solvobex.incognito.browser.core.storage.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.hideKeyboard
import app.download.BarType
import app.download.BarType.TOOLS_BAR
import app.download.BookmarkViewModel
import app.download.MainActivityViewModel
import app.download.ViewModelFactory

class BottomTools @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    var toolsBinding: BrowserBindingBase
    private var findBinding: FindBarBinding
    /**
     * Records the last requested bar. showBar updates it even when no view swap happens, and
     * clearFocus reads it.
     */
    private var currentBar: BarType = TOOLS_BAR

    init {
        toolsBinding = BrowserBindingBase.inflate(LayoutInflater.from(context))
        findBinding = FindBarBinding.inflate(LayoutInflater.from(context))

        toolsBinding.setActivity(activity)

        setupClickListeners()
    }

    private fun setupClickListeners() {
        findBinding.nextButton.setOnClickListener { onFindNext(it) }
        findBinding.previousButton.setOnClickListener { onFindPrevious(it) }
    }

    private fun onFindPrevious(view: View) {
        hideKeyboard(context, findBinding.searchText)
        activity.getCurrentWebView().findNext(false)
    }

    private fun onFindNext(view: View) {
        activity.getCurrentWebView().findNext(true)
        hideKeyboard(context, findBinding.searchText)
    }

    fun showBar(bar: BarType) {
        currentBar = bar
        // If the requested bar's root is already a child, nothing is removed or re-added, so
        // repeated emissions of the same bar leave the current view untouched.
        if (bar == BarType.FIND_BAR && indexOfChild(findBinding.root) != -1) return
        if (bar == BarType.TOOLS_BAR && indexOfChild(toolsBinding.root) != -1) return

        removeAllViews()
        when (bar) {
            BarType.TOOLS_BAR -> {
                addView(toolsBinding.root)
            }
            BarType.FIND_BAR -> {
                addView(findBinding.root)
            }
        }
    }

    override fun clearFocus() {
        if (currentBar == TOOLS_BAR) {
            toolsBinding.editSearch.clearFocus()
        } else {
            showBar(TOOLS_BAR)
        }
    }

    /**
     * When the argument is null, fetches a BookmarkViewModel from the activity's
     * ViewModelProvider, using a factory over the shared AppDatabase instance. Either way, the
     * result is set on the tools binding from an IO coroutine.
     */
    fun setBookmarkViewModel(bookmarkViewModel: BookmarkViewModel?) {
        CoroutineScope(Dispatchers.IO).launch {
            if (bookmarkViewModel == null) {
                val storage = AppDatabase.getInstance(context)
                val providedViewModel = ViewModelProvider(
                    activity,
                    ViewModelFactory(
                        storage!!
                    )
                ).get(BookmarkViewModel::class.java)
                toolsBinding.setBookmarkViewModel(providedViewModel)
            } else {
                toolsBinding.setBookmarkViewModel(bookmarkViewModel)
            }
        }
    }

    fun setViewModel(vm: MainActivityViewModel?) {
        CoroutineScope(Dispatchers.IO).launch {
            val viewModel = vm ?: ViewModelProvider(activity).get(MainActivityViewModel::class.java)
            toolsBinding.setViewModel(viewModel)
            // Observation is registered on the main thread with the activity as lifecycle owner,
            // so each later bottomTools value swaps the visible bar through showBar.
            withContext(Dispatchers.Main) {
                viewModel.bottomTools.observe(activity) { bar: BarType? ->
                    showBar(
                        bar!!
                    )
                }
            }
        }
    }

    /**
     * Casts the view's context on each access, including during init. Any context that is not a
     * MainActivity makes the cast throw.
     */
    private val activity: MainActivity
        get() = context as MainActivity
}
