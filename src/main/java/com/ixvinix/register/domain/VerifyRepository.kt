package com.ixvinix.register.domain

import kotlinx.coroutines.flow.Flow

/**
 * 驗證碼 Repository 介面
 */
interface VerifyRepository {
    /** 請求發送驗證碼 */
    fun requestVerifyCode(account: String): Flow<Unit>

    /** 身分驗證 (account with the identity number) */
    fun verifyCode(account: String, identity: String): Flow<Unit>

    /** 驗證驗證碼 */
    fun checkVerifyCode(account: String, verifyCode: String): Flow<Unit>
}
