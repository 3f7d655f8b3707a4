package app.hls;

import X5.m_2;

import g6.l_2;

import app.download3.DownloadEntity;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public abstract class DownloadMatcher {

    /**
     * An entry counts as a duplicate when any one of these matches: the file name after "_"
     * trimming, the URL, or the id. Checks run in that order, and the first match ends the scan.
     */
    public static final boolean isDuplicate(List list, DownloadEntity downloadEntity) {
        m_2.f(list, "<this>");
        m_2.f(downloadEntity, "downloadEntity");
        Timber.a_2 logger = Timber.a;
        logger.g("Filename: " + downloadEntity.getFileName());
        boolean found = false;
        // An empty list returns false without iterating.
        if (!(list instanceof Collection) || !list.isEmpty()) {
            Iterator it = list.iterator();
            while (true) {
                boolean idMatches = true;
                if (!it.hasNext()) {
                    break;
                }
                DownloadEntity other = (DownloadEntity) it.next();
                String otherName = other.getFileName();
                String name = downloadEntity.getFileName();
                if (otherName != null) {
                    otherName = l_2.D0(otherName, "_", null, 2, null);
                }
                if (name != null) {
                    name = l_2.D0(name, "_", null, 2, null);
                }
                if (m_2.a(otherName, name)) {
                    found = true;
                    break;
                }
                if (m_2.a(other.getUrl(), downloadEntity.getUrl())) {
                    found = true;
                    break;
                } else if (!m_2.a(other.getId(), downloadEntity.getId())) {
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

    /**
     * True only if some entry's URL equals url exactly.
     */
    public static final boolean containsUrl(List list, String url) {
        m_2.f(list, "<this>");
        m_2.f(url, "url");
        boolean found = false;
        if (!(list instanceof Collection) || !list.isEmpty()) {
            Iterator it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (m_2.a(((DownloadEntity) it.next()).getUrl(), url)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }
}
