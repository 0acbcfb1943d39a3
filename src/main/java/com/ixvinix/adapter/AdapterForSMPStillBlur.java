/*
 * Loads a video still into an ImageView with Picasso and blurs the picture after loading when only
 * a fallback picture is available. loadBlurred chooses either the main still or the second entry
 * of videoPics and records that choice in usingPrimaryUrl. Its callback reads that field to decide
 * whether to run applyBlur. applyBlur renders the view into its drawing cache and blurs that
 * bitmap with RenderScript. loadSized loads a separate image and sizes its view from the stored
 * width and height.
 */
package com.ixvinix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.ixvinix.myVideo.PicassoHelper;
import com.ixvinix.myVideo.R;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;

public class AdapterForSMPStillBlur {
    private Context context = null;
    private ImageView imageView = null;
    private int width = 0, height = 0;
    /**
     * Fixed radius used for the fallback blur; ScriptIntrinsicBlur accepts radii above 0 and up to
     * 25.
     */
    private int blurRadius = 5;

    /**
     * Read by the Picasso callback when the load completes, not when it is requested.
     */
    private boolean usingPrimaryUrl = false;

    public AdapterForSMPStillBlur(Context context, ImageView iv,
                                  int screenWidth, int screenHeight) {
        this.context = context;
        this.imageView = iv;
        this.width = screenWidth;
        this.height = screenHeight;
    }

    public void applyBlur(Context context, ImageView iv, int blurRadius) {
        try {
            // Measuring with UNSPECIFIED and laying out at the measured size makes the drawing
            // cache render the current drawable at its natural size. That bitmap is blurred and
            // set back on the view.
            iv.setDrawingCacheEnabled(true);
            iv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            iv.layout(0, 0, iv.getMeasuredWidth(), iv.getMeasuredHeight());
            Bitmap b = iv.getDrawingCache();
            b = blurBitmap(context, b, blurRadius);
            iv.setImageBitmap(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blurs bmp in place, since the result is copied back into the same bitmap. On any failure the
     * bitmap is returned unchanged. The finally block frees all four RenderScript objects either
     * way.
     */
    private Bitmap blurBitmap(Context context, Bitmap bmp, int blurRadius) {
        RenderScript rs = null;
        Allocation overlayAlloc = null;
        ScriptIntrinsicBlur blur = null;
        Allocation outPut = null;
        try {
            rs = RenderScript.create(context);
            overlayAlloc = Allocation.createFromBitmap(rs, bmp);
            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setRadius(blurRadius);
            blur.setInput(overlayAlloc);
            outPut = Allocation.createTyped(rs, overlayAlloc.getType());
            blur.forEach(outPut);
            outPut.copyTo(bmp);

            return bmp;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (overlayAlloc != null) overlayAlloc.destroy();
            if (outPut != null) outPut.destroy();
            if (blur != null) blur.destroy();
            if (rs != null) rs.destroy();
        }
        return bmp;
    }

    public Boolean loadBlurred(NewVideoDataV4 nvd4) {
        String url = null;
        // A null, empty or whitespace-only main still falls back to videoPics[1], so videoPics
        // then needs at least two entries.
        if (!TextUtils.isEmpty(nvd4.mainStill) && !nvd4.mainStill.trim().equals("")) {
            url = nvd4.mainStill;
            usingPrimaryUrl = true;
        } else {
            url = nvd4.videoPics[1];
            usingPrimaryUrl = false;
        }

        //非主劇照時載入後做模糊處理
        Callback picassoCallback = new Callback() {

            @Override
            public void onSuccess() {
                // Only the fallback picture is blurred. On error the view's visibility is left as
                // it was.
                if (!usingPrimaryUrl)
                    applyBlur(context, imageView, blurRadius);
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception e) {
            }
        };

        Picasso.get()
                .load(PicassoHelper.emptyToNull(url))
                .placeholder(android.R.color.black)
                .error(R.drawable.bg_live_player)
                .config(Bitmap.Config.RGB_565)
                .noFade()
                .tag("PICASSO")
                .into(imageView, picassoCallback);

        // Reports the chosen source synchronously; the load itself finishes later.
        return usingPrimaryUrl;
    }

    public void loadSized(String url, ImageView iv) {
        iv.setVisibility(View.VISIBLE);

        Picasso.get()
                .load(PicassoHelper.emptyToNull(url))
                .placeholder(android.R.color.black)
                .error(R.drawable.bg_iv_goto_below)
                .config(Bitmap.Config.RGB_565)
                .noFade()
                .tag("PICASSO")
                .into(iv);

        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        // Width is a fraction of the stored width, e.g. 1080 × 0.455556 ≈ 492 px. The view must
        // already have layout params.
        lp.width = (int) ((float) width * 0.455556);
        lp.height = height;
        iv.setLayoutParams(lp);
    }
}
