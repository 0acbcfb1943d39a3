/*
 * Shows a one-time gesture tutorial overlay on top of a given layout. show inflates the panel,
 * sets its inner image area to the given height, rounds the corners of the tutorial bitmap and
 * adds the panel over the whole parent. A tap anywhere calls dismiss, which stores a preference
 * flag and removes the panel. show returns at once when that flag is already set, so the overlay
 * appears only until it is first dismissed.
 */
package com.ixvinix.gestures;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;

public class GestureTeachingPanel {

    public Context context;
    public RelativeLayout parentLayout;
    public int panelHeight;

    public RelativeLayout panelView = null;

    public GestureTeachingPanel(Context context, RelativeLayout parentLayout, int panelHeight) {
        this.context = context;
        this.parentLayout = parentLayout;
        this.panelHeight = panelHeight;
    }
    
    /**
     * Clips the bitmap to a rounded rectangle. The opaque rounded rect is drawn first, then SRC_IN
     * keeps bitmap pixels only where that shape exists, which leaves the corners transparent. The
     * gray paint color only supplies the alpha.
     */
    public final Bitmap createRoundedBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(
                bitmap.getWidth(),
                bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        
        return output;
    }

    public void show() {
        // Without a parent, a context or a nonzero height the panel cannot be placed, so show does
        // nothing.
        if (this.parentLayout == null || this.context == null || this.panelHeight == 0) return;
        if (VodUtility.getPrefBoolean(this.context, "IsSMPGestureScreen")) return;
        
        this.panelView = (RelativeLayout)LayoutInflater.from(this.context).inflate(R.layout.layer_teaching_gesture, this.parentLayout, false);
        
        RelativeLayout imageLayout = (RelativeLayout)this.panelView.findViewById(R.id.mainLayout);
        // Only the inner image area takes panelHeight; the panel itself still fills the parent.
        imageLayout.getLayoutParams().height = this.panelHeight;

        ImageView imageView = (ImageView)this.panelView.findViewById(R.id.gestureTeachingImageView);
        Bitmap originalBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.gesture_panel);
        
        // Converts 2 density-independent pixels to pixels, for example 6 px on a display with
        // density 3.
        int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, this.context.getResources().getDisplayMetrics());
        Bitmap roundedBitmap = this.createRoundedBitmap(originalBitmap, radius);
        
        imageView.setImageBitmap(roundedBitmap);
        
        this.panelView.setOnClickListener(this::dismiss);
        
        // The panel covers the whole parent and catches every tap.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.parentLayout.addView(this.panelView, layoutParams);
    }

    public final void dismiss(View view) {
        // The context must be an Activity because of the cast. A finishing activity skips saving
        // the flag, so the tutorial can show again later.
        if (this.context == null || ((Activity)this.context).isFinishing()) return;
        if (this.panelView == null || this.parentLayout == null) return;
        
        VodUtility.setPrefBoolean(this.context, "IsSMPGestureScreen", true);
        this.panelView.setVisibility(View.GONE);
        this.parentLayout.removeView(this.panelView);
        // Clearing the field turns a second dismiss into a no-op.
        this.panelView = null;
    }
}
