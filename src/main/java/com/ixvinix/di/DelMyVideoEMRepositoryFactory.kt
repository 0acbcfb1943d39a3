/*
 * Supplies Koin with a DelMyVideoEMRepositoryImpl that takes no dependencies.
 */
package com.ixvinix.di

import com.ixvinix.membercenter.personSetting.data.DelMyVideoEMRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both lambda arguments are unused, so every call builds a fresh instance.
 */
val DelMyVideoEMRepositoryFactory: Function2<Scope, ParametersHolder, Any> = { _, _ ->
    DelMyVideoEMRepositoryImpl()
}
