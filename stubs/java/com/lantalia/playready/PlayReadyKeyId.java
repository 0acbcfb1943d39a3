// Stand-in for the vendor PlayReady SDK's PlayReadyKeyId (not served by any registry): protection data that is a PlayReady key id.
package com.lantalia.playready;

public class PlayReadyKeyId extends ProtectionData {
    private final byte[] keyId;

    public PlayReadyKeyId(byte[] keyId) {
        this.keyId = keyId;
    }

    @Override
    public String getScheme() {
        return ProtectionData.SCHEME_PLAYREADY_KEYID;
    }

    @Override
    public byte[] getData() {
        return keyId;
    }
}
