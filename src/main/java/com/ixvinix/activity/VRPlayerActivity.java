/*
 * A deprecated activity that adds no behaviour: creation only delegates to the base Activity.
 */
package com.ixvinix.activity;

import android.app.Activity;
import android.os.Bundle;

@Deprecated
public class VRPlayerActivity extends Activity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
