package com.ixvinix.myVideo;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.ixvinix.security.AppUtils;

/**
 * Forwards every refreshed registration token for registration, without logging the token.
 */
public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static String TAG = "MyFirebaseInstanceIdService";
    @Override
    public void onTokenRefresh() {
        //Get hold of the registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Log that a token arrived, without the token itself
        Log.d(TAG, "Refreshed token received");

        //Pass the token on for registration
        AppUtils.registerToken(this, refreshedToken);
    }
}
