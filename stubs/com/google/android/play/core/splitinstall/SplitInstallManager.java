package com.google.android.play.core.splitinstall;

import java.util.Set;

/**
 * Stand-in for Play Feature Delivery's SplitInstallManager (a Play Store service): see
 * SplitInstallManagerFactory.
 */
public interface SplitInstallManager {
    Set<String> getInstalledModules();

    void registerListener(SplitInstallStateUpdatedListener listener);

    /**
     * startInstall returns nothing here, unlike Play's, which returns a Task of the session id.
     */
    void startInstall(SplitInstallRequest request);
}
