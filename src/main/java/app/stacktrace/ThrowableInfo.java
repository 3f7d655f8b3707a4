/*
 * Immutable snapshot of a throwable and its chain of causes: each node keeps the localized
 * message, the class name, the filtered stack trace and the node for its cause.
 */
package app.stacktrace;

import java.util.Stack;

public class ThrowableInfo {
    public final String message;
    public final String className;
    public final StackTraceElement[] stackTrace;
    public final ThrowableInfo cause;

    private ThrowableInfo(String message, String className, StackTraceElement[] stackTrace,
                          ThrowableInfo cause) {
        this.message = message;
        this.className = className;
        this.stackTrace = stackTrace;
        this.cause = cause;
    }

    /**
     * Pushes the chain outermost first, then pops from the root cause, so every node is built with
     * its finished cause; returns the outermost node, or null for a null throwable.
     */
    public static ThrowableInfo fromThrowable(Throwable throwable, StackTraceFilter filter) {
        final Stack<Throwable> stack = new Stack<>();
        while (throwable != null) {
            stack.push(throwable);
            throwable = throwable.getCause();
        }
        ThrowableInfo current = null;
        while (!stack.isEmpty()) {
            throwable = stack.pop();
            current = new ThrowableInfo(
                    throwable.getLocalizedMessage(),
                    throwable.getClass().getName(),
                    filter.filter(throwable.getStackTrace()),
                    current);
        }
        return current;
    }
}
