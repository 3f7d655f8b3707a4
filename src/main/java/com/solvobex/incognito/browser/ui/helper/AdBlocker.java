/*
 * Keeps a set of blocked host names loaded from hosts.txt in the app's private "filesdir"
 * directory and answers whether a URL's host is in it. Creating the instance refreshes the file
 * through HostsDownloader when it is missing, older than seven days or lacks a Date: line, and
 * loads the set on a background thread. A finished download clears the set and reloads it. The set
 * is static, so all instances and threads share it, and isAd returns false for every URL until a
 * load has finished.
 */
package com.solvobex.incognito.browser.ui.helper;

import android.content.Context;
import android.util.Log;
import android.webkit.WebResourceResponse;

import app.binding.progress.UrlUtils;

import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.instrumentation.file.SentryFileReader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class AdBlocker {

    private static final Set cachedHosts = new HashSet<>();
    // Filled and cleared on background threads while page loads look hosts up.
    private static final Set blockedHosts = Collections.synchronizedSet(new HashSet<>());
    /**
     * Age limit for isHostsOutdated; for example, a file last modified eight days ago falls before
     * now minus seven days and is refreshed.
     */
    private final int hostsMaxAgeDays = 7;
    private static AdBlocker instance = null;
    private Context context;

    public AdBlocker(Context context) {
        this.context = context;

        File file = new File(context.getDir("filesdir", Context.MODE_PRIVATE) + "/hosts.txt");
        if (!file.exists() || isHostsOutdated(file)) {
            Log.i("AdBlocker", "init: File does not exists or old");
            downloadHosts(context);
        } else {
            Log.i("AdBlocker", "AdBlocker: File is new, no need to update");
        }
        Log.i("AdBlocker", "AdBlocker: Constructor Hosts: " + blockedHosts.size());
        // Runs even while a download is starting, so an existing stale file is served until
        // onComplete reloads the new one. With no file at all the read fails, is logged, and the
        // set stays empty until then.
        if (blockedHosts.isEmpty()) {
            loadHostsAsync(context);
        }

    }

    private void downloadHosts(Context context) {
        HostsDownloader downloader = new HostsDownloader(context, new DownloadCallback() {
            @Override
            public void onComplete() {
                Log.i("AdBlocker", "onComplete: ");
                // Clearing first drops hosts the new file no longer lists; lookups see an empty or
                // partial set while the reload thread refills it.
                blockedHosts.clear();
                loadHostsAsync(context);
            }

            @Override
            public void onFailed(Exception e) {
                Log.i("AdBlocker", "onFailed: " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        });
        // run() only starts a worker thread, so the constructor returns before the download ends
        // and these callbacks arrive on that thread.
        downloader.run();
    }

    /**
     * Synchronized so that concurrent first calls build one instance; later calls ignore their
     * context argument.
     */
    public static synchronized AdBlocker getInstance(Context context) {
        if (instance == null) {
            instance = new AdBlocker(context);
        }
        return instance;
    }

    private boolean isHostsOutdated(File file) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -hostsMaxAgeDays);
        Date hostsDate = new Date(file.lastModified());
        // Also counts as outdated when getHostsDate finds no line containing Date:, whatever the
        // file's age.
        return hostsDate.before(cal.getTime()) || getHostsDate(context).equals("");
    }

    private static void readHostsFile(Context context) {
        try {
            File hostsFile = new File(context.getDir("filesdir", Context.MODE_PRIVATE) + "/hosts.txt");
            Reader reader = new SentryFileReader(hostsFile);
            BufferedReader bufferedReader = new BufferedReader(reader);

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Comment lines are skipped. Every other line is stored whole and lowercased, so
                // it matches only when the line is exactly a host name, as HostsDownloader writes
                // them after stripping the address prefix.
                if (line.startsWith("#")) {
                    continue;
                }
                blockedHosts.add(line.toLowerCase(Locale.getDefault()));
            }
            reader.close();
            Log.i("AdBlocker", "loadHosts: host size after loading: " + blockedHosts.size());
        } catch (IOException e) {
            SentryLogcatAdapter.e("AdBlocker", "Error loading adBlockHosts", e);
        }
    }

    private void loadHostsAsync(Context context) {
        Log.i("AdBlocker", "loadHosts: Loading Host");
        new Thread(() -> {
            readHostsFile(context);
        }).start();
    }

    public String getHostsDate(Context context) {
        String hostsDate = "";
        File hostsFile = new File(context.getDir("filesdir", Context.MODE_PRIVATE) + "/hosts.txt");
        if (hostsFile.exists()) {
            try {
                Reader reader = new SentryFileReader(hostsFile);
                BufferedReader bufferedReader = new BufferedReader(reader);

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    if (line.contains("Date:")) {
                        // substring(2) drops the first two characters, so a line "# Date: X"
                        // yields "hosts.txt Date: X".
                        hostsDate = "hosts.txt " + line.substring(2);
                        reader.close();
                        break;
                    }
                }
                reader.close();
            } catch (IOException e) {
                SentryLogcatAdapter.e("browser", "Error getting hosts date", e);
            }
        }
        return hostsDate;
    }

    public boolean isAd(String url) {
        try {
            String host = UrlUtils.extractHost(url);
            String lowerCaseHost = host.toLowerCase(Locale.getDefault());
            // Exact match only: with "ads.example.com" listed, "cdn.ads.example.com" is not an ad.
            boolean is_ad = blockedHosts.contains(lowerCaseHost);
            if (is_ad) {
                Log.i("AdBlocker", "isAd: " + url);
            }
            return is_ad;
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * A zero-length text/plain body, which a WebView client can return in place of a blocked
     * resource.
     */
    public static WebResourceResponse emptyResponse() {
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
    }

}
