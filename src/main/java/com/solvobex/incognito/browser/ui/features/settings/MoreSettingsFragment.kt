/*
 * Shows a fixed list of nine settings rows in a RecyclerView and routes each tap to a dialog,
 * bottom sheet or outside intent, chosen by the row's SettingItemId. onViewCreated first builds
 * the items and adapter, then attaches that adapter to the list, then sets the host's title.
 * setupRecyclerView relies on the adapter that setupMoreSettings creates, so those two calls must
 * keep their order. Sheets and dialogs are shown on childFragmentManager, so they belong to this
 * fragment rather than to the activity.
 */
package com.solvobex.incognito.browser.ui.features.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.solvobex.incognito.browser.MainActivity
import com.solvobex.incognito.browser.R
import com.solvobex.incognito.browser.ui.helper.DividerItemDecoration
import app.fragments.AboutFragment
import app.fragments.FeedbackFragment
import app.fragments.LanguageFragment
import app.fragments.LanguageSelectionDialog
import app.fragments.RateAppSheet
import app.fragments.SupportedLanguage
import app.fragments.WhatsNewSheet
import language.LanguageApplier
import app.attrs.CrashLogger
import app.settings.SettingItem
import app.settings.SettingItemId
import adapters.SettingAdapter

class MoreSettingsFragment : Fragment() {

    /**
     * Replaced on every onViewCreated by buildSettingItems; the adapter receives this same list.
     */
    private var moreSettingsItems: List<SettingItem> = ArrayList()
    /**
     * Lateinit: reading it before setupMoreSettings runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var moreSettingsAdapter: SettingAdapter
    private lateinit var recyclerView: RecyclerView

    companion object {
        fun newInstance() = MoreSettingsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_more_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! makes a layout without a recycler_view id fail at once with a
        // NullPointerException.
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)!!
        // Must run before setupRecyclerView, which reads the adapter created here.
        setupMoreSettings()
        setupRecyclerView()
        setActivityTitle()
    }

    private fun setActivityTitle() {
        // The safe cast leaves the title unchanged when the host is not a SettingsActivity.
        val settingsActivity: SettingsActivity? = activity as? SettingsActivity
        settingsActivity?.showTitle(getString(R.string.more_settings))
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.addItemDecoration(DividerItemDecoration(requireContext()))
        recyclerView.adapter = moreSettingsAdapter
    }

    private fun setupMoreSettings() {
        // Titles are resolved through getString here, so they follow the locale in effect when the
        // view is created.
        moreSettingsItems = buildSettingItems()
        moreSettingsAdapter = SettingAdapter(moreSettingsItems)
        moreSettingsAdapter.setOnSettingItemClickListener(object : SettingAdapter.OnSettingItemClickListener {
            override fun onSettingItemClick(settingItem: SettingItem, position: Int) {
                handleSettingClick(settingItem, position)
            }
        })
    }

    /**
     * List order is display order; handleSettingClick dispatches on id, so reordering rows needs
     * no change there.
     */
    private fun buildSettingItems(): List<SettingItem> = mutableListOf(
        SettingItem(SettingItemId.CHANGE_LANGUAGE, getString(R.string.change_language), getString(R.string.change_your_language)),
        SettingItem(SettingItemId.ENJOY_APP, getString(R.string.enjoy_our_app), getString(R.string.rate_and_review_us)),
        SettingItem(SettingItemId.WHATS_NEW, getString(R.string.whats_new), getString(R.string.get_to_know_about_new_features_and_update)),
        SettingItem(SettingItemId.CHANGE_LOG, getString(R.string.change_log), getString(R.string.list_of_all_changes)),
        SettingItem(SettingItemId.LIKE_US, getString(R.string.like_us), getString(R.string.get_daily_updates_facebook)),
        SettingItem(SettingItemId.FEED_BACK, getString(R.string.feedback), getString(R.string.send_feedback)),
        SettingItem(SettingItemId.ABOUT, getString(R.string.about), getString(R.string.about_app_description)),
        SettingItem(SettingItemId.SHARE, getString(R.string.share), getString(R.string.invite_friends)),
        SettingItem(SettingItemId.PRIVACY_POLICY, getString(R.string.privacy_policy), getString(R.string.privacy_policy_description)),
    )

    private fun handleSettingClick(settingItem: SettingItem, position: Int) {
        // Dispatch ignores position; any id not listed falls to the empty else and does nothing.
        when (settingItem.id) {
            SettingItemId.CHANGE_LANGUAGE -> showLanguageDialog()
            SettingItemId.ENJOY_APP -> showRateAppSheet()
            SettingItemId.WHATS_NEW -> showWhatsNewSheet()
            SettingItemId.CHANGE_LOG -> showChangeLogSheet()
            SettingItemId.LIKE_US -> openFacebookPage(getString(R.string.facebook_page))
            SettingItemId.FEED_BACK -> showFeedbackSheet()
            SettingItemId.ABOUT -> showAboutSheet()
            SettingItemId.SHARE -> shareApp()
            SettingItemId.PRIVACY_POLICY -> openPrivacyPolicy()
            else -> {}
        }
    }

    private fun showLanguageDialog() {
        val dialog = LanguageSelectionDialog.newInstance()
        // Passed as a function reference, so the dialog calls back into onLanguageSelected with
        // the chosen language.
        dialog.setLanguageSelectedListener(::onLanguageSelected)
        dialog.show(childFragmentManager, "ChangeLanguageDialog")
    }

    private fun onLanguageSelected(language: SupportedLanguage) {
        // The choice is recorded for crash reports before it is applied.
        CrashLogger.instance.setCustomString("language", language.displayName)
        val activity = activity as? BaseActivity
        // When the host is not a BaseActivity, the choice is logged but not applied.
        if (activity != null) {
            LanguageApplier.apply(language.code, activity)
        }
    }

    // Opens the page in the Facebook app when it is installed and enabled, otherwise in the browser
    private fun openFacebookPage(pageName: String) {
        // Built before the try block so the catch fallback can open the same page in a browser.
        val facebookPageUrl = "https://www.facebook.com/$pageName"

        try {
            val facebookPackageName = "com.facebook.katana"

            // When the package is not installed this throws, and control goes to the browser
            // fallback.
            val packageInfo = requireContext().packageManager.getApplicationInfo(facebookPackageName, 0)

            if (packageInfo.enabled) {
                val versionCode = requireContext().packageManager.getPackageInfo(facebookPackageName, 0)
                    .versionCode

                val url = if (versionCode >= 3002850) {
                    "fb://facewebmodal/f?href=$facebookPageUrl"
                } else {
                    "fb://page/$pageName"
                }
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } else {
                // Thrown so a disabled app takes the same browser fallback as a missing one.
                throw Exception("Facebook is disabled")
            }
        } catch (e: Exception) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(facebookPageUrl)))
        }
    }

    private fun shareApp() {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        // The subject line carries the package name.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, requireContext().packageName)
        var message = "${getString(R.string.share_message)}\n"
        // The shared text is the share message, a newline, then the Play Store link built from
        // this app's package id.
        message += "https://play.google.com/store/apps/details?id=${requireContext().packageName}"
        sharingIntent.putExtra(
            Intent.EXTRA_TEXT,
                message
        )
        // Wrapped in a chooser so the user picks the target app each time.
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_via)))
    }

    private fun showAboutSheet() {
        AboutFragment().show(childFragmentManager, "aboutAppBottomSheet")
    }

    private fun showChangeLogSheet() {
        LanguageFragment().show(childFragmentManager, "changeLogBottomSheet")
    }

    private fun showRateAppSheet() {
        RateAppSheet().show(childFragmentManager, "rateAppBottomSheet")
    }

    private fun showFeedbackSheet() {
        FeedbackFragment().show(childFragmentManager, "feedbackBottomSheet")
    }

    private fun openPrivacyPolicy() {
        // Explicit intent to MainActivity with ACTION_VIEW and the boolean extra privacy_url set
        // to true.
        val intent = Intent(requireContext(), MainActivity::class.java)
        intent.action = Intent.ACTION_VIEW
        intent.putExtra("privacy_url", true)
        startActivity(intent)
        // Finishing the settings activity means back does not return here after the privacy page
        // opens.
        requireActivity().finish()
    }

    private fun showWhatsNewSheet() {
        val sheet = WhatsNewSheet()
        // Shown through the sheet's own showDialog with the child manager, not through show with a
        // tag.
        sheet.showDialog(childFragmentManager)
    }
}
