/*
 * Immutable value pair recording whether the device supports HEVC and 4K; two instances are equal
 * exactly when both flags match.
 */
package com.ixvinix.constant;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class DevHevcAndResolution {
    public final boolean supportHevc;
    public final boolean support4k;

    public DevHevcAndResolution(boolean supportHevc, boolean support4k) {
        this.supportHevc = supportHevc;
        this.support4k = support4k;
    }

    public final boolean getSupport4k() {
        return this.support4k;
    }

    public final boolean getSupportHevc() {
        return this.supportHevc;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DevHevcAndResolution)) {
            return false;
        }
        DevHevcAndResolution devHevcAndResolution = (DevHevcAndResolution) obj;
        if (this.supportHevc != devHevcAndResolution.supportHevc) {
            return false;
        }
        return this.support4k == devHevcAndResolution.support4k;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so (true, false) hashes to
        // 1231*31 + 1237 = 39398 and (false, true) to 1237*31 + 1231 = 39578; swapping the flags
        // changes the hash.
        return (Boolean.hashCode(this.supportHevc) * 31) + Boolean.hashCode(this.support4k);
    }

    @Override
    public String toString() {
        return "DevHevcAndResolution(supportHevc=" + this.supportHevc + ", support4k=" + this.support4k + ")";
    }
}
