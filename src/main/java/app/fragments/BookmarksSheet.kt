/*
 * A bottom sheet that lists bookmarks from the activity-scoped BookmarkViewModel, the same
 * instance MainActivity uses, so changes show in both. New lists reach the adapter through
 * LiveData tied to the view's lifecycle. Swipes and the clear action call back into the view
 * model, and a tap loads the url through MainActivity.
 */
package app.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBottomSheet
import app.binding.ListPanelBinding
import app.binding.progress.SwipeToDeleteCallback
import app.download.BookmarkViewModel
import app.download.ViewModelFactory
import app.ui.lists.BookmarkAdapter
import app.ui.lists.UrlClickListener
import com.solvobex.incognito.browser.MainActivity
import com.solvobex.incognito.browser.R
import com.solvobex.incognito.browser.core.storage.AppDatabase

/**
 * The bookmarks (menu > Bookmarks): newest at the top, or the empty state. A tap opens the page in
 * the current tab, a swipe removes one, "Clear all" removes them all.
 */
class BookmarksSheet : BaseBottomSheet(), UrlClickListener {

    private lateinit var binding: ListPanelBinding
    private lateinit var viewModel: BookmarkViewModel
    private val adapter = BookmarkAdapter()

    override val layoutId = R.layout.bs_bookmarks

    fun showSheet(fragmentManager: FragmentManager) {
        // Skips when a sheet with this tag is already there, this instance is already added, or
        // state is saved; showing after state is saved would commit after onSaveInstanceState and
        // throw.
        if (fragmentManager.findFragmentByTag(TAG) != null || isAdded || fragmentManager.isStateSaved) return
        show(fragmentManager, TAG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ListPanelBinding.bind(view)
        // If the activity already has this view model, that instance is returned as is, so the
        // factory matters only when the sheet asks first.
        viewModel = ViewModelProvider(requireActivity(), ViewModelFactory(AppDatabase.getInstance(requireContext())))
            .get(BookmarkViewModel::class.java)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setTabModel(viewModel)

        adapter.setClickListener(this)
        // The list keeps the stored order (oldest first) so that a row's position is its index in
        // the view model's list (removeBookmarkAt); laid out reversed, the newest is on top.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, true)
        binding.recyclerView.adapter = adapter
        // Example: stored [a, b, c] draws c on top; swiping that row gives position 2, so c is
        // removed.
        ItemTouchHelper(SwipeToDeleteCallback(requireContext()) { position -> viewModel.removeBookmarkAt(position) })
            .attachToRecyclerView(binding.recyclerView)
        viewModel.bookmarks.observe(viewLifecycleOwner) { adapter.submitBookmarks(it) }

        binding.actionView.setOnClickListener { viewModel.clearAllBookmarks() }
    }

    override fun onClick(url: String) {
        (requireActivity() as MainActivity).loadUrl(url)
        dismiss()
    }

    companion object {
        private const val TAG = "BookmarksSheet"
    }
}
