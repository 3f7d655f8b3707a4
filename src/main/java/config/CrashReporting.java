/*
 * Compile-time switch read through isEnabled; the constant makes it return true every time.
 */
package config;

/**
 * Build switch for crash reporting and monitoring (Sentry): on in this build; Sentry itself stays
 * off while the manifest gives it no DSN.
 */
public final class CrashReporting {
    private static final boolean ENABLED = true;

    private CrashReporting() {
    }

    public static boolean isEnabled() {
        return ENABLED;
    }
}
