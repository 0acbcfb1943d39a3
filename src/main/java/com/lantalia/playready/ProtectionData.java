/*
 * Abstract base for the protection data of a stream. Static factories build a key-id object or a
 * protection-header object from bytes or Base64 text. Optional custom data is shared by all
 * subclasses, and each subclass supplies its scheme name and raw bytes.
 */
package com.lantalia.playready;

import android.util.Base64;

public abstract class ProtectionData {
    public static final String SCHEME_PLAYREADY = "PlayReady";
    public static final String SCHEME_PLAYREADY_KEYID = "PlayReadyKeyId";

    private String mCustomData = null;

    public static ProtectionData fromPlayReadyKeyId(Guid keyId) {
        return new PlayReadyKeyId(keyId.toByteArray());
    }

    public static ProtectionData fromPlayReadyKeyId(byte[] data) {
        return new PlayReadyKeyId(data);
    }

    public static ProtectionData fromPlayReadyKeyId(String base64data) {
        // Decoding uses Base64.DEFAULT, and malformed input makes Base64.decode throw
        // IllegalArgumentException.
        byte[] data = Base64.decode(base64data, Base64.DEFAULT);
        return new PlayReadyKeyId(data);
    }

    public static ProtectionData fromPlayReadyProtectionHeader(String base64data) {
        byte[] data = Base64.decode(base64data, Base64.DEFAULT);
        return new PlayReadyProtectionData(data);
    }

    public static ProtectionData fromPlayReadyProtectionHeader(String base64data, String silentUrl, String customData) {
        byte[] data = Base64.decode(base64data, Base64.DEFAULT);
        return new PlayReadyProtectionData(data, silentUrl, customData);
    }

    public final void setCustomData(String customData) {
        // Empty and null are both stored as null, so getCustomData never returns an empty string.
        if (customData == null || customData.length() == 0) {
            mCustomData = null;
        } else {
            mCustomData = customData;
        }
    }

    public final String getCustomData() {
        return mCustomData;
    }

    public abstract String getScheme();

    public abstract byte[] getData();
}
