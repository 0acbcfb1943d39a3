/*
 * Collects flow values as media sources and opens a MediaSelectionFragment for each one in the
 * model fragment's child fragment manager.
 */
package com.ixvinix.metapage

import com.ixvinix.mediaselection.domain.model.MediaSource
import com.ixvinix.mediaselection.presentation.fragment.MediaSelectionFragment
import kotlinx.coroutines.flow.FlowCollector

class PlayFlowCollector<T> internal constructor(private val model: MetaPagePlayerModel): FlowCollector<T>
{
    override suspend fun emit(value: T)
    {
        // Any emitted value that is not a MediaSource throws ClassCastException here.
        showSource(value as MediaSource)
    }

    private fun showSource(mediaSource: MediaSource)
    {
        MediaSelectionFragment.show(model.fragment.childFragmentManager,
                                            mediaSource)
    }
}
