/*
 * Returns the install referrer parameters only on the first call after a fresh install, and
 * returns null on later calls.
 */
package com.ixvinix.install.referrer.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.ixvinix.install.referrer.domain.InstallReferrerRepository
import com.ixvinix.persistent.datastore.PreferencesKeys
import com.ixvinix.persistent.datastore.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class GooglePlayInstallReferrerRepository(
    val context: Context
) : InstallReferrerRepository {

    override suspend fun fetchInstallReferrer(): Map<String, String?>? {
        // The flag is cleared before the referrer is fetched, so an empty result on that first
        // call is not retried later.
        if (checkAndMarkIsNewInstall().not()) return null
        return GooglePlayInstallReferrerHelper.parseReferrerAsync(context)
    }

    /**
     * Reads the flag and treats a missing key as a new install. If the flag is set, it clears it
     * and then returns the value it read, so later calls return false until app data is cleared.
     */
    suspend fun checkAndMarkIsNewInstall(): Boolean {
        val isNewInstallKey = PreferencesKeys.isNewInstallKey()
        // 讀取狀態
        val isNewInstall = context.dataStore.data.map {
            it[isNewInstallKey] ?: true
        }.first()
        // 如果是安裝後第一次打開App，標記非新安裝
        if (isNewInstall) context.dataStore.edit {
            it[isNewInstallKey] = false
        }
        // 回傳原本是 true/false
        return isNewInstall
    }
}
