/*
 * Callbacks for playing a video by id, for video data played through cast, and for previews.
 */
package com.ixvinix.callback;

import android.content.Context;

import com.solnonia.VOD_lib.domain.NewVideoDataV4;

public interface CastPlayerCallBack {
    void onPlayVideo(Context context,String vodId);
    void onPlayingVideoByCast(NewVideoDataV4 videoDataV4);
    void onPlayPreview(Context context, NewVideoDataV4 videoDataV4);
}
