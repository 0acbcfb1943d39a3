/*
 * Fills a banner row from a UxLiveBannerPanel: a background image, a message and an optional logo.
 * A click on the container either plays a YouTube video or opens the panel's action. bindViews
 * finds the four views; bindPanel loads both images through Picasso, logging and swallowing any
 * exception, and replaces the container's click listener each time it is called.
 */
package com.ixvinix.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.ux.domain.UxLiveBannerPanel;
import com.solnonia.ux.domain.UxPanelList;

public class LiveBannerViewHolder extends BaseADViewHolder {
    public ImageView bannerImage;    // live banner
    public TextView titleView;
    public RelativeLayout container;
    public ImageView linkIcon;


    public LiveBannerViewHolder(View convertView) {
        super(convertView);
    }

    @Override
    public void onBannerShown() {

    }

    @Override
    public void onBannerHidden() {

    }

    @Override
    public void bindViews(View view){
        container = view.findViewById(R.id.live_banner_container);
        bannerImage = view.findViewById(R.id.banner_image);
        titleView = view.findViewById(R.id.banner_message);
        linkIcon = view.findViewById(R.id.banner_icon);
    }

    public void bindPanel(Context context, UxPanelList panelList, String categoryId, int position, PicassoHelper.PicassoOption imageOption) {
        // instanceof is false for null as well as for other panel types, so either case returns
        // without touching the views and the earlier banner stays.
        if (!(panelList.getPanels().get(position) instanceof UxLiveBannerPanel))
            return;

        final UxLiveBannerPanel panel = (UxLiveBannerPanel) panelList.getPanels().get(position);

        String reserve = panel.getBackgroundUrl();

        try {
            imageOption
                    .apply(Picasso.get().load(PicassoHelper.emptyToNull(reserve)))
                    .into(bannerImage);
        } catch (Exception e) {
            Log.w("LiveBannerViewHolder", Log.getStackTraceString(e));
        }

        titleView.setText(panel.getMessage());

        // The logo is loaded only for a non-empty URL; otherwise the icon is hidden so one from an
        // earlier bind does not linger.
        if (!TextUtils.isEmpty(panel.getLogoUrl())){
            linkIcon.setVisibility(View.VISIBLE);
            try {
                imageOption
                        .apply(Picasso.get().load(panel.getLogoUrl()))
                        .into(linkIcon);
            } catch (Exception e) {
                Log.w("LiveBannerViewHolder", Log.getStackTraceString(e));
            }
        } else {
            linkIcon.setVisibility(View.GONE);
        }

        // The lambda captures this call's context, categoryId and panel, so a later bind replaces
        // all three along with the listener.
        container.setOnClickListener(view -> {

            if (panel == null)
                return;

            // isYoutube must be "Y" (case ignored); any other or empty value falls back to the
            // panel's action. Both branches log a PNLCLK action first, with the YouTube id or the
            // action in its query string.
            if(!TextUtils.isEmpty(panel.getIsYoutube()) && panel.getIsYoutube().equalsIgnoreCase("Y")){
                VodUtility.sendActionLog(context, "PNLCLK",  "uxCategoryId="
                        + categoryId
                        + "&uxPanelId="
                        + panel.getUxPanelId()
                        + "&youtubeId="
                        + panel.getYoutubeId());

                VodUtility.playYoutube(context, panel.getYoutubeId());
            }else {
                String action = panel.getAction();

                VodUtility.sendActionLog(context, "PNLCLK", "uxCategoryId="
                        + categoryId + "&uxPanelId=" + panel.getUxPanelId() + "&action=" + action);

                VodUtility.openAction(context, action);
            }

        });

    }

}
