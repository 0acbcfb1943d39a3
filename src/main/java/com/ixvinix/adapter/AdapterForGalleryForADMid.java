/*
 * Supplies pages for a ViewPager of banner images placed side by side. With more than two banners,
 * the count is reported as Integer.MAX_VALUE so the user can keep swiping, and each position maps
 * back onto the real pages with a modulo. Image size and margins are scaled from the screen width
 * once, in the constructor. Each image opens its banner's link, either through the given listener
 * or through AppUtils.openUrl, after sending an analytics event.
 */
package com.ixvinix.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvinix.analytics.AnalyticsConstants;
import com.ixvinix.listener.OnBannerClickListener;
import com.ixvinix.manager.SessionManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.security.AppUtils;
import com.ixvinix.util.GaTracker;
import com.solnonia.core.model.BannerItem;

import java.util.List;

/**
 * Pager adapter for the ad2 banner row, two images per page
 */
public class AdapterForGalleryForADMid extends PagerAdapter {

	/**
	 * These fields hold only the views of the page inflated most recently; the click handlers use
	 * captured indices instead.
	 */
	private ImageView firstImage;
	private ImageView secondImage;
	private Context context = null;
	private int pageCount = 0;
	private List<BannerItem> items = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions = null;
	private OnBannerClickListener listener = null;
	private int imageWidth; //(580/1280)*screenWidth
	private int imageHeight; //0.413793103*imageWidth
	private int marginStart; //(32/1280)*screenWidth
	private int marginEnd; //(28/1280)*screenWidth

	public AdapterForGalleryForADMid(Context context, List<BannerItem> item,
			DisplayImageOptions displayOptions, int screenWidth, OnBannerClickListener listener) {
		this.context = context;
		this.items = item;
		// Pages round up, e.g. 5 banners give 5/2 + 1 = 3 pages, with the last page half filled.
		if (items == null) {
			pageCount = 0;
		}
		else if((items .size() % 2) == 0){
			pageCount = items .size() /2;
		}else{
			pageCount = items .size() /2  + 1;
		}
		
		this.displayOptions = displayOptions;
		computeSizes(screenWidth);
		this.listener = listener;
	}
	
	private void computeSizes(int screenWidth){
		// The 580/1280 ratio and the 32 and 28 margins fill the width exactly: at 1280 px each
		// image is 580 wide and 239 high (239.99 truncated), and 2*580 + 2*32 + 2*28 = 1280.
		this.imageWidth = (int)((580/1280.0) * (double)screenWidth);
		this.imageHeight = (int)(0.413793103 * (double)imageWidth);
		this.marginStart = (int)((32/1280.0) * (double)screenWidth);
		this.marginEnd = (int)((28/1280.0) * (double)screenWidth);
	}
	
	@Override
	public int getCount() {
		if (items == null || items.size()==0) {
			return 0;
		}
		else{
			// One or two banners fit on a single, non-swiping page.
			return items.size() <= 2 ? 1 : Integer.MAX_VALUE;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Precedence gives (position % pageCount) * 2, e.g. with 3 pages, position 7 becomes page
		// 1 and shows banners 2 and 3.
		final int firstIndex = position % pageCount*2;
		final int secondIndex = firstIndex + 1;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.fragment_ad2_row, container,
				false);

		firstImage = (ImageView) itemView.findViewById(R.id.ad2_img1);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.imageWidth, this.imageHeight);
		layoutParams.setMargins(this.marginStart, 0, this.marginEnd, 0);
		firstImage.setLayoutParams(layoutParams);

		secondImage = (ImageView) itemView.findViewById(R.id.ad2_img2);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(imageWidth, imageHeight);
		// The margins are mirrored from the first image, so the pair sits symmetrically on the
		// page.
		layoutParams2.setMargins(this.marginEnd, 0, this.marginStart, 0);
		secondImage.setLayoutParams(layoutParams2);

		try {
			firstImage.setVisibility(View.VISIBLE);
			imageLoader.displayImage(items.get(firstIndex).getImageUrl(),
					firstImage, displayOptions);
			firstImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
					// Tracking failures are swallowed, so the banner's link still opens.
					GaTracker.sendEvent(AnalyticsConstants.BANNER_CATEGORY,
							AnalyticsConstants.BANNER_ACTION,
							context.getString(R.string.ga_event_banner_mid, SessionManager.getInstance().getPageInfo().getName(),
									items.get(firstIndex).getTitle()));
					}catch (Exception ignored){};
					if (!TextUtils.isEmpty(items.get(firstIndex).getLinkUrl())) {
						String url = items.get(firstIndex).getLinkUrl();
						// A supplied listener takes over link handling; without one, the URL goes
						// to AppUtils.openUrl.
						if(listener != null) {
							listener.onBannerClick(url);
						}else{
							AppUtils.openUrl(context, url);
						}
					}
				}
			});
		} catch (IndexOutOfBoundsException e) {
			// Reached when the index has no banner; the image gets no click listener.
			imageLoader.displayImage("", firstImage, displayOptions);
		}

		try {
			secondImage.setVisibility(View.VISIBLE);
			imageLoader.displayImage(items.get(secondIndex).getImageUrl(),
					secondImage, displayOptions);
			secondImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
					GaTracker.sendEvent(AnalyticsConstants.BANNER_CATEGORY,
							AnalyticsConstants.BANNER_ACTION,
							context.getString(R.string.ga_event_banner_mid, SessionManager.getInstance().getPageInfo().getName(),
									items.get(secondIndex).getTitle()));
					}catch (Exception ignored){};
					if (!TextUtils.isEmpty(items.get(secondIndex).getLinkUrl())) {
						String url = items.get(secondIndex).getLinkUrl();
						if(listener != null) {
							listener.onBannerClick(url);
						}else{
							AppUtils.openUrl(context, url);
						}
					}
				}
			});
		} catch (IndexOutOfBoundsException e) {
			// The odd last banner leaves the second slot of the final page without a partner, e.g.
			// index 5 of 5 banners, so the lookup lands here and that slot gets no click listener.
			imageLoader.displayImage("", secondImage, displayOptions);
		}

		// The inflated view is itself the page key, which is why isViewFromObject compares by
		// identity and destroyItem removes the same object.
		container.addView(itemView, 0);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
