/*
 * Position-to-item and item-to-position lookups that ItemKeyProvider uses to read the adapter's
 * list.
 */
package app.downloads.list;

public interface DownloadAdapterSource {
    Object getItemAt(int pos);
    int indexOfItem(Object item);
}
