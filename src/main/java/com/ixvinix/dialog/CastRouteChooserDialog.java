/*
 * Cast route picker dialog that hides the route description view once the library has built its
 * layout, and lets touches outside the dialog cancel it.
 */
package com.ixvinix.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.mediarouter.app.MediaRouteChooserDialog;

import com.ixvinix.myVideo.R;

public class CastRouteChooserDialog extends MediaRouteChooserDialog {
    public CastRouteChooserDialog(Context context) {
        super(context);
    }

    public View hiddenView;

    /**
     * Does nothing when the layout has no view with that id.
     */
    private void hideView() {
        if (hiddenView != null)
            hiddenView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        hiddenView = findViewById(R.id.mr_chooser_route_desc);
        hideView();
    }
}
