/*
 * Shows a dialog whose RecyclerView lists every engine from SearchEngineFactory. Tapping one
 * stores it as the default through AppPreferences, passes it to the callback and dismisses the
 * dialog. The dialog is kept in a field so callers can reach it after show() returns.
 */
package picker

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.settings.SearchEngine
import app.ui.lists.SearchEngineAdapter
import com.solvobex.incognito.browser.R
import com.solvobex.incognito.browser.ui.helper.AppPreferences
import com.solvobex.incognito.browser.ui.helper.SearchEngineFactory

/** Lists the search engines; the one picked is stored as the default and handed back. */
class SearchEnginePicker(private val activity: Activity) {
    /**
     * Holds the dialog from the latest show() call. It is null until the first call and is never
     * cleared, so it still points at a dialog that has been dismissed.
     */
    var dialog: AlertDialog? = null
        private set

    @Suppress("UNCHECKED_CAST")
    fun show(onPicked: (SearchEngine) -> Unit) {
        val adapter = SearchEngineAdapter(SearchEngineFactory().allEngines)
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        val shown = AlertDialog.Builder(activity).setTitle(R.string.search_engine).setView(list).show()
        dialog = shown
        // The listener is set after show(), so it can close the dialog it belongs to. The default
        // is stored before onPicked runs.
        adapter.setListener { engine, _ ->
            AppPreferences.setDefaultSearchEngine(engine)
            onPicked(engine)
            shown.dismiss()
        }
    }
}
