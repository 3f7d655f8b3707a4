package com.google.android.play.core.splitinstall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Play Feature Delivery (a Play Store service that can't be had here). A manager
 * reports no module installed; startInstall runs an install of the requested modules: its
 * listeners get, on the main thread, DOWNLOADING (half, then all of MODULE_SIZE bytes),
 * DOWNLOADED, INSTALLING and INSTALLED, and the modules count as installed from then on.
 * The setting ERROR_PROPERTY (a system property holding an error code, read when the install
 * runs) makes the install fail instead: DOWNLOADING, then FAILED with that code.
 */
public final class SplitInstallManagerFactory {
    public static final long MODULE_SIZE = 4L * 1024 * 1024;
    public static final String ERROR_PROPERTY = "splitinstall.error";

    private SplitInstallManagerFactory() {
    }

    /**
     * The context is ignored here, unlike Play's factory, which uses it to reach the Play Store
     * service.
     */
    public static SplitInstallManager create(Context context) {
        return new SplitInstallManager() {
            private final Set<String> installed = new HashSet<>();
            private final List<SplitInstallStateUpdatedListener> listeners = new ArrayList<>();
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public synchronized Set<String> getInstalledModules() {
                return new HashSet<>(installed);
            }

            @Override
            public synchronized void registerListener(SplitInstallStateUpdatedListener listener) {
                listeners.add(listener);
            }

            @Override
            public synchronized void startInstall(SplitInstallRequest request) {
                handler.post(() -> install(request));
            }

            private synchronized void install(SplitInstallRequest request) {
                post(SplitInstallSessionStatus.DOWNLOADING, MODULE_SIZE / 2);
                String error = System.getProperty(ERROR_PROPERTY);
                if (error != null) {
                    post(SplitInstallSessionStatus.FAILED, Integer.parseInt(error), 0);
                    return;
                }
                post(SplitInstallSessionStatus.DOWNLOADING, MODULE_SIZE);
                post(SplitInstallSessionStatus.DOWNLOADED, MODULE_SIZE);
                post(SplitInstallSessionStatus.INSTALLING, MODULE_SIZE);
                handler.post(() -> {
                    synchronized (this) {
                        installed.addAll(request.getModuleNames());
                    }
                });
                post(SplitInstallSessionStatus.INSTALLED, MODULE_SIZE);
            }

            private void post(int status, long bytes) {
                post(status, SplitInstallErrorCode.NO_ERROR, bytes);
            }

            private void post(int status, int errorCode, long bytes) {
                SplitInstallSessionState state = new SplitInstallSessionState(
                        status, errorCode, bytes, MODULE_SIZE);
                handler.post(() -> {
                    List<SplitInstallStateUpdatedListener> current;
                    synchronized (this) {
                        current = new ArrayList<>(listeners);
                    }
                    for (SplitInstallStateUpdatedListener listener : current) {
                        listener.onStateUpdate(state);
                    }
                });
            }
        };
    }
}
