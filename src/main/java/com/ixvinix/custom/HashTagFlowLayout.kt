/*
 * A view group that shows hashtags as clickable text views, wrapping them left to right into rows.
 * setTags rebuilds the children, and onMeasure and onLayout run the same row-wrapping walk so that
 * the measured height matches where the children are placed. The listener set through
 * setOnTagClickListener is read when a tag is clicked, so it can be set before or after setTags.
 */
package com.ixvinix.custom

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixvinix.myVideo.R
import com.solnonia.VOD_lib.domain.VideoHashtagData.Hashtag
import kotlin.math.max

class HashTagFlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ViewGroup(
    context, attrs, defStyle
) {
    /**
     * Horizontal gap in pixels between tags in a row, 14dp on tablets and 8dp otherwise; rows
     * themselves are stacked with no vertical gap.
     */
    private var spacing: Int = if (resources.getBoolean(R.bool.is_tablet)) {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, resources?.displayMetrics).toInt()
    } else {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources?.displayMetrics).toInt()
    }

    private var tagClickListener: ((tag: Hashtag, pos: Int) -> Unit)? = null

    /**
     * Places each child using the same wrapping rule as onMeasure. For example, with a measured
     * width of 300, padding of 10, spacing of 8 and three 100px tags, they land at x=10, x=118,
     * and then, because 226+100 is greater than 290, the third wraps to x=10 on the next row.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val w = measuredWidth - paddingRight
        var curX = paddingLeft
        var curY = paddingTop
        var maxH = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val width = child.measuredWidth
            val height = child.measuredHeight
            // Wraps only when the tag would pass the right padding, so a single tag wider than the
            // row still gets a row of its own.
            if (curX + width > w) {
                curX = paddingLeft
                // The next row starts below the tallest tag of the row just finished.
                curY += maxH
                maxH = 0
            }
            child.layout(curX, curY, curX + width, curY + height)
            curX += width + spacing
            maxH = max(maxH, height)
        }
    }

    /**
     * Always takes the full width from the spec; the height is the sum of the row heights plus the
     * top and bottom padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxW = MeasureSpec.getSize(widthMeasureSpec)
        val w = maxW - paddingRight
        var curX = paddingLeft
        var curY = paddingTop
        var maxH = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Children must be measured here because onLayout reads their measuredWidth and
            // measuredHeight.
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val width = child.measuredWidth
            val height = child.measuredHeight
            if (curX + width > w) {
                curX = paddingLeft
                curY += maxH
                maxH = 0
            }
            curX += width + spacing
            maxH = max(maxH, height)
        }
        setMeasuredDimension(maxW, curY + maxH + paddingBottom)
    }

    fun setOnTagClickListener(listener: (tag: Hashtag, pos: Int) -> Unit) {
        tagClickListener = listener
    }

    /**
     * Replaces every existing tag view; an empty list leaves the layout empty.
     */
    fun setTags(tags: ArrayList<Hashtag>) {
        removeAllViews()
        for ((i, tag) in tags.withIndex()) {
            val tagView = TextView(context).apply {
                setTextColor(ContextCompat.getColor(context, R.color.white_80))
                if (resources.getBoolean(R.bool.is_tablet)) {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                } else {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                }
                text = context?.getString(R.string.hashtag, tag.dispName)
                setOnClickListener {
                    // Passes the tag and its index in the list given to setTags.
                    tagClickListener?.invoke(tag, i)
                }
            }
            val flp = MarginLayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            addView(tagView, flp)
        }
    }
}
