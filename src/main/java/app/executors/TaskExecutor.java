package app.executors;

import i6.F_2;

import java.util.concurrent.Executor;

/**
 * Supplies a main-thread executor, a background executor and a scope.
 */
public interface TaskExecutor {
    F_2 getScope();

    Executor getMainExecutor();

    void executeOnBackground(Runnable task);

    ThreadAwareExecutor getBackgroundExecutor();
}
