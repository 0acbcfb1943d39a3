/*
 * Builds a RankListViewModel for Koin from five String values and a RankListRepository resolved
 * from the scope.
 */
package com.ixvinix.di

import androidx.lifecycle.ViewModel

import com.ixvinix.ranklist.domain.RankListRepository
import com.ixvinix.ranklist.presentation.viewmodel.RankListViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RankListViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // The five strings are all requested as String and reach the constructor as type, area,
        // category, rankPeriod, rankOrder, in the same order as the arguments.
        val type: String = scope.get()
        val area: String = scope.get()
        val category: String = scope.get()
        val rankPeriod: String = scope.get()
        val rankOrder: String = scope.get()
        val rankListRepository: RankListRepository = scope.get()
        return RankListViewModel(type, area, category, rankPeriod, rankOrder, rankListRepository)
    }
}
