/*
 * Lets the user enter a redemption code and shows the outcome on the page. RedeemRunnableManager,
 * created in onActivityCreated with this fragment as listener, runs two kinds of query: a status
 * check each time the page resumes on the active canvas, and an exchange when submit is pressed
 * with a non-blank code. Results come back through onQuerySuccess, onQueryFailed and
 * onQueryResult, keyed by an originType code; each dismisses the progress dialog, then sets the
 * result text and enables or disables the input and submit button. A confirmation dialog may open,
 * and its positive button navigates back through CanvasMgr.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.constant.WebLinkCatalogInfo;
import com.ixvinix.listener.OnRedeemVoucherQueryListener;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.manager.RedeemRunnableManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.runnable.RedeemQueryType;
import com.ixvinix.utility.CommonUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.Others_lib.domain.redeemStatus;
import com.solnonia.Others_lib.domain.redeemVoucher;

public class RedeemPageFragment extends BaseFragment implements DialogInterface.OnClickListener, OnRedeemVoucherQueryListener {
    /**
     * Voucher code that, when returned by a successful exchange, clears and locks the input and
     * submit button.
     */
    public static String TYPE_CODE = "81";

    public RedeemRunnableManager runnableManager;
    public Button submitButton;
    public String noticeText;
    public String title = "";
    public LinearLayout resultLayout;
    public TextView resultText;
    /**
     * Pattern for the lock end time shown in the locked-status message.
     */
    public static String TIME_FORMAT = "HH:mm";

    @Override
    public void onPrepare() {

    }

    @Override
    public void updateTitle() {
        // Only fills the title field with the default string when empty; the title bar is not
        // updated here.
        if (TextUtils.isEmpty(this.title)) {
            this.title = getString(R.string.redeem_page_text);
        }
    }

    // 創建後
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The manager must exist before onResume calls checkStatus; initManager skips creating it
        // when there is no view, and the query methods then start no query.
        initManager();
        if (this.getView() != null) {
            this.getView().setFocusableInTouchMode(true);
            this.getView().requestFocus();
        }

        // loadNotice must run first because initViews renders noticeText.
        loadNotice();
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.argumentBundle == null) {
            this.argumentBundle = getArguments();
        }

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_redeem_page, container, false);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only runs when this page is on the active canvas and visible.
        if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving()) {
            try {
                this.title = VodUtility.parseTitle(getArguments().getString(VodUtility.titleKey));
            } catch (Exception e) {
                this.title = getString(R.string.redeem_page_text);
            }

            if (TextUtils.isEmpty(this.title)) {
                this.title = getString(R.string.redeem_page_text);
            }
            // Resets the shared switch flag from 1 to 0 on entering the page.
            if (VodUtility.switchFlag == 1) {
                VodUtility.switchFlag = 0;
            }
            // 進入頁面檢查解鎖鎖定狀態
            checkStatus();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving()) {
            // 清除輸入
            clearInput();
        }
    }

    // 暫停
    @Override
    public void onPause() {
        super.onPause();
    }

    // 停止
    @Override
    public void onStop() {
        // Asks the manager to clear its runnables each time the page stops.
        if (this.runnableManager != null) {
            this.runnableManager.clearRunnable();
        }
        super.onStop();
    }

    // 銷毀 View
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // 銷毀
    @Override
    public void onDestroy() {
        // Dialogs belong to the shared VodAlert instance, so they are dismissed here explicitly
        // when the fragment is destroyed.
        VodAlert.getInstance().dismissProgressDialog();
        VodAlert.getInstance().dismissAlertDialog();
        super.onDestroy();
    }

    private void initManager() {
        if (getView() == null)
            return;
        this.runnableManager = new RedeemRunnableManager(context, this);
    }

    private void loadNotice() {
        // Fills the redeem_page_text_5 template with a web link; the result is HTML that initViews
        // renders.
        noticeText = TwmApplication.getAppResources().getString(R.string.redeem_page_text_5, VodUtility.getWebLink(context, WebLinkCatalogInfo.catalogLinkHint));
    }

    private void initViews() {

        TextView tv_notice = (TextView) findInputView(R.id.redeem_page_view_4);
        tv_notice.setText(Html.fromHtml(noticeText));
        // LinkMovementMethod makes the links in the HTML notice clickable.
        tv_notice.setMovementMethod(LinkMovementMethod.getInstance());

        submitButton = (Button) findInputView(R.id.redeem_page_view_3);
        // Enabled on each setup, since lock and some voucher responses disable it.
        submitButton.setEnabled(true);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitInput();
            }
        });

        resultLayout = (LinearLayout) findInputView(R.id.redeem_page_view_2);
        resultText = getView().findViewById(R.id.result_text);
        // Starts with the result area hidden.
        updateResult(null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Only the positive button acts, navigating back; negative and neutral do nothing
            // further.
            case DialogInterface.BUTTON_POSITIVE:
                // 重新整理頁面
                resetPage();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                break;
            default:
        }
    }

    private void clearInput() {
        EditText redeemCode = (EditText) findInputView(R.id.redeem_page_view);
        redeemCode.setText("");
    }

    public final View findInputView(int resId) {
        return rootView.findViewById(resId);
    }

    public final void checkStatus() {
        VodAlert.getInstance().showProgressDialog(getActivity());
        // getManager refreshes the subscriber ID on every query, so the current user is used.
        if (this.runnableManager != null) {
            this.runnableManager = getManager();
            this.runnableManager.setQueryType(RedeemQueryType.CHECK_STATUS);
            this.runnableManager.startQuery();
        }
    }

    public final void resetPage() {
        CanvasMgr canvasMgr = CanvasMgr.getInstance();
        canvasMgr.handleBack();
    }

    /**
     * Starts an exchange query for code; the reply arrives in one of the three listener callbacks.
     */
    public final void exchangeCode(String code) {
        VodAlert.getInstance().showProgressDialog(getActivity());
        if (this.runnableManager != null) {
            this.runnableManager = getManager();
            this.runnableManager.setQueryType(RedeemQueryType.EXCHANGE_REDEEM);
            this.runnableManager.setExchangeCode(code);
            this.runnableManager.startQuery();
        }
    }

    public final String getInputCode() {
        EditText redeemCode = (EditText) findInputView(R.id.redeem_page_view);
        return redeemCode.getText().toString();
    }

    public final RedeemRunnableManager getManager() {
        String subscriberId = VodUtility.getUid(context);
        this.runnableManager.setSubscriberId(subscriberId);
        return this.runnableManager;
    }

    public final void disableInput() {
        EditText redeemCode = (EditText) findInputView(R.id.redeem_page_view);
        redeemCode.setEnabled(false);
    }

    public final void enableInput() {
        EditText redeemCode = (EditText) findInputView(R.id.redeem_page_view);
        redeemCode.setEnabled(true);
    }

    public final void showConfirmDialog(String subscriberName, boolean cancelable) {
        VodAlert.getInstance().showTitledSingleButtonDialog(Twm.currentInstance, cancelable, subscriberName, this);
    }

    public final void submitInput() {
        FirebaseManager.logActionEvent("Click",getString(R.string.event_redeem_page),null);
        String code = getInputCode();
        // Empty or whitespace-only input shows a prompt in the result area and sends no query;
        // other input is passed on untrimmed.
        if (TextUtils.isEmpty(code) || code.trim().length() <= 0) {
            updateResult(VodUtility.getResString(context, R.string.redeem_page_text_6));
            return;
        }
        exchangeCode(code);
    }

    public final void showFailure() {
        // Skips the update when there is no context or the activity is finishing; context is cast
        // to Activity.
        if (context == null || ((Activity) context).isFinishing())
            return;
        String comment = context.getString(R.string.redeem_page_comment);
        updateResult(comment);
    }

    private void showResult(boolean show, String result) {
        if (show) {
            resultLayout.setVisibility(View.VISIBLE);
            resultText.setText(result);
        } else {
            resultLayout.setVisibility(View.GONE);
            resultText.setText(null);
        }
    }

    private void updateResult(String result) {
        // null and the empty string hide the result area; any other text shows it. For example ""
        // has length 0, so isShow is false.
        boolean isShow = result != null
                ? result.length() > 0
                : result != null;
        showResult(isShow, result);
    }

    @Override
    public void onQuerySuccess(int originType, Object data) {
        VodAlert.getInstance().dismissProgressDialog();
        switch (originType) {
            // Code 6 carries a redeemVoucher whose name is shown; the TYPE_CODE voucher also
            // clears and locks the form. A null payload returns with the progress dialog already
            // dismissed, and any other code shows the generic failure comment.
            case 6:
                redeemVoucher vData = (redeemVoucher) data;
                if (vData == null)
                    return;
                String voucherCode = vData.getVoucherCode();
                updateResult(vData.getVoucherName());
                if (voucherCode.equals(TYPE_CODE)) {
                    clearInput();
                    disableInput();
                    submitButton.setEnabled(false);
                }
                break;
            default:
                showFailure();
                break;
        }
    }

    @Override
    public void onQueryFailed(int originType, Object data) {
        VodAlert.getInstance().dismissProgressDialog();
        String content;
        switch (originType) {
            // Code 2 carries a redeemStatus; its lock end time is formatted as HH:mm into the
            // locked message and the form is disabled.
            case 2:
                redeemStatus rStatus = (redeemStatus) data;
                content = String.format(TwmApplication.getAppResources().getString(R.string.redeem_page_text_2),
                        CommonUtility.formatCalendar(rStatus.getLockEndTime(), TIME_FORMAT));
                updateResult(content);

                disableInput();
                submitButton.setEnabled(false);

                break;
            // Codes 4 and 5 carry a redeemVoucher whose name is shown and the form disabled; 5
            // also clears the code first. Other codes only dismiss the progress dialog.
            case 4:
                redeemVoucher rVoucher = (redeemVoucher) data;
                content = rVoucher.getVoucherName();
                updateResult(content);

                disableInput();
                submitButton.setEnabled(false);

                break;
            case 5:
                rVoucher = (redeemVoucher) data;
                clearInput();
                disableInput();
                content = rVoucher.getVoucherName();
                updateResult(content);

                disableInput();
                submitButton.setEnabled(false);

                break;
            default:
                break;
        }
    }

    @Override
    public void onQueryResult(int originType, Object data) {

        VodAlert.getInstance().dismissProgressDialog();
        switch (originType) {
            // Code 1 re-enables the input; every other code is treated as a redeemVoucher whose
            // accounts fill a cancelable confirmation dialog.
            case 1:
                enableInput();
                break;
            default:
                clearInput();
                redeemVoucher rVoucher = (redeemVoucher) data;
                String voucherCode = rVoucher.getMainAccount();
                String subscriberId = rVoucher.getSubAccount();

                String content;
                // With a sub account the message names both accounts through redeem_page_text_3;
                // otherwise only the main account through redeem_page_text_4.
                if (subscriberId != null && !TextUtils.isEmpty(subscriberId)) {
                    content = TwmApplication.getAppResources().getString(R.string.redeem_page_text_3, voucherCode, subscriberId);
                } else {
                    content = TwmApplication.getAppResources().getString(R.string.redeem_page_text_4, voucherCode);
                }
                showConfirmDialog(content, true);
                break;
        }
    }
}
