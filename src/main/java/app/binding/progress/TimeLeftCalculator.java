/*
 * Divides the bytes still to come by the speed, using integer division. For example, total 1000,
 * current 400 and speed 200 give 3. If current is past total, the result is 0.
 */
package app.binding.progress;

/**
 * How long a download still takes at its present speed.
 */
public final class TimeLeftCalculator {
    private TimeLeftCalculator() {
    }

    /** Seconds left for the bytes still to come at speed bytes a second; -1 when unknown. */
    public static long estimate(long totalBytes, long currentBytes, long speed) {
        if (speed <= 0 || totalBytes <= 0) return -1;
        return Math.max(0, totalBytes - currentBytes) / speed;
    }
}
