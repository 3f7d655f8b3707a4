package app.fragments

import androidx.fragment.app.FragmentManager

/**
 * Placeholder until the issue that brings in the rate flow compiles app/fragments/RateAppSheet.java
 * (BaseActivity shows it for MainActivity only). Delete this file then.
 */
class RateAppSheet {
    fun showRateSheet(fragmentManager: FragmentManager) {}

    companion object {
        fun newInstance() = RateAppSheet()
    }
}
