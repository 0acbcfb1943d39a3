/*
 * Consumes the Back key when it is released and passes it to CanvasMgr's handleBack. Key-down
 * events and all other keys return false, so the view keeps handling them.
 */
package com.ixvinix.fragment

import android.view.KeyEvent
import android.view.View
import com.ixvinix.manager.CanvasMgr

internal class BackKeyListener : View.OnKeyListener {
    override fun onKey(
        v: View?,
        keyCode: Int,
        event: KeyEvent?,
    ): Boolean {
        if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                CanvasMgr.getInstance().handleBack()
                return true
            }
        }
        return false
    }
}
