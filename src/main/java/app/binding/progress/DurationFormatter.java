/*
 * Turns a count of seconds into localized text. It splits the count into days, hours, minutes and
 * seconds, then picks one of four resource format strings by the largest nonzero unit. The formats
 * are reloaded from the context on every call, into static fields set under a lock. A caller may
 * pass a builder to reuse.
 */
package app.binding.progress;

import android.content.Context;

import com.solvobex.incognito.browser.R;

import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

public abstract class DurationFormatter {
	/**
	 * The value is a count of seconds.
	 */
	public static String formatDuration(Context context, long seconds) {
		return formatDurationInto(context, null, seconds);
	}

	public static String formatDurationInto(Context context,
											 StringBuilder elapsedStringBuilder,
											 long elapsedSeconds) {
		long secondsPerDay = 86400;
		final long days;
		if (elapsedSeconds >= secondsPerDay) {
			days = elapsedSeconds / secondsPerDay;
			elapsedSeconds -= secondsPerDay * days;
		} else {
			days = 0;
		}

		final long hours;
		if (elapsedSeconds >= 3600) {
			hours = elapsedSeconds / 3600;
			elapsedSeconds -= 3600 * hours;
		}
		else hours = 0;

		final long minutes;
		if (elapsedSeconds >= 60) {
			minutes = elapsedSeconds / 60;
			elapsedSeconds -= minutes * 60;
		}
		else
			minutes = 0;

		final long seconds = elapsedSeconds;

		// A passed builder is cleared first, so none of its earlier text reaches the result.
		StringBuilder sb = elapsedStringBuilder;
		if (elapsedStringBuilder == null) {
			sb = new StringBuilder(8);
		} else {
			sb.setLength(0);
		}
		final var formatter = new Formatter(sb, Locale.getDefault());

		loadFormats(context);

		// Only the top units are shown. For example, 90061 seconds splits into 1 day, 1 hour, 1
		// minute and 1 second, and the day format gets 1, 1, 1, dropping the second. Under 60
		// seconds, only the seconds format is used.
		return (days > 0 ? formatter.format(daysFormat, days, hours, minutes) :
				(hours > 0 ? formatter.format(hoursFormat, hours, minutes, seconds) :
						(minutes > 0 ? formatter.format(minutesFormat, minutes, seconds) :
								formatter.format(secondsFormat, seconds))))
				.toString();
	}

	private static String secondsFormat, minutesFormat, hoursFormat, daysFormat;

	private static ReentrantLock formatLock = new ReentrantLock();

	private static void loadFormats(Context context) {
		formatLock.lock();
		try {
			secondsFormat = context.getString(R.string.durationSeconds);
			minutesFormat = context.getString(R.string.durationMinutes);
			hoursFormat = context.getString(R.string.durationHours);
			daysFormat = context.getString(R.string.durationDays);
		}
		finally {
			formatLock.unlock();
		}
	}
	
}
