/*
 * Shows the first ad of a UxBannerPanel as a single image and opens that ad's URL on click, after
 * logging a PNLCLK action. bindBanner either loads the picture and sets the listener or, for a
 * panel without ads, cancels any pending load and clears the image and listener so a reused view
 * shows nothing stale.
 */
package com.ixvinix.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.baseAd;
import com.solnonia.ux.domain.UxBannerPanel;
import com.solnonia.ux.domain.UxPanelList;

public class LiveBannerViewHolder2 extends BaseADViewHolder {
    public final String logTag = "LiveBannerViewHolder2";
    public ImageView bannerImage;    // live banner

    public LiveBannerViewHolder2(View convertView) {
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
        bannerImage = view.findViewById(R.id.live_banner_image);
    }

    public void bindBanner(final Context context, final UxPanelList list, final String categoryId, final int position, PicassoHelper.PicassoOption imageOption) {
        // A panel of another type throws here. A null panel or one with no ads clears the earlier
        // image and listener and returns early.
        final UxBannerPanel panel = (UxBannerPanel) list.getPanels().get(position);
        if (panel == null ||
                panel.getAds() == null || panel.getAds().size() <= 0) {
            Picasso.get().cancelRequest(bannerImage);
            bannerImage.setImageDrawable(null);
            bannerImage.setOnClickListener(null);
            return;
        }

        // Only the first ad is used for the picture; any further ads in the list are ignored.
        String reserve = panel.getAds().get(0).getAdPicture();
        imageOption
                .apply(Picasso.get().load(PicassoHelper.emptyToNull(reserve)))
                .into(bannerImage);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is read from the panel again at click time, so the id and URL come from
                // the list's first entry at that moment.
                VodUtility.sendActionLog(context, "PNLCLK",  "uxCategoryId="
                        + categoryId
                        + "&uxPanelId="
                        + panel.getUxPanelId()
                        + "&adId="
                        + panel.getAds().get(0).getAdId());

                VodUtility.openAction(context, panel.getAds().get(0).getAdUrl());
            }
        });
    }
}
