/*
 * Builds a PaymentMethodListViewModel for Koin. It resolves a SavedStateHandle, the Application
 * and an AccountBalanceRepository from the scope, then passes them to the constructor in that
 * order.
 */
package com.ixvinix.di

import android.app.Application

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.ixvinix.membercenter.domain.AccountBalanceRepository
import com.ixvinix.payment.presentation.viewmodel.PaymentMethodListViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PaymentMethodListViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        val savedStateHandle: SavedStateHandle = scope.get()
        // The Application is resolved by type, so the scope must define one or Scope.get throws
        // before the view model is built.
        val application: Application = scope.get()
        val accountBalanceRepository: AccountBalanceRepository = scope.get()
        return PaymentMethodListViewModel(savedStateHandle, application, accountBalanceRepository)
    }
}
