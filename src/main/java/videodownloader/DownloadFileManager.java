package videodownloader;

import android.content.Context;

/**
 * The download engine of the app, one per process (App.workManagerInstance).
 */
public final class DownloadFileManager {
    private static volatile DownloadFileManager instance;

    private final Context appContext;

    private DownloadFileManager(Context appContext) {
        this.appContext = appContext;
    }

    public static DownloadFileManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadFileManager.class) {
                if (instance == null) {
                    instance = new DownloadFileManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
