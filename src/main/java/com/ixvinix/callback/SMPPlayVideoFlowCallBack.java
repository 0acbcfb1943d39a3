/*
 * Receives the outcome of a play-video flow: a Bundle for normal playback, video data for the
 * YouTube path, or a failure with request id and message. It also exposes is5Min and gets and sets
 * the current videoSource.
 */
package com.ixvinix.callback;

import android.os.Bundle;

import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.videoSource;

public interface SMPPlayVideoFlowCallBack {
    void onPlayVideo(Bundle bundle, boolean isdev);
    void onPlayYoutubeVideo(NewVideoDataV4 videoDataV4,boolean isdev);
    void onFail(int http_request_id,String station_msg, NewVideoDataV4 videoDataV4,boolean authFail);
    boolean is5Min();
    videoSource getVideoSource();
    void setVideoSource(videoSource videoSource);

}
