package com.ixvinix.application;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.squareup.picasso.Picasso;

import org.koin.core.context.GlobalContext;

import java.lang.reflect.Field;

/**
 * TwmApplication as Android starts it. Android creates the content providers that the manifest
 * declares (Firebase's init provider among them) before Application.onCreate; Robolectric creates
 * none, so this does it first. It also clears what the test process keeps from the last test's
 * Application.
 */
public class HostTwmApplication extends TwmApplication {

    @Override
    public void onCreate() {
        try {
            // A new process has no Koin and no Picasso singleton yet; the test process keeps the
            // last test's.
            GlobalContext.INSTANCE.stopKoin();
            Field picasso = Picasso.class.getDeclaredField("singleton");
            picasso.setAccessible(true);
            picasso.set(null, null);
            for (ProviderInfo info : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                ((ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance()).attachInfo(this, info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
