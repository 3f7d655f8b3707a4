/*
 * Detects a stalled main thread. The constructor starts a monitor thread. Each intervalMs, that
 * thread adds the interval to elapsedMs, posts a task that zeroes state and elapsedMs on the main
 * looper, and sleeps. If a check finds elapsedMs at or past timeoutMs while state is still 1, no
 * posted reset has run, and the main thread's current stack goes to reportStackTrace. state and
 * elapsedMs are volatile because both threads write them.
 */
package ixvaren;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solvobex.incognitobrowser.ixvaren.IxvaRenException;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;

import timber.log.Timber;

public final class IxvaRen {

    public static final Companion Companion = new Companion(null);
    private final MonitorThread monitorThread;
    /**
     * 0 means the main thread has reset it since the last check; the monitor sets it to 1 after
     * each check, so 1 at the next check means no reset ran in between.
     */
    private volatile int state;
    private volatile long elapsedMs;
    private Handler mainHandler;
    private final long intervalMs;
    private String lastReport;
    private String lastReportId;
    private Set reportedTraces;
    private final long timeoutMs;
    private final String[] excludes;
    private ANRPolicy policy;
    private com.google.firebase.crashlytics.FirebaseCrashlytics crashlytics;
    private FirebaseAnalytics analytics;

    private boolean debug;
    private Set reasonsToReport;
    private String processFilter;
    private final Context context;

    /**
     * crashlytics and analytics are the only reference parameters not checked for null. Building
     * the object starts monitoring at once.
     */
    public IxvaRen(Context context, long intervalMs, long timeoutMs, String[] excludes, ANRPolicy policy, com.google.firebase.crashlytics.FirebaseCrashlytics crashlytics, FirebaseAnalytics analytics, boolean debug, Set reasonsToReport, String processFilter) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(excludes, "excludes");
        Intrinsics.checkNotNullParameter(policy, "policy");
        Intrinsics.checkNotNullParameter(reasonsToReport, "reasonsToReport");
        Intrinsics.checkNotNullParameter(processFilter, "processFilter");
        this.context = context;
        this.intervalMs = intervalMs;
        this.timeoutMs = timeoutMs;
        this.excludes = excludes;
        this.policy = policy;
        this.crashlytics = crashlytics;
        this.analytics = analytics;
        this.debug = debug;
        this.reasonsToReport = reasonsToReport;
        this.processFilter = processFilter;
        this.lastReport = "";
        this.lastReportId = "";
        this.reportedTraces = new LinkedHashSet();
        this.monitorThread = new MonitorThread();
        this.monitorThread.start();
    }

    /**
     * Never returns normally. The Default policy throws an IxvaRenException carrying elapsedMs
     * and the stack, and any other policy throws NoWhenBranchMatchedException. Both leave through
     * rethrow.
     */
    public void reportStackTrace(StackTraceElement[] stackTrace) {
        try {
            Intrinsics.checkNotNullParameter(stackTrace, "stackTrace");
            IxvaRenException e = new IxvaRenException(this.elapsedMs, stackTrace);
            ANRPolicy currentPolicy = this.policy;
            if (currentPolicy instanceof ANRPolicy.Default) {
                throw e;
            }
            throw new NoWhenBranchMatchedException();
        } catch (Throwable thrown) {
            // Any throwable from the try, the policy's exception included, is passed on unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so even a checked exception leaves without being
        // wrapped.
        throw (T) thrown;
    }


    private final class MonitorThread extends Thread {
        public MonitorThread() {
            setName("IxvaRenImpl");
            // Runs inside the IxvaRen constructor, so mainHandler exists before run() can
            // start.
            IxvaRen.this.mainHandler = new Handler(Looper.getMainLooper());
        }

        /**
         * Runs on the main thread through the posted task, marking it responsive for this
         * interval.
         */
        private final void resetCounters(IxvaRen monitor) {
            Intrinsics.checkNotNullParameter(monitor, "this$0");
            monitor.state = 0;
            monitor.elapsedMs = 0L;
        }

        @Override
        public void run() {
            // The main thread resets the counters; if it does not get to it before the
            // timeout, its current stack trace is reported.
            while (!isInterrupted()) {
                // Counted before the sleep, so at the check elapsedMs already covers the interval
                // just waited.
                elapsedMs += intervalMs;
                // One task is posted per tick; a blocked main thread builds up a queue of them,
                // and the first one it runs zeroes both counters.
                mainHandler.post(() -> resetCounters(IxvaRen.this));
                try {
                    Thread.sleep(intervalMs);
                } catch (InterruptedException e) {
                    Timber.a.g(e.toString());
                    return;
                }

                // Example with 500 ms ticks and a 4000 ms timeout on a blocked main thread: the
                // first tick only arms state, and elapsedMs reaches 4000 on the eighth tick, when
                // the report is made.
                if (elapsedMs >= timeoutMs && state == 1) {
                    Looper mainLooper = Looper.getMainLooper();

                    StackTraceElement[] stackTrace = mainLooper.getThread().getStackTrace();
                    IxvaRen monitor = IxvaRen.this;
                    Intrinsics.checkNotNull(stackTrace);
                    monitor.reportStackTrace(stackTrace);
                    elapsedMs = 0L;
                }
                if (state == 0) {
                    state = 1;
                }
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
