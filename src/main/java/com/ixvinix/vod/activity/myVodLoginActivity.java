package com.ixvinix.vod.activity;

import com.ixvinix.activity.LoginPageActivity;

/**
 * The login page under the older screens' name.
 */
public class myVodLoginActivity extends LoginPageActivity {
}
