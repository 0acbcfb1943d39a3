package com.ixvinix.login.domain;

import com.ixvinix.myvideo.core.network.data.model.VerifyMemberInfoResponse;

import kotlinx.coroutines.flow.Flow;

/**
 * Results arrive through the returned Flow: the verified member's data.
 */
public interface LoginRepository {

    Flow<VerifyMemberInfoResponse.ResponseData> login(String account, String password);

}
