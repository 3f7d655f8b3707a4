package com.solvobex.incognito.browser.ui.helper;

import android.content.Context;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.instrumentation.file.SentryFileOutputStream;
import io.sentry.instrumentation.file.SentryFileReader;
import io.sentry.instrumentation.file.SentryFileWriter;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;

public class HostsDownloader implements Runnable {
    // The system property hosts.url, where set, points the download elsewhere (the tests set it to
    // a local server).
    private final String hostsUrl = System.getProperty("hosts.url", "https://raw.githubusercontent.com/StevenBlack/hosts/master/hosts");
    private DownloadCallback callback;
    private Context context;

    public HostsDownloader(Context context, DownloadCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    private void downloadAndFilterHosts() {
        // Buffer size of 5 KiB, used for both the buffered stream and the copy loop.
        int bufferSize = 5 * 1024;
        try {
            URL url = new URL(hostsUrl);
            Log.d("AdBlockerDownloader", "Download AdBlock hosts");
            URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // Read timeout 5 s, connect timeout 10 s; when either expires an exception is thrown
            // and reaches onFailed.
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(10000);
            InputStream inputStream = urlConnection.getInputStream();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, bufferSize);
            File temporary_file = new File(context.getDir("filesdir", Context.MODE_PRIVATE) + "/temp.txt");
            if (temporary_file.exists()) temporary_file.delete();

            temporary_file.createNewFile();
            FileOutputStream fileOutputStream = SentryFileOutputStream.Factory.create(new FileOutputStream(temporary_file), temporary_file);
            byte[] bufferByteArray = new byte[bufferSize];
            int bytesRead;

            //Whitelist
            InputStream whitelist_inputStream = context.getAssets().open("whitelisted_ads.txt");
            byte[] buffer = new byte[whitelist_inputStream.available()];
            whitelist_inputStream.read(buffer);
            whitelist_inputStream.close();
            String whitelist = new String(buffer);
            // Entries are compared with whole lines, so an entry must equal a hosts line exactly,
            // in lowercase, after the prefix is stripped.
            List<String> whiteList = Arrays.asList(whitelist.toLowerCase(java.util.Locale.getDefault()).split("\n"));

            // The raw download is copied byte for byte before any filtering, so the filter works
            // on a complete local copy.
            while ((bytesRead = bufferedInputStream.read(bufferByteArray)) != -1) {
                fileOutputStream.write(bufferByteArray, 0, bytesRead);
            }

            fileOutputStream.flush();
            fileOutputStream.close();
            bufferedInputStream.close();

            // Now read the hosts file, strip the 0.0.0.0 prefix and drop whitelisted hosts
            Reader input = new SentryFileReader(temporary_file);
            BufferedReader reader = new BufferedReader(input);

            File output_file = new File(context.getDir("filesdir", Context.MODE_PRIVATE) + "/hosts.txt");
            Writer output = new SentryFileWriter(output_file);

            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("0.0.0.0 ")) {
                    line = line.substring(8);
                }
                if (!whiteList.contains(line.toLowerCase())) {
                    output.write(line + "\n");
                }
            }
            input.close();
            output.close();
            // Delete the temporary file
            temporary_file.delete();
            // Called only after hosts.txt is closed, so a listener that reads it sees the complete
            // file.
            callback.onComplete();

        } catch (Exception e) {
            SentryLogcatAdapter.e("browser", "Error updating AdBlock hosts", e);
            // Any exception from the network, the asset or the file writes ends here instead of
            // onComplete.
            callback.onFailed(e);
        }
    }

    @Override
    public void run() {
        // Returns at once; hosts.txt is not yet updated when run() returns.
        new Thread(() -> downloadAndFilterHosts()).start();
    }
}
