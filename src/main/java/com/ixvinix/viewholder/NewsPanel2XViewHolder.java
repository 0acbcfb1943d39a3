/*
 * Binds a news panel showing two channel items, each with an image and text, below a header with a
 * title. Tapping the title or header logs an action and opens the live-channel route chosen for
 * tablet or handset. bindViews wires the views, bindPanel fills them from the panel at a given
 * index, and resizeItems scales images, padding and margins to the screen width.
 */
package com.ixvinix.viewholder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class NewsPanel2XViewHolder extends BaseViewHolder implements View.OnClickListener {

    public Context context;
    public RelativeLayout[] itemLayouts;
    public RelativeLayout headerLayout;
    public TextView titleText;
    public int[] itemViewIds;
    public String categoryId = "";
    public String panelName2;

    public NewsPanel2XViewHolder(View rootView) {
        super(rootView);
    }

    /**
     * The text and image id arrays are set before bindImageAndTextViews runs. The two item
     * containers are then looked up in the same order as their ids.
     */
    @Override
    public void bindViews(View rootView) {
        setTextIds(new int[]{R.id.news_panel2_x_view_5, R.id.news_panel2_x_view_6});
        setImageIds(new int[]{R.id.news_panel2_x_view_3, R.id.news_panel2_x_view_4});
        bindImageAndTextViews(rootView);
        titleText = rootView.findViewById(R.id.news_panel2_x_title_text);
        headerLayout = rootView.findViewById(R.id.news_panel2_x_header_layout);
        itemViewIds = new int[]{R.id.news_panel2_x_view, R.id.news_panel2_x_view_2};
        itemLayouts = new RelativeLayout[itemViewIds.length];
        for (int i = 0; i < itemViewIds.length; i++) {
            itemLayouts[i] = rootView.findViewById(itemViewIds[i]);
        }
    }

    /**
     * Only the title and header react. A failure while logging is caught, so navigation still
     * happens.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.news_panel2_x_title_text || id == R.id.news_panel2_x_header_layout) {
            try {
                VodUtility.sendActionLog(context, "PNLMO", "uxCategoryId=" + String.valueOf(categoryId) + "&uxPanelId=" + panelAction);
            } catch (Exception e) {
                Log.w("NewsPanel2XViewHolder", Log.getStackTraceString(e));
            }
            if (ContextKt.isTablet(context)) {
                CanvasMgr.getInstance().openRoute("UX_LIVE_CHANNEL_TABLET", null);
            } else {
                CanvasMgr.getInstance().openRoute("UX_LIVE_CHANNEL_HANDSET", null);
            }
        }

    }

    /**
     * The panel at index must be a UxNewsPanel, or the cast throws. The context is stored before
     * the listeners are attached, so onClick always has it.
     */
    public void bindPanel(UxPanelList panelList, String categoryId, Context context, int index, PicassoHelper.PicassoOption option) {
        UxNewsPanel panel = (UxNewsPanel) panelList.getPanels().get(index);
        this.categoryId = categoryId;
        setPanelInfo(panel.getUxPanelType(), "", panel.getDisplayTitle(), panel.getUxPanelId());
        this.context = context;
        List channels = panel.getChannels();
        panelName2 = panel.getDisplayTitle();
        titleText.setText(panel.getDisplayTitle());
        bindChannelItems(channels, Integer.valueOf(panel.getDisplayCount()), option);
        titleText.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
    }

    /**
     * With screenWidth 1080, images get 499 by 350, text padding is 16 horizontally and 27
     * vertically, the first item gets 27 margins on both sides, and the second gets 27 on the
     * right only. One LayoutParams instance is shared by every image.
     */
    public void resizeItems(int screenWidth) {
        final int chImgWidth = (int) (screenWidth * 0.4625);

        ImageView[] imageViews = getImageViews();
        TextView[] textViews = getTextViews();
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(chImgWidth, (int) (chImgWidth * 0.702702703));
        for (ImageView v : imageViews) {
            v.setLayoutParams(imageParams);
        }
        int paddingX = (int) (screenWidth * 0.015625);
        int paddingY = (int) (screenWidth * 0.025);
        for (TextView v : textViews) {
            v.setPadding(paddingX, paddingY, paddingX, paddingY);
        }
        for (View item : itemLayouts) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
            if (item == itemLayouts[0]) {
                params.setMargins(paddingY, 0, paddingY, 0);
            } else if (item == itemLayouts[1]) {
                params.setMargins(0, 0, paddingY, 0);
            }
        }
    }
}
