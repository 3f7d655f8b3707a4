/*
 * Preference screen built from the browsing XML; once its view exists it asks a hosting
 * SettingsActivity to show the browsing title.
 */
package com.solvobex.incognito.browser.ui.features.settings

import android.os.Bundle
import android.view.View
import androidx.preference.PreferenceFragmentCompat
import com.solvobex.incognito.browser.R

/**
 * Browsing settings: preferences that AppPreferences reads (default SharedPreferences).
 */
class BrowserSettingsFragment : PreferenceFragmentCompat() {

    companion object {
        fun newInstance() = BrowserSettingsFragment()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_browsing, rootKey)
    }

    /**
     * Runs after the view exists; under any host other than SettingsActivity the title call is
     * skipped rather than failing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? SettingsActivity)?.showTitle(getString(R.string.browsing))
    }
}
