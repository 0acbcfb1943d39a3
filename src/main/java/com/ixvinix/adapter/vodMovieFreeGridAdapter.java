/*
 * Shows a grid of videos from which a logged-in user picks up to maxSelectCount items. Selection
 * state lives partly in statics: VodUtility.selectStates holds one string per position, and
 * VodUtility.selectedCount holds the running total. The instance list selectedIds collects the
 * chosen video ids. The constructor resets only the count, so the caller must fill selectStates
 * with at least videos.length non-null entries before the grid binds. A tap toggles selection and
 * redraws the grid; a long press sends a like.
 */
package com.ixvinix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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

import androidx.appcompat.widget.AppCompatCheckBox;

import com.squareup.picasso.Picasso;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.SendLikeUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.baseVideoDisplayData;

import java.util.ArrayList;

public class vodMovieFreeGridAdapter extends BaseAdapter {
    public Context context;
    public baseVideoDisplayData[] videos;
    public LayoutInflater inflater = null;
    public float cornerRadius;
    /**
     * Kept as a string and parsed on each selection attempt; a non-numeric value throws inside the
     * swallowed try, so selecting never succeeds.
     */
    public String maxSelectCount;
    /**
     * Shown, together with the limit, in the toast raised when the limit is reached.
     */
    public String ownerName = "";
    /**
     * Ids in the order they were selected; a deselect removes the id by equality.
     */
    public ArrayList selectedIds = new ArrayList<>();

    public vodMovieFreeGridAdapter(Context context, baseVideoDisplayData[] videos, String maxSelectCount, String ownerName) {
        this.context = context;
        // Resets the shared static counter on every construction, while selectStates is left as it
        // was.
        VodUtility.selectedCount = 0;
        this.inflater = LayoutInflater.from(context);
        this.videos = videos;
        this.maxSelectCount = maxSelectCount;
        this.ownerName = ownerName;
        this.cornerRadius = this.context.getResources().getDisplayMetrics().density * 10.0f;
    }

    /**
     * Returns the live list, so later taps change what the caller holds.
     */
    public ArrayList getSelectedIds() {
        return selectedIds;
    }

    /**
     * Replaces only the videos. selectStates, selectedCount and selectedIds are keyed by position
     * and id and are left untouched, so the new array must line up with them.
     */
    public synchronized void setVideos(baseVideoDisplayData[] videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    public int getCount() {
        return videos.length;
    }

    /**
     * Neither getItem nor getItemId identifies the item; they return null and 0 for every
     * position.
     */
    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.xml_vod_movie_free_grid_item, null);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.layout);
            holder.selectCheckBox = (AppCompatCheckBox) convertView.findViewById(R.id.cursor);
            // The checkbox ignores touches so that taps reach the root layout listener, which
            // alone changes selection.
            holder.selectCheckBox.setClickable(false);
            holder.posterImage = (ImageView) convertView.findViewById(R.id.image);
            holder.disabledLabel = (TextView) convertView.findViewById(R.id.disable_text);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.badgeView = (TextView) convertView.findViewById(R.id.text_up_tag);
            holder.tagView = (TextView) convertView.findViewById(R.id.tag_bottom);
            holder.placeholderImage = (ImageView) convertView.findViewById(R.id.image_placeholder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Selection state per item: "0" not selectable, "1" selected, "2" not selected
        holder.selectCheckBox.setVisibility(View.VISIBLE);
        // The checkbox is shown and the disabled label hidden first, so recycled cells start from
        // the selectable look before this item's state is applied. State "0" leaves the check mark
        // as it was but hidden. selectStates must have a non-null entry at this position, or
        // equals throws.
        holder.disabledLabel.setVisibility(View.GONE);
        if (VodUtility.selectStates[position].equals("0")) {
            holder.selectCheckBox.setVisibility(View.GONE);
            holder.disabledLabel.setVisibility(View.VISIBLE);
        }
        if (VodUtility.selectStates[position].equals("1")) {
            holder.selectCheckBox.setChecked(true);
        } else if (VodUtility.selectStates[position].equals("2")) {
            holder.selectCheckBox.setChecked(false);
        }
        String posterUrl = "";
        // Same poster rule as the other grid: an entry from getPicIndex only when at least three
        // pictures exist, otherwise the placeholder.
        if (videos[position].getVideoPics() != null && videos[position].getVideoPics().length >= 3) {
            posterUrl = videos[position].getVideoPics()[VodUtility.getPicIndex(context)];
        }
        holder.posterImage.setVisibility(View.GONE);
        holder.placeholderImage.setVisibility(View.GONE);
        if (posterUrl.startsWith("http")) {
            holder.posterImage.setVisibility(View.VISIBLE);
            Picasso.get().load(posterUrl).placeholder(R.drawable.ic_vod_female_land).error(R.drawable.ic_vod_female_land).config(Bitmap.Config.RGB_565).noFade().transform(new PicassoHelper.CircleCornerForm((int) cornerRadius)).fit().tag("PICASSO").into(holder.posterImage);
        } else {
            holder.placeholderImage.setVisibility(View.VISIBLE);
        }
        holder.titleView.setText(videos[position].getVideoTitle());
        // Badge and bottom tag are shown whenever their wording is non-empty. Their color strings
        // must be parseable by Color.parseColor, or it throws out of getView.
        if (!TextUtils.isEmpty(videos[position].getUpTagWording())) {
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.badgeView.setText(videos[position].getUpTagWording());
            holder.badgeView.setTextColor(Color.parseColor(videos[position].getUpTagFG()));
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(100.0f);
            gradientDrawable.setColor(Color.parseColor(videos[position].getUpTagBG()));
            holder.badgeView.setBackground(gradientDrawable);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(videos[position].getDownTagWordingV2())) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText(videos[position].getDownTagWordingV2());
            holder.tagView.setTextColor(Color.parseColor(videos[position].getDownTagFGV2()));
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(100.0f);
            gradientDrawable.setColor(Color.parseColor(videos[position].getDownTagBGV2()));
            holder.tagView.setBackground(gradientDrawable);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without a login, the tap only shows the login dialog and leaves selection
                // unchanged.
                if (!VodUtility.isLoggedIn(vodMovieFreeGridAdapter.this.context)) {
                    VodAlert.getInstance().showLoginDialog(vodMovieFreeGridAdapter.this.context, false);
                    return;
                }
                // Deselect needs state "1" and a positive count. A "0" item matches neither
                // branch, so the tap only triggers the redraw below.
                if (VodUtility.selectStates[position].equals("1") && VodUtility.selectedCount > 0) {
                    VodUtility.selectStates[position] = "2";
                    VodUtility.selectedCount--;
                    holder.selectCheckBox.setChecked(false);
                    vodMovieFreeGridAdapter.this.selectedIds.remove(vodMovieFreeGridAdapter.this.videos[position].getVideoId());
                } else if (VodUtility.selectStates[position].equals("2")) {
                    try {
                        // Example: with maxSelectCount "3" and three items already chosen, tapping
                        // a "2" item shows the toast and changes nothing; with two chosen, it
                        // becomes "1", the count becomes 3 and its id is added.
                        if (VodUtility.selectedCount < Integer.parseInt(vodMovieFreeGridAdapter.this.maxSelectCount)) {
                            VodUtility.selectStates[position] = "1";
                            VodUtility.selectedCount++;
                            holder.selectCheckBox.setChecked(true);
                            vodMovieFreeGridAdapter.this.selectedIds.add(vodMovieFreeGridAdapter.this.videos[position].getVideoId());
                        } else {
                            VodUtility.showToast(vodMovieFreeGridAdapter.this.context, vodMovieFreeGridAdapter.this.context.getString(R.string.image_best_pic_set_friend_no_permission, new Object[]{"" + vodMovieFreeGridAdapter.this.maxSelectCount, vodMovieFreeGridAdapter.this.ownerName}));
                        }
                    } catch (Exception e) {
                    }
                }
                // Redraws every visible cell so that checkbox states follow selectStates,
                // including cells other than the tapped one.
                vodMovieFreeGridAdapter.this.notifyDataSetChanged();
            }
        });
        final baseVideoDisplayData video = videos[position];
        holder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            // Same rule as vodGridAdapter.sendLike: it returns true even when logged out, and
            // sends flag "0" only for series type "0".
            public boolean onLongClick(View view) {
                String likeFlag;
                if (!VodUtility.isLoggedIn(view.getContext())) {
                    return true;
                }
                if (!"0".equalsIgnoreCase(video.getSeriesType())) {
                    likeFlag = "1";
                } else {
                    likeFlag = "0";
                }
                new SendLikeUtility.FindMyVideoContentBriefThread(VodUtility.getUid(view.getContext()), VodUtility.getToken(view.getContext()), video.getVideoId(), likeFlag, SendLikeUtility.createHandler(vodMovieFreeGridAdapter.this.context)).start();
                return true;
            }
        });
        return convertView;
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the constructing
     * thread.
     */
    public Handler refreshHandler = new Handler() {

        @Override

        public void handleMessage(Message msg) {

            vodMovieFreeGridAdapter.this.notifyDataSetChanged();

            super.handleMessage(msg);

        }

    };



    /**
     * Inner, non-static class, so each holder keeps a reference to its adapter; it caches the
     * views looked up once per inflated cell.
     */
    public class ViewHolder {

        public RelativeLayout rootLayout;

        public ImageView posterImage, placeholderImage;

        public TextView disabledLabel;

        public TextView titleView;

        public AppCompatCheckBox selectCheckBox;

        public TextView badgeView, tagView;

    }



    // Retries after a short pause when the list rejects the change
    public void notifyDataSetChanged() {

        try {

            // Each retry goes through refreshHandler after 500 ms and repeats until the base call
            // succeeds.
            super.notifyDataSetChanged();

        } catch (IllegalStateException e) {

            e.printStackTrace();

            refreshHandler.sendEmptyMessageDelayed(0, 500);

        }

    }
}
