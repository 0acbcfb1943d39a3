/*
 * Opens a fixed URL in the host's web view when a message arrives. If the message has what 5000
 * and carries a non-empty token, the token is appended as the redirectToken query parameter; any
 * other message opens the plain URL. Nothing happens when the context is null or the activity is
 * finishing.
 */
package com.ixvinix.fragment

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.os.Message
import com.ixvinix.myVideo.Twm

internal class RedirectTokenHandler(private val fragment: MetaPageFragment, private val url: String) : Handler() {
    override fun handleMessage(msg: Message) {
        val context = fragment.mContext
        if (context != null && !(context as Activity).isFinishing) {
            // what 5000 carries the redirect token
            val redirectToken = if (msg.what == 5000) msg.obj as String else null
            try {
                val uriBuilder: Uri.Builder = Uri.parse(this.url).buildUpon()
                if (!(redirectToken == null || redirectToken.isEmpty())) {
                    uriBuilder.appendQueryParameter("redirectToken", redirectToken)
                }
                
                (fragment.getContext() as Twm).openWebView(uriBuilder.build().toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            super.handleMessage(msg)
        }
    }
}
