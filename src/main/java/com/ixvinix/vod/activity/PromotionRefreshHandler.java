package com.ixvinix.vod.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Hides the promotion area's waiting view once a loaded list has had time to show.
 */
class PromotionRefreshHandler extends Handler {

    private final WeakReference<VodPromotionAreaActivity> activityRef;

    PromotionRefreshHandler(VodPromotionAreaActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        VodPromotionAreaActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.hideWaitting();
        }
    }
}
