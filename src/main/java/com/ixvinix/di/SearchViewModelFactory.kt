/*
 * Builds a SearchViewModel for Koin. It resolves three String values and a SearchRepository from
 * the scope, passing the strings first in the order searchType, searchKeyword, encryptValue.
 */
package com.ixvinix.di

import androidx.lifecycle.ViewModel

import com.ixvinix.search.domain.SearchRepository
import com.ixvinix.search.presentation.viewmodel.SearchViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SearchViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        val searchType: String = scope.get()
        val searchKeyword: String = scope.get()
        val encryptValue: String = scope.get()
        val searchRepository: SearchRepository = scope.get()
        return SearchViewModel(searchType, searchKeyword, encryptValue, searchRepository)
    }
}
