/*
 * Supplies the cards of a video grid from a fixed array of baseVideoDisplayData. Each card shows a
 * title, optional coloured top and bottom badges, and a rounded thumbnail loaded with Picasso.
 * Views are recycled through ViewHolder, and setGridWidth lets the host supply the width used to
 * size each thumbnail background. A tap opens the video through VodUtility.openVideo with the
 * category id, and a long press by a logged-in user starts a SendLikeUtility lookup thread. When
 * the base notifyDataSetChanged throws IllegalStateException, the refresh is retried after 500 ms
 * through refreshHandler.
 */
package com.ixvinix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.SendLikeUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;

public class AdapterForCollationMetaPage extends BaseAdapter {

    public Context context;
    public baseVideoDisplayData[] videos;
    /**
     * Fixed at construction from videos.length; assigning a new array to videos later does not
     * change it.
     */
    public int count;
    public float cornerRadius;
    public String categoryId;

    public AdapterForCollationMetaPage(Context context, baseVideoDisplayData[] videos, String categoryId) {
        this.context = context;
        this.videos = videos;
        this.categoryId = categoryId;
        count = videos.length;
        // 圓角10 dp
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 10 dp to pixels; for example, on a density 3.0 screen this gives 30 px.
        cornerRadius = 10 * density;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the video; callers that need the data read videos
        // directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView;
        ViewHolder viewHolder;

        if (convertView == null) {
            // Inflated with a null parent, so the layout_ attributes on the layout's root are not
            // applied.
            itemView = LayoutInflater.from(context).inflate(R.layout.adapter_for_collation_metapage, null);
            viewHolder = new ViewHolder();
            viewHolder.container = itemView.findViewById(R.id.container);
            viewHolder.thumbnail = itemView.findViewById(R.id.thumbnail);
            viewHolder.titleText = itemView.findViewById(R.id.titleText);
            viewHolder.topBadge = itemView.findViewById(R.id.top_badge);
            viewHolder.placeholderIcon = itemView.findViewById(R.id.placeholder_icon);
            viewHolder.bottomBadge = itemView.findViewById(R.id.bottom_badge);
            itemView.setTag(viewHolder);
        } else {
            itemView = convertView;
            viewHolder = (ViewHolder) itemView.getTag();
        }

        // Thumbnail background height follows the grid width
        if(gridWidth != 0) {
            ImageView v = itemView.findViewById(R.id.thumbnailBg);
            RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) v.getLayoutParams();
            // Integer math sets the height to 1.4 times a third of the grid width, dividing first:
            // a 1000 px grid gives 333 * 14 / 10 = 466 px. While gridWidth is still 0, the layout
            // height is left unchanged.
            rllp.height = (gridWidth/3) * 14/10;
            v.setLayoutParams(rllp);
        }

        viewHolder.titleText.setText(videos[position].getVideoTitle());

        // Top tag
        if (!TextUtils.isEmpty(videos[position].getUpTagWording())) {
            viewHolder.topBadge.setVisibility(View.VISIBLE);
            viewHolder.topBadge.setText(videos[position].getUpTagWording());
            // Both colour strings must be in a form Color.parseColor accepts, since it throws
            // IllegalArgumentException otherwise; the 100 px corner radius gives the badge a pill
            // shape.
            viewHolder.topBadge.setTextColor(Color.parseColor(videos[position].getUpTagFG()));
            GradientDrawable tagBG = new GradientDrawable();
            tagBG.setCornerRadius(100);
            tagBG.setColor(Color.parseColor(videos[position].getUpTagBG()));
            viewHolder.topBadge.setBackground(tagBG);
        } else {
            viewHolder.topBadge.setVisibility(View.GONE);
        }

        // Bottom tag
        if (!TextUtils.isEmpty(videos[position].getDownTagWordingV2())) {
            // The bottom badge uses the V2 wording and colours and follows the same colour rules
            // as the top badge.
            viewHolder.bottomBadge.setVisibility(View.VISIBLE);
            viewHolder.bottomBadge.setText(videos[position].getDownTagWordingV2());
            viewHolder.bottomBadge.setTextColor(Color.parseColor(videos[position].getDownTagFGV2()));
            GradientDrawable tagBG = new GradientDrawable();
            tagBG.setCornerRadius(100);
            tagBG.setColor(Color.parseColor(videos[position].getDownTagBGV2()));
            viewHolder.bottomBadge.setBackground(tagBG);
        } else {
            viewHolder.bottomBadge.setVisibility(View.GONE);
        }

        String pic = "";
        // A picture is chosen only when at least three are present, at the index from
        // VodUtility.getPicIndex; otherwise pic stays empty and the placeholder icon is shown.
        if (videos[position].getVideoPics() != null && videos[position].getVideoPics().length >= 3)
            pic = videos[position].getVideoPics()[VodUtility.getPicIndex(context)];

        // 隱藏圖片, 等待圖片確定狀態再顯示
        viewHolder.thumbnail.setVisibility(View.GONE);
        // Both views must be reset on every bind, because a recycled row keeps the visibility left
        // by the item it showed before.
        viewHolder.placeholderIcon.setVisibility(View.GONE);
        // Only strings starting with http are loaded. RGB_565 uses two bytes per pixel, and the
        // PICASSO tag lets these requests be paused or cancelled as a group.
        if (pic.startsWith("http")) {
            viewHolder.thumbnail.setVisibility(View.VISIBLE);
            Picasso
                    .get()
                    .load(pic)
                    .placeholder(R.drawable.w_pic_339x192)
                    .error(R.drawable.w_pic_339x192)
                    .config(Bitmap.Config.RGB_565)
                    .transform(new PicassoHelper.CircleCornerForm((int) cornerRadius))
                    .fit()
                    .noFade()
                    .tag("PICASSO")
                    .into(viewHolder.thumbnail);
        } else {
            viewHolder.placeholderIcon.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on each bind and capture this call's position.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Without a category id, a null bundle is passed instead of an empty one.
                if (!TextUtils.isEmpty(getCategoryId(AdapterForCollationMetaPage.this))) {
                    bundle.putString("uxCategoryId", getCategoryId(AdapterForCollationMetaPage.this));
                } else {
                    bundle = null;
                }
                VodUtility.openVideo(getVideos(AdapterForCollationMetaPage.this)[position].getSeriesType(),
                        getVideos(AdapterForCollationMetaPage.this)[position].getVideoId(),
                        getVideos(AdapterForCollationMetaPage.this)[position].getVideoTitle(),
                        bundle);
            }
        });

        viewHolder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Returns true even when logged out, so the long press is consumed and no click
                // follows it.
                if (!VodUtility.isLoggedIn(v.getContext()))
                    return true;

                baseVideoDisplayData data = getVideos(AdapterForCollationMetaPage.this)[position];
                // Any series type other than "0" (compared ignoring case) is sent as "1".
                String type = "0";
                if (!"0".equalsIgnoreCase(data.getSeriesType()))
                    type = "1";
                SendLikeUtility.FindMyVideoContentBriefThread bThread =
                        new SendLikeUtility.FindMyVideoContentBriefThread(
                                VodUtility.getUid(v.getContext()),
                                VodUtility.getToken(v.getContext()),
                                data.getVideoId(),
                                type,
                                SendLikeUtility.createHandler(v.getContext()));
                // The lookup runs on its own thread, and its results come back through the handler
                // from SendLikeUtility.createHandler.
                bThread.start();
                return true;
            }
        });

        return itemView;
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the adapter.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    public PicassoHelper.PicassoOption picassoOption = null;

    @Override
    public void notifyDataSetChanged() {
        try {
            super.notifyDataSetChanged();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // Retries after 500 ms through refreshHandler; the retry goes through this same
            // override, so it can reschedule again.
            refreshHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    public int gridWidth = 0;

    public void setGridWidth(int width) {
        gridWidth = width;
        // Refreshes so that rows already on screen are rebound with the new thumbnail height.
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public RelativeLayout container;
        public ImageView thumbnail;
        public TextView titleText;
        public TextView topBadge;
        public ImageView placeholderIcon;
        public TextView bottomBadge;
    }

    /**
     * Static accessors that the row listeners use to read the current array and category id.
     */
    public static baseVideoDisplayData[] getVideos(AdapterForCollationMetaPage adapter) {
        return adapter.videos;
    }

    public static String getCategoryId(AdapterForCollationMetaPage adapter) {
        return adapter.categoryId;
    }
}
