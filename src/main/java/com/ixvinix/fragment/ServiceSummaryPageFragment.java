/*
 * Fetches a list of services on a background thread and shows them in a list, with a loading panel
 * until the result arrives. Each resume, while the session is logged in and the fragment is
 * neither hidden nor being removed, sets the title, shows the loading panel and starts a
 * ProductListRunnable that reports back through the handler. Message 1 carries a
 * ServiceListResponse, whose entries are copied into items along with one fixed extra entry before
 * refreshList swaps the panel for the list. Item clicks log an event, and keys containing
 * "news_menu" also open that page. loadViews must run from onActivityCreated before onResume,
 * because showLoading and loadSubscriptions use the views it looks up.
 */
package com.ixvinix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvinix.adapter.ServiceListAdapter;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.tracks.ServiceItem;
import com.ixvinix.manager.SessionManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.util.AppUtils;
import com.ixvinix.runnable.ProductListRunnable;
import com.solnonia.data.model.ServiceListResponse;
import com.solnonia.VOD_lib.domain.MemberInfo;

import java.util.ArrayList;
import java.util.List;

public class ServiceSummaryPageFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ServiceListAdapter adapter;
    private ListView listView;
    private LinearLayout loadingLayout;
    private TextView loadingText;
    private List<ServiceItem> items = new ArrayList();
    private String serviceId = null;
    private MemberInfo userInfo = null;
    private String title = "";
    private ProductListRunnable queryRunnable;
    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * fragment, so handleMessage runs there and can touch views while the runnable works on its
     * own thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ServiceListResponse response = (ServiceListResponse) msg.obj;
                    // A null response or a null item array both go to session error handling and
                    // leave items and the views as they were.
                    if (response == null) {
                        SessionManager.getInstance().handleError();
                        break;
                    } else if (response.getItems() == null) {
                        SessionManager.getInstance().handleError();
                        break;
                    } else {
                        // Clearing first keeps a later resume from stacking a second copy of the
                        // entries onto the first.
                        ServiceSummaryPageFragment.this.items.clear();
                        for (int index = 0; index < response.getItems().length; index++) {
                            ServiceItem item = new ServiceItem();
                            item.setKey(response.getItems()[index].getKey());
                            item.setTitle(response.getItems()[index].getTitle());
                            ServiceSummaryPageFragment.this.items.add(item);
                        }
                        // One fixed entry always follows the server entries, so three entries from
                        // the server become four rows. On this path items is never empty and
                        // refreshList takes the list branch.
                        ServiceItem item = new ServiceItem();
                        item.setKey("single_month");
                        item.setTitle("月租自由選");
                        ServiceSummaryPageFragment.this.items.add(item);
                        ServiceSummaryPageFragment.this.refreshList();
                        break;
                    }
                // Message 24 is passed to session error handling with no change to the list.
                case 24:
                    SessionManager.getInstance().handleError();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onResumeFragment() {
        AppUtils.logPage("ServiceSummaryPageFragment : onResumeFragment", this.argumentBundle);
    }

    @Override
    public void onFragmentHidden() {
    }

    @Override
    public void updateTitle() {
        // The resource title is used only when no title has been set yet, so a title taken from
        // the arguments in onResume is kept.
        if (TextUtils.isEmpty(this.title)) {
            this.title = getString(R.string.service_overview);
        }
        AppUtils.setActionBarTitle(this.context, this.title);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.argumentBundle == null) {
            this.argumentBundle = getArguments();
        }
        // The inflated view is kept across view recreations. Detaching it from its old parent
        // before returning it avoids the exception a view throws when added to a second parent.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.service_summary_page_fragment, container, false);
        }
        ViewGroup parent = (ViewGroup) this.rootView.getParent();
        if (parent != null) {
            parent.removeView(this.rootView);
        }
        return this.rootView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadViews();
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
    }

    private void loadViews() {
        if (getView() == null) {
            return;
        }
        this.loadingLayout = (LinearLayout) getView().findViewById(R.id.waittingLinearLayout);
        this.loadingText = (TextView) getView().findViewById(R.id.waittingtext);
        this.listView = (ListView) getView().findViewById(R.id.prevbuylistview);
        this.listView.setOnItemClickListener(this);
        // Setting the flag here makes the next onResume log the "SVC" event once and then clear
        // the flag.
        AppUtils.needsReport = 1;
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onDestroy() {
        DialogManager.getInstance().dismissAll();
        DialogManager.getInstance().dismissDialog();
        if (this.adapter != null) {
            this.adapter.release();
        }
        super.onDestroy();
    }

    public void onStart() {
        super.onStart();
        if (SessionManager.getInstance().isLoggedIn() && !isHidden() && !isRemoving()) {
        }
    }

    public void onStop() {
        super.onStop();
    }

    public void onResume() {
        super.onResume();
        if (SessionManager.getInstance().isLoggedIn() && !isHidden() && !isRemoving()) {
            AppUtils.logPage("ServiceSummaryPageFragment : onResume", this.argumentBundle);
            try {
                // Missing arguments or a missing title key throw here, and any exception falls
                // back to the resource title.
                this.title = AppUtils.formatTitle(getArguments().getString(AppUtils.KEY_TITLE));
            } catch (Exception e) {
                this.title = getString(R.string.service_overview);
            }
            AppUtils.setActionBarTitle(this.context, this.title);
            setPageTitle(this.title);
            if (AppUtils.needsReport == 1) {
                AppUtils.needsReport = 0;
                AppUtils.logEvent(this.context, "SVC", "");
            }
            showLoading();
            loadSubscriptions();
        }
    }

    public void onPause() {
        if (this.queryRunnable != null) {
            this.queryRunnable = null;
        }
        DialogManager.getInstance().dismissDialog();
        super.onPause();
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ServiceItem item = (ServiceItem) this.adapter.getItem(position);
        // The key is lowercased before matching, so "News_Menu" matches too. Other keys only log
        // an event labelled with the overview name and the item title.
        if (item.getKey().toLowerCase().contains("news_menu")) {
            AppUtils.logEvent(this.context, "1", "news_menu");
            openPage("news_menu");
        } else {
            AppUtils.logEvent(this.context, item.getKey(), "服務總覽" + "-" + item.getTitle());
        }
    }

    private void loadSubscriptions() {
        if (AppUtils.isNetworkAvailable(this.context)) {
            if (this.queryRunnable != null) {
                this.queryRunnable = null;
            }
            // The runnable asks for "show_subscrib" and posts its result to handler, which fills
            // items and calls refreshList.
            this.queryRunnable = new ProductListRunnable(this.context, this.handler, "show_subscrib");
            new Thread(this.queryRunnable).start();
        } else {
            // Without a network only a dialog is shown and no thread starts, so nothing in this
            // class hides the loading panel that onResume just showed.
            DialogManager.getInstance().showNetworkDialog(this.context, false);
        }
        // The adapter attached here starts empty and is set up before any result can arrive.
        this.adapter = ServiceListAdapter.create(this.context);
        this.listView.setAdapter(this.adapter);
    }

    private void showLoading() {
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.listView.setVisibility(View.GONE);
    }

    private void showList() {
        this.loadingLayout.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
    }

    /**
     * The empty state reuses the loading panel, replacing its text with the no-data message.
     */
    private void showEmpty() {
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.loadingText.setText(getString(R.string.vod_setup_no_data));
        this.listView.setVisibility(View.GONE);
    }

    private void refreshList() {
        AppUtils.dataStatus = "no";
        // An empty items list shows the no-data panel instead of the list.
        if (this.items.size() > 0) {
            showList();
            this.adapter = ServiceListAdapter.create(this.context);
            this.adapter.setItems(this.items);
            this.adapter.notifyDataSetChanged();
            return;
        }
        showEmpty();
    }

    private void openPage(String value) {
        ((TwmApplication) TwmApplication.getInstance()).startPage(value);
    }
}
