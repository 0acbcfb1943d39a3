/*
 * Shows a full-screen promotional overlay inside a root layout and closes it on either button.
 * initScreen inflates the overlay and adds it to the root. It then waits for the image view's
 * first real layout before loading the image with Picasso, so a crop can be sized to the view.
 * closeScreen removes the overlay and then notifies the optional delegate. Closing twice is
 * harmless, because the overlay reference is cleared on the first close.
 */
package com.ixvinix.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.ixvinix.foundation.extension.ContextKt;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;

public class OpenDoorPageModel {
	private final Context context;
	private final RelativeLayout RootRelativeLayout;
	private RelativeLayout mOpenDoorRelativeLayout = null;
	
	public OpenDoorPageModel(Context context, RelativeLayout RootRelativeLayout) {
		this.context = context;
		this.RootRelativeLayout = RootRelativeLayout;
	}
	
	/**
	 * Both branches of the ternary yield the same value, so this simply returns the stored
	 * context, which may be null.
	 */
	public static Context getContext(OpenDoorPageModel model) {
		return model.context != null ? model.context : null;
	}
	public static void closeOpenDoor(OpenDoorPageModel model) {
		model.closeScreen();
	}
	
	/**
	 * The context is cast to Activity, so it must be one. Nothing happens while the activity is
	 * finishing. The delegate is told only when an overlay was actually present and removed.
	 */
	private void closeScreen() {
		if (context == null || ((Activity) context).isFinishing()) {
			return;
		}
		if (mOpenDoorRelativeLayout != null && RootRelativeLayout != null) {
			mOpenDoorRelativeLayout.setVisibility(View.GONE);
			RootRelativeLayout.removeView(mOpenDoorRelativeLayout);
			mOpenDoorRelativeLayout = null;
			if (closeOpenPageDelegate != null) {
				closeOpenPageDelegate.whenClickOpenPage();
			}
		}
	}
	
	/***
	 * picture Transformation Opendoor
	 */
	@SuppressWarnings("deprecation")
	public static class OpenPicTransformation implements Transformation {

		int targetWidth;
		int targetHeight;

		public OpenPicTransformation(int targetWidth, int targetHeight) {
			this.targetWidth = targetWidth;
			this.targetHeight = targetHeight;
		}

		@Override
		public String key() {
			return "open";
		}

		/**
		 * Crops only when the target is wider than the source. For example, a 1000x500 target
		 * (ratio 2.0) and an 800x600 source (ratio 1.33) give h = 800 / 2 = 400 and diff = 200.
		 * That keeps rows 100 to 499, a centred 800x400 strip, and recycles the original bitmap. A
		 * target that is narrower or equal in ratio returns the source untouched.
		 */
		@Override
		public Bitmap transform(Bitmap source) {

			int sourceWidth = source.getWidth();
			int sourceHeight = source.getHeight();

			float ctargetRatio = ((float) targetWidth) / ((float) targetHeight);
			float cRatio = ((float) sourceWidth) / ((float) sourceHeight);

			if (ctargetRatio > cRatio) {

				float h = (float) sourceWidth * (1.0f / ctargetRatio);
				int hInt = Math.round(h);
				int diff = sourceHeight - hInt;
				Bitmap result = Bitmap.createBitmap(source, 0, diff / 2,
						sourceWidth, hInt);
				source.recycle();
				source = result;

			} else {
				return source;
			}

			return source;
		}

	}
	
	public void initScreen(final String opimagepath,final String opaction) {
		if (RootRelativeLayout == null || context == null) {
			return;
		}
		mOpenDoorRelativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.open_page,
				RootRelativeLayout, false);
		// The empty listener makes the overlay clickable, so taps are consumed here instead of
		// reaching views beneath it.
		mOpenDoorRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		final ImageView openDoorImageView = (ImageView) mOpenDoorRelativeLayout
				.findViewById(R.id.open_page_imag);
		Button addBtn = (Button) mOpenDoorRelativeLayout.findViewById(R.id.add);
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The overlay is removed first, and then the configured action is run with the
				// same context.
				closeOpenDoor(OpenDoorPageModel.this);
				VodUtility.openAction(getContext(OpenDoorPageModel.this),opaction);
			}
		});
		Button cancelBtn = (Button) mOpenDoorRelativeLayout
				.findViewById(R.id.cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				closeOpenDoor(OpenDoorPageModel.this);
			}
		});
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		RootRelativeLayout.addView(mOpenDoorRelativeLayout, layoutParams);
		ViewTreeObserver vto = openDoorImageView.getViewTreeObserver();
		// The image view has no size until laid out, so loading waits for a global layout pass
		// with nonzero width and height.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int width = openDoorImageView.getWidth();
				int height = openDoorImageView.getHeight();
				if (width == 0 || height == 0) {
					return;
				}
				// Tablets load the image as is, while other devices crop it to the view's aspect
				// ratio with OpenPicTransformation.
				if(ContextKt.isTablet(getContext(OpenDoorPageModel.this))){
					Picasso.get().load(PicassoHelper.emptyToNull(opimagepath))
					.config(Bitmap.Config.RGB_565)// 解讀之後的圖片色彩呈現
					   .noFade()
					   .tag("PICASSO")
					   .into(openDoorImageView);
				}else{
					OpenPicTransformation oPt = new OpenPicTransformation(width,
							height);
					Picasso.get().load(PicassoHelper.emptyToNull(opimagepath))
					.config(Bitmap.Config.RGB_565)// 解讀之後的圖片色彩呈現
					   .noFade()
					   .transform(oPt)
					   .tag("PICASSO")
					   .into(openDoorImageView);
				}
				// The listener is removed after the first sized layout, so the image is requested
				// only once.
				openDoorImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});

	}

	/**
	 * Optional callback, invoked by closeScreen after the overlay has been removed.
	 */
	public CloseOpenPageDelegate closeOpenPageDelegate=null;
	public interface CloseOpenPageDelegate {
		public void whenClickOpenPage();
	}
	
}
