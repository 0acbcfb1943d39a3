/*
 * Fetches multi-season video data for a content ID on a new thread and returns it through a
 * callback. startFindMultiSeasonVideo reads the uid and session from the context on the calling
 * thread, creates a handler bound to that thread's looper, and then starts the worker. The worker
 * sends exactly one message: 5000 with the data, or 5001 with the exception message. The handler
 * routes that message to onSuccess or onError.
 */
package com.ixvinix.model

import android.content.Context
import android.os.Handler
import android.os.Message
import com.ixvinix.utility.VodUtility
import com.solnonia.MLB_lib.domain.returnException
import com.solnonia.VOD_lib.domain.MultiSeasonVideoData
import com.solnonia.VOD_lib.twmGwDaoImpl
import java.io.IOException

object FindMultiSeasonVideoModel {
  @JvmStatic
  fun startFindMultiSeasonVideo(
    context: Context?,
    contentId: String,
    callback: FindMultiSeasonVideoCallback?
  ) {
    // The no-argument Handler constructor needs a looper on the calling thread, so this method
    // must be called from a looper thread.
    val handler = FindMultiSeasonVideoHandler(callback)
    val uid = VodUtility.getUid(context)
    val sessionId = VodUtility.getSsoSession(context)

    FindMultiSeasonVideoThread(contentId, uid, sessionId, handler).start()
  }

  interface FindMultiSeasonVideoCallback {
    fun onSuccess(records: MultiSeasonVideoData?)
    fun onError(error: String?)
  }

  class FindMultiSeasonVideoHandler(val callback: FindMultiSeasonVideoCallback?) :
    Handler() {
    override fun handleMessage(msg: Message) {
      if (msg.what == 5000) {
        val records = msg.obj as MultiSeasonVideoData
        if (callback != null) {
          callback.onSuccess(records)
        }
      } else {
        if (callback != null) {
          // The error text is null when the caught exception had no message.
          callback.onError(msg.obj as String?)
        }
      }
      super.handleMessage(msg)
    }
  }

  class FindMultiSeasonVideoThread constructor(
    private val contentId: String,
    private val uId: String? = null,
    private val ssoSession: String? = null,
    private val handler: Handler
  ) : Thread() {
    override fun run() {
      val msg = Message()
      // reported as a failure unless the request succeeds
      msg.what = 5001

      try {
        val multiSeasonVideoData = twmGwDaoImpl.getInstance().findMultiSeasonVideo(contentId, uId, ssoSession)

        // Set only after the call returns, so any exception leaves the code at 5001.
        msg.what = 5000
        msg.obj = multiSeasonVideoData
      } catch (e: returnException) {
        e.printStackTrace()
        msg.obj = e.message
      } catch (e: IOException) {
        e.printStackTrace()
        msg.obj = e.message
      } catch (e: Exception) {
        e.printStackTrace()
        msg.obj = e.message
      }
      handler.sendMessage(msg)
    }
  }
}
