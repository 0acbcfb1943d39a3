/*
 * Compound view for the player settings bar, with four tappable entries: audio/subtitle, speed,
 * episodes and next episode. Each of the first three has a Space separator that a show method
 * turns on only if an entry after it is visible when it is called. Because spacers are set only at
 * show time, later entries should be shown before earlier ones, and hide methods leave
 * neighbouring spacers as they were. Every entry's click goes through this view's onClick to the
 * one listener set with setClickListener.
 */
package com.ixvinix.model

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvinix.R

class PlayerSettingPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener{
    private var onClickListener: View.OnClickListener? = null

    private var audioSubtitleLinearLayout: LinearLayout? = null
    private var audioSubtitleSpace: Space? = null

    private var speedLinearLayout: LinearLayout? = null
    private var speedTextView: TextView? = null
    private var speedSpace: Space? = null

    private var episodesLinearLayout: LinearLayout? = null
    private var episodesSpace: Space? = null

    private var nextEpisodeLinearLayout: LinearLayout? = null
    init {
        inflate(context, R.layout.layout_player_setting, this)

        // Replaces any layout params from XML, so the panel always fills its parent's width and
        // wraps its height.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        audioSubtitleLinearLayout = findViewById(R.id.audioSubtitleLinearLayout)
        audioSubtitleSpace = audioSubtitleLinearLayout?.findViewById(R.id.audioSubtitleSpace)

        speedLinearLayout = findViewById(R.id.speedLinearLayout)
        speedTextView = speedLinearLayout?.findViewById(R.id.speedTextView)
        speedSpace = speedLinearLayout?.findViewById(R.id.speedSpace)

        episodesLinearLayout = findViewById(R.id.episodesLinearLayout)
        episodesSpace = episodesLinearLayout?.findViewById(R.id.episodesSpace)

        nextEpisodeLinearLayout = findViewById(R.id.nextEpisodeLinearLayout)

    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setClickListener(l: View.OnClickListener)
    {
        onClickListener = l
    }

    fun setSpeedText(text:String)
    {
        // The text is passed as the format argument of the speed string resource, not shown as is.
        speedTextView?.text = context?.getString(R.string.speed, text)
    }

    /**
     * Resets the panel: all entries except speed become GONE, and speed is shown only when
     * allowFastForward is false. Spacers are not changed here.
     */
    fun initPlayerView(allowFastForward: Boolean){
        if (allowFastForward){
            speedLinearLayout?.visibility = View.GONE
        }else{
            speedLinearLayout?.visibility = View.VISIBLE
            speedLinearLayout?.setOnClickListener(this)
        }

        audioSubtitleLinearLayout?.visibility = View.GONE

        episodesLinearLayout?.visibility = View.GONE

        nextEpisodeLinearLayout?.visibility = View.GONE
    }

    fun hideAudioSubtitleLinearLayout()
    {
        audioSubtitleLinearLayout?.visibility = View.GONE
    }

    fun showAudioSubtitleLinearLayout()
    {
        audioSubtitleLinearLayout?.visibility = View.VISIBLE
        audioSubtitleLinearLayout?.setOnClickListener(this)

        // The spacer appears only if speed, episodes or next episode is visible now; showing one
        // of them later leaves this spacer hidden.
        if (speedLinearLayout?.visibility == View.VISIBLE || episodesLinearLayout?.visibility == View.VISIBLE || nextEpisodeLinearLayout?.visibility == View.VISIBLE)
        {
            audioSubtitleSpace?.visibility = View.VISIBLE
        }
        else
        {
            audioSubtitleSpace?.visibility = View.GONE
        }
    }

    fun hideSpeedLinearLayout()
    {
        speedLinearLayout?.visibility = View.GONE
    }

    fun showSpeedLinearLayout()
    {
        speedLinearLayout?.visibility = View.VISIBLE
        speedLinearLayout?.setOnClickListener(this)

        // Only entries after speed, episodes and next episode, decide this spacer.
        if (episodesLinearLayout?.visibility == View.VISIBLE || nextEpisodeLinearLayout?.visibility == View.VISIBLE)
        {
            speedSpace?.visibility = View.VISIBLE
        }
        else
        {
            speedSpace?.visibility = View.GONE
        }
    }

    fun hideEpisodesLinearLayout()
    {
        episodesLinearLayout?.visibility = View.GONE
    }

    fun showEpisodesLinearLayout()
    {
        episodesLinearLayout?.visibility = View.VISIBLE
        episodesLinearLayout?.setOnClickListener(this)

        // Next episode is the only later entry, so it alone decides this spacer.
        if (nextEpisodeLinearLayout?.visibility == View.VISIBLE)
        {
            episodesSpace?.visibility = View.VISIBLE
        }
        else
        {
            episodesSpace?.visibility = View.GONE
        }
    }

    fun hideNextEpisodeLinearLayout()
    {
        nextEpisodeLinearLayout?.visibility = View.GONE
    }

    fun showNextEpisodeLinearLayout()
    {
        nextEpisodeLinearLayout?.visibility = View.VISIBLE
        nextEpisodeLinearLayout?.setOnClickListener(this)
    }

    override fun onClick(v: View?)
    {
        // A click arriving before any listener is set is dropped.
        onClickListener?.onClick(v)
    }
}
