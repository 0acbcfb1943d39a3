/*
 * Binds an array of video records to grid cards and wires each card's tap and long press. For each
 * cell, getView loads a rounded poster with Picasso, or shows a placeholder, and sets the title.
 * Depending on showIndex, it then shows either a 1-based rank or a top badge, a bottom tag and an
 * on/off date label. A tap opens the video through VodUtility.openVideo, except in member mode for
 * series types "2" and "3". A long press sends a like on a background thread. setVideos swaps the
 * data, and notifyDataSetChanged re-posts itself through refreshHandler when the list refuses the
 * change.
 */
package com.ixvinix.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixvinix.model.ToLastVideoThead;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.SendLikeUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.BundleVideo;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import timber.log.Timber;

public class vodGridAdapter extends BaseAdapter {

    public final Context context;
    /**
     * When true, a tap on any item whose series type is not "1" goes through the "2"/"3" branch in
     * the click listener before the normal open.
     */
    public final boolean memberMode;
    /**
     * When true, each card shows its 1-based position, and the badge, bottom tag and date label
     * are all hidden.
     */
    public final boolean showIndex;
    /**
     * Poster box width is 30% of the screen width in pixels, truncated; on a 1080 px wide screen
     * that gives 324.
     */
    public final int itemWidth;
    /**
     * Height keeps a fixed ratio to the width: 324 * 1.378125 = 446.51, truncated to 446.
     */
    public final int itemHeight;
    public baseVideoDisplayData[] videos;
    public String categoryId;
    /**
     * Cached array length returned by getCount; setVideos refreshes it together with the array so
     * the two stay in step.
     */
    public int count;
    /**
     * 10 dp converted to pixels, e.g. 30 px at density 3.0; it is truncated to int when passed to
     * CircleCornerForm.
     */
    public float cornerRadius;
    /**
     * Unix time in whole seconds, taken once in the constructor and kept as a string, so every
     * date label is measured against the moment the adapter was built, not the moment a cell is
     * bound.
     */
    public String nowSeconds = null;
    public final String blankText = "";

    public vodGridAdapter(Context context, baseVideoDisplayData[] videos, String categoryId, boolean memberMode, boolean showIndex) {
        this.context = context;
        this.videos = videos;
        this.categoryId = categoryId;
        this.memberMode = memberMode;
        this.showIndex = showIndex;
        // videos must be non-null here, since reading length on null throws a
        // NullPointerException.
        this.count = videos.length;
        this.cornerRadius = context.getResources().getDisplayMetrics().density * 10.0f;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        this.itemWidth = (int) ((double) displayMetrics.widthPixels * 0.3d);
        this.itemHeight = (int) (((double) this.itemWidth) * 1.378125d);
        this.nowSeconds = String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Always returns true, so a long press is consumed even when the user is not logged in and
     * nothing is sent. The like flag is "0" only when the series type equals "0" ignoring case; a
     * null series type gives "1". The network work runs on FindMyVideoContentBriefThread, which
     * reports to a handler built from the adapter's context.
     */
    public final boolean sendLike(baseVideoDisplayData video, View view) {
        if (!VodUtility.isLoggedIn(view.getContext())) return true;
        String likeFlag = !"0".equalsIgnoreCase(video.getSeriesType()) ? "1" : "0";
        new SendLikeUtility.FindMyVideoContentBriefThread(
                VodUtility.getUid(view.getContext()),
                VodUtility.getToken(view.getContext()),
                video.getVideoId(),
                likeFlag,
                SendLikeUtility.createHandler(context)
        ).start();
        return true;
    }

    /**
     * Synchronized so that the array and count are replaced together; passing null throws before
     * notifyDataSetChanged runs.
     */
    public synchronized void setVideos(baseVideoDisplayData[] videos) {
        this.videos = videos;
        this.count = videos.length;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Cells are recycled, so every view whose visibility or content depends on the item is set on
     * each call, in both branches.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View container;
        if (convertView == null) {
            // Inflated without a parent, so the layout params of the root come from the grid, and
            // the poster box is sized explicitly below.
            container = LayoutInflater.from(context).inflate(R.layout.xml_vod_grid_item, null);
            holder = new ViewHolder();
            holder.cardLayout = container.findViewById(R.id.layout_card);
            holder.imageContainer = holder.cardLayout.findViewById(R.id.layout_image);
            // The poster box gets its size only when a cell is first inflated; recycled cells keep
            // the size they already have.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            holder.imageContainer.setLayoutParams(params);
            holder.posterImage = holder.imageContainer.findViewById(R.id.image_poster);
            holder.placeholderImage = holder.imageContainer.findViewById(R.id.image_placeholder);
            holder.titleView = holder.cardLayout.findViewById(R.id.text_title);
            holder.badgeView = holder.cardLayout.findViewById(R.id.badge_top);
            holder.dateView = holder.cardLayout.findViewById(R.id.text_top_date);
            holder.tagView = holder.cardLayout.findViewById(R.id.tag_bottom);
            holder.indexContainer = container.findViewById(R.id.layout_index);
            holder.indexView = holder.indexContainer.findViewById(R.id.text_index);
            container.setTag(holder);
        } else {
            container = convertView;
            holder = (ViewHolder) container.getTag();
        }

        holder.titleView.setText(videos[position].getVideoTitle());
        // The URL stays empty unless the record has at least three pictures, in which case
        // VodUtility.getPicIndex picks the entry. An empty string fails the "http" check, so the
        // placeholder is shown.
        String posterUrl = "";
        if (videos[position].getVideoPics() != null && videos[position].getVideoPics().length >= 3) {
            posterUrl = videos[position].getVideoPics()[VodUtility.getPicIndex(context)];
        }
        // Both images are hidden first, so a recycled cell never shows the previous item's image
        // next to the new one's placeholder.
        holder.posterImage.setVisibility(View.GONE);
        holder.placeholderImage.setVisibility(View.GONE);
        if (posterUrl.startsWith("http")) {
            holder.posterImage.setVisibility(View.VISIBLE);
            // Decodes as RGB_565, rounds the corners, scales to the view's measured size and tags
            // the request "PICASSO" so callers can pause or cancel all such loads by that tag.
            Picasso.get()
                    .load(posterUrl)
                    .placeholder(R.drawable.ic_vod_img_land)
                    .error(R.drawable.ic_vod_img_land)
                    .config(Bitmap.Config.RGB_565)
                    .noFade()
                    .transform(new PicassoHelper.CircleCornerForm((int) cornerRadius))
                    .fit()
                    .tag("PICASSO")
                    .into(holder.posterImage);
        } else {
            holder.placeholderImage.setVisibility(View.VISIBLE);
        }

        // The record is captured at bind time for the member-mode checks and the like; the later
        // reads of videos[position] use whatever array is current at click time.
        final baseVideoDisplayData video = videos[position];
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The array may have been replaced through setVideos by a shorter one after this
                // cell was bound, so the position is checked again before indexing.
                if (videos == null || position >= videos.length) return;
                Bundle extras = new Bundle();
                // The extras bundle is passed only when a category id exists; otherwise openVideo
                // receives null.
                if (!TextUtils.isEmpty(categoryId)) {
                    extras.putString("uxCategoryId", categoryId);
                } else {
                    extras = null;
                }
                if (!TextUtils.isEmpty("")) {
                    VodUtility.sendActionLog(context, "", videos[position].getVideoId());
                }
                // In member mode, series type "2" does nothing on tap. Type "3" shows a progress
                // dialog and asks ToLastVideoThead for a video to open. Any other type falls
                // through to the normal open below.
                if (memberMode && !"1".equalsIgnoreCase(video.getSeriesType())) {
                    if ("2".equalsIgnoreCase(video.getSeriesType())) {
                        return;
                    }
                    if ("3".equalsIgnoreCase(video.getSeriesType())) {
                        final ProgressDialog dialog = new ProgressDialog(context);
                        dialog.show();
                        final Bundle videoExtras = extras;
                        // Runs on the thread that created it. It dismisses the dialog only while
                        // the Activity is alive, then opens the returned BundleVideo as series
                        // type "0" when the message code is 5000. The context is cast to Activity,
                        // so it must be one.
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (context != null && !((Activity) context).isFinishing() && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                if (msg.what == 5000) {
                                    BundleVideo temp = (BundleVideo) msg.obj;
                                    if (temp != null && !((Activity) context).isFinishing()) {
                                        VodUtility.openVideo("0", temp.id, temp.dispName, videoExtras);
                                    }
                                }
                            }
                        };
                        new ToLastVideoThead(context, video.getVideoId(), handler, categoryId, null).start();
                        return;
                    }
                }
                // Normal path: opens the item at this position using its own series type, id and
                // title.
                VodUtility.openVideo(videos[position].getSeriesType(),
                        videos[position].getVideoId(),
                        videos[position].getVideoTitle(),
                        extras);
            }
        });
        holder.cardLayout.setOnLongClickListener(view -> sendLike(video, view));

        // Rank is 1-based, so position 0 shows "1".
        if (showIndex) {
            holder.indexView.setText(String.valueOf(position + 1));
            holder.indexContainer.setVisibility(View.VISIBLE);
        } else {
            holder.indexContainer.setVisibility(View.GONE);
        }

        // The color fields must be strings that Color.parseColor accepts, such as "#RRGGBB";
        // otherwise it throws out of getView.
        if (!TextUtils.isEmpty(videos[position].getUpTagWording()) && !showIndex) {
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.badgeView.setText(videos[position].getUpTagWording());
            holder.badgeView.setTextColor(Color.parseColor(videos[position].getUpTagFG()));
            GradientDrawable drawable = new GradientDrawable();
            // A 100 px radius is larger than half a typical badge height, so the background is
            // drawn as a pill.
            drawable.setCornerRadius(100.0F);
            drawable.setColor(Color.parseColor(videos[position].getUpTagBG()));
            holder.badgeView.setBackground(drawable);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(videos[position].getDownTagWordingV2()) && !showIndex) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText(videos[position].getDownTagWordingV2());
            holder.tagView.setTextColor(Color.parseColor(videos[position].getDownTagFGV2()));
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(100.0F);
            drawable.setColor(Color.parseColor(videos[position].getDownTagBGV2()));
            holder.tagView.setBackground(drawable);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }

        // Show the on/off date when it lies within the next 30 days
        if (!TextUtils.isEmpty(nowSeconds) && TextUtils.isEmpty(videos[position].getDownTagWordingV2()) && !showIndex) {
            // A date label is built only when there is no bottom tag and no rank. A future on-date
            // wins; the off-date is tried only if the on-date gave no text.
            String dateText = null;
            try {
                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                // The on-date is considered only if it is strictly later than nowSeconds.
                if (videos[position].getOnDate() != null &&
                        (videos[position].getOnDate().getTime().getTime() / 1000 - Long.parseLong(nowSeconds)) > 0) {
                    long diffSeconds = VodUtility.getDiffSeconds(
                            dateFormat.format(videos[position].getOnDate().getTime()),
                            nowSeconds
                    );
                    // Whole days come from integer division, so anything below 31 full days
                    // passes. For example, 2,600,000 s / 86400 = 30 is shown, while 2,678,400 s /
                    // 86400 = 31 is not. A negative difference fails both tests.
                    if (diffSeconds == 0 || diffSeconds > 0 && (diffSeconds / 86400) <= 30) {
                        dateText = String.format(context.getString(R.string.video_on_date),
                                new SimpleDateFormat("MM-dd").format(videos[position].getOnDate().getTime()));
                    }
                }
                // The off-date is not pre-checked against nowSeconds; a past off-date gives a
                // negative difference and is rejected by the same 0..30 day test.
                if (TextUtils.isEmpty(dateText) && videos[position].getOffDate() != null) {
                    long diffSeconds = VodUtility.getDiffSeconds(
                            dateFormat.format(videos[position].getOffDate().getTime()),
                            nowSeconds
                    );
                    if (diffSeconds == 0 || diffSeconds > 0 && (diffSeconds / 86400) <= 30) {
                        dateText = String.format(context.getString(R.string.video_off_date),
                                new SimpleDateFormat("MM-dd").format(videos[position].getOffDate().getTime()));
                    }
                }
            } catch (Exception e) {
                // Any parse or format failure leaves dateText null, so the label is hidden below.
                Timber.d(e);
            }
            if (!TextUtils.isEmpty(dateText)) {
                holder.dateView.setText(dateText);
                holder.dateView.setVisibility(View.VISIBLE);
            } else {
                holder.dateView.setVisibility(View.GONE);
            }
        } else {
            holder.dateView.setVisibility(View.GONE);
        }

        return container;
    }

    /**
     * Holds the views looked up once per inflated cell; it is stored as the cell's tag and read
     * back when the cell is recycled.
     */
    public static class ViewHolder {
        public RelativeLayout cardLayout;
        public RelativeLayout imageContainer;
        public ImageView posterImage;
        public ImageView placeholderImage;
        public TextView titleView;
        public TextView badgeView;
        public TextView dateView;
        public TextView tagView;
        public RelativeLayout indexContainer;
        public TextView indexView;
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * constructs the adapter; delayed retries run on that thread.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            vodGridAdapter.this.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    // Retries after a short pause when the list rejects the change
    @Override
    public void notifyDataSetChanged() {
        // Each retry goes through refreshHandler after 500 ms and repeats until the base call
        // succeeds.
        try {
            super.notifyDataSetChanged();
        } catch (IllegalStateException e) {
            Timber.d(e);
            refreshHandler.sendEmptyMessageDelayed(0, 500L);
        }
    }
}
