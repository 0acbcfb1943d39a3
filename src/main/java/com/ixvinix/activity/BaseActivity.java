package com.ixvinix.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvinix.myVideo.R;

/** Base of the purchase screens (AocActivity, PurchaseBillingActivity, PurchaseSelectionActivity). */
public class BaseActivity extends AppCompatActivity {
    /** Whether the tablet layout is in use; set in onCreate. */
    public boolean isTablet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTablet = getResources().getBoolean(R.bool.is_tablet_layout);
    }
}
