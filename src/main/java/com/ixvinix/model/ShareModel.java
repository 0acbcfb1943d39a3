/*
 * Gates each share action (mail, LINE, Facebook Messenger) behind a background call to
 * twmGwDaoImpl.purchaseNotAllowReturn, then opens the share target back on the thread that started
 * it. Each shareFor method cancels that channel's previous attempt, shows the VodAlert progress
 * dialog, builds a Handler holding the content to share, and starts a worker Thread. The worker
 * runs the call and posts 5000 on success, or 5001 with an optional message string otherwise. The
 * handler dismisses the dialog and either launches the share screen or shows the message as a
 * toast, while onPause and onDestroy cancel all three channels.
 */
package com.ixvinix.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.delegate.ShareDelegate;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.VOD_lib.twmGwDaoImpl;

import java.io.IOException;
import java.util.List;

/**
 * Holds at most one worker and one handler per channel; each new request for a channel replaces
 * that channel's pair after stopping the old one.
 */
public class ShareModel {

    /**
     * Request codes that the mail and LINE handlers pass to startActivityForResult, so the host
     * Activity can tell the returning results apart.
     */
    public static final int MAIL_SHARE_REQUEST = 1100;
    public static final int LINE_SHARE_REQUEST = 1101;

    /**
     * Explicit component that LineHandler uses to target LINE's chat-selection activity;
     * shareForLine first checks that this package is installed.
     */
    private static final String LINE_PACKAGE_NAME = "jp.naver.line.android";
    private static final String LINE_CLASS_NAME = "jp.naver.line.android.activity.selectchat.SelectChatActivity";

    private ShareDelegate mShareDelegate;
    private PurchaseNotAllowReturnForMail mPurchaseNotAllowReturnForMail = null;
    private MailHandler mMailHandler = null;
    private PurchaseNotAllowReturnForLine mPurchaseNotAllowReturnForLine = null;
    private LineHandler mLineHandler = null;
    private PurchaseNotAllowReturnForFbMessenger mPurchaseNotAllowReturnForFbMessenger = null;
    private FbMessengerHandler mFbMessengerHandler = null;
    /**
     * Set by shareForFbMessenger and read later by FbMessengerHandler when it registers
     * mFbShareCallback, so a newer Messenger request replaces the manager that a pending handler
     * will use.
     */
    private CallbackManager mCallbackManager = null;
    /**
     * Only logs the Messenger outcome; success, cancel and error change no field and reach no
     * delegate.
     */
    private FacebookCallback<Sharer.Result> mFbShareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            if (result != null) {
                Log.d("FacebookCallback", "onSuccess = " + result.toString());
            }
        }

        @Override
        public void onCancel() {
            Log.d("FacebookCallback", "onCancel ");
        }

        @Override
        public void onError(FacebookException error) {
            if (error != null) {
                Log.e("FacebookCallback", "onError = " + error.getMessage());
            }
        }
    };

    /**
     * Walks the whole installed-application list (flags 0) for an exact package-name match,
     * returning false when nothing matches or the list is empty.
     */
    private boolean checkAppInstalled(Context context, String pkgName) {
        List<ApplicationInfo> packageInfo = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo info : packageInfo) {
            if (info.packageName.equals(pkgName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The flag keeps a worker that has not yet reached its check from posting 5000,
     * removeCallbacksAndMessages(null) drops any result already queued, and the dialog is
     * dismissed here because no handler will now close it.
     */
    private void stopPurchaseNotAllowReturnForFbMessenger() {
        if (mPurchaseNotAllowReturnForFbMessenger != null) {
            mPurchaseNotAllowReturnForFbMessenger.stop = true;
        }
        if (mFbMessengerHandler != null) {
            mFbMessengerHandler.removeCallbacksAndMessages(null);
        }
        VodAlert.getInstance().dismissProgressDialog();
    }

    /**
     * Same cancellation as the Messenger version, applied to the LINE worker and handler.
     */
    private void stopPurchaseNotAllowReturnForLine() {
        if (mPurchaseNotAllowReturnForLine != null) {
            mPurchaseNotAllowReturnForLine.stop = true;
        }
        if (mLineHandler != null) {
            mLineHandler.removeCallbacksAndMessages(null);
        }
        VodAlert.getInstance().dismissProgressDialog();
    }

    /**
     * Same cancellation as the Messenger version, applied to the mail worker and handler.
     */
    private void stopPurchaseNotAllowReturnForMail() {
        if (mPurchaseNotAllowReturnForMail != null) {
            mPurchaseNotAllowReturnForMail.stop = true;
        }
        if (mMailHandler != null) {
            mMailHandler.removeCallbacksAndMessages(null);
        }
        VodAlert.getInstance().dismissProgressDialog();
    }

    /**
     * Identical to onPause: both cancel every channel, and each stop call also dismisses the
     * progress dialog.
     */
    public void onDestroy() {
        stopPurchaseNotAllowReturnForMail();
        stopPurchaseNotAllowReturnForLine();
        stopPurchaseNotAllowReturnForFbMessenger();
    }

    public void onPause() {
        stopPurchaseNotAllowReturnForMail();
        stopPurchaseNotAllowReturnForLine();
        stopPurchaseNotAllowReturnForFbMessenger();
    }

    /**
     * Throws NullPointerException when context or callbackManager is null, or, after a toast, when
     * MessageDialog cannot show link content; context is cast to Activity, so it must be one. The
     * shared content carries just contentUrl.
     */
    public void shareForFbMessenger(Context context, String contentUrl, String title, String imageUrl, String description, String actvId, CallbackManager callbackManager, ShareDelegate shareDelegate) {
        if (context == null || callbackManager == null) {
            throw new NullPointerException();
        }
        mCallbackManager = callbackManager;
        MessageDialog messageDialog = new MessageDialog((Activity) context);
        ShareLinkContent shareLinkContent;
        if (MessageDialog.canShow(ShareLinkContent.class)) {
            shareLinkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(contentUrl))
                    .build();
        } else {
            VodUtility.showToast(context, R.string.share_model_toast);
            throw new NullPointerException();
        }
        String uid = VodUtility.getUid(context);
        String session = VodUtility.getSsoSession(context);
        // Stop before showing the new dialog, since stopping dismisses the progress dialog and
        // would close the new one if done afterwards.
        stopPurchaseNotAllowReturnForFbMessenger();
        VodAlert.getInstance().showProgressDialog(context);
        // The Handler is built with no Looper argument, so it binds to the calling thread's Looper
        // and its handleMessage runs there, while the worker only posts to it.
        mFbMessengerHandler = new FbMessengerHandler(context, messageDialog, shareLinkContent);
        mPurchaseNotAllowReturnForFbMessenger = new PurchaseNotAllowReturnForFbMessenger(context, uid, actvId, session, mFbMessengerHandler);
        mPurchaseNotAllowReturnForFbMessenger.start();
    }

    /**
     * Throws NullPointerException for a null context, or after a toast when LINE's package is not
     * installed; description becomes the plain-text body sent to LINE.
     */
    public void shareForLine(Context context, String description, String actvId, ShareDelegate shareDelegate) {
        if (context == null) {
            throw new NullPointerException();
        }
        if (checkAppInstalled(context, LINE_PACKAGE_NAME) == false) {
            VodUtility.showToast(context, R.string.share_model_toast_2);
            throw new NullPointerException();
        }
        String uid = VodUtility.getUid(context);
        String session = VodUtility.getSsoSession(context);
        // As in the Messenger path, stopping comes before the new progress dialog so it does not
        // dismiss it.
        stopPurchaseNotAllowReturnForLine();
        VodAlert.getInstance().showProgressDialog(context);
        mLineHandler = new LineHandler(context, description);
        mPurchaseNotAllowReturnForLine = new PurchaseNotAllowReturnForLine(context, uid, actvId, session, mLineHandler);
        mPurchaseNotAllowReturnForLine.start();
    }

    /**
     * Throws NullPointerException for a null context; unlike LINE there is no install check,
     * because the handler opens a chooser over apps that handle mailto.
     */
    public void shareForMail(Context context, String subject, String text, String actvId, ShareDelegate shareDelegate) {
        if (context == null) {
            throw new NullPointerException();
        }
        String uid = VodUtility.getUid(context);
        String session = VodUtility.getSsoSession(context);
        stopPurchaseNotAllowReturnForMail();
        VodAlert.getInstance().showProgressDialog(context);
        mMailHandler = new MailHandler(context, subject, text);
        mPurchaseNotAllowReturnForMail = new PurchaseNotAllowReturnForMail(context, uid, actvId, session, mMailHandler);
        mPurchaseNotAllowReturnForMail.start();
    }

    /**
     * Runs purchaseNotAllowReturn off the caller's thread and reports to its MailHandler; stop is
     * written from the other thread by stopPurchaseNotAllowReturnForMail.
     */
    public class PurchaseNotAllowReturnForMail extends Thread {
        boolean stop = false;
        private Context context;
        private String uid;
        private String actvId;
        private String session;
        private MailHandler mailHandler;

        public PurchaseNotAllowReturnForMail(Context context, String uid, String actvId, String session, MailHandler handler) {
            this.context = context;
            this.uid = uid;
            this.actvId = actvId;
            this.session = session;
            this.mailHandler = handler;
        }

        @Override
        public void run() {
            // Starts as 5001 so that any path other than an unstopped success reports failure.
            // Example: an IOException leaves what at 5001 with the generic share_model_obj string,
            // which the handler shows as a toast.
            Message msg = new Message();
            msg.what = 5001;
            try {
                twmGwDaoImpl.getInstance().purchaseNotAllowReturn(uid, actvId, session);
                // When stopped, a successful call falls through to the final send with what 5001
                // and no obj, which the handler turns into a dialog dismiss and nothing more.
                if (stop == false) {
                    msg.what = 5000;
                    mailHandler.sendMessage(msg);
                    return;
                }
            } catch (returnException e) {
                e.printStackTrace();
                // The server-side message is shown to the user as is; if getMessage returns null,
                // the handler's instanceof check fails and no toast appears.
                msg.obj = e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                msg.obj = context.getString(R.string.share_model_obj);
            } catch (Exception e) {
                e.printStackTrace();
                msg.obj = context.getString(R.string.share_model_obj);
            }
            mailHandler.sendMessage(msg);
        }
    }

    /**
     * Receives the worker's result and, on 5000, opens the mail chooser with the subject and text
     * captured when the share started.
     */
    public class MailHandler extends Handler {
        private Context context;
        private String subject;
        private String text;

        public MailHandler(Context context, String subject, String text) {
            this.context = context;
            this.subject =  subject;
            this.text = text;
        }

        @Override
        public void handleMessage(Message msg) {
            VodAlert.getInstance().dismissProgressDialog();
            switch (msg.what) {
                case 5000:
                    // A mailto URI with an empty address leaves the recipient for the user to fill
                    // in; subject and text are attached only when TextUtils.isEmpty is false,
                    // which treats null and "" alike. The intent is wrapped in a chooser and
                    // started with MAIL_SHARE_REQUEST.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
                    if (TextUtils.isEmpty(subject) == false) {
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    }
                    if (TextUtils.isEmpty(text) == false) {
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                    }
                    ((Activity) context).startActivityForResult(Intent.createChooser(intent, context.getResources().getText(R.string.share_model_chooser_title)), MAIL_SHARE_REQUEST);
                    break;
                case 5001:
                    if (msg.obj instanceof String) {
                        VodUtility.showToast(context, (String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Same flow as the mail worker, reporting to a LineHandler and stopped by
     * stopPurchaseNotAllowReturnForLine.
     */
    public class PurchaseNotAllowReturnForLine extends Thread {
        boolean stop = false;
        private Context context;
        private String uid;
        private String actvId;
        private String session;
        private LineHandler lineHandler;

        public PurchaseNotAllowReturnForLine(Context context, String uid, String actvId, String session, LineHandler handler) {
            this.context = context;
            this.uid = uid;
            this.actvId = actvId;
            this.session = session;
            this.lineHandler = handler;
        }

        @Override
        public void run() {
            // Same 5001 default as the mail worker: a returnException passes its own message, and
            // other exceptions pass the generic string.
            Message msg = new Message();
            msg.what = 5001;
            try {
                twmGwDaoImpl.getInstance().purchaseNotAllowReturn(uid, actvId, session);
                if (stop == false) {
                    msg.what = 5000;
                    lineHandler.sendMessage(msg);
                    return;
                }
            } catch (returnException e) {
                e.printStackTrace();
                msg.obj = e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                msg.obj = context.getString(R.string.share_model_obj);
            } catch (Exception e) {
                e.printStackTrace();
                msg.obj = context.getString(R.string.share_model_obj);
            }
            lineHandler.sendMessage(msg);
        }
    }

    /**
     * On 5000, hands description to LINE; on 5001, shows the message string as a toast.
     */
    public class LineHandler extends Handler {
        private Context context;
        private String description;

        public LineHandler(Context context, String description) {
            this.context = context;
            this.description = description;
        }

        @Override
        public void handleMessage(Message msg) {
            VodAlert.getInstance().dismissProgressDialog();
            switch (msg.what) {
                case 5000:
                    // setClassName addresses LINE's chat picker directly instead of a chooser; the
                    // activity is started with LINE_SHARE_REQUEST.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setClassName(LINE_PACKAGE_NAME, LINE_CLASS_NAME);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, description);
                    ((Activity) context).startActivityForResult(intent, ShareModel.LINE_SHARE_REQUEST);
                    break;
                case 5001:
                    if (msg.obj instanceof String) {
                        VodUtility.showToast(context, (String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Same flow as the mail worker, reporting to an FbMessengerHandler and stopped by
     * stopPurchaseNotAllowReturnForFbMessenger.
     */
    public class PurchaseNotAllowReturnForFbMessenger extends Thread {
        boolean stop = false;
        private Context context;
        private String uid;
        private String actvId;
        private String session;
        private FbMessengerHandler fbMessengerHandler;

        public PurchaseNotAllowReturnForFbMessenger(Context context, String uid, String actvId, String session, FbMessengerHandler handler) {
            this.context = context;
            this.uid = uid;
            this.actvId = actvId;
            this.session = session;
            this.fbMessengerHandler = handler;
        }

        @Override
        public void run() {
            // Same 5001 default as the other workers; a stopped success reaches the handler as
            // 5001 with no obj.
            Message msg = new Message();
            msg.what = 5001;
            try {
                twmGwDaoImpl.getInstance().purchaseNotAllowReturn(uid, actvId, session);
                if (stop == false) {
                    msg.what = 5000;
                    fbMessengerHandler.sendMessage(msg);
                    return;
                }
            } catch (returnException e) {
                e.printStackTrace();
                msg.obj = e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                msg.obj = context.getString(R.string.share_model_obj);
            } catch (Exception e) {
                e.printStackTrace();
                msg.obj = context.getString(R.string.share_model_obj);
            }
            fbMessengerHandler.sendMessage(msg);
        }

    }

    /**
     * Holds the MessageDialog and link content built in shareForFbMessenger until the worker's
     * result arrives.
     */
    public class FbMessengerHandler extends Handler {
        private Context context;
        private MessageDialog messageDialog;
        private ShareLinkContent linkContent;

        public FbMessengerHandler(Context context, MessageDialog messageDialog, ShareLinkContent linkContent) {
            this.context = context;
            this.messageDialog = messageDialog;
            this.linkContent = linkContent;
        }

        @Override
        public void handleMessage(Message msg) {
            VodAlert.getInstance().dismissProgressDialog();
            switch (msg.what) {
                case 5000:
                    // canShow is checked again here as well as when the share started; if it is
                    // now false, the 5000 case only dismisses the dialog.
                    if (MessageDialog.canShow(ShareLinkContent.class)) {
                        // Registers the shared mFbShareCallback against whichever CallbackManager
                        // the latest shareForFbMessenger stored, just before the dialog is shown.
                        messageDialog.registerCallback(mCallbackManager, mFbShareCallback);
                        messageDialog.show(linkContent);
                    }
                    break;
                case 5001:
                    if (msg.obj instanceof String) {
                        VodUtility.showToast(context, (String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
