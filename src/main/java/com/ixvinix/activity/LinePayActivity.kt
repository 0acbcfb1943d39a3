/*
 * Routes an incoming deep link that this activity receives. A missing or empty link starts the
 * app's own launcher entry and closes this screen. A link containing "linepay" goes to a running
 * Twm instance if there is one. Otherwise it starts a fresh launch carrying the link in extras.
 */
package com.ixvinix.activity

import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.Twm

class LinePayActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseManager.logScreenViewWithUser(getString(R.string.linePayActivity),"LinePayActivity",this);
        val deepLink = intent.data
        // With no link there is nothing to route, so the app's launcher entry is started and this
        // screen closes.
        if (deepLink == null) {
            startActivity(packageManager.getLaunchIntentForPackage("com.ixvinix.myVideo"))
            finish()
            return
        }

        var result = deepLink.toString()
        if (TextUtils.isEmpty(result)) {
            startActivity(packageManager.getLaunchIntentForPackage("com.ixvinix.myVideo"))
            finish()
            return
        }

        if (result.contains("linepay")) {
            if (Twm.currentInstance == null) {
                // no running instance, relaunch the app with the deep link
                val extras = Bundle()
                // The launcher intent carries a marker and the full link string under these two
                // keys, so the link can be read again after launch.
                extras.putString("lineDeepLink", "true")
                extras.putString("GcmDataKey", result)
                val intent = packageManager
                    .getLaunchIntentForPackage("com.ixvinix.myVideo")
                intent?.putExtras(extras)
                startActivity(intent)
            } else {
                // With an instance already running, the link is handed to it instead of starting a
                // second launch.
                Twm.setPendingLinePayResult(result)
            }
            finish()
        }
    }

    companion object
}
