/*
 * Supplies the app's executors. Background tasks and the coroutine dispatcher share one
 * SerialExecutor, and main-thread tasks are posted to a Handler on the main looper.
 * executeOnBackground goes through TaskExecutors, which hands the task to getBackgroundExecutor.
 */
package app.executors;

import app.concurrent.SerialExecutor;

import android.os.Handler;
import android.os.Looper;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

import java.util.concurrent.Executor;

public class DefaultTaskExecutor implements TaskExecutor {
    private final SerialExecutor serialExecutor;
    private final CoroutineDispatcher dispatcher;
    final Handler mainHandler;
    private final Executor mainExecutor;

    /**
     * All background work is funneled through one SerialExecutor wrapping previousExecutor. The
     * dispatcher is built from that same instance.
     */
    public DefaultTaskExecutor(Executor previousExecutor) {
        super();
        SerialExecutor executor = new SerialExecutor(previousExecutor);
        this.serialExecutor = executor;
        this.dispatcher = ExecutorsKt.from(executor);
        // Bound to the main looper, so commands given to mainExecutor run on the main thread in
        // the order they were posted.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.mainExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                DefaultTaskExecutor.this.mainHandler.post(command);
            }
        };
    }

    @Override
    public CoroutineDispatcher getDispatcher() {
        return this.dispatcher;
    }

    @Override
    public Executor getMainExecutor() {
        return this.mainExecutor;
    }

    @Override
    public void executeOnBackground(Runnable task) {
        TaskExecutors.executeOnBackground(this, task);
    }

    @Override
    public SerialExecutor getBackgroundExecutor() {
        return this.serialExecutor;
    }
}
