/*
 * Supplies Picasso helpers. PicassoOption gathers request settings and applies them to a
 * RequestCreator, emptyToNull normalises blank URLs, and CircleCornerForm clips a bitmap to
 * rounded corners. apply adds that transformation only when a non-zero radius is set.
 */
package com.ixvinix.myVideo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public abstract class PicassoHelper {
    /**
     * Both constructors use the same defaults: error image equal to the placeholder, RGB_565, both
     * caches on, and square corners unless a radius is given.
     */
    public static class PicassoOption {

        public int placeholderRes;
        public int errorRes;
        public Bitmap.Config config;
        public boolean networkCache;
        public boolean memoryCache;
        public int cornerRadius;

        public PicassoOption(int placeholderRes) {
            this.placeholderRes = placeholderRes;
            this.errorRes = placeholderRes;
            this.config = Bitmap.Config.RGB_565;
            this.networkCache = true;
            this.memoryCache = true;
            this.cornerRadius = 0;
        }

        public PicassoOption(int placeholderRes, int cornerRadius) {
            this.placeholderRes = placeholderRes;
            this.errorRes = placeholderRes;
            this.config = Bitmap.Config.RGB_565;
            this.networkCache = true;
            this.memoryCache = true;
            this.cornerRadius = cornerRadius;
        }

        /**
         * Each setting is applied only when set: a zero resource id skips placeholder or error,
         * and a null config keeps Picasso's default. With rounding, fit() resizes the image to the
         * target view before the corners are cut. Every request ends with noFade and the "PICASSO"
         * tag.
         */
        public RequestCreator apply(RequestCreator request){
            if (placeholderRes != 0) {
                request = request.placeholder(placeholderRes);
            }
            if (errorRes != 0) {
                request = request.error(errorRes);
            }
            if (config != null) {
                request = request.config(config);
            }
            if (!memoryCache) {
                request = request.memoryPolicy(MemoryPolicy.NO_CACHE);
            }
            if (!networkCache) {
                request = request.networkPolicy(NetworkPolicy.NO_CACHE);
            }
            if (cornerRadius != 0) {
                request = request.transform(new CircleCornerForm(cornerRadius)).fit();
            }
            return request.noFade()
                    .tag("PICASSO");
        }
    }

    /**
     * Blank or whitespace-only strings become null, so "  " gives null, while " a " is returned
     * untrimmed; null passes through unchanged.
     */
    public static String emptyToNull(String in) {
        if (in != null && TextUtils.isEmpty(in.trim()))
        {
            return null;
        }
        return in;
    }

    public static class CircleCornerForm implements Transformation {
        public int radius;// 圆角半径

        public CircleCornerForm(int radius) {
            super();
            this.radius = radius;
        }

        @Override
        public String key() {
            // The key includes the radius, so Picasso's cache keeps each radius separate.
            return "roundcorner" + radius;
        }

        @Override
        public Bitmap transform(Bitmap bitmap) {
            int width = bitmap.getWidth();// 原始图片宽
            int height = bitmap.getHeight();// 原始图片高

            // ARGB_8888 keeps an alpha channel, so the cut-off corners end up transparent.
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);// 新建一个目标大小的图，用于切图

            if (output != null) {
                Canvas canvas = new Canvas(output);

                // ///////画一个圆角picture/////////////
                Paint paintRoundCorner = new Paint();
                paintRoundCorner.setFlags(Paint.ANTI_ALIAS_FLAG);
                RectF rectF = new RectF(new Rect(0, 0, width, height));
                canvas.drawRoundRect(rectF, radius, radius, paintRoundCorner);// 画圆角

                Paint paint = new Paint();
                paint.setAntiAlias(true);
                // ///////SRC_IN 取两层图的交集部分,只显示上层图(目标图)的图像////////
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                canvas.drawBitmap(bitmap, 0, 0, paint);// 开始切图

                // Picasso's Transformation contract requires recycling the input when a different
                // bitmap is returned, so the input must not be used after this.
                bitmap.recycle();// 释放位图占用的内存
                return output;
            }

            // Reached only if createBitmap returned null; the input is then passed back unchanged
            // and unrecycled.
            return bitmap;
        }
    }
}
