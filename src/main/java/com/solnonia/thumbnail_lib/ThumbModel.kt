/*
 * Fetches a thumbnail cue file from the URL, parses each cue into a ThumbData crop rectangle, then
 * loads one sprite image so single thumbnails can be cut out of it. startLoading runs the download
 * and parsing on a worker thread, which fills thumbs and posts a result code to ThumbHandler. On
 * success the handler, on the thread the model was built on, loads the image named by the first
 * cue from the cue file's directory through Picasso and keeps its bitmap. getThumbImage only
 * returns crops once both thumbs and that bitmap are set.
 */
package com.solnonia.thumbnail_lib

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.solnonia.andromedo.core.util.BackendStubInterceptor
import com.solnonia.thumbnail_lib.domain.ThumbData
import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.net.URI
import okhttp3.OkHttpClient
import okhttp3.Request

@Suppress("OverrideOnly")
class ThumbModel constructor(val mContext: Context, ti: ThumbInterface?, val url: String) {
    private val thumbInterface: ThumbInterface? = ti
    /**
     * The one sprite image every crop is cut from; null until Picasso succeeds and again after
     * clearBitmap.
     */
    private var bitmap: Bitmap? = null
    var thumbs: ArrayList<ThumbData>? = null
    private val handler: ThumbHandler = ThumbHandler(this)

    // Each thumbnail entry covers ten position units
    fun getThumbImage(position: Int): Bitmap? {
        if (thumbs != null && thumbs!!.size > 0) {
            // Position 25 maps to index 2, so with three entries it returns a crop, and with two
            // it returns null.
            if (bitmap == null || bitmap!!.isRecycled || position / 10 >= thumbs!!.size) {
                return null
            }
            val thumbData = if (thumbs == null) null else thumbs!![position / 10]
            // Each call makes a new bitmap; createBitmap throws if the cue rectangle reaches past
            // the sprite's edges.
            return Bitmap.createBitmap(bitmap!!, thumbData!!.x, thumbData.y, thumbData.width, thumbData.height)
        }
        return null
    }

    fun getThumbInterface(): ThumbInterface? {
        return thumbInterface
    }

    fun startLoading() {
        // Each call starts a new thread that replaces thumbs and clears the current bitmap.
        GetThumbThread(url).start()
    }

    fun clearBitmap() {
        bitmap = null
    }

    private inner class GetThumbThread(private val url : String) : Thread() {
        override fun run() {
            // 5000: thumbnails parsed, 5001: nothing usable
            val msg = Message()
            msg.what = 5001
            try {
                // Cleared first, so getThumbImage returns null while the reload is in progress.
                clearBitmap()
                val client = OkHttpClient.Builder().addInterceptor(BackendStubInterceptor()).build()

                val request: Request = Request.Builder()
                    .url(url)
                    .build()

                val response = client.newCall(request).execute()
                val body = response.body

                val inputStream = body?.byteStream()
                val reader = BufferedReader(InputStreamReader(inputStream))
                // The whole body is read into one string before parsing, and use closes the
                // reader.
                val result = reader.use { it.readText() }

                // Cues are separated by blank lines, so each section is the header or one cue.
                val sections = result.split("\n\n") as ArrayList<String>
                thumbs = ArrayList()
                for (section in sections) {
                    if (!TextUtils.isEmpty(section) && !section.startsWith("WEBVTT")) {
                        val sectionDetail = section.split("\n")
                        // A cue line such as "1 --> 2" gives start "1" and end "2" after trimming.
                        val timeCodes = sectionDetail[0].split("-->")

                        val time1 = timeCodes[0].trim()
                        val time2 = timeCodes[1].trim()

                        // Second cue line: image name, then "#...=" and four comma separated numbers
                        val picDetail = sectionDetail[1]
                        val picName = picDetail.split("#")[0].trim()
                        // For "a.jpg#k=160,0,160,90" this yields picName "a.jpg" and x 160, y 0,
                        // width 160, height 90.
                        val picDetailAll = picDetail.split("=")[1].split(",")

                        val x = Integer.parseInt(picDetailAll[0])
                        val y = Integer.parseInt(picDetailAll[1])
                        val width = Integer.parseInt(picDetailAll[2])
                        val height = Integer.parseInt(picDetailAll[3])

                        thumbs?.add(ThumbData(time1,time2,picName,x, y, width, height))
                    }
                }

                reader.close()

                // A file with no usable cues sends the failure code without going on to load an
                // image.
                if (thumbs!!.size <= 0) {
                    handler.sendMessage(msg)
                    return
                }

                if (thumbs != null) {
                    msg.what = 5000
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }
            handler.sendMessage(msg)
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs ThumbModel, so
     * handleMessage and the Picasso call run there.
     */
    private class ThumbHandler constructor(model: ThumbModel) : Handler() {
        /**
         * A weak reference lets the model be collected while a message is pending; the message is
         * then ignored.
         */
        val modelRef : WeakReference<ThumbModel>

        init {
            modelRef = WeakReference(model)
        }

        @SuppressLint("CheckResult")
        override fun handleMessage(msg: Message) {
            if (modelRef.get() != null) {
                val model = modelRef.get()
                if (msg.what == 5000) {
                    val uri = URI(model?.url)
                    var uriSubString = uri.toString()
                    uriSubString = uriSubString.substring(0, uri.toString().lastIndexOf("/") + 1)

                    // Only the first cue's image name is loaded, so all crops are taken from that
                    // one image.
                    val thumbnailPicName = model?.thumbs!![0].picName
                    val thumbnailUrl = uriSubString + thumbnailPicName
                    val imageView = ImageView(model.mContext)
                    // The ImageView exists only as a Picasso target; RGB_565 halves the memory per
                    // pixel compared with ARGB_8888.
                    Picasso.get().load(thumbnailUrl).config(Bitmap.Config.RGB_565).noFade().tag("ThumbModel").into(imageView, object : com.squareup.picasso.Callback{
                        override fun onError(e: Exception?) {
                            model.thumbInterface
                        }

                        override fun onSuccess() {
                            try {
                                // The cast yields null if Picasso set some other kind of drawable,
                                // which leaves getThumbImage returning null.
                                model.bitmap = (imageView.drawable as? BitmapDrawable)?.bitmap
                                model.thumbInterface
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                } else {
                    model?.thumbInterface
                }
            }
        }
    }
}
