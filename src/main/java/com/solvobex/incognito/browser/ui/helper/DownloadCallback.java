/*
 * Outcome of a hosts download: onComplete on success, otherwise onFailed with the error.
 */
package com.solvobex.incognito.browser.ui.helper;

public interface DownloadCallback {
    void onComplete();

    void onFailed(Exception e);
}
