/*
 * Shows the settings categories in a RecyclerView and forwards taps to a listener that the host
 * supplies. The host must call setOnItemClickListener before onViewCreated runs, because
 * setupRecyclerView copies the listener into a new adapter only once. A later call updates the
 * field but does not reach the current adapter. The categories come from SettingsCategories each
 * time the view is created.
 */
package com.solvobex.incognito.browser.ui.features.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvobex.incognito.browser.R
import com.solvobex.incognito.browser.ui.helper.DividerItemDecoration
import com.solvobex.incognito.browser.ui.helper.SettingsCategories
import adapters.CategoryAdapter

class SettingsCategoryFragment : Fragment() {

    companion object {
        fun newInstance(): SettingsCategoryFragment {
            return SettingsCategoryFragment()
        }
    }

    /**
     * When null at setup, the adapter gets no listener and category taps go nowhere.
     */
    private var itemClickListener: CategoryAdapter.OnCategoryClickListener? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var settingsAdapter: CategoryAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_settings_category, container, false)
    }

    fun setOnItemClickListener(onItemClickListener: CategoryAdapter.OnCategoryClickListener) {
        this.itemClickListener = onItemClickListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! makes a layout without a recyclerView id fail at once with a
        // NullPointerException.
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)!!
        setupRecyclerView()
        setActivityTitle()
    }

    private fun setActivityTitle() {
        val settingsActivity: SettingsActivity? = activity as? SettingsActivity
        // Passes false as a second argument, unlike the one-argument call in MoreSettingsFragment.
        settingsActivity?.showTitle(getString(R.string.settings), false)
    }

    private fun setupRecyclerView() {
        // A fresh category list and adapter are built each time the view is recreated.
        val categories = SettingsCategories().getCategories(requireContext())
        settingsAdapter = CategoryAdapter(categories)
        // Only a listener already set is attached; let skips the call when it is null.
        itemClickListener?.let { settingsAdapter.setOnItemClickListener(it) }

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.addItemDecoration(DividerItemDecoration(requireContext()))
        recyclerView.adapter = settingsAdapter
    }
}
