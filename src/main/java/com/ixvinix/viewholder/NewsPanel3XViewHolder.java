/*
 * Fills one row of a news panel list with a title, a tappable container and three channel items,
 * the first shown larger than the other two. bindViews looks up the child views once. bind reads
 * the panel at the given position and hands its channels and display count to the base class's
 * bindChannelItems. resize scales the images, paddings and margins from the row width. bind stores
 * the category id and context that onClick later reads, and attaches the click listeners only
 * after storing them; a tap on the title or the container logs a panel action and opens the live
 * channel screen for the device type.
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

public class NewsPanel3XViewHolder extends BaseViewHolder implements View.OnClickListener {
    public int[] itemIds;
    public TextView titleView;
    public String titleCopy;
    public RelativeLayout container;
    public RelativeLayout[] itemLayouts;
    public String categoryId = "";
    public Context context;

    public NewsPanel3XViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View itemView) {
        setTextIds(new int[]{R.id.news_panel3_x_view_4, R.id.news_panel2_x_view_5, R.id.news_panel2_x_view_6});
        setImageIds(new int[]{R.id.iv_item_0, R.id.iv_item_1, R.id.iv_item_2});

        bindImageAndTextViews(itemView);

        titleView = (TextView) itemView.findViewById(R.id.tv_title_news);
        container = (RelativeLayout) itemView.findViewById(R.id.bt_layout);

        // Holds the three item containers in the order resize relies on: index 0 gets side margins
        // only, while 1 and 2 also get a top margin.
        itemIds = new int[]{R.id.news_panel3_x_view, R.id.news_panel3_x_view_2, R.id.news_panel3_x_view_3};

        itemLayouts = new RelativeLayout[itemIds.length];
        for (int i = 0; i < itemIds.length; i++)
            itemLayouts[i] = (RelativeLayout) itemView.findViewById(itemIds[i]);
    }

    @Override
    public void onClick(View v) {
        // Both ids run the same steps: log the PNLMO event with the category id and the inherited
        // panelAction, then open the tablet or handset live channel route; clicks on any other
        // view do nothing.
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

        // An empty string is passed in the subtitle slot, since only the display title and panel
        // id are used here.
        setPanelInfo(panelInfo.getUxPanelType(), "", panelInfo.getDisplayTitle(), panelInfo.getUxPanelId());

        this.context = context;

        List channelInfos = panelInfo.getChannels();

        titleView.setText(panelInfo.getDisplayTitle());
        titleCopy = panelInfo.getDisplayTitle();

        bindChannelItems(channelInfos, Integer.valueOf(panelInfo.getDisplayCount()), option);

        // Listeners are attached after context and categoryId are set above, because onClick reads
        // both of them.
        titleView.setOnClickListener(this);
        container.setOnClickListener(this);
    }

    public void resize(int width) {

        // For a width of 2048, each product is truncated to int: small images come out 947 by 665,
        // and the big image 1945 by 870.
        int smallImgWidth = (int) (width * 0.4625);
        int smallImgHeight = (int) (smallImgWidth * 0.702702703);

        int bigImgWidth = (int) (width * 0.95);
        int bigImgHeigth = (int) (bigImgWidth * 0.447368421);

        ImageView[] imageViews = getImageViews();
        TextView[] textViews = getTextViews();
        RelativeLayout.LayoutParams smallImgParam = new RelativeLayout.LayoutParams(smallImgWidth, smallImgHeight);
        RelativeLayout.LayoutParams bigImgParam = new RelativeLayout.LayoutParams(bigImgWidth, bigImgHeigth);

        // Only the first image view gets the big params, and all the remaining image views share
        // one small params instance.
        for (ImageView view : imageViews) {
            if (view == imageViews[0])
                view.setLayoutParams(bigImgParam);
            else
                view.setLayoutParams(smallImgParam);
        }

        int p32 = (int) (width * 0.015625);//32 for 2048
        int p51 = (int) ((width * 0.025));//51 for 2048

        // At 2048, the first text view gets 51 on every side, and the others get 32 left and right
        // with 51 top and bottom.
        for (TextView view : textViews)
            if (view == textViews[0])
                view.setPadding(p51, p51, p51, p51);
            else
                view.setPadding(p32, p51, p32, p51);

        // Margins are written into each layout's current params: item 0 gets 51 left and right at
        // 2048, item 1 also gets a 51 top margin, and item 2 gets 51 top and right with no left
        // margin.
        for (RelativeLayout view : itemLayouts) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (view == itemLayouts[0])
                params.setMargins(p51, 0, p51, 0);
            else if (view == itemLayouts[1])
                params.setMargins(p51, p51, p51, 0);
            else
                params.setMargins(0, p51, p51, 0);
        }
    }
}
