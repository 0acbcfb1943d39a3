package com.ixvinix.register.domain;

import kotlin.Unit;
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
    Flow<Unit> requestVerifyCode(String account);
    
    /**
     * 身分驗證
     * @param account 帳號
     * @param identity 身分證字號
     * @return 操作結果
     */
    Flow<Unit> verifyCode(String account, String identity);

    /**
     * 驗證驗證碼
     * @param account 帳號
     * @param yzcode 驗證碼
     * @return 驗證結果
     */
    Flow<Unit> checkVerifyCode(String account, String yzcode);
}
