package ixvaren;

import X5.m_2;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import K5.N_2;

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
    private com.google.firebase.crashlytics.a_2 crashlytics;
    private FirebaseAnalytics analytics;
    private boolean debug;
    private Set reasons;
    private String processFilter;

    public IxvaRenBuilder(Context context) {
        m_2.f(context, "context");
        this.context = context;
        // Defaults are a tick every 500 ms and a 4000 ms timeout. A main thread blocked throughout
        // is therefore reported on about the eighth tick.
        this.intervalMs = 500L;
        this.timeoutMs = 4000L;
        this.excludes = new String[]{"nativePollOnce"};
        this.policy = ANRPolicy.Default.INSTANCE;
        // Default reasons are the values 6 and 4, and the default processFilter is "all".
        this.reasons = N_2.e(new Integer[]{6, 4});
        this.processFilter = "all";
    }

    public final IxvaRen build() {
        return new IxvaRen(this.context, this.intervalMs, this.timeoutMs, this.excludes, this.policy, this.crashlytics, this.analytics, this.debug, this.reasons, this.processFilter);
    }

    public final IxvaRenBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public final IxvaRenBuilder setReasons(Set reasons) {
        m_2.f(reasons, "reasons");
        this.reasons = reasons;
        return this;
    }

    public final IxvaRenBuilder setAnalytics(FirebaseAnalytics analytics) {
        m_2.f(analytics, "analytics");
        this.analytics = analytics;
        return this;
    }

    public final IxvaRenBuilder setCrashlytics(com.google.firebase.crashlytics.a_2 crashlytics) {
        m_2.f(crashlytics, "crashlytics");
        this.crashlytics = crashlytics;
        return this;
    }

    public final IxvaRenBuilder setPolicy(ANRPolicy policy) {
        m_2.f(policy, "policy");
        this.policy = policy;
        return this;
    }

    public final IxvaRenBuilder setProcessFilter(String filter) {
        m_2.f(filter, "filter");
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

    public final IxvaRenBuilder setIntervalMs(long intervalMs) {
        this.intervalMs = intervalMs;
        return this;
    }
}
