/*
 * Fills one row of a news panel list with a title, a tappable container and four channel items of
 * equal size. bindViews looks up the views once. bind takes the panel at the given position and
 * passes its channels and display count to the base class's bindChannelItems. resize sets one
 * image size from the row width. bind stores the category id and context before attaching the
 * click listeners, because onClick reads both to log the action and to choose the tablet or
 * handset live channel route.
 */
package com.ixvinix.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvinix.foundation.extension.ContextKt;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.ux.domain.UxNewsPanel;
import com.solnonia.ux.domain.UxPanelList;

import java.util.List;

public class NewsPanel4XViewHolder extends BaseViewHolder implements View.OnClickListener {
    public int[] itemIds;
    public TextView titleView;
    public String titleCopy;
    public RelativeLayout container;
    public RelativeLayout[] itemLayouts;
    public String categoryId = "";

    public Context context;

    public NewsPanel4XViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        setTextIds(new int[]{R.id.news_panel2_x_view_5, R.id.news_panel2_x_view_6, R.id.news_panel4_x_view_3, R.id.news_panel4_x_view_4});
        setImageIds(new int[]{R.id.iv_item_0, R.id.iv_item_1, R.id.iv_item_2, R.id.iv_item_3});

        bindImageAndTextViews(itemView);

        titleView = (TextView) itemView.findViewById(R.id.tv_title_news);
        container = (RelativeLayout) itemView.findViewById(R.id.bt_layout);

        // The four item containers are looked up here, but resize leaves them as laid out and
        // changes only the image sizes.
        itemIds = new int[]{R.id.news_panel2_x_view, R.id.news_panel2_x_view_2, R.id.news_panel4_x_view, R.id.news_panel4_x_view_2};

        itemLayouts = new RelativeLayout[itemIds.length];
        for (int i = 0; i < itemIds.length; i++)
            itemLayouts[i] = (RelativeLayout) itemView.findViewById(itemIds[i]);
    }

    @Override
    public void onClick(View v) {
        // The container and the title behave the same: log PNLMO with the category id and the
        // inherited panelAction, then open the live channel route for tablet or handset.
        switch (v.getId()) {
            case R.id.bt_layout:
                VodUtility.sendActionLog(context, "PNLMO", "uxCategoryId=" + categoryId + "&uxPanelId=" + panelAction);
                if (ContextKt.isTablet(context)) {
                    CanvasMgr.getInstance().openRoute("UX_LIVE_CHANNEL_TABLET", null);
                } else {
                    CanvasMgr.getInstance().openRoute("UX_LIVE_CHANNEL_HANDSET", null);
                }
                break;
            case R.id.tv_title_news:
                VodUtility.sendActionLog(context, "PNLMO", "uxCategoryId=" + categoryId + "&uxPanelId=" + panelAction);
                if (ContextKt.isTablet(context)) {
                    CanvasMgr.getInstance().openRoute("UX_LIVE_CHANNEL_TABLET", null);
                } else {
                    CanvasMgr.getInstance().openRoute("UX_LIVE_CHANNEL_HANDSET", null);
                }
                break;
        }
    }

    public void bind(UxPanelList panelList, String mCategoryId, Context context, int position, PicassoHelper.PicassoOption option) {
        // A ClassCastException is thrown if the panel at this position is not a UxNewsPanel.
        UxNewsPanel panelInfo = (UxNewsPanel) panelList.getPanels().get(position);

        categoryId = mCategoryId;

        setPanelInfo(panelInfo.getUxPanelType(), "", panelInfo.getDisplayTitle(), panelInfo.getUxPanelId());

        this.context = context;

        List channelInfos = panelInfo.getChannels();

        // The title text goes both to the visible title view and to titleCopy.
        titleCopy = panelInfo.getDisplayTitle();
        titleView.setText(panelInfo.getDisplayTitle());

        bindChannelItems(channelInfos, Integer.valueOf(panelInfo.getDisplayCount()), option);

        // Listeners are attached only after context and categoryId are stored, because onClick
        // reads both.
        titleView.setOnClickListener(this);
        container.setOnClickListener(this);
    }

    public void resize(int width) {

        // At a width of 2048, each image is 910 by 511 after truncation to int.
        int imgWidth = (int) (width * 0.4444);
        int imgHeight = (int) (imgWidth * 0.5625);

        ImageView[] imageViews = getImageViews();
        RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(imgWidth, imgHeight);

        // All image views share this single params instance, so each one gets the same size.
        for (ImageView view : imageViews)
            view.setLayoutParams(imgParam);
    }
}
