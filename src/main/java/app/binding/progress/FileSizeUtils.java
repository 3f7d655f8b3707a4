/*
 * Formats byte counts for text views and input layouts, showing a localized unknown label for
 * negative sizes. It also sets a file-type icon on an input layout from a MIME type or a file
 * name.
 */
package app.binding.progress;

import android.content.Context;
import android.text.format.Formatter;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.solvobex.incognito.browser.R;

public abstract class FileSizeUtils {
	public static void setSizeText(TextView view, long size, String ns) {
		var text = formatFileSize(view.getContext(), size);
		// The optional pattern wraps the formatted size, so "Size: %s" yields "Size: " followed by
		// the size.
		if (ns != null) text = String.format(ns, text);
		view.setText(text);
	}
	
	public static String formatFileSize(Context context, long size) {
		return size >= 0 ?
				Formatter.formatFileSize(context, size) : context.getString(R.string.unknown);
	}

	public static void setSuffixSize(TextInputLayout layout, long size) {
		final var context = layout.getContext();
		// Zero and negative sizes clear the suffix instead of showing zero bytes or the unknown
		// label.
		if (size <= 0) {
			layout.setSuffixText("");
			return;
		}
		layout.setSuffixText("(" + formatFileSize(context, size) + ")");
	}
	
	public static void setStartIconForFile(TextInputLayout layout, String name, String mimeType) {
		// With neither a name nor a type, the icon is removed.
		if ((name == null || name.isEmpty()) && (mimeType == null || mimeType.isEmpty())) {
			layout.setStartIconDrawable(null);
			return;
		}

		// the mime type wins; the file name is only consulted when it gives no specific type
		var type = MimeTypes.getFileType(mimeType);
		if (type == MimeIcons.FileType.OTHER) type = MimeIcons.getFileTypeFromName(name);
		layout.setStartIconDrawable(MimeIcons.getIcon(type));
	}
}
