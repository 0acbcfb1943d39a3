package com.ixvinix.myvideo.core.network;

import com.ixvinix.myvideo.core.network.environment.Environment;

/**
 * The network module's build constants, which its Gradle build generated: this is the production
 * flavour.
 */
public final class BuildConfig {
    public static final Environment ENVIRONMENT = Environment.PRODUCTION;
}
