/*
 * Fills one row of a video panel list: a large background image, a name line, an action label and
 * two video items with badges. bindViews collects the image, text, badge, label, icon and count
 * views and the two item containers. bind reads the video panel at the given position, builds the
 * name line, loads the background image with Picasso and hands the video items to bindVideoItems.
 * resize sizes everything from the row width. The name and action views carry the row position as
 * their tag and use the base class's more and primary click listeners.
 */
package com.ixvinix.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.SubAccountUtility;
import com.solnonia.ux.domain.UxPanelList;
import com.solnonia.ux.domain.UxVideoPanel;

import java.util.ArrayList;

public class VideoPanel_BG_2X_ViewHolder extends BaseViewHolder {
    public TextView nameView;
    public ImageView imageView;
    public TextView actionView;
    public int[] itemIds;
    public RelativeLayout[] itemLayouts;

    public VideoPanel_BG_2X_ViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        setImageIds(new int[]{R.id.iv_thumbnail_main_0, R.id.iv_thumbnail_main_1});
        setTextIds(new int[]{R.id.tv_content_main_0, R.id.tv_content_main_1});
        setBadgeIds(new int[]{R.id.iv_content_badge_0, R.id.iv_content_badge_1});

        // labelViews, iconViews and countViews are inherited lists, rebuilt here with two entries
        // each, index 0 for the first video item and index 1 for the second.
        labelViews = new ArrayList<>();
        labelViews.add((TextView) itemView.findViewById(R.id.tv_badge_main_0));
        labelViews.add((TextView) itemView.findViewById(R.id.tv_badge_main_1));

        iconViews = new ArrayList<>();
        iconViews.add((ImageView) itemView.findViewById(R.id.iv_icon_badge_0));
        iconViews.add((ImageView) itemView.findViewById(R.id.iv_icon_badge_1));

        countViews = new ArrayList<>();
        countViews.add((TextView) itemView.findViewById(R.id.tv_content_badge_0));
        countViews.add((TextView) itemView.findViewById(R.id.tv_content_badge_1));

        imageView = (ImageView) itemView.findViewById(R.id.iv_image_layout);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        actionView = (TextView) itemView.findViewById(R.id.action_view);

        itemIds = new int[]{R.id.ll_layout_0, R.id.ll_layout_1};

        itemLayouts = new RelativeLayout[itemIds.length];
        for (int i = 0; i < itemIds.length; i++)
            itemLayouts[i] = itemView.findViewById(itemIds[i]);

        bindImageAndTextViews(itemView);
        bindBadgeViews(itemView);
    }

    public void bind(UxPanelList panelList, String categoryId, Context context, int position, PicassoHelper.PicassoOption option) {
        // A ClassCastException is thrown if the panel at this position is not a UxVideoPanel.
        UxVideoPanel panelInfo = (UxVideoPanel) panelList.getPanels().get(position);

        setPanelInfo(panelInfo.getUxPanelType(), panelInfo.getSubtitle(), panelInfo.getDisplayTitle(), panelInfo.getUxPanelId());

        String nameText;

        // For a panel whose sub-account flag is Y in any case, the current nickname goes before
        // the title, joined by a fullwidth comma; an empty nickname leaves the name line blank
        // instead of showing the title alone.
        if ("Y".equalsIgnoreCase(panelInfo.getSubAccountFlag())) {
            String subName = SubAccountUtility.Companion.getCurrentAccount().getNickname();
            if (!TextUtils.isEmpty(subName)) {
                // Names longer than 10 characters keep their first 9 plus an ellipsis and a space,
                // so a 12-character name shows 9 characters; a name of exactly 10 is kept whole.
                if (subName.length() > 10) {
                    subName = subName.substring(0, 9) + "... ";
                }
                nameText = subName + "\uFF0C" + panelInfo.getDisplayTitle();
            } else {
                nameText = "";
            }
        } else {
            nameText = panelInfo.getDisplayTitle();
        }

        nameView.setText(nameText);

        // emptyToNull gives Picasso null instead of an empty path, and the banner drawable shows
        // both while loading and on error; the tag lets these requests be paused or cancelled as a
        // group.
        Picasso.get()
                .load(PicassoHelper.emptyToNull(panelInfo.getThumbnailUrl()))
                .placeholder(R.drawable.noposter_banner)
                .error(R.drawable.noposter_banner)
                .config(Bitmap.Config.RGB_565)
                .noFade()
                .tag("PICASSO")
                .into(imageView);

        bindVideoItems(panelInfo.getVideoItems(), Integer.valueOf(panelInfo.getDisplayCount()), option, itemLayouts);

        // The row position is stored as the tag on both views, where the base class's click
        // listeners can read it.
        nameView.setTag(position);
        nameView.setOnClickListener(getMoreClickListener());

        actionView.setTag(position);
        actionView.setOnClickListener(getPrimaryClickListener());
    }

    public void resize(int width) {
        // At a width of 2048, each video image is 614 by 844 (614 times 1.375, truncated), and the
        // same 614 becomes each item container's width.
        int a31 = (int) (width * 0.3);
        int a32 = (int) (a31 * 1.375);

        ImageView[] imageViews = getImageViews();
        TextView[] textViews = getTextViews();
        RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(a31, a32);

        for (ImageView view : imageViews)
            view.setLayoutParams(imgParam);

        // Padding is 32 at 2048 on all four sides of every text view; the margin below is 51 at
        // 2048.
        int padding = (int) (width * 0.015625);//32 for 2048

        for (TextView view : textViews)
            view.setPadding(padding, padding, padding, padding);

        int margin = (int) (width * 0.025);

        for (RelativeLayout view : itemLayouts) {
            // The cast requires each item container to sit in a LinearLayout; each one gets the
            // image width and a left margin only.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.width = a31;
            params.setMargins(margin, 0, 0, 0);
            view.setLayoutParams(params);
        }

        // The background image spans the full width, with a height of 0.8125 times the width,
        // which is 1664 at 2048.
        RelativeLayout.LayoutParams heroImgParam = new RelativeLayout.LayoutParams(width, (int) (width * 0.8125));

        imageView.setLayoutParams(heroImgParam);
    }
}
