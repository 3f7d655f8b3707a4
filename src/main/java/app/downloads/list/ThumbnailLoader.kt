/*
 * Fills a download row's image view with a preview picked from the download's MIME category.
 * Videos show their remote thumbnail or a frame of the local file, and images load the local file
 * downscaled. Every other category shows a centered icon. The work runs in a coroutine on the main
 * dispatcher, so the Glide and view calls happen on the UI thread.
 */
package app.downloads.list

import android.view.View
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import app.attrs.getFile
import app.binding.progress.MimeIcons
import app.binding.progress.MimeIcons.FileType
import app.binding.progress.MimeTypes
import app.download3.DownloadInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solvobex.incognito.browser.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class ThumbnailLoader {

    companion object {

        @JvmStatic
        fun load(view: View, downloadInfo: DownloadInfo?) {
            // The bindings pass null while their row has no model yet.
            if (downloadInfo == null) return
            // Each call starts a new coroutine and returns at once, and Glide finishes its loads
            // asynchronously after that.
            CoroutineScope(Dispatchers.Main).launch { 
                val context = view.context
                // The cast throws ClassCastException if the bound view is not an ImageView.
                val imageView = view as ImageView
                // The same category also picks the fallback icon used by the video and default
                // branches.
                val category = MimeTypes.getFileType(downloadInfo.mimeType)
                val iconRes = MimeIcons.getIcon(category)
    
                when (category) {
                    FileType.VIDEO -> {
                        // Without a thumbnail, a frame of the local file is shown
                        if (downloadInfo.thumbnailUrl.isNullOrEmpty()) {
                            // When no local file is found, the video icon replaces the view's
                            // previous image (and any load still pending for it).
                            downloadInfo.getFile(context)?.let { file ->
                                Glide.with(context).load(file)
                                    .apply(RequestOptions().frame(1000L))
                                    .placeholder(R.drawable.ic_video_24)
                                    .into(imageView)
                            } ?: Glide.with(context).load(iconRes).into(imageView)
                        } 
                        else Glide.with(context).load(downloadInfo.thumbnailUrl).into(imageView)
                    }
                    FileType.IMAGE -> {
                        // override(200) asks Glide to decode the image at 200×200, not full size.
                        Glide.with(context)
                            .load(downloadInfo.getFile(context))
                            .override(200)
                            .into(imageView)
                    }
                    else -> {
                        // CENTER draws the icon unscaled in the middle. The Glide branches never
                        // set scaleType.
                        imageView.scaleType = ScaleType.CENTER
                        imageView.setImageResource(iconRes)
                    }
                }
            }
        }

    }

}
