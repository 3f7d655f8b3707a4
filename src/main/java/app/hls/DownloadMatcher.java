/*
 * Decides whether a download entity is already in a list of entities, or whether any entity in a
 * list has a given URL. isDuplicate stops at the first entity that matches by title prefix,
 * download URL or id, while containsUrl checks the URL alone. Both return false for an empty list.
 */
package app.hls;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import app.download3.DownloadEntity;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public abstract class DownloadMatcher {

    /**
     * Titles are compared only up to the first underscore, so "clip_1" and "clip_2" both reduce to
     * "clip" and count as duplicates. A title with no underscore is compared whole, and two null
     * titles also match.
     */
    public static final boolean isDuplicate(List list, DownloadEntity downloadEntity) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        Intrinsics.checkNotNullParameter(downloadEntity, "downloadEntity");
        Timber.Forest.d("Filename: " + downloadEntity.getTitle());
        boolean found = false;
        if (!(list instanceof Collection) || !list.isEmpty()) {
            Iterator it = list.iterator();
            while (true) {
                boolean idMatches = true;
                if (!it.hasNext()) {
                    break;
                }
                DownloadEntity other = (DownloadEntity) it.next();
                String otherName = other.getTitle();
                String name = downloadEntity.getTitle();
                if (otherName != null) {
                    otherName = StringsKt.substringBefore(otherName, "_", otherName);
                }
                if (name != null) {
                    name = StringsKt.substringBefore(name, "_", name);
                }
                if (Intrinsics.areEqual(otherName, name)) {
                    found = true;
                    break;
                }
                // When titles differ, a matching download URL or a matching id is enough. The loop
                // moves on only when an entity differs in all three.
                if (Intrinsics.areEqual(other.getDownloadUrl(), downloadEntity.getDownloadUrl())) {
                    found = true;
                    break;
                } else if (!Intrinsics.areEqual(other.getId(), downloadEntity.getId())) {
                    idMatches = false;
                    continue;
                }
                if (idMatches) {
                    found = true;
                    break;
                }
                continue;
            }
        }
        return found;
    }

    public static final boolean containsUrl(List list, String url) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        Intrinsics.checkNotNullParameter(url, "url");
        boolean found = false;
        if (!(list instanceof Collection) || !list.isEmpty()) {
            Iterator it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (Intrinsics.areEqual(((DownloadEntity) it.next()).getDownloadUrl(), url)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }
}
