package com.ixvinix.myvideo.core.network.api;

import com.ixvinix.myvideo.core.network.BuildConfig;
import com.ixvinix.myvideo.core.network.environment.Environment;

/**
 * Provides configuration parameters for interacting with the SDMP API.
 *
 * The store ID differs by environment and is used in various SDMP-based API calls.
 * This object provides a single point of access to environment-specific values.
 */
public final class ApiParameter {
    /**
     * Singleton instance of this parameter holder.
     */
    public static final ApiParameter INSTANCE = new ApiParameter();
    /**
     * Set once in the static block below; no method here writes it afterwards.
     */
    public static String SDMP_STORE_ID;

    /**
     * Retrieves the store ID from Environment.
     *
     * @return Store ID
     */
    public final String getSDMP_STORE_ID() {
        return SDMP_STORE_ID;
    }

    private ApiParameter() {
    }

    static {
        // Chosen once, when the class is initialized. Any environment other than PRODUCTION gets
        // the staging store ID.
        SDMP_STORE_ID = (Environment.PRODUCTION == BuildConfig.ENVIRONMENT) ?
                "YOUR_SDMP_STORE_ID_PRODUCTION" : "YOUR_SDMP_STORE_ID_STAGING";
    }
}
