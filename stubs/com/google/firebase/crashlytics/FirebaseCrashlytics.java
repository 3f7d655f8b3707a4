package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Firebase Crashlytics (not served): records the log lines, exceptions and custom
 * keys it is given.
 */
public final class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    private final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    private final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Object> customKeys = new ConcurrentHashMap<>();

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    /**
     * Held in memory only; nothing is sent.
     */
    public void log(String message) {
        logs.add(message);
    }

    public void recordException(Throwable throwable) {
        exceptions.add(throwable);
    }

    /**
     * Only int, String and boolean keys are taken here, while Crashlytics also takes long, float
     * and double.
     */
    public void setCustomKey(String key, int value) {
        customKeys.put(key, value);
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public void setCustomKey(String key, boolean value) {
        customKeys.put(key, value);
    }

    public List<String> getLogs() {
        return logs;
    }

    public List<Throwable> getExceptions() {
        return exceptions;
    }

    public Map<String, Object> getCustomKeys() {
        return customKeys;
    }
}
