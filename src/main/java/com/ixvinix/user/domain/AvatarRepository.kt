package com.ixvinix.user.domain

import com.ixvinix.myvideo.core.network.data.model.FindSubAccountIconAndWordingResponse
import kotlinx.coroutines.flow.Flow

interface AvatarRepository {
    fun getAvatarList(): Flow<FindSubAccountIconAndWordingResponse.ResponseData?>
}
