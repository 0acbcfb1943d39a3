/*
 * Builds a two-column grid of live channel tiles inside a vertical LinearLayout and sends a tile
 * tap into the live-playback flow. The constructor keeps the container and computes pixel sizes
 * from the screen width. bindPanel then picks the panel at a group position, rebuilds the grid
 * with buildChannelGrid, and fills each tile's name, image, click handler and status subtitle.
 * channelItems holds one ViewItems per channel in channel order, so buildChannelGrid must fill it
 * before bindPanel indexes it. onChannelClick logs the tap and passes the channel to
 * LivePlayModel, whose callbacks open YouTube, a playback page, a playback dialog or an alert.
 */
package com.ixvinix.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.Picasso;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.delegate.PlayLiveVideoFlowByCastDelegate;
import com.ixvinix.foundation.extension.ContextKt;
import com.ixvinix.fragment.LivePlaybackDialogFragment;
import com.ixvinix.fragment.LivePlaybackPhoneDialogFragment;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.model.CastPlayerModel;
import com.ixvinix.model.LivePlayModel;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.ChannelV2;
import com.solnonia.ux.domain.UxChannelPanel;
import com.solnonia.ux.domain.UxPanelList;

import java.util.ArrayList;
import java.util.List;

public class LiveNewsViewHolder {

    public final Context context;
    /**
     * Raw list of ViewItems. It is recreated empty on each bind and filled by buildChannelGrid, so
     * entry j is the tile for channel j.
     */
    public List channelItems = null;
    /**
     * Stays null unless the constructor receives a LinearLayout, and bindPanel and
     * buildChannelGrid use it without a null check.
     */
    public LinearLayout container = null;
    public LayoutInflater inflater = null;
    /**
     * Assigned only when buildChannelGrid inflates the header, so it is null until the first bind.
     */
    public TextView titleView;
    public UxChannelPanel panel;
    /**
     * channelCount is set by bindPanel before the grid is built and bounds both the building loop
     * and the filling loop.
     */
    public int channelCount = 0, screenWidth = 0;
    public int itemWidth = 0, itemHeight = 0, rowSpacing = 0, sideMargin = 0;

    public final String categoryId;

    public UxChannelPanel selectedPanel;

    /**
     * updateSizes runs here, so the grid dimensions exist before any bindPanel call.
     */
    public LiveNewsViewHolder(View common_live, String categoryId, Context context, UxChannelPanel panel, int screenWidth) {
        this.categoryId = categoryId;
        this.context = context;
        this.panel = panel;
        if (common_live instanceof LinearLayout) {
            this.container = (LinearLayout) common_live;
        }
        updateSizes(screenWidth);
    }

    public void bindPanel(UxPanelList uxPanelList, int groupPosition) {
        // Binding happens only when a panel is already held and it differs from the passed list;
        // otherwise the views are left untouched.
        if (this.panel != null && !this.panel.equals(uxPanelList)) {
            this.panel = (UxChannelPanel) uxPanelList.getPanels().get(groupPosition);
            selectedPanel = (UxChannelPanel) uxPanelList.getPanels().get(groupPosition);

            // A fresh list is needed because buildChannelGrid appends to it while the loop below
            // reads from index 0.
            channelItems = new ArrayList();
            channelCount = selectedPanel.getChannels().size();
            // Removes the header, rows and footer of the previous bind so that the rebuild does
            // not stack a second grid under the first.
            container.removeAllViews();
            buildChannelGrid();

            // titleView exists only after buildChannelGrid has run, so this line must come after
            // it.
            titleView.setText(selectedPanel.getDisplayTitle());

            List<ChannelV2> Channels = selectedPanel.getChannels();
            // Captured so that each click listener can later put the panel id into the action log.
            String uxPanelId = selectedPanel.getUxPanelId();
            for (int j = 0; j < channelCount; j++) {
                ChannelV2 channelVO = Channels.get(j);
                // A null channel keeps its tile as inflated, with no text, image request or click
                // listener.
                if (channelVO == null) continue;
                ((ViewItems) channelItems.get(j)).getName().setText(channelVO.getChannelName());

                // The image is loaded in RGB_565 with rounded corners of 8 dp in pixels (16 px at
                // density 2.0). It is sized by fit() to the image view, and an empty URL is turned
                // into null so the error drawable is shown.
                Picasso.get()
                        .load(PicassoHelper.emptyToNull(channelVO.getChannelPic()))
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.parklogo_bg)
                        .error(R.drawable.parklogo_bg)
                        .transform(new PicassoHelper.CircleCornerForm((int) (8 * context.getResources().getDisplayMetrics().density)))
                        .fit()
                        .noFade()
                        .tag("PICASSO")
                        .into(((ViewItems) channelItems.get(j)).getImage());
                ((ViewItems) channelItems.get(j)).getImage().setTag(channelVO);
                ((ViewItems) channelItems.get(j)).getImage().setOnClickListener(view -> onChannelClick(uxPanelId, channelVO, view));

                // An empty status leaves the subtitle container as inflated. Status "1" hides it,
                // and any other status shows it only when a description exists.
                if (!TextUtils.isEmpty(channelVO.getChannelStatus())) {
                    if (channelVO.getChannelStatus().equals("1")) {
                        ((ViewItems) channelItems.get(j)).getContainer().setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(channelVO.getChannelStatusDesc())) {
                            ((ViewItems) channelItems.get(j)).getContainer().setVisibility(View.VISIBLE);
                            ((ViewItems) channelItems.get(j)).getSubtitle().setText(channelVO.getChannelStatusDesc());
                        } else {
                            ((ViewItems) channelItems.get(j)).getContainer().setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * For example, a screenWidth of 1080 gives itemWidth 479, itemHeight 269 (a 16:9 tile), and
     * rowSpacing and sideMargin of 23 each. Two tiles take about 89% of the width.
     */
    public final void updateSizes(int screenWidth) {
        this.screenWidth = screenWidth;
        this.itemWidth = (int) (screenWidth * 0.4444);
        this.itemHeight = (int) (itemWidth * 0.5625);
        this.rowSpacing = (int) (screenWidth * 0.02222);
        this.sideMargin = (int) (screenWidth * 0.02222);
    }

    public void buildChannelGrid() {

        container.setBackgroundColor(context.getResources().getColor(R.color.parkThemeColor));

        // AbsListView layout params, the type that an AbsListView parent requires of its rows.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(lp);
        container.setOrientation(LinearLayout.VERTICAL);

        inflater = LayoutInflater.from(context);
        View headerView = inflater.inflate(R.layout.item_v5_live_news_header, container, false);
        titleView = headerView.findViewById(R.id.title);
        // The right padding copies the left padding, and the bottom padding is 3.333% of the width
        // (36 px at 1080).
        headerView.setPadding(
                headerView.getPaddingLeft(),
                headerView.getPaddingTop(),
                headerView.getPaddingLeft(),
                (int) (screenWidth * 0.03333)
        );

        container.addView(headerView);
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < channelCount; i++) {
            // 生成 Item View
            View itemView = inflater.inflate(R.layout.item_v5_live_news_item, rowLayout, false);
            // Because the item is inflated with rowLayout as its root but not attached, it gets
            // LinearLayout params. The cast holds, and the margin changes below edit them in
            // place.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();

            // An even index is the left column and an odd index is the right column. The outer
            // margins equal the header's left padding so the tiles line up with the title, and
            // sideMargin is the gap between the two columns.
            if (i == 0 || i % 2 == 0) {
                params.setMargins(headerView.getPaddingLeft(), 0, sideMargin, 0);
            } else {
                params.setMargins(0, 0, headerView.getPaddingLeft(), 0);
            }

            ImageView img = itemView.findViewById(R.id.img);
            TextView name = itemView.findViewById(R.id.name);
            LinearLayout itemContainer = itemView.findViewById(R.id.container);
            TextView subtitle = itemContainer.findViewById(R.id.subtitle);

            // Overrides the image size from the layout with the computed tile size.
            img.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
            // The top padding is 1.111% of the width (12 px at 1080).
            name.setPadding(0, (int) (screenWidth * 0.01111), 0, 0);

            // The view references are stored once here so that bindPanel can fill the tiles
            // without looking them up again.
            ViewItems viewItems = new ViewItems();
            viewItems.setImage(img);
            viewItems.setContainer(itemContainer);
            viewItems.setSubtitle(subtitle);
            viewItems.setName(name);

            channelItems.add(viewItems);
            // An odd index closes a row and attaches it. A new row with a rowSpacing top margin is
            // started only if more channels follow. With 3 channels, 0 and 1 form row A and
            // channel 2 opens row B, which is attached below.
            if (i % 2 == 1) {
                params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                itemView.setLayoutParams(params);
                rowLayout.addView(itemView);
                container.addView(rowLayout);

                if (i != channelCount - 1) {
                    rowLayout = new LinearLayout(context);
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    rowParams.setMargins(0, rowSpacing, 0, 0);
                    rowLayout.setLayoutParams(rowParams);
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                }
            } else {
                rowLayout.addView(itemView);
                // When the count is odd, the last channel sits alone in an unfinished row that has
                // to be attached here.
                if (i == channelCount - 1) {
                    container.addView(rowLayout);
                }
            }
        }

        // 生成 Footer View
        View footerView = inflater.inflate(R.layout.item_v5_common_footer, container, false);
        container.addView(footerView);
    }

    /**
     * Holds the four views of one tile so that bindPanel can set the text, image, visibility and
     * click listener by position.
     */
    public static class ViewItems {
        public LinearLayout container;
        public TextView subtitle;
        public TextView name;
        public ImageView image;

        public LinearLayout getContainer() {
            return container;
        }

        public TextView getName() {
            return name;
        }

        public ImageView getImage() {
            return image;
        }

        public TextView getSubtitle() {
            return subtitle;
        }

        public void setContainer(LinearLayout container) {
            this.container = container;
        }

        public void setName(TextView name) {
            this.name = name;
        }

        public void setImage(ImageView image) {
            this.image = image;
        }

        public void setSubtitle(TextView subtitle) {
            this.subtitle = subtitle;
        }

    }

    /**
     * The null check and the analytics text use the channel stored in the view's tag, while
     * playback starts from channelVO. bindPanel sets both to the same object. The cast requires
     * the context to be an Activity.
     */
    public final void onChannelClick(String uxPanelId, ChannelV2 channelVO, View view) {
        ChannelV2 channelV2 = (ChannelV2) view.getTag();
        if (channelV2 == null || context == null || ((Activity) context).isFinishing())
            return;
        FirebaseManager.logActionEvent("Click", context.getString(R.string.av_live_player), context.getString(R.string.txt_from_channel, channelV2.getChannelName()));
        // LivePlayModel decides which of the callbacks below runs once startPlay is called with
        // the channel.
        new LivePlayModel(context, new LivePlayModel.LivePlayDelegate() {


            @Override
            public void onChannelFail() {

            }

            @Override
            public void onChannelFinish(ChannelV2 channel) {
                // When the channel has finished, its alternative action is opened instead of
                // playback.
                VodUtility.openAction(context, channel.getAlternativeAction());
            }

            @Override
            public void onChannelPlay(ChannelV2 channel) {
                try {
                    // A case-insensitive "Y" in isYoutube sends the tap to YouTube, and the action
                    // log then carries youtubeId instead of channelId.
                    if (!TextUtils.isEmpty(channel.getIsYoutube()) && channel.getIsYoutube().equalsIgnoreCase("Y")) {
                        VodUtility.sendActionLog(context, "PNLCLK", "uxCategoryId=" + categoryId + "&uxPanelId=" + uxPanelId + "&youtubeId=" + channel.getYoutubeId());
                        VodUtility.playYoutube(context, channel.getYoutubeId());
                    } else {
                        VodUtility.sendActionLog(context, "PNLCLK", "uxCategoryId=" + categoryId + "&uxPanelId=" + uxPanelId + "&channelId=" + channel.getChannelId());

                        // The simple play page is used only for a Twm context with the "Y" flag;
                        // every other case goes through the cast play flow.
                        if (context instanceof Twm
                                && "Y".equalsIgnoreCase(channel.getOpenSimplePlayPage())) {
                            if (context instanceof Twm) {
                                ((Twm) context).openLivePlayback();
                            }
                        } else {
                            CastPlayerModel.getInstance().playLiveVideoFlowByCast(context, channel, new PlayLiveVideoFlowByCastDelegate() {
                                @Override
                                public void onPlayReady(ChannelV2 readyChannel) {
                                    // Checked again when the callback runs, because the activity
                                    // may be finishing by then.
                                    if (context == null
                                            || ((Activity) context).isFinishing()) {
                                        return;
                                    }

                                    if (CanvasMgr.getInstance().isCanvas1Active()) {
                                        CanvasMgr.getInstance().refreshCanvas1();
                                    }

                                    Bundle bundle = new Bundle();
                                    // The dialog fragment receives the ready channel under the key
                                    // "channelV2".
                                    bundle.putSerializable("channelV2", readyChannel);

                                    // Tablets and phones use different dialog classes and tags.
                                    // Each branch first dismisses a dialog that is still showing
                                    // under its tag, so the new dialog does not open on top of the
                                    // old one. Dismissal allows state loss so that it does not
                                    // throw after the activity state has been saved.
                                    if (ContextKt.isTablet(context)) {
                                        Fragment dialog
                                                = ((FragmentActivity) context)
                                                .getSupportFragmentManager()
                                                .findFragmentByTag(LivePlaybackDialogFragment.getCompanionTag());
                                        if (dialog != null) {
                                            LivePlaybackDialogFragment livePlaybackDialogFragment = (LivePlaybackDialogFragment) dialog;
                                            if (livePlaybackDialogFragment.getDialog() != null && livePlaybackDialogFragment.getDialog().isShowing()) {
                                                livePlaybackDialogFragment.dismissAllowingStateLoss();
                                            }
                                        }
                                        LivePlaybackDialogFragment.showDialog(
                                                (FragmentActivity) context,
                                                bundle,
                                                LivePlaybackDialogFragment.getCompanionTag());
                                    } else {
                                        Fragment dialog
                                                = ((FragmentActivity) context)
                                                .getSupportFragmentManager()
                                                .findFragmentByTag("LivePlaybackPhoneDialogFragment");
                                        if (dialog != null) {
                                            LivePlaybackPhoneDialogFragment livePlaybackPhoneDialogFragment = (LivePlaybackPhoneDialogFragment) dialog;
                                            if (livePlaybackPhoneDialogFragment.getDialog() != null && livePlaybackPhoneDialogFragment.getDialog().isShowing()) {
                                                livePlaybackPhoneDialogFragment.dismissAllowingStateLoss();
                                            }
                                        }
                                        LivePlaybackPhoneDialogFragment.showDialog(
                                                (FragmentActivity) context,
                                                bundle,
                                                "LivePlaybackPhoneDialogFragment");
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the play routing is logged as a warning and swallowed, so
                    // the tap then has no visible effect.
                    Log.w("LiveNewsViewHolder", Log.getStackTraceString(e));
                }
            }

            @Override
            public void onChannelForLuxury(ChannelV2 channel) {
                // Shows the finish-check dialog with the channel's own wording list.
                VodAlert.getInstance().showCheckFinishDialog(context, channel.uiWordingList);
            }

            @Override
            public void onPopNoSupportPlayMultiChAlert(ChannelV2 channel) {
                // The alert is shown only when multi-channel data exists, and its message is that
                // data's notSupportDesc.
                if (channel.getMultiChannel() != null) {
                    String url = channel.getMultiChannel().getNotSupportDesc();
                    VodAlert.getInstance().showMessageWithCancel(context, url, (dialog, which) -> {
                        trackPopupClick(channel, dialog, which);
                    });
                }
            }

            private void trackPopupClick(ChannelV2 tVChannel,
                                         DialogInterface dialog, int which) {
                // Whichever button is pressed, this runs a "chp:" action built from the
                // multi-channel redirect channel id.
                VodUtility
                        .openAction(context, "chp:"
                                + tVChannel.getMultiChannel().getRedirChannelId());
            }
        }).startPlay(channelVO);
    }

}
