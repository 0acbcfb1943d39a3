package com.ixvinix.delegate;

import com.ixvinix.metapage.MetaDataModel;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;

/**
 * Outcome of MetaPageNextPlayFlowModel: the next video is ready, there is none, it must be bought
 * first, or an error.
 */
public interface MetaPageNextPlayFlowDelegate {
    void onError(String message);
    void onFinish();
    void onNeedPurchase(NewVideoDataV4 data);
    void onNextReady(MetaDataModel dataModel);
}
