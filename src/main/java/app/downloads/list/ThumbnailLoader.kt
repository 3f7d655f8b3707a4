package app.downloads.list

import android.view.View
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import app.attrs.FileUtils
import app.binding.progress.MimeIcons
import app.binding.progress.MimeIcons.Category
import app.binding.progress.MimeTypes
import app.download3.DownloadInfo
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import n2.h_2

abstract class ThumbnailLoader {

    companion object {

        @JvmStatic
        fun load(view: View, downloadInfo: DownloadInfo) {
            // Views may only be touched on the main thread. Each call starts its own scope, so the
            // work is not cancelled along with the view.
            CoroutineScope(Dispatchers.Main).launch { 
                val context = view.context
                // Callers must pass an ImageView. Any other view throws ClassCastException inside
                // the launched coroutine.
                val imageView = view as ImageView
                val category = MimeTypes.getCategory(downloadInfo.mimeType)
                val iconRes = MimeIcons.getIconRes(category)
    
                when (category) {
                    Category.VIDEO -> {
                        // Without a thumbnail, a frame of the local file is shown
                        if (downloadInfo.thumbnail.isNullOrEmpty()) {
                            // When no local file is found, nothing is loaded and the view keeps
                            // its previous image.
                            FileUtils.getFile(downloadInfo, context)?.let { file ->
                                Glide.with(context).load(file)
                                    .a(h_2().g(1000L))
                                    .a0(R.drawable.ic_video_24)
                                    .into(imageView)
                            }
                        } 
                        else Glide.with(context).load(downloadInfo.thumbnail).into(imageView)
                    }
                    Category.IMAGE -> {
                        Glide.with(context)
                            .load(FileUtils.getFile(downloadInfo, context))
                            .Y(200)
                            .into(imageView)
                    }
                    else -> {
                        // CENTER shows the icon at its own size instead of scaling it to the view.
                        imageView.scaleType = ScaleType.CENTER
                        imageView.setImageResource(iconRes)
                    }
                }
            }
        }

    }

}
