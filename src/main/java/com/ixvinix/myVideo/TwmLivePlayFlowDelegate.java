/*
 * Receives the ready signal of the cast-aware live play flow and opens the playback dialog for the
 * channel, choosing the tablet or phone variant. It reads the activity, tablet flag and portal
 * flag from Twm through the outer TwmLivePlayDelegate. It may also update the portal flag from the
 * launching bundle.
 */
package com.ixvinix.myVideo;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvinix.delegate.PlayLiveVideoFlowByCastDelegate;
import com.ixvinix.fragment.LivePlaybackDialogFragment;
import com.ixvinix.fragment.LivePlaybackPhoneDialogFragment;
import com.ixvinix.manager.CanvasMgr;
import com.solnonia.VOD_lib.domain.ChannelV2;

class TwmLivePlayFlowDelegate implements PlayLiveVideoFlowByCastDelegate {
    private final TwmLivePlayDelegate outer;

    public TwmLivePlayFlowDelegate(TwmLivePlayDelegate outer) {
        this.outer = outer;
    }

    @Override
    public void onPlayReady(ChannelV2 channel) {
        // Skips everything when the activity is gone or finishing, so no dialog is attached to an
        // activity that is closing.
        if(Twm.getActivity(this.outer.twm) != null && !((Activity)Twm.getActivity(this.outer.twm)).isFinishing()) {
            if(CanvasMgr.getInstance().isCanvas1Active()) {
                CanvasMgr.getInstance().refreshCanvas1();
            }
            Bundle b = new Bundle();
            b.putSerializable("channelV2", channel);
            // When the launching bundle carries IsFromPortal, the value is copied into Twm's state
            // and into b.
            if(this.outer.bundle.containsKey("IsFromPortal")) {
                Twm.setFromPortal(this.outer.twm, this.outer.bundle.getBoolean("IsFromPortal"));
                b.putBoolean("IsFromPortal", Twm.isFromPortal(this.outer.twm));
            }
            if(Twm.isTablet(this.outer.twm)) {
                // A dialog already present under the same tag is dismissed first, so a second
                // ready event replaces it rather than stacking another. dismissAllowingStateLoss
                // avoids an exception if state was already saved.
                Fragment fr = ((FragmentActivity)Twm.getActivity(this.outer.twm)).getSupportFragmentManager().findFragmentByTag(LivePlaybackDialogFragment.getCompanionTag());
                if(fr != null) {
                    LivePlaybackDialogFragment f = (LivePlaybackDialogFragment)fr;
                    if(f.getDialog() != null && f.getDialog().isShowing()) {
                        f.dismissAllowingStateLoss();
                    }
                }
                // The tablet dialog receives the original launching bundle, while the phone dialog
                // below receives b, which carries the channel.
                LivePlaybackDialogFragment.showDialog((FragmentActivity)Twm.getActivity(this.outer.twm), this.outer.bundle, LivePlaybackDialogFragment.getCompanionTag());
            }
            else {
                Fragment fr = ((FragmentActivity) Twm.getActivity(this.outer.twm)).getSupportFragmentManager().findFragmentByTag("LivePlaybackPhoneDialogFragment");
                if(fr != null) {
                    LivePlaybackPhoneDialogFragment f = (LivePlaybackPhoneDialogFragment)fr;
                    if(f.getDialog()!= null && f.getDialog().isShowing()) {
                        f.dismissAllowingStateLoss();
                    }
                }
                LivePlaybackPhoneDialogFragment.showDialog((FragmentActivity) Twm.getActivity(this.outer.twm), b, "LivePlaybackPhoneDialogFragment");
            }
        }
    }
}
