package app.binding.progress;

import android.content.Context;

import com.solvobex.incognito.browser.R;

import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

public abstract class DurationFormatter {
	/**
	 * The value is a count of seconds despite the parameter names.
	 */
	public static String formatDuration(Context elapsedResources, long seconds) {
		return formatDurationInto(elapsedResources, null, seconds);
	}

	/**
	 * A supplied builder is cleared and reused, so its earlier contents are lost.
	 */
	public static String formatDurationInto(Context elapsedResources,
											 StringBuilder elapsedStringBuilder,
											 long elapsedRealtime) {
		long secondsPerDay = 86400;
		final long days;
		// Splits seconds into units, e.g. 90061 gives 1 day, 1 hour, 1 minute, 1 second.
		if (elapsedRealtime >= secondsPerDay) {
			days = elapsedRealtime / secondsPerDay;
			elapsedRealtime -= secondsPerDay * days;
		} else {
			days = 0;
		}

		final long hours;
		if (elapsedRealtime >= 3600) {
			hours = elapsedRealtime / 3600;
			elapsedRealtime -= 3600 * hours;
		}
		else hours = 0;

		final long minutes;
		if (elapsedRealtime >= 60) {
			minutes = elapsedRealtime / 60;
			elapsedRealtime -= minutes * 60;
		}
		else
			minutes = 0;

		final long seconds = elapsedRealtime;

		StringBuilder sb = elapsedStringBuilder;
		if (elapsedStringBuilder == null) {
			sb = new StringBuilder(8);
		} else {
			sb.setLength(0);
		}
		final var formatter = new Formatter(sb, Locale.getDefault());

		// Formats are reread on every call, so they follow the configuration of the Context
		// passed.
		loadFormats(elapsedResources);

		// The largest nonzero unit picks the format, and only that unit and the next one or two
		// are passed: 3725 gives the hours format with 1, 2, 5, while a day format never receives
		// seconds. Negative input reaches the seconds format unchanged.
		return (days > 0 ? formatter.format(daysFormat, days, hours, minutes) :
				(hours > 0 ? formatter.format(hoursFormat, hours, minutes, seconds) :
						(minutes > 0 ? formatter.format(minutesFormat, minutes, seconds) :
								formatter.format(secondsFormat, seconds))))
				.toString();
	}

	private static String secondsFormat, minutesFormat, hoursFormat, daysFormat;

	private static ReentrantLock formatLock = new ReentrantLock();

	private static void loadFormats(Context elapsedResources) {
		formatLock.lock();
		try {
			secondsFormat = elapsedResources.getString(R.string.durationSeconds);
			minutesFormat = elapsedResources.getString(R.string.durationMinutes);
			hoursFormat = elapsedResources.getString(R.string.durationHours);
			daysFormat = elapsedResources.getString(R.string.durationDays);
		}
		finally {
			formatLock.unlock();
		}
	}
	
}
