package com.ixvinix.register.domain;

import kotlinx.coroutines.flow.Flow;

/**
 * Each call returns a raw Flow, so callers must cast what it emits.
 */
public interface EncryptionRepository {

    /**
     * 請求加密參數
     */
    Flow query(String CBGflag);
}
