/*
 * Drives preview playback through a chain of callbacks. play stores the context, video and preview
 * flag, then asks VodAlert to check the network. The mobile-network callback builds a Bundle and
 * starts CheckTwpIpModel, whose delegate reports either onPlayPreview or failure 803 to the
 * SMPPlayPreviewFlowCallBack. The two Handlers accept a loaded video or series as what 5000 and
 * rejoin the same network check; any other message is reported as failure 801 or 802. All steps
 * read and write the shared public fields.
 */
package com.ixvinix.smpplayflow;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.callback.MobileNetworkMsgCallBack;
import com.ixvinix.callback.SMPPlayPreviewFlowCallBack;
import com.ixvinix.delegate.CheckTwpIpDelegate;
import com.ixvinix.model.CheckTwpIpModel;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.seriesList;

public class SMPPlayPreviewFlow {

    public SMPPlayPreviewFlowCallBack callBack = null;
    public Context context = null;
    public String sourceId = null;
    public boolean preview = false;
    public NewVideoDataV4 videoData = null;
    public seriesList series = null;

    public SMPPlayPreviewFlow(SMPPlayPreviewFlowCallBack callBack) {
        this.callBack = callBack;
    }

    // check Twp ip callback
    public CheckTwpIpDelegate twpIpDelegate = new CheckTwpIpDelegate() {
        @Override
        public void onCheckPassed(Context context, Object bundle) {
            if (context == null || bundle == null) {
                return;
            }
            // The cast relies on the object passed to CheckTwpIpModel.start being a Bundle, as
            // networkCallBack builds it.
            Bundle data = (Bundle) bundle;
            if (callBack != null) {
                callBack.onPlayPreview(data, preview);
            }
        }

        @Override
        public void onIpNotAllowed(Context context, Object bundle) {
            if (callBack != null) {
                callBack.onFail(803, null, preview);
            }
        }
    };

    // mobile network callBack
    public MobileNetworkMsgCallBack networkCallBack = new MobileNetworkMsgCallBack() {
        @Override
        public void onMobileNetworkWarning() {
            // The context must be an Activity or the cast throws. A null context or a finishing
            // activity stops the flow.
            if (context == null || ((Activity)context).isFinishing()) {
                return;
            }
            // check Twp ip flow
            Bundle bundle = new Bundle();
            // This flag is true even when the preview field is false.
            bundle.putBoolean("isPreview", true);
            // videoData takes priority when both are set. When neither is set, the bundle carries
            // only the flag.
            if (videoData != null) {
                bundle.putSerializable("NewVideoDataV4", videoData);
            } else if (series != null) {
                bundle.putSerializable("seriesList", series);
            }
            CheckTwpIpModel.getInstance().start(context, twpIpDelegate, bundle);
        }
    };

    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (context == null || ((Activity)context).isFinishing()) {
                return;
            }
            // For what 5000, msg.obj must be a NewVideoDataV4. Every other what value is treated
            // as an error.
            if (msg.what == 5000) {
                // get videoData data
                videoData = (NewVideoDataV4) msg.obj;
                // check mobile network
                VodAlert.getInstance().checkNetworkWithCallback(context, networkCallBack, preview);
            } else {
                // error
                String errorMsg = null;
                if (msg.obj != null) {
                    // A non-null error object must be a String, or the cast throws.
                    errorMsg = (String) msg.obj;
                }
                if (callBack != null) {
                    callBack.onFail(801, errorMsg, preview);
                }
            }
            super.handleMessage(msg);
        }
    };

    public Handler seriesHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (context == null || ((Activity)context).isFinishing()) {
                return;
            }
            if (msg.what == 5000) {
                // The series is stored so networkCallBack can put it in the bundle, provided
                // videoData is null.
                series = (seriesList) msg.obj;
                // check mobile network
                VodAlert.getInstance().checkNetworkWithCallback(context, networkCallBack, preview);
            } else {
                String errorMsg = null;
                if (msg.obj != null) {
                    errorMsg = (String) msg.obj;
                }
                if (callBack != null) {
                    callBack.onFail(802, errorMsg, preview);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Clears the per-play state but keeps the context and callback.
     */
    public final void reset() {
        sourceId = null;
        preview = false;
        videoData = null;
        series = null;
    }

    // play entry function
    public void play(Context context, NewVideoDataV4 data, boolean preview) {
        // Resetting first clears any series left from an earlier flow, so the bundle carries the
        // new video.
        reset();
        this.context = context;
        this.videoData = data;
        this.preview = preview;
        // check mobile network
        VodAlert.getInstance().checkNetworkWithCallback(this.context, networkCallBack, this.preview);
    }
}
