/*
 * Sets up the app's Koin dependency graph as three modules, which must be loaded into the same
 * Koin application because definitions in one module fill constructor parameters from another.
 * Data repositories are registered as factories under their domain interfaces. A coroutine scope
 * and two connectivity classes are singletons, and the screen ViewModels are registered through
 * viewModelOf. Koin fills each constructor parameter by type when an object is first requested, so
 * a missing or ambiguous definition fails at that request rather than when the modules load.
 */
package com.ixvinix.di

import com.ixvinix.foundation.internet.InternetAvailabilityRepository
import com.ixvinix.foundation.internet.InternetStatusViewModel
import com.ixvinix.foundation.internet.NetworkStatusTracker
import com.ixvinix.hashtag.data.HashTagRepositoryImpl
import com.ixvinix.hashtag.domain.HashTagRepository
import com.ixvinix.hashtag.presentation.viewmodel.HashTagViewModel
import com.ixvinix.install.referrer.data.GooglePlayInstallReferrerRepository
import com.ixvinix.install.referrer.domain.InstallReferrerRepository
import com.ixvinix.install.referrer.viewmodel.InstallReferrerViewModel
import com.ixvinix.login.data.LoginRepositoryImpl
import com.ixvinix.login.domain.LoginRepository
import com.ixvinix.login.presentation.viewmodel.LoginLimitViewModel
import com.ixvinix.login.presentation.viewmodel.LoginViewModel
import com.ixvinix.mediaselection.data.LocalMediaSourceRepositoryImpl
import com.ixvinix.mediaselection.domain.MediaSourceRepository
import com.ixvinix.mediaselection.presentation.viewmodel.MediaSelectionViewModel
import com.ixvinix.mediaselection.presentation.viewmodel.MediaSourceViewModel
import com.ixvinix.mediaselection.presentation.viewmodel.SubtitleStyleViewModel
import com.ixvinix.membercenter.data.AccountBalanceRepositoryImpl
import com.ixvinix.membercenter.domain.AccountBalanceRepository
import com.ixvinix.membercenter.personSetting.data.DelMyVideoEMRepositoryImpl
import com.ixvinix.membercenter.personSetting.data.FindContactInfoRepositoryImpl
import com.ixvinix.membercenter.personSetting.data.FindMemberInfoByUidRepositoryImpl
import com.ixvinix.membercenter.personSetting.data.MemberInfoRepositoryImpl
import com.ixvinix.membercenter.personSetting.domain.DelMyVideoEMRepository
import com.ixvinix.membercenter.personSetting.domain.FindContactInfoRepository
import com.ixvinix.membercenter.personSetting.domain.FindMemberInfoByUidRepository
import com.ixvinix.membercenter.personSetting.domain.MemberInfoRepository
import com.ixvinix.membercenter.personSetting.presentation.viewmodel.PersonSettingViewModel
import com.ixvinix.payment.data.PaymentRepositoryImpl
import com.ixvinix.payment.domain.PaymentRepository
import com.ixvinix.payment.presentation.viewmodel.PaymentMethodListViewModel
import com.ixvinix.payment.presentation.viewmodel.PromotionPaymentViewModel
import com.ixvinix.promotion.plan.data.PromotionPlanRepositoryImpl
import com.ixvinix.promotion.plan.domain.PromotionPlanRepository
import com.ixvinix.promotion.plan.presentation.viewmodel.PromotionPlanViewModel
import com.ixvinix.purchase.history.data.PurchaseHistoryRepositoryImpl
import com.ixvinix.purchase.history.data.PurchaseRefundRepositoryImpl
import com.ixvinix.purchase.history.domain.PurchaseHistoryRepository
import com.ixvinix.purchase.history.domain.PurchaseRefundRepository
import com.ixvinix.purchase.history.presentation.viewmodel.PurchaseHistoryViewModel
import com.ixvinix.purchase.history.presentation.viewmodel.PurchaseRefundViewModel
import com.ixvinix.ranklist.data.RankListRepositoryImpl
import com.ixvinix.ranklist.domain.RankListRepository
import com.ixvinix.ranklist.presentation.viewmodel.RankListViewModel
import com.ixvinix.register.data.EncryptionRepositoryImpl
import com.ixvinix.register.data.RegisterRepositoryImpl
import com.ixvinix.register.data.VerifyRepositoryImpl
import com.ixvinix.register.domain.EncryptionRepository
import com.ixvinix.register.domain.RegisterRepository
import com.ixvinix.register.domain.VerifyRepository
import com.ixvinix.register.presentation.viewmodel.IdentityVerificationViewModel
import com.ixvinix.register.presentation.viewmodel.OneTimePasswordViewModel
import com.ixvinix.register.presentation.viewmodel.RegisterViewModel
import com.ixvinix.search.data.SearchRepositoryImpl
import com.ixvinix.search.domain.SearchRepository
import com.ixvinix.search.presentation.viewmodel.SearchViewModel
import com.ixvinix.user.data.AvatarRepositoryImpl
import com.ixvinix.user.data.UserRepositoryImpl
import com.ixvinix.user.domain.AvatarRepository
import com.ixvinix.user.domain.UserRepository
import com.ixvinix.user.presentation.viewmodel.AvatarViewModel
import com.ixvinix.user.presentation.viewmodel.UserChangeViewModel
import com.ixvinix.user.presentation.viewmodel.UserEditorViewModel
import com.ixvinix.user.presentation.viewmodel.UserListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * Each factoryOf entry builds a new instance every time it is resolved, so no repository object is
 * shared between two consumers. The binds call adds the domain interface as an extra lookup type,
 * so constructors can ask for the interface while the implementation class itself also stays
 * resolvable. Each implementation's own constructor arguments are in turn looked up in the
 * container.
 */
val factoryModule = module {
    // For example, two ViewModels that each take a SearchRepository receive two separate
    // SearchRepositoryImpl objects, so any state kept inside one is invisible to the other.
    factoryOf(::SearchRepositoryImpl) binds arrayOf(SearchRepository::class)
    factoryOf(::HashTagRepositoryImpl) binds arrayOf(HashTagRepository::class)
    factoryOf(::GooglePlayInstallReferrerRepository) binds arrayOf(InstallReferrerRepository::class)
    factoryOf(::LocalMediaSourceRepositoryImpl) binds arrayOf(MediaSourceRepository::class)
    factoryOf(::AvatarRepositoryImpl) binds arrayOf(AvatarRepository::class)
    factoryOf(::AccountBalanceRepositoryImpl) binds arrayOf(AccountBalanceRepository::class)
    factoryOf(::DelMyVideoEMRepositoryImpl) binds arrayOf(DelMyVideoEMRepository::class)
    factoryOf(::EncryptionRepositoryImpl) binds arrayOf(EncryptionRepository::class)
    factoryOf(::FindContactInfoRepositoryImpl) binds arrayOf(FindContactInfoRepository::class)
    factoryOf(::FindMemberInfoByUidRepositoryImpl) binds arrayOf(FindMemberInfoByUidRepository::class)
    factoryOf(::LoginRepositoryImpl) binds arrayOf(LoginRepository::class)
    factoryOf(::MemberInfoRepositoryImpl) binds arrayOf(MemberInfoRepository::class)
    factoryOf(::PaymentRepositoryImpl) binds arrayOf(PaymentRepository::class)
    factoryOf(::PromotionPlanRepositoryImpl) binds arrayOf(PromotionPlanRepository::class)
    factoryOf(::PurchaseHistoryRepositoryImpl) binds arrayOf(PurchaseHistoryRepository::class)
    factoryOf(::PurchaseRefundRepositoryImpl) binds arrayOf(PurchaseRefundRepository::class)
    factoryOf(::RankListRepositoryImpl) binds arrayOf(RankListRepository::class)
    factoryOf(::RegisterRepositoryImpl) binds arrayOf(RegisterRepository::class)
    factoryOf(::UserRepositoryImpl) binds arrayOf(UserRepository::class)
    factoryOf(::VerifyRepositoryImpl) binds arrayOf(VerifyRepository::class)
}

/**
 * Definitions here are created lazily on first request and then reused for as long as the Koin
 * application runs.
 */
val singleModule = module {
    // Any definition whose constructor takes a CoroutineScope receives this one scope. The
    // SupervisorJob keeps a failing child coroutine from cancelling its siblings or the scope
    // itself. Dispatchers.Default runs that work on the shared background thread pool rather than
    // the main thread.
    single {
        CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }
    // Registered with singleOf so every consumer gets the same instance, and whatever state it
    // holds is shared rather than duplicated per screen. Its constructor parameters are resolved
    // from the container, like those of the factories above.
    singleOf(::InternetAvailabilityRepository)
    singleOf(::NetworkStatusTracker)
}

/**
 * viewModelOf stores each instance in the ViewModelStore of the requesting owner. A screen
 * therefore keeps the same ViewModel across configuration changes, while separate owners get
 * separate instances. Constructor parameters come from the factory and singleton modules above, so
 * those modules must be loaded as well.
 */
val viewModelModule = module {
    // Because repositories are factories, each ViewModel created here holds its own repository
    // objects, while any parameter typed as a singleton class points at the one shared copy.
    viewModelOf(::SearchViewModel)
    viewModelOf(::MediaSourceViewModel)
    viewModelOf(::MediaSelectionViewModel)
    viewModelOf(::SubtitleStyleViewModel)
    viewModelOf(::RegisterViewModel)
    viewModelOf(::OneTimePasswordViewModel)
    viewModelOf(::IdentityVerificationViewModel)
    viewModelOf(::LoginViewModel)
    viewModelOf(::LoginLimitViewModel)
    viewModelOf(::UserEditorViewModel)
    viewModelOf(::AvatarViewModel)
    viewModelOf(::UserListViewModel)
    viewModelOf(::PersonSettingViewModel)
    viewModelOf(::UserChangeViewModel)
    viewModelOf(::HashTagViewModel)
    viewModelOf(::RankListViewModel)
    viewModelOf(::PaymentMethodListViewModel)
    viewModelOf(::PromotionPaymentViewModel)
    viewModelOf(::PromotionPlanViewModel)
    viewModelOf(::PurchaseHistoryViewModel)
    viewModelOf(::PurchaseRefundViewModel)
    viewModelOf(::InstallReferrerViewModel)
    // Like the other entries, this instance is per owner. Any of its parameters typed as one of
    // the singleton connectivity classes still resolves to the single instance shared app-wide.
    viewModelOf(::InternetStatusViewModel)
}
