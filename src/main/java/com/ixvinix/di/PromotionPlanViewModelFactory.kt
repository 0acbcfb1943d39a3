/*
 * Builds a PromotionPlanViewModel for Koin. It resolves a SavedStateHandle, the Application, a
 * PromotionPlanRepository and a MemberInfoRepository from the scope, and passes all four to the
 * constructor in that order.
 */
package com.ixvinix.di

import android.app.Application

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.ixvinix.membercenter.personSetting.domain.MemberInfoRepository
import com.ixvinix.promotion.plan.domain.PromotionPlanRepository
import com.ixvinix.promotion.plan.presentation.viewmodel.PromotionPlanViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PromotionPlanViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        val savedStateHandle: SavedStateHandle = scope.get()
        val application: Application = scope.get()
        val promotionPlanRepository: PromotionPlanRepository = scope.get()
        // This repository comes from the member-centre personSetting domain, so the promotion plan
        // screen depends on that module's definitions being loaded.
        val memberInfoRepository: MemberInfoRepository = scope.get()
        return PromotionPlanViewModel(
            savedStateHandle,
            application,
            promotionPlanRepository,
            memberInfoRepository
        )
    }
}
