package com.ixvinix.myvideo.core.network;

import com.ixvinix.myvideo.core.network.environment.Environment;

/**
 * The network module's build constants, which its Gradle build generated: this is the production
 * flavour (the module's internal names end in network_productionRelease).
 */
public final class BuildConfig {
    public static final Environment ENVIRONMENT = Environment.PRODUCTION;
}
