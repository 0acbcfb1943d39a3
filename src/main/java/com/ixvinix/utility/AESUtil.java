/*
 * Encrypts and decrypts strings with AES in GCM mode. The key string must be 32 characters and its
 * bytes form the AES key, the IV string is cut to 12 characters, and ciphertext travels as Base64.
 * Any failure inside the cipher work comes back as null. The Default and Alternate wrappers only
 * fix the key, IV and encoding passed to the two core methods.
 */
package com.ixvinix.utility;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AESUtil {
    public static String decryptDefault(String data) {
        return decryptAesGcm(
            data,
            "REPLACE_WITH_32_CHAR_AES_KEY_000",
            "OneIDXmyVideox20",
            null);
    }

    public static String decryptWithKey(String data, String key) {
        return decryptAesGcm(data, key, "4f8dc6c623b5a6b9", null);
    }

    public static String decryptAesGcm(String data, String key, String iv, String encoding) {
        // Length is checked before the try, so a null key or IV throws instead of returning null.
        if (key.length() != 32) {
            return null;
        } else {
            // GCM here takes a 12-byte nonce, so a 16-character IV string keeps only its first 12
            // characters.
            if (iv.length() > 12) {
                iv = iv.substring(0, 12);
            }

            try {
                SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
                Cipher cipher;
                cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes()));
                // doFinal checks the GCM tag carried at the end of the decoded bytes; a tag
                // mismatch or bad Base64 lands in the catch and yields null.
                byte[] original = cipher.doFinal(Base64.decode(data, 0));
                // A null or empty encoding falls back to the platform default charset, which is
                // what decryptDefault gets by passing null.
                return !TextUtils.isEmpty(encoding) ? new String(original, encoding) : new String(original);
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static String encryptDefault(String data) {
        return encryptAesGcm(
            data,
            "REPLACE_WITH_32_CHAR_AES_KEY_000",
            "OneIDXmyVideox20",
            "UTF-8");
    }

    public static String encryptAlternate(String data) {
        return encryptAesGcm(
            data,
            "REPLACE_WITH_32_CHAR_AES_KEY_001",
            "myVideo2019SubAc",
            "UTF-8");
    }

    public static String encryptAesGcm(String data, String key, String seed, String encoding) {
        if (key.length() != 32) {
            return null;
        } else {
            if (seed.length() > 12) {
                seed = seed.substring(0, 12);
            }

            try {
                SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
                Cipher cipher;
                cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(seed.getBytes()));
                // Flag 2 is Base64.NO_WRAP, so the output has no line breaks. A null encoding
                // makes getBytes throw, which the catch turns into null.
                return Base64.encodeToString(cipher.doFinal(data.getBytes(encoding)), 2);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
