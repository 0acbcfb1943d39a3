package com.ixvinix.mediaselection.extension

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import com.ixvinix.utility.VodUtility

/**
 * Keys carry the VodUtility.getUid value, so each suffix reads and writes its own stored
 * alpha and scale entries.
 */
object PreferencesKeys {
    fun subtitleAlphaKey(context: Context): Preferences.Key<Float> {
        return floatPreferencesKey("subtitle_alpha_value_${VodUtility.getUid(context)}")
    }

    fun subtitleScaleKey(context: Context): Preferences.Key<Int> {
        return intPreferencesKey("subtitle_scale_value_${VodUtility.getUid(context)}")
    }
}
