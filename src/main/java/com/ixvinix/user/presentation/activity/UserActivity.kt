package com.ixvinix.user.presentation.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixvinix.myVideo.databinding.ActivityUserBinding

/**
 * Tablet host of the sub-account screens: the layout's NavHostFragment runs user_nav_graph, which
 * starts on the user list.
 */
class UserActivity : AppCompatActivity() {
    private lateinit var binding: ActivityUserBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, UserActivity::class.java))
        }

        /** The result (for example 306 when the list is left) comes back under requestCode. */
        @JvmStatic
        fun startForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, UserActivity::class.java), requestCode)
        }
    }
}
