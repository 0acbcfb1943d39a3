/*
 * Declares a source of avatar list response data, delivered as a Kotlin coroutines Flow.
 */
package com.ixvinix.user.domain;

import com.ixvinix.myvideo.core.network.data.model.FindSubAccountIconAndWordingResponse;
import kotlinx.coroutines.flow.Flow;

public interface AvatarRepository {
    Flow<FindSubAccountIconAndWordingResponse.ResponseData> getAvatarList();
}
