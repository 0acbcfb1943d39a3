/*
 * Builds a PersonSettingViewModel for Koin. It pulls three member-centre repositories and two
 * String values from the scope, then passes them to the constructor positionally: the repositories
 * first, then uid, then the cookie value.
 */
package com.ixvinix.di

import androidx.lifecycle.ViewModel

import com.ixvinix.membercenter.personSetting.domain.DelMyVideoEMRepository
import com.ixvinix.membercenter.personSetting.domain.FindContactInfoRepository
import com.ixvinix.membercenter.personSetting.domain.FindMemberInfoByUidRepository
import com.ixvinix.membercenter.personSetting.presentation.viewmodel.PersonSettingViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PersonSettingViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        val findMemberInfoByUidRepository: FindMemberInfoByUidRepository = scope.get()
        val findContactInfoRepository: FindContactInfoRepository = scope.get()
        val delMyVideoEMRepository: DelMyVideoEMRepository = scope.get()
        // Both values are requested from the scope as plain String, so only their position in the
        // constructor call separates uid from sSoCookieValue.
        val uid: String = scope.get()
        val sSoCookieValue: String = scope.get()
        return PersonSettingViewModel(
            findMemberInfoByUidRepository,
            findContactInfoRepository,
            delMyVideoEMRepository,
            uid,
            sSoCookieValue
        )
    }
}
