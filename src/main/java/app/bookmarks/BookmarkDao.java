/*
 * Suspending data-access contract for bookmarks: an observable Flow of all rows, an insert that
 * yields a row id, single and bulk delete, and a favicon update by url.
 */
package app.bookmarks;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import android.graphics.Bitmap;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface BookmarkDao {
    Flow<List<Bookmark>> getAll();

    Object insert(Bookmark bookmark, Continuation<? super Long> continuation);

    Object delete(Bookmark bookmark, Continuation<? super Unit> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);

    Object updateFavicon(String url, Bitmap favicon, Continuation<? super Unit> continuation);
}
