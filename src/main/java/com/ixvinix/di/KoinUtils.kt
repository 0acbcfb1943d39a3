/*
 * Sets up the app's single global Koin context. startKoin opens it and hands it to configureKoin,
 * which sets error-only logging, binds the Application as the Android context and loads the
 * factory, single, ViewModel and network modules.
 */
package com.ixvinix.di

import android.app.Application
import androidx.compose.runtime.internal.StabilityInferred
import com.ixvinix.myvideo.core.network.di.getNetworkModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.logger.Level

@StabilityInferred(parameters = 1)
object KoinUtils {
    @JvmStatic
    fun startKoin(application: Application) {
        // Koin allows only one global context, so a second call fails rather than replacing the
        // first.
        org.koin.core.context.startKoin {
            configureKoin(application, this)
        }
    }

    @JvmStatic
    fun configureKoin(application: Application, koinApplication: KoinApplication) {
        koinApplication.androidLogger(Level.ERROR)
        // This binding is what later scope.get calls for Context or Application resolve to.
        koinApplication.androidContext(application)
        koinApplication.modules(
            listOf(
                factoryModule,
                singleModule,
                viewModelModule,
                getNetworkModule(),
            )
        )
    }
}
