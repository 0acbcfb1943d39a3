package com.ixvinix.user.domain;

import kotlinx.coroutines.flow.Flow;

/**
 * Every call takes the key from a prior encryption request as its last argument and returns a raw
 * Flow whose emitted type callers must cast.
 */
public interface UserRepository {

    /**
     * 登入
     */
    Flow loginUser(
            String account,
            String password,
            String encryptKeyFromEncryptionAPI
    );

    /**
     * 註冊
     */
    Flow registerUser(
            String account,
            String password,
            String cTime,
            String typeCode,
            String iv,
            String encryptKeyFromEncryptionAPI
    );

    /**
     * 啟用帳號
     */
    Flow activateAccount(
            String account,
            String cTime,
            String activeCode,
            String encryptKeyFromEncryptionAPI
    );

    /**
     * 修改密碼
     */
    Flow updateProfile(
            String username,
            String oldPassword,
            String password,
            String cTime,
            String iv,
            String encryptKeyFromEncryptionAPI
    );

    /**
     * 綁定新設備
     */
    Flow bindDevice(
            String deviceToken,
            String activeCode,
            String account,
            String deviceINS,
            String encryptKeyFromEncryptionAPI
    );
}
