package com.ixvinix.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the purchase screens (AocActivity, PurchaseBillingActivity, PurchaseSelectionActivity). */
public class BaseActivity extends AppCompatActivity {
}
