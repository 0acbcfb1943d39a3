package com.ixvinix.delegate;

import com.ixvinix.metapage.MetaDataModel;

/**
 * Outcome of MetaPageNextVideoModel.loadNextVideo, with the model it worked on.
 */
public interface MetaPageNextVideoDelegate {
    void onNextVideoLoaded(MetaDataModel model);
    void onNextVideoFailed(MetaDataModel model);
}
