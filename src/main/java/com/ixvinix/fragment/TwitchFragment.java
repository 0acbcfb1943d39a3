/*
 * Inflates a fixed layout and records a page view each time onCreateView runs; no view is cached,
 * so every call inflates anew. The remaining lifecycle and data hooks only call super or are
 * empty, and the checks in onResume and onStart lead to no further action.
 */
package com.ixvinix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvinix.manager.CanvasMgr;

import com.ixvinix.myVideo.R;

@Deprecated
public class TwitchFragment extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // markPage runs with a fixed label before the view is returned, so each recreation of the
        // view records the page again.
        markPage("Twitch直播列表頁");
        return inflater.inflate(R.layout.twitch_page, container, false);

    }

    @Override
    public void onResume() {
        super.onResume();

        if (!CanvasMgr.getInstance().isCanvas2Active() || isHidden()) {
            return;
        }
        if (!isRemoving()) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!CanvasMgr.getInstance().isCanvas2Active() || isHidden()) {
            return;
        }
        if (!isRemoving()) {

        }
    }

    @Override
    public void onInitData() {

    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onReleaseData() {

    }

    @Override
    public void updateTitle() {

    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
