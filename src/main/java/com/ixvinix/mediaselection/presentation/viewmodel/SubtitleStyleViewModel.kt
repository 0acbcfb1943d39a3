/*
 * Keeps the subtitle size and background opacity choices in the app's preferences DataStore. Each
 * setting is read as an eager state flow that falls back to a default when its key is unset. A
 * second flow per setting turns that value into the fixed option list, with the matching item
 * marked selected. The select methods only write to the DataStore, and the UI changes once that
 * write comes back through both flow chains.
 */
package com.ixvinix.mediaselection.presentation.viewmodel

import android.app.Application
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ixvinix.foundation.ui.ItemSelector
import com.ixvinix.foundation.ui.UiText
import com.ixvinix.mediaselection.domain.model.AlphaValue
import com.ixvinix.mediaselection.domain.model.ScaleValue
import com.ixvinix.myVideo.R
import com.ixvinix.persistent.datastore.PreferencesKeys
import com.ixvinix.persistent.datastore.dataStore
import com.ixvinix.utility.VodUtility
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SubtitleStyleViewModel(private val application: Application) : AndroidViewModel(application) {
    /**
     * Scale options are in percent; index 2 (100) is the initial value of scaleFlow before the
     * DataStore first emits.
     */
    private val scaleValues = listOf(
        ItemSelector.Item(
            ScaleValue(
                name = UiText.StringResource(R.string.scale_large_1_50),
                value = 150
            )
        ),
        ItemSelector.Item(
            ScaleValue(
                name = UiText.StringResource(R.string.scale_large_1_25),
                value = 125
            )
        ),
        ItemSelector.Item(
            ScaleValue(
                name = UiText.StringResource(R.string.scale_default),
                value = 100
            )
        ),
        ItemSelector.Item(
            ScaleValue(
                name = UiText.StringResource(R.string.scale_small_0_75),
                value = 75
            )
        ),
        ItemSelector.Item(
            ScaleValue(
                name = UiText.StringResource(R.string.scale_small_0_50),
                value = 50
            )
        )
    )
    /**
     * Index 2 (0.5f) is both the initial value and the fallback when no alpha is stored.
     */
    private val alphaValues = listOf(
        ItemSelector.Item(
            AlphaValue(
                name = UiText.StringResource(R.string.alpha_100),
                value = 1.0f
            )
        ),
        ItemSelector.Item(
            AlphaValue(
                name = UiText.StringResource(R.string.alpha_75),
                value = 0.75f
            )
        ),
        ItemSelector.Item(
            AlphaValue(
                name = UiText.StringResource(R.string.alpha_50),
                value = 0.5f
            )
        ),
        ItemSelector.Item(
            AlphaValue(
                name = UiText.StringResource(R.string.alpha_25),
                value = 0.25f
            )
        ),
        ItemSelector.Item(
            AlphaValue(
                name = UiText.StringResource(R.string.alpha_no_background),
                value = 0.0f
            )
        )
    )

    /**
     * The keys are built lazily from the application and first used inside the flow maps.
     */
    private val scaleKey by lazy { PreferencesKeys.subtitleScaleKey(application) }
    private val alphaKey by lazy { PreferencesKeys.subtitleAlphaKey(application) }
    /**
     * Only used to work out the fallback scale when none is stored.
     */
    private val fontName by lazy { VodUtility.getFontName(application) }

    /**
     * If the scale key is unset, VodUtility supplies the fallback from the font name rather than a
     * fixed 100.
     */
    val scaleFlow = application.dataStore.data.map { preferences ->
        preferences[scaleKey] ?: VodUtility.getSubtitleScale(application, fontName)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, scaleValues[2].value.value)

    val alphaFlow = application.dataStore.data.map { preferences ->
        preferences[alphaKey] ?: alphaValues[2].value.value
    }.stateIn(viewModelScope, SharingStarted.Eagerly, alphaValues[2].value.value)

    /**
     * Each new scale rebuilds fresh Item wrappers and marks the one whose value equals it exactly;
     * a scale that matches no option, such as 110, leaves nothing selected.
     */
    val scaleItemsFlow = scaleFlow.flatMapLatest { scale ->
        flow {
            emit(scaleValues.map { ItemSelector.Item(it.value).apply { setSelected(it.value.value == scale) } })
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * The floats are compared with ==, so only values that exactly match an option, such as 0.25f,
     * select an item.
     */
    val alphaItemsFlow = alphaFlow.flatMapLatest { alpha ->
        flow {
            emit(alphaValues.map { ItemSelector.Item(it.value).apply { setSelected(it.value.value == alpha) } })
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * The write runs in viewModelScope, so it is cancelled if the ViewModel is cleared before it
     * finishes.
     */
    fun selectAlphaValue(value: AlphaValue) {
        viewModelScope.launch {
            application.dataStore.edit {
                it[alphaKey] = value.value
            }
        }
    }

    /**
     * The new scale reaches scaleFlow and scaleItemsFlow only through the DataStore's next
     * emission.
     */
    fun selectScaleValue(value: ScaleValue) {
        viewModelScope.launch {
            application.dataStore.edit {
                it[scaleKey] = value.value
            }
        }
    }
}
