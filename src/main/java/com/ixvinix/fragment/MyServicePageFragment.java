/*
 * Shows the logged-in user's subscribed services in a list, with a subscribe button whose target
 * depends on the app's subscription settings. On start, loadSubscriptions shows the loading layout
 * and runs a ServiceListTask on a new thread. The task reports back through handler, which hides
 * loading or, when items arrive, passes them through showServiceList to applyServiceList, which
 * binds them and sets the item click rules. initViews must run before any load, because
 * loadingLayout, listView and subscribeButton are only assigned there; it also arms
 * VodUtility.pageEnterFlag so the next onResume sends one page event.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import adapters.ServiceAdapter;

import account.AccountManager;

import session.SessionManager;

import com.ixvinix.alert.PriceListAlert2;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.runnable.ServiceListTask;
import com.ixvinix.utility.SubAccountUtility;
import com.ixvinix.utility.VodUtility;

import purchase.PurchaseFlow;

import model.ServiceItem;
import model.ServiceResponse;

import subscription.ExtraSubscription;

import device.DeviceInfoProvider;

@Deprecated
public class MyServicePageFragment extends BaseFragment {
    public ServiceListTask serviceTask;
    public String title = "";
    public PriceListAlert2 priceListAlert = null;
    public Button subscribeButton = null;
    public LinearLayout loadingLayout;
    public ListView listView;
    public ServiceAdapter adapter;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * handleMessage runs there and not on the task's worker thread.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Code 1 carries a ServiceResponse in obj. A null response, a null item list, or code
            // 24 only hides the loading layout, and any other code is ignored. When items are
            // present, an open price alert is dismissed, and showServiceList then hides the
            // loading layout itself.
            int i = msg.what;
            if (i == 1) {
                ServiceResponse response = (ServiceResponse) msg.obj;
                if (response != null) {
                    if (response.getItems() != null) {
                        if (priceListAlert != null) {
                            priceListAlert.dismissAlert();
                        }
                        showServiceList(response.getItems());
                        return;
                    }
                    loadingLayout.setVisibility(View.GONE);
                    return;
                }
                loadingLayout.setVisibility(View.GONE);
            } else if (i == 24) {
                loadingLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onAttachViews() {
    }

    @Override
    public void onLoadData() {
    }

    @Override
    public void onReleaseData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // arguments and rootView are cached on the fragment, so a recreated view reuses the same
        // inflated tree. It must be detached from its old parent first, because the container
        // refuses a view that already has a parent.
        if (this.arguments == null) {
            this.arguments = getArguments();
        }
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.view_my_service_list_pad, container, false);
        }
        ViewGroup parent = (ViewGroup) this.rootView.getParent();
        if (parent != null) {
            parent.removeView(this.rootView);
        }
        return this.rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews needs getView(), which is only non-null once onCreateView has returned
        // rootView.
        initViews();
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
    }

    @Override
    public void onDestroy() {
        // Stops and releases the shared SessionManager singleton before the alert is dismissed and
        // the fragment is destroyed.
        SessionManager.getInstance().stop();
        SessionManager.getInstance().release();
        PriceListAlert2 priceListAlert2 = this.priceListAlert;
        if (priceListAlert2 != null) {
            priceListAlert2.dismissAlert();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any price alert is dismissed when the view goes. onDestroy repeats this, and the null
        // check covers the case where no alert was ever opened.
        PriceListAlert2 priceListAlert2 = this.priceListAlert;
        if (priceListAlert2 != null) {
            priceListAlert2.dismissAlert();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is only refreshed for a logged-in user while the fragment is shown and not
        // being removed.
        if (AccountManager.getInstance().isLoggedIn() && !isHidden() && !isRemoving()) {
            // The page event is only reported on the first resume after the views were set up
            if (VodUtility.pageEnterFlag == 1) {
                VodUtility.pageEnterFlag = 0;
                VodUtility.sendPageEvent(this.context, "MCSV", "");
            }
            try {
                // If the arguments are null, getString throws and the catch falls back to the
                // my_service_btn string. An empty normalized title falls back to the same string
                // below.
                this.title = VodUtility.normalizeText(getArguments().getString(VodUtility.KEY_TITLE));
            } catch (Exception e) {
                this.title = getString(R.string.my_service_btn);
            }
            if (TextUtils.isEmpty(this.title)) {
                this.title = getString(R.string.my_service_btn);
            }
            setPageTitle(this.title);
            VodUtility.showTitle(this.context, this.title);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Same guard as onResume. Because this runs on every start, returning to the page reloads
        // the list.
        if (AccountManager.getInstance().isLoggedIn() && !isHidden() && !isRemoving()) {
            loadSubscriptions();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onUpdateTitle() {
        if (TextUtils.isEmpty(this.title)) {
            this.title = getString(R.string.my_service_btn);
        }
        VodUtility.showTitle(this.context, this.title);
    }

    public final void initViews() {
        if (getView() != null) {
            this.loadingLayout = (LinearLayout) getView().findViewById(R.id.vod_loading_image_ll);
            this.listView = (ListView) getView().findViewById(R.id.vod_post_dialog_lv);
            ServiceAdapter serviceAdapter = new ServiceAdapter(this.context);
            this.adapter = serviceAdapter;
            this.listView.setAdapter(serviceAdapter);
            // The footer is added as not selectable, so it never reaches the item click listener.
            this.listView.addFooterView(LayoutInflater.from(this.context).inflate(R.layout.view_recommend_item1, null), null, false);
            Button button = (Button) getView().findViewById(R.id.vod_myvideo_login_btn);
            this.subscribeButton = button;
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // If the main subscription is missing or disabled, the extra subscription is
                    // used, but only when it is enabled. Device type "2" opens a PriceListAlert2
                    // tagged "SVC". Other device types start a purchase after
                    // VodUtility.runAfterCheck. An enabled main subscription opens its URL only
                    // when that URL is non-empty.
                    if (TwmApplication.propertiesData.mainSubscription == null || !TwmApplication.propertiesData.mainSubscription.isEnabled()) {
                        ExtraSubscription extraSubscription = TwmApplication.propertiesData.extraSubscription;
                        if (extraSubscription != null && extraSubscription.isEnabled()) {
                            if ("2".equalsIgnoreCase(DeviceInfoProvider.getInstance().getDeviceType())) {
                                MyServicePageFragment myServicePageFragment = MyServicePageFragment.this;
                                myServicePageFragment.priceListAlert = new PriceListAlert2(myServicePageFragment.context, myServicePageFragment.rootView, null, "SVC", null, null);
                                MyServicePageFragment.this.priceListAlert.showAlert(null, null, null, "");
                                return;
                            }
                            VodUtility.runAfterCheck(MyServicePageFragment.this.context, () -> {
                                startPurchase();
                            });
                        }
                    } else if (!TextUtils.isEmpty(TwmApplication.propertiesData.mainSubscription.getUrl())) {
                        VodUtility.openUrl(MyServicePageFragment.this.context, TwmApplication.propertiesData.mainSubscription.getUrl());
                    }
                }

                private void startPurchase() {
                    // The check callback may run later, so a null context aborts the purchase. The
                    // context is cast to Twm, so the host activity must be a Twm.
                    if (MyServicePageFragment.this.context == null) return;
                    new PurchaseFlow().start(MyServicePageFragment.this.context, new Twm.PurchaseCallback((Twm) MyServicePageFragment.this.context, false));
                }
            });
            // Set only when the views exist. onResume clears it after sending the "MCSV" page
            // event once.
            VodUtility.pageEnterFlag = 1;
        }
    }

    public final void bindServices(ServiceItem[] list) {
        // The adapter is created here if initViews has not made one. listView must already be
        // assigned.
        if (this.adapter == null) {
            ServiceAdapter serviceAdapter = new ServiceAdapter(this.context);
            this.adapter = serviceAdapter;
            this.listView.setAdapter(serviceAdapter);
        }
        this.adapter.setItems(list);
    }

    public void loadSubscriptions() {
        // Clearing the reference does not stop a thread that is already running. Its result still
        // arrives through the same handler.
        if (this.serviceTask != null) {
            this.serviceTask = null;
        }
        this.loadingLayout.setVisibility(View.VISIBLE);
        // The task gets the context, the handler for the reply, the user key from VodUtility and
        // fixed request arguments.
        this.serviceTask = new ServiceListTask(this.context, this.handler, "list_subscrib", VodUtility.getUserKey(this.context), "", "", "1");
        new Thread(this.serviceTask).start();
        updateSubscribeButton();
    }

    public void updateSubscribeButton() {
        // The context is cast to Activity, so it must be one. Account type "1" always hides the
        // button. Otherwise an enabled main subscription shows the main label, else an enabled
        // extra subscription shows the extra label, else the button is hidden. For example, main
        // disabled and extra enabled shows extra's label.
        if (this.context != null && !((Activity) this.context).isFinishing()) {
            if ("1".equalsIgnoreCase(SubAccountUtility.INSTANCE.getCurrentAccount().getType())) {
                this.subscribeButton.setVisibility(View.GONE);
            } else if (TwmApplication.propertiesData == null || TwmApplication.propertiesData.mainSubscription == null || !TwmApplication.propertiesData.mainSubscription.isEnabled()) {
                if (TwmApplication.propertiesData == null || TwmApplication.propertiesData.extraSubscription == null || !TwmApplication.propertiesData.extraSubscription.isEnabled()) {
                    this.subscribeButton.setVisibility(View.GONE);
                    return;
                }
                this.subscribeButton.setVisibility(View.VISIBLE);
                this.subscribeButton.setText(TwmApplication.propertiesData.extraSubscription.getLabel());
            } else {
                this.subscribeButton.setVisibility(View.VISIBLE);
                this.subscribeButton.setText(TwmApplication.propertiesData.mainSubscription.getLabel());
            }
        }
    }

    public final void applyServiceList(final ServiceItem[] items) {
        // A null or empty array changes nothing, so items already bound and the earlier listener
        // stay in place.
        if (items != null && items.length > 0) {
            bindServices(items);
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes items directly, since no header is added and the footer is
                    // not clickable. For type "2", a count that fails to parse stays 0, so nothing
                    // happens. Example: count "3" with two links switches account, while one link
                    // with a non-empty URL opens that URL.
                    if (items[position].getType().equals("2")) {
                        int count = 0;
                        try {
                            count = Integer.parseInt(items[position].getCount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (count > 0 && items[position].getDetail().getLinks() != null) {
                            if (items[position].getDetail().getLinks().length > 1) {
                                AccountManager.getInstance().switchAccount();
                            } else if (items[position].getDetail().getLinks().length == 1 && !TextUtils.isEmpty(items[position].getUrl())) {
                                VodUtility.openUrl(MyServicePageFragment.this.context, items[position].getUrl());
                            }
                        }
                    } else if (!TextUtils.isEmpty(items[position].getUrl())) {
                        // Other types open their URL when one is set, and otherwise open the
                        // service by id and name with the "StoreService" source.
                        VodUtility.openUrl(MyServicePageFragment.this.context, items[position].getUrl());
                    } else {
                        VodUtility.openService(items[position].getId(), items[position].getName(), "StoreService", null);
                    }
                }
            });
        }
    }

    public final void showServiceList(ServiceItem[] items) {
        // The loading layout is hidden even when items is empty and nothing gets bound.
        this.loadingLayout.setVisibility(View.GONE);
        applyServiceList(items);
    }
}
