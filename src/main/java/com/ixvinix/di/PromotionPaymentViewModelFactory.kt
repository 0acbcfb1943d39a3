/*
 * Builds a PromotionPaymentViewModel for Koin. It resolves a SavedStateHandle and a
 * PaymentRepository from the scope and passes them in that order.
 */
package com.ixvinix.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.ixvinix.payment.domain.PaymentRepository
import com.ixvinix.payment.presentation.viewmodel.PromotionPaymentViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PromotionPaymentViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        val savedStateHandle: SavedStateHandle = scope.get()
        val paymentRepository: PaymentRepository = scope.get()
        return PromotionPaymentViewModel(savedStateHandle, paymentRepository)
    }
}
