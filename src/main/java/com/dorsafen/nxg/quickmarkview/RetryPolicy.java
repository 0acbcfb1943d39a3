/*
 * Holds a retry range; construction fails when the minimum is under 100 or the maximum is above
 * 300.
 */
package com.dorsafen.nxg.quickmarkview;

/**
 * Holds the minimum and maximum retry values.
 */
public final class RetryPolicy {
    public final int minRetryMs;
    public final int maxRetryMs;

    public RetryPolicy(int minMs, int maxMs) throws BadParameterException {

        if ((minMs < 100) || (maxMs > 300)) {
            throw new BadParameterException("invalid retry parameter");
        }
        minRetryMs = minMs;
        maxRetryMs = maxMs;
    }
};
