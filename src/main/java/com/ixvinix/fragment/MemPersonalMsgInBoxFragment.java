/*
 * Shows one inbox message that is fetched in the background, and lets the user share it, open its
 * link or delete it. onCreate starts a MessageRunnable thread and hands it the handler that
 * receives the replies. On a successful query the handler calls showMessage, which fills the text
 * views and picks which bottom bar to reveal from the message type and URL. showMessage also
 * starts or stops the SubscriptionManager from the badge value. Deletes go through startRequest
 * with action 6 and return through the same handler, ending in onDeleteSuccess or handleError. The
 * loaded message is kept in a field that the click handlers and onResume read.
 */
package com.ixvinix.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.callback.BaseCallback;
import com.ixvinix.dialog.DialogManager;
import com.ixvinix.log.Logger;
import com.ixvinix.manager.SessionManager;
import com.ixvinix.manager.SubscriptionManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.runnable.MessageRunnable;
import com.ixvinix.security.AppUtils;
import com.ixvinix.security.DateUtils;
import com.ixvinix.task.RequestTask;
import com.solnonia.content.model.MessageItem;
import com.solnonia.content.model.Voucher;

public class MemPersonalMsgInBoxFragment extends MemPersonalBasicFragment implements View.OnClickListener {
    private String titleText = "";
    private String dateText = "";
    private String urlText = "";
    private String messageText = "";
    /**
     * Null until the first successful query reply; showMessage sets it and nothing clears it
     * afterwards.
     */
    private MessageItem message;
    /**
     * Created in onCreate and used only by openLink for links that start with the webview: prefix.
     */
    private UrlCallback urlCallback;
    private TextView titleView;
    private TextView contentView;
    private TextView dueDateView;
    private View leftButton;
    private TextView shareButton;
    private View rightButton;
    private View bottomView;
    private View bottomView2;
    /**
     * A no-argument Handler binds to the looper of the creating thread, so replies from
     * MessageRunnable threads are handled on the main thread. A reply that arrives after the
     * fragment is destroyed is dropped; otherwise progress is hidden first on every reply,
     * including errors.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null)
                return;
            DialogManager.getInstance().hideProgress();
            // An arg1 of 7 marks a successful reply, and msg.what tells which request it answers:
            // what 2 is the message query, and any other what is treated as a finished delete. Any
            // other arg1 is an error, and what goes to handleError unchanged.
            switch (msg.arg1) {
                case 7:
                    if (msg.what == 2) {
                        MessageItem message = (MessageItem) msg.obj;
                        showMessage(message);
                    } else {
                        onDeleteSuccess();
                    }
                    break;
                default:
                    handleError(msg.what);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void initViews() {
        titleView = (TextView) getView().findViewById(R.id.textView1);
        contentView = (TextView) getView().findViewById(R.id.textView2);
        dueDateView = (TextView) getView().findViewById(R.id.textView3);
        bottomView = getView().findViewById(R.id.memMsgInBoxBottomView);
        bottomView2 = getView().findViewById(R.id.memMsgInBoxBottomView2);
        leftButton = (View) bottomView.findViewById(R.id.button1);
        shareButton = (TextView) bottomView.findViewById(R.id.button2);
        rightButton = (View) bottomView2.findViewById(R.id.button3);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Both bars start hidden and only showDetails reveals one of them, so the buttons cannot
        // be clicked while message is still null.
        bottomView.setVisibility(View.GONE);
        bottomView2.setVisibility(View.GONE);
    }

    @Override
    public void onResumeFragment() {
        AppUtils.logState("MemPersonalMsgInBoxFragment : onResumeFragment", arguments);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mail_box_meta_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // pendingIndex is inherited; it is later stored on the application object and passed to
        // the delete paths.
        pendingIndex = args.getInt("itemId");
        // The reply path never touches urlCallback, so it can be created after the load has
        // started.
        loadMessage(args.getString("messageId"));
        urlCallback = new UrlCallback();
    }

    @Override
    public void onPrepare() {}

    @Override
    public void onRelease() {}

    @Override
    public void onResume() {
        super.onResume();
        // Skips badge handling when logged out, or when the fragment is hidden or being removed.
        if (!SessionManager.getInstance().isLoggedIn() || isHidden() || isRemoving())
            return;
        AppUtils.logState("MemPersonalMsgInBoxFragment : onResume", arguments);
        // Restarts the subscription that onPause stopped, using the loaded message's badge; before
        // the load finishes, message is null, so updateBadge stops the subscription instead.
        updateBadge(message == null ? null : message.getBadge());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the subscription every time the fragment leaves the foreground; onResume turns it
        // back on.
        SubscriptionManager.getInstance(context).stop();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                deleteMessage(pendingIndex);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button2:
                // Type "2" is the voucher case, where showDetails labels button2 as share; for
                // other types the same button opens the message link.
                if (message.getType().equals("2")) {
                    share(message);
                } else {
                    openLink(0, message);
                }
                break;
            default:
                // button1 and button3, the other registered buttons, both go to the inherited
                // deleteSingle with the item index.
                deleteSingle(pendingIndex);
                break;
        }
    }

    public void showMessage(MessageItem message) {
        this.message = message;
        titleView.setText(message.getTitle());
        showDetails(message);
        updateBadge(message.getBadge());
        ((TwmApplication) TwmApplication.getInstance()).setCurrentIndex(pendingIndex);
        hideLoading();
    }

    public void onDeleteSuccess() {
        // The application's delete flag is set true here and false in handleError when a delete
        // fails, so it holds the latest delete outcome.
        showToast(R.string.toast_mem_delete_success, 0);
        ((TwmApplication) TwmApplication.getInstance()).setDeleteSuccess(true);
        SessionManager.getInstance().refresh();
    }

    public void handleError(int action) {
        // action is msg.what from the handler: 2 is a failed query, which shows an alert, and 6 is
        // a failed delete, which shows a toast; other values produce no message.
        if (action == 2) {
            Logger.d("MemPersonalMsgInBoxFragment", "-- Message Query InBox Error --");
            showAlert(getString(R.string.mem_query_message_message_inbox_error_text));
        } else if (action == 6) {
            Logger.d("MemPersonalMsgInBoxFragment", "-- Message Query Delete Error --");
            ((TwmApplication) TwmApplication.getInstance()).setDeleteSuccess(false);
            showToast(R.string.toast_mem_delete_error, 0);
        }
    }

    public void share(MessageItem message) {
        Voucher voucher = message.getVoucher();
        // No voucher gives an error toast, a voucher whose type is anything but "N" (in any case)
        // gives an already-shared toast, and only type "N" starts the share request.
        if (voucher == null) {
            showToast(R.string.toast_mem_share_error, 0);
        } else if (!voucher.getType().equalsIgnoreCase("N")) {
            showToast(R.string.toast_mem_share_already, 0);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("title", message.getTitle());
            bundle.putSerializable("voucher", message.getVoucher());
            // The RequestTask is created on the first share and reused for later ones.
            if (dataLoader == null) {
                dataLoader = new RequestTask();
            }
            dataLoader.load(context, bundle, rootView);
        }
    }

    public void openLink(int which, MessageItem item) {
        if (item.getUrl() != null) {
            // The prefix check ignores case, and "webview:" is 8 characters long, so
            // "WebView:page" passes "page" to urlCallback. Any other URL goes straight to
            // AppUtils.openUrl, and a null URL does nothing.
            if (item.getUrl().toLowerCase().startsWith("webview:")) {
                String string = item.getUrl().substring(8);
                urlCallback.open(context, string);
            } else {
                AppUtils.openUrl(context, item.getUrl());
            }
        }
    }

    public void deleteMessage(int position) {
        // Deletes the message currently shown, using its own id; a failure comes back on the
        // handler with what 6.
        startRequest(6, message.getId());
    }

    public class UrlCallback extends BaseCallback {
        @Override
        public void onUrlResult(String url) {
            // reset() runs before the result is used; a null URL opens nothing and sets the shared
            // messageFlag to "no".
            reset();
            if (url != null) {
                AppUtils.openUrl(MemPersonalMsgInBoxFragment.this.context, url);
            } else {
                AppUtils.messageFlag = "no";
            }
        }
    }

    private void loadMessage(String messageId) {
        // The loading view stays up until showMessage calls hideLoading; an error reply only hides
        // the progress dialog and shows an alert.
        showLoading();
        new Thread(new MessageRunnable(context, handler, messageId)).start();
    }

    private void startRequest(int action, String id) {
        // Unlike loadMessage, requests use the progress dialog, which the handler hides on every
        // reply.
        DialogManager.getInstance().showProgress(context);
        new Thread(new MessageRunnable(context, handler, id, action)).start();
    }

    private void showDetails(MessageItem message) {
        String date = "";
        String content = "";
        // For vouchers the due date line is shown even when the voucher is null, with empty text.
        // Only bottomView is revealed, so bottomView2 stays hidden.
        if (message.getType().equals("2")) {
            Voucher voucher = message.getVoucher();
            if (voucher != null) {
                // The raw due date is reformatted to yyyy-MM-dd and then inserted into the
                // due-date string resource.
                date = formatDate(voucher.getDueDate());
                date = getString(R.string.mem_personal_msg_due_date, date);
                content = voucher.getDescription();
            }
            dueDateView.setText(date);
            dueDateView.setVisibility(View.VISIBLE);
            shareButton.setText(R.string.share);
            bottomView.setVisibility(View.VISIBLE);
        } else {
            String url = message.getUrl();
            content = message.getContent();
            shareButton.setText(R.string.mem_personal_msg_popup_text1);
            dueDateView.setVisibility(View.GONE);
            updateButtons(url);
        }
        contentView.setText(content);
    }

    private String formatDate(String date) {
        return DateUtils.format(date, "yyyy-MM-dd");
    }

    private void updateButtons(String url) {
        // A null or empty URL shows only bottomView2; otherwise only bottomView is shown, so
        // exactly one bar is visible afterwards.
        if (TextUtils.isEmpty(url)) {
            bottomView.setVisibility(View.GONE);
            bottomView2.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
            bottomView2.setVisibility(View.GONE);
        }
    }

    private void updateBadge(String id) {
        // A badge of null, "" or "0" stops the subscription; any other value, such as "5", becomes
        // the subscription id and starts it.
        if (id != null && id.length() > 0 && !id.equals("0")) {
            SubscriptionManager.getInstance(context).setSubscriptionId(id);
            SubscriptionManager.getInstance(context).start();
        } else {
            SubscriptionManager.getInstance(context).stop();
        }
    }
}
