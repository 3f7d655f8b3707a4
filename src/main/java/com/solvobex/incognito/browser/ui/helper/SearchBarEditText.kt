/*
 * Address and search bar for the browser. When unfocused it shows the page title centred. When
 * focused it shows the current URL left-aligned and fully selected, with a close icon beside the
 * search engine logo. Two paths handle focus changes: onFocusChanged refreshes the icons, and the
 * focus listener swaps the text, updates the suggestion popup and shows or hides toolbar buttons.
 * Pressing search or Enter passes the text to activity.routeUrl. The left icon opens a search
 * engine picker.
 */
package com.solvobex.incognito.browser.ui.helper

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ListView
import app.settings.SearchEngine
import browser.web.SuggestionPopup
import picker.SearchEnginePicker
import app.binding.progress.BiometricHelper
import toolbar.ToolbarUtils
import com.solvobex.incognito.browser.R

class SearchBarEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.editTextStyle
) : BaseSearchEditText(context, attrs, defStyle) {

    private val prefs = AppPreferences
    /**
     * Stays null until resetSearchBar runs with autocomplete allowed, so the setFocusState calls
     * before then do nothing.
     */
    private var suggestionPopup: SuggestionPopup? = null

    /**
     * The initializer does not run the setter; init calls updateSearchIcon itself for the first
     * icon.
     */
    var searchEngine: SearchEngine = prefs.searchEngineConfig
        set(value) {
            field = value
            updateSearchIcon()
        }

    init {
        updateSearchIcon()
        setupFocusListener()
    }

    /**
     * clearFocus runs first, so updateSearchIcon then draws the unfocused icon set.
     */
    fun resetSearchBar() {
        clearFocus()
        updateSearchIcon()
        updateSuggestionPopup()
    }

    private fun updateSuggestionPopup() {
        // The old popup is dismissed; when autocomplete is off the reference is cleared, so later
        // setFocusState calls do nothing.
        suggestionPopup?.dismiss()
        suggestionPopup = if (prefs.isAutoCompleteAllowed(context)) {
            // The !! throws if the activity layout lacks this list view; the new popup is shown
            // immediately.
            SuggestionPopup(this, activity.findViewById<ListView>(R.id.ui_mgr_list_view)!!).apply { show() }
        } else {
            null
        }
    }

    private fun setupFocusListener() {
        onFocusChangeListener = OnFocusChangeListener { _, hasFocus: Boolean ->
            handleFocusChange(hasFocus)
        }
    }

    private fun handleFocusChange(hasFocus: Boolean) {
        // With no tabs there is no current tab to read, so the text, popup and toolbar are left
        // unchanged.
        if (activity.tabManager.tabs.isEmpty()) return

        val currentTab = activity.tabManager.currentTab
        if (prefs.isAutoCompleteAllowed(context)) {
            suggestionPopup?.setFocusState(hasFocus)
        }

        when {
            hasFocus -> {
                // Update text to show URL without title when focused
                setText(currentTab.customWebView.getUrl().toString())
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                // selectAll is also called because focus has already been gained, so
                // select-all-on-focus would not apply until the next focus.
                setSelectAllOnFocus(true)
                selectAll()
            }

            else -> {
                // Show title when unfocused
                setSelectAllOnFocus(false)
                // This runs after focus is lost, so setTitle's hasFocus guard lets the title
                // through.
                setTitle(currentTab.customWebView.webView.myTitle)
            }
        }
        setToolsVisible(hasFocus)
    }

    /**
     * Unfocused with BiometricHelper enabled gives no icons; unfocused otherwise gives the logo
     * only; focused gives the logo plus the close icon, which BaseSearchEditText treats as clear.
     */
    private fun updateSearchIcon() {
        when {
            !isFocused -> when {
                BiometricHelper.isEnabled(context) -> clearCompoundDrawables()
                else -> setIconDrawables(
                    leftIcon = searchEngine.logo, rightIcon = null
                )
            }

            else -> setIconDrawables(
                leftIcon = searchEngine.logo, rightIcon = R.drawable.ic_close_24px
            )
        }
    }

    private fun setToolsVisible(visible: Boolean) {
        // When BiometricHelper is disabled the toolbar buttons are never hidden or restored here.
        if (!BiometricHelper.isEnabled(activity)) return
        when {
            visible -> with(activity.binding.toolbar.toolsBinding) {
                // Hide other elements when search is focused
                menuButton.visibility = View.GONE
                topSeparator.visibility = View.GONE
                toolbarTitle.visibility = View.GONE
                prevButton.visibility = View.GONE
                nextButton.visibility = View.GONE
                privacyButton.visibility = View.GONE
            }

            else -> with(activity.binding.toolbar.toolsBinding) {
                BiometricHelper.hideKeyboard(context, editSearch)
                // Show other elements when search loses focus
                menuButton.visibility = View.VISIBLE
                topSeparator.visibility = View.VISIBLE
                toolbarTitle.visibility = View.VISIBLE
                prevButton.visibility = View.VISIBLE
                nextButton.visibility = View.VISIBLE
                // The privacy button is only updated while tabs exist; otherwise it keeps its
                // current visibility, which stays GONE after a focused search.
                if (!activity.tabManager.tabs.isEmpty()) {
                    privacyButton.visibility = ToolbarUtils.toVisibility(activity.getCurrentWebView())
                }
            }
        }
    }

    override fun onLeftIconClick() {
        showSearchEnginePicker()
    }

    private fun showSearchEnginePicker() =
        SearchEnginePicker(activity).show { applySearchEngine(it) }

    private fun applySearchEngine(engine: SearchEngine) {
        // The setter already refreshes the icon.
        searchEngine = engine
        updateSearchIcon()
    }

    override fun clearFocus() {
        // Restores the toolbar before focus is dropped; this override also runs for clearFocus
        // calls made by BaseSearchEditText.clearText and onKeyAction.
        setToolsVisible(false)
        super.clearFocus()
    }

    override fun onKeyAction(actionId: Int, event: KeyEvent?): Boolean {
        // Accepts the keyboard's search action, or a hardware Enter reported as IME_NULL; a null
        // event only matches the first case.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == EditorInfo.IME_NULL && event?.keyCode == KeyEvent.KEYCODE_ENTER)) {
            activity.routeUrl(text.toString())
            clearFocus()
            BiometricHelper.hideKeyboard(context, this)
            if (prefs.isAutoCompleteAllowed(context)) {
                suggestionPopup?.setFocusState(false)
            }
            return true
        }
        // Returning false leaves other editor actions to the default handling.
        return false
    }

    override fun onFocusChanged(
        focused: Boolean, direction: Int, previouslyFocusedRect: Rect?
    ) {
        // The icon is recomputed from isFocused, which already holds the new focus state here.
        updateSearchIcon()
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
    }

    fun setTitle(title: String?) {
        if (hasFocus()) return
        // A title matching this literal, ignoring case, leaves the current text as it is; a null
        // title sets empty text.
        if (!title.equals("something_went_wrong", ignoreCase = true)) {
            setText(title)
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        }
    }
}
