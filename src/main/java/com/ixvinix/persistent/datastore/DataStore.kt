package com.ixvinix.persistent.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** The app's one preferences store (install state, subtitle style), kept per installation. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")
