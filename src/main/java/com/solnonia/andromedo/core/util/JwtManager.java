package com.solnonia.andromedo.core.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

/**
 * The seqId and JWT of the requests that carry their payload as a JWT (account recovery): a seqId
 * is made per action, and the payload goes out as a compact JWT made under that action's seqId.
 * No signing key is known to the app, so the token is an unsecured JWT ("alg":"none").
 */
public class JwtManager {

    private final HashMap<String, String> seqIds = new HashMap<>();

    /** A new seqId for the action; it replaces the action's previous one. */
    public synchronized String createSeqId(String action) {
        String seqId = UUID.randomUUID().toString().replace("-", "");
        seqIds.put(action, seqId);
        return seqId;
    }

    /** The payload (a JSON text) as a compact JWT, with the action's seqId as its "kid". */
    public synchronized String createJwt(String payloadJson, String action) {
        String seqId = seqIds.get(action);
        if (seqId == null) {
            seqId = createSeqId(action);
        }
        String header = "{\"alg\":\"none\",\"typ\":\"JWT\",\"kid\":\"" + seqId + "\"}";
        return encode(header) + "." + encode(payloadJson == null ? "" : payloadJson) + ".";
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
