/*
 * Gathers the settings for an IxvaRen and hands them to its constructor in build, which starts
 * monitoring at once. Defaults are a 500 ms interval, a 4000 ms timeout, the Default policy, the
 * exclusion "nativePollOnce", the reason set {6, 4} and the process filter "all".
 */
package ixvaren;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.collections.SetsKt;

import java.util.Set;

/**
 * Collects IxvaRen settings, and every setter returns this for chaining. crashlytics and
 * analytics stay null unless set.
 */
public final class IxvaRenBuilder {
    private long intervalMs;
    private long timeoutMs;
    private ANRPolicy policy;
    private Context context;
    private String[] excludes;
    private com.google.firebase.crashlytics.FirebaseCrashlytics crashlytics;
    private FirebaseAnalytics analytics;
    private boolean debug;
    private Set reasons;
    private String processFilter;

    public IxvaRenBuilder(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.intervalMs = 500L;
        this.timeoutMs = 4000L;
        this.excludes = new String[]{"nativePollOnce"};
        this.policy = ANRPolicy.Default.INSTANCE;
        this.reasons = SetsKt.setOf(new Integer[]{6, 4});
        this.processFilter = "all";
    }

    /**
     * Each call makes a new IxvaRen with its own monitor thread; the set and array held here are
     * passed by reference, not copied.
     */
    public final IxvaRen build() {
        return new IxvaRen(this.context, this.intervalMs, this.timeoutMs, this.excludes, this.policy, this.crashlytics, this.analytics, this.debug, this.reasons, this.processFilter);
    }

    public final IxvaRenBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * Replaces the default set as a whole rather than adding to it.
     */
    public final IxvaRenBuilder setReasons(Set reasons) {
        Intrinsics.checkNotNullParameter(reasons, "reasons");
        this.reasons = reasons;
        return this;
    }

    /**
     * Null is rejected; leaving analytics unset is how IxvaRen gets null.
     */
    public final IxvaRenBuilder setAnalytics(FirebaseAnalytics analytics) {
        Intrinsics.checkNotNullParameter(analytics, "analytics");
        this.analytics = analytics;
        return this;
    }

    /**
     * As with analytics, leaving crashlytics unset passes null on.
     */
    public final IxvaRenBuilder setCrashlytics(com.google.firebase.crashlytics.FirebaseCrashlytics crashlytics) {
        Intrinsics.checkNotNullParameter(crashlytics, "crashlytics");
        this.crashlytics = crashlytics;
        return this;
    }

    public final IxvaRenBuilder setPolicy(ANRPolicy policy) {
        Intrinsics.checkNotNullParameter(policy, "policy");
        this.policy = policy;
        return this;
    }

    public final IxvaRenBuilder setProcessFilter(String filter) {
        Intrinsics.checkNotNullParameter(filter, "filter");
        this.processFilter = filter;
        return this;
    }

    /**
     * No range check is made; the value reaches IxvaRen unchanged. A timeout below intervalMs
     * reports on the second tick without a reset.
     */
    public final IxvaRenBuilder setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    /**
     * Unchecked like the timeout, and the value is also the sleep time. A negative one makes
     * Thread.sleep throw IllegalArgumentException on the monitor thread. With 0, elapsedMs stays
     * at 0, so only a timeout of 0 or less can report.
     */
    public final IxvaRenBuilder setIntervalMs(long intervalMs) {
        this.intervalMs = intervalMs;
        return this;
    }
}
