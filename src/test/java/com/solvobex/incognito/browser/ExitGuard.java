/*
 * Installs a security manager when the JUnit run starts and removes it when the run ends, so only
 * exits made during the run are intercepted.
 */
package com.solvobex.incognito.browser;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import java.security.Permission;

/**
 * Test-run listener (surefire "listener"): while tests run, System.exit (which the app calls when
 * it is backgrounded) throws instead of ending the JVM, and its status is kept in the system
 * property app.exit.status. Java, not Kotlin: a security manager must not load classes itself.
 */
@SuppressWarnings("removal")
public class ExitGuard extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        System.setSecurityManager(new SecurityManager() {
            // Both checkPermission overloads allow everything, so exit is the only action refused.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // The status is stored before throwing, so a test can read it after the exception
                // unwinds the exiting code.
                System.setProperty("app.exit.status", String.valueOf(status));
                throw new SecurityException("System.exit(" + status + ") stopped by the test run");
            }
        });
    }

    @Override
    public void testRunFinished(Result result) {
        System.setSecurityManager(null);
    }
}
