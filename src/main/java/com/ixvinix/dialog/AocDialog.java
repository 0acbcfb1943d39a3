/*
 * Full-screen translucent dialog that shows a web page and, on confirm, asks the gateway to update
 * the account's AOC setting on a worker thread. The confirm listener checks the network, shows a
 * progress dialog and starts AccountAocThread, which calls queryAccountAoc with the stored uid and
 * token and posts a message to handler. The handler always dismisses the progress dialog first. On
 * a 5000 message it broadcasts a package-restricted close intent, sets updated and dismisses; on
 * any other code it shows an error dialog only if the message carries a returnException. The
 * context passed in must be an Activity.
 */
package com.ixvinix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.csg_lib.CsgGwDaoMgr;
import com.solnonia.csg_lib.domain.ActAocData;

import java.io.IOException;

public class AocDialog extends Dialog {
    public Activity activity;

    public Button confirmButton;
    public Button cancelButton;
    /**
     * Becomes true only after a successful update response, just before the dialog closes.
     */
    public boolean updated = false;
    public WebView webView;

    /**
     * Order matters: the layout must be set before bindViews looks up views, and webView must be
     * bound before setupWebView and the listeners use it.
     */
    public AocDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.dialog_aoc);
        this.activity = (Activity) context;
        bindViews();
        VodUtility.setupWebView(activity, webView, "aoc", "main");
        bindListeners();
    }

    public final void bindViews() {
        confirmButton = (Button) findViewById(R.id.dialog_cancel);
        cancelButton = (Button) findViewById(R.id.dialog_confirm);
        webView = (WebView) findViewById(R.id.wv_aco);
        RelativeLayout dialogBody = (RelativeLayout) findViewById(R.id.it_aoc);
        dialogBody.setBackgroundColor(Color.parseColor("#dfdfdf"));
    }

    /**
     * Without a network connection no thread starts, and only the network error dialog is shown.
     */
    public View.OnClickListener confirmClickListener = v -> {
        if (VodUtility.isNetworkAvailable(activity)) {
            VodAlert.getInstance().showProgressDialog(activity);
            new AccountAocThread().start();
        } else {
            VodAlert.getInstance().showNetworkErrorDialog(activity, false);
        }
    };

    /**
     * Closing only dismisses the dialog; no request is sent and updated is left as it was.
     */
    public View.OnClickListener cancelClickListener = v -> {
        if (activity.isFinishing())
            return;
        dismiss();
    };

    public final void bindListeners() {
        confirmButton.setOnClickListener(confirmClickListener);
        cancelButton.setOnClickListener(cancelClickListener);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the dialog; the worker thread reaches the UI only through this handler.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before the activity check, so the progress dialog is closed even when the
            // message is then ignored.
            VodAlert.getInstance().dismissProgressDialog();
            if (activity == null || activity.isFinishing())
                return;

            // 5000 arrives only when queryAccountAoc returned non-null data.
            if (msg.what == 5000) {
                ActAocData data = (ActAocData) msg.obj;
                Intent intent = new Intent("accountAocUpdateClose");
                // setPackage limits delivery of the broadcast to receivers in this app.
                intent.setPackage(activity.getApplicationContext().getPackageName());
                activity.sendBroadcast(intent);
                updated = true;
                AocDialog.this.dismiss();
            } else {
                // A null result, an IOException or any other exception ends here without a message
                // to the user.
                if (msg.obj != null && msg.obj instanceof returnException)
                    VodAlert.getInstance().showErrorDialog(activity, (returnException) msg.obj);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Runs the update request off the main thread and reports the outcome to handler with a single
     * message.
     */
    public class AccountAocThread extends Thread {
        public boolean cancelled;

        public AccountAocThread() {
            this.cancelled = false;
        }

        @Override
        public void run() {
            super.run();
            Message m = new Message();
            // Starts as the failure code; only a non-null result switches it to 5000, so a null
            // response counts as a failure with no obj.
            m.what = 5001;
            try {
                // When the activity is already gone, the failure code is sent at once so the
                // handler still dismisses the progress dialog.
                if (activity == null || activity.isFinishing()) {
                    AocDialog.this.handler.sendMessage(m);
                    return;
                }
                String account = VodUtility.getUid(activity);
                String token = VodUtility.getToken(activity);
                ActAocData data = CsgGwDaoMgr.getInstance().queryAccountAoc(account, token, "update", null);
                if (data != null) {
                    m.what = 5000;
                    m.obj = data;
                }
            } catch (returnException e) {
                // Each failure keeps what at 5001 and puts the exception in obj for the handler to
                // inspect.
                e.printStackTrace();
                m.obj = e;
            } catch (IOException e) {
                e.printStackTrace();
                m.obj = e;
            } catch (Exception e) {
                e.printStackTrace();
                m.obj = e;
            }
            // cancelled is checked only here; the early-return path above sends its message
            // regardless.
            if (!cancelled)
                AocDialog.this.handler.sendMessage(m);
        }
    }
}
