/*
 * Adds nothing to CommonActivity; PurchaseSelectionActivity extends it.
 */
package com.ixvinix.myVideo;

import com.ixvinix.remote.CommonActivity;

public abstract class SelectionActivity extends CommonActivity {
}
