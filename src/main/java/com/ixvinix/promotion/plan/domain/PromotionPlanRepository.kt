package com.ixvinix.promotion.plan.domain

import com.ixvinix.myvideo.core.network.data.model.FindPromotionResponse
import kotlinx.coroutines.flow.Flow

interface PromotionPlanRepository {
    fun findPromotion(id: String): Flow<FindPromotionResponse.ResponseData>
}
