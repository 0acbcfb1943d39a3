/*
 * Reacts to LivePlayModel's channel callbacks for a Twm activity. It shows alerts, opens the
 * simple playback page, or starts the cast-aware play flow. It hands itself to
 * TwmLivePlayFlowDelegate so that flow can reach twm and bundle. The fail and finish callbacks do
 * nothing.
 */
package com.ixvinix.myVideo;

import android.content.DialogInterface;
import android.os.Bundle;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.model.CastPlayerModel;
import com.ixvinix.model.LivePlayModel;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.ChannelV2;

class TwmLivePlayDelegate implements LivePlayModel.LivePlayDelegate {
    public final Twm twm;
    public final Bundle bundle;

    public TwmLivePlayDelegate(Twm twm, Bundle bundle) {
        this.twm = twm;
        this.bundle = bundle;
    }

    private void onChannelAlertConfirm(ChannelV2 channel, DialogInterface dialog, int which) {
        // Confirming the alert opens the action "chp:" followed by the channel's alert code, e.g.
        // code "A1" gives "chp:A1".
        VodUtility.openAction(Twm.getActivity(this.twm), "chp:" + channel.getAlertInfo().getCode());
    }

    @Override
    public void onChannelForLuxury(ChannelV2 channel) {
        VodAlert.getInstance().showCheckFinishDialog(Twm.getActivity(this.twm), channel.uiWordingList);
    }

    @Override
    public void onChannelPlay(ChannelV2 channel) {
        // "Y" in any case opens the simple playback page; any other value, including null, goes
        // through the cast flow.
        if("Y".equalsIgnoreCase(channel.getOpenSimplePlayPage())) {
            this.twm.openLivePlayBack();
        }
        else {
            CastPlayerModel.getInstance().playLiveVideoFlowByCast(Twm.getActivity(this.twm), channel, new TwmLivePlayFlowDelegate(this));
        }
    }

    @Override
    public void onPopNoSupportPlayMultiChAlert(ChannelV2 channel) {
        // Without alert info no dialog is shown.
        if(channel.getAlertInfo() != null) {
            String warn = channel.getAlertInfo().getMessage();
            VodAlert.getInstance().showMessageWithCancel(Twm.getActivity(this.twm), warn, (dialog,which) -> {
                this.onChannelAlertConfirm(channel,dialog,which);
            });
        }
    }

    @Override
    public void onChannelFail() {}
    @Override
    public void onChannelFinish(ChannelV2 channel) {}
}
