/*
 * Encrypts and decrypts string values with an AES-GCM key held in the Android Keystore under the
 * alias "aes_key_alias". Ciphertexts and their IVs are stored as Base64 in the private "service"
 * SharedPreferences. saveEncrypted creates the key on first use through ensureKeyExists, and
 * getDecryptedValue reads the stored pair back with the same key. Neither method throws: saving
 * fails silently apart from a log line, and reading returns an empty string on failure.
 * buildDiagnosticReport is separate from the storage path and probes Keystore support, then
 * returns a plain-text report.
 */
package com.ixvinix.utility

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.edit
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.cert.CertificateException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec

@StabilityInferred(parameters = 1)
object SecureHybridStorageHelper {

    @JvmStatic
    fun saveEncrypted(context: Context, key: String, plainText: String) {
        // An empty key or empty text returns without writing, so any value already stored under
        // that key stays as it was.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(plainText)) return
        val sharedPreferences = context.getSharedPreferences("service", Context.MODE_PRIVATE)

        try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            // The AndroidKeyStore must be loaded, with a null parameter, before aliases or entries
            // can be queried.
            keyStore.load(null)

            if (!keyStore.containsAlias("aes_key_alias")) {
                // If key generation fails, ensureKeyExists throws, and the catch below logs the
                // error so nothing is stored.
                ensureKeyExists(context)
            }

            val entry = keyStore.getEntry("aes_key_alias", null) as KeyStore.SecretKeyEntry
            cipher.init(Cipher.ENCRYPT_MODE, entry.secretKey)

            // No parameter spec was passed to init, so the cipher creates the IV itself; it is
            // read after init and saved, because decryption cannot run without it.
            val iv = cipher.iv
            // Kotlin's toByteArray encodes as UTF-8, which matches the String(bytes) decoding in
            // getDecryptedValue.
            val encrypted = cipher.doFinal(plainText.toByteArray())

            // Both entries go into one edit block and are applied together; for example, key
            // "token" writes "token" and "token_iv".
            sharedPreferences.edit {
                putString(key, Base64.encodeToString(encrypted, Base64.DEFAULT))
                putString(key + "_iv", Base64.encodeToString(iv, Base64.DEFAULT))
            }
        } catch (e: Exception) {
            // The exception is only logged, so the caller gets no signal that nothing was saved.
            Log.e("SecureHybridStorage", "Encryption failed", e)
        }
    }

    @JvmStatic
    fun getDecryptedValue(context: Context, key: String): String {
        if (TextUtils.isEmpty(key)) return ""
        val sharedPreferences = context.getSharedPreferences("service", Context.MODE_PRIVATE)
        // A missing entry and an empty stored string both give "", so a caller cannot tell "never
        // saved" apart from a failed read.
        val encryptedBase64 = sharedPreferences.getString(key, "") ?: return ""

        if (encryptedBase64.isEmpty()) return ""

        try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            val ivBase64 = sharedPreferences.getString(key + "_iv", "") ?: return ""
            val iv = Base64.decode(ivBase64, Base64.DEFAULT)
            // GCM needs the same IV used at encryption plus a tag length in bits; a wrong IV makes
            // the tag check in doFinal fail.
            val spec = GCMParameterSpec(128, iv)

            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)

            // No key is generated here: if the alias is absent, getEntry yields null, the cast
            // throws, and the catch returns "".
            val entry = keyStore.getEntry("aes_key_alias", null) as KeyStore.SecretKeyEntry
            cipher.init(Cipher.DECRYPT_MODE, entry.secretKey, spec)

            val decodedBytes = Base64.decode(encryptedBase64, Base64.DEFAULT)
            // doFinal verifies the GCM tag and throws if the ciphertext or IV was altered, which
            // also lands in the catch.
            return String(cipher.doFinal(decodedBytes))
        } catch (e: Exception) {
            Log.e("SecureHybridStorage", "Decryption failed", e)
            return ""
        }
    }

    /**
     * ====== 診斷方法 ======
     * 用於診斷設備問題
     */
    @JvmStatic
    fun buildDiagnosticReport(context: Context): String {
        val sb = StringBuilder()

        // The outer try covers loading the Keystore and reading memory, while each inner try
        // isolates one probe so a single failure still lets the later lines be appended.
        try {
            // 基本設備資訊
            sb.append("Device: ${Build.MANUFACTURER} ${Build.MODEL}\n")
            sb.append("Android: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})\n")

            // Keystore 診斷
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            sb.append("Keystore loaded: SUCCESS\n")

            // 檢查現有 keys
            val aliases = keyStore.aliases().toList()
            // Only the number of aliases is reported, not their names.
            sb.append("Existing aliases: ${aliases.size}\n")

            // 測試 AES KeyGenerator
            try {
                // This checks only that the provider can supply the generator; the generator
                // itself is never used.
                val aesKeyGen = KeyGenerator.getInstance("AES", "AndroidKeyStore")
                sb.append("AES KeyGenerator: AVAILABLE\n")
            } catch (e: Exception) {
                sb.append("AES KeyGenerator: ERROR - ${e.message}\n")
            }

            // 測試 RSA KeyPairGenerator
            try {
                val rsaKeyGen = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
                sb.append("RSA KeyPairGenerator: AVAILABLE\n")
            } catch (e: Exception) {
                sb.append("RSA KeyPairGenerator: ERROR - ${e.message}\n")
            }

            // 測試實際 key 生成
            try {
                // The alias carries the current time in milliseconds, so it cannot clash with
                // "aes_key_alias" or with an earlier test key.
                val testAlias = "test_key_${System.currentTimeMillis()}"
                val keyGen = KeyGenerator.getInstance("AES", "AndroidKeyStore")

                val spec = KeyGenParameterSpec.Builder(
                    testAlias,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setUserAuthenticationRequired(false)
                    .build()

                keyGen.init(spec)
                keyGen.generateKey()

                // 清理測試 key
                keyStore.deleteEntry(testAlias)
                // SUCCESS is appended only after both generation and deletion of the test key
                // return normally.
                sb.append("Test key generation: SUCCESS\n")
            } catch (e: Exception) {
                sb.append("Test key generation: FAILED - ${e.message}\n")
            }

            // 記憶體狀態
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memInfo)
            // availMem is in bytes, and integer division turns it into whole megabytes; for
            // example, 3221225472 bytes gives 3072 MB.
            sb.append("Available memory: ${memInfo.availMem / 1024 / 1024} MB\n")
            sb.append("Low memory: ${memInfo.lowMemory}\n")

        } catch (e: Exception) {
            sb.append("Diagnosis failed: ${e.message}\n")
        }

        return sb.toString()
    }

    /**
     * ====== 漸進式建構流程 ======
     * 先以基本設定建立 key，失敗時改用降級設定
     */
    @JvmStatic
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        CertificateException::class
    )
    fun ensureKeyExists(context: Context) {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)

            // Returning early keeps the existing key, since replacing it would leave every stored
            // ciphertext undecryptable.
            if (keyStore.containsAlias("aes_key_alias")) {
                return
            }

            // ====== 策略 1: 基本建構流程 ======
            try {
                // The first attempt relies on the Keystore's defaults for key size and user
                // authentication.
                val keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore"
                )

                val builder = KeyGenParameterSpec.Builder(
                    "aes_key_alias",
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                ).setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)

                keyGenerator.init(builder.build())
                keyGenerator.generateKey()
                return  // 成功，直接返回

            } catch (e: Exception) {
                // ====== 策略 2: 降級建構（嘗試不同參數組合）======
                try {
                    val keyGenerator = KeyGenerator.getInstance(
                        KeyProperties.KEY_ALGORITHM_AES,
                        "AndroidKeyStore"
                    )

                    // The second attempt sets an explicit 128-bit key size and states that no user
                    // authentication is required.
                    val fallbackBuilder = KeyGenParameterSpec.Builder(
                        "aes_key_alias",
                        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                    )
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setKeySize(128)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setUserAuthenticationRequired(false)

                    keyGenerator.init(fallbackBuilder.build())
                    keyGenerator.generateKey()
                    return  // 策略 2 成功

                } catch (e2: Exception) {
                    Log.e("SecureHybridStorage", "Failed to generate AES key", e2)

                    // 如果 key 已損壞，嘗試刪除
                    try {
                        // Any entry left under the alias is removed, so the next call starts from
                        // an empty alias and tries again.
                        if (keyStore.containsAlias("aes_key_alias")) {
                            keyStore.deleteEntry("aes_key_alias")
                        }
                    } catch (e3: Exception) {
                        Log.e("SecureHybridStorage", "Failed to delete corrupted key", e3)
                    }

                    // The exception from the first attempt is rethrown, not the one from the
                    // second, which is logged above.
                    throw e
                }
            }
        } catch (e: Exception) {
            // Every failure, including the rethrow above, is logged here and thrown again to the
            // caller; saveEncrypted catches it.
            Log.e("SecureHybridStorage", "Keystore initialization failed", e)
            throw e
        }
    }

}
