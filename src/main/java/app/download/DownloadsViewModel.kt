/*
 * Backs the downloads screen by reading and observing download records and the sort preference
 * through the application's repository, and by passing deletes, pause toggles and renames to the
 * app's work manager instance. Storage and process work runs in viewModelScope on the IO
 * dispatcher, so it is cancelled when the view model is cleared. Search stores a query and then
 * emits on filterTrigger. The predicate from getFilter reads searchQuery each time it is tested,
 * so a list keeps its old filtering until it is tested again.
 */
package app.download

import android.app.Application
import android.content.Intent
import android.text.TextUtils
import androidx.core.content.FileProvider
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.attrs.deleteMatchingFiles
import app.download3.DownloadInfo
import app.download3.InfoAndPieces
import app.filter.DownloadFilter
import app.sort.Content
import app.sort.Sort
import app.sort.SortOrder
import com.solvobex.incognito.browser.App
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.File
import videodownloader.VideoDownloaderWrapper
import java.util.Locale

class DownloadsViewModel(application: Application) : AndroidViewModel(application) {
	private val TAG = "DownloadsViewModel"

	/**
	 * Both fields cast the application to App, so any other Application subclass throws
	 * ClassCastException when the view model is built.
	 */
	private val repository = (getApplication<Application>() as App).repository
	private val downloadManager = (getApplication<Application>() as App).workManagerInstance

	/**
	 * Fixed at date-added ascending here; sortBy writes the repository preference and never
	 * changes this field.
	 */
	var sortOrder = Sort(Content(Content.Field.dateAdded, SortOrder.ASC))
		private set

	/**
	 * A PublishSubject keeps no past values, so a subscriber added after setSearchQuery misses
	 * that change.
	 */
	private val filterSubject = PublishSubject.create<Boolean>()

	val filterTrigger: Observable<Boolean>
		get() = filterSubject

	private var searchQuery: String? = null

	private val filterPredicate: DownloadFilter = DownloadFilter { matchesQuery(it) }

	private fun passesFilter(infoAndPieces: InfoAndPieces): Boolean = filterPredicate.test(infoAndPieces)

	/**
	 * The returned filter delegates through passesFilter at test time, so it always uses the
	 * current searchQuery rather than a copy.
	 */
	fun getFilter(): DownloadFilter = DownloadFilter { passesFilter(it) }

	fun fetchAllInfoAndPieces() = repository.getAllInfoAndPiecesSingle()

	fun observeSortPreference() = repository.getSortPreference().observe()

	fun observeInfoAndPieces() = repository.observeAllInfoAndPieces()


	fun observeTotalDownloads() = repository.observerTotalNoOfDownloads()

	fun deleteAll() {
		viewModelScope.launch(Dispatchers.IO) {
			// Passes true for deleteFiles, unlike deleteFile, where the caller chooses.
			deleteInfos(repository.getAllInfos(), true)
		}
	}


	fun deleteFile(info: DownloadInfo?, deleteFiles: Boolean) = viewModelScope.launch(Dispatchers.IO) {
		Timber.d("DownloadsViewModel: Single file is being deleted")

		// The RTMP process is cancelled only for status 182; a null info is still forwarded to
		// deleteDownloads.
		if (info != null && info.statusCode == 182) {
			VideoDownloaderWrapper.getInstance(getApplication())?.cancelRtmpProcess(info)
		}
		downloadManager.deleteDownloads(deleteFiles, info)
	}

	fun deleteInfos(list: List<DownloadInfo>?, deleteFiles: Boolean) {
		// A null list does nothing; the spread turns the list into deleteDownloads' varargs.
		list?.let {
			downloadManager.deleteDownloads(deleteFiles, *it.toTypedArray())
		}

	}

	fun resumeDownload(info: DownloadInfo) = viewModelScope.launch(Dispatchers.IO) {
		// The new status is stored before the process is cancelled and matching files are removed.
		info.statusCode = 200
		repository.updateInfo(getApplication<Application>().applicationContext, info, false, false)

		VideoDownloaderWrapper.getInstance(getApplication())?.cancelRtmpProcess(info)

		deleteMatchingFiles(info, false)
	}

	/** Opens the finished download's file in an app that views its type. */
	fun openFile(info: DownloadInfo) {
		val context = getApplication<Application>()
		val uri = FileProvider.getUriForFile(context, context.packageName + ".files", File(info.dirPath.path, info.fileName))
		// FLAG_ACTIVITY_NEW_TASK is required because the application context, not an activity,
		// starts the viewer.
		context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, info.mimeType)
			.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK))
	}

	/** Pauses a running download, resumes a paused one. */
	fun handleUnfinishedDownload(info: DownloadInfo) {
		downloadManager.togglePause(info.id)
	}

	fun renameDownload(info: DownloadInfo) = viewModelScope.launch(Dispatchers.IO) {
		downloadManager.renameDownload(info.id)
	}


	fun clearSearch() {
		setSearchQuery(null)
	}

	fun setSearchQuery(query: String?) {
		searchQuery = query
		filterSubject.onNext(true)
	}

	private fun matchesQuery(infoAndPieces: InfoAndPieces): Boolean {
		if (TextUtils.isEmpty(searchQuery)) {
			return true
		}
		// Trims characters at or below space, so "  Cat " matches "my_cat.mp4"; a query of only
		// spaces trims to "" and matches every name.
		val query: String = searchQuery!!.lowercase(Locale.getDefault()).trim { it <= ' ' }
		return infoAndPieces.info.fileName.lowercase(Locale.getDefault()).contains(query)
	}

	fun sortBy(order: Int) {
		viewModelScope.launch(Dispatchers.IO) {
			repository.getSortPreference().update(order)
		}
	}

}
