/*
 * Builds and shows the app's alerts and progress spinner through one shared singleton. It tracks
 * at most one AlertDialog in alertDialog and one ProgressDialog in progressDialog. Most show
 * methods first call isAlertShowing: some then return, so the alert already up stays, and others
 * dismiss it, so the new one replaces it. Then they build with AlertDialog.Builder, store the
 * result and call showDialogIfNotShowing, which skips null or finishing activities.
 * Network-warning methods check connectivity and the mobile-data preference before starting
 * playback. Button listeners lead to shared handlers that log out, finish the activity, open
 * settings, or run the root/IP check from CheckRootAndTwpIpModel before opening the login page.
 */
package com.ixvinix.alert;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.TWMoivePromotion.twmvoddb.R;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ixvinix.activity.LoginPageActivity;
import com.ixvinix.activity.PurchaseBillingActivity;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.callback.MobileNetworkMsgCallBack;
import com.ixvinix.delegate.CheckRootAndTwpIpDelegate;
import com.ixvinix.fragment.CorePlayBackDialogFragment;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.CastConnectionManager;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.model.CheckRootAndTwpIpModel;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.player.DownLoadApi2;
import com.ixvinix.utility.PlayerUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.Others_lib.orderCenterDaoImpl;
import com.solnonia.VOD_lib.domain.NewVideoDataV4;
import com.solnonia.VOD_lib.domain.UiWording;
import com.solnonia.VOD_lib.domain.seriesList;
import com.solnonia.VOD_lib.domain.videoSource;
import com.solnonia.andromedo.core.constant.CoreConstant;
import com.solnonia.andromedo.core.model.ServiceModel;
import com.solnonia.andromedo.core.model.Voucher;
import com.solnonia.csg_lib.CsgGwDaoMgr;
import com.solnonia.csg_lib.domain.AnnounceDatas;

/**
 * Many methods cast the Context argument to Activity, FragmentActivity or AppCompatActivity, so
 * callers must pass an Activity context and not the application context.
 */
public class VodAlert {
    /**
     * The one tracked alert. isAlertShowing, dismissAlertDialog and showDialogIfNotShowing all
     * read this field, and each show method overwrites it. Once a new dialog is stored, the
     * reference to the previous one is gone, and only the new one can be dismissed through this
     * class.
     */
    public AlertDialog alertDialog = null;
    /**
     * Set only by showProgressDialog and reset to null by dismissProgressDialog. Several message
     * and error dialogs dismiss it first, so the spinner is not left running under the message.
     */
    public ProgressDialog progressDialog;
    /**
     * Holds the shared object that getInstance hands out. release() sets it back to null.
     */
    public static VodAlert instance;

    /**
     * Creates the object lazily on first use. After release() clears the field, the next call
     * returns a fresh object with empty fields, so dialogs still held by the old object are no
     * longer tracked here.
     */
    public static VodAlert getInstance() {
        if (instance == null)
            instance = new VodAlert();
        return instance;
    }

    /**
     * Does nothing while another tracked alert is showing, so the message is dropped rather than
     * queued. The progress spinner is dismissed first. Cancel has a null listener and only closes
     * the dialog; OK runs the caller's listener.
     */
    public void showMessageDialog(final Context context, String msg, DialogInterface.OnClickListener listener) {
        if (!isAlertShowing()) {
            dismissProgressDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(msg);
            builder.setNegativeButton(R.string.common_btn_cancel, null);
            builder.setPositiveButton(R.string.common_ok, listener);
            alertDialog = builder.create();
            // The dialog is stored before it is shown. If the activity is finishing, it stays
            // stored but unshown, and isAlertShowing keeps returning false for it.
            showDialogIfNotShowing(context);
        }
    }

    /**
     * After contentId was bought: the payment succeeded, and "play now" runs the listener.
     */
    public void showPlayConfirmAlert(final Context context, String contentId, DialogInterface.OnClickListener listener) {
        // The message is the fixed payment-success string, whichever content was bought. Only the
        // play-now button runs the listener; cancel just closes.
        if (!isAlertShowing()) {
            dismissProgressDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.w_y_payment_successful_string);
            builder.setNegativeButton(R.string.common_btn_cancel, null);
            builder.setPositiveButton(R.string.play_now, listener);
            alertDialog = builder.create();
            showDialogIfNotShowing(context);
        }
    }

    /**
     * 網路警告Alert
     * 使用行動網路而非WiFi時顯示警告。
     *
     * @param context
     * @param vod
     * @param vs
     * @param isLowBandwidth True:按取消後結束Activity
     */
    public void showNetworkWarningBeforePlay(final Context context, final NewVideoDataV4 vod, final videoSource vs, boolean isLowBandwidth) {
        // Returns without a dialog or playback when context or vod is null.
        if (context == null || vod == null)
            return;

        // With no connection, the network error dialog (settings and cancel buttons) is shown and
        // nothing plays.
        if (!VodUtility.isNetworkAvailable(context)) {
            //斷線
            VodAlert.getInstance().showNetworkErrorDialog(context, false);
            return;
        }
        // The warning appears only when the network type is not "WIFI" (case-insensitive) and the
        // stored preference still asks for the alert. For example, a type of "MOBILE" with the
        // preference on shows the dialog, while "wifi" skips straight to playback in the else
        // branch.
        if (!"WIFI".equalsIgnoreCase(VodUtility.getNetworkType(context))
                && VodUtility.isShowMobileNetworkAlert(context)) {//使用行動網路
            //顯示行動網路警告
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.dialog_common_alert_message_checkbox, null, false);
            final CheckBox checkbox = layout.findViewById(R.id.alert_message_dialog_cb_ok);
            // The box starts ticked, and every write stores the negation of the box. With the
            // default ticked state, pressing either button therefore writes false.
            checkbox.setChecked(true);
            // Writing on each toggle and again in the button handlers keeps the stored flag equal
            // to the box state at the moment a button is pressed, however often it was toggled.
            checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> VodUtility.setMobileNetworkAlertFlag(context, !isChecked));
            AlertDialog.Builder adb = new AlertDialog.Builder(context);
            adb.setTitle(R.string.alert_message_title_cellular_data);
            adb.setMessage(R.string.alert_message_text_cellular_data);
            adb.setView(layout);
            // Not cancelable, so back or an outside touch cannot close it. A button press, which
            // also records the flag, is the only way out.
            adb.setCancelable(false);
            adb.setPositiveButton(R.string.alert_message_button_play, (dialog, which) -> {
                // 記錄aler_msg_checkbox狀態，是否要再顯示
                VodUtility.setMobileNetworkAlertFlag(context, !checkbox.isChecked());
                // Playback starts only after the flag is saved, with the same vod and source that
                // were passed in.
                PlayerUtility.playPreview(context, vod, vs);
            });
            // When isLowBandwidth is false, cancel only records the flag and leaves the screen
            // open. When it is true, cancel also finishes the hosting activity, which requires
            // context to be an Activity.
            if (!isLowBandwidth) {
                adb.setNegativeButton(R.string.alert_message_button_cancel, (dialog, which) ->
                        VodUtility.setMobileNetworkAlertFlag(context, !checkbox.isChecked()));
            } else {
                adb.setNegativeButton(R.string.alert_message_button_cancel, (dialog, which) -> {
                    VodUtility.setMobileNetworkAlertFlag(context, !checkbox.isChecked());
                    ((Activity) context).finish();
                }).create();
            }
            alertDialog = adb.create();
            showDialogIfNotShowing(context);
        } else {
            // No warning is needed here (Wi-Fi, or the preference is off), so the preview starts
            // right away.
            PlayerUtility.playPreview(context, vod, vs);
        }
    }

    /**
     * 網路同步警告Alert
     * 使用行動網路而非WiFi時顯示警告。
     *
     * @param context
     * @param listener
     */
    public void checkNetworkThen(final Context context, MobileNetworkMsgCallBack listener) {
        // Fixes isLowBandwidth at false, so cancelling the warning never finishes the activity.
        checkNetworkWithCallback(context, listener, false);
    }

    /**
     * 網路同步警告Alert
     * 使用行動網路而非WiFi時顯示警告。
     *
     * @param context
     * @param listener
     * @param isLowBandwidth True:按取消後結束Activity
     */
    public void checkNetworkWithCallback(final Context context, MobileNetworkMsgCallBack listener, boolean isLowBandwidth) {
        // A null context returns without calling the listener, so the caller gets no callback at
        // all.
        if (context == null)
            return;

        // When offline, the error dialog is shown and the listener is never called.
        if (!VodUtility.isNetworkAvailable(context)) {
            //斷線
            VodAlert.getInstance().showNetworkErrorDialog(context, false);
            return;
        }
        if (!"WIFI".equalsIgnoreCase(VodUtility.getNetworkType(context))
                && VodUtility.isShowMobileNetworkAlert(context)) {//使用行動網路
            //顯示行動網路警告
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.dialog_common_alert_message_checkbox, null, false);
            final CheckBox checkbox = layout.findViewById(R.id.alert_message_dialog_cb_ok);
            checkbox.setChecked(true);
            checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> VodUtility.setMobileNetworkAlertFlag(context, !isChecked));
            AlertDialog.Builder adb = new AlertDialog.Builder(context);
            adb.setTitle(R.string.alert_message_title_cellular_data);
            adb.setMessage(R.string.alert_message_text_cellular_data);
            adb.setView(layout);
            adb.setCancelable(false);
            adb.setPositiveButton(R.string.alert_message_button_play, (dialog, which) -> {
                // 記錄aler_msg_checkbox狀態，是否要再顯示
                VodUtility.setMobileNetworkAlertFlag(context, !checkbox.isChecked());

                if (listener != null) {
                    // onMobileNetworkWarning runs both after the user confirms here and when no
                    // warning is needed, so for the caller it means "go ahead". Cancel never calls
                    // it.
                    listener.onMobileNetworkWarning();
                }
            });
            if (!isLowBandwidth) {
                adb.setNegativeButton(R.string.alert_message_button_cancel, (dialog, which) ->
                        VodUtility.setMobileNetworkAlertFlag(context, !checkbox.isChecked()));
            } else {
                adb.setNegativeButton(R.string.alert_message_button_cancel, (dialog, which) -> {
                    VodUtility.setMobileNetworkAlertFlag(context, !checkbox.isChecked());
                    ((Activity) context).finish();
                }).create();
            }
            alertDialog = adb.create();
            showDialogIfNotShowing(context);
        } else {
            if (listener != null) {
                // On Wi-Fi, or with the alert preference off, the callback fires immediately with
                // no dialog.
                listener.onMobileNetworkWarning();
            }
        }
    }

    /**
     * 網路警告Alert
     * 使用行動網路而非WiFi時顯示警告。
     *
     * @param context
     * @param item
     * @param vs
     * @param isLowBandwidth True:按取消後結束Activity
     */
    public void showNetworkWarningBeforePlayVideo(final Context context, final NewVideoDataV4 item, final videoSource vs, boolean isLowBandwidth) {
        // Same flow as showNetworkWarningBeforePlay, but confirming starts full playback of item
        // with source vs through playVideoWithSource instead of a preview.
        if (context == null || item == null) {
            return;
        }

        if (!VodUtility.isNetworkAvailable(context)) {
            //斷線
            VodAlert.getInstance().showNetworkErrorDialog(context, false);
            return;
        }
        if (!"WIFI".equalsIgnoreCase(VodUtility.getNetworkType(context))
                && VodUtility.isShowMobileNetworkAlert(context)) {
            //使用行動網路
            //顯示行動網路警告
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.dialog_common_alert_message_checkbox, null, false);
            final CheckBox checkbox = layout.findViewById(R.id.alert_message_dialog_cb_ok);
            checkbox.setChecked(true);
            // Same rule as the lambda versions: the stored flag is the inverse of the box, written
            // on every toggle.
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 記錄aler_msg_checkbox狀態，是否要再顯示
                    VodUtility.setMobileNetworkAlertFlag(context, !isChecked);
                }
            });
            AlertDialog.Builder adb = new AlertDialog.Builder(context);
            adb.setTitle(R.string.alert_message_title_cellular_data);
            adb.setMessage(R.string.alert_message_text_cellular_data);
            adb.setView(layout);
            adb.setCancelable(false);
            adb.setPositiveButton(R.string.alert_message_button_play, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The flag is saved before playback starts, so the choice is kept even
                            // if playback fails.
                            VodUtility.setMobileNetworkAlertFlag(context, !checkbox.isChecked());
                            PlayerUtility.playVideoWithSource(context, item, vs);
                        }
                    }
            );
            if (!isLowBandwidth) {
                adb.setNegativeButton(R.string.alert_message_button_cancel, new DialogInterface.OnClickListener() {
//                aler_msg_checkbox狀態，是否要再顯示
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VodUtility.setMobileNetworkAlertFlag(context, !checkbox.isChecked());
                    }
                });
            } else {
                adb.setNegativeButton(R.string.alert_message_button_cancel, new DialogInterface.OnClickListener() {
//                aler_msg_checkbox狀態，是否要再顯示
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishing assumes context is an Activity. This path runs only when
                        // isLowBandwidth is true.
                        VodUtility.setMobileNetworkAlertFlag(context, !checkbox.isChecked());
                        ((Activity) context).finish();
                    }
                }).create();
            }
            alertDialog = adb.create();
            showDialogIfNotShowing(context);
        } else {
            PlayerUtility.playVideoWithSource(context, item, vs);
        }
    }

    /**
     * 單集網路警告
     *
     * @param context
     * @param item
     * @param isLowBandwidth
     */
    public void showNetworkWarningBeforeEpisode(final Context context, final NewVideoDataV4 item, boolean isLowBandwidth) {
        // Single-episode variant: both the confirm path and the no-warning path call
        // playPreviewTwpIp with only the item, with no separate source.
        if (context == null || item == null) {
            return;
        }

        if (!VodUtility.isNetworkAvailable(context)) {
            //斷線
            VodAlert.getInstance().showNetworkErrorDialog(context, false);
            return;
        }
        if (!"WIFI".equalsIgnoreCase(VodUtility.getNetworkType(context))
                && VodUtility.isShowMobileNetworkAlert(context)) {
            //使用行動網路
            //顯示行動網路警告
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.dialog_common_alert_message_checkbox, null, false);
            final CheckBox checkbox = layout.findViewById(R.id.alert_message_dialog_cb_ok);
            checkbox.setChecked(true);
            checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> VodUtility.setMobileNetworkAlertFlag(context, !isChecked));
            AlertDialog.Builder adb = new AlertDialog.Builder(context);
            adb.setTitle(R.string.alert_message_title_cellular_data);
            adb.setMessage(R.string.alert_message_text_cellular_data);
            adb.setView(layout);
            adb.setCancelable(false);
            adb.setPositiveButton(R.string.alert_message_button_play, (dialog, which) -> {
                // 記錄aler_msg_checkbox狀態，是否要再顯示
                VodUtility.setMobileNetworkAlertFlag(context, !checkbox.isChecked());
                PlayerUtility.playPreviewTwpIp(context, item);
            });
            if (!isLowBandwidth) {
                adb.setNegativeButton(R.string.alert_message_button_cancel, (dialog, which) ->
                        VodUtility.setMobileNetworkAlertFlag(context, !checkbox.isChecked()));
            } else {
                adb.setNegativeButton(R.string.alert_message_button_cancel, (dialog, which) -> {
                    // 記錄aler_msg_checkbox狀態，是否要再顯示
                    VodUtility.setMobileNetworkAlertFlag(context, !checkbox.isChecked());
                    ((Activity) context).finish();
                }).create();
            }
            alertDialog = adb.create();
            showDialogIfNotShowing(context);
        } else {
            PlayerUtility.playPreviewTwpIp(context, item);
        }
    }

    /**
     * 全集网络警告
     *
     * @param context
     * @param item
     * @param isLowBandwidth
     */
    public void showNetworkWarningBeforeSeries(final Context context, final seriesList item, boolean isLowBandwidth) {
        // Whole-series variant: takes a seriesList instead of a single video and plays it through
        // playSeriesPreview. The checks and the checkbox handling match the episode variant.
        if (context == null || item == null) {
            return;
        }

        if (!VodUtility.isNetworkAvailable(context)) {
            //断线
            VodAlert.getInstance().showNetworkErrorDialog(context, false);
            return;
        }
        if (!"WIFI".equalsIgnoreCase(VodUtility.getNetworkType(context))
                && VodUtility.isShowMobileNetworkAlert(context)) {
            //使用移动网络
            //显示移动网络警告
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.dialog_common_alert_message_checkbox, null, false);
            final CheckBox checkbox = layout.findViewById(R.id.alert_message_dialog_cb_ok);
            checkbox.setChecked(true);
            checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> VodUtility.setMobileNetworkAlertFlag(context, !isChecked));
            AlertDialog.Builder adb = new AlertDialog.Builder(context);
            adb.setTitle(R.string.alert_message_title_cellular_data);
            adb.setMessage(R.string.alert_message_text_cellular_data);
            adb.setView(layout);
            adb.setCancelable(false);
            adb.setPositiveButton(R.string.alert_message_button_play, (dialog, which) -> {
                // 记录aler_msg_checkbox状态，是否要再显示
                VodUtility.setMobileNetworkAlertFlag(context, !checkbox.isChecked());
                PlayerUtility.playSeriesPreview(context, item);
            });
            if (!isLowBandwidth) {
                adb.setNegativeButton(R.string.alert_message_button_cancel, (dialog, which) ->
                        VodUtility.setMobileNetworkAlertFlag(context, !checkbox.isChecked()));
            } else {
                adb.setNegativeButton(R.string.alert_message_button_cancel, (dialog, which) -> {
                    // 记录aler_msg_checkbox状态，是否要再显示
                    VodUtility.setMobileNetworkAlertFlag(context, !checkbox.isChecked());
                    ((Activity) context).finish();
                }).create();
            }
            alertDialog = adb.create();
            showDialogIfNotShowing(context);
        } else {
            PlayerUtility.playSeriesPreview(context, item);
        }
    }

    /**
     * Leaves any alert already showing in place. With shouldLogout true, the dialog cannot be
     * cancelled and OK runs handleLogout through createDismissListener(false). Otherwise it offers
     * a wireless-settings button and a plain cancel.
     */
    public void showNetworkErrorDialog(final Context context, final boolean shouldLogout) {
        if (isAlertShowing()) {
            return;
        }

        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(R.string.alert_message_title_connect_fail);
        adb.setMessage(R.string.menu_wireless_dialog_message);
        if (shouldLogout) {
            adb.setCancelable(false);
            adb.setPositiveButton(R.string.common_ok, createDismissListener(context, false));
        } else {
            adb.setPositiveButton(R.string.common_btn_wireless_settings, createWirelessSettingsListener(context));
            adb.setNegativeButton(R.string.common_btn_cancel, null);
        }
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }

    /**
     * The settings label sits on the negative button and carries the caller's listener, while the
     * positive button is a plain cancel. Callers must therefore expect BUTTON_NEGATIVE for the
     * settings action.
     */
    public void showNoNetworkDialog(final Context context, DialogInterface.OnClickListener listener) {
        if (isAlertShowing()) {
            return;
        }

        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setMessage(R.string.net_work_breaking);
        adb.setNegativeButton(R.string.control2_setting, listener);
        adb.setPositiveButton(R.string.common_cancel, null);
        adb.setCancelable(false);
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }

    /**
     * A null message shows nothing. The single button is the negative slot, labelled with the
     * forgot-password OK string. Because the dialog is cancelable, back closes it without running
     * the listener.
     */
    public void showMessageWithCancel(Context context, String errorMessage, DialogInterface.OnClickListener listener) {
        if (!isAlertShowing() && errorMessage != null) {
            AlertDialog.Builder adb = new AlertDialog.Builder(context);
            adb.setMessage(errorMessage);
            adb.setNegativeButton(R.string.forgot_password_button_ok, listener);
            adb.setCancelable(true);
            alertDialog = adb.create();
            showDialogIfNotShowing(context);
        }
    }

    /**
     * Replaces any alert already showing instead of yielding to it. exit is unboxed in the if, so
     * it must not be null. When true, OK runs createExitListener and finishes the activity; when
     * false, OK only closes.
     */
    public void showCheckFailedDialog(final Context context, Boolean exit) {
        if (isAlertShowing()) {
            dismissAlertDialog();
        }

        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setMessage(R.string.statement_only_allowed_taiwan).setCancelable(false);
        if (exit) {
            adb.setPositiveButton(R.string.common_ok, createExitListener(context));
        } else {
            adb.setPositiveButton(R.string.common_ok, null);
        }
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }

    /**
     * Synchronized on this object together with the progress methods. An exception from dismiss is
     * logged, not thrown. The field is cleared even when the dialog was never shown, so a
     * built-but-unshown alert is dropped as well.
     */
    public synchronized void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            try {
                alertDialog.dismiss();
            } catch (Exception e) {
                Log.w("VodAlert", Log.getStackTraceString(e));
            }
        }
        alertDialog = null;

    }

    /**
     * Unlike showMessageDialog, it leaves the progress spinner alone and has only an OK button.
     */
    public void showSimpleMessageDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        if (!isAlertShowing()) {
            alertDialog = new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(R.string.common_ok, listener)
                    .create();
            showDialogIfNotShowing(context);
        }
    }

    public void showNotificationSettingsDialog(final Context context) {
        // The checks run in order, so the Activity cast happens only after context is known to be
        // non-null. A finishing activity gets no dialog and no timestamp.
        if (isAlertShowing() || context == null || ((Activity) context).isFinishing()) {
            //dialog showing或傳入context為空值，不顯示
            return;
        }

        //紀錄本次dialog show的時間
        VodUtility.setNotificationDialogTime(context, System.currentTimeMillis());

        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(R.string.vod_alert_title_2)
                .setMessage(R.string.vod_alert_message_2)
                .setPositiveButton(R.string.im_notification_dialog_btn_confirm, (dialog, which) -> {
                    FirebaseManager.logActionEvent("Click", context.getString(R.string.analytics_event_category_notification_setting),
                            null);
                    Intent intent = new Intent();
                    // Both branches use the same settings action. On Android O and later, the
                    // package goes in Settings.EXTRA_APP_PACKAGE; on older versions it goes in the
                    // "app_package" and "app_uid" extras.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                    } else {
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra("app_package", context.getPackageName());
                        intent.putExtra("app_uid", context.getApplicationInfo().uid);
                    }
                    // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from whatever Context
                    // is held.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .setNegativeButton(R.string.common_btn_cancel, (dialog, which) ->
                        FirebaseManager.logActionEvent("Click", context.getString(R.string.analytics_event_category_notification_celetar),
                                null))
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling with back or an outside touch logs the same analytics
                        // category as the cancel button, so both count as declining.
                        FirebaseManager.logActionEvent("Click", context.getString(R.string.analytics_event_category_notification_celetar),
                                null);
                    }
                });
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }

    /**
     * Shares the object's monitor with showProgressDialog and isProgressShowing, so a show and a
     * dismiss on different threads do not interleave. The field is always nulled afterwards.
     */
    public synchronized void dismissProgressDialog() {
        if (isProgressShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                Log.w("VodAlert", Log.getStackTraceString(e));
            }
        }

        progressDialog = null;
    }

    /**
     * The title is set to an empty string. Cancel goes through dismissAlert, which also clears the
     * alertDialog field, unlike a null listener.
     */
    public void showMessageDialogWithNegative(Context context, String message, DialogInterface.OnClickListener listener) {
        if (isAlertShowing()) {
            return;
        }

        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setMessage(message);
        adb.setTitle("");
        adb.setPositiveButton(R.string.common_ok, listener);
        adb.setNegativeButton(R.string.common_btn_cancel
                , (dialog, which) -> dismissAlert(dialog, which));
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }

    /**
     * Skips the isAlertShowing check, so it replaces the tracked reference even while another
     * alert is up. One listener serves both buttons, so it must look at which (BUTTON_POSITIVE or
     * BUTTON_NEGATIVE) to tell them apart.
     */
    public void showDialogWithListeners(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setMessage(R.string.brandRedirectMessage);
        adb.setPositiveButton(R.string.common_ok, listener);
        adb.setNegativeButton(R.string.common_btn_cancel, listener);
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }

    public void showNonCancelableMessage(Context context, String message, DialogInterface.OnClickListener listener) {
        if (isAlertShowing()) {
            return;
        }

        dismissProgressDialog();
        // With no listener given, OK falls back to createDismissListener(false). OK then runs
        // handleLogout, which logs out or closes the activity, instead of just closing the dialog.
        if (listener == null) {
            listener = createDismissListener(context, false);
        }
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        alertDialog = adb.setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.android_system_ok, listener)
                .create();
        showDialogIfNotShowing(context);
    }

    /**
     * The layout's own button receives a View.OnClickListener, and clicking a plain view button
     * does not dismiss the dialog. Since the dialog also cannot be cancelled, the listener itself
     * must close it, for example through dismissAlertDialog.
     */
    public void showCustomDialog(Context context, View.OnClickListener listener, String errorMessage) {
        if (isAlertShowing()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View customView = inflater.inflate(R.layout.dialog_not_support, null, false);
        TextView textView = customView.findViewById(R.id.dialog_not_support_tv_not_support);
        Button button = customView.findViewById(R.id.dialog_not_support_btn);
        textView.setText(errorMessage);
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setCancelable(false);
        adb.setView(customView);
        button.setOnClickListener(listener);
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }

    public void showRedeemDialog(final Context context, final String redeemCode, final String packageId, String productName) {
        // An empty redeem code or package id shows nothing. productName is joined with the
        // resource text by string concatenation, so a null name prints as "null".
        if (context == null || TextUtils.isEmpty(redeemCode) || TextUtils.isEmpty(packageId)) {
            return;
        }

        if (!isAlertShowing()) {
            AlertDialog.Builder adb = new AlertDialog.Builder(context, R.style.MyDialogTheme);
            adb.setMessage(productName + context.getString(R.string.web_redeem_alert_message));
            adb.setCancelable(false);
            // A non-empty trial flag gives three buttons: neutral close, negative trial (payType
            // "0") and positive purchase (payType "1"). Without it there are two: negative close
            // and positive purchase.
            if (!TextUtils.isEmpty(VodUtility.getTrialFlag(context))) {
                adb.setNeutralButton(R.string.vod_alert_close, null);
                adb.setNegativeButton(R.string.web_redeem_dialog_btn_trial, (dialog, which) -> {
                    // The purchase page opens only while the activity is alive and is a Twm. In
                    // any other case the tap just closes the dialog.
                    if (context != null && !((Activity) context).isFinishing()
                            && context instanceof Twm) {
                        // The trial and purchase buttons send the same bundle, differing only in
                        // payType. The result comes back under request code 1003.
                        Bundle data = new Bundle();
                        data.putBoolean("isSubscribe", true);
                        data.putBoolean("isCommon", VodUtility.isCommon(context));
                        data.putString("packageId", packageId);
                        data.putString("payType", "0");
                        data.putString("redeemCode", redeemCode);
                        ((Twm) context).startActivityForResultIfLoggedIn(PurchaseBillingActivity.class, data, 1003);
                    }
                });
            } else {
                adb.setNegativeButton(R.string.vod_alert_close, null);
            }
            adb.setPositiveButton(R.string.web_redeem_dialog_btn_purchase, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (context != null && !((Activity) context).isFinishing()
                            && context instanceof Twm) {
                        Bundle data = new Bundle();
                        data.putBoolean("isSubscribe", true);
                        data.putBoolean("isCommon", VodUtility.isCommon(context));
                        data.putString("packageId", packageId);
                        data.putString("payType", "1");
                        data.putString("redeemCode", redeemCode);
                        ((Twm) context).startActivityForResultIfLoggedIn(PurchaseBillingActivity.class, data, 1003);
                    }
                }
            });
            alertDialog = adb.create();
            showDialogIfNotShowing(context);
        }
    }

    public synchronized boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Has no isAlertShowing guard, so it can be stacked over another alert. The layout's checkbox
     * decides what each button writes to preferences.
     */
    public void showRestrictedDialog(final Context context, final String accountId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.activity_login_result_row_selecttq430, null, false);
        final CheckBox check = layout.findViewById(R.id.alert_message_dialog_cb_ok);
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(context.getString(R.string.check_top_restricted))
                .setMessage(context.getString(R.string.check_top_message))
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton(R.string.check_top_continue, (dialog, which) -> {
                    // Continue stores restricted_FT equal to the box state and saves accountId
                    // under "restricted". For example, ticked gives true plus the id, and unticked
                    // gives false plus the id.
                    if (check.isChecked())
                        VodUtility.setPrefBoolean(context, "restricted_FT", true);
                    else
                        VodUtility.setPrefBoolean(context, "restricted_FT", false);

                    VodUtility.setPrefString(context, "restricted", accountId);
                })
                .setNegativeButton(R.string.check_top_exit, (dialog, which) -> {
                    // Exit writes restricted_FT (false) only when the box is ticked and leaves the
                    // old value otherwise. It always clears "restricted" to an empty string and
                    // resets the canvases.
                    if (check.isChecked())
                        VodUtility.setPrefBoolean(context, "restricted_FT", false);
                    VodUtility.setPrefString(context, "restricted", "");
                    CanvasMgr.getInstance().resetCanvases();
                });
        alertDialog = adb.create();
        // The colours are set in the show listener because an AlertDialog's buttons only exist
        // once it is shown; getButton returns null before that.
        alertDialog.setOnShowListener(d -> {
            if (d != null && context != null && !((Activity) context).isFinishing()) {
                AlertDialog dialog = (AlertDialog) d;
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                        ContextCompat.getColor(context, R.color.hot_order_listnowplayingcolor));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                        ContextCompat.getColor(context, R.color.difference_blackcolor));
            }
        });
        showDialogIfNotShowing(context);
    }

    /**
     * Returns false for a null field and also for a dialog that was built but never shown, such as
     * when the activity was finishing.
     */
    public boolean isAlertShowing() {
        return alertDialog != null && alertDialog.isShowing();
    }

    public void showRootedDeviceDialog(final Context context, String root, Boolean exit) {
        if (isAlertShowing()) {
            dismissAlertDialog();
        }
        int stringId;
        // Matching is case-insensitive, and the "su " check (with a trailing space) wins over
        // "test keys". For example, "/system/xbin/SU found" picks the su message, "release-test
        // keys" picks the test-key message, and anything else gets the generic rooted text. root
        // must not be null.
        if (root.toLowerCase().indexOf("su ") >= 0) {
            stringId = R.string.verify_rooted_suExist;
        } else if (root.toLowerCase().indexOf("test keys") >= 0) {
            stringId = R.string.verify_rooted_testkey;
        } else {
            stringId = R.string.verify_rooted;
        }
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setMessage(stringId).setCancelable(false);
        if (exit) {
            adb.setPositiveButton(R.string.common_ok, createExitListener(context));
        } else {
            adb.setPositiveButton(R.string.common_ok, null);
        }
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }

    /**
     * The dialog and which arguments are ignored. The call only logs out, clears data and notifies
     * handler.
     */
    public final void handleRetry(Context context, Handler handler, DialogInterface dialog, int which) {
        logoutAndClear(context, handler);
    }

    public void showWordingDialog(Context context, Handler handler, String request, boolean isCheckString) {
        if (isAlertShowing()) {
            return;
        }
        String message;
        // When isCheckString is true, request is mapped to one of three rooted messages using the
        // same substring rules as showRootedDeviceDialog. When false, request is shown as given.
        if (isCheckString) {
            message = context.getString(R.string.verify_rooted);
            if (request.toLowerCase().contains("su ")) {
                message = context.getString(R.string.verify_rooted_suExist);
            } else if (request.toLowerCase().contains("test keys")) {
                message = context.getString(R.string.verify_rooted_testkey);
            }
        } else {
            message = request;
        }
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(context.getString(R.string.must_login_title));
        adb.setMessage(message);
        // OK leads to logoutAndClear through createRetryListener, so confirming always logs out
        // before handler receives message 0.
        adb.setPositiveButton(context.getString(R.string.common_ok), createRetryListener(context, handler));
        adb.setCancelable(false);
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }

    public final void handleLogout(Context context, boolean shouldTerminate, DialogInterface dialog, int which) {
        // A context that is not a Twm, or offline mode, skips logout entirely. When
        // shouldTerminate is set and a cast session is connected, the task is moved back so
        // casting continues; otherwise the task is finished and removed from recents.
        if (context == null || !(context instanceof Twm) || VodUtility.isOfflineMode(context)) {
            if (shouldTerminate && CastConnectionManager.getInstance().isConnected()) {
                // 投影連線中時，將App移至背景
                ((Activity) context).moveTaskToBack(false);
            } else {
                ((Activity) context).finishAndRemoveTask();
            }
            return;
        }

        // When auto or remembered login is on, a failing logout is logged and the flow continues.
        // Without either, an exception from logout propagates out of the click handler.
        if (VodUtility.isAutoLogin(context) || VodUtility.isRememberLogin(context)) {
            try {
                ((Twm) context).logout();
            } catch (Exception e) {
                Log.w("VodAlert", Log.getStackTraceString(e));
            }
        } else {
            ((Twm) context).logout();
        }
        //第三方登入登出
        if (VodUtility.getSignInType(context) == 1) {
            // Sign-in type 1 signs out of the Facebook login SDK. The else-if only matches type 3,
            // which signs out a Google client built with default sign-in and email scope, with an
            // empty completion handler. Other types skip this step.
            try {
                LoginManager.getInstance().logOut();
            } catch (Exception e) {
                Log.w("VodAlert", Log.getStackTraceString(e));
            }
        } else if (VodUtility.getSignInType(context) != 2
                && VodUtility.getSignInType(context) == 3) {
            GoogleSignIn.getClient(context,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build())
                    .signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {

                }
            });
        }
        try {
            // Checked after logout. If the user still counts as logged in, the welcome handler
            // gets message 0; if not, the Twm activity is finished. Errors here are logged.
            if (VodUtility.isLoggedIn(context)) {
                ((Twm) context).welcomeHandler.sendEmptyMessage(0);
            } else {
                ((Twm) context).finish();
            }
        } catch (Exception e) {
            Log.w("VodAlert", Log.getStackTraceString(e));
        }
    }

    /**
     * Replaces any alert already showing. Both non-cancel settings keep it on screen until OK is
     * pressed.
     */
    public void showTitledDialog(Context context, String title, String msg, DialogInterface.OnClickListener listener) {
        if (isAlertShowing()) {
            dismissAlertDialog();
        }

        alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(VodUtility.getResString(context, R.string.common_ok), listener)
                .setCancelable(false)
                .create();
        alertDialog.setCanceledOnTouchOutside(false);
        showDialogIfNotShowing(context);
    }

    public final void startRootCheckWithUrl(Context context, String playUrl, DialogInterface dialog, int which) {
        // The delegate's context parameter shadows the outer one, so each callback acts on the
        // context the model passes back. Rooted devices and blocked IPs get their message dialogs
        // with no exit.
        CheckRootAndTwpIpModel.getInstance().start(context, new CheckRootAndTwpIpDelegate() {
            @Override
            public void onRooted(Context context, String brand, Object data) {
                VodAlert.this.showRootedDeviceDialog(context, brand, false);
            }

            @Override
            public void onIpNotAllowed(Context context, Object data) {
                VodAlert.this.showCheckFailedDialog(context, false);
            }

            @Override
            public void onCheckPassed(Context context, Object data) {
                // Null data also stops the flow, so the model must deliver the URL, even an empty
                // one, for the login page to open.
                if (context == null || data == null) {
                    return;
                }
                // The data is cast to String, so the model must pass the playUrl it was given or
                // null.
                String playUrlTemp = (String) data;
                Intent intent = new Intent(context, LoginPageActivity.class);
                ((Activity) context).startActivityForResult(intent, 1002);
                // A Twm host is flagged to refresh after login, and a non-empty URL is kept as a
                // pending deep link. For example, "" opens login with no deep link.
                if (context instanceof Twm) {
                    ((Twm) context).setNeedsRefresh(true);
                    if (!TextUtils.isEmpty(playUrlTemp)) {
                        ((Twm) context).setPendingDeepLink(playUrlTemp);
                    }
                }

            }
        }, playUrl);
    }


    /**
     * listenerRight goes to the negative button and listenerLeft to the positive one. The dialog
     * cannot be cancelled, so listenerCancel fires only on a programmatic cancel().
     */
    public void showCustomOptionsDialog(Context context, DialogInterface.OnClickListener listenerLeft, DialogInterface.OnClickListener listenerRight, DialogInterface.OnCancelListener listenerCancel,
                                        boolean requestLogin, String title, String message, String ok) {
        if (isAlertShowing()) {
            return;
        }

        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(title);
        adb.setMessage(message);
        adb.setCancelable(false);
        adb.setNegativeButton(R.string.vod_alert_cancel, listenerRight);
        adb.setPositiveButton(R.string.hot_order_orderbutton, listenerLeft);
        adb.setOnCancelListener(listenerCancel);

        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }

    public final void startRootCheckNoUrl(Context context, DialogInterface dialog, int which) {
        // Passes null as the URL, so onCheckPassed never reads data.
        CheckRootAndTwpIpModel.getInstance().start(context, new CheckRootAndTwpIpDelegate() {
            @Override
            public void onRooted(Context context, String brand, Object data) {
                VodAlert.this.showRootedDeviceDialog(context, brand, false);
            }

            @Override
            public void onIpNotAllowed(Context context, Object data) {
                VodAlert.this.showCheckFailedDialog(context, false);
            }

            @Override
            public void onCheckPassed(Context context, Object data) {
                if (context == null)
                    return;

                Intent intent = new Intent(context, LoginPageActivity.class);
                // A Twm host starts login for result 1002 and is marked for refresh. Any other
                // activity starts it without expecting a result.
                if (context instanceof Twm) {
                    ((Activity) context).startActivityForResult(intent, 1002);
                    ((Twm) context).setNeedsRefresh(true);
                } else {
                    ((Activity) context).startActivity(intent);
                }
            }
        }, null);
    }

    /**
     * 顯示詢問繼續上次播放或重新播放的詢問訊息
     *
     * @param context
     * @param videoItem 特定影片，不可為null
     */
    public void showPlaybackContinueDialog(Context context, final NewVideoDataV4 videoItem, final Bundle countryInfo) {
        // Returns at once for a null context or video item, or when another alert is up.
        if (null == context || null == videoItem) return;
        if (isAlertShowing()) {
            //不重新顯示Dialog直接返回
            return;
        }
        // Builds the text from the resource plus the title in corner brackets. For example, a
        // title of "ABC" becomes the resource text followed by 「ABC」?.
        String showMessage = context.getString(R.string.playback_continue_or_replay) + "「" + videoItem.videoTitle + "」?";
        alertDialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(showMessage)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.playback_replay_video),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Replay closes the playback dialog fragment if one is showing.
                                // When that fragment exists, the video reopens with null country
                                // info; when it is absent, the given countryInfo is passed.
                                Fragment f = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("CorePlayBackDialogFragment");
                                if (null != f) {
                                    // 只要用call fragment得方式去使用Dialog，就能使用getDialog()去判斷及取得Dialog並管理
                                    if (((CorePlayBackDialogFragment) f).getDialog() != null && ((CorePlayBackDialogFragment) f).getDialog().isShowing()) {
                                        ((CorePlayBackDialogFragment) f).dismissAllowingStateLoss();
                                    }
                                    VodUtility.openVideo("0", videoItem.videoId, true, false, 0, "", null);
                                } else {
                                    VodUtility.openVideo("0", videoItem.videoId, true, false, 0, "", countryInfo);
                                }
                            }
                        })
                .setNegativeButton(context.getString(R.string.vod_alert_close),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Close only dismisses the playback fragment's dialog when it is
                                // showing. It opens nothing.
                                Fragment f = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("CorePlayBackDialogFragment");

                                if (null != f) {
                                    // 只要用call fragment得方式去使用Dialog，就能使用getDialog()去判斷及取得Dialog並管理
                                    if (((CorePlayBackDialogFragment) f).getDialog() != null && ((CorePlayBackDialogFragment) f).getDialog().isShowing()) {
                                        ((CorePlayBackDialogFragment) f).dismissAllowingStateLoss();
                                    }

                                }
                            }
                        })
                .create();
        showDialogIfNotShowing(context);
    }

    /**
     * Matches the OnClickListener signature so it can be used as a method reference. Both
     * arguments are ignored.
     */
    public final void dismissAlert(DialogInterface dialog, int which) {
        dismissAlertDialog();
    }

    /**
     * Replaces any alert already showing. The text may be null, which shows an empty message.
     */
    public void showMessageWithConfirm(Context context, String errorMessage, DialogInterface.OnClickListener listener) {
        if (isAlertShowing()) {
            dismissAlertDialog();
        }

        alertDialog = new AlertDialog.Builder(context)
                .setMessage(errorMessage)
                .setNegativeButton(context.getString(R.string.common_btn_cancel), null)
                .setPositiveButton(VodUtility.getResString(context, R.string.vod_alert_confirm), listener)
                .create();
        showDialogIfNotShowing(context);
    }

    public final void startRootCheckWithLogin(Context context, DialogInterface dialog, int which) {
        // Same flow as startRootCheckNoUrl, except that a non-Twm host calls startActivity on the
        // Context without casting it.
        CheckRootAndTwpIpModel.getInstance().start(context, new CheckRootAndTwpIpDelegate() {
            @Override
            public void onRooted(Context context, String brand, Object data) {
                VodAlert.this.showRootedDeviceDialog(context, brand, false);
            }

            @Override
            public void onIpNotAllowed(Context context, Object data) {
                VodAlert.this.showCheckFailedDialog(context, false);
            }

            @Override
            public void onCheckPassed(Context context, Object data) {
                if (context == null)
                    return;

                Intent intent = new Intent(context, LoginPageActivity.class);
                if (context instanceof Twm) {
                    ((Activity) context).startActivityForResult(intent, 1002);
                    ((Twm) context).setNeedsRefresh(true);
                } else {
                    context.startActivity(intent);
                }
            }
        }, null);
    }


    /**
     * Dismisses both dialogs before dropping the singleton, so nothing it tracked stays on screen.
     * The next getInstance builds a new object.
     */
    public void release() {
        dismissAlertDialog();
        dismissProgressDialog();

        if (instance != null)
            instance = null;
    }

    public final DialogInterface.OnClickListener createRootCheckNoUrlListener(Context context) {
        // Wraps startRootCheckNoUrl as a click listener bound to the given context.
        return (dialog, which) -> startRootCheckNoUrl(context, dialog, which);
    }

    /**
     * 顯示錯誤訊息dialog。
     *
     * @param context:
     * @param error
     */
    public void showErrorDialog(Context context, returnException error) {
        // Always passes false, so OK only closes and never triggers logout.
        showErrorDialogWithRetry(context, error, false);
    }

    /**
     * 開啟App建議頁面並結束Activity。
     *
     * @param context
     * @return
     */
    public final DialogInterface.OnClickListener createAppSuggestListener(Context context) {
        // The browser launch and finish share one try. If startActivity throws, for example when
        // no app handles the URL, the exception is logged and the activity is not finished.
        return (dialog, which) -> {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        CoreConstant.wwwBaseUrl
                                + "MyVideo/m/appSuggest.do")));
                ((Activity) context).finish();
            } catch (Exception e) {
                Log.w("VodAlert", Log.getStackTraceString(e));
            }
        };
    }

    public DialogInterface.OnClickListener createRootCheckWithUrlListener(Context context, String playUrl) {
        // Binds playUrl now and runs startRootCheckWithUrl when clicked.
        return (dialog, which) -> startRootCheckWithUrl(context, playUrl, dialog, which);
    }

    public final DialogInterface.OnClickListener createWirelessSettingsListener(Context context) {
        // Opens the system wireless settings screen. No NEW_TASK flag is added, so this relies on
        // context being an Activity.
        return (dialog, which) -> context.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
    }

    /**
     * 顯示進度條
     *
     * @param context
     */
    public synchronized void showProgressDialog(Context context) {
        // Shares the monitor with dismissProgressDialog. It skips when a spinner is already up or
        // the activity is gone, so only one spinner exists at a time.
        if (isProgressShowing() || context == null || ((Activity) context).isFinishing()) {
            return;
        }

        try {
            // Shows an indeterminate spinner with no title. If show throws, the field keeps its
            // old value and the error is logged.
            progressDialog = ProgressDialog.show(context, null, context.getString(R.string.alert_message_text_wait), true);
        } catch (Exception e) {
            Log.w("VodAlert", Log.getStackTraceString(e));
        }
    }

    public void showErrorDialogWithRetry(Context context, returnException error, boolean isServicePage) {
        if (context == null || isAlertShowing())
            return;

        dismissProgressDialog();
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        String mesg = "";

        // A null error falls back to the generic error string. Otherwise the text comes from
        // VodUtility.getErrorMessage.
        if (error == null) {
            mesg = context.getString(R.string.common_error);
        } else {
            mesg = VodUtility.getErrorMessage(context, error);
        }

        adb.setMessage(mesg);
        adb.setCancelable(false);
        // On a service page, OK runs handleLogout through createDismissListener(false); elsewhere
        // it only closes.
        if (isServicePage) {
            adb.setNegativeButton(R.string.android_system_ok, createDismissListener(context, false));
        } else {
            adb.setNegativeButton(R.string.android_system_ok, null);
        }
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }

    public void showTwoChoiceDialog(Context context, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        if (isAlertShowing())
            return;

        // listener2 is the confirm (positive) button and listener1 the cancel (negative) one.
        alertDialog = new AlertDialog.Builder(context).setMessage(R.string.schedule_remind_duration_dialog_msg).setCancelable(false).setPositiveButton(R.string.schedule_remind_duration_dialog_btn_confirm, listener2).setNegativeButton(R.string.schedule_remind_duration_dialog_btn_cancel, listener1).create();
        showDialogIfNotShowing(context);
    }

    /**
     * 顯示服務的錯誤訊息。
     *
     * @param context
     * @param error
     * @param listenerRight 按鈕的listener。
     */
    public void showServiceErrorDialog(Context context, ServiceModel error, DialogInterface.OnClickListener listenerRight) {
        // The only button is a negative cancel with listenerRight. Because the dialog cannot be
        // cancelled, that listener runs whenever the dialog is closed by the user.
        if (context == null || isAlertShowing())
            return;

        dismissProgressDialog();
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        String mesg = "";

        if (error == null) {
            mesg = context.getString(R.string.common_error);
        } else {
            mesg = VodUtility.getServiceErrorMessage(context, error);
        }

        adb.setMessage(mesg);
        adb.setCancelable(false);
        adb.setNegativeButton(R.string.alert_message_button_cancel, listenerRight);
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }

    public void showLoginRequiredDialog(Context context, String message) {
        if (isAlertShowing()) {
            return;
        }

        // The positive button opens the app-suggest web page and finishes the activity. The
        // negative OK runs handleLogout without terminate.
        alertDialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.purchased_login
                        , createAppSuggestListener(context))
                .setNegativeButton(R.string.android_system_ok
                        , createDismissListener(context, false))
                .create();
        showDialogIfNotShowing(context);
    }

    /**
     * Same steps as showErrorDialogWithRetry, but the text comes from a ServiceModel through
     * getServiceErrorMessage. isListPage chooses whether OK runs handleLogout.
     */
    public void showServiceErrorWithCancel(Context context, ServiceModel error, boolean isListPage) {
        if (context == null || isAlertShowing())
            return;

        dismissProgressDialog();
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        String mesg = "";

        if (error == null) {
            mesg = context.getString(R.string.common_error);
        } else {
            mesg = VodUtility.getServiceErrorMessage(context, error);
        }

        adb.setMessage(mesg);
        adb.setCancelable(false);
        if (isListPage) {
            adb.setNegativeButton(R.string.android_system_ok, createDismissListener(context, false));
        } else {
            adb.setNegativeButton(R.string.android_system_ok, null);
        }
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }

    /**
     * Fixed statement message with a plain OK. The progress spinner is dismissed first.
     */
    public void showNoticeDialog(Context context) {
        if (isAlertShowing()) {
            return;
        }

        dismissProgressDialog();
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setMessage(R.string.statement_minor_connot_order);
        adb.setCancelable(false);
        adb.setPositiveButton(R.string.common_ok, null);
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }

    /**
     * 顯示傳入的錯誤訊息。
     *
     * @param context
     * @param message
     * @param isServicePage
     */
    public void showStringErrorDialog(Context context, String message, boolean isServicePage) {
        if (context == null || isAlertShowing())
            return;

        dismissProgressDialog();
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        // A null message falls back to the generic error string instead of showing nothing.
        if (message == null) {
            adb.setMessage(context.getString(R.string.common_error));
        } else {
            adb.setMessage(message);
        }


        adb.setCancelable(false);
        if (isServicePage) {
            adb.setNegativeButton(R.string.android_system_ok, createDismissListener(context, false));
        } else {
            adb.setNegativeButton(R.string.android_system_ok, null);
        }
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }

    /**
     * 顯示不帶Title的訊息Dialog
     *
     * @param context
     * @param errorMessage
     */
    public void showSimpleDialog(Context context, String errorMessage) {
        // Unlike showStringErrorDialog, a null message cancels the whole call instead of using a
        // fallback.
        if (context == null || errorMessage == null || isAlertShowing()) {
            return;
        }

        dismissProgressDialog();
        alertDialog = new AlertDialog.Builder(context)
                .setMessage(errorMessage)
                .setCancelable(false)
                .setNegativeButton(VodUtility.getResString(context, R.string.android_system_ok), null)
                .create();
        showDialogIfNotShowing(context);
    }

    public void showExitConfirmDialog(Context context) {
        if (isAlertShowing()) {
            return;
        }

        // The theme wrapper styles only the Material dialog. Strings and the OK listener still use
        // the original context.
        Context c = new ContextThemeWrapper(context, R.style.VodAlertDialogTheme);
        alertDialog = new MaterialAlertDialogBuilder(c)
                .setTitle(R.string.more_tab_data_enquiry_title)
                .setMessage(context.getString(R.string.vod_alert_message))
                .setCancelable(true)
                .setNegativeButton(context.getString(R.string.common_btn_cancel), null)
                .setPositiveButton(context.getString(R.string.android_system_ok), createDismissListener(context, true))
                .create();
        showDialogIfNotShowing(context);
    }

    public void showAlertWithCancel(Context context) {
        if (isAlertShowing())
            return;

        // The only button is OK, which runs handleLogout. The dialog cannot be dismissed any other
        // way.
        alertDialog = new AlertDialog.Builder(context).setMessage(R.string.event_closed).setCancelable(false).setPositiveButton(R.string.android_system_ok, createDismissListener(context, false)).create();
        showDialogIfNotShowing(context);
    }

    public void showVoucherDialog(Context context, Voucher voucher, boolean isRedeemServiceSuccess) {
        if (isAlertShowing()) {
            return;
        }

        String message;
        // On success, voucher.getRedeemName() is called without a null check, so voucher must not
        // be null then. On failure, a null voucher yields the generic error text inside the
        // failure message.
        if (isRedeemServiceSuccess) {
            message = TwmApplication.getInstance().getString(R.string.redeem_success_alert_message, voucher.getRedeemName());
        } else {
            String msg;
            if (voucher == null) {
                msg = TwmApplication.getInstance().getString(R.string.common_error);
            } else {
                msg = VodUtility.getServiceErrorMessage(context, voucher);
            }
            message = TwmApplication.getInstance().getString(R.string.redeem_fail_alert_message, msg);
        }

        alertDialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(TwmApplication.getInstance().getString(R.string.android_system_ok), null)
                .create();
        showDialogIfNotShowing(context);
    }

    /**
     * OK always runs handleLogout with terminate set. The cancel button is added only when
     * cancelListener is non-null, and since the dialog cannot be cancelled, OK is then the only
     * exit.
     */
    public void showConfirmCancelDialog(Context context, String errorMessage, DialogInterface.OnClickListener cancelListener) {
        if (isAlertShowing()) {
            return;
        }

        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.common_ok)
                        , createDismissListener(context, true));
        if (cancelListener != null) {
            adb.setNegativeButton(context.getString(R.string.common_btn_cancel)
                    , cancelListener);
        }
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }

    public final DialogInterface.OnClickListener createRootCheckFinishListener(Context context) {
        // Wraps startRootCheckWithLogin as a click listener bound to context.
        return (dialog, which) -> startRootCheckWithLogin(context, dialog, which);
    }

    public void showTwoOptionDialog(Context context, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        if (isAlertShowing()) {
            return;
        }

        // listener1 is cancel (negative) and listener2 is confirm (positive), the same mapping as
        // showTwoChoiceDialog with a different message.
        alertDialog = new AlertDialog.Builder(context)
                .setMessage(R.string.withRecordingSetting)
                .setCancelable(false)
                .setNegativeButton(R.string.schedule_remind_duration_dialog_btn_cancel, listener1)
                .setPositiveButton(R.string.schedule_remind_duration_dialog_btn_confirm, listener2)
                .create();
        showDialogIfNotShowing(context);

    }

    public void showTitledFinishDialog(Context context) {
        if (isAlertShowing()) {
            return;
        }

        // The only OK button finishes the hosting activity, so dismissing this dialog always
        // closes the screen.
        alertDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.more_tab_data_enquiry_title)
                .setMessage(R.string.more_tab_data_enquiry_error_msg)
                .setCancelable(false)
                .setNegativeButton(R.string.android_system_ok, createFinishListener(context))
                .create();

        showDialogIfNotShowing(context);
    }

    public final DialogInterface.OnClickListener createFinishListener(Context context) {
        // Casts to Activity at click time, not when created.
        return (dialog, which) -> ((Activity) context).finish();
    }

    public void showDualChoiceDialog(Context context, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        if (isAlertShowing())
            return;

        // listener1 is cancel (negative) and listener2 is confirm (positive), like the other
        // two-choice dialogs, with the delete message.
        alertDialog = new AlertDialog.Builder(context).setMessage(R.string.tv_schedule_delete_dialog_msg).setCancelable(false).setNegativeButton(R.string.schedule_remind_duration_dialog_btn_cancel, listener1).setPositiveButton(R.string.schedule_remind_duration_dialog_btn_confirm, listener2).create();
        showDialogIfNotShowing(context);
    }

    /**
     * 顯示使用者需要二次承認購買的訊息。
     *
     * @param context
     */
    public void showPurchaseDialog(Context context, boolean needToFinish) {
        if (isAlertShowing()) {
            return;
        }

        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        // The positive button runs the root/IP check and then opens login. When needToFinish is
        // true, cancel finishes the activity; otherwise it only closes.
        adb.setTitle(VodUtility.getResString(context, R.string.vod_alert_title)).setMessage(
                VodUtility.getResString(context, R.string.device_register_model_toast)).setPositiveButton(
                VodUtility.getResString(context, R.string.rental_check_buy), createRootCheckFinishListener(context));
        if (needToFinish) {
            adb.setNegativeButton(VodUtility.getResString(context, R.string.common_btn_cancel),
                    createFinishListener(context));
        } else {
            adb.setNegativeButton(VodUtility.getResString(context, R.string.common_btn_cancel), null);
        }
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }

    public void showServiceDialog(Context context, String errorMessage, DialogInterface.OnClickListener listener) {
        if (isAlertShowing()) {
            dismissAlertDialog();
        }

        // Replaces any alert already showing. The message is always the fixed purchase-error
        // string, whatever text is passed in.
        alertDialog = new AlertDialog.Builder(context)
                .setMessage(VodUtility.getResString(context, R.string.common_purchase_error))
                .setNegativeButton(context.getString(R.string.vod_alert_close), null)
                .setPositiveButton(VodUtility.getResString(context, R.string.available), listener)
                .create();
        showDialogIfNotShowing(context);
    }

    public void showAnnounceDialog(final Context context, final String title, final String content, final String announceId) {


        // Shown with adb.show() and never stored in alertDialog. isAlertShowing cannot see it,
        // dismissAlertDialog and release cannot close it, and repeated calls can stack several.
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(title);
        adb.setMessage(content);
        adb.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (context == null || ((Activity) context).isFinishing())
                    return;

                // The id is saved locally first. Then a QueryAnnounceThread starts with type "Y",
                // flag "Y" and null dates, category and code.
                VodUtility.saveAnnounceId(context, announceId);
                QueryAnnounceThread q = new QueryAnnounceThread(context, announceId, "Y", "Y", null, null, null, null);
                q.start();
            }
        }).setCancelable(false);
        // The dialog is built even when the activity is finishing, but it is only shown while the
        // activity is alive.
        if (!((Activity) context).isFinishing())
            adb.show();
    }

    /**
     * 彈跳視窗，關閉時一併關閉播放Dialog。
     *
     * @param context
     * @param message
     */
    public void showPlaybackDialog(Context context, String message) {
        if (isAlertShowing()) {
            return;
        }

        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setMessage(message);
        adb.setCancelable(true);
        // The neutral OK button and the cancel path (back or outside touch) both close the tagged
        // playback fragment's dialog if it is showing, so any way out also ends playback.
        adb.setNeutralButton(R.string.common_ok, (dialog, which) -> {
            Fragment f = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("CorePlayBackDialogFragment");
            if (null != f) {
                // 只要用call fragment得方式去使用Dialog，就能使用getDialog()去判斷及取得Dialog並管理
                if (((CorePlayBackDialogFragment) f).getDialog() != null && ((CorePlayBackDialogFragment) f).getDialog().isShowing()) {
                    ((CorePlayBackDialogFragment) f).dismissAllowingStateLoss();
                }
            }
        });
        adb.setOnCancelListener(dialog -> {
            Fragment f = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("CorePlayBackDialogFragment");
            if (null != f) {
                // 只要用call fragment得方式去使用Dialog，就能使用getDialog()去判斷及取得Dialog並管理
                if (((CorePlayBackDialogFragment) f).getDialog() != null && ((CorePlayBackDialogFragment) f).getDialog().isShowing()) {
                    ((CorePlayBackDialogFragment) f).dismissAllowingStateLoss();
                }
            }
        });
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }

    /**
     * 取消與確認dialog。
     *
     * @param context
     * @param message
     * @param listenerRight
     * @param cancelListener
     */
    public void showCancelableDialog(Context context, String message, DialogInterface.OnClickListener listenerRight
            , DialogInterface.OnCancelListener cancelListener) {
        if (isAlertShowing()) {
            return;
        }

        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setMessage(message);
        adb.setCancelable(true);
        // listenerRight sits on the negative button, which is labelled OK. cancelListener runs on
        // back or an outside touch.
        adb.setNegativeButton(R.string.common_ok, listenerRight);
        adb.setOnCancelListener(cancelListener);
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }

    public final DialogInterface.OnClickListener createDismissListener(Context context, boolean isShowByMaintab) {
        // Routes every click to handleLogout, passing isShowByMaintab as shouldTerminate.
        return (dialog, which) -> handleLogout(context, isShowByMaintab, dialog, which);
    }

    public final DialogInterface.OnClickListener createExitListener(Context context) {
        // A Twm host first sends message 0 to its welcome handler, with any error logged. Every
        // host is then finished, even when that message fails.
        return (dialog, which) -> {
            if (context instanceof Twm) {
                try {
                    ((Twm) context).welcomeHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    Log.w("VodAlert", Log.getStackTraceString(e));
                }
            }
            ((Activity) context).finish();
        };
    }

    public void showTitledSingleButtonDialog(Context context, boolean isPositive, String message, DialogInterface.OnClickListener listener) {
        if (isAlertShowing()) {
            return;
        }

        String title = VodUtility.getResString(context, R.string.my_services_title);
        String ok = VodUtility.getResString(context, R.string.common_ok);
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(title);
        adb.setMessage(message);
        adb.setCancelable(false);
        // isPositive chooses the slot for the single OK button. The same listener then sees
        // BUTTON_POSITIVE or BUTTON_NEGATIVE.
        if (isPositive) {
            adb.setPositiveButton(ok, listener);
        } else {
            adb.setNegativeButton(ok, listener);
        }
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }

    /**
     * 檢查裝置狀態後開啟登入頁面。
     *
     * @param context
     */
    public void startLoginCheck(Context context) {
        // Checks that the activity is alive before starting the model. The callbacks below
        // re-check the context the model hands back.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }

        CheckRootAndTwpIpModel.getInstance().start(context, new CheckRootAndTwpIpDelegate() {
            @Override
            public void onCheckPassed(Context context, Object data) {
                if (context == null)
                    return;

                Intent intent = new Intent(context, LoginPageActivity.class);
                // A Twm host starts login for result 1002 and is flagged for refresh. The return
                // keeps the plain startActivity below from also running.
                if (context instanceof Twm) {
                    ((Activity) context).startActivityForResult(intent, 1002);
                    ((Twm) context).setNeedsRefresh(true);
                    return;
                }
                ((Activity) context).startActivity(intent);
            }

            @Override
            public void onIpNotAllowed(Context context, Object data) {
                VodAlert.this.showCheckFailedDialog(context, Boolean.FALSE);
            }

            @Override
            public void onRooted(Context context, String brand, Object data) {
                VodAlert.this.showRootedDeviceDialog(context, brand, Boolean.FALSE);
            }
        }, null);
    }

    /**
     * Has no guard against an alert already showing. One listener serves both buttons, so it must
     * look at which to tell them apart. The given view is shown below the title and message.
     */
    public void showViewDialog(Context context, View view, DialogInterface.OnClickListener listener) {
        String title = context.getString(R.string.vod_alert_text_2);
        String message = context.getString(R.string.vod_alert_text);
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(title);
        adb.setMessage(message);
        adb.setView(view);
        adb.setCancelable(false);
        adb.setPositiveButton(context.getString(R.string.vod_alert_confirm_2), listener);
        adb.setNegativeButton(context.getString(R.string.common_ok), listener);
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }

    /**
     * 顯示可訂閱的頻道訊息，未登入時顯示登入訊息。
     *
     * @param context
     * @param wordings
     */
    public void showCheckFinishDialog(Context context, UiWording[] wordings) {
        // Positive action: reload the video list when the host is a live Twm. Otherwise the tap
        // does nothing beyond closing.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            if (context != null && !((Activity) context).isFinishing()) {
                if (context instanceof Twm) {

                    ((Twm) context).reloadMyVideoList();
                }
            }
        };
        showWordingsDialog(context, wordings, listener);
    }

    /**
     * 根據Wordings套用字串顯示訊息。
     *
     * @param context
     * @param wordings:          API所回應字串型態。
     * @param listenerPositive
     */
    public void showWordingsDialog(Context context, UiWording[] wordings,
                                   DialogInterface.OnClickListener listenerPositive) {
        // The dismiss runs before the login check, so on the logged-out path the isAlertShowing
        // guard in showLoginDialog passes.
        if (isAlertShowing()) {
            dismissAlertDialog();
        }

        if (VodUtility.isLoggedIn(context)) {
            String channelForLuxuryService = context.getString(R.string.channel_for_luxury_service);
            String channelToSubscribe = context.getString(R.string.channel_to_subscribe);
            String cancelSubscribe = context.getString(R.string.common_btn_cancel);
            // Resource strings are the defaults, and a wording whose id matches (case-insensitive)
            // replaces one of them. For example, an entry with id "channel_to_subscribe" replaces
            // the positive label.
            if (wordings != null && wordings.length > 0) {

                // When an id appears twice, the later entry wins. Each element and its id must be
                // non-null.
                for (UiWording wording : wordings) {
                    if (wording.id.equalsIgnoreCase("CHANNEL_FOR_LUXURY_SERVICE")) {
                        channelForLuxuryService = wording.wording;
                    } else if (wording.id.equalsIgnoreCase("CHANNEL_TO_SUBSCRIBE")) {
                        channelToSubscribe = wording.wording;
                    } else if (wording.id.equalsIgnoreCase("CANCEL_SUBSCRIBE")) {
                        cancelSubscribe = wording.wording;
                    }
                }
            }

            alertDialog = new AlertDialog.Builder(context)
                    .setTitle(null)
                    .setMessage(channelForLuxuryService)
                    .setPositiveButton(channelToSubscribe, listenerPositive)
                    .setNegativeButton(cancelSubscribe, null)
                    .create();
            showDialogIfNotShowing(context);
        } else {
            // Logged-out users get the login prompt instead, with cancel only closing it.
            showLoginDialog(context, false);
        }
    }

    /**
     * 顯示傳入字串的訊息。
     *
     * @param context
     * @param errorMessage
     * @param listener:    Positive的listener。
     */
    public void showTitleMessageDialog(Context context, String errorMessage, DialogInterface.OnClickListener listener) {
        if (isAlertShowing()) {
            dismissAlertDialog();
        }

        // Replaces any alert already showing. A null title means no title area.
        alertDialog = new AlertDialog.Builder(context)
                .setTitle(null)
                .setMessage(errorMessage)
                .setPositiveButton(VodUtility.getResString(context, R.string.common_ok), listener)
                .setCancelable(true)
                .create();
        showDialogIfNotShowing(context);
    }

    /**
     * 顯示錯誤訊息，確認後登出並清除資料，再通知handler。
     *
     * @param context
     * @param handler: 登出後通知的handler。
     * @param message: 顯示的訊息。
     */
    public void showMaterialRetryDialog(Context context, Handler handler, String message) {
        if (isAlertShowing()) {
            return;
        }

        // The Material builder is themed through the wrapper. OK logs out and clears data before
        // handler receives message 0, and cancel only closes.
        Context c = new ContextThemeWrapper(context, R.style.MyMaterialAlertDialog);
        alertDialog = new MaterialAlertDialogBuilder(c)
                .setTitle(R.string.must_login_title)
                .setMessage(message)
                .setNegativeButton(context.getString(R.string.common_btn_cancel), null)
                .setPositiveButton(context.getString(R.string.common_ok)
                        , createRetryListener(context, handler))
                .create();
        showDialogIfNotShowing(context);
    }

    public final DialogInterface.OnClickListener createRetryListener(Context context, Handler handler) {
        // Binds context and handler now, so the later logout uses the objects given here.
        return (dialog, which) -> handleRetry(context, handler, dialog, which);
    }

    /**
     * 根據傳入的msg顯示login訊息。
     *
     * @param context
     * @param msg
     */
    public void showRootCheckDialog(Context context, String msg) {
        if (isAlertShowing() || context == null || ((Activity) context).isFinishing()) {
            return;
        }

        // A null or empty msg falls back to the device-register text. Confirming starts the
        // root/IP check without a URL.
        if (TextUtils.isEmpty(msg)) {
            msg = context.getString(R.string.device_register_model_toast);
        }
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(null)
                .setMessage(msg)
                .setPositiveButton(R.string.rental_check_buy, createRootCheckNoUrlListener(context));
        adb.setNegativeButton(R.string.common_btn_cancel, null);
        adb.setCancelable(true);
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }

    /**
     * 根據傳入的參數，顯示誘導用戶至登入的Alert訊息。
     *
     * @param context
     * @param listener_is_finish
     */
    public void showLoginDialog(Context context, boolean listener_is_finish) {
        // Passes an empty tag, so the later login flow stores no deep link.
        showLoginDialogWithTag(context, listener_is_finish, "");
    }

    /**
     * 根據傳入的參數，顯示誘導用戶至登入的Alert訊息。
     *
     * @param context
     * @param listener_is_finish
     */
    public void showLoginDialogWithTag(Context context, boolean listener_is_finish, String tag) {
        if (isAlertShowing() || context == null || ((Activity) context).isFinishing()) {
            return;
        }

        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(R.string.vod_alert_title);
        adb.setMessage(R.string.device_register_model_toast);
        // The tag is passed on as the play URL, and only a non-empty tag becomes a pending deep
        // link after the check passes. When listener_is_finish is true, cancel runs handleLogout;
        // otherwise it only closes.
        adb.setPositiveButton(R.string.rental_check_buy, createRootCheckWithUrlListener(context, tag));
        if (listener_is_finish) {
            adb.setNegativeButton(R.string.common_btn_cancel, createDismissListener(context, false));
        } else {
            adb.setNegativeButton(R.string.common_btn_cancel, null);
        }
        alertDialog = adb.create();
        showDialogIfNotShowing(context);
    }


    public void showDialogIfNotShowing(Context context) {
        // Does nothing for a null field, a dialog already visible, a null context or a finishing
        // activity.
        if (alertDialog == null || alertDialog.isShowing() || context == null || ((Activity) context).isFinishing()) {
            return;
        }
        try {
            // If show fails, for example when the window token is no longer valid, the error is
            // logged and the field keeps the unshown dialog.
            alertDialog.show();
        } catch (Exception e) {
            Log.w("VodAlert", Log.getStackTraceString(e));
        }
    }

    public static void showDialog(Context context, Dialog dialog) {
        // Static form of the same guard for dialogs not tracked by this class. It has no try
        // around show.
        if (!(context == null || ((Activity) context).isFinishing() || dialog == null || dialog.isShowing())) {
            dialog.show();
        }
    }

    public static void dismissDialog(Dialog dialog) {
        // Exceptions from dismiss are logged, not thrown. The caller's reference is not cleared.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Log.w("VodAlert", Log.getStackTraceString(e));
            }
        }
    }

    public static Dialog createFullScreenDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.Theme_Dialog_FullScreen);
        // The title feature must be requested before setContentView, or the framework rejects it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Clears only the blur-behind bit and keeps every other flag. For example, if blur is set
        // along with two other flags, only blur is removed.
        lp.flags = lp.flags & (~WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        window.setAttributes(lp);
        //將對話框設為全螢幕大小
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(view);
        return dialog;
    }

    public void logoutAndClear(Context context, Handler handler) {
        // Both values are read on the calling thread before the background clear starts, so the
        // branches below use the login state from before the clear.
        final boolean wasRemembered = VodUtility.isAutoLogin(context) || VodUtility.isRememberLogin(context);
        final int signInType = VodUtility.getSignInType(context);
        // The server logout and the local clearing run off the main thread, and each step logs its
        // own failure. The code after the thread does not wait for it.
        new Thread(() -> {
            try {
                orderCenterDaoImpl dao = new orderCenterDaoImpl();
                dao.logout(VodUtility.getDeviceId(context));
            } catch (Exception e) {
                Log.w("VodAlert", Log.getStackTraceString(e));
            }
            try {
                VodUtility.clearLoginData(context);
            } catch (Exception e) {
                Log.w("VodAlert", Log.getStackTraceString(e));
            }
        }).start();
        // Downloads are disabled on the calling thread right away, before the background work
        // finishes.
        VodUtility.downloadEnabled = false;

        // The cast means context must be an AppCompatActivity, or this throws before any UI logout
        // runs.
        DownLoadApi2.Companion.getInstance(context.getApplicationContext()).pauseAllDownLoadVideos((AppCompatActivity) context);
        if (wasRemembered) {
            try {
                if (context instanceof Twm) {
                    ((Twm) context).logout();
                }
            } catch (Exception e) {
                Log.w("VodAlert", Log.getStackTraceString(e));
            }

        } else {
            if (context instanceof Twm) {
                ((Twm) context).logout();
            }
        }
        //第三方登入登出
        if (signInType == 1) {
            try {
                LoginManager.getInstance().logOut();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (signInType != 2) {
            if (signInType == 3) {
                GoogleSignIn.getClient(context,
                        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build())
                        .signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                    }
                });
            }
        }
        // Message 0 is sent after the UI-side logout steps. The background clear may still be
        // running.
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Static nested thread, so it keeps no reference to VodAlert. It queries announcements using
     * the fields set in the constructor.
     */
    public static class QueryAnnounceThread extends Thread {
        /**
         * Held for the thread's whole life and read in run to check isFinishing and to load the
         * member and device ids.
         */
        public Context context;
        public String announceId;
        public String announceType;
        public String announceFlag;
        public String startDate;
        public String endDate;
        public String announceCategory;
        public String announceCode;

        public QueryAnnounceThread(Context context, String announceId, String announceType,
                                   String announceFlag, String startDate, String endDate,
                                   String announceCategory, String announceCode) {
            super();
            this.context = context;
            this.announceId = announceId;
            this.announceType = announceType;
            this.announceFlag = announceFlag;
            this.startDate = startDate;
            this.endDate = endDate;
            this.announceCategory = announceCategory;
            this.announceCode = announceCode;
        }



        @Override
        public void run() {
            super.run();

            // The message starts at 5001 and is switched to 5000 with the data only when the query
            // returns non-null. On an exception, it keeps 5001 and carries the exception.
            Message msg = new Message();
            msg.what = 5001;
            try {
                // Stops before any network call if the context is gone or the activity is
                // finishing.
                if (context == null || ((Activity) context).isFinishing())
                    return;

                String memberid = VodUtility.getUid(context);
                // Platform and OS are fixed strings. Member and device ids come from stored
                // preferences.
                String platform = "Handset";
                String deviceID = VodUtility.getDeviceId(context);
                String os = "android";
                // The result is cast to AnnounceDatas, so the query must return that type or null.
                AnnounceDatas batAnnounceDatas = (AnnounceDatas) CsgGwDaoMgr
                        .getInstance().queryAnnounce(memberid, announceId, announceType,
                                announceFlag, startDate, endDate,
                                announceCategory, announceCode, platform,
                                os, deviceID);

                if (batAnnounceDatas != null) {
                    msg.what = 5000;
                    msg.obj = batAnnounceDatas;
                    return;
                }
            } catch (Exception e) {
                Log.w("VodAlert", Log.getStackTraceString(e));
                msg.obj = e;
                return;
            }
        }
    }

}
