package com.ixvinix.promotion.plan.domain;

import kotlinx.coroutines.flow.Flow;

public interface PromotionPlanRepository {
    /**
     * Returns a raw Flow with no declared element type, so collectors must cast what it emits.
     */
    Flow fetchPlan(String s);
}
