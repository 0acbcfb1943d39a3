// Stand-in for the vendor PlayReady SDK's LicenseRequest (not served by any registry): the licence challenge that the SDK's native agent makes.
package com.lantalia.playready;

public class LicenseRequest {
    private final byte[] message;

    public LicenseRequest(byte[] message) {
        this.message = message;
    }

    public byte[] getMessage() {
        return message;
    }
}
