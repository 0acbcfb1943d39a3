/*
 * Shows a bottom sheet where the user picks a subtitle and an audio track for a media source. It
 * reports each pick, and the dismissal, back to the caller through fragment results. show() stores
 * the MediaSource in the arguments under a fixed tag. The view model is built from that source and
 * a client uid, and its subtitle and audio track flows feed two list adapters while the view is
 * started. Whichever path closes the sheet sets resumePlayback, which is then sent in the dismiss
 * result.
 */
package com.ixvinix.mediaselection.presentation.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvinix.foundation.extension.isTablet
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.mediaselection.domain.model.AudioTrack
import com.ixvinix.mediaselection.domain.model.MediaSource
import com.ixvinix.mediaselection.domain.model.Subtitle
import com.ixvinix.mediaselection.presentation.adapter.AudioTrackListAdapter
import com.ixvinix.mediaselection.presentation.adapter.SubtitleListAdapter
import com.ixvinix.mediaselection.presentation.viewmodel.MediaSelectionViewModel
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.FragmentMediaSelectionBinding
import com.ixvinix.utility.VodUtility
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

@Suppress("PackageNaming")
class MediaSelectionFragment : BottomSheetDialogFragment() {

  private val clientName: String by lazy { VodUtility.getUid(context) }

  /**
   * Read on first access; if the argument is absent, the cast of null to a non-null MediaSource
   * throws.
   */
  private val mediaSource: MediaSource by lazy(LazyThreadSafetyMode.NONE) {
    arguments?.get(KEY_MEDIA_SOURCE) as MediaSource
  }

  /**
   * Both lazy values above are resolved only when the view model is first requested.
   */
  private val viewModel: MediaSelectionViewModel by viewModel { parametersOf(clientName, mediaSource) }

  private lateinit var subtitleListAdapter: SubtitleListAdapter

  private lateinit var audioTrackAdapter: AudioTrackListAdapter

  /**
   * Non-null only between onCreateView and onDestroyView; mBinding throws outside that window.
   */
  private var binding: FragmentMediaSelectionBinding? = null
  private val mBinding: FragmentMediaSelectionBinding
    get() = binding!!

  /**
   * Stays true unless a phone rotation or picture-in-picture switch closes the sheet, so the
   * caller knows not to resume in those cases.
   */
  var resumePlayback = true

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)

    // Tablets keep the sheet open and widen it to the new screen width, while phones close it
    // instead.
    if (isTablet()) {
      (dialog as BottomSheetDialog).behavior.maxWidth = resources.displayMetrics.widthPixels
    } else {
      resumePlayback = false
      dismiss()
    }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return BottomSheetDialog(requireContext(), R.style.StyleShareBottomSheetDialog).apply {
      // Dragging is disabled, and the peek height is set to the full display height so the
      // collapsed state can show the whole sheet.
      behavior.isDraggable = false

      if (isTablet()) {
        behavior.maxWidth = resources.displayMetrics.widthPixels
      }

      behavior.peekHeight = resources.displayMetrics.heightPixels
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FragmentMediaSelectionBinding.inflate(inflater, container, false)
    return mBinding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)

    // Posted on every dismissal, including those triggered by rotation, picture-in-picture or the
    // menu.
    setFragmentResult(
      requestKey = RESULT_KEY_DISMISS,
      result = bundleOf(
        BUNDLE_RESUME_PLAYBACK to resumePlayback
      )
    )

    // Make sure subtitle style setting fragment dismissed
    fragmentManager?.let(SubtitleStyleSelectionFragment::dismissIfShown)
  }

  override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
    super.onPictureInPictureModeChanged(isInPictureInPictureMode)

    resumePlayback = false

    dismiss()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Every menu click is consumed by returning true, but only video_quality closes the sheet, and
    // it does so with resumePlayback true.
    mBinding.toolbar.setOnMenuItemClickListener {
      if (it.itemId == R.id.video_quality) {
        resumePlayback = true

        dismiss()
      }

      true
    }

    mBinding.textviewSubtitleStyleSetting.setOnClickListener { _ ->
      fragmentManager?.let(SubtitleStyleSelectionFragment::show)
    }

    // The trailing icon is added only when the source has a Dolby Atmos track; the padding of 32
    // is in pixels.
    mBinding.titleText.takeIf { mediaSource.hasDolbyAtmosTrack }?.apply {
      setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.x_icon_poweron_white, 0)
      compoundDrawablePadding = 32
    }

    subtitleListAdapter = SubtitleListAdapter(::onSubtitleSelected)
    mBinding.selectionRecyclerView.adapter = subtitleListAdapter
    mBinding.selectionRecyclerView.itemAnimator = null

    audioTrackAdapter = AudioTrackListAdapter(::onAudioTrackSelected)
    mBinding.mediaRecyclerView.adapter = audioTrackAdapter
    mBinding.mediaRecyclerView.itemAnimator = null

    viewLifecycleOwner.lifecycleScope.launch {
      // Collection restarts each time the view reaches STARTED and is cancelled below it, so
      // mBinding is touched only while the view exists.
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.subtitleList.collect {
          subtitleListAdapter.submitList(it)

          // With one subtitle entry or fewer, the divider and the style setting are hidden; with
          // two or more, both are shown.
          mBinding.divider.isVisible = it.size > 1
          mBinding.textviewSubtitleStyleSetting.isVisible = it.size > 1
        }
      }
    }

    viewLifecycleOwner.lifecycleScope.launch {
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.audioTrackList.collect {
          audioTrackAdapter.submitList(it)
        }
      }
    }

    FirebaseManager.logScreenView(
      screenName = getString(R.string.m72_video_setting_title),
      screenClass = TAG
    )
  }

  private fun onSubtitleSelected(subtitle: Subtitle) {
    viewModel.selectSubtitle(subtitle)

    setFragmentResult(RESULT_KEY_SELECTED_SUBTITLE, bundleOf("subtitle_id" to subtitle.id))
  }

  private fun onAudioTrackSelected(audioTrack: AudioTrack) {
    viewModel.selectAudioTrack(audioTrack)

    // Unlike the subtitle result, which carries only the id, this result carries the whole
    // AudioTrack, so it must be a type that bundleOf accepts.
    setFragmentResult(RESULT_KEY_SELECTED_AUDIO_TRACK, bundleOf("audio_track" to audioTrack))
  }

  companion object {
    private const val TAG = "MediaSelectionFragment"
    private const val KEY_MEDIA_SOURCE = "media_source"
    private const val BUNDLE_RESUME_PLAYBACK = "resume_playback"

    const val RESULT_KEY_DISMISS = "dismiss"
    const val RESULT_KEY_SELECTED_SUBTITLE = "selected_subtitle"
    const val RESULT_KEY_SELECTED_AUDIO_TRACK = "selected_audio_track"

    /**
     * Does nothing if no fragment with TAG exists; dismissAllowingStateLoss lets this run even
     * after the state has been saved.
     */
    fun dismissExisting(fm: FragmentManager) =
      (fm.findFragmentByTag(TAG) as? BottomSheetDialogFragment)
        ?.dismissAllowingStateLoss()

    @JvmStatic
    fun show(fm: FragmentManager, mediaSource: MediaSource) {
      MediaSelectionFragment().apply {
        arguments = Bundle().apply {
          putParcelable(KEY_MEDIA_SOURCE, mediaSource)
        }
      }.show(fm, TAG)
    }
  }
}
