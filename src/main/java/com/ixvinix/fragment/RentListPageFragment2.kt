/*
 * Shows the user's rentals in a grid whose labels, progress bars and click actions follow each
 * rental's offline download state. On resume the fragment registers downloadApi2Lister with
 * DownLoadApi2, runs loadArguments, which may request the rental list, and starts
 * DownloadProgressChecker; onPause and onDestroyView remove the listener and stop the polling. The
 * list arrives through onDownloadListLoaded, is filtered by kid mode and handed to RentAdapter.
 * From then on the fragment and the adapter share that one list object, so an index into
 * rentalList is also an adapter position. Later listener callbacks and the periodic poll patch
 * single rows by that index, and a bottom sheet built once in onActivityCreated offers per-row
 * download actions.
 */
package com.ixvinix.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.squareup.picasso.Picasso
import com.ixvinix.alert.VodAlert
import com.ixvinix.listener.DownloadApi2Lister
import com.ixvinix.listener.FragmentListener
import com.ixvinix.manager.CanvasMgr
import com.ixvinix.manager.FirebaseManager
import com.ixvinix.model.CastPlayerModel
import com.ixvinix.model.DownloadVideoModel
import com.ixvinix.myVideo.PicassoHelper
import com.ixvinix.myVideo.R
import com.ixvinix.myVideo.databinding.RentListPageFragmentBinding
import com.ixvinix.myVideo.databinding.RentListRowItemBinding
import com.ixvinix.player.DownLoadApi2
import com.ixvinix.player.Media3Util
import com.ixvinix.player.data.LocalVideoData
import com.ixvinix.player.data.RentalData
import com.ixvinix.utility.VodUtility
import com.solnonia.VOD_lib.domain.rentalVideo
import com.solnonia.VOD_lib.domain.videoSource
import java.text.DateFormat
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Nearly every entry point first checks five things: the activity exists and is not finishing, the
 * fragment is added, not hidden, and not being removed or detached, and CanvasMgr reports canvas 2
 * active. Callbacks and clicks that fail this check do nothing.
 */
class RentListPageFragment2 : BaseFragment() {
    /**
     * Shared DownLoadApi2 instance, fetched with the application context in onActivityCreated. It
     * stays null when no context was available, and then the safe calls skip every download
     * request.
     */
    private var downloadApi: DownLoadApi2? = null
    /**
     * Created on the first non-empty list in updateAdapter. Later lists reach it through setItems
     * instead of a new adapter.
     */
    private var rentAdapter: RentAdapter? = null
    /**
     * View binding, set in onCreateView and cleared in onDestroyView.
     */
    private var binding: RentListPageFragmentBinding? = null
    private var fragmentListener: FragmentListener? = null
    /**
     * Built once in onActivityCreated and reused by showItemDialog for every row. The button
     * layout fields below point into the same inflated sheet.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var castButtonLayout: LinearLayout? = null
    private var playButtonLayout: LinearLayout? = null
    private var downloadButtonLayout: LinearLayout? = null
    private var deleteButtonLayout: LinearLayout? = null
    private var cancelButtonLayout: LinearLayout? = null
    private var titleText: TextView? = null
    /**
     * Starts a download from rows in the failed or not-yet-downloaded states. It is set in
     * onActivityCreated, and those taps do nothing while it is null.
     */
    private var videoModel: DownloadVideoModel? = null
    /**
     * Kid-mode filtered list from the last onDownloadListLoaded. RentAdapter receives this same
     * list object, so a row changed here by index is the row the adapter shows.
     */
    private var rentalList: ArrayList<RentalData>? = null
    /**
     * Set in onActivityCreated. onPause and onDestroyView call stopChecking on it, so they need
     * that set-up to have run first.
     */
    private lateinit var progressChecker: DownloadProgressChecker<LifecycleOwner>

    /**
     * Throws once onDestroyView has cleared binding. Only call it from paths that passed the
     * fragment state check.
     */
    private val requireBinding get() = binding!!

    /**
     * Title for the title bar. It falls back to the login_title string when the arguments give
     * nothing usable.
     */
    private var pageTitle: String = ""

    companion object {}

    /**
     * Runs the check on the IO dispatcher and resumes in the caller's context. Outside kid mode it
     * returns the input list itself; otherwise it returns a new, filtered list.
     */
    suspend fun filterByKidMode(list: ArrayList<RentalData>): List<RentalData> =
        withContext(Dispatchers.IO) {
            // In kid mode (LibApplication kidMode "1") only rentals marked kidMode "Y" stay.
            return@withContext if ("1" == com.solnonia.andromedo.core.application.LibApplication.getKidMode())
                list.filter { "Y".equals(it.rentalVideoInfo?.kidMode, ignoreCase = true) } else list
        }

    /**
     * Puts the page into its loading look, with only emptyText visible, and asks DownLoadApi2 for
     * the rental data. Rows appear only once onDownloadListLoaded supplies a list. Nothing is
     * requested while downloadApi is null.
     */
    private fun startDownloads() {
        if (activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
            return

        // The reload flag is consumed here, because a reload is now under way.
        if (VodUtility.reloadRentList)
            VodUtility.reloadRentList = false

        requireBinding.emptyText.visibility = View.VISIBLE
        requireBinding.contentLayout.visibility = View.GONE
        requireBinding.recyclerView.visibility = View.GONE

        downloadApi?.getRentalDataList(activity as AppCompatActivity)
    }

    /**
     * Sets the title from the pageTitleKey argument. Unless a one-shot skip flag is set, it also
     * opens any pending promo page and reloads the rentals. Both onPageShown and onResume call it.
     */
    private fun loadArguments() {
        // requireArguments throws when the fragment has no arguments. That case, like any other
        // exception while reading or parsing the title, falls back to the login title.
        try {
            pageTitle = VodUtility.parseTitle(requireArguments().getString(VodUtility.pageTitleKey))
        } catch (ex: Exception) {
            pageTitle = getString(R.string.login_title)
        }
        // An empty parse result also falls back, so the title bar gets a non-empty title.
        if (TextUtils.isEmpty(pageTitle))
            pageTitle = getString(R.string.login_title)
        VodUtility.setTitleBar(context, pageTitle)

        // skipRentalReload suppresses exactly one reload and is cleared here, so the next call
        // reloads again.
        if (VodUtility.skipRentalReload) {
            VodUtility.skipRentalReload = false
        } else {
            // A stored promo URL with the WebView: prefix is opened once and then replaced by
            // "no", so later calls skip it. The rental reload still follows in the same call.
            if (VodUtility.save_promo_url.startsWith("WebView:")) {
                VodUtility.openUrl(context, VodUtility.save_promo_url)
                VodUtility.save_promo_url = "no"
            }
            startDownloads()
        }
    }

    /**
     * Receives DownLoadApi2 events while registered, from onResume until onPause or onDestroyView.
     * Each handler that patches a row scans rentalList in order and stops at the first match.
     */
    private val downloadApi2Lister = object : DownloadApi2Lister {
        override fun onVideoSourceReady(source: videoSource) {
            if (activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
                return

            // Shows the shared progress dialog. onVideoProgress, the empty branch of
            // onDownloadListLoaded, and updateAdapter close it again.
            VodAlert.getInstance().showProgressDialog(context)
        }

        override fun onVideoProgress(source: videoSource, percent: Long?) {
            if (activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
                return

            VodAlert.getInstance().dismissProgressDialog()
        }

        // Attaches the new local video data to the first rental whose contentId equals
        // item.contentId, ignoring case, and rebinds that row. The event is dropped while no list
        // is loaded.
        override fun onLocalVideoReady(item: LocalVideoData?) {
            if (item == null || rentalList.isNullOrEmpty() || context == null || activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
                return

            for (itemIdx in 0 until rentalList!!.size) {
                val rentalData: RentalData? = rentalList!![itemIdx]
                if (rentalData?.rentalVideoInfo?.contentId.equals(item.contentId, true)) {
                    rentalData?.localVideoData = item
                    rentAdapter?.updateLocalData(itemIdx, rentalData?.localVideoData)
                    return
                }
            }
        }

        // Only rows that already hold a download are compared, so an error cannot match a row
        // without one. The matched row takes the new Download object, and its state drives that
        // row's next bind.
        override fun onDownloadError(download: Download?, error: java.lang.Exception?) {
            if (rentalList.isNullOrEmpty() || context == null || activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
                return

            for (itemIdx in 0 until rentalList!!.size) {
                val rentalData: RentalData? = rentalList!![itemIdx]
                if (rentalData?.download != null)
                    if (rentalData.download?.request?.id.equals(download?.request?.id, true)) {
                        rentalData.download = download
                        rentAdapter?.updateDownload(itemIdx, rentalData.download)
                        return
                    }
            }
        }

        // The raw list is cast to RentalData before the state check. A null or empty result hides
        // the grid and shows contentLayout.
        override fun onDownloadListLoaded(downloadList: ArrayList<*>?) {
            @Suppress("UNCHECKED_CAST") val rentalList = downloadList as ArrayList<RentalData>?
            if (context == null || activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
                return

            // For an empty result, the progress dialog is closed and the empty layout is shown
            // here directly, without going through updateAdapter.
            if (rentalList.isNullOrEmpty()) {
                VodAlert.getInstance().dismissProgressDialog()
                requireBinding.emptyText.visibility = View.GONE
                requireBinding.recyclerView.visibility = View.GONE
                requireBinding.contentLayout.visibility = View.VISIBLE
            } else {
                // Filtering runs off the main thread inside lifecycleScope; the field and the
                // adapter are updated after it resumes. If kid mode removes every rental,
                // updateAdapter sees size 0 and shows contentLayout.
                lifecycleScope.launch {
                    val list = filterByKidMode(rentalList)
                    // filter builds an ArrayList and the non-kid branch returns the input list, so
                    // this cast holds in both branches.
                    this@RentListPageFragment2.rentalList = list as ArrayList<RentalData>
                    reloadRentals()
                }
            }
        }

        // Uses the same lookup as onDownloadError. The matched row keeps the removed Download
        // object, and bindRow treats a download in STATE_REMOVING as if there were none.
        override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
            if (rentalList.isNullOrEmpty() || context == null || activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
                return

            for (itemIdx in 0 until rentalList!!.size) {
                val rentalData = rentalList!![itemIdx]
                if (rentalData.download != null)
                    if (rentalData.download?.request?.id.equals(download.request?.id, true)) {
                        rentalData.download = download
                        rentAdapter?.updateDownload(itemIdx, rentalData.download)
                        return
                    }
            }
        }
    }

    /**
     * Rebinds the grid from rentalList, then sets the title bar to pageTitle again.
     */
    private fun reloadRentals() {
        updateAdapter()
        VodUtility.setTitleBar(context, pageTitle)
    }

    /**
     * A second way into loadArguments besides onResume, so showing the page reloads the title and,
     * unless skipped, the list.
     */
    override fun onPageShown() {
        if (activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
            return

        loadArguments()
    }

    /**
     * Repeats the title part of loadArguments without touching the rental list or the skip flag.
     */
    override fun refreshTitle() {
        if (activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
            return
        try {
            pageTitle = VodUtility.parseTitle(requireArguments().getString(VodUtility.pageTitleKey))
        } catch (ex: Exception) {
            pageTitle = getString(R.string.login_title)
        }
        if (TextUtils.isEmpty(pageTitle))
            pageTitle = getString(R.string.login_title)
        VodUtility.setTitleBar(context, pageTitle)
    }

    /**
     * Only inflates the layout. The grid, bottom sheet and download helpers are set up later in
     * onActivityCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        binding = RentListPageFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Offsets grid cells by their adapter position. Example with spanCount 3 and spacing 36:
     * position 5 is column 2, so it gets left 2 * 36 / 3 = 24 and, being past the first row, top
     * 36.
     */
    class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            val column = position % spanCount
            outRect.left = column * spacing / spanCount
            outRect.right = (spacing - (column + 1) * spacing / spanCount) * 2
            // Cells in the first row, positions 0 to spanCount - 1, get no top offset.
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }

    /**
     * Periodically polls the current downloads and refreshes the matching rental rows.
     */
    private inner class DownloadProgressChecker<T : LifecycleOwner>(private val lifecycleOwner: T) {

        /**
         * Four seconds between the end of one check and the start of the next, since the delay
         * follows each check.
         */
        private val intervalMillis = 4000L
        /**
         * The running polling coroutine, or null when polling is stopped.
         */
        private var job: Job? = null

        /** Starts periodic progress checking */
        fun startChecking() {
            stopChecking() // Prevent duplicate jobs
            // Runs in the lifecycleOwner's lifecycleScope on the main thread. The loop ends when
            // stopChecking cancels the job, at the latest at its next delay, or when that scope
            // itself is cancelled.
            job = lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                while (isActive) {
                    checkDownloadProgress()
                    delay(intervalMillis)
                }
            }
        }

        // --- Core periodic checker ---
        private suspend fun checkDownloadProgress() {
            // With no API, no downloads or no rentals there is nothing to compare, and the check
            // waits for the next tick.
            val activeDownloads = downloadApi?.getDownloads() ?: return
            if (activeDownloads.isEmpty() || rentalList.isNullOrEmpty() || rentalList!!.isEmpty()) return

            // For each download, rows are scanned in order for one whose local sourceId matches.
            activeDownloads.forEach { download ->
                for (itemIdx in 0 until rentalList!!.size) {
                    val rentalData: RentalData? = rentalList!![itemIdx]
                    // The request id is reduced with Media3Util.extractKeySegment and then
                    // compared with sourceId ignoring case. The raw id is never compared.
                    val rentalId = Media3Util.extractKeySegment(download.request.id)

                    // Rows without local video data are passed over, since only their sourceId can
                    // be compared.
                    if (rentalData?.localVideoData != null && rentalData.localVideoData?.sourceId.equals(rentalId, true)) {
                        // Worked cases: a row holding a queued download plus an incoming
                        // downloading one updates. A row with no download plus an incoming
                        // completed one does not, since only a changed state on an existing
                        // download, or a running download, counts. A running download updates on
                        // every tick, which moves the progress bar.
                        val shouldUpdate =
                            (rentalData.download != null && rentalData.download?.state != download.state) || (download.state == Download.STATE_DOWNLOADING)
                        // continue moves to the next row, so this download can still match a later
                        // row with the same sourceId.
                        if (!shouldUpdate) continue

                        // The row's Download is replaced before the rebind, so bindRow reads the
                        // new state and percent.
                        rentalData.download = download

                        // The loop runs on the main thread, where RecyclerView adapter
                        // notifications must happen.
                        withContext(Dispatchers.Main) {
                            rentAdapter?.updateDownload(itemIdx, download)
                        }
                        // After the first updated row, the loop moves on to the next download, so
                        // later rows with the same sourceId are not touched for this download.
                        return@forEach
                    }
                }
            }
        }

        /**
         * Can be called when nothing is running: job is then null, and the call only clears the
         * field.
         */
        fun stopChecking() {
            job?.cancel()
            job = null
        }
    }

    /**
     * Fills and shows the shared bottom sheet for the row at itemIdx. On every call each button
     * stores itemIdx in its tag and gets a new listener, which replaces the previous row's.
     */
    private fun showItemDialog(itemIdx: Int) {
        // An index past the end, which can occur after the list was replaced, shows nothing.
        if (rentalList == null || itemIdx >= rentalList!!.size)
            return

        val rentalData: RentalData? = rentalList!![itemIdx]
        titleText?.text = rentalData?.rentalVideoInfo?.videoTitle

        var state: Int? = null
        if (rentalData != null)
            if (rentalData.download != null)
                state = rentalData.download?.state

        // DOWNLOADING, STOPPED and COMPLETED set their own buttons. Any other state, or no
        // download, offers only remove and cancel.
        if (state != null && state == Download.STATE_DOWNLOADING) {
            castButtonLayout?.visibility = View.GONE
            playButtonLayout?.visibility = View.VISIBLE
            downloadButtonLayout?.visibility = View.VISIBLE
            deleteButtonLayout?.visibility = View.GONE
            cancelButtonLayout?.visibility = View.VISIBLE
        } else if (state != null && state == Download.STATE_STOPPED) {
            castButtonLayout?.visibility = View.GONE
            playButtonLayout?.visibility = View.GONE
            downloadButtonLayout?.visibility = View.VISIBLE
            deleteButtonLayout?.visibility = View.VISIBLE
            cancelButtonLayout?.visibility = View.VISIBLE
        } else if (state != null && state == Download.STATE_COMPLETED) {
            castButtonLayout?.visibility = View.VISIBLE
            playButtonLayout?.visibility = View.GONE
            downloadButtonLayout?.visibility = View.VISIBLE
            deleteButtonLayout?.visibility = View.GONE
            cancelButtonLayout?.visibility = View.VISIBLE
        } else {
            castButtonLayout?.visibility = View.GONE
            playButtonLayout?.visibility = View.GONE
            downloadButtonLayout?.visibility = View.VISIBLE
            deleteButtonLayout?.visibility = View.GONE
            cancelButtonLayout?.visibility = View.VISIBLE
        }

        // The cast button plays the row's content through CastPlayerModel and closes the sheet.
        castButtonLayout?.tag = itemIdx
        castButtonLayout!!.setOnClickListener {
            if (activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
                return@setOnClickListener

            // The index is read back from the tag and checked again, because rentalList may have
            // been replaced while the sheet was open.
            val indexTag = it.tag as Int
            if (rentalList == null || indexTag >= rentalList!!.size) {
                return@setOnClickListener
            }

            val data: RentalData? = rentalList!![indexTag]
            CastPlayerModel.getInstance()
                .playVideoFlowByCast(context, data?.rentalVideoInfo?.contentId)
            bottomSheetDialog!!.dismiss()
        }

        playButtonLayout?.tag = itemIdx
        // This button pauses the download for the row's sourceId. The row must have local video
        // data with a sourceId.
        playButtonLayout!!.setOnClickListener {
            if (activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
                return@setOnClickListener

            val indexTag = it.tag as Int
            if (rentalList == null || indexTag >= rentalList!!.size)
                return@setOnClickListener

            val data: RentalData? = rentalList!![indexTag]
            downloadApi?.pauseDownLoadVideo(
                activity as AppCompatActivity,
                data!!.localVideoData!!.sourceId!!
            )

            bottomSheetDialog!!.dismiss()
        }

        downloadButtonLayout?.tag = itemIdx
        // This button calls removeDownLoadVideo for the row's sourceId.
        downloadButtonLayout!!.setOnClickListener {
            if (activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
                return@setOnClickListener

            val indexTag = it.tag as Int
            if (rentalList == null || indexTag >= rentalList!!.size) {
                return@setOnClickListener
            }

            val data: RentalData? = rentalList!![indexTag]
            downloadApi?.removeDownLoadVideo(
                activity as AppCompatActivity,
                data!!.localVideoData!!.sourceId!!,
                true
            )
            bottomSheetDialog!!.dismiss()
        }

        // This button calls resumeDownLoadVideo for the row's sourceId. When offline or without
        // network it only shows the network failure toast. The sheet closes either way.
        deleteButtonLayout?.tag = itemIdx
        deleteButtonLayout!!.setOnClickListener {
            if (activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
                return@setOnClickListener

            val indexTag = it.tag as Int
            if (rentalList == null || indexTag >= rentalList!!.size) {
                return@setOnClickListener
            }

            val data: RentalData? = rentalList!![indexTag]
            if (VodUtility.offlineMode || VodUtility.noNetwork)
                VodUtility.showToast(mContext, R.string.network_connection_failed)
            else
                downloadApi?.resumeDownLoadVideo(
                    activity as AppCompatActivity,
                    data!!.localVideoData!!.sourceId!!
                )
            bottomSheetDialog!!.dismiss()
        }

        cancelButtonLayout!!.setOnClickListener {
            bottomSheetDialog!!.dismiss()
        }

        // Because it is not cancelable, back presses and outside taps do not close it. Only the
        // cancel button or one of the actions dismisses the sheet.
        bottomSheetDialog!!.setCancelable(false)
        bottomSheetDialog!!.show()
    }

    /**
     * Binds each rental to a grid row. items is the list passed in, which updateAdapter takes from
     * rentalList, so updateDownload and updateLocalData change the same objects the fragment looks
     * up.
     */
    private inner class RentAdapter(list: List<RentalData>) :
        RecyclerView.Adapter<RentAdapter.ViewHolder>() {

        private var items: List<RentalData>

        init {
            this.items = list
        }

        @Synchronized
        fun setItems(list: List<RentalData>) {
            items = list
            notifyDataSetChanged()
        }

        /**
         * Shared click handler, set only on rows whose download has completed. Offline, it can
         * only play through casting; online, it routes either to the item dialog or to the order
         * page.
         */
        private val itemClickListener = View.OnClickListener {
            if (activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
                return@OnClickListener

            val indexTag = it.tag as Int
            if (indexTag >= items.size)
                return@OnClickListener

            val data = items[indexTag]
            // Offline or without network, it looks for the first source whose qualityLevel
            // contains X, ignoring case. If that source's downloadStatus is "2", or the row's
            // download has completed, the content plays through casting; otherwise a network
            // failure toast is shown.
            if (VodUtility.offlineMode || VodUtility.noNetwork) {
                var videoSource: videoSource? = null
                if (data.rentalVideoInfo?.sourceList != null) {
                    if (data.rentalVideoInfo?.sourceList != null && data.rentalVideoInfo?.sourceList?.size != 0) {
                        for (j in data.rentalVideoInfo!!.sourceList!!.indices) {
                            videoSource = data.rentalVideoInfo!!.sourceList!![j]
                            if (videoSource?.qualityLevel!!.contains("X", true))
                                break
                            videoSource = null
                        }
                    }
                }
                if (videoSource != null) {
                    if ("2".equals(videoSource.downloadStatus, true)) {
                        val action = CastPlayerModel.getInstance()
                        action.playVideoFlowByCast(
                            context, data.rentalVideoInfo?.contentId
                        )
                        return@OnClickListener
                    }
                }
                if (null != data.download) {
                    if (data.download?.state == Download.STATE_COMPLETED) {
                        val action = CastPlayerModel.getInstance()
                        action.playVideoFlowByCast(
                            context, data.rentalVideoInfo?.contentId
                        )
                        return@OnClickListener
                    }
                }
                VodUtility.showToast(context, R.string.network_connection_failed)
            } else {
                // Online, several cases open the order page with SeriesType, ContentId and the
                // title: a missing rentalVideoInfo, a missing or empty sourceList, and any
                // seriesType other than "0". Only seriesType "0" with sources opens
                // showItemDialog.
                if (data.rentalVideoInfo != null && data.rentalVideoInfo?.sourceList != null) {
                    if (data.rentalVideoInfo?.sourceList == null || data.rentalVideoInfo?.sourceList?.size == 0) {
                        val bundle = Bundle()
                        bundle.putString("SeriesType", data.rentalVideoInfo?.seriesType)
                        bundle.putString("ContentId", data.rentalVideoInfo?.contentId)
                        bundle.putString(
                            VodUtility.videoTitleKey,
                            data.rentalVideoInfo?.videoTitle
                        )
                        CanvasMgr.getInstance().openOrderPage(bundle)
                        return@OnClickListener
                    }

                    if ("0".equals(data.rentalVideoInfo?.seriesType, true)) {
                        showItemDialog(indexTag)
                        return@OnClickListener
                    }

                    val bundle = Bundle()
                    bundle.putString("SeriesType", data.rentalVideoInfo?.seriesType)
                    bundle.putString("ContentId", data.rentalVideoInfo?.contentId)
                    bundle.putString(
                        VodUtility.videoTitleKey,
                        data.rentalVideoInfo?.videoTitle
                    )
                    CanvasMgr.getInstance().openOrderPage(bundle)
                } else {
                    val bundle = Bundle()
                    bundle.putString("SeriesType", data.rentalVideoInfo?.seriesType)
                    bundle.putString("ContentId", data.rentalVideoInfo?.contentId)
                    bundle.putString(
                        VodUtility.videoTitleKey,
                        data.rentalVideoInfo?.videoTitle
                    )
                    CanvasMgr.getInstance().openOrderPage(bundle)
                }
            }
        }

        /**
         * Opens the video page from the rental's seriesType, contentId and title, passing null as
         * the last argument.
         */
        private fun openDetail(rentalVideoInfo: rentalVideo) {
            VodUtility.openVideo(
                rentalVideoInfo.seriesType,
                rentalVideoInfo.contentId,
                rentalVideoInfo.videoTitle,
                null
            )
        }

        /**
         * Logs a Play action event, with the cast category and a button name built from the title,
         * then plays the content through casting.
         */
        fun castVideo(rentalVideoInfo: rentalVideo) {
            val screenName = getString(R.string.event_category_cast)
            val buttonName = getString(R.string.button_name_cast, rentalVideoInfo.videoTitle)
            FirebaseManager.logActionEvent("Play", screenName, buttonName)
            val action = CastPlayerModel.getInstance()
            action.playVideoFlowByCast(
                context,
                rentalVideoInfo.contentId
            )
        }

        /**
         * Sets the row's status area and click actions. Only seriesType "0" with a source whose
         * qualityLevel contains X gets download states; other rentals keep itemLayout hidden. bind
         * must reset the views first, because this method mostly turns things on.
         */
        private fun bindRow(position: Int, data: RentalData, binding: RentListRowItemBinding) {
            val rentalVideo = data.rentalVideoInfo!!

            if ("0".equals(rentalVideo.seriesType, true)) {
                // With no sources, the status area stays invisible and moreImage keeps the null
                // listener that bind set.
                if (rentalVideo.sourceList == null || rentalVideo.sourceList!!.size == 0) {
                    binding.itemLayout.visibility = View.INVISIBLE
                } else {
                    binding.itemLayout.visibility = View.VISIBLE
                    binding.titleText.visibility = View.VISIBLE
                    var videoSource: videoSource? = null
                    // videoSource is reset to null after each miss, so after the loop it holds the
                    // first X source or null. Example: levels "a" then "bX" pick the second
                    // source, since the match ignores case.
                    for (i in rentalVideo.sourceList!!.indices) {
                        videoSource = rentalVideo.sourceList!![i]
                        if (videoSource.qualityLevel!!.contains("X", true))
                            break
                        videoSource = null
                    }

                    if (videoSource != null) {
                        // A download being removed is shown like no download, with the
                        // start-download look.
                        if (data.download != null && data.download?.state != Download.STATE_REMOVING) {
                            // Queued, downloading and paused rows show the progress bar and open
                            // showItemDialog. Failed rows retry through videoModel when online.
                            // Completed rows use itemClickListener and cast from moreImage.
                            var state: Int? = null
                            if (data.download != null)
                                state = data.download?.state

                            if (state != null && state == Download.STATE_DOWNLOADING) {
                                binding.titleText.setText(R.string.offline_downloading)
                                binding.progressIndicator.visibility = View.VISIBLE
                                binding.statusImage.visibility = View.VISIBLE
                                binding.itemLayout.tag = position
                                binding.itemLayout.setOnClickListener {
                                    if (activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
                                        return@setOnClickListener

                                    val indexTag = it.tag as Int
                                    showItemDialog(indexTag)
                                }

                            } else if (state != null && state == Download.STATE_FAILED) {
                                binding.titleText.setText(R.string.offline_download_failure)
                                binding.arrowImage.visibility = View.VISIBLE
                                binding.itemLayout.tag = position
                                binding.itemLayout.setOnClickListener {
                                    if (activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
                                        return@setOnClickListener

                                    val indexTag = it.tag as Int
                                    if (items.size <= indexTag)
                                        return@setOnClickListener

                                    val rentalVideo = items[indexTag].rentalVideoInfo
                                    if (VodUtility.offlineMode || VodUtility.noNetwork)
                                        VodUtility.showToast(context, R.string.network_connection_failed)
                                    else {
                                        // The retry passes the row's rentalVideoInfo and the
                                        // fragment's root view to videoModel.start. Offline taps
                                        // only get the toast.
                                        if (videoModel != null)
                                            videoModel!!.start(
                                                activity as AppCompatActivity,
                                                null,
                                                rentalVideo,
                                                view
                                            )
                                    }
                                }

                            } else if (state != null && state == Download.STATE_COMPLETED) {
                                binding.titleText.setText(R.string.offline_downloaded)
                                binding.labelImage.visibility = View.VISIBLE
                                binding.itemLayout.tag = position
                                binding.itemLayout.setOnClickListener(itemClickListener)

                                binding.checkImage.visibility = View.VISIBLE
                                binding.moreImage.tag = position
                                binding.moreImage.setOnClickListener {
                                    if (activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
                                        return@setOnClickListener

                                    val indexTag = it.tag as Int
                                    if (items.size <= indexTag)
                                        return@setOnClickListener

                                    val rentalVideo = items[indexTag].rentalVideoInfo
                                    rentalVideo?.let { it1 -> castVideo(it1) }
                                }

                            } else if (state != null && state == Download.STATE_STOPPED) {
                                binding.titleText.setText(R.string.offline_download_paused)
                                binding.progressIndicator.visibility = View.VISIBLE
                                binding.badgeImage.visibility = View.VISIBLE
                                binding.itemLayout.tag = position
                                binding.itemLayout.setOnClickListener {
                                    if (activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
                                        return@setOnClickListener

                                    val indexTag = it.tag as Int
                                    showItemDialog(indexTag)
                                }

                            } else if (state != null && state == Download.STATE_QUEUED) {
                                binding.titleText.setText(R.string.offline_wait)
                                binding.progressIndicator.visibility = View.VISIBLE
                                binding.statusImage.visibility = View.VISIBLE
                                binding.itemLayout.tag = position
                                binding.itemLayout.setOnClickListener {
                                    if (activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
                                        return@setOnClickListener

                                    val indexTag = it.tag as Int
                                    showItemDialog(indexTag)
                                }
                            }

                            // Completed rows show 100. Others truncate percentDownloaded to an
                            // Int, so 42.9 shows 42.
                            if (data.download != null && data.download?.state == Download.STATE_COMPLETED)
                                binding.progressIndicator.progress = 100
                            else {
                                if (data.download != null) {
                                    val transitionPercent =
                                        data.download?.percentDownloaded?.toInt()
                                    binding.progressIndicator.progress = transitionPercent!!
                                }
                            }
                        } else {
                            // With no usable download, the row offers to start one. The tap logs a
                            // Click event with the download category before the network check, so
                            // offline taps are logged too.
                            binding.titleText.setText(R.string.offline_download_start)
                            binding.arrowImage.visibility = View.VISIBLE
                            binding.itemLayout.tag = position
                            binding.itemLayout.setOnClickListener {
                                if (activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
                                    return@setOnClickListener

                                val indexTag = it.tag as Int
                                if (items.size <= indexTag)
                                    return@setOnClickListener

                                val rentalVideo = items[indexTag].rentalVideoInfo
                                FirebaseManager.logActionEvent("Click", getString(R.string.event_category_download), null)
                                if (VodUtility.offlineMode || VodUtility.noNetwork)
                                    VodUtility.showToast(context, R.string.network_connection_failed)
                                else {
                                    if (videoModel != null)
                                        videoModel!!.start(
                                            activity as AppCompatActivity,
                                            null,
                                            rentalVideo,
                                            view
                                        )
                                }
                            }

                            binding.checkImage.visibility = View.VISIBLE
                            binding.moreImage.tag = position
                            binding.moreImage.setOnClickListener {
                                if (activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
                                    return@setOnClickListener

                                val indexTag = it.tag as Int
                                if (items.size <= indexTag)
                                    return@setOnClickListener

                                val rentalVideo = items[indexTag].rentalVideoInfo
                                rentalVideo?.let { it1 -> castVideo(it1) }
                            }
                        }
                    } else {
                        // With no X source, the status area stays hidden and moreImage casts the
                        // rental.
                        binding.itemLayout.visibility = View.INVISIBLE
                        binding.checkImage.visibility = View.VISIBLE
                        binding.moreImage.tag = position
                        binding.moreImage.setOnClickListener {
                            if (activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
                                return@setOnClickListener

                            val indexTag = it.tag as Int
                            if (items.size <= indexTag)
                                return@setOnClickListener

                            val rentalVideo = items[indexTag].rentalVideoInfo
                            rentalVideo?.let { it1 -> castVideo(it1) }
                        }
                    }
                }
            } else {
                // A seriesType other than "0" gets no download status at all; moreImage opens the
                // detail page.
                binding.itemLayout.visibility = View.INVISIBLE
                binding.moreImage.tag = position
                binding.moreImage.setOnClickListener {
                    if (activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
                        return@setOnClickListener

                    val indexTag = it.tag as Int
                    if (items.size <= indexTag)
                        return@setOnClickListener

                    val rentalVideo = items[indexTag].rentalVideoInfo
                    rentalVideo?.let { it1 -> openDetail(it1) }
                }
            }
        }

        /**
         * Writes the download into the shared item and rebinds only that row. There is no bounds
         * check here; callers pass indices they have just looked up in rentalList.
         */
        @Synchronized
        fun updateDownload(position: Int, download: Download?) {
            items[position].download = download
            notifyItemChanged(position)
        }

        /**
         * Same pattern as updateDownload, for the local video data.
         */
        @Synchronized
        fun updateLocalData(position: Int, localData: LocalVideoData?) {
            items[position].localVideoData = localData
            notifyItemChanged(position)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(position)
        }

        /**
         * Payloads are ignored: the base method calls the two-argument onBindViewHolder, so every
         * change rebinds the whole row.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            super.onBindViewHolder(holder, position, payloads)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            val binding = RentListRowItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ViewHolder(binding)
        }

        inner class ViewHolder(viewHolderBinding: RentListRowItemBinding) :
            RecyclerView.ViewHolder(viewHolderBinding.root) {

            private val binding = viewHolderBinding

            /**
             * Redraws a recycled row completely. It sets the image and its rounded outline, resets
             * every status view and listener, and fills the title and watch-time text. Then
             * bindRow adds the download UI, and actionLayout gets its detail-page listener.
             */
            fun bind(position: Int) {
                val data = items[position]
                // Rounds the corners of the poster image
                binding.moreImage.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRoundRect(
                            0, 0, view.width, view.height,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics)
                        )
                    }
                }
                binding.moreImage.clipToOutline = true

                val rentalVideo = data.rentalVideoInfo!!
                // Loads the fourth entry of videoPics, so that list needs at least four entries. A
                // failed load shows video_default_bg.
                Picasso.get()
                    .load(PicassoHelper.emptyToNull(rentalVideo.videoPics!![3]))
                    .placeholder(R.drawable.video_default_bg).error(R.drawable.video_default_bg)
                    .tag("PICASSO").noFade().fit().into(binding.moreImage)
                // Clears state left from this holder's previous binding. Without it, a recycled
                // row could keep another rental's click listener or status icons.
                binding.moreImage.setOnClickListener(null)
                binding.checkImage.visibility = View.GONE
                binding.itemLayout.visibility = View.INVISIBLE
                binding.itemLayout.setOnClickListener(null)

                binding.titleText.visibility = View.GONE
                binding.arrowImage.visibility = View.GONE
                binding.labelImage.visibility = View.GONE
                binding.progressIndicator.visibility = View.GONE
                binding.badgeImage.visibility = View.GONE
                binding.statusImage.visibility = View.GONE

                binding.dateText.text = rentalVideo.videoTitle
                binding.promotionText.visibility = View.VISIBLE
                // Times are formatted as yyyy-MM-dd HH:mm:ss. A format failure leaves the string
                // empty and only prints the stack trace.
                val df: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                var beginString = ""
                var endString = ""

                try {
                    if (rentalVideo.availableWatchTime != null)
                        beginString = df.format(rentalVideo.availableWatchTime!!.time)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    if (rentalVideo.firstWatchTime != null)
                        endString = df.format(rentalVideo.firstWatchTime!!.time)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // do-while(false) acts as a block that break can leave early. seriesType "0"
                // rentals without sources hide the watch text and skip the rest.
                do {
                    if ("0".equals(rentalVideo.seriesType, true)) {
                        if (rentalVideo.sourceList == null) {
                            binding.promotionText.visibility = View.GONE
                            break
                        } else if (rentalVideo.sourceList!!.size == 0) {
                            binding.promotionText.visibility = View.GONE
                            break
                        }
                    }

                    // When firstWatchTime is set, the text comes from getWatchTimeText and is
                    // hidden if that returns null or empty. Otherwise the text shows the
                    // availability time cut to its first 16 characters, which is the pattern up to
                    // the minutes. With no availability time, it shows open_view_time.
                    if (rentalVideo.firstWatchTime != null) {
                        val watch: String? =
                            VodUtility.getWatchTimeText(context, beginString, endString)
                        if (watch != null && watch.isNotEmpty())
                            binding.promotionText.text = watch
                        else
                            binding.promotionText.visibility = View.GONE
                    } else {
                        if (rentalVideo.availableWatchTime != null)
                            binding.promotionText.text =
                                getString(
                                    R.string.user_remain_view_time,
                                    beginString.substring(0, 16)
                                )
                        else
                            binding.promotionText.text =
                                getString(R.string.open_view_time)
                    }
                } while (false)

                // lastWatch "Y" overrides all of the above and forces the text visible. With no
                // sources it shows over_rent_time. With sources and a first watch, it shows
                // getWatchTimeText's result even when that is null; otherwise it shows
                // over_view_time.
                if ("Y".equals(rentalVideo.lastWatch, true)) {
                    binding.promotionText.visibility = View.VISIBLE
                    if (rentalVideo.sourceList == null) {
                        binding.promotionText.text = getString(R.string.over_rent_time)
                    } else if (rentalVideo.sourceList!!.size == 0) {
                        binding.promotionText.text = getString(R.string.over_rent_time)
                    } else {
                        if (rentalVideo.firstWatchTime != null) {
                            val watch: String? =
                                VodUtility.getWatchTimeText(context, beginString, endString)
                            binding.promotionText.text = watch
                        } else
                            binding.promotionText.text = getString(R.string.over_view_time)
                    }
                }
                bindRow(position, data, binding)
                // Offline or without network, deleteImage shows on every row whose download has
                // not completed.
                if (VodUtility.offlineMode || VodUtility.noNetwork) {
                    if (data.download != null && data.download?.state == Download.STATE_COMPLETED)
                        binding.deleteImage.visibility = View.GONE
                    else {
                        binding.deleteImage.visibility = View.VISIBLE
                        binding.deleteImage.setOnClickListener {
                        }
                    }
                } else {
                    binding.deleteImage.visibility = View.GONE
                }

                binding.actionLayout.tag = position
                // The action area opens the detail page for the tapped row, but only after the
                // fragment check and VodUtility.isClickAllowed both pass. An index past the
                // current items is ignored.
                binding.actionLayout.setOnClickListener {
                    if (activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
                        return@setOnClickListener

                    if (!VodUtility.isClickAllowed(context)) {
                        return@setOnClickListener
                    }

                    val indexTag = it.tag as Int
                    if (indexTag < items.size) {
                        val rentalVideo = items[indexTag].rentalVideoInfo
                        rentalVideo?.let { it1 -> openDetail(it1) }
                    }
                }
            }
        }
    }

    /**
     * Closes the progress dialog and shows either the grid or contentLayout. emptyText, which
     * startDownloads shows while loading, is hidden in both outcomes.
     */
    private fun updateAdapter() {
        if (activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
            return

        VodAlert.getInstance().dismissProgressDialog()
        if (rentalList != null) {
            if (rentalList!!.size > 0) {
                requireBinding.emptyText.visibility = View.GONE
                requireBinding.recyclerView.visibility = View.VISIBLE
                if (rentAdapter == null) {
                    rentAdapter = RentAdapter(rentalList!!)
                    requireBinding.recyclerView.adapter = rentAdapter
                } else
                    rentAdapter!!.setItems(rentalList!!)
                return
            }
        }
        requireBinding.emptyText.visibility = View.GONE
        requireBinding.recyclerView.visibility = View.GONE
        requireBinding.contentLayout.visibility = View.VISIBLE
    }

    /**
     * Builds the parts that need the activity: the download API, the poller, the grid and the
     * bottom sheet. It runs before onResume, which uses downloadApi and progressChecker.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (view != null) {
            requireView().isFocusableInTouchMode = true
            requireView().requestFocus()
        }
        downloadApi = if (context != null && requireContext().applicationContext != null)
            DownLoadApi2.getInstance(requireContext().applicationContext)
        else
            null
        progressChecker = DownloadProgressChecker(this)

        // The column count comes from a resource, so it can differ by screen configuration. The
        // spacing is 12dp converted to pixels, which is 36 at density 3.
        val columns = resources.getInteger(R.integer.grid_columns)
        val spacingInPixels = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12f,
            resources.displayMetrics
        ).toInt()

        requireBinding.recyclerView.layoutManager = GridLayoutManager(context, columns)
        requireBinding.recyclerView.addItemDecoration(GridSpacingItemDecoration(columns, spacingInPixels))

        bottomSheetDialog = if (context != null) BottomSheetDialog(requireContext()) else null
        // The sheet layout is inflated with the window's decor view as parent only for its layout
        // parameters. Passing false leaves attaching the view to setContentView.
        val bottomSheetView = LayoutInflater.from(context).inflate(R.layout.bottom_dialog_layout, activity?.window?.decorView as ViewGroup, false)
        titleText = bottomSheetView.findViewById(R.id.title_text)
        castButtonLayout = bottomSheetView.findViewById(R.id.cast_button_layout)
        playButtonLayout = bottomSheetView.findViewById(R.id.play_button_layout)
        downloadButtonLayout = bottomSheetView.findViewById(R.id.download_button_layout)
        deleteButtonLayout = bottomSheetView.findViewById(R.id.delete_button_layout)
        cancelButtonLayout = bottomSheetView.findViewById(R.id.cancel_button_layout)

        bottomSheetDialog?.setContentView(bottomSheetView)
        // Clears the background of the sheet container, so only the inflated layout's own
        // background shows.
        bottomSheetDialog?.getWindow()?.findViewById<View?>(R.id.design_bottom_sheet)
            ?.setBackgroundColor(Color.TRANSPARENT)
        // After setContentView, the inflated view's parent is the sheet container that carries the
        // behavior. The sheet is kept expanded, with peek height 0 and dragging turned off.
        val bottomSheetBehavior =
            BottomSheetBehavior.from<View?>(bottomSheetView.getParent() as View)
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        bottomSheetBehavior.setPeekHeight(0)
        bottomSheetBehavior.setDraggable(false)

        videoModel = DownloadVideoModel()

        // Marks a page-view log as pending; onResume sends it once and clears the flag.
        VodUtility.pendingPageLog = 1
        FirebaseManager.logScreenView(getString(R.string.screen_name_my_video), "RentListPageFragment2")
    }

    /**
     * When the host activity does not implement FragmentListener, the cast failure is only printed
     * and fragmentListener stays null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            fragmentListener = context as FragmentListener
        } catch (ce: Exception) {
            ce.printStackTrace()
        }
    }

    /**
     * Closes any progress or alert dialog still shown through the shared VodAlert.
     */
    override fun onDestroy() {
        super.onDestroy()
        VodAlert.getInstance().dismissProgressDialog()
        VodAlert.getInstance().dismissAlertDialog()
    }

    /**
     * Stops the listener and the polling before clearing binding, because both reach the view
     * through requireBinding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        downloadApi?.removeListener(downloadApi2Lister)
        progressChecker.stopChecking()
        binding = null
    }

    /**
     * Pairs with onResume, so polling and DownLoadApi2 events run only while the fragment is
     * resumed.
     */
    override fun onPause() {
        super.onPause()
        progressChecker.stopChecking()
        downloadApi?.removeListener(downloadApi2Lister)
    }

    /**
     * The listener is registered before loadArguments may request the list, so a list delivered
     * through onDownloadListLoaded finds it attached. Polling starts last.
     */
    override fun onResume() {
        super.onResume()
        if (activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
            return

        downloadApi?.addListener(downloadApi2Lister)
        loadArguments()

        // Sends the MCRT action log only on the first resume after onActivityCreated set the flag.
        if (VodUtility.pendingPageLog == 1) {
            VodUtility.pendingPageLog = 0
            VodUtility.sendActionLog(context, "MCRT", "")
        }
        progressChecker.startChecking()
    }

    override fun onStart() {
        super.onStart()
        if (activity == null || activity!!.isFinishing || isHidden || isRemoving || isDetached || !isAdded || !CanvasMgr.getInstance().isCanvas2Active)
            return
    }
}
