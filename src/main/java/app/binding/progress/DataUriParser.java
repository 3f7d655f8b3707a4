/*
 * Splits a data URI into a file name, built from its media type, and a Base64-decoded payload. All
 * parsing happens once, in the constructor, and the getters return the stored results.
 */
package app.binding.progress;

import android.util.Base64;
import android.util.Log;
import android.webkit.MimeTypeMap;

public final class DataUriParser {
	private static final String TAG = "DataURIParser";

	private String fileName;
	
	private byte[] data;

	public DataUriParser(String uri) {
		// Everything after the first comma is the payload. For "data:image/png;base64,AAAA", the
		// type is "image/png", the category is "image" and the name becomes "image.png".
		var data = uri.substring(uri.indexOf(",") + 1);
		Log.d(TAG, "data: " + data);
		var mimeType = uri.substring(uri.indexOf(":") + 1, uri.indexOf(";"));
		Log.d(TAG, "mimeType: " + mimeType);
		var fileType = uri.substring(uri.indexOf(":") + 1, uri.indexOf("/"));
		Log.d(TAG, "fileType: " + fileType);
		var suffix = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
		Log.d(TAG, "suffix: " + suffix);

		fileName = fileType + "." + suffix;
		Log.d(TAG, "fileName: " + fileName);

		this.data = Base64.decode(data, Base64.DEFAULT);
		Log.d(TAG, "imageData: " + this.data);
	}

	public String getFileName() {
		return fileName;
	}

	public byte[] getData() {
		return data;
	}

	public int getDataSize() {
		return data.length;
	}

}
