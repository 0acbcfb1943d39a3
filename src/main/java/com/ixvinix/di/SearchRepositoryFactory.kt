/*
 * Supplies Koin with a SearchRepositoryImpl that takes no dependencies; both arguments are
 * ignored.
 */
package com.ixvinix.di

import com.ixvinix.search.data.SearchRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SearchRepositoryFactory: Function2<Scope, ParametersHolder, Any> = { _, _ ->
    SearchRepositoryImpl()
}
