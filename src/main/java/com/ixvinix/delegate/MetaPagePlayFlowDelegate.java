package com.ixvinix.delegate;

import com.ixvinix.metapage.MetaDataModel;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;

/**
 * Outcome of MetaPagePlayFlowModel: playback started with a model, the page's model changed, or
 * an error with its code (701 to 709).
 */
public interface MetaPagePlayFlowDelegate {
    void onPlayStarted(MetaDataModel dataModel);
    void onDataUpdated(MetaDataModel dataModel);
    void onError(Integer errorType, String errorMessage, NewVideoDataV4 data);
}
