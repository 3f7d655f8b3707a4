/*
 * Tracks the saved bookmarks and whether the page being shown is one of them. Database work runs
 * in viewModelScope on the IO dispatcher. updateUrl records the page and posts its status. Each
 * later change to the bookmark list recomputes the status for that page. status merges both
 * inputs, and messages carries a short-lived string resource id after a toggle.
 */
package app.download

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.attrs.AnalyticsLogger
import app.bookmarks.Bookmark
import app.bookmarks.BookmarkStatus
import app.web.UrlUtilsKt
import com.solvobex.incognito.browser.R
import com.solvobex.incognito.browser.core.storage.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BookmarkViewModel(private val database: AppDatabase) : ViewModel() {
    /**
     * isBookmarked reads the last list this LiveData delivered; before the first delivery its
     * value is null and every URL counts as not bookmarked.
     */
    val bookmarks: LiveData<List<Bookmark>> = database.bookmarkDao.getAll().asLiveData()

    private val bookmarkStatus = MutableLiveData<BookmarkStatus>()
    val status = MediatorLiveData<BookmarkStatus>().apply {
        // Both sources pass through setStatusIfChanged, so observers are not notified when the
        // status stays the same; mediator callbacks run on the main thread, where setting value is
        // allowed.
        addSource(bookmarkStatus, ::setStatusIfChanged)
        addSource(bookmarks, ::refreshStatus)
    }

    private val messageData = MutableLiveData<Int?>()
    val messages: LiveData<Int?> = messageData

    private var currentUrl: String? = null

    fun toggleBookmark(bookmarkEntity: Bookmark, updateMessage: Boolean = true) =
        viewModelScope.launch(Dispatchers.IO) {
            // The add-or-remove decision uses the cached list rather than a fresh query.
            if (!isBookmarked(bookmarkEntity.url)) {
                addBookmark(bookmarkEntity)
                if (updateMessage) {
                    messageData.postValue(R.string.bookmark_message_added)
                    // The id is reset to null after 100 ms so an observer attaching later does not
                    // receive the old message.
                    delay(100)
                    messageData.postValue(null)
                }
            } else {
                removeBookmark(bookmarkEntity)
                if (updateMessage) {
                    messageData.postValue(R.string.bookmark_message_removed)
                    delay(100)
                    messageData.postValue(null)
                }
            }
        }

    fun updateFavicon(url: String, favicon: Bitmap) = viewModelScope.launch(Dispatchers.IO) {
        // Only bookmarked URLs get a favicon stored; this check ignores a trailing slash.
        if (!isBookmarked(url)) return@launch
        database.bookmarkDao.updateFavicon(url, favicon)
    }

    fun updateUrl(url: String?) = viewModelScope.launch(Dispatchers.IO) {
        if (url == null) return@launch
        // Kept so refreshStatus can recompute the status when the bookmark list changes
        // afterwards.
        currentUrl = url
        bookmarkStatus.postValue(
            computeStatus(url)
        )
    }

    fun clearAllBookmarks() {
        viewModelScope.launch(Dispatchers.IO) { database.bookmarkDao.deleteAll() }
    }

    fun removeBookmarkAt(index: Int) = viewModelScope.launch(Dispatchers.IO) {
        val bookmarkPojos = bookmarks.value ?: return@launch
        val bookmarkEntity = bookmarkPojos[index]
        if (bookmarkEntity == null) return@launch
        removeBookmark(bookmarkEntity)
    }

    private suspend fun addBookmark(bookmark: Bookmark) {
        AnalyticsLogger.logEvent("bookmark_added")
        database.bookmarkDao.insert(bookmark)
    }

    private suspend fun removeBookmark(bookmark: Bookmark) {
        // The removal event is logged only after the delete returns, whereas addBookmark logs
        // before inserting.
        database.bookmarkDao.delete(bookmark)
        AnalyticsLogger.logEvent("bookmark_removed")
    }

    private fun computeStatus(url: String): BookmarkStatus {
        return when {
            // Blank or about:blank pages yield HOME_PAGE before any list lookup.
            UrlUtilsKt.isBlankOrAboutBlank(url) -> BookmarkStatus.HOME_PAGE
            isBookmarked(url) -> BookmarkStatus.ADDED
            else -> BookmarkStatus.NOT_ADDED
        }
    }

    private fun isBookmarked(url: String): Boolean {
        if (UrlUtilsKt.isBlankOrAboutBlank(url)) return false

        // URLs are compared without a trailing slash
        val bookmarkPojos = bookmarks.value.orEmpty()
        return bookmarkPojos.any { bookmark ->
            bookmark.url.removeSuffix("/") == url.removeSuffix("/")
        }
    }

    private fun setStatusIfChanged(newStatus: BookmarkStatus) {
        if (status.value != newStatus) {
            status.value = newStatus
        }
    }

    private fun refreshStatus(bookmarkPojos: List<Bookmark>) {
        // Before the first non-null updateUrl there is no page to rate, so list changes leave
        // status untouched.
        val url = currentUrl ?: return
        val newStatus = computeStatus(url)
        setStatusIfChanged(newStatus)
    }
}
