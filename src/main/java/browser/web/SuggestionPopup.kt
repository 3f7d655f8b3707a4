/*
 * Watches the address bar's text. After each change it cancels the pending lookup and starts a new
 * one on the main thread. The lookup reads the bookmark list once on the IO dispatcher, keeps
 * entries whose url or title contains the text, and fills the adapter with their urls. The
 * remembered focus flag decides whether the list shows, so a result that arrives after focus is
 * lost stays hidden.
 */
package browser.web

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import com.solvobex.incognito.browser.MainActivity
import com.solvobex.incognito.browser.core.storage.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Suggestions under the address bar while it is focused: the bookmarked addresses that hold the
 * typed text. Picking one opens it.
 */
class SuggestionPopup(private val editText: EditText, private val listView: ListView) : TextWatcher {
    private val adapter = ArrayAdapter<String>(listView.context, android.R.layout.simple_list_item_1)
    private var query: Job? = null
    private var focused = false

    fun show() {
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ ->
            val url = adapter.getItem(position) ?: return@setOnItemClickListener
            setFocusState(false)
            (editText.context as MainActivity).routeUrl(url)
            editText.clearFocus()
        }
        editText.addTextChangedListener(this)
    }

    fun dismiss() {
        editText.removeTextChangedListener(this)
        listView.visibility = View.GONE
    }

    fun setFocusState(hasFocus: Boolean) {
        focused = hasFocus
        // Shown only when focused and holding at least one match; an empty result hides the list
        // even while focused.
        listView.visibility = if (hasFocus && !adapter.isEmpty) View.VISIBLE else View.GONE
    }

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString()?.trim().orEmpty()
        // Cancelling the older lookup keeps a slow earlier result from overwriting a newer one.
        query?.cancel()
        query = CoroutineScope(Dispatchers.Main).launch {
            // Blank text skips the database. Example: "WiKi" matches a bookmark whose url holds
            // "wiki", because contains is called with ignoreCase true.
            val matches = if (text.isEmpty()) emptyList() else withContext(Dispatchers.IO) {
                AppDatabase.getInstance(editText.context).bookmarkDao.getAll().first()
                    .filter { it.url.contains(text, true) || it.title.contains(text, true) }
                    .map { it.url }
            }
            adapter.clear()
            adapter.addAll(matches)
            setFocusState(focused)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
