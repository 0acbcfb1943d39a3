package com.ixvinix.promotion.plan.presentation.viewmodel

import com.ixvinix.foundation.ui.UiState
import com.ixvinix.promotion.plan.domain.model.PromotionPlan

/**
 * The plan, and once it has loaded, whether to warn about the official number and the member
 * account to show; both stay null while the plan is loading or failed.
 */
data class PromotionPlanUiState(
    val planState: UiState<PromotionPlan>,
    val showOfficialNumberAlertResult: UiState<Boolean>? = null,
    val memberAccountResult: UiState<String?>? = null
)
