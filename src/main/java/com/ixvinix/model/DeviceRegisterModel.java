/*
 * Runs a device-registration flow against the account's device list and reports the result to a
 * DeviceRegisterDelegate. startFlow checks the network, builds a DevModel for this device, reads
 * the stored dmsId, then queries the account's devices on a worker thread. Each worker posts one
 * Message to a Handler made in the constructor, so results are handled on the constructing thread.
 * If the device limit is reached, a dialog lists the devices, and picking one comes back through
 * onChangeRegister as a "replace" registration; otherwise an "add" registration starts at once.
 * Workers and stop methods share the model's monitor, so once a stop method has run no later
 * result reaches a handler.
 */
package com.ixvinix.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvinix.adapter.DeviceRegisterAdapter;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.delegate.DeviceRegisterAdapterDelegate;
import com.ixvinix.delegate.DeviceRegisterDelegate;
import com.ixvinix.myVideo.R;
import com.ixvinix.runnable.InsertClientErrorLogRunnable;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.csg_lib.CsgGwDaoMgr;
import com.solnonia.csg_lib.domain.ActDevData;
import com.solnonia.csg_lib.domain.ActDevRegData;
import com.solnonia.csg_lib.domain.DevModel;

import java.io.IOException;

/**
 * mContext is cast to Activity in the handlers, threads and dialog code, so it must be an
 * Activity; the adapter delegate role lets the device list call onChangeRegister when a row is
 * picked.
 */
public class DeviceRegisterModel implements DeviceRegisterAdapterDelegate {
    /**
     * Stored in Message.arg1 by ChangeAccountDeviceThread so the failure path can choose which log
     * label to send.
     */
    private static final int ADD_DEVICE_ACTION = 1;
    private static final int REPLACE_DEVICE_ACTION = 2;
    private Context mContext = null;
    private QueryAccountDeviceThread mQueryAccountDeviceThread = null;
    /**
     * One field holds both the "add" and the "replace" worker, so starting either one marks the
     * other stopped.
     */
    private ChangeAccountDeviceThread mChangeAccountDeviceThread = null;
    private DeviceRegisterDelegate mDelegate = null;
    /**
     * Created only when the device-list dialog is shown; stays null on the direct "add" path.
     */
    private Dialog mDialog = null;
    /**
     * Set by initData during startFlow and read by ChangeAccountDeviceThread, so startFlow must
     * run before any registration starts.
     */
    private DevModel mDevModel;
    private String mDmsId;

    // Message codes: 5000 = success, 5001 = failure
    class QueryAccountDeviceHandler extends Handler {
        QueryAccountDeviceHandler() {
        }

        /**
         * The progress dialog is dismissed before any other check, so it closes on every path,
         * including the early return.
         */
        public void handleMessage(Message msg) {
            VodAlert.getInstance().dismissProgressDialog();
            // When the Activity is gone, the flow is torn down without touching any UI.
            if (DeviceRegisterModel.this.mContext == null || ((Activity) DeviceRegisterModel.this.mContext).isFinishing()) {
                DeviceRegisterModel.this.stopFlow();
                return;
            }
            String errorMessage;
            if (msg.what == 5000) {
                ActDevData actDevData = (ActDevData) msg.obj;
                // Only "Y" in any case means the limit is reached and a device must be replaced;
                // any other value, null included, registers this device as a new one.
                if ("Y".equalsIgnoreCase(actDevData.getDeviceLimitReached())) {
                    DeviceRegisterModel.this.updateDeviceListUI(actDevData);
                } else {
                    DeviceRegisterModel.this.startRegisterDevice();
                }
            } else {
                if (msg.obj != null && (msg.obj instanceof returnException)) {
                    errorMessage = ((returnException) msg.obj).getErrorCode();
                    // A toast appears only for a non-empty, all-digit code other than 434. For
                    // example "500" shows it, while "434", "" or "E12" close the flow silently.
                    if (!(TextUtils.isEmpty(errorMessage) || !TextUtils.isDigitsOnly(errorMessage) || Integer.valueOf(errorMessage).intValue() == 434)) {
                        VodUtility.showToast(DeviceRegisterModel.this.mContext, R.string.device_register_model_toast_2);
                    }
                }
                // Any failure ends the flow, whether or not a toast was shown.
                DeviceRegisterModel.this.stopFlow();
            }
            super.handleMessage(msg);
        }
    }

    class ChangeAccountDeviceHandler extends Handler {
        ChangeAccountDeviceHandler() {
        }

        /**
         * Runs on the constructing thread's Looper with the single result posted by
         * ChangeAccountDeviceThread.
         */
        public void handleMessage(Message msg) {
            VodAlert.getInstance().dismissProgressDialog();
            if (DeviceRegisterModel.this.mContext == null || ((Activity) DeviceRegisterModel.this.mContext).isFinishing()) {
                DeviceRegisterModel.this.stopFlow();
                return;
            }
            if (msg.what == 5000) {
                ActDevRegData actDevRegData = (ActDevRegData) msg.obj;
                // An empty registry id clears the stored one, and the flag below becomes false; a
                // non-empty id is stored, and the flag becomes true.
                if (TextUtils.isEmpty(actDevRegData.getRegistryId())) {
                    VodUtility.removePref(DeviceRegisterModel.this.mContext, "devRegistryId");
                } else {
                    VodUtility.setPrefString(DeviceRegisterModel.this.mContext, "devRegistryId", actDevRegData.getRegistryId());
                }
                VodUtility.setPrefBoolean(DeviceRegisterModel.this.mContext, "deviceRegisted", !TextUtils.isEmpty(actDevRegData.getRegistryId()));
                // The delegate is optional; without one, success only updates preferences.
                if (DeviceRegisterModel.this.mDelegate != null) {
                    DeviceRegisterModel.this.mDelegate.onRegisterationSuccess();
                }
            } else if (msg.obj != null && (msg.obj instanceof returnException)) {
                String errorCode = ((returnException) msg.obj).getErrorCode();
                String errorMessage = ((returnException) msg.obj).getMessage();
                if (!TextUtils.isEmpty(errorCode) && TextUtils.isDigitsOnly(errorCode)) {
                    Integer.valueOf(errorCode).intValue();
                }
                // Query-string style log text, e.g.
                // "errorCode=500&message=Busy&class=DeviceRegisterModel&fun=mChangeAccountDeviceHandler".
                String logStuff = "errorCode=" + errorCode + "&message=" + errorMessage + "&class=DeviceRegisterModel&fun=mChangeAccountDeviceHandler";
                // arg1 decides the log label: replace and add each use their own string resource,
                // and any other value sends no log but still shows the toast.
                if (msg.arg1 == DeviceRegisterModel.REPLACE_DEVICE_ACTION) {
                    // The error log is sent on its own thread, so the UI thread is not blocked.
                    new Thread(new InsertClientErrorLogRunnable(DeviceRegisterModel.this.mContext, null, DeviceRegisterModel.this.mContext.getString(R.string.device_register_model_text), logStuff)).start();
                } else if (msg.arg1 == DeviceRegisterModel.ADD_DEVICE_ACTION) {
                    new Thread(new InsertClientErrorLogRunnable(DeviceRegisterModel.this.mContext, null, DeviceRegisterModel.this.mContext.getString(R.string.device_register_model_text_2), logStuff)).start();
                }
                VodUtility.showToast(DeviceRegisterModel.this.mContext, errorMessage);
            }
            // Reached after both success and failure, so the device-list dialog is closed and
            // pending messages are removed in every case.
            DeviceRegisterModel.this.stopFlow();
            super.handleMessage(msg);
        }
    }

    class CancelRegisterClickListener implements View.OnClickListener {
        CancelRegisterClickListener() {
        }

        /**
         * Cancel notifies the delegate first and then closes the dialog if it is still showing.
         */
        public void onClick(View v) {
            if (DeviceRegisterModel.this.mDelegate != null) {
                DeviceRegisterModel.this.mDelegate.onCancelRegisteration();
            }
            if (DeviceRegisterModel.this.mDialog != null && DeviceRegisterModel.this.mDialog.isShowing()) {
                DeviceRegisterModel.this.mDialog.dismiss();
            }
        }
    }

    /**
     * Calls registerDevice once with the given action type and posts the outcome to the change
     * handler.
     */
    public class ChangeAccountDeviceThread extends Thread {
        private String actionType;
        private String replacedDeviceId;
        /**
         * Set under the model's monitor by stopChangeDevice and stopRegisterDevice, and read under
         * the same monitor before posting, so a stopped worker never posts.
         */
        boolean stop;

        public ChangeAccountDeviceThread(String actionType, String replacedDeviceId) {
            this.stop = false;
            this.actionType = actionType;
            this.replacedDeviceId = replacedDeviceId;
        }

        public void run() {
            super.run();
            // The default code 5001 means any path that does not reach the success assignment
            // reports failure.
            Message msg = new Message();
            msg.what = 5001;
            try {
                // These early returns leave run before the synchronized block, so no message is
                // posted at all.
                if (DeviceRegisterModel.this.mContext == null) {
                    return;
                }
                if (((Activity) DeviceRegisterModel.this.mContext).isFinishing()) {
                    return;
                }
                if ("add".equalsIgnoreCase(this.actionType)) {
                    msg.arg1 = DeviceRegisterModel.ADD_DEVICE_ACTION;
                } else if ("replace".equalsIgnoreCase(this.actionType)) {
                    msg.arg1 = DeviceRegisterModel.REPLACE_DEVICE_ACTION;
                }
                // Sends uid, token, device type, dmsId, device id, app name, the platform
                // "android", the action type and the replaced device id, which is empty for "add".
                ActDevRegData actDevRegData = CsgGwDaoMgr.getInstance().registerDevice(VodUtility.getUid(DeviceRegisterModel.this.mContext), VodUtility.getToken(DeviceRegisterModel.this.mContext), DeviceRegisterModel.this.mDevModel.getType(), DeviceRegisterModel.this.mDmsId, DeviceRegisterModel.this.mDevModel.getDeviceId(), VodUtility.APP_NAME, "android", this.actionType, this.replacedDeviceId);
                // A null result stays 5001 with a null obj, which the handler treats as a silent
                // failure.
                if (actDevRegData != null) {
                    msg.what = 5000;
                    msg.obj = actDevRegData;
                }
            } catch (returnException e) {
                e.printStackTrace();
                msg.obj = e;
            } catch (IOException e2) {
                e2.printStackTrace();
                msg.obj = e2;
            } catch (Exception e3) {
                e3.printStackTrace();
                msg.obj = e3;
            }
            // Holding the model's monitor here orders the stop check against the stop methods, so
            // a result is either posted before the stop or not posted at all.
            synchronized (DeviceRegisterModel.this) {
                if (!this.stop) {
                    DeviceRegisterModel.this.mChangeAccountDeviceHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Fetches the account's device list once and posts it to the query handler.
     */
    public class QueryAccountDeviceThread extends Thread {
        boolean stop;

        /**
         * Private, so workers are created only by startQueryAccountDevices.
         */
        private QueryAccountDeviceThread() {
            this.stop = false;
        }

        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = 5001;
            try {
                if (DeviceRegisterModel.this.mContext == null) {
                    return;
                }
                if (((Activity) DeviceRegisterModel.this.mContext).isFinishing()) {
                    return;
                }
                // The third argument is passed as null.
                ActDevData actDevData = CsgGwDaoMgr.getInstance().queryAccountDevice(VodUtility.getUid(DeviceRegisterModel.this.mContext), VodUtility.getToken(DeviceRegisterModel.this.mContext), null);
                if (actDevData != null) {
                    msg.what = 5000;
                    msg.obj = actDevData;
                }
            } catch (returnException e) {
                e.printStackTrace();
                msg.obj = e;
            } catch (IOException e2) {
                e2.printStackTrace();
                msg.obj = e2;
            } catch (Exception e3) {
                e3.printStackTrace();
                msg.obj = e3;
            }
            synchronized (DeviceRegisterModel.this) {
                if (!this.stop) {
                    DeviceRegisterModel.this.mQueryAccountDeviceHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Both handlers use the no-argument Handler constructor, so they bind to the Looper of the
     * thread running the constructor; the model should be built on the main thread.
     */
    private Handler mQueryAccountDeviceHandler;
    private Handler mChangeAccountDeviceHandler;

    public DeviceRegisterModel(Context context, DeviceRegisterDelegate delegate) {
        this.mQueryAccountDeviceHandler = new QueryAccountDeviceHandler();
        this.mChangeAccountDeviceHandler = new ChangeAccountDeviceHandler();
        this.mContext = context;
        this.mDelegate = delegate;
    }

    private void initData() {
        Log.d("SMPPlayVideoFlow", "initData");
        this.mDevModel = getDevModel();
        this.mDmsId = VodUtility.getPrefString(this.mContext, "dmsId");
    }

    /**
     * The device type is "Tablet" when the is_tablet_layout boolean resource is true and "Handset"
     * otherwise, and the model name comes from the "devName" preference.
     */
    private DevModel getDevModel() {
        DevModel devModel = new DevModel();
        devModel.setDeviceId(VodUtility.getDeviceId(this.mContext));
        String deviceType = "Handset";
        if (this.mContext.getResources().getBoolean(R.bool.is_tablet_layout)) {
            deviceType = "Tablet";
        }
        devModel.setType(deviceType);
        devModel.setVendor(VodUtility.getDeviceVendor());
        devModel.setModel(VodUtility.getPrefString(this.mContext, "devName"));
        return devModel;
    }

    /**
     * Without a network only a toast is shown; the delegate gets no callback and no state is set
     * up.
     */
    public void startFlow() {
        if (VodUtility.isNetworkAvailable(this.mContext)) {
            initData();
            startQueryAccountDevices();
            return;
        }
        VodUtility.showToast(this.mContext, this.mContext.getString(R.string.device_register_model_toast));
    }

    /**
     * Stops the query and registration workers, removes their queued messages and closes the
     * device-list dialog; an exception from dismiss is caught and printed so teardown still
     * completes.
     */
    public void stopFlow() {
        stopQueryAccountDevices();
        stopRegisterDevice();
        stopChangeDevice();
        try {
            if (this.mDialog != null && this.mDialog.isShowing()) {
                this.mDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any earlier query is stopped first so its late result cannot be handled after the new one;
     * the progress dialog is closed by the query handler.
     */
    private void startQueryAccountDevices() {
        Log.d("SMPPlayVideoFlow", "startQueryAccountDevices");
        stopQueryAccountDevices();
        this.mQueryAccountDeviceThread = new QueryAccountDeviceThread();
        this.mQueryAccountDeviceThread.start();
        VodAlert.getInstance().showProgressDialog(this.mContext);
    }

    /**
     * Removing queued messages also drops a result that was posted before the stop but not yet
     * handled.
     */
    public void stopQueryAccountDevices() {
        synchronized (this) {
            if (this.mQueryAccountDeviceThread != null) {
                this.mQueryAccountDeviceThread.stop = true;
            }
            this.mQueryAccountDeviceHandler.removeCallbacksAndMessages(null);
        }
        VodAlert.getInstance().dismissProgressDialog();
    }

    /**
     * A null device is ignored; otherwise the previous registration is stopped before the
     * "replace" worker starts with the chosen device's id.
     */
    private void startChangeDevice(DevModel devModel) {
        if (devModel != null) {
            stopChangeDevice();
            this.mChangeAccountDeviceThread = new ChangeAccountDeviceThread("replace", devModel.getDeviceId());
            this.mChangeAccountDeviceThread.start();
            VodAlert.getInstance().showProgressDialog(this.mContext);
        }
    }

    private void stopChangeDevice() {
        synchronized (this) {
            if (this.mChangeAccountDeviceThread != null) {
                this.mChangeAccountDeviceThread.stop = true;
            }
            this.mChangeAccountDeviceHandler.removeCallbacksAndMessages(null);
        }
        VodAlert.getInstance().dismissProgressDialog();
    }

    /**
     * A new registration uses "add" with an empty replaced device id.
     */
    private void startRegisterDevice() {
        stopRegisterDevice();
        this.mChangeAccountDeviceThread = new ChangeAccountDeviceThread("add", "");
        this.mChangeAccountDeviceThread.start();
        VodAlert.getInstance().showProgressDialog(this.mContext);
    }

    private void stopRegisterDevice() {
        synchronized (this) {
            if (this.mChangeAccountDeviceThread != null) {
                this.mChangeAccountDeviceThread.stop = true;
            }
            this.mChangeAccountDeviceHandler.removeCallbacksAndMessages(null);
        }
        VodAlert.getInstance().dismissProgressDialog();
    }

    private void updateDeviceListUI(ActDevData actDevData) {
        // The dialog is built only for a live Activity and a non-empty device list; otherwise
        // nothing is shown.
        if (this.mContext != null && !((Activity) this.mContext).isFinishing() && actDevData != null && actDevData.getDeviceModels() != null && actDevData.getDeviceModels().size() > 0) {
            Log.d("SMPPlayVideoFlow", "updateDeviceListUI");
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.device_register_model, null, false);
            ((TextView) view.findViewById(R.id.device_register_view_3)).setText(this.mContext.getString(R.string.device_register_model_text_3));
            ((ListView) view.findViewById(R.id.device_register_view_2)).setAdapter(new DeviceRegisterAdapter(this.mContext, actDevData.getDeviceModels(), this));
            TextView canBeReplacedMessageView = (TextView) view.findViewById(R.id.can_be_replaced_message_view);
            // The loop breaks at the first device whose canBeReplaced is "Y" and hides the
            // message. For example, with three devices where the second is "Y", it stops at i = 1,
            // so i < size and the message stays hidden.
            int size = actDevData.getDeviceModels().size();
            int i = 0;
            for (; i < size; i++) {
                if ("Y".equalsIgnoreCase(((DevModel) actDevData.getDeviceModels().get(i)).getCanBeReplaced())) {
                    canBeReplacedMessageView.setVisibility(View.GONE);
                    break;
                }
            }
            // No replaceable device found: show the message
            if (i >= size) {
                canBeReplacedMessageView.setVisibility(View.VISIBLE);
            }
            ((Button) view.findViewById(R.id.device_register_view)).setOnClickListener(new CancelRegisterClickListener());
            // Not cancelable, so Back does not close it; it closes through the cancel button or
            // when a replace registration finishes and calls stopFlow.
            this.mDialog = new Dialog(this.mContext, R.style.DeviceRegisterDialogTheme);
            this.mDialog.setCancelable(false);
            this.mDialog.setContentView(view);
            this.mDialog.show();
        }
    }

    /**
     * Adapter callback for the device the user chose to replace.
     */
    public void onChangeRegister(DevModel devModel) {
        startChangeDevice(devModel);
    }
}
