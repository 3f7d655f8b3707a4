/*
 * Runs a task on the background executor that the given TaskExecutor supplies.
 */
package app.executors;

public abstract class TaskExecutors {
    public static void executeOnBackground(TaskExecutor taskExecutor, Runnable task) {
        taskExecutor.getBackgroundExecutor().execute(task);
    }
}
