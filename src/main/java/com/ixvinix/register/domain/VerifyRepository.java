package com.ixvinix.register.domain;

import kotlinx.coroutines.flow.Flow;

/**
 * 驗證碼 Repository 介面
 */
public interface VerifyRepository {
    /**
     * 請求發送驗證碼
     * @param account 帳號
     * @return 操作結果
     */
    Flow requestVerifyCode(String account);
    
    /**
     * 發送註冊驗證碼
     * @param account 帳號
     * @return 操作結果
     */
    Flow verifyCode(String account, String lang);

    /**
     * 驗證驗證碼
     * @param account 帳號
     * @param yzcode 驗證碼
     * @return 驗證結果
     */
    Flow checkVerifyCode(String account, String yzcode);
}
