/*
 * Encrypts and decrypts strings with AES-GCM, producing Base64 text that carries its own IV.
 * selfKey stretches a text key to an AES key length. encrypt and decrypt use the key string's
 * UTF-8 bytes directly as the AES key, so both sides must pass the same string. Any failure is
 * printed and becomes a null result rather than an exception.
 */
package com.ixvinix.myvideo.core.network.crypto

import android.util.Base64
import java.nio.charset.Charset
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 加解密工具
 */
object AESUtil {
    private val CHARSET = Charset.forName("UTF-8")
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val SECRET_KEY_SPEC_ALGORITHM = "AES"
    /**
     * The 12-byte IV is written in front of the ciphertext by encrypt and read back from there by
     * decrypt.
     */
    private const val IV_SIZE = 12
    /**
     * Passed to GCMParameterSpec as the authentication tag length in bits, not as the key size.
     */
    private const val GCM_KEY_SIZE = 128

    /**
     * 將金鑰以數字補足至 16、24 或 32 字元，超過 32 字元則截斷
     */
    @JvmStatic
    fun selfKey(key:String = "AES_KEY_PLACEHOLDER"):String{
        val keyBuilder = StringBuilder(key)
        val specifiedKey = when {
            key.length < 16 -> {
                for (i in key.length until 16) {
                    // Each added character is the digit of its own position mod 10, so "abc"
                    // becomes "abc3456789012345".
                    keyBuilder.append(i % 10)
                }
                keyBuilder.toString()
            }

            key.length < 24 -> {
                for (i in key.length until 24) {
                    keyBuilder.append(i % 10)
                }
                keyBuilder.toString()
            }

            key.length < 32 -> {
                for (i in key.length until 32) {
                    keyBuilder.append(i % 10)
                }
                keyBuilder.toString()
            }

            else -> {
                key.take(32)
            }
        }
        return specifiedKey
    }

    fun encrypt(plainText: String, key: String): String? {
        try {
            val iv = ByteArray(IV_SIZE)
            // A fresh random IV on each call means the same text and key give different output
            // every time.
            SecureRandom().nextBytes(iv)

            val secretKey: SecretKey =
                SecretKeySpec(key.toByteArray(CHARSET), SECRET_KEY_SPEC_ALGORITHM)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, GCMParameterSpec(GCM_KEY_SIZE, iv))
            val encryptedTextBytes = cipher.doFinal(plainText.toByteArray(CHARSET))
            // Output layout is the IV bytes, then the ciphertext with the tag that doFinal
            // appends.
            val outputTextBytes = iv + encryptedTextBytes
            return Base64.encodeToString(outputTextBytes, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    @JvmOverloads
    fun decrypt(encryptedText: String,key:String= AESUtil.selfKey()): String? {
        try {
            val decoded = Base64.decode(encryptedText, Base64.DEFAULT)
            // Input that decodes to fewer than 12 bytes makes copyOfRange throw, so decrypt
            // returns null.
            val iv = decoded.copyOfRange(0, IV_SIZE)
            val encrypted = decoded.copyOfRange(IV_SIZE, decoded.size)
            val secretKey: SecretKey =
                SecretKeySpec(key.toByteArray(CHARSET), SECRET_KEY_SPEC_ALGORITHM)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(GCM_KEY_SIZE, iv))
            // A wrong key or altered data fails the tag check here and also yields null.
            val decryptedTextBytes = cipher.doFinal(encrypted)
            return String(decryptedTextBytes, CHARSET)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
