/*
 * Builds a PurchaseRefundViewModel for Koin. Its only dependency is a PurchaseRefundRepository
 * resolved from the scope, and Scope.get throws if none is defined.
 */
package com.ixvinix.di

import androidx.lifecycle.ViewModel

import com.ixvinix.purchase.history.domain.PurchaseRefundRepository
import com.ixvinix.purchase.history.presentation.viewmodel.PurchaseRefundViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PurchaseRefundViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        val purchaseRefundRepository: PurchaseRefundRepository = scope.get()
        return PurchaseRefundViewModel(purchaseRefundRepository)
    }
}
