package com.ixvinix.delegate;

import com.solnonia.VOD_lib.domain.CommonLoginData;
import com.solnonia.VOD_lib.domain.CommonMemberInfo;
import com.solnonia.VOD_lib.domain.FindCBGData;

/**
 * Login flow callbacks; success carries CommonLoginData, while failure reports only an error
 * string.
 */
public interface TWMLoginDelegate$Login {
    void onLoginFailed(String error);
    void onCbgFound(FindCBGData data);
    void onMemberInfoLoaded(CommonMemberInfo member);
    void onCredentialsChecked(String email, String pw);
    void onLoginCancelled();
    void onLoginSucceeded(CommonLoginData user);
}
