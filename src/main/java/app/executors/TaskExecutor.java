package app.executors;

import kotlinx.coroutines.CoroutineDispatcher;

import java.util.concurrent.Executor;

/**
 * Supplies a main-thread executor, a background executor and a coroutine dispatcher.
 */
public interface TaskExecutor {
    CoroutineDispatcher getDispatcher();

    Executor getMainExecutor();

    void executeOnBackground(Runnable task);

    ThreadAwareExecutor getBackgroundExecutor();
}
