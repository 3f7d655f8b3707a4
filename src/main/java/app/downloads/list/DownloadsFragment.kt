/*
 * Shows the download list and filters it again whenever the stored downloads or the search change.
 * The list stream and the search trigger are combined. Each emission takes the latest list,
 * filters it through the view model's current filter and submits wrapped rows to the adapter on
 * the main thread. Row taps and menu actions go back to the activity-scoped view model.
 */
package app.downloads.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.DownloadsListBinding
import app.download.DownloadsViewModel
import com.solvobex.incognito.browser.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * My files' list (DownloadMainActivity's fragment container): the stored downloads as rows of
 * DownloadListAdapter, narrowed by the activity's search.
 */
class DownloadsFragment : Fragment(), DownloadListAdapter.ItemActionListener {
    private lateinit var viewModel: DownloadsViewModel
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Activity scope, so this fragment and its activity share the one view model that holds
        // the search.
        viewModel = ViewModelProvider(requireActivity())[DownloadsViewModel::class.java]
        val binding: DownloadsListBinding = DataBindingUtil.inflate(inflater, R.layout.downloads_list, container, false)
        val adapter = DownloadListAdapter(this)
        adapter.setClickListener(viewModel)
        // The rows are inflated without a parent: they take the list's width
        binding.recyclerView.layoutManager = object : LinearLayoutManager(context) {
            override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setEmptyView(binding.emptyView)
        // startWith(true) lets combineLatest emit on the first list without waiting for a search;
        // LATEST keeps only the newest trigger when the list lags.
        val search = viewModel.filterTrigger.startWith(true).toFlowable(BackpressureStrategy.LATEST)
        disposables.add(Flowable.combineLatest(viewModel.observeInfoAndPieces(), search) { list, _ -> list }
            .observeOn(Schedulers.from(ContextCompat.getMainExecutor(requireContext())))
            .subscribe { list -> adapter.submitList(list.filter(viewModel.getFilter()::test).map(::DownloadItem)) })
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Uses clear rather than dispose, so the same CompositeDisposable can still accept the
        // next view's subscription.
        disposables.clear()
    }

    override fun onItemClicked(item: DownloadItem) {
        viewModel.openFile(item.info)
    }

    override fun onItemMenuAction(itemId: Int, item: DownloadItem) {
        // Menu ids other than these two do nothing.
        when (itemId) {
            R.id.action_download_open -> viewModel.openFile(item.info)
            R.id.action_download_delete -> viewModel.deleteFile(item.info, true)
        }
    }
}
