package com.ixvinix.register.domain;

import com.ixvinix.myvideo.core.network.data.model.GetEncryptionInfoResponse;
import kotlinx.coroutines.flow.Flow;

public interface EncryptionRepository {

    /** value: the server's action name; key: the name MyRSA keeps that server key under (the same word). */
    enum Action {
        LOGIN("login"), REGISTER("register");
        public final String value;
        public final String key;
        Action(String value) { this.value = value; this.key = value; }
    }

    /**
     * 請求加密參數
     */
    Flow<GetEncryptionInfoResponse.Data> getEncryptionInfo(Action action);
}
