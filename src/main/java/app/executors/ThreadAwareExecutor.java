/*
 * An Executor with one added boolean query, isOnExecutorThread.
 */
package app.executors;

import java.util.concurrent.Executor;

public interface ThreadAwareExecutor extends Executor {
    boolean isOnExecutorThread();
}
