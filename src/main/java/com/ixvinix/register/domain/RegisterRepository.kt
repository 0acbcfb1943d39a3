package com.ixvinix.register.domain

import com.ixvinix.myvideo.core.network.data.model.RequestRegisterResponse
import kotlinx.coroutines.flow.Flow

/**
 * 註冊 Repository 介面
 */
interface RegisterRepository {
    /**
     * 執行註冊: the password is sent encrypted with the server's public key under seqId.
     */
    fun requestRegister(
        account: String,
        password: String,
        publicKey: String,
        seqId: String,
    ): Flow<RequestRegisterResponse.Data>
}
