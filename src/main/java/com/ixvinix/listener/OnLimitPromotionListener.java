/*
 * Base callbacks for promotion detail and query-type results, extended by two nested interfaces.
 * One adds a video-list result. The other adds single-video data, refresh and error-message hooks.
 * Implementers of either nested interface must also handle both base methods.
 */
package com.ixvinix.listener;

import com.ixvinix.runnable.LimitPreferQueryType;
import com.solnonia.VOD_lib.domain.promotionDetail;
import com.solnonia.VOD_lib.domain.promotionVideo;
import com.solnonia.VOD_lib.domain.promotionVideoList;

public interface OnLimitPromotionListener {

    public void onPromotionDetail(promotionDetail promotionDetail);

    public void onPromotionQuery(LimitPreferQueryType type);

    interface OnLimitVideoListListener extends OnLimitPromotionListener {
        public void onVideoListLoaded(promotionVideoList videoList);
    }


    interface OnLimitVideoDataListener extends OnLimitPromotionListener {

        public void onPromotionVideo(promotionVideo videoData);
        public void onVideoRefresh();
        public void onVideoError(String errorMessage);
    }

}
