package com.ixvinix.register.domain;

import com.ixvinix.myvideo.core.network.data.model.RequestRegisterResponse;
import kotlinx.coroutines.flow.Flow;

/**
 * 註冊 Repository 介面
 */
public interface RegisterRepository {
    /**
     * 執行註冊
     * @param account 帳號
     * @param password 密碼
     * @param publicKey 伺服器公鑰
     * @param seqId 公鑰序號
     * @return 註冊結果
     */
    Flow<RequestRegisterResponse.Data> requestRegister(
            String account,
            String password,
            String publicKey,
            String seqId
    );
}
