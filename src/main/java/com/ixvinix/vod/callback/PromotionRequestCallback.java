package com.ixvinix.vod.callback;

import com.ixvinix.listener.OnLimitPromotionListener;
import com.ixvinix.runnable.LimitPreferQueryType;
import com.solnonia.VOD_lib.domain.promotionDetail;
import com.solnonia.VOD_lib.domain.promotionVideoList;
import com.solnonia.data.model.Promotion;

/**
 * Results of a promotion's requests on its landing page: the promotion, a page of its videos, or
 * the request that failed.
 */
public interface PromotionRequestCallback extends OnLimitPromotionListener.OnLimitVideoListListener {

    void onPromotionLoaded(Promotion promotion);

    void onVideosLoaded(promotionVideoList result);

    void showError(LimitPreferQueryType requestType);

    @Override
    default void onPromotionDetail(promotionDetail promotionDetail) {
        onPromotionLoaded(new Promotion(promotionDetail));
    }

    @Override
    default void onPromotionQuery(LimitPreferQueryType type) {
        showError(type);
    }

    @Override
    default void onVideoListLoaded(promotionVideoList videoList) {
        onVideosLoaded(videoList);
    }
}
