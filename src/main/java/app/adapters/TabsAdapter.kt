/*
 * Shows one card per tab plus a trailing add card, so position tabs.size is always the add card.
 * The view type is the layout id itself: onCreateViewHolder inflates it directly and then uses it
 * to pick the holder class. Clicks go back through the single Listener set with setListener.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.web.SwipeableWebView
import com.solvobex.incognito.browser.R

/** The tabs of the tabs sheet, one card each, and a last card that opens a new tab. */
class TabsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface Listener {
        fun onTabSelected(position: Int)
        fun onTabClosed(position: Int)
        fun onNewTabClicked()
    }

    private var tabs: List<SwipeableWebView> = emptyList()
    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    @Suppress("NotifyDataSetChanged")
    fun submitTabs(tabs: List<SwipeableWebView>) {
        // Copied, so later changes to the caller's list reach the adapter only at the next submit.
        this.tabs = tabs.toList()
        notifyDataSetChanged()
    }

    /**
     * The extra 1 is the add card; with no tabs the list still shows that card.
     */
    override fun getItemCount() = tabs.size + 1

    override fun getItemViewType(position: Int) = if (position == tabs.size) R.layout.item_add_tab else R.layout.item_tab

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return if (viewType == R.layout.item_add_tab) AddTabViewHolder(view) else TabViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TabViewHolder) {
            val webView = tabs[position].customWebView.webView
            // A null title or about:blank shows the new-tab label instead.
            holder.title.text = webView.myTitle?.takeIf { it != "about:blank" } ?: holder.itemView.context.getString(R.string.new_tab)
            // The highlight follows TabManager's index at bind time, so it moves only when the
            // cards are rebound.
            holder.itemView.isSelected = position == app.download2.TabManager.selectedTabIndex
            // bindingAdapterPosition is read at click time, so a moved card reports where it is
            // now. A card being removed can report NO_POSITION (-1).
            holder.itemView.setOnClickListener { listener?.onTabSelected(holder.bindingAdapterPosition) }
            holder.close.setOnClickListener { listener?.onTabClosed(holder.bindingAdapterPosition) }
        } else {
            holder.itemView.setOnClickListener { listener?.onNewTabClicked() }
        }
    }

    class TabViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! fails at once if the inflated layout lacks the view.
         */
        val title: TextView = view.findViewById<TextView>(R.id.tab_title)!!
        val close: ImageButton = view.findViewById<ImageButton>(R.id.tab_close)!!
    }

    class AddTabViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
