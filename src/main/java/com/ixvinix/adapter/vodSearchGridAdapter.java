/*
 * Fills a search results grid in which each cell shows a video's title, a rounded thumbnail loaded
 * by Picasso or else a placeholder, and up to two coloured badges. The cell size is worked out
 * from the screen width at construction, and setItems swaps in a new array and refreshes the grid.
 * Taps go to the listener given at creation, which reads the cell's video from the container's
 * tag. A long press from a logged-in user starts a SendLikeUtility thread for that video. If a
 * refresh throws IllegalStateException, the handler retries it later.
 */
package com.ixvinix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.SendLikeUtility;
import com.ixvinix.utility.VodSearchUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;

public class vodSearchGridAdapter extends BaseAdapter {
    public View.OnClickListener clickListener;
    public LayoutInflater inflater;
    public int itemHeight;
    public int itemWidth;
    public float cornerRadius;
    /**
     * Shared adapter handed out by getInstance; it is replaced whenever a caller passes a
     * different context or listener.
     */
    public static vodSearchGridAdapter instance = null;
    /**
     * Videos shown in order, one per cell. The array is null until setItems is called, and
     * getCount reports 0 while it is.
     */
    public baseVideoDisplayData[] items;

    public Context context;

    /**
     * The first call creates the adapter. Later calls with the same context and listener return that
     * same adapter; a different context or listener gets a new adapter.
     */
    public static vodSearchGridAdapter getInstance(Context context, View.OnClickListener clickListener) {
        if (instance == null || instance.context != context || instance.clickListener != clickListener) {
            instance = new vodSearchGridAdapter(context, clickListener);
        }
        return instance;
    }

    public vodSearchGridAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.inflater = LayoutInflater.from(context);
        // Corner radius in pixels for ten density-independent units: on a screen with density 3
        // this is 30, later passed to the thumbnail transform as an int.
        this.cornerRadius = 10 * context.getResources().getDisplayMetrics().density;
        DisplayMetrics dMetrics = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = mWindowManager.getDefaultDisplay();
        mDisplay.getMetrics(dMetrics);
        double factor = 0.3;
        // Each cell is 30 percent of the screen width wide and 1.378125 times that tall. A
        // 1080-pixel-wide screen gives 324 by 446, since 324 × 1.378125 = 446.5125 truncates to
        // 446. Both sizes are fixed at construction.
        itemWidth = (int) (dMetrics.widthPixels * factor);
        double rate = 1.378125;
        itemHeight = (int) (itemWidth * rate);
    }

    public final Spanned toSpanned(String value) {
        // Used only for titles containing both [em] and [/em]. The text goes through
        // VodSearchUtility.toHighlightHtml and the result is parsed as HTML, so the title view can
        // show styled spans.
        return Html.fromHtml(VodSearchUtility.toHighlightHtml(context, value));
    }

    public final String getLocalizedValue(baseVideoDisplayData video) {
        String[] data = video.getVideoPics();
        // Picks one picture URL by the index VodUtility.getPicIndex returns. A null array or one
        // with fewer than three entries yields an empty string, which fails isHttpUrl and so shows
        // the placeholder.
        if (data != null && data.length >= 3) {
            return data[VodUtility.getPicIndex(context)];
        }
        return "";
    }

    public final boolean containsEmTags(String text) {
        return text.contains("[em]") && text.contains("[/em]");
    }

    public final boolean isHttpUrl(String url) {
        // Matches both http and https addresses, since only the prefix is checked.
        return url.startsWith("http");
    }

    public synchronized void setItems(baseVideoDisplayData[] items) {
        // Keeps the caller's array rather than a copy, then refreshes through the overridden
        // notifyDataSetChanged.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift whenever the array changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new view is inflated and its children are looked up once, then kept in a ViewHolder
        // stored as the view's tag; a recycled view reuses that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vod_search_grid_item, null);
            holder = new ViewHolder();

            holder.container = convertView.findViewById(R.id.root_layout);
            // Forces the cell to the size computed in the constructor, whatever size the layout
            // file gives.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            holder.container.setLayoutParams(params);

            holder.thumbnail = convertView.findViewById(R.id.image);
            holder.title = convertView.findViewById(R.id.title);
            holder.placeholder = convertView.findViewById(R.id.placeholder);
            holder.badgeTop = convertView.findViewById(R.id.tag01);
            holder.badgeBottom = convertView.findViewById(R.id.tag02);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        baseVideoDisplayData item = (baseVideoDisplayData) getItem(position);
        String thumbnailUrl = getLocalizedValue(item);
        String titleText = item.getVideoTitle();

        holder.title.setText(containsEmTags(titleText) ? toSpanned(titleText) : titleText);

        // Both image views are hidden first because a recycled cell may still show the previous
        // video's state; exactly one of them is then made visible.
        holder.thumbnail.setVisibility(View.GONE);
        holder.placeholder.setVisibility(View.GONE);

        if (isHttpUrl(thumbnailUrl)) {
            holder.thumbnail.setVisibility(View.VISIBLE);
            // Shows normal_bg while loading and on error, uses 16-bit RGB_565 pixels and the
            // rounded-corner transform, scales to fit the view and skips the fade. The PICASSO tag
            // groups these requests for Picasso's pause, resume and cancel calls.
            Picasso.get()
                    .load(thumbnailUrl)
                    .placeholder(R.drawable.normal_bg)
                    .error(R.drawable.normal_bg)
                    .config(Bitmap.Config.RGB_565)
                    .transform(new PicassoHelper.CircleCornerForm((int) cornerRadius))
                    .fit()
                    .noFade()
                    .tag("PICASSO")
                    .into(holder.thumbnail);
        } else {
            holder.placeholder.setVisibility(View.VISIBLE);
        }

        // The listener receives the container, so it reads the clicked video from this tag.
        holder.container.setTag(item);
        holder.container.setOnClickListener(clickListener);
        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // When VodUtility.isLoggedIn returns false, the long press is still consumed, so no click
                // follows it.
                if (!VodUtility.isLoggedIn(v.getContext())) {
                    return true;
                }
                // A series type of "0" in any case sends kind "0"; every other value, null
                // included, sends "1".
                String kind = "0".equalsIgnoreCase(item.getSeriesType()) ? "0" : "1";
                // Runs on a new thread with the user id, token and video id. Its result goes to a
                // handler that SendLikeUtility.createHandler builds for this adapter's context.
                new SendLikeUtility.FindMyVideoContentBriefThread(
                        VodUtility.getUid(v.getContext()),
                        VodUtility.getToken(v.getContext()),
                        item.getVideoId(),
                        kind,
                        SendLikeUtility.createHandler(context)
                ).start();
                // Returning true consumes the press, so the click listener does not fire
                // afterwards.
                return true;
            }
        });
        // A badge shows only when its wording is non-empty. Its text and fill colours must be
        // strings Color.parseColor accepts, and a radius of 100 rounds the ends of a short label
        // fully.
        if (!TextUtils.isEmpty(item.getUpTagWording())) {
            holder.badgeTop.setVisibility(View.VISIBLE);
            holder.badgeTop.setText(item.getUpTagWording());
            holder.badgeTop.setTextColor(Color.parseColor(item.getUpTagFG()));
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(100);
            drawable.setColor(Color.parseColor(item.getUpTagBG()));
            holder.badgeTop.setBackground(drawable);
        } else {
            holder.badgeTop.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getDownTagWordingV2())) {
            holder.badgeBottom.setVisibility(View.VISIBLE);
            holder.badgeBottom.setText(item.getDownTagWordingV2());
            holder.badgeBottom.setTextColor(Color.parseColor(item.getDownTagFGV2()));
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(100);
            drawable.setColor(Color.parseColor(item.getDownTagBGV2()));
            holder.badgeBottom.setBackground(drawable);
        } else {
            // Hiding the badge here stops a recycled cell from keeping an earlier video's badge.
            holder.badgeBottom.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * the adapter; each message simply calls notifyDataSetChanged again.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            vodSearchGridAdapter.this.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    @Override
    public void notifyDataSetChanged() {
        // On IllegalStateException, the handler tries again after 500 ms. This repeats until the
        // base call succeeds.
        try {
            super.notifyDataSetChanged();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // Retry the notification shortly, without blocking this thread
            handler.sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * Caches a cell's child views so getView looks them up once per inflated view rather than on
     * every bind.
     */
    public static class ViewHolder {
        public RelativeLayout container;
        public ImageView thumbnail;
        public TextView title;
        public TextView badgeTop;
        public TextView badgeBottom;
        public ImageView placeholder;
    }
}
