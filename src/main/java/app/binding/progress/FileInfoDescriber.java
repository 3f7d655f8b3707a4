/*
 * Builds the status text for a download from its status code, byte counts and current speed. The
 * static describe delegates to one shared Describer, which has a private constructor. Two codes
 * return their own text early. The others pick a status word and fall through to a shared
 * downloaded, total and status format.
 */
package app.binding.progress;

import android.content.Context;
import android.text.format.Formatter;

import app.download3.DownloadInfo;
import com.solvobex.incognito.browser.R;

public abstract class FileInfoDescriber {
	public static final Describer instance = new Describer();

	public static String describe(Context c, DownloadInfo info, long speed) {
		return instance.describe(c, info, speed);
	}

	public static final class Describer {
		private Describer() {
		}

		// -1 means the size is unknown, -2 means no size is shown
		private String formatSize(DownloadInfo info, Context c) {
			if (info.totalBytes == -1L) {
				return c.getString(R.string.unknown);
			} else if (info.totalBytes == -2L) {
				return "";
			} else {
				return Formatter.formatFileSize(c, info.totalBytes);
			}
		}

		public String describe(Context c, DownloadInfo info, long speed) {
			// The estimate is computed for every status but used only in the 192 branch, where -1
			// is shown as "∞".
			var overallTimeLeft = TimeLeftCalculator.estimate(info.totalBytes, info.downloadedBytes, speed);

			final String statusText;

			switch (info.statusCode) {
				case 182:
					// Only a positive total shows the file size; otherwise the text is empty.
					if (info.totalBytes > 0) {
						return Formatter.formatFileSize(c, info.getFileSize());
					}
					return "";
				case 192:
					// Stream types and a zero speed get the shorter text with downloaded and total
					// size only. Other cases also get time left and speed.
					if (MimeTypes.isStream(info.mimeType) || speed == 0) {
						return String.format(
								c.getString(R.string.downloading),
								Formatter.formatFileSize(c, info.downloadedBytes),
								formatSize(info, c));
					} else {
						return String.format(
								c.getString(R.string.downloading2),
								Formatter.formatFileSize(c, info.downloadedBytes),
								formatSize(info, c),
								overallTimeLeft == -1L
										? "∞" : DurationFormatter.formatDuration(c, overallTimeLeft),
								Formatter.formatFileSize(c, speed));
					}

				case 190:
					statusText = c.getString(R.string.waiting);
					break;
				case 193:
					statusText = c.getString(R.string.paused);
					break;
				case 194:
					statusText = c.getString(R.string.failed);
					break;
				case 195:
					statusText = c.getString(R.string.removing);
					break;
				case 197:
					statusText = c.getString(R.string.removed);
					break;
				case 198:
					statusText = c.getString(R.string.canceling);
					break;
				// Unlisted codes give an empty status word but still get the downloaded and total
				// sizes.
				default:
					statusText = "";
			}

			String downloaded = Formatter.formatFileSize(c, info.downloadedBytes);
			String total = formatSize(info, c);
			return String.format(
					c.getString(R.string.statusAndSize),
					downloaded, total, statusText);
		}
	}
}
