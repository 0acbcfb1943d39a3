package com.ixvinix.vod.view;

import com.ixvinix.delegate.LimitPreferialDelegate;
import com.ixvinix.manager.LimitPreferitialManager;
import com.solnonia.VOD_lib.domain.promotionDetail;
import com.solnonia.VOD_lib.domain.promotionVideo;
import com.solnonia.data.model.Promotion;
import com.solnonia.data.model.PromotionItem;

/**
 * A promotion's landing page, as its controller and video lists see it: the pass code results,
 * the promotion's explain action and the item chosen to order, in the older screens' models.
 */
public interface LandPageView extends LimitPreferialDelegate {

    void onPassCodeState(LimitPreferitialManager.LIMIT_PASSCODE_ACTION state);

    void openPromotion(Promotion promotion);

    void onOrderResult(PromotionItem result);

    void syncBonusSuccess();

    void syncBonusFail();

    void getNewLandPage();

    @Override
    default void onPassCodeResult(LimitPreferitialManager.LIMIT_PASSCODE_ACTION passcodeAction) {
        onPassCodeState(passcodeAction);
    }

    @Override
    default void onExplainClick(promotionDetail promotion) {
        openPromotion(promotion == null ? null : new Promotion(promotion));
    }

    @Override
    default void onVideoClick(promotionVideo video) {
        onOrderResult(new PromotionItem(video));
    }

    @Override
    default void onDataLoading() {
    }

    @Override
    default void trackChannel() {
    }
}
