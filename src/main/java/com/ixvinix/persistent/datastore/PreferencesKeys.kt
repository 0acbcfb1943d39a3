package com.ixvinix.persistent.datastore

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import com.ixvinix.utility.VodUtility

object PreferencesKeys {
    fun isNewInstallKey(): Preferences.Key<Boolean> {
        return booleanPreferencesKey("is_new_install")
    }

    /**
     * Keys carry the VodUtility.getUid suffix, so subtitle alpha and scale are stored separately
     * per that ID, while is_new_install uses one shared key.
     */
    fun subtitleAlphaKey(context: Context): Preferences.Key<Float> {
        return floatPreferencesKey("subtitle_alpha_value_${VodUtility.getUid(context)}")
    }

    fun subtitleScaleKey(context: Context): Preferences.Key<Int> {
        return intPreferencesKey("subtitle_scale_value_${VodUtility.getUid(context)}")
    }
}
