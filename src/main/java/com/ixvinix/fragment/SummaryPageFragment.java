/*
 * Shows a grid of menu entries fetched from MenuApiClient. onActivityCreated measures the screen
 * width, derives the spacing and column width from it and sets up the grid. Each onResume, when
 * the account manager is ready and the fragment is visible, sets the title and calls loadMenu.
 * loadMenu cancels any running MenuLoadThread and starts a new one, which fetches the list off the
 * main thread and posts the result to menuHandler. A cancelled flag plus synchronized blocks on
 * the fragment stop a cancelled thread from delivering.
 */
package com.ixvinix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import adapter.MenuGridAdapter;

import account.AccountManager;

import com.ixvinix.alert.VodAlert;

import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.ux.domain.UxMenuList;

import api.MenuApiClient;

public class SummaryPageFragment extends BaseFragment {
    // Variable
    public int screenWidth = 0;
    /**
     * 2.5% of the screen width, used for the grid's top and bottom margins and its vertical
     * spacing; a 1080 px screen gives 27 px.
     */
    public int gridSpacing = 0;

    // Component
    public GridView gridView;

    // Adapter
    public MenuGridAdapter adapter;

    // Thread
    public MenuLoadThread loadThread;
    // Handler
    public Handler menuHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 5000 with a non-empty list changes the grid. Any other code, or an empty
            // list, keeps the current contents.
            if (msg.what == 5000) {
                UxMenuList obj = (UxMenuList) msg.obj;
                if (obj != null
                        && obj.getMenus().size() > 0) {
                    // The adapter is created once, sized by screenWidth, and later results only
                    // replace its items.
                    if (adapter == null) {
                        adapter = new MenuGridAdapter(context, obj.getMenus(),
                                screenWidth);
                        gridView.setAdapter(adapter);
                    } else {
                        adapter.updateItems(obj.getMenus());
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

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
        VodUtility.setTitleBar(context, getString(R.string.feature_page_title));
    }

    /**
     * Needs the view and screenWidth. Columns are 30% of the width, so 1080 px gives 324 px. The
     * cast assumes the grid sits in a LinearLayout.
     */
    public final void configureGrid() {
        if (getView() == null) {
            return;
        }

        gridView = getView().findViewById(R.id.gridView);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        lp.setMargins(0, gridSpacing, 0, gridSpacing);

        gridView.setColumnWidth((int) (screenWidth * 0.3));

        gridView.setVerticalSpacing(gridSpacing);

    }

    public final void loadMenu() {
        // With no network an error dialog is shown and the grid keeps whatever it last showed.
        if (!VodUtility.isNetworkAvailable(context)) {
            VodAlert.getInstance().showNetworkErrorDialog(context, true);
            return;
        }

        // Cancelling first stops an older thread from delivering after or alongside the new one.
        cancelLoad();

        loadThread = new MenuLoadThread();
        loadThread.start();
    }

    /**
     * The flag and the message purge are set under the fragment's lock, which the thread also
     * takes before sending. Once this returns, an old thread can no longer queue a result.
     */
    public final void cancelLoad() {
        synchronized (this) {
            if (loadThread != null) {
                loadThread.cancelled = true;
            }

            menuHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Measures the default display and uses its width in pixels.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
                metrics);

        screenWidth = metrics.widthPixels;

        gridSpacing = (int) (screenWidth * 0.025);

        configureGrid();

        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments are read once and cached in the inherited field.
        if (argumentBundle == null) {
            argumentBundle = getArguments();
        }

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.summary_page, container, false);
        }

        // A reused root view may still sit in its old container, and a view can have only one
        // parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        VodAlert.getInstance().dismissProgressDialog();
        VodAlert.getInstance().dismissAlertDialog();
        // Cancelling here stops a running load from delivering to a destroyed fragment.
        cancelLoad();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When any of these fail, the title and the menu load are skipped until a later resume.
        if (!AccountManager.getInstance().isReady() || isHidden() || isRemoving()) {
            return;
        }

        VodUtility.setTitleBar(context, getString(R.string.feature_page_title));
        // Mark Page
        markPage(getString(R.string.feature_page_title));

        loadMenu();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!AccountManager.getInstance().isReady() || isHidden()) {
            return;
        }
        if (!isRemoving()) {

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reads the fragment's context and isTablet. The message stays at 5001 when the fetch throws,
     * returns null or was cancelled meanwhile; a thrown exception's message goes in msg.obj.
     */
    public class MenuLoadThread extends Thread {
        /**
         * Volatile, so a value set by cancelLoad on the main thread is seen here.
         */
        public volatile boolean cancelled = false;

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 5001;
            try {
                String accessToken = VodUtility.getSsoSession(context);
                String deviceName = isTablet ? "Tablet" : "Handset";
                UxMenuList list = MenuApiClient.getInstance()
                        .getMenuList(
                                deviceName,
                                VodUtility.getUid(context),
                                accessToken);
                // Checked again because cancelLoad may have run during the network call.
                if (!cancelled && list != null) {
                    msg.what = 5000;
                    msg.obj = list;
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.obj = e.getMessage();
            }

            // Checking the flag and sending under the same lock as cancelLoad closes the gap
            // between the two.
            synchronized (SummaryPageFragment.this) {
                if (!cancelled) {
                    menuHandler.sendMessage(msg);
                }
            }
        }
    }
}
