/*
 * Re-encodes an image URL into a WebView response by loading it through Glide and compressing the
 * bitmap in memory. It also scales bitmaps by a factor.
 */
package app.binding.progress;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Locale;

public abstract class WebImageUtils {
	public static WebResourceResponse toWebResponse(String url, WebView webview) {
		try {
			var lowerUrl = url.toLowerCase(Locale.ROOT);
			// The format comes from the lowercased URL suffix, so "PHOTO.JPG" maps to JPEG. Any
			// other suffix returns null without loading.
			var compressFormat = lowerUrl.endsWith(".jpg") || lowerUrl.endsWith(".jpeg") ?
					Bitmap.CompressFormat.JPEG :
					lowerUrl.endsWith(".png") ?
							Bitmap.CompressFormat.PNG :
							lowerUrl.endsWith(".webp") ?
									Bitmap.CompressFormat.WEBP : null;
			if (null == compressFormat)
				return null;

			var futureBitmap = Glide.with(webview)
					.asBitmap()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.load(url).submit();
			// get() blocks the calling thread until the load finishes; a failure throws and
			// becomes null below.
			var bitmap = futureBitmap.get();
			var bos = new ByteArrayOutputStream();
			bitmap.compress(compressFormat, 100, bos);
			var bais = new ByteArrayInputStream(bos.toByteArray());
			return new WebResourceResponse(
					"image/" + compressFormat.name().toLowerCase(Locale.ROOT), "UTF-8", bais);
		}
		catch (Exception e) {
			return null;
		}
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		// Sizes truncate toward zero, so a 100 by 50 bitmap at scale 0.5 becomes 50 by 25.
		int newWidth = (int) (bitmap.getWidth() * scale);
		int newHeight = (int) (bitmap.getHeight() * scale);
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}
}
