/*
 * Downloads an image on a new thread, decodes it, and posts the bitmap to the view's thread; any
 * failure is only logged.
 */
package com.movie.yqs.util

import android.graphics.BitmapFactory
import android.widget.ImageView
import java.net.URL
import kotlin.concurrent.thread
import log.Logger

object ImageUtil {
    fun loadImage(view: ImageView, url: String) = thread {
        try {
            val bitmap = URL(url).openStream().use(BitmapFactory::decodeStream)
            view.post { view.setImageBitmap(bitmap) }
        } catch (e: Exception) {
            Logger.d("ImageUtil", "loadImage $url: $e")
        }
    }
}
