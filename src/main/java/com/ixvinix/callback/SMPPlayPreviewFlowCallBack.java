/*
 * Reports a preview flow's result: either a Bundle to play, or a failure with request id and
 * message.
 */
package com.ixvinix.callback;

import android.os.Bundle;

public interface SMPPlayPreviewFlowCallBack {
    void onPlayPreview(Bundle bundle, boolean isdev);
    void onFail(int http_request_id,String station_msg,boolean authFail);
}
