package app.fragments

import androidx.fragment.app.FragmentManager

/**
 * Placeholder until the issue that brings in the What's New sheet compiles
 * app/fragments/WhatsNewSheet.java (BaseActivity shows it for MainActivity only). Delete this file
 * then.
 */
class WhatsNewSheet {
    fun showDialog(fragmentManager: FragmentManager) {}
}
