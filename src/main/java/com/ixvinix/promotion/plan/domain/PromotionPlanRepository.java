/*
 * Declares one lookup that returns a Flow of promotion response data for a given promotion ID.
 */
package com.ixvinix.promotion.plan.domain;

import com.ixvinix.myvideo.core.network.data.model.FindPromotionResponse;
import kotlinx.coroutines.flow.Flow;

public interface PromotionPlanRepository {
    Flow<FindPromotionResponse.ResponseData> findPromotion(String promotionId);
}
