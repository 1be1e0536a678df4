// Stands in for Luban, the image-compression library (not served by Maven Central): scales the
// picture down and re-encodes it as JPEG in the cache folder, off the main thread.
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream

class Luban private constructor(private val context: Context) {
    private var path: String? = null
    private var ignoreSize = 100
    private var listener: OnCompressListener? = null

    fun load(path: String?): Luban {
        this.path = path
        return this
    }

    /** Files up to this many KB are handed back unchanged. */
    fun ignoreBy(size: Int): Luban {
        ignoreSize = size
        return this
    }

    fun setCompressListener(listener: OnCompressListener): Luban {
        this.listener = listener
        return this
    }

    fun launch() {
        val handler = Handler(Looper.getMainLooper())
        listener?.onStart()
        Thread {
            try {
                val file = compress()
                handler.post { listener?.onSuccess(file) }
            } catch (e: Throwable) {
                handler.post { listener?.onError(e) }
            }
        }.start()
    }

    private fun compress(): File {
        val source = File(path ?: throw IllegalArgumentException("no image path"))
        if (!source.exists()) throw IllegalArgumentException("image not found: $path")
        if (source.length() <= ignoreSize * 1024L) return source
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.path, bounds)
        var sample = 1
        // This only halves the decode until the longer side is under 2560 pixels (a 4000-pixel
        // side gives a sample of 2 and a 2000-pixel side) and ignores EXIF orientation, unlike
        // Luban, which uses its own size rule and turns JPEGs upright.
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= 1280) sample *= 2
        val bitmap = BitmapFactory.decodeFile(source.path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IllegalArgumentException("not an image: $path")
        val out = File(context.cacheDir, "compress_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 60, it) }
        bitmap.recycle()
        return out
    }

    companion object {
        @JvmStatic
        fun with(context: Context): Luban = Luban(context.applicationContext ?: context)
    }
}
