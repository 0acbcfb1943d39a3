package com.ixvinix.register.domain

import com.ixvinix.myvideo.core.network.data.model.GetEncryptionInfoResponse
import kotlinx.coroutines.flow.Flow

/**
 * 請求加密參數
 */
interface EncryptionRepository {

    /**
     * What the key is for: value is the server's action name, key the name the RSA helper keeps
     * the server key and seqId under; both are the same word, as in the Java login flows.
     */
    enum class Action(val value: String) {
        LOGIN("login"),
        REGISTER("register");

        val key: String
            get() = value
    }

    fun getEncryptionInfo(action: Action): Flow<GetEncryptionInfoResponse.Data>
}
