/*
 * Adapts a CorePlayBackDialogFragment to the AdDelegate interface for one post-roll ad, reaching
 * the fragment's player and cover module only through its static accessors. Position and duration
 * return 0 when the fragment has no player, and view updates are skipped when it has no cover
 * module. onAdError resets the fragment's ad state and hands control to the AfterPostRoll
 * callback. release reports the key and the ad's adId through verifyStatus on its own thread.
 */
package com.ixvinix.fragment;

import android.util.Log;

import com.ixvinix.Ad.AdDelegate;
import com.ixvinix.Ad.AdInfo;
import com.ixvinix.Ad.CoverPlayerModule;
import com.solnonia.VOD_lib.twmGwDao;
import com.solnonia.VOD_lib.twmGwDaoImpl;

class PostRollAdDelegate implements AdDelegate {
    public final String key;
    public final AdInfo adInfo;
    public final CorePlayBackDialogFragment fragment;
    public final CorePlayBackDialogFragment.AfterPostRoll afterPostRoll;

    /**
     * afterPostRoll may be null; onAdError and start both check for it.
     */
    public PostRollAdDelegate(CorePlayBackDialogFragment corePlayBackDialogFragment, CorePlayBackDialogFragment.AfterPostRoll afterPostRoll, String key, AdInfo adInfo) {
        this.fragment = corePlayBackDialogFragment;
        this.afterPostRoll = afterPostRoll;
        this.key = key;
        this.adInfo = adInfo;
    }

    @Override
    public void stop() {
        // Hides the overlay and refreshes the info view for the ad state, only when a cover module
        // exists.
        if (CorePlayBackDialogFragment.getCoverPlayerModule(this.fragment) != null) {
            CorePlayBackDialogFragment.getCoverPlayerModule(this.fragment).hideOverlay();
            CorePlayBackDialogFragment.getCoverPlayerModule(this.fragment).updateInfoView(CoverPlayerModule.UpdateViewType.AD);
        }
    }

    @Override
    public void release() {
        // verifyStatus runs on a new thread so release returns at once; any failure is only
        // logged.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    twmGwDao dao = twmGwDaoImpl.getInstance();
                    dao.verifyStatus(key, adInfo.adId);
                    return;
                } catch (Exception ex) {
                    Log.e("xxxxxxxx", Log.getStackTraceString(ex));
                }
            }
        }).start();

    }

    @Override
    public void onAdFinished() {
        if (CorePlayBackDialogFragment.getCoverPlayerModule(this.fragment) != null) {
            CorePlayBackDialogFragment.getCoverPlayerModule(this.fragment).slideInInfo();
        }
    }

    @Override
    public void onAdError() {
        // The fragment's ad state is reset before onComplete, so the callback sees adPlaying2 as
        // false.
        CorePlayBackDialogFragment.setWasSwitched(this.fragment, true);
        CorePlayBackDialogFragment.setImaTest(this.fragment, null);
        this.fragment.adPlaying2 = false;
        if (this.afterPostRoll != null) {
            this.afterPostRoll.onComplete();
        }
    }

    @Override
    public int getCurrentPosition() {
        if (CorePlayBackDialogFragment.getPlayer(this.fragment) != null) {
            return CorePlayBackDialogFragment.getPlayer(this.fragment).getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        if (CorePlayBackDialogFragment.getPlayer(this.fragment) != null) {
            return CorePlayBackDialogFragment.getPlayer(this.fragment).getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public void pause() {
        CorePlayBackDialogFragment.getPanelControlListener(this.fragment).pause();
    }

    @Override
    public void start() {
        // callD4 is reached only when no AfterPostRoll callback was given.
        if (this.afterPostRoll == null) {
            CorePlayBackDialogFragment.callD4(this.fragment);
        }
    }
}
