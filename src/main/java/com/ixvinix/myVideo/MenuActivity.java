/*
 * Abstract base for menu screens; its onCreate only forwards to CommonActivity.
 */
package com.ixvinix.myVideo;

import android.os.Bundle;

import com.ixvinix.remote.CommonActivity;

public abstract class MenuActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
