/*
 * Holds one row showing up to three recently watched videos under a title header, with a suffix
 * title and left and right arrows. bindViews looks up the image, title, badge, label and tile
 * layout views by id, then calls the base bind methods. bindPanel reads the panel at a position
 * and fills the tiles through bindVideoItems, tagging the arrows and suffix title with that
 * position for shared listeners. resizeItems sizes the tiles from the parent's width.
 */
package com.ixvinix.viewholder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.solnonia.ux.domain.UxLastViewPanel;
import com.solnonia.ux.domain.UxPanelList;

import java.util.ArrayList;
import java.util.List;

public class LastViewViewHolder extends BaseViewHolder {

    public TextView titleView;
    public LinearLayout headerLayout;
    public LinearLayout panelLayout;
    public TextView subtitleView;
    public LinearLayout leftArrowLayout;
    public LinearLayout rightArrowLayout;
    public int[] itemLayoutIds;
    public RelativeLayout[] itemLayouts;
    public View.OnClickListener headerClickListener;

    public LastViewViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.lv_title);
        headerLayout = (LinearLayout) view.findViewById(R.id.lv_title_holder);
        panelLayout = (LinearLayout) view.findViewById(R.id.lv_video_holder);
        setImageIds(new int[] {R.id.lv_image1, R.id.lv_image2, R.id.lv_image3});
        setTextIds(new int[] {R.id.lv_text1, R.id.lv_text2, R.id.lv_text3});
        setBadgeIds(new int[] {R.id.lv_badge1, R.id.lv_badge2, R.id.lv_badge3});
        // labelViews is replaced with the three label views in slot order, because bindVideoItems
        // reads them by slot index.
        labelViews = new ArrayList();
        labelViews.add((TextView) view.findViewById(R.id.lv_label1));
        labelViews.add((TextView) view.findViewById(R.id.lv_label2));
        labelViews.add((TextView) view.findViewById(R.id.lv_label3));
        itemLayoutIds = new int[]{R.id.lv_item_holder1, R.id.lv_item_holder2, R.id.lv_item_holder3};
        itemLayouts = new RelativeLayout[itemLayoutIds.length];
        for(int i = 0; i < itemLayoutIds.length; ++i)
            itemLayouts[i] = (RelativeLayout) view.findViewById(itemLayoutIds[i]);
        subtitleView = (TextView) view.findViewById(R.id.lv_suffix_title);
        leftArrowLayout = (LinearLayout) view.findViewById(R.id.lv_arrow_left);
        rightArrowLayout = (LinearLayout) view.findViewById(R.id.lv_arrow_right);
        // Runs after the id setters above, whose arrays these two methods read.
        bindImageAndTextViews(view);
        bindBadgeViews(view);
    }

    /**
     * The cast means a different panel type at position throws ClassCastException; a null entry
     * returns with the views unchanged. setPanelInfo runs before bindVideoItems, which copies
     * those values onto each image.
     */
    public void bindPanel(final UxPanelList panelList, final String categoryId, final Context context, int position, PicassoHelper.PicassoOption imageOption) {
        final UxLastViewPanel panel = (UxLastViewPanel) panelList.getPanels().get(position);
        if(panel == null)
            return;
        setPanelInfo(panel.getPanelId(), panel.getPanelName(), panel.getPanelType(), panel.getUxPanelId());

        titleView.setText(Html.fromHtml(panel.getHtmlTitle()));
        headerLayout.setTag(panel);
        headerLayout.setOnClickListener(headerClickListener);
        subtitleView.setText(panel.getSuffixTitle());
        List videoList = panel.getVideoList();
        if (videoList != null && videoList.size() != 0) {
            panelLayout.setVisibility(View.VISIBLE);
            bindVideoItems(videoList, 3, imageOption, itemLayouts);
            // The row position is tagged so the shared more and arrow listeners can tell which row
            // was tapped.
            subtitleView.setTag(position);
            subtitleView.setOnClickListener(getMoreClickListener());
            leftArrowLayout.setTag(position);
            rightArrowLayout.setTag(position);
            leftArrowLayout.setOnClickListener(getPrimaryClickListener());
            rightArrowLayout.setOnClickListener(getSecondaryClickListener());
        } else {
            // With no videos only the tile area is hidden; the header is still set, and the arrows
            // and suffix title keep whatever tag and listener they had.
            panelLayout.setVisibility(View.GONE);
        }


    }

    public void setHeaderClickListener(View.OnClickListener headerClickListener) {

        if(headerClickListener != null)
            this.headerClickListener = headerClickListener;
    }

    /**
     * All sizes come from parentWidth. For 1080: each image is 324 wide and 446 tall (324 ×
     * 1.378125 = 446.5, truncated), text padding 16, side margin 27. The middle tile gets no
     * margins and the outer two get 27 on each side, so three images plus four margins add up to
     * 1080. One LayoutParams object is shared by all images.
     */
    public void resizeItems(int parentWidth) {
        final double WIDTH_RATIO = 0.3;
        final double ITEM_MARGIN_RATIO = 0.025;
        final double TEXT_PADDING_RATIO = 0.015625;
        final double ASPECT_RATIO = 1.378125; // height / width

        int width = (int)(parentWidth * WIDTH_RATIO);
        int height = (int)(width * ASPECT_RATIO);

        ImageView[] imageViews = getImageViews();
        TextView[] textViews = getTextViews();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        int lengthL1 = imageViews.length;
        for(int i = 0; i < lengthL1; ++i)
            imageViews[i].setLayoutParams(layoutParams);

        int padding = (int)(parentWidth * TEXT_PADDING_RATIO);
        int lengthL2 = textViews.length;
        for(int i = 0; i < lengthL2; ++i)
            textViews[i].setPadding(padding, padding, padding, padding);

        int margin = (int)(parentWidth * ITEM_MARGIN_RATIO);
        View view = null;
        int lengthL3 = itemLayouts.length;
        for(int i = 0; i < lengthL3; ++i) {
            view = itemLayouts[i];
            // The cast needs each tile layout's parent to be a LinearLayout; any other parent type
            // throws ClassCastException.
            ViewGroup.MarginLayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
            // Compared by identity, so only the tile at index 1 is treated as the middle one, and
            // itemLayouts needs at least two entries.
            if(view == itemLayouts[1]) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(margin, 0, margin, 0);
            }
            view.setLayoutParams(params);
        }
    }
}
