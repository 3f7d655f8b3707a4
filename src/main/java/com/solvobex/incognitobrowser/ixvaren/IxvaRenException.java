package com.solvobex.incognitobrowser.ixvaren;

import kotlin.collections.ArraysKt;

import java.util.List;

public final class IxvaRenException extends Exception {
    /**
     * stackTrace must not be empty, since first throws on an empty array. The message reads, for
     * example, "Method: run was blocking main thread for at least 5000 ms".
     */
    public IxvaRenException(long j, StackTraceElement[] stackTrace) {
        setStackTrace(stackTrace);
        super.initCause(buildCause(stackTrace, "Method: " + ArraysKt.first(stackTrace).getMethodName() + " was blocking main thread for at least " + j + " ms"));
    }

    private final Throwable buildCause(StackTraceElement[] stackTraceElementArr, String str) {
        Throwable th = new Throwable(str);
        // The cause keeps only the top three frames.
        List<StackTraceElement> rawStackTraceCause = ArraysKt.take(stackTraceElementArr, 3);
        th.setStackTrace((StackTraceElement[]) rawStackTraceCause.toArray(new StackTraceElement[0]));
        return th;
    }

    @Override // java.lang.Throwable, java.lang.Object
    public String toString() {
        String message;
        Throwable cause = getCause();
        if (cause != null && (message = cause.getMessage()) != null) {
            return message;
        }
        String obj = super.toString();
        return obj;
    }
}
