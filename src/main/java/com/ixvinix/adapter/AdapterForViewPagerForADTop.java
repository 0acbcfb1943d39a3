/*
 * Pages through a list of ads in a ViewPager. Each page is either a plain picture with a caption
 * or, for out-stream entries, a TWMAdView over a default image. The constructor drops out-stream
 * entries when no native ad app key is configured. getCount multiplies the list so paging seems
 * endless, and instantiateItem maps each page back with position % ads.size(). Out-stream pages
 * are tagged with parentTag, so destroyItem can find and destroy their ad views when the pager
 * removes them.
 */
package com.ixvinix.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.pt.adp.view.TWMAd;
import com.ixvinix.pt.adp.view.TWMAdRequest;
import com.ixvinix.pt.adp.view.TWMAdSize;
import com.ixvinix.pt.adp.view.TWMAdView;
import com.ixvinix.pt.adp.view.TWMAdViewListener;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.baseAd;

import java.util.List;

public class AdapterForViewPagerForADTop extends PagerAdapter {
    /**
     * Public so the owner can replace or clear it. Taps report the page position, not the ad
     * index.
     */
    public ItemClickDelegate clickDelegate = null;
    private List ads = null;
    private Context context;
    private PicassoHelper.PicassoOption picassoOption = null;
    private int itemWidth, itemHeight;
    private ViewGroup currentView;
    private String categoryId = "", panelId = "";
    /**
     * Marks out-stream page containers; destroyAdViews acts only on views carrying this tag.
     */
    private String parentTag = "INREADPARENT";
    private String adAppKey;

    public AdapterForViewPagerForADTop(Context context, List ads,
                                       String categoryId, String panelId,
                                       PicassoHelper.PicassoOption picassoOption,
                                       int itemWidth, int itemHeight,
                                       ItemClickDelegate clickDelegate) {
        this.context = context;
        // adAppKey stays null when group wording is missing, and null counts as empty below.
        if (TwmApplication.getGroupWording() != null) {
            adAppKey = TwmApplication.getGroupWording().getNativeAdAppKey();
        }
        /*<<<<<<<<<<<<<<<<<<< 遞補原生廣告開始 >>>>>>>>>>>>>>>>>>>>*/
        if (TextUtils.isEmpty(adAppKey)) {
            //處理沒有Keystore的狀況
            for (int i = 0; i < ads.size(); i++) {
                // Removes out-stream entries from the caller's own list, matching "Y" in any case.
                // i-- rechecks the same index after the remaining items shift left. ads must be
                // non-null.
                if ("Y".equalsIgnoreCase(((baseAd) ads.get(i)).isOutStreamAD)) {
                    ads.remove(i);
                    i--;
                }
            }
        }
        /*<<<<<<<<<<<<<<<<<<< 遞補原生廣告結束 >>>>>>>>>>>>>>>>>>>>*/
        this.ads = ads;
        this.categoryId = categoryId;
        this.panelId = panelId;
        this.picassoOption = picassoOption;
        this.clickDelegate = clickDelegate;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyAdViews(object);
        container.removeView((View) object);
    }

    /**
     * ViewPager 刪除頁面時，將該item裡的AdView物件給destroy來釋放網路資源
     */
    public void destroyAdViews(Object object) {
        if (object != null && object instanceof ViewGroup) {
            ViewGroup adItem = (ViewGroup) object;
            if (parentTag.equals(adItem.getTag())) {
                // Destroys each direct TWMAdView child; the default ImageView beside it is left
                // alone.
                for (int i = 0; i < adItem.getChildCount(); i++) {
                    View view = adItem.getChildAt(i);
                    if (view instanceof TWMAdView) {
                        ((TWMAdView) view).destroy();
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Example: 1 ad gives 1 page, and 3 ads give 150 pages, where page 4 shows ad 4 % 3 = 1.
        // An empty list gives 0 pages.
        if (ads == null)
            return 0;
        /*<<<<<<<<<<<<<<<<<<< 遞補原生廣告開始 >>>>>>>>>>>>>>>>>>>>*/
        return ads.size() == 1 ? 1 : ads.size() * 50;
        /*<<<<<<<<<<<<<<<<<<< 遞補原生廣告結束 >>>>>>>>>>>>>>>>>>>>*/
    }

    @Override
    public boolean isViewFromObject(View paramView, Object paramObject) {
        // instantiateItem returns the page view itself as the key object, so the test is whether
        // the view is that object.
        return paramView.equals(paramObject);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records the page the pager treats as current. Both instantiateItem branches return a
        // RelativeLayout, so the cast holds.
        currentView = (ViewGroup) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final String adId;
        /*<<<<<<<<<<<<<<<<<<< 遞補原生廣告開始 >>>>>>>>>>>>>>>>>>>>*/
        final String isOutStreamAD = ((baseAd) ads.get(position % ads.size())).isOutStreamAD;
        if ("Y".equals(isOutStreamAD)) {
            adId = ((baseAd) ads.get(position % ads.size())).getAdId();
            RelativeLayout rl = new RelativeLayout(context);
            rl.setTag(parentTag);
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // The default image sits under the ad view and stays visible if the ad fails, because
            // the ad view is then set to GONE.
            Picasso.get()
                    .load(R.drawable.bg_ad_default)
                    .placeholder(R.drawable.bg_ad_default)
                    .error(R.drawable.bg_ad_default)
                    .tag("PICASSO")
                    .noFade()
                    .fit()
                    .into(iv);
            rl.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The cast requires context to be an Activity.
            TWMAdView adView = new TWMAdView((Activity) context, TWMAdSize.BANNER_1200X627, adAppKey);
            adView.setAdListener(new TWMAdViewListener() {
                @Override
                public void onReceiveAd(TWMAd ad) {
                }

                @Override
                public void onFailedToReceiveAd(TWMAd ad, TWMAdRequest.ErrorCode errorCode) {
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onPresentScreen(TWMAd ad) {
                    // Logs a "PNLCLK" action with category, panel and ad id when the ad presents
                    // its screen.
                    String logValue = "uxCategoryId=" + categoryId
                            + "&uxPanelId=" + panelId
                            + "&adId=" + adId;
                    VodUtility.sendActionLog(context, "PNLCLK", logValue);
                }

                @Override
                public void onDismissScreen(TWMAd ad) {
                }

                @Override
                public void onLeaveApplication(TWMAd ad) {

                }
            });
            rl.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = itemWidth;
            lp.height = itemHeight;
            // Sized to itemWidth × itemHeight. The ad is requested only after the page is added to
            // the container.
            container.addView(rl, lp);
            //實作廣告
            TWMAdRequest twmAdRequest = new TWMAdRequest();
            adView.loadAd(twmAdRequest);
            return rl;
        } else {
            /*<<<<<<<<<<<<<<<<<<< 遞補原生廣告結束 >>>>>>>>>>>>>>>>>>>>*/
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_vp_top, null);
            ImageView image = (ImageView) view.findViewById(R.id.item_img_vod);
            TextView txt = (TextView) view.findViewById(R.id.item_txt_vod);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            image.setLayoutParams(layoutParams);
            String urlHello = ((baseAd) ads.get(position % ads.size())).getAdPicture();
            try {
                // picassoOption supplies the request settings. A thrown exception or
                // OutOfMemoryError is only printed and leaves the image empty, while the caption
                // and click handler are still set.
                picassoOption.apply(Picasso.get().load(PicassoHelper.emptyToNull(urlHello))).into(image);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            txt.setText(((baseAd) ads.get(position % ads.size())).getBrText());
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the page index, e.g. 4 with three ads, not the ad index 1.
                    if (clickDelegate != null)
                        clickDelegate.onItemClick(position);
                }
            });
            container.addView(view);
            return view;
        }

    }

    /**
     * Implemented by the owner to react to taps on picture pages; out-stream pages never call it.
     */
    public interface ItemClickDelegate {
        void onItemClick(int position);
    }
}
