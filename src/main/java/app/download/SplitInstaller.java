/*
 * Creates one SplitInstallManager from the application and keeps it for three calls on the
 * video_downloader module: reading the installed set, registering a state listener, and requesting
 * the install. Add a listener before calling install, so no state update from that request is
 * missed.
 */
package app.download;

import android.app.Application;

import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps the Play split-install manager for the module video_downloader. isInstalled and install
 * must use the same module name.
 */
public final class SplitInstaller {
    private final SplitInstallManager manager;

 public SplitInstaller(Application application) {
        // Rejects a null application with an exception, as a Kotlin non-null parameter would.
        Intrinsics.checkNotNullParameter(application, "application");
        SplitInstallManager created = SplitInstallManagerFactory.create(application);
        Intrinsics.checkNotNullExpressionValue(created, "create(...)");
        this.manager = created;
    }

    public final boolean isInstalled() {
        // Reads the installed set again on each call; nothing is cached here.
        return manager.getInstalledModules().contains("video_downloader");
    }

    public final void addListener(SplitInstallStateUpdatedListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.manager.registerListener(listener);
    }

    /**
     * startInstall only starts the request and its returned task is not kept, so progress and
     * failure reach callers only through listeners added with addListener.
     */
    public final void install() {
        SplitInstallRequest request = SplitInstallRequest.newBuilder().addModule("video_downloader").build();
        Intrinsics.checkNotNullExpressionValue(request, "build(...)");
        this.manager.startInstall(request);
    }
}
