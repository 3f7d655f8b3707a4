/*
 * Exception reporting that a thread was blocked. Its own stack trace is the blocked thread's
 * trace, and its cause carries a message naming the top method and the blocked time, plus the
 * first three frames.
 */
package com.solvobex.incognitobrowser.ixvaren;

import kotlin.collections.ArraysKt;

import java.util.List;

public final class IxvaRenException extends Exception {
    public IxvaRenException(long blockedMillis, StackTraceElement[] stackTrace) {
        setStackTrace(stackTrace);
        // The message uses the first frame's method name. For "draw" blocked 5000 ms it reads
        // "Method: draw was blocking main thread for at least 5000 ms". An empty trace makes
        // `first` throw `NoSuchElementException`.
        super.initCause(buildCause(stackTrace, "Method: " + ArraysKt.first(stackTrace).getMethodName() + " was blocking main thread for at least " + blockedMillis + " ms"));
    }

    private final Throwable buildCause(StackTraceElement[] stackTrace, String message) {
        Throwable cause = new Throwable(message);
        // `take` keeps at most three frames, fewer if the trace is shorter.
        List<StackTraceElement> topFrames = ArraysKt.take(stackTrace, 3);
        cause.setStackTrace(topFrames.toArray(new StackTraceElement[0]));
        return cause;
    }

    @Override // java.lang.Throwable, java.lang.Object
    public String toString() {
        String message;
        Throwable cause = getCause();
        // Prints as the cause's message when one is set, otherwise as the default `Throwable`
        // text.
        if (cause != null && (message = cause.getMessage()) != null) {
            return message;
        }
        return super.toString();
    }
}
