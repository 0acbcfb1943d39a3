/*
 * Groups three callback interfaces, one per flow, under a holder class; the flows share no state,
 * and each reports its outcomes through its own interface.
 */
package com.ixvinix.delegate;

import com.solnonia.VOD_lib.domain.CommonLoginData;
import com.solnonia.VOD_lib.domain.CommonMemberInfo;
import com.solnonia.VOD_lib.domain.FindCBGData;

/**
 * The callbacks of the TWM login flows: login, recovery of the account id, and the forgotten
 * password.
 */
public final class TWMLoginDelegate {

    /**
     * Private, so no code outside the class can create an instance.
     */
    private TWMLoginDelegate() {
    }

    public interface Login {
        void onLoginFailed(String error);
        void onCbgFound(FindCBGData data);
        void onMemberInfoLoaded(CommonMemberInfo member);
        /**
         * Hands back the entered email and pw; the login data itself arrives separately through
         * onLoginSucceeded.
         */
        void onCredentialsChecked(String email, String pw);
        void onLoginCancelled();
        void onLoginSucceeded(CommonLoginData user);
    }

    public interface RecoverAId {
        void onRecoverSucceeded(String mid, String pw);
        void onRecoverCancelled();
        void onRecoverFailed(String mid, String pw);
        void onRecoverVerified(String mid, String type);
    }

    public interface ForgetMM {
        void onForgetMmSent(String mid);
        void onForgetMmVerified(String mid, String type);
        void onForgetMmReset(String pw, String confirm);
        void onForgetMmCancel();
    }
}
