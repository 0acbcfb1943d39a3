/*
 * Shows a full-screen dialog with an image loaded from a URL and two buttons. show() packs the
 * image URL and an action string into the arguments, and the lazy properties read them back on
 * first use. The primary button closes the dialog and passes the action to VodUtility.openAction,
 * while the secondary button only closes it. Every dismissal posts an empty "dismiss" fragment
 * result that a parent listener can wait on.
 */
package com.ixvinix.opendoor.presentation.fragment

import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResult
import com.squareup.picasso.Picasso
import com.ixvinix.foundation.extension.setupDialogWindow
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.FragmentOpenDoorBinding
import com.ixvinix.utility.VodUtility

class OpenDoorFragment : DialogFragment() {
    /**
     * The key must match the one show() writes. If the argument is missing, the cast of null to
     * String throws on first access.
     */
    val imageUrl by lazy(LazyThreadSafetyMode.NONE) { arguments?.get("image_url") as String }
    private val action by lazy(LazyThreadSafetyMode.NONE) { arguments?.get("action") as String }
    private var binding: FragmentOpenDoorBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView. Outside that window binding is null and
     * this throws.
     */
    val vBinding get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOpenDoorBinding.inflate(inflater, container, false)
        return vBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the view hierarchy be released while the fragment object is
        // still alive.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for button clicks and for any other way the dialog closes, so listeners get one
        // signal no matter how it closed.
        setFragmentResult("dismiss", bundleOf())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDialogWindow(true)
        // An empty URL is turned into null before loading, so the placeholder drawable is shown
        // instead.
        Picasso.get()
            .load(PicassoHelper.emptyToNull(imageUrl))
            .config(Bitmap.Config.RGB_565)
            .fit()
            .placeholder(R.drawable.placeholder_detail_vertical)
            .tag("PICASSO")
            .into(vBinding.image)
        vBinding.primaryButton.setOnClickListener {
            dismiss()
            // The context can be null here if the fragment is already detached; openAction
            // receives it unchanged.
            VodUtility.openAction(context, action)
        }
        vBinding.secondaryButton.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        @JvmStatic
        fun show(activity: FragmentActivity, imageUrl: String, action: String) {
            OpenDoorFragment()
                .apply {
                    // The keys "image_url" and "action" must stay in step with the lazy readers
                    // above.
                    arguments = bundleOf(
                        "image_url" to imageUrl,
                        "action" to action
                    )
                }
                .show(activity.supportFragmentManager, "")
        }
    }
}
