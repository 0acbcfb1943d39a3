/*
 * Stand-in for GCMBaseIntentService of the legacy gcm.jar (Google Cloud Messaging), which no
 * package registry serves. It hands the GCM broadcasts it is started with to its subclass: a
 * message, a registration id, an unregistration, or an error.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    protected GCMBaseIntentService(String senderId) {
        super("GCMIntentService-" + senderId);
    }

    /** A message arrived. */
    protected abstract void onMessage(Intent intent);

    /** Registration or unregistration failed, with the error id. */
    protected abstract void onError(String errorId);

    /** The device registered, with its registration id. */
    protected abstract void onRegistered(String registrationId);

    /** The device unregistered. */
    protected abstract void onUnregistered(String registrationId);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_RECEIVE.equals(intent.getAction())) {
            onMessage(intent);
        } else if (ACTION_REGISTRATION.equals(intent.getAction())) {
            String error = intent.getStringExtra("error");
            String unregistered = intent.getStringExtra("unregistered");
            if (error != null) {
                onError(error);
            } else if (unregistered != null) {
                onUnregistered(unregistered);
            } else {
                onRegistered(intent.getStringExtra("registration_id"));
            }
        }
    }
}
