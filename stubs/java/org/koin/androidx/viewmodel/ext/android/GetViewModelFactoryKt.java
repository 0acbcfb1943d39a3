/*
 * Stand-in, not koin's own code: the koin-android 3.x function that koin-androidx-navigation 3.2.0
 * (the only version served) calls from koinNavGraphViewModel. koin-android 4.0.2, which the app
 * uses, no longer has it; this hands on to koin 4's view-model factory.
 */
package org.koin.androidx.viewmodel.ext.android;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;
import org.koin.viewmodel.factory.KoinViewModelFactory;

public final class GetViewModelFactoryKt {

    private GetViewModelFactoryKt() {
    }

    public static ViewModelProvider.Factory getViewModelFactory(ViewModelStoreOwner owner, KClass<? extends ViewModel> clazz,
            Qualifier qualifier, Function0<? extends ParametersHolder> parameters, Function0<Bundle> state, Scope scope) {
        return new KoinViewModelFactory(clazz, scope, qualifier, parameters);
    }
}
