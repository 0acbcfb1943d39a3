/*
 * Decrypts Base64 text into a UTF-8 string with AES in GCM mode, using a key read from an app
 * string resource and padded or cut to an AES key length by normalizeKey. Any failure in decoding,
 * splitting or decrypting is caught, so callers get either the plaintext or null.
 */
package com.solnonia.MLB_lib

import android.util.Base64
import com.ixvinix.mlb_lib.R
import com.solnonia.andromedo.core.application.LibApplication
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesGcm {

    /**
     * GCM tag size in bits; the last 16 bytes of cipherText must carry a matching tag.
     */
    private const val TAG_LENGTH_BIT = 128

    @JvmStatic
    fun decrypt(value: String): String? {
        return try {
            val keyString = LibApplication.getContext().getString(R.string.aes_key)
            val key = normalizeKey(keyString)
            val secretKey = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")

            val cipher = Cipher.getInstance("AES/GCM/NoPadding")

            val combined = Base64.decode(value, Base64.NO_WRAP)

            // 前 12 bytes 為 IV，後面為密文
            val iv = combined.copyOfRange(0, 12)
            val cipherText = combined.copyOfRange(12, combined.size)

            val spec = GCMParameterSpec(TAG_LENGTH_BIT, iv)

            cipher.init(Cipher.DECRYPT_MODE, secretKey, spec)

            // doFinal verifies the tag; a wrong key, altered data or input shorter than 12 bytes
            // throws, and the catch returns null.
            val plainBytes = cipher.doFinal(cipherText)

            String(plainBytes, Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // 以數字 (位置 % 10) 補足金鑰長度至 16、24 或 32，超過 32 則截斷
    private fun normalizeKey(key: String): String {
        return when {
            // Example: a 5-character key gets the digits for positions 5 to 15, "56789012345",
            // reaching 16; a 20-character key gets "0123" to reach 24.
            key.length < 16 -> key + (key.length until 16).joinToString("") { (it % 10).toString() }
            key.length < 24 -> key + (key.length until 24).joinToString("") { (it % 10).toString() }
            key.length < 32 -> key + (key.length until 32).joinToString("") { (it % 10).toString() }
            else -> key.substring(0, 32)
        }
    }
}
