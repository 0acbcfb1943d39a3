/*
 * Shows web content in a WebView with confirm and cancel buttons, and on confirm runs a background
 * account query whose result comes back to the UI through a Handler. onCreate inflates the layout,
 * binds the views, loads the page and attaches the listeners, in that order. Confirm checks the
 * network, shows a progress dialog and starts AccountAocThread, which calls
 * CsgGwDaoMgr.queryAccountAoc with "update" and posts a Message to resultHandler. On success the
 * handler broadcasts "accountAocUpdateClose" within the app and finishes. On failure it may show
 * an error dialog. onDestroy drops any result still queued.
 */
package com.ixvinix.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.foundation.extension.ActivityKt;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.csg_lib.CsgGwDaoMgr;
import com.solnonia.csg_lib.domain.ActAocData;

import java.io.IOException;

public class AocActivity extends BaseActivity
{
    /* 確認 */
    public Button confirmButton;
    /* 取消 */
    public Button cancelButton;
    /* 內容 */
    public WebView webView;

    public AocActivity()
    {

    }



    public final void bindViews()
    {
        // Must run after setContentView, because before the layout is inflated findViewById
        // returns null and the later listener and WebView setup would fail.
        this.confirmButton = findViewById(R.id.confirmButton);
        this.cancelButton = findViewById(R.id.cancelButton);
        this.webView = findViewById(R.id.webView);

    }

    public final void loadWebPage()
    {
        VodUtility.setupWebView(this, this.webView, "aoc", "main");
    }

    public final void setClickListeners()
    {
        confirmButton.setOnClickListener(confirmListener);
        cancelButton.setOnClickListener(cancelListener);
    }

    /**
     * Both listeners are field initializers, so they already exist when onCreate calls
     * setClickListeners.
     */
    public View.OnClickListener cancelListener = new View.OnClickListener()
    {
        public void onClick(View paramView)
        {
            finish();
        }
    };

    public View.OnClickListener confirmListener = new View.OnClickListener()
    {
        public void onClick(View paramView)
        {
            // When offline, only the network error dialog is shown; no progress dialog appears and
            // no thread is started.
            if (VodUtility.isNetworkAvailable(AocActivity.this))
            {
                VodAlert.getInstance().showProgressDialog(AocActivity.this);
                new AccountAocThread().start();
            }
            else
            {
                VodAlert.getInstance().showNetworkErrorDialog(AocActivity.this, false);
            }
        }
    };

    /**
     * Built at construction on the main thread with the no-argument Handler constructor, so it
     * uses that thread's Looper and handleMessage runs on the UI thread even though the messages
     * are sent from AccountAocThread.
     */
    public Handler resultHandler = new Handler()
    {
        public void handleMessage(Message paramMessage)
        {
            // The dialog is dismissed before the finishing check, so it closes even when the
            // result arrives while the activity is already closing.
            VodAlert.getInstance().dismissProgressDialog();
            if (AocActivity.this.isFinishing()){
                return;
            }

            switch (paramMessage.what)
            {
                // The thread sets this value only when queryAccountAoc returned a non-null object,
                // which it puts in obj.
                case 5000:
                    ActAocData actAocData = (ActAocData) paramMessage.obj;
                    VodAlert.getInstance().dismissProgressDialog();
                    Intent intent = new Intent("accountAocUpdateClose");
                    // Setting the package limits delivery of the broadcast to receivers inside
                    // this app.
                    intent.setPackage(AocActivity.this.getApplicationContext().getPackageName());
                    AocActivity.this.sendBroadcast(intent);
                    AocActivity.this.finish();
                    break;
                default:
                    // Only a returnException produces a dialog. IOException, other exceptions, and
                    // a failure with null obj just close the progress dialog with no message.
                    if (paramMessage.obj != null && paramMessage.obj instanceof returnException)
                    {
                        VodAlert.getInstance().showErrorDialog(AocActivity.this, (returnException) paramMessage.obj);
                        break;
                    }
                    break;
            }
            super.handleMessage(paramMessage);
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }


    public class AccountAocThread extends Thread
    {
        public AccountAocThread()
        {
        }

        public boolean canceled = false;

        public void run()
        {
            super.run();

            // The failure code 5001 is the default and stays set if the activity is alive but the
            // query returns null or throws.
            Message resultMsg = new Message();
            resultMsg.what = 5001;
            try
            {
                // check activity isFinishing or not
                if (AocActivity.this.isFinishing()) {
                    // Returning here posts no message at all, so handleMessage never runs for this
                    // attempt.
                    return;
                }

                String accountID = VodUtility.getUid(AocActivity.this);
                String csgAuthorId = VodUtility.getSsoSession(AocActivity.this);

                // A blocking call, which is why it runs on this worker thread and not inside the
                // click listener.
                ActAocData obj = CsgGwDaoMgr.getInstance().queryAccountAoc(accountID, csgAuthorId, "update", null);
                if (obj != null)
                {
                    resultMsg.what = 5000;
                    resultMsg.obj = obj;
                }

            }
            catch (returnException mlb_e)
            {
                mlb_e.printStackTrace();
                resultMsg.obj = mlb_e;
            }
            catch (IOException ie)
            {
                ie.printStackTrace();
                resultMsg.obj = ie;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                resultMsg.obj = e;
            }
            // When canceled is true the result is dropped and nothing reaches resultHandler.
            if (!canceled) {
                AocActivity.getHandler(AocActivity.this).sendMessage(resultMsg);
            }
        }

    }

    public static Handler getHandler(AocActivity hostActivity)
    {
        return hostActivity.resultHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ActivityKt.setOrientationByDevice(this);

        setContentView(R.layout.account_aoc_activity);

        bindViews();
        loadWebPage();
        setClickListeners();
        FirebaseManager.logScreenViewWithUser(getString(R.string.log_screen_aoc), "AocActivity", this);
    }

    @Override
    public void onDestroy()
    {
        // remove all msg
        resultHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

}
