/*
 * On tablets, wraps a subclass's page view in a shared card layout from InwardLayoutBinding, with
 * corners clipped to 12dp, header buttons wired to CanvasMgr, and a backdrop that is a solid color
 * or a blurred snapshot of the window. onCreateView inflates that binding and makes its root the
 * fragment's rootView. A subclass then passes its own view to addPage, addPageInternal or
 * setContent, so those calls must come after super.onCreateView. The title setters change nothing
 * on phones. onDestroyView drops the binding, after which getBinding throws.
 */
package com.ixvinix.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat

import com.ixvinix.manager.CanvasMgr
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.Twm
import com.ixvinix.myVideo.databinding.InwardLayoutBinding
import com.ixvinix.utility.VodUtility

import kotlin.jvm.JvmField

@StabilityInferred(parameters = 0)
abstract class InwardBaseFragment : BaseFragment() {
    /**
     * Set only by the tablet branch of onCreateView and cleared in onDestroyView, so it is null on
     * phones and after the view is destroyed.
     */
    private var binding: InwardLayoutBinding? = null
    /**
     * Recycled and cleared in onDestroyView if it still holds an unrecycled bitmap.
     */
    @JvmField
    var blurBitmap: Bitmap? = null

    /**
     * When false, addPageInternal skips the window snapshot and paints the backdrop with a solid
     * color, even on Android 12 and later.
     */
    @JvmField
    var useBlur: Boolean = true


    /**
     * Throws NullPointerException when binding is null, which includes every phone layout and any
     * call after onDestroyView.
     */
    fun getBinding(): InwardLayoutBinding {
        return binding!!
    }

    override fun onVisible() {
        if (isTablet) {
            VodUtility.refreshTitleBar(activityContext)
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden title gives up its space in the header.
     */
    fun setTitleVisible(visible: Boolean) {
        if (isTablet) {
            if (visible) {
                getBinding().secondText.visibility= View.VISIBLE
            } else {
                getBinding().secondText.visibility= View.GONE
            }
        }
    }

    fun setUseBlur(useBlur: Boolean) {
        this.useBlur = useBlur
    }

    /**
     * An empty title leaves the current text in place instead of clearing it.
     */
    fun setTitle(title: String) {
        if (isTablet) {
            if (title.isNotEmpty()) {
                getBinding().secondText.text= title
            }
        }
    }

    /**
     * Wires the header to the companion's fixed handlers: back and dismiss both go to handleBack,
     * and the action text resets the canvases. addPageInternal instead routes the buttons by page
     * name.
     */
    fun setContent(view: View) {

        if (isTablet) {
            //set outline view
            getBinding().frameContainer.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // applyDimension turns 12dp into pixels at the device density, so a density of
                    // 2.0 gives a 24px radius.
                    val cornerRadius =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 12f,
                            resources.displayMetrics
                        )
                    outline.setRoundRect(0, 0, view.width, view.height, cornerRadius);
                }
            }
            //Enable clipping
            getBinding().frameContainer.clipToOutline = true


            //set back click listener
            getBinding().firstImage.setOnClickListener(View.OnClickListener { v: View -> onBackClick(v) })

            //set dismiss click listeners
            getBinding().thirdImage.setOnClickListener(View.OnClickListener { v: View -> onDismissClick(v) })

            //set action click listener
            getBinding().firstText.setOnClickListener(View.OnClickListener { v: View -> onActionClick(v) })


            //add view to container
            getBinding().frameContainer.addView(view)

            // Must run after addView, because it works only on the backdrop view and leaves the
            // content untouched.
            updateBackground()
        }
    }


    /**
     * Uses the solid background color when the activity is finishing or canvas 2 is inactive.
     * Otherwise, on Android 12 and later it makes the backdrop transparent, and on older versions
     * it leaves the backdrop unchanged.
     */
    private fun updateBackground() {
        //set background color, or a transparent background on Android 12 and later
        if (binding == null || (requireActivity().isFinishing) || !CanvasMgr.getInstance()
                .isCanvas2Active || activityContext == null
        ) {
            getBinding().secondImage.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.inward_base_background_blur));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                getBinding().secondImage.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Passes null listeners, so the back and action buttons get the default handlers that depend
     * on the page name.
     */
    fun addPage(view: View, page: String) {
        addPageInternal(view, page, null, null)
    }

    /**
     * page must be a fragment's simple class name, because onPageNavClick matches it against fixed
     * names to choose where the action button leads. Unlike setContent, this method leaves the
     * dismiss button without a listener.
     */
    fun addPageInternal(
        view: View,
        page: String,
        leftN: View.OnClickListener?,
        rightOnClickListener: View.OnClickListener?
    ) {
        if (isTablet) {
            //set outline view
            getBinding().frameContainer.setOutlineProvider(object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val cornerRadius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        12f,
                        resources.displayMetrics
                    )
                    outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
                }
            })
            //Enable clip
            getBinding().frameContainer.setClipToOutline(true)

            if (leftN != null) {
                //set back click listener
                getBinding().firstImage.setOnClickListener(leftN)
            } else {
                //set back click listener
                getBinding().firstImage.setOnClickListener { onTwmBackClick(this, it) }
            }

            if (rightOnClickListener != null) {
                //set action click listener
                getBinding().firstText.setOnClickListener(rightOnClickListener)
            } else {
                //set action click listener
                getBinding().firstText.setOnClickListener { onPageNavClick(this, page, it) }
            }

            //add view to container
            getBinding().frameContainer.addView(view)


            //set view blur or background
            if (binding == null || (requireActivity().isFinishing) || !CanvasMgr.getInstance()
                    .isCanvas2Active || activityContext == null
            ) //not set background
                // Leaves the backdrop untouched, with no color and no blur, when the activity is
                // finishing or canvas 2 is not active.
                return

            // RenderEffect needs Android 12 (API 31), so older devices fall back to the solid blur
            // color, as does a page that has turned useBlur off.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || !useBlur) {
                getBinding().secondImage.setBackgroundColor(
                    ContextCompat.getColor(
                        activityContext,
                        R.color.inward_base_background_blur
                    )
                )
            } else {
                // Capture the current view hierarchy as a Bitmap
                val rootView = activity?.window?.decorView?.rootView!!
                // The snapshot is taken now, while the new page is being built, so it shows the
                // window as it looks at this moment, including the content just added.
                val bitmap = captureView(rootView)


                // A null snapshot, which happens when the root has no width yet, falls back to the
                // same solid color used on older versions.
                bitmap?.let {
                    //set as image view
                    getBinding().secondImage.setImageBitmap(bitmap)

                    // Apply a blur RenderEffect to the ImageView
                    val blurEffect = RenderEffect.createBlurEffect(45f, 45f, Shader.TileMode.CLAMP)
                    // A 45px blur on both axes with CLAMP edges, which repeats the edge pixels so
                    // the border of the snapshot does not fade out.
                    getBinding().secondImage.setRenderEffect(blurEffect)
                } ?: run {
                    getBinding().secondImage.setBackgroundColor(
                        ContextCompat.getColor(
                            activityContext,
                            R.color.inward_base_background_blur
                        )
                    );
                }

            }
        }
    }


    /**
     * Draws the view into a new RGB_565 bitmap, which has no alpha channel and uses 2 bytes per
     * pixel, so a 1080×1920 view takes about 4 MB.
     */
    fun captureView(view: View): Bitmap? {

        // A view that has not been laid out yet has a width of 0, so nothing is captured and the
        // caller falls back to the solid color.
        if(view.width<=0)
            return null

        var bitmap: Bitmap =
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }


    /**
     * On phones, nothing is inflated here, and whatever rootView BaseFragment already holds is
     * returned unchanged.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (fragmentArgs == null) fragmentArgs = arguments


        if (isTablet) {
            //set full canvas view
            binding = InwardLayoutBinding.inflate(inflater, container, false)
            // The new binding's root is returned on every view creation, as the page's title,
            // listeners and content go to the new binding.
            rootView = getBinding().root

            //remove from parent
            //rootView is the base view
            (rootView!!.parent as? ViewGroup)?.removeView(rootView)
        }

        return rootView
    }

    /**
     * Calls super first, then releases the bitmap and clears binding, so getBinding throws from
     * here on.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        //release bitmap
        blurBitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
                blurBitmap = null
            }
        }
        binding = null
    }

    /**
     * Click handlers shared by all inward pages. They keep no state, and each one acts through the
     * CanvasMgr singleton.
     */
    companion object {

        fun onBackClick(view: View) {
            // Handle back click event
            CanvasMgr.getInstance().handleBack()
        }
        fun onDismissClick(view: View) {
            // Handle dismiss click event
            CanvasMgr.getInstance().handleBack()

        }
        fun onActionClick(view: View) {
            // Handle action click event
            CanvasMgr.getInstance().resetCanvases()

        }


        //click listeners for the back and action buttons of inward pages
        fun onTwmBackClick(inwardBase: InwardBaseFragment?, view: View) {
            // Ignores the click when the page has no context, is being removed or hidden, or its
            // context is not a Twm.
            if (!(inwardBase?.activityContext == null || inwardBase.isRemoving || inwardBase.isHidden || inwardBase.activityContext !is Twm)) {
                // Handle back click event
                CanvasMgr.getInstance().handleBack()
            }
        }
        fun onPageNavClick(inwardBase: InwardBaseFragment?,pageClass: String?, view: View) {
            // Uses the same guard as onTwmBackClick, so a click on a page that is hidden or being
            // removed does nothing.
            if (!(inwardBase?.activityContext == null || inwardBase.isRemoving || inwardBase.isHidden || inwardBase.activityContext !is Twm)) {
                CanvasMgr.getInstance().resetCanvases()
                // Canvases are always reset first. If the page name matches none of the four
                // names, the reset is the only effect.
                when {
                    pageClass==MemberCenterFragment::class.java.simpleName-> {
                        CanvasMgr.getInstance().openSettingsPage(null)
                    }

                    pageClass==SettingPageFragment2::class.java.simpleName -> {
                        CanvasMgr.getInstance().openShopPage(null)
                    }


                    pageClass==ServiceAnnPageFragment::class.simpleName -> {
                        CanvasMgr.getInstance().openReportPage(null)
                    }


                    pageClass==MailBoxPageFragment::class.simpleName -> {
                        CanvasMgr.getInstance().openRecordPage(null)
                    }

                }
            }
        }


    }


}
