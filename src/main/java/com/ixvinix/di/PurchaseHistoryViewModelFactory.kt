/*
 * Builds a PurchaseHistoryViewModel for Koin from a PurchaseHistoryRepository plus two String
 * values resolved from the scope.
 */
package com.ixvinix.di

import androidx.lifecycle.ViewModel

import com.ixvinix.purchase.history.domain.PurchaseHistoryRepository
import com.ixvinix.purchase.history.presentation.viewmodel.PurchaseHistoryViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PurchaseHistoryViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        val purchaseHistoryRepository: PurchaseHistoryRepository = scope.get()
        // uid and historyPeriod are both fetched as String, and the constructor tells them apart
        // only by argument order.
        val uid: String = scope.get()
        val historyPeriod: String = scope.get()
        return PurchaseHistoryViewModel(purchaseHistoryRepository, uid, historyPeriod)
    }
}
