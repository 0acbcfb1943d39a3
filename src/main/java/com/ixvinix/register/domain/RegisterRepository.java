package com.ixvinix.register.domain;

import kotlinx.coroutines.flow.Flow;

/**
 * 註冊 Repository 介面
 */
public interface RegisterRepository {
    /**
     * 執行註冊
     * @param account 帳號
     * @param password 密碼
     * @param checkPassword 確認密碼
     * @param yzcode 驗證碼
     * @return 註冊結果
     */
    Flow requestRegister(
            String account,
            String password,
            String checkPassword,
            String yzcode
    );
}
