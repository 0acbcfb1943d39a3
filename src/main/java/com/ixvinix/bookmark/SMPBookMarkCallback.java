/*
 * Receives bookmark results from SMPBookMarkImpl's handlers: a new bookmark id, insert success or
 * service error, and get success or failure.
 */
package com.ixvinix.bookmark;

import com.solnonia.andromedo.core.model.BookMark;
import com.solnonia.andromedo.core.model.ServiceModel;

public interface SMPBookMarkCallback {
    void onBookMarkIdReceived(String bookmarkId);
    void onServiceError(ServiceModel serviceModel);
    void onInsertSucceeded();
    void onGetBookMarkSucceeded(BookMark bookmark);
    void onGetBookMarkFailed(BookMark bookmark);
}
