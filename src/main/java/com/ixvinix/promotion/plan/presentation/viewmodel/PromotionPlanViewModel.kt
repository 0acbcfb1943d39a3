/*
 * Turns the promotion record fetched for the saved promotion id into screen state, then, once that
 * plan loads, adds an official-number check and a display name for the member. The repository
 * response becomes a PromotionPlan (banner chosen by device, renewal pricing, gifts, eligibility
 * window), then a NetworkResult, then a UiState held in a StateFlow that starts as Loading.
 * uiState switches on that state: success combines two further StateFlows built for the plan, and
 * any other state passes through alone. All StateFlows live in viewModelScope and run upstream
 * only while subscribed.
 */
package com.ixvinix.promotion.plan.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixvinix.foundation.extension.isTablet
import com.ixvinix.foundation.extension.isYes
import com.ixvinix.foundation.ui.ItemSelector
import com.ixvinix.foundation.ui.UiState
import com.ixvinix.foundation.ui.UiText
import com.ixvinix.membercenter.personSetting.domain.MemberInfoRepository
import com.ixvinix.myvideo.core.network.NetworkResult
import com.ixvinix.myvideo.core.network.asNetworkResult
import com.ixvinix.promotion.plan.domain.PromotionPlanRepository
import com.ixvinix.promotion.plan.domain.model.Gift
import com.ixvinix.promotion.plan.domain.model.PricingStrategy
import com.ixvinix.promotion.plan.domain.model.PromotionPlan
import com.ixvinix.utility.VodUtility
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class PromotionPlanViewModel(
    savedStateHandle: SavedStateHandle,
    private val application: Application,
    promotionPlanRepository: PromotionPlanRepository,
    private val memberInfoRepository: MemberInfoRepository
) : AndroidViewModel(application) {

    /**
     * When the saved state lacks the key, the empty id is still handed to findPromotion; nothing
     * here stops the request.
     */
    private val promotionId: String = savedStateHandle["promotion_id"] ?: ""

    private val promotionPlanFlow: Flow<UiState<PromotionPlan>> =
        promotionPlanRepository.findPromotion(promotionId)
            .map { response ->
                val imageUrl = application.run {
                    // isTablet is read from the Application, so tablets get tabletBannerPath and
                    // every other device gets mobileBannerPath.
                    when {
                        isTablet() -> response.tabletBannerPath
                        else -> response.mobileBannerPath
                    }
                }

                // Only type codes 1, 2 and 3 produce a strategy; any other value, for example 0,
                // leaves the plan with a null pricingStrategy.
                val pricingStrategy: PricingStrategy? =
                    when (response.promotionPrice2Type) {
                        1 -> PricingStrategy.OriginalPriceRenewal(
                            response.orgPrice
                        )

                        2 -> PricingStrategy.DiscountedRenewal(
                            response.promotionPrice2
                        )

                        // Type 3 is the only strategy that carries a period, promotionPeriod2,
                        // alongside the discounted price.
                        3 -> PricingStrategy.LimitedTimeDiscountedRenewal(
                            response.promotionPrice2,
                            response.promotionPeriod2
                        )

                        else -> null
                    }

                // A null giftList or null gifts gives an empty list; each gift is wrapped as an
                // ItemSelector.Item for selection in the UI.
                val gifts = response.giftList
                    ?.gifts.orEmpty()
                    .map { gift ->
                        ItemSelector.Item(
                            value = Gift(
                                id = gift.giftId,
                                name = gift.giftName,
                                description = gift.giftDesc,
                                thumbUrl = gift.giftPicPath
                            )
                        )
                    }

                // Both bounds are inclusive, so a current time equal to the start or the end
                // counts as inside. Any parse failure, such as a date string in another format,
                // gives false instead of failing the whole flow.
                val isInPromotionPeriod = runCatching {
                    val formatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")
                    val startDate = LocalDateTime.parse(response.startDateDetail, formatter)
                    val endDate = LocalDateTime.parse(response.endDateDetail, formatter)
                    // Local device time with no zone, compared against the zone-less parsed
                    // strings.
                    val now = LocalDateTime.now()

                    !now.isBefore(startDate) && !now.isAfter(endDate)
                }.getOrDefault(false)

                // All three must hold; a plan inside its period still fails if either isQualified
                // or canPurchase is not yes.
                val hasPromotionEligibility =
                    isInPromotionPeriod && response.isQualified.isYes() && response.canPurchase.isYes()

                // penaltyType of exactly 1 means no penalty; every other value sets hasPenalty.
                // daysPerPeriod null counts as 0, so 31 makes isLongDays true while 30 does not.
                PromotionPlan(
                    id = response.promotionId,
                    name = response.promotionName,
                    imageUrl = imageUrl,
                    startDate = response.startDate,
                    endDate = response.endDate,
                    startDateDetail = response.startDateDetail,
                    endDateDetail = response.endDateDetail,
                    description = response.promotionDesc,
                    serviceName = response.serviceName,
                    serviceId = response.serviceId,
                    packageId = response.packageId,
                    promotionType = response.promotionType,
                    promotionPeriod1 = response.promotionPeriod1,
                    promotionPrice1 = response.promotionPrice1,
                    contractContent = response.contractContent.orEmpty(),
                    promotionNotes = response.note.orEmpty(),
                    pricingStrategy = pricingStrategy,
                    hasPenalty = response.penaltyType != 1,
                    gifts = gifts,
                    needGiftTel = response.needGiftTel.isYes(),
                    needGiftAddress = response.needGiftAddress.isYes(),
                    needGiftRecipient = response.needGiftRecipient.isYes(),
                    hasPromotionEligibility = hasPromotionEligibility,
                    promotionMessage = response.promotionMessage.orEmpty(),
                    isLongDays = (response.daysPerPeriod ?: 0) > 30,
                    isSecondTel = response.isTeleChargeNoBind.isYes()
                )
            }
            .asNetworkResult()
            .map { networkResult ->
                networkResult.toUiState()
            }

    /**
     * Shared so uiState and any later subscriber see one fetch; with WhileSubscribed the
     * repository flow is collected again after subscribers return.
     */
    private val planState: StateFlow<UiState<PromotionPlan>> =
        promotionPlanFlow.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = UiState.Loading
        )

    /**
     * Login is checked each time this is called, and every call builds a new StateFlow in
     * viewModelScope.
     */
    private fun getMemberAccountFlow(): StateFlow<UiState<String?>> = run {
        if (VodUtility.isLoggedIn(application)) {
            memberInfoRepository.findMemberInfo()
                .map { memberInfo ->
                    // First non-empty of nickname, login account, user name
                    listOfNotNull(
                        memberInfo.nickname?.takeIf { it.isNotEmpty() },
                        VodUtility.getUid(application)
                            ?.takeIf { it.isNotEmpty() },
                        memberInfo.userName?.takeIf { it.isNotEmpty() }
                    ).firstOrNull()
                }
        } else {
            // A logged-out member yields a single null, which reaches the UI as Success(null), not
            // as an error.
            flowOf(null)
        }
    }.asNetworkResult()
        .map { result ->
            result.toUiState()
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = UiState.Loading
        )

    /**
     * checkOfficialNumber runs only for long-period plans and logged-in members; all other cases
     * resolve to Success(false).
     */
    private fun getOfficialNumberAlertFlow(plan: PromotionPlan) =
        if (plan.isLongDays && VodUtility.isLoggedIn(application)) {
            memberInfoRepository.checkOfficialNumber()
        } else {
            flowOf(false)
        }.asNetworkResult()
            .map { result ->
                result.toUiState()
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(),
                initialValue = UiState.Loading
            )

    /**
     * flatMapLatest cancels the previous combine whenever planState emits again, so the two inner
     * flows always belong to the latest loaded plan. Because both inner StateFlows start with
     * Loading, combine emits at once: a new Success first shows both extra results as Loading,
     * then updates as each resolves.
     */
    val uiState = planState.flatMapLatest { planState ->
        when (planState) {
            is UiState.Success -> {
                combine(
                    getOfficialNumberAlertFlow(planState.data),
                    getMemberAccountFlow()
                ) { showOfficialNumberAlertResult, memberAccountResult ->
                    PromotionPlanUiState(
                        planState = planState,
                        showOfficialNumberAlertResult = showOfficialNumberAlertResult,
                        memberAccountResult = memberAccountResult
                    )
                }
            }

            else -> {
                // Loading and Error states carry only planState; the other two results keep their
                // defaults.
                flowOf(planState.toPromotionPlanUiState())
            }
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue =
            PromotionPlanUiState(
                planState = UiState.Loading
            )
    )

    private fun UiState<PromotionPlan>.toPromotionPlanUiState() =
        PromotionPlanUiState(
            planState = this
        )

    /**
     * Failure keeps only the throwable's message for display as a DynamicString; the exception
     * itself is dropped.
     */
    private fun <T> NetworkResult<T>.toUiState(): UiState<T> =
        when (this) {
            is NetworkResult.Loading -> UiState.Loading
            is NetworkResult.Success -> UiState.Success(data)
            is NetworkResult.Failure -> UiState.Error(UiText.DynamicString(throwable.message))
        }
}
