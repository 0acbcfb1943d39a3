/*
 * Shows the user's registered devices, the current device and a register button, with background
 * runnables reporting back through one Handler on the main thread. loadDevices builds the current
 * device from stored preferences and then starts a list fetch. The handler fills or updates the
 * adapter and decides whether the button is visible. Registration and device change run on their
 * own threads and reload the list on success; failures are logged on another thread and shown as a
 * toast. Every stop helper clears all pending handler messages, and onPause and onDestroy stop all
 * work so that late results are dropped.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.adapter.DeviceListAdapter;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.listener.DeviceSelectListener;
import com.ixvinix.manager.SessionManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.util.AppUtils;
import com.ixvinix.runnable.AccountDeviceChangeRunnable;
import com.ixvinix.runnable.AccountDeviceRegistryRunnable;
import com.ixvinix.runnable.AccountDeviceRunnable;
import com.ixvinix.runnable.InsertClientErrorLogRunnable;
import com.solnonia.andromedo.core.model.DeviceRegistryResponse;
import com.solnonia.andromedo.core.model.DeviceListResponse;
import com.solnonia.andromedo.core.model.Device;

public class DeviceListPageFragment extends BaseFragment implements DeviceSelectListener {

    private AccountDeviceRunnable deviceRunnable = null;
    private AccountDeviceRegistryRunnable registryRunnable = null;
    private AccountDeviceChangeRunnable changeRunnable = null;

    private TextView currentDeviceTextView = null;
    private Button registerButton = null;
    private ListView deviceListView = null;
    private DeviceListAdapter deviceAdapter = null;
    private TextView noDeviceTextView = null;
    private String title = "";

    private String dmsId;
    private String fcmToken;
    private Device currentDevice;

    /**
     * Dispatches on msg.what and acts only when arg1 is 7, reading the response from msg.obj.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                //刷新裝置列表
                case 31:
                    if (msg.arg1 == 7) {
                        DialogManager.getInstance().dismissProgress();

                        DeviceListResponse resp = (DeviceListResponse) msg.obj;
                        // Error code 434 is handled the same as success; any other code, or a null
                        // response, leads to the system error toast.
                        if (resp != null && (resp.getErrorCode() == 0 || resp.getErrorCode() == 434)) {

                            boolean unregisterable = false;
                            // unregisterable becomes true when the stored name of the current
                            // device matches any listed name, ignoring case, so stored Phone
                            // matches listed phone. With a null or empty name it stays false.
                            if (currentDevice != null && !TextUtils.isEmpty(currentDevice.getName()) && resp.getDevices() != null) {
                                for (Device d : resp.getDevices()) {
                                    if (currentDevice.getName().equalsIgnoreCase(d.getName())) {
                                        unregisterable = true;
                                        break;
                                    }
                                }
                            }

                            //伺服器回傳 true 時隱藏註冊鈕，否則只有目前裝置不在清單中才顯示
                            boolean showRegister = false;
                            // showRegister mirrors the button's visibility and is passed to the
                            // adapter so the rows can reflect the same state.
                            if("true".equalsIgnoreCase(resp.getRegisterLocked())) {
                                showRegister = false;
                                registerButton.setVisibility(View.GONE);
                            }
                            else {
                                if(!unregisterable) {
                                    showRegister = true;
                                    registerButton.setVisibility(View.VISIBLE);
                                }
                                else {
                                    registerButton.setVisibility(View.GONE);
                                }
                            }

                            if (resp.getDevices() != null && resp.getDevices().size() > 0) {

                                // An attached adapter has its data replaced in place instead of
                                // being rebuilt; the list is hidden during the update and shown
                                // again below.
                                if(deviceAdapter != null && deviceListView.getAdapter() != null) {
                                    deviceListView.setVisibility(View.GONE);
                                    deviceAdapter.updateDevices(resp.getDevices(), currentDevice, showRegister, unregisterable);
                                }
                                else {
                                    deviceAdapter = new DeviceListAdapter(context, resp.getDevices(), currentDevice, showRegister, unregisterable, DeviceListPageFragment.this);
                                    deviceListView.setAdapter(deviceAdapter);
                                }
                                deviceListView.setVisibility(View.VISIBLE);
                                noDeviceTextView.setVisibility(View.GONE);
                            } else {
                                deviceListView.setVisibility(View.GONE);
                                noDeviceTextView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The toast is skipped when the context is null or its activity is
                            // finishing; context is cast to Activity, so it must be one.
                            if (context != null && !((Activity) context).isFinishing())
                                Toast.makeText(context, R.string.system_error_msg, Toast.LENGTH_LONG).show();
                        }
                    }

                    break;

                // Registration (32) and device change (34) results both arrive as a
                // DeviceRegistryResponse and share this handling.
                case 32:
                case 34:
                    if (msg.arg1 == 7) {
                        DialogManager.getInstance().dismissProgress();
                        DeviceRegistryResponse resp = (DeviceRegistryResponse) msg.obj;
                        if (resp != null && resp.getErrorCode() == 0) {

                            // A non-empty registry ID is stored and the registered flag is set to
                            // true. An empty or null ID removes the stored value and sets the flag
                            // to false. The list is then reloaded either way.
                            if(!TextUtils.isEmpty(resp.getRegistryId())) {
                                AppUtils.putString(context, "devRegistryId", resp.getRegistryId());
                            } else {
                                AppUtils.remove(context, "devRegistryId");
                            }
                            AppUtils.putBoolean(context, "deviceRegisted", !TextUtils.isEmpty(resp.getRegistryId()));
                            loadDevices();
                        }
                        else {
                            if(resp != null && resp.getErrorCode() != 438) {
                                resp.getErrorCode();
                            }

                            // Builds a query-style string for the log: code 12 with message Denied
                            // gives errorCode=12&message=Denied. A null response leaves the string
                            // empty.
                            String error = "";
                            if(resp != null) {
                                error = "errorCode="+resp.getErrorCode();
                                if(resp.getError() != null) {
                                    error += "&message="+resp.getError().getMessage();
                                }
                            }

                            // The failure is logged on a separate thread with a label chosen by
                            // message type, which keeps that work off the main thread.
                            if(msg.what == 34) {
                                new Thread(new InsertClientErrorLogRunnable(context, null, context.getString(R.string.lantalia_change_device_fail), error)).start();
                            }
                            else if(msg.what == 32) {
                                new Thread(new InsertClientErrorLogRunnable(context, null, context.getString(R.string.lantalia_registry_device_fail), error)).start();
                            }

                            // The server's message is shown only when an error object exists and
                            // the activity is not finishing.
                            if(resp!= null && resp.getError() != null && context != null && !((Activity) context).isFinishing()) {
                                Toast.makeText(context, resp.getError().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onResumeFragment() {
        AppUtils.logPage("DeviceListPageFragment : onResumeFragment", argumentBundle);
    }

    @Override
    public void updateTitle() {
        // Falls back to the default page title when none has been set yet, for example before
        // onResume has parsed one.
        if (TextUtils.isEmpty(title))
            title = getString(R.string.mydevice);
        AppUtils.setActionBarTitle(context, title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // The arguments and the inflated root view are cached across view recreation. A reused
        // view is first detached from its old parent, because a view can be attached to only one
        // parent.
        if (argumentBundle == null)
            argumentBundle = getArguments();

        if (rootView == null)
            rootView = inflater.inflate(R.layout.device_list_page_fragment, container, false);

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here, once the view exists. loadDevices writes to the current device
        // text view, so it must not run before this.
        initViews();
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
    }

    private void initViews() {
        if (getView() == null) {
            return;
        }

        currentDeviceTextView = (TextView) getView().findViewById(R.id.CurrentDevTextView);
        registerButton = (Button) getView().findViewById(R.id.RegisterButton);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerDevice();
            }
        });

        deviceListView = (ListView) getView().findViewById(R.id.DeviceListView);
        noDeviceTextView = (TextView) getView().findViewById(R.id.NoAnyRegisteredDevicesTextView);

        // This flag lets the next onResume log the page event once and then reset it to 0.
        AppUtils.menuClickFlag = 1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Teardown order: dismiss and release the progress dialog, cancel all runnables, then drop
        // pending messages and the button listener.
        DialogManager.getInstance().dismissProgress();
        DialogManager.getInstance().release();

        stopAll();
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!SessionManager.getInstance().isLoggedIn() || isHidden() || isRemoving()) {
            return;
        }
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing loads when no user is logged in or when the fragment is hidden or being removed.
        if (!SessionManager.getInstance().isLoggedIn() || isHidden() || isRemoving()) {
            return;
        }
        AppUtils.logPage("DeviceListPageFragment : onResume", argumentBundle);

        // A missing arguments bundle or any parse failure throws and falls back to the default
        // title.
        try {
            title = AppUtils.parseTitle(getArguments().getString(AppUtils.KEY_TITLE));
        } catch (Exception e) {
            title = getString(R.string.mydevice);
        }

        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.mydevice);
        }
        AppUtils.setActionBarTitle(context, title);

        setPageTitle(title);

        if (AppUtils.menuClickFlag == 1) {
            AppUtils.menuClickFlag = 0;
            AppUtils.logEvent(context, "MCDV", "");
        }

        // Each resume fetches the list again, because onPause cancels any request still running.
        loadDevices();
    }

    @Override
    public void onPause() {
        stopAll();
        super.onPause();
    }

    /**
     * The current device, Fcm_token and dmsId are rebuilt before the fetch starts because the
     * fetch runnable is built from them.
     */
    public void loadDevices()
    {
        //載入進度圈
        DialogManager.getInstance().showProgress(context);

        //顯示目前裝置
        buildCurrentDevice();

        //向後台取得裝置清單
        fetchDevices();
    }

    /**
     * Each stop helper also clears every pending handler message, so results that were already
     * posted are dropped.
     */
    public void stopAll() {
        stopDeviceRunnable();
        stopRegistryRunnable();
        stopChangeRunnable();
        DialogManager.getInstance().dismissProgress();
    }

    public void releaseResources() {
        handler.removeCallbacksAndMessages(null);
        if(registerButton != null) {
            registerButton.setOnClickListener(null);
        }
        DialogManager.getInstance().dismissProgress();
    }

    private void buildCurrentDevice() {

        currentDevice = initDeviceInfo();
        fcmToken = AppUtils.getString(context, "Fcm_token");
        dmsId = AppUtils.getString(context, "dmsId");
    }

    /**
     * Combines platform ID, type and model with the name stored in preferences, and shows model
     * then name; model X1 with name Home displays as X1 Home.
     */
    private Device initDeviceInfo()
    {
        Device dev = new Device();
        dev.setId(AppUtils.getDeviceId(context));
        dev.setType(AppUtils.getDeviceType(context));
        dev.setModel(AppUtils.getDeviceModel());
        dev.setName(AppUtils.getString(context, "devName"));

        currentDeviceTextView.setText(dev.getModel() + " " + dev.getName());

        return dev;
    }

    /**
     * The stop call dismisses the progress dialog, so the dialog is shown again after it. The
     * registration runs on its own thread and reports back through the handler.
     */
    private void registerDevice() {
        stopRegistryRunnable();
        DialogManager.getInstance().showProgress(context);

        registryRunnable = new AccountDeviceRegistryRunnable(handler, context, fcmToken, dmsId, currentDevice, true);
        new Thread(registryRunnable).start();
    }

    private void stopRegistryRunnable()
    {
        if(registryRunnable != null) {
            registryRunnable.stop();
        }
        DialogManager.getInstance().dismissProgress();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * A null target is ignored. Unlike registration, this path shows no progress dialog.
     */
    private void changeDevice(Device changeDevice) {
        if(changeDevice == null) {
            return;
        }

        //變更裝置
        stopChangeRunnable();

        changeRunnable = new AccountDeviceChangeRunnable(handler, context, fcmToken, dmsId, currentDevice, changeDevice);
        new Thread(changeRunnable).start();
    }

    private void stopChangeRunnable() {
        if(changeRunnable != null) {
            changeRunnable.stop();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Any earlier fetch is stopped and its pending messages are cleared before the new runnable
     * starts.
     */
    private void fetchDevices() {
        stopDeviceRunnable();
        deviceRunnable = new AccountDeviceRunnable(handler, context, fcmToken, dmsId, currentDevice);
        new Thread(deviceRunnable).start();
    }

    public void stopDeviceRunnable() {
        if (deviceRunnable != null) {
            deviceRunnable.stop();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onChangeDevice(Device changeDevice) {
        changeDevice(changeDevice);
    }

    /**
     * Left empty, so refresh requests from the listener have no effect.
     */
    @Override
    public void onRefresh() {
    }
}
