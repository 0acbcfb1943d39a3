package com.ixvinix.myvideo.core.network;

/**
 * Object that defines the behavior of network requests for premium users.
 *
 * This configuration determines whether requests should be routed through the alternative base URL.
 */
public final class NetworkConfig {
    /**
     * Static and volatile, so a change made by enable or disable on one thread is seen by later
     * reads on other threads. Starts false, so the premium host stays off until enabled.
     */
    public static volatile boolean enablePremiumUserHost = false;

    /**
     * Singleton instance of this configuration holder.
     */
    public static final NetworkConfig INSTANCE = new NetworkConfig();

    private NetworkConfig() {}

    /**
     * Enable alternative base URL for all Premium User-related API calls.
     */
    public static final void enablePremiumUserHost() {
        enablePremiumUserHost = true;
    }

    /**
     * Disable alternative base URL for Premium User-related API calls.
     */
    public static final void disablePremiumUserHost() {
        enablePremiumUserHost = false;
    }

    /**
     * Returns whether the premium base URL should be used for outgoing requests.
     */
    public final boolean getEnablePremiumUserHost() {
        return enablePremiumUserHost;
    }

    /**
     * Sets whether the premium base URL should be used for outgoing requests.
     */
    public final void setEnablePremiumUserHost(boolean enablePremiumUserHost) {
        // Writes the same static field that enablePremiumUserHost and disablePremiumUserHost
        // change, so it affects every caller, not just this instance.
        NetworkConfig.enablePremiumUserHost = enablePremiumUserHost;
    }
}
