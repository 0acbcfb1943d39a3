/*
 * Shows the list returned by ActivityStateTracker.getRentList as a grid of poster cards, each with
 * its download state, and starts download, pause, resume, delete or playback from a tap on a card
 * or from a bottom sheet of options. Loading starts in loadData when the page is shown or resumed,
 * then passes through showContent and refreshOnUiThread to updateList. Online, updateList asks the
 * tracker for a fresh list with this fragment as callback, and onLoadResult then calls showState;
 * offline, it reads the tracker's stored list directly. The filtered list is kept in rows; the
 * adapter binds from its own items while handleAction and the option listeners index rows by the
 * tapped position, so both must hold the same order. While downloads are active, a Timer posts to
 * handler every four seconds to rebind the grid, and playVideo checks a local file, and offline a
 * PlayReady license, before playing.
 */
package com.ixvinix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import contract.RentListActions;

import session.SessionManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.lantalia.mediaplayer.MediaPlayer;
import com.lantalia.playready.Agent;
import com.lantalia.playready.DrmException;
import com.lantalia.playready.MediaLicense;
import com.squareup.picasso.Picasso;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.utility.VodUtility;

import core.AccountManager;
import core.AnalyticsTracker;

import player.PlayerLauncher;
import player.DownloadHelper;

import image.ImageUrlResolver;

import dialog.DialogHelper;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import download.ActivityCallbacks;
import download.ActivityStateTracker;

import callback.ContentCallback;

import model.ApiResult;
import model.LoadedInfo;

public class RentListPageFragment extends BaseFragment implements RentListActions, ActivityCallbacks, ContentCallback {
    /**
     * Download tracker fetched in setupViews through getInstance, as the adapter does; it supplies
     * the list, the per-key download records and the live progress, and it receives state updates.
     */
    public ActivityStateTracker manager;
    public LoadedInfo loadedInfo;
    public RecyclerView recyclerView;
    public TextView statusText;
    public ConstraintLayout emptyLayout;
    public RentListAdapter adapter;
    public BottomSheetDialog bottomSheet;
    public Timer refreshTimer;
    public TextView titleText;
    public LinearLayout playOption;
    public LinearLayout pauseOption;
    public LinearLayout deleteOption;
    public LinearLayout downloadOption;
    public LinearLayout closeOption;
    public DownloadHelper downloadHelper = null;
    /**
     * Current list after filterDownloadable. Positions passed to handleAction, startDownload and
     * the click listeners index into it, and it stays null until the first updateList or
     * showState.
     */
    public String[][] rows = null;
    /**
     * Set in refreshOnUiThread from the network check and read by updateList to choose a fresh
     * request over the stored list.
     */
    public boolean online = false;
    /**
     * This fragment as ActivityCallbacks, handed to Twm.deleteDownload as its callback by the
     * delete option and the error dialog.
     */
    public ActivityCallbacks listener = RentListPageFragment.this;

    /**
     * Runs on the Looper of the thread that builds the fragment. Each message from the refresh
     * timer rebinds the grid from rows, and once the tracker reports no active download it cancels
     * the timer, so polling ends by itself.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (adapter != null) {
                // Passes rows through the filter again so the adapter sees the list that
                // handleAction indexes. With the filter setting unchanged, filtering an already
                // filtered list keeps every row in the same order.
                adapter.updateItems(filterDownloadable(context, rows));
            }

            if (manager.getActiveDownloadCount() == 0) {
                refreshTimer.cancel();
                refreshTimer.purge();
            }
        }
    };

    /**
     * selectedKey, selectedType, filePath, fileSize, fileKey and status are filled by handleAction
     * from the tapped row's download record. The bottom sheet listeners read them later, so they
     * describe the row for which handleAction last found a record.
     */
    public String selectedKey = "";
    public String selectedType = "";
    /**
     * Chosen in the popup branch of handleAction. True makes the play option play the local file
     * through playVideo; false starts streaming through PlayerLauncher.
     */
    public boolean playMode = false;
    public String filePath = "";
    public String fileSize = "";
    public String fileKey = "";
    public String status = "";
    /**
     * Set by loadData and refreshTitle from the arguments, with a string resource as fallback, and
     * applied again in onLoadResult.
     */
    public String pageTitle = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same arguments and root view are kept across view recreation, so the layout is
        // inflated only once.
        if (args == null) {
            args = this.getArguments();
        }

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_rent_list_page, container, false);
        }

        // A reused root view may still be attached to the container of an earlier view. A View can
        // have only one parent, so it is detached before being returned; adding it again while
        // attached would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupViews needs getView() to be non-null, which holds only after onCreateView has
        // returned a view. Focus is then requested on the root view.
        setupViews();
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (AccountManager.getInstance().isLoggedIn() && !isHidden() && !isRemoving()) {
        }
    }

    @Override
    public void onFragmentShown() {
        // Skips loading while the fragment is being removed or the activity is finishing, because
        // loadData updates views and starts a list request.
        if (!isRemoving() && context != null && !((Activity) context).isFinishing()) {
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only for a signed-in user while the fragment is visible and not being removed.
        if (AccountManager.getInstance().isLoggedIn() && !isHidden() && !isRemoving()) {
            loadData();
            // setupViews sets pendingScreenTrack to 1. Clearing it before tracking makes the
            // screen event fire once per setupViews rather than on every resume.
            if (VodUtility.pendingScreenTrack == 1) {
                VodUtility.pendingScreenTrack = 0;
                VodUtility.trackScreen(context, "MCRT", "");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stopping the timer and dropping queued messages keeps handler from rebinding the adapter
        // after the fragment is gone. Without removeCallbacksAndMessages, a message that was
        // already posted could still run.
        stopTimer();
        handler.removeCallbacksAndMessages(null);
        SessionManager.getInstance().hideLoading();
        SessionManager.getInstance().release();

        // showContent sets this back to true on the next load.
        VodUtility.rentListActive = false;
        super.onDestroy();
    }

    /**
     * Binds rows of its items array to poster cards. Its listeners call back into the fragment,
     * which reads rows by position, so items and rows have to line up.
     */
    public class RentListAdapter extends RecyclerView.Adapter<RentListAdapter.RentListViewHolder> {
        public String[][] items;
        public Context context;
        public RentListActions listener;
        public ActivityStateTracker manager;

        /**
         * Looks up every child once, so bindItem can reset and set them without repeated
         * findViewById calls. The icons, spinner and action text are searched only inside
         * progressLayout.
         */
        public class RentListViewHolder extends RecyclerView.ViewHolder {
            public ConstraintLayout itemContainer;
            public ImageView posterImage;
            public ImageView badgeImage;
            public ConstraintLayout progressLayout;
            public ImageView downloadIcon;
            public ImageView playIcon;
            public CircularProgressIndicator progressIndicator;
            public ImageView deleteIcon;
            public ImageView cancelIcon;
            public TextView actionText;
            public TextView titleText;
            public TextView subtitleText;
            public ImageView moreIcon;

            public RentListViewHolder(View itemView) {
                super(itemView);
                itemContainer = this.itemView.findViewById(R.id.item_container);
                posterImage = this.itemView.findViewById(R.id.poster_image);
                badgeImage = this.itemView.findViewById(R.id.rent_list_page_badge_image);
                progressLayout = this.itemView.findViewById(R.id.progress_layout);
                downloadIcon = progressLayout.findViewById(R.id.download_icon);
                playIcon = progressLayout.findViewById(R.id.play_icon);
                progressIndicator = progressLayout.findViewById(R.id.progress_indicator);
                deleteIcon = progressLayout.findViewById(R.id.delete_icon);
                cancelIcon = progressLayout.findViewById(R.id.cancel_icon);
                actionText = progressLayout.findViewById(R.id.credit_usage_item_date_text);
                titleText = this.itemView.findViewById(R.id.rent_list_page_description_text);
                subtitleText = this.itemView.findViewById(R.id.gift_list);
                moreIcon = this.itemView.findViewById(R.id.more_icon);
            }
        }

        public RentListAdapter(Context context, String[][] items, RentListActions listener) {
            this.context = context;
            this.items = items;
            this.listener = listener;
            // Gets the tracker the same way setupViews does, so binding reads download records and
            // progress from it.
            this.manager = ActivityStateTracker.getInstance(context, context.getContentResolver(), context.getPackageName());
        }

        /**
         * Swapping the array and calling notifyDataSetChanged rebinds every visible card, which is
         * how the timer refreshes progress. synchronized makes concurrent callers take turns.
         */
        synchronized public void updateItems(String[][] items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RentListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_rent_list_page_2, parent, false);
            return new RentListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RentListViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            // A null list shows as an empty grid instead of throwing.
            return items == null ? 0 : items.length;
        }

        /**
         * One listener is shared by all cards, so it reads the position from the tag that bindItem
         * stores on itemContainer.
         */
        public final View.OnClickListener playClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isClickAllowed returns false, the tap is ignored.
                if (!VodUtility.isClickAllowed(RentListPageFragment.this.context)) {
                    return;
                }

                int position = (int) v.getTag();
                // Only rows whose column 10 is "0" open content, using the type, id and title from
                // columns 2, 0 and 1. The timer is stopped for every allowed tap.
                if (rows[position][10].equals("0")) {
                    VodUtility.openContent(rows[position][2], rows[position][0], rows[position][1], null);
                }
                stopTimer();
            }
        };

        // Tapping the progress badge: online it opens the popup or the detail page, offline it only plays finished downloads
        public final View.OnClickListener progressClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                if (!VodUtility.offlineMode && !VodUtility.forcedOffline) {
                    boolean noDownload;
                    try {
                        // Columns 11 and 14 hold the two possible download keys, and both empty
                        // means no download. If reading them throws, for example on a short row,
                        // the tap ends silently.
                        noDownload = TextUtils.isEmpty(items[position][11]) && TextUtils.isEmpty(items[position][14]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    if (noDownload) {
                        listener.handleAction("only_view", position);
                    } else if (items[position][2] != null && items[position][2].equals("0")) {
                        listener.handleAction("popup", position);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString(VodUtility.KEY_CONTENT_TYPE, items[position][2]);
                        bundle.putString(VodUtility.KEY_CONTENT_ID, items[position][0]);
                        bundle.putString(VodUtility.KEY_CONTENT_TITLE, items[position][1]);
                        AccountManager.getInstance().openDetail(bundle);
                    }
                } else {
                    // The first key whose status column, 12 and then 15, starts with "X" is used,
                    // with its flag from column 13 or 16. If neither matches, playInfo and flag
                    // stay null and the tap ends in the toast.
                    String[] playInfo;
                    String flag;
                    if (items[position][12] != null && items[position][12].length() > 0
                            && items[position][12].startsWith("X")) {
                        playInfo = manager.getDownloadInfo(items[position][11]);
                        flag = items[position][13];
                    } else if (items[position][15] != null && items[position][15].length() > 0
                            && items[position][15].startsWith("X")) {
                        playInfo = manager.getDownloadInfo(items[position][14]);
                        flag = items[position][16];
                    } else {
                        playInfo = null;
                        flag = null;
                    }

                    // Flag "2" plays without checking the record. Otherwise only a record whose
                    // element 1 equals STATUS_COMPLETED plays, and every other case shows the
                    // toast.
                    if (flag != null && flag.equals("2")) {
                        listener.handleAction("play_video", position);
                    } else {
                        if (playInfo != null && playInfo[1] != null
                                && playInfo[1].equals(ActivityStateTracker.STATUS_COMPLETED)) {
                            listener.handleAction("play_video", position);
                            return;
                        }
                        VodUtility.showToast(context, R.string.rent_list_page_toast);
                    }
                }
            }
        };

        /**
         * Uses the same rule as playClickListener on a row passed in directly: only a column 10
         * equal to "0" opens content.
         */
        public final void downloadItem(String[] content) {
            if (content[10].equals("0")) {
                VodUtility.openContent(content[2], content[0], content[1], null);
            }
        }

        /**
         * Starts the player with column 0 of the row and stops the refresh timer.
         */
        public final void playItem(String[] content) {
            PlayerLauncher.getInstance().play(RentListPageFragment.this.context, content[0]);
            stopTimer();
        }

        public void bindItem(@NonNull RentListViewHolder holder, int position) {
            // Gives the poster rounded 8 dp corners. The outline is recomputed from the view's
            // current size, and setClipToOutline applies it.
            holder.posterImage.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, RentListPageFragment.this.context.getResources().getDisplayMetrics());
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            holder.posterImage.setClipToOutline(true);

            String[] items = this.items[position];
            // The poster URL comes from column 18 through ImageUrlResolver.
            Picasso.h().load(ImageUrlResolver.resolve(items[18])).q(R.drawable.exchangeredeem_tab_indicator).f(R.drawable.exchangeredeem_tab_indicator).s("PICASSO").o().g().into(holder.posterImage);
            // Holders are recycled, so every listener, visibility and tag touched below is reset
            // first. Otherwise a card could keep the play handler or progress state of the row it
            // showed before.
            holder.posterImage.setOnClickListener(null);
            holder.badgeImage.setVisibility(View.GONE);

            holder.progressLayout.setVisibility(View.INVISIBLE);
            holder.progressLayout.setOnClickListener(null);
            holder.actionText.setVisibility(View.GONE);
            holder.downloadIcon.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.GONE);
            holder.progressIndicator.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.GONE);
            holder.cancelIcon.setVisibility(View.GONE);

            // Column 1 is the title, shown on the card and in the bottom sheet.
            holder.titleText.setText(items[1]);
            holder.subtitleText.setVisibility(View.VISIBLE);

            String subtitle = "";
            // A type "0" row with no download key shows no subtitle. With column 7 set, the text
            // comes from formatExpireTime on columns 6 and 7 and is hidden when empty. Otherwise
            // column 6 is cut to its first 16 characters, so a 19-character value loses its last
            // 3, and a shorter or null value shows a fixed string.
            if (items[2].equals("0") && TextUtils.isEmpty(items[11]) && TextUtils.isEmpty(items[14])) {
                holder.subtitleText.setVisibility(View.GONE);
            } else {
                if (items[7] != null && items[7].length() > 0) {
                    subtitle = VodUtility.formatExpireTime(context, items[6], items[7]);
                    if (subtitle != null && subtitle.length() > 0) {
                        holder.subtitleText.setText(subtitle);
                    } else {
                        holder.subtitleText.setVisibility(View.GONE);
                    }
                } else {
                    if (items[6] != null && items[6].length() > 16) {
                        subtitle = items[6].substring(0, 16);
                        holder.subtitleText.setText(context.getString(R.string.rent_list_page_subtitle_text, subtitle));
                    } else {
                        holder.subtitleText.setText(context.getString(R.string.rent_list_page_subtitle_text_4));
                    }
                }
            }

            // A "Y" in column 3 overrides the text chosen above and always shows the subtitle. It
            // uses a fixed string when there is no download key or no column 7, and otherwise the
            // formatted text.
            if (items[3] != null && items[3].equals("Y")) {
                holder.subtitleText.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(items[11]) && TextUtils.isEmpty(items[14])) {
                    holder.subtitleText.setText(R.string.rent_list_page_subtitle_text_2);
                } else {
                    if (items[7] != null && items[7].length() > 0) {
                        subtitle = VodUtility.formatExpireTime(context, items[6], items[7]);
                        holder.subtitleText.setText(subtitle);
                    } else {
                        holder.subtitleText.setText(R.string.rent_list_page_subtitle_text_3);
                    }
                }
            }

            // Set for cards whose poster plays the download, so the offline more icon stays hidden
            // on them.
            boolean hideMore = false;
            // Only type "0" rows get the download badge; other types only route the poster tap to
            // downloadItem.
            if (items[2].equals("0")) {
                if (TextUtils.isEmpty(items[11]) && TextUtils.isEmpty(items[14])) {
                    holder.progressLayout.setVisibility(View.INVISIBLE);
                } else {
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    holder.actionText.setVisibility(View.VISIBLE);
                    // Requires a non-empty column 11 plus an "X" prefix in column 12 or 15. The
                    // key and flag then come from the first matching pair, so columns 11 and 13
                    // win when both pairs match.
                    if (items[11] != null && items[11].length() > 0
                            && ((items[12] != null && items[12].startsWith("X"))
                            || (items[15] != null && items[15].startsWith("X")))) {
                        String[] playInfo = null;
                        String flag = "";
                        if (items[12] != null && items[12].startsWith("X")) {
                            playInfo = manager.getDownloadInfo(items[11]);
                            flag = items[13];
                        } else if (items[15] != null && items[15].startsWith("X")) {
                            playInfo = manager.getDownloadInfo(items[14]);
                            flag = items[16];
                        }

                        String size = "";
                        if (playInfo[3] != null && playInfo[3].length() > 0) {
                            try {
                                if (Long.parseLong(playInfo[3]) / (1024 * 1024) >= 1024) {
                                    DecimalFormat format = new DecimalFormat("##.0");
                                    size = format.format((Double.parseDouble(playInfo[3]) / 1024.0 / 1024 / 1024));
                                }
                            } catch (Exception e) {
                            }
                        }

                        // With flag "1" the card follows the record's status. In-progress states
                        // show the spinner and cancel icon, failed shows the download icon,
                        // completed shows the play icon and makes the poster play, and paused
                        // shows the spinner and delete icon. A status outside these leaves the
                        // card as it was reset above.
                        if (playInfo[1] != null && flag.equals("1")) {
                            if (playInfo[1].equals(ActivityStateTracker.STATUS_WAITING)
                                    || playInfo[1].equals(ActivityStateTracker.STATUS_DOWNLOADING)
                                    || playInfo[1].equals(ActivityStateTracker.STATUS_STARTED)
                                    || playInfo[1].equals(ActivityStateTracker.STATUS_RESUMED)
                                    || playInfo[1].equals(ActivityStateTracker.STATUS_RETRYING)
                                    || playInfo[1].equals(ActivityStateTracker.STATUS_PREPARING)) {
                                // A source type of "4" for the record's element 4 picks a
                                // different label for the same in-progress look.
                                if (manager.getSourceType(playInfo[4]).equals("4")) {
                                    holder.actionText.setText(R.string.my_services_confirm);
                                } else {
                                    holder.actionText.setText(R.string.rent_list_page_action_text);
                                }
                                holder.progressIndicator.setVisibility(View.VISIBLE);
                                holder.cancelIcon.setVisibility(View.VISIBLE);
                                // The listener reads the position back from this tag when tapped.
                                holder.progressLayout.setTag(position);

                                holder.progressLayout.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        final int position = (int) v.getTag();
                                        listener.handleAction("popup", position);
                                    }
                                });
                            } else if (playInfo[1].equals(ActivityStateTracker.STATUS_FAILED)) {
                                holder.actionText.setText(R.string.rent_list_page_action_text_5);
                                holder.downloadIcon.setVisibility(View.VISIBLE);
                                holder.progressLayout.setTag(position);

                                holder.progressLayout.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        final int position = (int) v.getTag();
                                        listener.handleAction("dl_fail", position);
                                    }
                                });
                            } else if (playInfo[1].equals(ActivityStateTracker.STATUS_COMPLETED)) {
                                holder.actionText.setText(R.string.rent_list_page_action_text_2);
                                holder.playIcon.setVisibility(View.VISIBLE);
                                holder.progressLayout.setTag(position);

                                holder.progressLayout.setOnClickListener(progressClickListener);

                                holder.badgeImage.setVisibility(View.VISIBLE);
                                // The whole row array is stored on the poster, so playItem gets
                                // column 0 without a position lookup.
                                holder.posterImage.setTag(items);
                                holder.posterImage.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        String[] content = (String[]) v.getTag();
                                        playItem(content);
                                    }
                                });
                                hideMore = true;
                            } else if (playInfo[1].equals(ActivityStateTracker.STATUS_PAUSED)) {
                                holder.actionText.setText(R.string.rent_list_page_action_text_4);
                                holder.progressIndicator.setVisibility(View.VISIBLE);
                                holder.deleteIcon.setVisibility(View.VISIBLE);
                                holder.progressLayout.setTag(position);

                                holder.progressLayout.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        final int position = (int) v.getTag();
                                        listener.handleAction("popup", position);
                                    }
                                });
                            }

                            // Completed pins the bar at 100, and failed shows the number stored in
                            // element 0 of the record. Every other state asks the tracker for live
                            // progress by element 4, falling back to 1 if that call throws.
                            if (playInfo[1].equals(ActivityStateTracker.STATUS_COMPLETED)) {
                                holder.progressIndicator.setProgress(100);
                            } else if (playInfo[1].equals(ActivityStateTracker.STATUS_FAILED)) {
                                if (playInfo[0] != null && playInfo[0].length() > 0) {
                                    try {
                                        holder.progressIndicator.setProgress(Integer.parseInt(playInfo[0]));
                                    } catch (Exception e) {
                                    }
                                }
                            } else {
                                int progress = 1;
                                try {
                                    progress = manager.getProgress(playInfo[4]);
                                } catch (Exception e) {
                                }
                                holder.progressIndicator.setProgress(progress);
                            }

                        } else if (flag.equals("2")) {
                            // Flag "2" counts as playable without reading the record and gets the
                            // same look as the completed state.
                            holder.actionText.setText(context.getString(R.string.rent_list_page_action_text_2));
                            holder.playIcon.setVisibility(View.VISIBLE);
                            holder.progressLayout.setTag(position);

                            holder.progressLayout.setOnClickListener(progressClickListener);

                            holder.badgeImage.setVisibility(View.VISIBLE);
                            holder.posterImage.setTag(items);
                            holder.posterImage.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    String[] content = (String[]) v.getTag();
                                    playItem(content);
                                }
                            });
                            hideMore = true;
                        } else {
                            // Any other flag offers a download. Flag "0" also sends an analytics
                            // event and uses "no_dl", any other flag uses "dl_now", and
                            // handleAction sends both to startDownload when online.
                            holder.actionText.setText(context.getString(R.string.rent_list_page_action_text_3));
                            holder.downloadIcon.setVisibility(View.VISIBLE);
                            holder.progressLayout.setTag(position);

                            // flag is assigned more than once above, so it is not effectively
                            // final; the anonymous listener needs this final copy to capture it.
                            final String flag1 = flag;
                            holder.progressLayout.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    final int position = (int) v.getTag();
                                    if (flag1.equals("0")) {
                                        AnalyticsTracker.sendEvent("Click", "Sidebar_Rentlist_Download", "");
                                        listener.handleAction("no_dl", position);
                                    } else {
                                        listener.handleAction("dl_now", position);
                                    }
                                }
                            });

                            holder.badgeImage.setVisibility(View.VISIBLE);
                            holder.posterImage.setTag(items);
                            holder.posterImage.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    String[] content = (String[]) v.getTag();
                                    playItem(content);
                                }
                            });
                        }
                    } else {
                        // A key without an "X" status shows no progress badge, but the poster
                        // still plays through playItem.
                        holder.progressLayout.setVisibility(View.INVISIBLE);
                        holder.badgeImage.setVisibility(View.VISIBLE);
                        holder.posterImage.setTag(items);
                        holder.posterImage.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                String[] content = (String[]) v.getTag();
                                playItem(content);
                            }
                        });
                    }
                }
            } else {
                // For types other than "0", the poster opens content through downloadItem and
                // stops the timer.
                holder.progressLayout.setVisibility(View.INVISIBLE);
                holder.posterImage.setTag(items);
                holder.posterImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String[] content = (String[]) v.getTag();
                        downloadItem(content);
                        stopTimer();
                    }
                });
            }

            // Online, the more icon is always hidden. Offline, it shows only on cards that do not
            // play from the poster.
            if (!VodUtility.offlineMode && !VodUtility.forcedOffline) {
                holder.moreIcon.setVisibility(View.GONE);
            } else {
                if (hideMore) {
                    holder.moreIcon.setVisibility(View.GONE);
                } else {
                    holder.moreIcon.setVisibility(View.VISIBLE);
                    holder.moreIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }

            // A tap elsewhere on the card goes through playClickListener, which reads this tag.
            holder.itemContainer.setTag(position);
            holder.itemContainer.setOnClickListener(playClickListener);
        }
    }

    /**
     * Runs a named action for one row of rows. It first copies the row's download record into the
     * selected fields, trying key 11 with status 12 and flag 13 before key 14 with 15 and 16; each
     * needs a non-null key and an "X" prefix on the status. Element 1 becomes the status, element
     * 3 the size, element 4 the type and element 5 the file path. When neither pair matches, the
     * fields are left unchanged and playInfo stays null.
     */
    @Override
    public void handleAction(String actionName, int position) {
        String[] playInfo = null;
        String flag = "";
        if (rows[position][11] != null && rows[position][12] != null && rows[position][12].startsWith("X")) {
            selectedKey = rows[position][11];
            playInfo = manager.getDownloadInfo(rows[position][11]);
            status = playInfo[1];
            fileSize = playInfo[3];
            selectedType = playInfo[4];
            filePath = playInfo[5];
            flag = rows[position][13];
            fileKey = rows[position][11];
        } else if (rows[position][14] != null && rows[position][15] != null && rows[position][15].startsWith("X")) {
            selectedKey = rows[position][14];
            playInfo = manager.getDownloadInfo(rows[position][14]);
            status = playInfo[1];
            fileSize = playInfo[3];
            selectedType = playInfo[4];
            filePath = playInfo[5];
            flag = rows[position][16];
            fileKey = rows[position][14];
        }

        // Shows the sheet with only the title and close option; play, pause and delete are hidden.
        if (actionName.equals("only_view")) {
            titleText.setText(rows[position][1]);
            playMode = false;
            playOption.setVisibility(View.GONE);
            pauseOption.setVisibility(View.GONE);
            deleteOption.setVisibility(View.GONE);

            closeOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheet.dismiss();
                }
            });

            // Not cancelable, so back presses and outside taps leave the sheet open until an
            // option dismisses it.
            bottomSheet.setCancelable(false);
            bottomSheet.show();
        } else if (actionName.equals("play_video")) {
            playVideo(filePath, fileSize, rows[position][0], fileKey, selectedType);
        } else if (actionName.equals("dl_con")) {
            if (VodUtility.offlineMode || VodUtility.forcedOffline) {
                VodUtility.showToast(context, R.string.rent_list_page_toast);
            } else {
                String[] playInfo1 = manager.getDownloadInfo(selectedKey);
                if (playInfo1 != null && !playInfo1[1].equals(ActivityStateTracker.STATUS_COMPLETED)) {
                    ActivityStateTracker.pausedByUser = true;
                    manager.updateDownload(rows[position][0], "", "", "", "", "",
                            ActivityStateTracker.STATUS_PAUSED,
                            "", "", selectedKey, "", "", "",
                            "", "", "", "0", "", "");
                } else {
                    return;
                }

                if (context instanceof Twm) {
                    ((Twm) context).sendDownloadCommand("pause", selectedKey, rows[position][0], selectedType);
                }
                adapter.updateItems(filterDownloadable(context, rows));
                startTimer();
            }
        } else if (actionName.equals("dl_fail")) {
            if (VodUtility.offlineMode || VodUtility.forcedOffline) {
                VodUtility.showToast(context, R.string.rent_list_page_toast);
            } else {
                startDownload(position);
            }
        } else if (actionName.equals("no_dl")) {
            if (VodUtility.offlineMode || VodUtility.forcedOffline) {
                VodUtility.showToast(context, R.string.rent_list_page_toast);
            } else {
                startDownload(position);
            }
        } else if (actionName.equals("dl_finish")) {
            playVideo(filePath, fileSize, rows[position][0], fileKey, selectedType);
        } else if (actionName.equals("dl_pause")) {
            if (VodUtility.offlineMode || VodUtility.forcedOffline) {
                VodUtility.showToast(context, R.string.rent_list_page_toast);
            } else {
                manager.updateDownload("", "", "", "", "", "",
                        ActivityStateTracker.STATUS_WAITING,
                        "", "", selectedKey, "", "", "",
                        "", "", "", "", "", "");
                if (context instanceof Twm) {
                    ((Twm) context).resumeDownloads();
                }
                adapter.updateItems(filterDownloadable(context, rows));
                startTimer();
            }
        } else if (actionName.equals("dl_now")) {
            if (VodUtility.offlineMode || VodUtility.forcedOffline) {
                VodUtility.showToast(context, R.string.rent_list_page_toast);
            } else {
                startDownload(position);
            }
        } else if (actionName.equals("play_now")) {
            if (VodUtility.offlineMode || VodUtility.forcedOffline) {
                VodUtility.showToast(context, R.string.rent_list_page_toast);
            } else {
                PlayerLauncher.getInstance().play(context, rows[position][0]);
            }
        } else if (actionName.equals("popup")) {
            titleText.setText(rows[position][1]);
            if ((rows[position][12] != null && rows[position][12].startsWith("X"))
                    || (rows[position][15] != null && rows[position][15].startsWith("X"))) {
                // Uses the record found at the top of this method; only flag "1" with a known
                // status reads it.
                if (playInfo != null && playInfo[1] != null && flag.equals("1")) {
                    if (playInfo[1].equals(ActivityStateTracker.STATUS_WAITING)
                            || playInfo[1].equals(ActivityStateTracker.STATUS_DOWNLOADING)
                            || playInfo[1].equals(ActivityStateTracker.STATUS_STARTED)
                            || playInfo[1].equals(ActivityStateTracker.STATUS_RESUMED)
                            || playInfo[1].equals(ActivityStateTracker.STATUS_RETRYING)
                            || playInfo[1].equals(ActivityStateTracker.STATUS_PREPARING)) {
                        playMode = false;
                        playOption.setVisibility(View.GONE);
                        downloadOption.setVisibility(View.GONE);
                        pauseOption.setVisibility(View.VISIBLE);
                        deleteOption.setVisibility(View.VISIBLE);
                    } else if (playInfo[1].equals(ActivityStateTracker.STATUS_FAILED)) {
                        playMode = false;
                        playOption.setVisibility(View.VISIBLE);
                        pauseOption.setVisibility(View.GONE);
                        deleteOption.setVisibility(View.GONE);
                    } else if (playInfo[1].equals(ActivityStateTracker.STATUS_COMPLETED)) {
                        playMode = true;
                        playOption.setVisibility(View.VISIBLE);
                        pauseOption.setVisibility(View.GONE);
                        downloadOption.setVisibility(View.GONE);
                        deleteOption.setVisibility(View.VISIBLE);
                    } else if (playInfo[1].equals(ActivityStateTracker.STATUS_PAUSED)) {
                        playMode = false;
                        playOption.setVisibility(View.GONE);
                        pauseOption.setVisibility(View.GONE);
                        downloadOption.setVisibility(View.VISIBLE);
                        deleteOption.setVisibility(View.VISIBLE);
                    }
                } else if (flag.equals("2")) {
                    playMode = true;
                    playOption.setVisibility(View.VISIBLE);
                    pauseOption.setVisibility(View.GONE);
                    deleteOption.setVisibility(View.VISIBLE);
                    downloadOption.setVisibility(View.GONE);
                } else {
                    playMode = false;
                    playOption.setVisibility(View.VISIBLE);
                    pauseOption.setVisibility(View.GONE);
                    deleteOption.setVisibility(View.GONE);
                }
            } else {
                playMode = false;
                playOption.setVisibility(View.VISIBLE);
                pauseOption.setVisibility(View.GONE);
                deleteOption.setVisibility(View.GONE);
            }

            // The listeners are replaced on every popup, so they capture this position. The guards
            // cover an activity that is finishing and a rows array replaced by a shorter one while
            // the sheet was open.
            playOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context == null || ((Activity) context).isFinishing()) {
                        return;
                    }

                    if (rows == null || rows.length == 0 || position >= rows.length) {
                        return;
                    }

                    if (playMode) {
                        if (rows[position] != null && rows[position].length > 0) {
                            playVideo(filePath, fileSize, rows[position][0], fileKey, selectedType);
                        }
                    } else {
                        if (rows[position] != null && rows[position].length > 0) {
                            PlayerLauncher.getInstance().play(context, rows[position][0]);
                        }
                        stopTimer();
                    }
                    bottomSheet.dismiss();
                }
            });

            // Only a paused status resumes, with the same steps as dl_pause. Any other status
            // shows the toast, and the sheet closes either way.
            downloadOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (status != null && status.equals(ActivityStateTracker.STATUS_PAUSED)) {
                        manager.updateDownload("", "", "", "", "", "",
                                ActivityStateTracker.STATUS_WAITING,
                                "", "", selectedKey, "", "", "", "", "", "", "", "", "");
                        if (context instanceof Twm) {
                            ((Twm) context).resumeDownloads();
                        }
                        adapter.updateItems(filterDownloadable(context, rows));
                        startTimer();
                    } else {
                        VodUtility.showToast(context, R.string.rent_list_page_toast);
                    }
                    bottomSheet.dismiss();
                }
            });

            // Uses the same steps as dl_con, but reads the record again by selectedKey, so a
            // status change since the popup opened is taken into account.
            pauseOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] playInfo = manager.getDownloadInfo(selectedKey);
                    if (playInfo != null && !playInfo[1].equals(ActivityStateTracker.STATUS_COMPLETED)) {
                        ActivityStateTracker.pausedByUser = true;
                        manager.updateDownload(rows[position][0], "", "", "", "", "",
                                ActivityStateTracker.STATUS_PAUSED,
                                "", "", selectedKey, "", "", "", "", "", "", "0", "", "");
                        if (context instanceof Twm) {
                            ((Twm) context).sendDownloadCommand("pause", selectedKey, rows[position][0], selectedType);
                        }
                        adapter.updateItems(filterDownloadable(context, rows));
                        startTimer();
                    }
                    bottomSheet.dismiss();
                }
            });

            // Deletion goes through a Twm host with this fragment as callback. The loading
            // indicator shown here is hidden again in showState or onDestroy, and the timer
            // restarts so the list is rebound.
            deleteOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionManager.getInstance().showLoading(context);
                    if (context instanceof Twm) {
                        ((Twm) context).deleteDownload("delete", rows[position][0], fileKey, listener);
                    }
                    startTimer();
                    bottomSheet.dismiss();
                }
            });

            closeOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheet.dismiss();
                }
            });

            bottomSheet.setCancelable(false);
            bottomSheet.show();
        }
    }

    /**
     * Splits the spacing across columns so every cell gives up the same total side space, spacing
     * times (spanCount minus 1) divided by spanCount, while the outer edges get none.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public int spanCount;
        public int spacing;

        public GridSpacingDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            // Worked example with spanCount 3 and spacing 30. Column 0 gets left 0 and right 20,
            // column 1 gets left 10 and right 10, column 2 gets left 20 and right 0. The division
            // is integer and applied after the multiplication.
            outRect.left = position % spanCount * spacing / spanCount;
            outRect.right = spacing - (position % spanCount + 1) * spacing / spanCount;
            // Every row after the first gets spacing above it, and the first row sits flush with
            // the top.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

    /**
     * Must run after the view exists. It wires up the grid, the tracker and the bottom sheet, and
     * handleAction expects titleText and the option views it sets.
     */
    public final void setupViews() {
        if (getView() == null) {
            return;
        }

        int column = context.getResources().getInteger(R.integer.rent_list_columns);
        // Converts 12 dp to pixels for the current density, for example 36 px at density 3.0; the
        // value is then truncated to int for the decoration.
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        recyclerView = getView().findViewById(R.id.empty_image);
        recyclerView.setLayoutManager(new GridLayoutManager(context, column));
        recyclerView.addItemDecoration(new GridSpacingDecoration(column, (int) spacing));
        statusText = getView().findViewById(R.id.rent_list_page_status_text);
        emptyLayout = getView().findViewById(R.id.icon_three);

        manager = ActivityStateTracker.getInstance(context, context.getContentResolver(), context.getPackageName());

        // The sheet is built once and reused for every popup; handleAction only changes its title,
        // the visibility of its options and its listeners.
        bottomSheet = new BottomSheetDialog(context);
        // The decor view is passed only for layout parameters; attachToRoot is false, so the sheet
        // layout is not added to the activity window.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_rent_list_page_3, (ViewGroup) getActivity().getWindow().getDecorView(), false);
        titleText = view.findViewById(R.id.rent_list_page_title_text);
        playOption = view.findViewById(R.id.play_option);
        pauseOption = view.findViewById(R.id.pause_option);
        deleteOption = view.findViewById(R.id.delete_option);
        downloadOption = view.findViewById(R.id.download_option);
        closeOption = view.findViewById(R.id.close_option);
        bottomSheet.setContentView(view);
        // Makes the view with this id inside the dialog window transparent.
        bottomSheet.getWindow().findViewById(R.id.rent_list_page_view).setBackgroundColor(0x00000000);
        // BottomSheetBehavior.from needs the parent view that BottomSheetDialog wraps around the
        // content, which exists only after setContentView, so the order matters. An expanded state
        // with zero peek height and dragging off keeps the sheet fully open until code dismisses
        // it.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setPeekHeight(0);
        behavior.setDraggable(false);

        downloadHelper = new DownloadHelper();

        // Arms the one-time screen tracking done in onResume.
        VodUtility.pendingScreenTrack = 1;
    }

    @Override
    public void onLoadResult(LoadedInfo info) {
        loadedInfo = info;
        // A null result shows the empty layout through showState("fail"); any other result lets
        // showState read the list stored in the tracker.
        if (info == null) {
            showState("fail");
        } else {
            showState("find");
        }

        VodUtility.setActionBarTitle(context, pageTitle);
    }

    /**
     * Shows the status code and message, tells a Twm host about the failure, then shows the
     * loading indicator and requests the list again with this fragment as callback.
     */
    @Override
    public void showError(String statusCode, String message) {
        DialogHelper.show(context.getString(R.string.rent_list_page_text_4, statusCode, message));
        if (context instanceof Twm) {
            ((Twm) context).onRentListFailed();
        }
        SessionManager.getInstance().showLoading(context);
        manager.requestRentList(RentListPageFragment.this);
    }

    @Override
    public void onStatusIdle() {}

    @Override
    public void onStatusEmpty() {}

    @Override
    public void onMessage(String message) {}

    @Override
    public void onNotice(String text) {}

    @Override
    public void refreshTitle() {
        if (context == null) {
            return;
        }

        // Any exception while reading or decoding the title argument, such as missing arguments,
        // falls back to the default title, and so does an empty result.
        try {
            pageTitle = VodUtility.decodeTitle(getArguments().getString(VodUtility.KEY_TITLE));
        } catch (Exception e) {
            pageTitle = getString(R.string.rent_list_page_page_title);
        }

        if (TextUtils.isEmpty(pageTitle)) {
            pageTitle = getString(R.string.rent_list_page_page_title);
        }

        VodUtility.setActionBarTitle(context, pageTitle);
    }

    // When the list filter is on, only rows flagged "1" in column 17 are kept
    public final String[][] filterDownloadable(Context context, String[][] source) {
        // Counts first so the result holds exactly the kept rows; for example, 5 rows with 2
        // flagged "1" give a 2-row array. The kept rows are the source's own arrays, placed in the
        // slots that new String[count][18] created. With the filter off, or a null or empty
        // source, the source itself is returned.
        if ("1".equalsIgnoreCase(VodUtility.getListFilter(context)) && source != null && source.length > 0) {
            int count = 0;
            for (String[] row : source) {
                if ("1".equalsIgnoreCase(row[17])) {
                    count++;
                }
            }

            String[][] filtered = new String[count][18];
            int index = 0;
            for (String[] row : source) {
                if ("1".equalsIgnoreCase(row[17])) {
                    filtered[index] = row;
                    index++;
                }
            }
            return filtered;
        }

        return source;
    }

    /**
     * Checks the network on the calling thread, then runs updateList on the UI thread only if the
     * fragment is still shown and the activity is not finishing, because updateList touches views.
     */
    public final void refreshOnUiThread() {
        if (!VodUtility.isNetworkAvailable(context)) {
            online = false;
        } else {
            online = true;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isHidden() && !isRemoving() && context != null && !((Activity) context).isFinishing()) {
                    updateList();
                }
            }
        });
    }

    /**
     * Online, it leaves the views to showState after the request. Offline, it reads the tracker's
     * stored list, keeps it in rows and shows either the empty layout or a freshly built adapter.
     */
    public final void updateList() {
        if (online) {
            manager.requestRentList(RentListPageFragment.this);
        } else {
            String[][] filtered = filterDownloadable(getContext(), manager.getRentList());
            rows = filtered;
            if (filtered == null || filtered.length <= 0) {
                statusText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                adapter = new RentListAdapter(context, rows, this);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
                // Set only on the offline path with a non-empty list.
                VodUtility.rentListLoaded = true;
            }
        }
    }

    /**
     * In "error" mode, the positive button deletes the record through a Twm host using "delete1"
     * unless offline, and the negative button does nothing. Any other mode has a single button
     * that only closes. The dialog is non-cancelable and is shown only while the activity is not
     * finishing.
     */
    public final void showDialog(Context context, String text, final String mode, final String key, final String fileKey, final String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String play = context.getString(R.string.rent_list_page_play);

        if (mode.equals("error")) {
            builder.setMessage(text).setCancelable(false).setPositiveButton(play, new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    if (mode.equals("error")) {
                        if (VodUtility.offlineMode || VodUtility.forcedOffline) {
                            return;
                        }

                        SessionManager.getInstance().showLoading(RentListPageFragment.this.context);
                        if (RentListPageFragment.this.context instanceof Twm) {
                            ((Twm) RentListPageFragment.this.context).deleteDownload("delete1", key, fileKey, listener);
                        }
                    }
                }
            }).setNegativeButton(context.getString(R.string.rent_list_page_cancel), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {}
            });
        } else {
            builder.setMessage(text).setCancelable(false).setPositiveButton(play, new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {}
            });
        }
        Dialog dialog = builder.create();
        if (dialog != null && RentListPageFragment.this.context != null && !((Activity) RentListPageFragment.this.context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Sets the title, then either consumes the one-shot skipReload flag and stops, or opens a
     * pending "WebView:" link and reloads through showContent.
     */
    public final void loadData() {
        try {
            pageTitle = VodUtility.decodeTitle(getArguments().getString(VodUtility.KEY_TITLE));
        } catch (Exception e) {
            pageTitle = getString(R.string.rent_list_page_page_title);
        }

        if (TextUtils.isEmpty(pageTitle)) {
            pageTitle = getString(R.string.rent_list_page_page_title);
        }

        VodUtility.setActionBarTitle(context, pageTitle);
        setPageTitle(pageTitle);

        if (VodUtility.skipReload) {
            VodUtility.skipReload = false;
        } else {
            if (VodUtility.pendingLink.startsWith("WebView:")) {
                VodUtility.openLink(context, VodUtility.pendingLink);
                // Reset to "no" so the link opens only once.
                VodUtility.pendingLink = "no";
            }

            showContent();
        }
    }

    /**
     * Checks the local file before starting the player with key. An empty path fails, an existing
     * file must match fileSize unless that is "0", and a missing file is looked up again under the
     * current storage path.
     */
    public final void playVideo(String filePath, String fileSize, String key, String fileKey, String type) {
        boolean error = false;
        if (filePath == null || filePath.length() == 0) {
            error = true;
        } else {
            File file = new File(filePath);
            if (!file.isFile()) {
                if (filePath.contains(VodUtility.getStoragePath(context, ""))) {
                    error = true;
                } else {
                    // Moves a path saved under another base: everything after "/files", six
                    // characters long, is appended to the storage path. A path ending in
                    // "/files/v/a.mp4" becomes the storage path plus "/v/a.mp4", and the new path
                    // is written back to the record for fileKey before the size check.
                    String newPath = VodUtility.getStoragePath(context, "") + filePath.substring(filePath.indexOf("/files") + 6, filePath.length());
                    file = new File(newPath);
                    if (!file.isFile()) {
                        error = true;
                    } else {
                        filePath = newPath;
                        manager.updateDownload("", "", "", "", "", filePath, "", "", "", fileKey,
                                "", "", "", "", "", "", "", "", "");
                        if (!fileSize.equals("0")) {
                            if (filePath != null && filePath.length() > 0 && manager.getFileLength(file) != Long.parseLong(fileSize)) {
                                error = true;
                            }
                        }
                    }
                }
            } else {
                // A size of "0" skips the check. Otherwise the file length must equal the recorded
                // size, so a 1000000-byte file recorded as "1048576" counts as an error.
                if (!fileSize.equals("0")) {
                    if (filePath.length() > 0 && manager.getFileLength(file) != Long.parseLong(fileSize)) {
                        error = true;
                    }
                }
            }
        }

        if (VodUtility.offlineMode || VodUtility.forcedOffline) {
            if (error) {
                String text = "";
                // The message depends on whether the tracker reports record status 0 for fileKey;
                // either way the error dialog offers to delete the download.
                if (manager.getRecordStatus(fileKey) == 0) {
                    text = context.getString(R.string.rent_list_page_text);
                } else {
                    text = context.getString(R.string.rent_list_page_text_2);
                }
                showDialog(context, text, "error", key, fileKey, type);
            } else {
                // Offline playback needs at least one usable PlayReady license
                boolean ok = false;
                try {
                    // Agent is set up before licenses are read from the file's PlayReady
                    // protection data. An IOException or DrmException leaves ok false, which leads
                    // to the dialog in the other mode.
                    Agent.setup(context);
                    Iterator<MediaLicense> iterator = Agent.getLicenses(MediaPlayer.getProtectionData("PlayReady", filePath)).iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().isUsable()) {
                            ok = true;
                            break;
                        }
                    }
                } catch (IOException | DrmException e) {
                    e.printStackTrace();
                }

                if (!ok) {
                    showDialog(context, context.getString(R.string.rent_list_page_text_3), "noplayer", key, fileKey, type);
                } else {
                    PlayerLauncher.getInstance().play(context, key);
                }
            }
        } else {
            // Online, a file that passes the checks plays without the license check.
            if (error) {
                String text = "";
                if (manager.getRecordStatus(fileKey) == 0) {
                    text = context.getString(R.string.rent_list_page_text);
                } else {
                    text = context.getString(R.string.rent_list_page_text_2);
                }
                showDialog(context, text, "error", key, fileKey, type);
            } else {
                PlayerLauncher.getInstance().play(context, key);
            }
        }
    }

    /**
     * Shows the status text and hides both the grid and the empty layout until updateList or
     * showState decides which one to show. rentListActive marks the page as in use until onDestroy
     * clears it.
     */
    public final void showContent() {
        if (VodUtility.rentListChanged) {
            VodUtility.rentListChanged = false;
        }

        VodUtility.rentListActive = true;
        statusText.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        refreshOnUiThread();
    }

    /**
     * A null rows or an out-of-range position is ignored. The tracker builds the request from the
     * row, and DownloadHelper starts it with this fragment and rootView.
     */
    public final void startDownload(int position) {
        if (rows != null && position < rows.length) {
            ApiResult result = manager.buildDownloadRequest(rows[position]);
            downloadHelper.startDownload(context, this, result, rootView);
        }
    }

    /**
     * Cancels any running timer first so only one of them polls. The new timer fires at once and
     * then every 4000 ms on its own thread, which is why the rebind is posted through handler.
     */
    public final void startTimer() {
        stopTimer();
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 0, 4000);
    }

    /**
     * Before the first startTimer, refreshTimer is null; the exception that follows is caught and
     * logged, so stopTimer can be called at any point.
     */
    public final void stopTimer() {
        try {
            refreshTimer.cancel();
            refreshTimer.purge();
        } catch (Exception e) {
            Log.e("err", "" + e.getMessage());
        }
    }

    /**
     * Hides the loading indicator first, because showError, the delete option and the error dialog
     * all show it.
     */
    public final void showState(String status) {
        SessionManager.getInstance().hideLoading();
        recyclerView.setVisibility(View.VISIBLE);

        if (status.equals("find")) {
            String[][] filtered = filterDownloadable(getContext(), manager.getRentList());
            rows = filtered;
            if (filtered == null || filtered.length <= 0) {
                statusText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                statusText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // The adapter is built once; later loads only hand it the new array.
                if (adapter == null) {
                    adapter = new RentListAdapter(context, rows, this);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.updateItems(rows);
                }
            }

            // Polling starts after every successful load, and handler stops it once the tracker
            // reports no active downloads.
            startTimer();
        } else if (status.equals("fail")) {
            statusText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
