package com.ixvinix.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the images of the older screens off the main thread (through Picasso and its cache)
 * and hands each to the screen's Handler as message IMAGE_LOADED with the Bitmap in obj.
 */
public class ImageLoader {

    public static final int IMAGE_LOADED = 1;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** An empty url, or one that can't be fetched, sends nothing. */
    public void load(final String url, final Handler handler) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        executor.execute(new Runnable() {
            public void run() {
                try {
                    Bitmap bitmap = Picasso.get().load(url).get();
                    handler.sendMessage(handler.obtainMessage(IMAGE_LOADED, bitmap));
                } catch (IOException e) {
                    Log.w("ImageLoader", "load " + url + " failed", e);
                }
            }
        });
    }
}
