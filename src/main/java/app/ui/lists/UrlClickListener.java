/*
 * Callback that BookmarkAdapter invokes with a bookmark's URL when its row is tapped.
 */
package app.ui.lists;

public interface UrlClickListener {
  void onClick(String url);
}
