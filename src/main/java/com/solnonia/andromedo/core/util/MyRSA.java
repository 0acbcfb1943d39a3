/*
 * Holds this client's RSA key pair for decrypting incoming data, plus a static map of peer public
 * keys, keyed by a caller-given hash code, for encrypting outgoing data. putPublicKey fills the
 * map from base64 X.509 keys. encrypt URL-encodes the text, encrypts it with MyEncryption, then
 * base64-encodes and URL-encodes the result. decrypt base64-decodes and decrypts with the private
 * key. The pair is created lazily by getEncodedPublicKey or by a direct generateKeyPair call, and
 * one of these must run before decrypt.
 */
package com.solnonia.andromedo.core.util;

import android.util.Base64;
import android.util.Log;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;

public class MyRSA implements Serializable{

	public KeyPair keyPair;
    private static final String TAG = "MyRSA";
    /**
     * Static and shared by every instance; each value is a KeyAndSeqId, and a put with an existing
     * hash code replaces the earlier entry.
     */
    public static HashMap publicKeys = new HashMap();

    public static class KeyAndSeqId {
        public String seqId;
        public PublicKey publicKey;

        public KeyAndSeqId(String seqId, PublicKey pubKey) {
            this.publicKey = pubKey;
            this.seqId = seqId;
        }
    }

    public final void generateKeyPair(){
        try{
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");

            String randomData = randomString();

            byte[] nonce = randomData.getBytes(StandardCharsets.UTF_8);

            SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
            secureRandom.setSeed(nonce);
            // A 2048-bit key produces the 256-byte ciphertext blocks that MyEncryption's decrypt
            // chunking expects.
            keyGen.initialize(2048, secureRandom);
            keyPair = keyGen.generateKeyPair();
        }

        catch (NoSuchAlgorithmException ex){
            Log.e(TAG, Log.getStackTraceString(ex));
		}
	}

	public String decrypt(String enData) {
		MyEncryption rsa_decrpyt = new MyEncryption();
		byte[] decode_punStr = Base64.decode(enData, Base64.DEFAULT);
		byte[] decrpyData_byte = rsa_decrpyt.crypt(decode_punStr, keyPair.getPrivate(),"RSA/ECB/PKCS1Padding", 2);

		// A failed decryption and an empty plaintext both return "", so callers cannot tell them
		// apart.
		if (decrpyData_byte == null || decrpyData_byte.length <= 0)
			return "";

		// Bytes are turned into text with the platform default charset.
		return new String(decrpyData_byte);
	}

	/**
	 * Sixteen characters drawn from the 62 letters and digits.
	 */
	public final String randomString() {
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder(16);
		String CH = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		for (int i = 0; i < 16; i++)
			sb.append(CH.charAt(random.nextInt(CH.length())));
		return sb.toString();
	}

	public String getEncodedPublicKey() throws UnsupportedEncodingException {
		if (keyPair == null) {
			generateKeyPair();
		}
		// Base64.DEFAULT inserts line breaks, and URL encoding turns them into %0A along with the
		// other reserved characters.
		return URLEncoder.encode(new String(Base64.encode(keyPair.getPublic().getEncoded(), Base64.DEFAULT)), "UTF-8");
	}

    /**
     * Returns null when no key has been stored under this hash code.
     */
    public String getSeqId(String hashCode) {
        KeyAndSeqId value = (KeyAndSeqId) publicKeys.get(hashCode);
        if (value != null)
            return value.seqId;
        else
            return null;
    }

    public String encrypt(String plainText, String hashCode) {

        String encoded = "", encrpytData_str = "";

        try {
            // What gets encrypted is the URL-encoded form of the text, not the raw text.
            plainText = URLEncoder.encode(plainText, "UTF-8");

            KeyAndSeqId keyAndSeqId = (KeyAndSeqId) publicKeys.get(hashCode);
            PublicKey key = keyAndSeqId == null ? null : keyAndSeqId.publicKey;
            // An unknown hash code gives "" instead of an error.
            if (key == null)
                return "";

            MyEncryption encrpytData = new MyEncryption();

            try {
                byte[] encrpytData_byte = encrpytData.crypt(plainText.getBytes("UTF-8"), key, "RSA/ECB/PKCS1Padding", 1);
                if (encrpytData_byte == null)
                    return "";
                encrpytData_str = new String(Base64.encode(encrpytData_byte, Base64.DEFAULT));
            } catch (UnsupportedEncodingException ex) {
                Log.e(TAG, Log.getStackTraceString(ex));
            }
            // If the inner encoding catch ran, encrpytData_str is still "", so this returns "".
            encoded = URLEncoder.encode(encrpytData_str, "UTF-8");

            return encoded;
        } catch (UnsupportedEncodingException ex) {
            // rethrown unchecked, without wrapping
            throw sneakyThrow(ex);
        }
    }

    /**
     * An invalid key spec leaves the map unchanged with no sign of failure. Input that is not
     * valid base64 makes Base64.decode throw IllegalArgumentException, which is not caught here.
     */
    public void putPublicKey(String publicKey, String seqId, String hashCode) {
        byte[] publicKeyAOKOCharArray;
        PublicKey key;

        try {
            //base64 key
            publicKeyAOKOCharArray = Base64.decode(publicKey, Base64.DEFAULT);

            X509EncodedKeySpec x509 = new X509EncodedKeySpec(publicKeyAOKOCharArray);
            KeyFactory keyFactory = null;
            keyFactory = KeyFactory.getInstance("RSA");
            key = keyFactory.generatePublic(x509);
            KeyAndSeqId value = new KeyAndSeqId(seqId,key);
            publicKeys.put(hashCode, value);
        } catch (InvalidKeySpecException | NoSuchAlgorithmException ignored) {

        }
    }

    /**
     * The cast to T is erased at runtime, so a checked exception passes through without being
     * declared. The RuntimeException return type only lets callers write throw in front of the
     * call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
