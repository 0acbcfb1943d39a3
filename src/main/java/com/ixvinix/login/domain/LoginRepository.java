package com.ixvinix.login.domain;

import kotlinx.coroutines.flow.Flow;

/**
 * Results arrive through the returned Flow; its element type is not declared.
 */
public interface LoginRepository {

    Flow login(String account, String password);

}
