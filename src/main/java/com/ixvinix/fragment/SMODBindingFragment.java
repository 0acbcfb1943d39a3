/*
 * Drives a binding-code screen: on creation it fetches the user's binding info on a worker thread
 * and, when infoHandler receives it, builds either the bound panel or the code-entry panel.
 * Submitting a code runs TokenBindingThread, whose result goes to tokenHandler; a 903 error stores
 * the code in bindingToken and rebuilds the view as a yes/no choice, and a later submit resends
 * that code with selectedChoice. On success with choice "2" a dialog is shown; otherwise
 * ChangeSubAccountThread runs, and ChangeSubAccountHandler marks the binding as done and rebuilds
 * the view. Worker threads report back only through Handler messages tagged 5000 for success and
 * 5001 for failure, and the cancel methods drop any late result.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.utility.ChangeSubAccountThread;
import com.ixvinix.utility.SubAccountUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.VOD_lib.domain.BindingInfo;
import com.solnonia.VOD_lib.domain.BindingResult;
import com.solnonia.VOD_lib.domain.SubAccountUpdate;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.andromedo.core.constant.CoreConstant;

import java.lang.ref.WeakReference;

/**
 * Uses rootView, context and arguments from BaseFragment; bindingInfo must be set before
 * setupViews runs, since setupViews reads bindingStatus without checking for null.
 */
public class SMODBindingFragment extends BaseFragment {

    /**
     * Last info request started, kept so cancelInfoRequest can flag it and stop its result from
     * being delivered.
     */
    public GetBindingInfoByUIdThread bindingInfoThread = null;
    public BindingInfo bindingInfo = null;
    /**
     * Last binding request started, kept so cancelTokenBinding can flag it in the same way.
     */
    public TokenBindingThread tokenBindingThread = null;
    /**
     * Looked up again on each setupViews call; tokenHandler reads its text when a 903 answer
     * arrives.
     */
    public EditText codeInput;
    public String bindingToken = ""; // code kept after the server answered 903; switches the view to the yes/no choice
    public String selectedChoice = ""; // choice in the yes/no layout: "", "1" or "2"
    /**
     * Rebuilds the visible panel from bindingInfo, bindingToken and selectedChoice, and is called
     * again after every state change instead of updating single views. It produces one of three
     * layouts: status "1" shows the bound panel; otherwise an empty bindingToken shows the code
     * input, and a non-empty one shows the yes/no choice with a different title and button text.
     * Views are looked up in rootView on each call, so callers may run it repeatedly.
     */
    private void setupViews() {
        if (getView() != null) {
            ScrollView scrollView = rootView.findViewById(R.id.txt_unbindingInfo);
            ScrollView scrollView2 = rootView.findViewById(R.id.txt_bindingOK);
            this.codeInput = (EditText) rootView.findViewById(R.id.binding_code_input);
            TextView msg_HintYourCode = rootView.findViewById(R.id.msg_HintYourCode);
            TextView bindingCancelBtn = (TextView) rootView.findViewById(R.id.binding_cancel_btn);

            // The hint is hidden on every rebuild, so an earlier missing-code warning does not
            // carry over into a new layout.
            msg_HintYourCode.setVisibility(View.GONE);
            // Cancel leaves through onBackPressed from the bound panel or the plain code input.
            // From the yes/no choice it clears the stored code, the choice and the input, then
            // rebuilds, which returns to the code input instead of leaving.
            bindingCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equalsIgnoreCase(bindingInfo.bindingStatus)) {
                        SMODBindingFragment.this.getActivity().onBackPressed();
                    } else {
                        if (!TextUtils.isEmpty(bindingToken)) {
                            bindingToken = "";
                            selectedChoice = "";
                            codeInput.setText("");
                            setupViews();
                        } else {
                            SMODBindingFragment.this.getActivity().onBackPressed();
                        }
                    }
                }
            });

            // Only a status of "1", in any letter case, counts as bound; any other value gets the
            // unbinding panel.
            if (bindingInfo.bindingStatus.equalsIgnoreCase("1")) {
                scrollView.setVisibility(View.GONE);
                scrollView2.setVisibility(View.VISIBLE);
            } else {
                scrollView.setVisibility(View.VISIBLE);
                scrollView2.setVisibility(View.GONE);

                LinearLayout unbindingTextLayout = rootView.findViewById(R.id.unbindingTextLayout);
                RelativeLayout unbindingCodeInputLayout = rootView.findViewById(R.id.unbinding_code_input_layout);
                TextView tvTitle = rootView.findViewById(R.id.tv_title);
                TextView binding_code_btn2 = rootView.findViewById(R.id.binding_code_btn2);
                TextView tvUnbindingInfo = rootView.findViewById(R.id.tv_unbinding_info);
                TextView txtHint2 = rootView.findViewById(R.id.txtHint2);
                TextView txtIntro = rootView.findViewById(R.id.txtIntro);
                // An empty bindingToken means no 903 answer is pending, so the user types a code.
                if (TextUtils.isEmpty(bindingToken)) {
                    ImageView delInputBtn = (ImageView) rootView.findViewById(R.id.delInputBtn);
                    unbindingTextLayout.setVisibility(View.GONE);
                    unbindingCodeInputLayout.setVisibility(View.VISIBLE);
                    tvTitle.setText(tvTitle.getContext().getText(R.string.vod_bc_title7));
                    binding_code_btn2.setText(R.string.vod_ok);
                    tvUnbindingInfo.setVisibility(View.VISIBLE);
                    txtHint2.setVisibility(View.VISIBLE);
                    txtIntro.setVisibility(View.VISIBLE);
                    delInputBtn.setVisibility(View.GONE);
                    // The intro page opens in Twm's web view; if the host context is not a Twm,
                    // the tap does nothing.
                    txtIntro.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pageUrl = CoreConstant.baseUrl + "MyVideo/m/intro.do?type=smartTVIntro&nh=true&notidateFlag=true";
                            if (!TextUtils.isEmpty(pageUrl) && (SMODBindingFragment.this.context instanceof Twm)) {
                                ((Twm) SMODBindingFragment.this.context).openWebView(pageUrl);// 顯示使用說明
                            }
                        }
                    });
                    // Typing hides the missing-code warning and shows the clear button only while
                    // the field holds at least one character; deleting the last character hides
                    // the button again.
                    codeInput.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (msg_HintYourCode.getVisibility() == View.VISIBLE) {
                                msg_HintYourCode.setVisibility(View.GONE);
                            }
                            if (s.length() > 0) {
                                delInputBtn.setVisibility(View.VISIBLE);
                            } else {
                                delInputBtn.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                    // Setting empty text fires onTextChanged with length 0, which hides this
                    // button again.
                    delInputBtn.setOnClickListener(new View.OnClickListener() {// 清除控制
                        @Override
                        public void onClick(View v) {
                            codeInput.setText("");
                        }
                    });
                } else {
                    // A pending bindingToken means the server asked for a decision about the code,
                    // so the input is swapped for the yes/no rows.
                    LinearLayout yesLayout = (LinearLayout) rootView.findViewById(R.id.yesLayout);
                    LinearLayout noLayout = (LinearLayout) rootView.findViewById(R.id.noLayout);
                    ImageView yesImage = (ImageView) rootView.findViewById(R.id.yesImage);
                    ImageView noImage = (ImageView) rootView.findViewById(R.id.noImage);

                    unbindingCodeInputLayout.setVisibility(View.GONE);
                    unbindingTextLayout.setVisibility(View.VISIBLE);
                    tvTitle.setText(tvTitle.getContext().getText(R.string.vod_bc_title6));
                    binding_code_btn2.setText(R.string.vod_bc_button3);
                    tvUnbindingInfo.setVisibility(View.GONE);
                    txtHint2.setVisibility(View.GONE);
                    txtIntro.setVisibility(View.GONE);

                    // Both rows get the same pair of images, yes first and no second, so either
                    // listener can redraw both marks.
                    yesLayout.setOnClickListener(new BindingChoseClick(true, yesImage, noImage));
                    noLayout.setOnClickListener(new BindingChoseClick(false, yesImage, noImage));
                }

                // In input mode the confirm button sends the typed code with a null choice, and an
                // empty field shows the hint instead. In choice mode it sends the stored
                // bindingToken plus selectedChoice, and it does nothing until a choice is made.
                binding_code_btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String codeStr;
                        String isDuplicatedStr;
                        if (TextUtils.isEmpty(bindingToken)) {
                            if (TextUtils.isEmpty(codeInput.getText().toString())) {
                                msg_HintYourCode.setVisibility(View.VISIBLE);
                                return;
                            }
                            codeStr = codeInput.getText().toString();
                            isDuplicatedStr = null;
                        } else if (TextUtils.isEmpty(selectedChoice)) {
                            return;
                        } else {
                            codeStr = bindingToken;
                            isDuplicatedStr = selectedChoice;
                        }
                        // Any earlier binding request is cancelled first, so only the newest
                        // answer reaches tokenHandler.
                        cancelTokenBinding();
                        // Without a network the request is not started and a network error dialog
                        // is shown.
                        if (!VodUtility.isNetworkAvailable(context)) {
                            VodAlert.getInstance().showNetworkErrorDialog(context, false);
                        } else {
                            tokenBindingThread = new TokenBindingThread(codeStr, isDuplicatedStr);
                            tokenBindingThread.start();
                        }
                    }
                });
            }
            // The keyboard is hidden after every rebuild, using the window token of the unbinding
            // scroll view; a null service is skipped.
            InputMethodManager inputMethodManager = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(scrollView.getWindowToken(), 0);
            }
        }
    }

    private void checkMessage(String message) {
        if (message != null) {
            message.length();
        }
    }

    @Override
    public void onBindingCleared() {
    }

    @Override
    public void refreshUserState() {
        VodUtility.refreshUserState(context);
    }

    /**
     * Every error path in the handlers goes through here, using this fragment's context.
     */
    public final void displayAlert(String message) {
        VodUtility.showAlert(context, message);
    }

    /**
     * Any earlier info request is cancelled first, so an older answer cannot overwrite a newer
     * one. With no network only the error dialog is shown, and bindingInfo stays as it was.
     */
    public final void loadBindingInfo() {
        cancelInfoRequest();
        if (!VodUtility.isNetworkAvailable(context)) {
            VodAlert.getInstance().showNetworkErrorDialog(context, false);
            return;
        }
        bindingInfoThread = new GetBindingInfoByUIdThread();
        bindingInfoThread.start();
    }

    /**
     * Cancelling takes two steps. The flag stops a running thread from sending later, and removing
     * the handler's messages drops an answer that is already queued but not yet handled. The
     * thread's network call itself is not interrupted.
     */
    public final void cancelInfoRequest() {
        if (bindingInfoThread != null) {
            bindingInfoThread.cancelled = true;
        }
        infoHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Same two-step cancel, applied to the binding request and tokenHandler.
     */
    public final void cancelTokenBinding() {
        if (tokenBindingThread != null) {
            tokenBindingThread.cancelled = true;
        }
        tokenHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends one binding request off the main thread and posts the outcome to tokenHandler: what
     * 5000 with the BindingResult, or 5001 with the thrown exception as obj.
     */
    public class TokenBindingThread extends Thread {
        public boolean cancelled = false;
        /**
         * Holds the code as entered; run replaces it with the result of VodUtility.normalizeCode
         * before sending.
         */
        public String code;
        /**
         * Null on a first submit, or "1" or "2" when sent from the yes/no choice.
         */
        public String choice;

        public TokenBindingThread(String codeStr, String ischoiceStr) {
            this.code = codeStr;
            this.choice = ischoiceStr;
        }

        @Override
        public void run() {
            // The message defaults to failure 5001 with a null obj. It becomes 5000 only when the
            // call returns a non-null result, so a null result reaches tokenHandler as a failure
            // that carries no exception.
            Message message = new Message();
            message.what = 5001;
            try {
                // With no context the thread returns here and sends no message at all.
                if (SMODBindingFragment.this.context == null) {
                    return;
                }
                String uid = VodUtility.getUid(SMODBindingFragment.this.context);
                String code;
                this.code = VodUtility.normalizeCode(this.code);
                // This local holds the SSO session, passed as the fourth argument, while this.code
                // carries the binding code.
                code = VodUtility.getSsoSession(SMODBindingFragment.this.context);
                BindingResult bindingResult = twmGwDaoImpl.getInstance().tokenBinding("", this.code, uid, code, choice);
                if (bindingResult != null) {
                    message.what = 5000;
                    message.obj = bindingResult;
                }
            } catch (returnException e) {
                // Both catch branches store the exception itself, so tokenHandler can check it for
                // a returnException code.
                message.obj = e;
            }catch (Exception e) {
                message.obj = e;
            }

            // If a cancel was set while the call was running, the result is dropped here.
            if (!cancelled) {
                tokenHandler.sendMessage(message);
            }
        }
    }

    /**
     * Click handler for the yes and no rows; choice is true for the yes row. Each tap first
     * changes selectedChoice and then redraws both marks from its new value.
     */
    public class BindingChoseClick implements View.OnClickListener {
        public boolean choice = false;
        public ImageView firstImage;
        public ImageView secondImage;

        public BindingChoseClick(boolean first, ImageView image1, ImageView image2) {
            this.choice = first;
            this.firstImage = image1;
            this.secondImage = image2;
        }

        @Override
        public void onClick(View view) {
            // The yes row maps to "2": tapping it selects "2" from "" or "1", and tapping it again
            // while "2" is selected clears the choice.
            if (this.choice) {
                String str = selectedChoice;
                char c = '\uFFFF';
                switch (str.hashCode()) {
                    case 0: {
                        if (str.equals("")) {
                            c = 0;
                        }
                        break;
                    }
                    case 49: {
                        if (str.equals("1")) {
                            c = 1;
                        }
                        break;
                    }
                    case 50: {
                        if (str.equals("2")) {
                            c = 2;
                        }
                        break;
                    }
                }
                if (c == 0) selectedChoice ="2";
                else if (c == 1) selectedChoice ="2";
                else if (c == 2) selectedChoice =  "";
            }else {
                // The no row mirrors this with "1": "" or "2" become "1", and "1" becomes "".
                String str = selectedChoice;
                char c = '\uFFFF';
                switch (str.hashCode()) {
                    case 0: {
                        if (str.equals("")) {
                            c = 0;
                        }
                        break;
                    }
                    case 49: {
                        if (str.equals("1")) {
                            c = 1;
                        }
                        break;
                    }
                    case 50: {
                        if (str.equals("2")) {
                            c = 2;
                        }
                        break;
                    }
                }

                if (c == 0) selectedChoice ="1";
                else if (c == 1) selectedChoice ="";
                else if (c == 2) selectedChoice ="1";
            }
            // Marks are redrawn from the resulting value: "" clears both, "1" marks the no image
            // (secondImage), and "2" marks the yes image (firstImage). For example, tapping no and
            // then yes goes from "" to "1" to "2", which moves the mark from no to yes.
            char c = 65535;
            switch(selectedChoice.hashCode()) {
                case 0: {
                    if (selectedChoice.equals("")) {
                        c = 0;
                    }
                    break;
                }
                case 49: {
                    if (selectedChoice.equals("1")) {
                        c = 1;
                    }
                    break;
                }
                case 50: {
                    if (selectedChoice.equals("2")) {
                        c = 2;
                    }
                    break;
                }
            }

            switch(c) {
                case 0: {
                    this.secondImage.setImageDrawable(getResources().getDrawable(R.drawable.no_circle));
                    this.firstImage.setImageDrawable(getResources().getDrawable(R.drawable.no_circle));
                    return;
                }
                case 1: {
                    this.secondImage.setImageDrawable(getResources().getDrawable(R.drawable.yes_circle));
                    this.firstImage.setImageDrawable(getResources().getDrawable(R.drawable.no_circle));
                    return;
                }
                case 2: {
                    this.secondImage.setImageDrawable(getResources().getDrawable(R.drawable.no_circle));
                    this.firstImage.setImageDrawable(getResources().getDrawable(R.drawable.yes_circle));
                }
            }
        }
    }

    /**
     * Fetches BindingInfo for the current uid and SSO session off the main thread and hands it to
     * infoHandler.
     */
    public class GetBindingInfoByUIdThread extends Thread {
        public boolean cancelled = false;

        @Override
        public void run() {
            // Same 5000/5001 scheme as TokenBindingThread, but on failure obj is the exception
            // message string. infoHandler sets up the page on 5000 and shows an alert otherwise.
            Message message = new Message();
            message.what = 5001;
            try {
                // With no context the thread returns without sending, so infoHandler gets nothing
                // and the view is not built.
                if (SMODBindingFragment.this.context == null) {
                    return;
                }
                String uid = VodUtility.getUid(SMODBindingFragment.this.context);
                String ssoSession = VodUtility.getSsoSession(SMODBindingFragment.this.context);
                BindingInfo bindingInfo = twmGwDaoImpl.getInstance().getBindingInfoByUId(uid, ssoSession);
                // A null BindingInfo leaves what at 5001 with a null obj, which infoHandler shows
                // as the generic error.
                if (bindingInfo != null) {
                    message.what = 5000;
                    message.obj = bindingInfo;
                }
            }catch (returnException e)
            {
                e.printStackTrace();
                // getMessage may return null; infoHandler then falls back to the generic error
                // text.
                message.obj = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                message.obj = e.getMessage();
            }

            // If a cancel was set during the call, the result is dropped here.
            if (!cancelled) {
                infoHandler.sendMessage(message);
            }
        }
    }

    /**
     * The no-argument Handler runs on the looper of the thread that creates the fragment, so
     * setupViews and alerts run there rather than on the worker thread.
     */
    public Handler infoHandler= new Handler() {// 取得BindingInfo
        @Override
        public void handleMessage(Message msg) {
            // Results that arrive after the context is gone or while the Activity is finishing are
            // ignored; the cast requires context to be an Activity.
            if (context == null || ((Activity) context).isFinishing()) {
                return;
            }
            if (msg.what == 5000 ) {
                BindingInfo info = (BindingInfo)msg.obj;
                bindingInfo = info;
                setupViews();
            } else {
                // Here obj is a String that may be null; a null or empty message falls back to the
                // generic error text.
                String message = (String) msg.obj;
                displayAlert(!TextUtils.isEmpty(message) ? message : context.getString(R.string.vod_subaccounts_error));
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Handles binding answers on the same looper; a 5000 message carries a BindingResult, and a
     * 5001 message carries an exception or null.
     */
    public Handler tokenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (context == null || ((Activity) context).isFinishing()) {
                return;
            }
            if (msg.what == 5000 ) {
                BindingResult result = (BindingResult)msg.obj;
                if (result != null) {
                    if ("0".equalsIgnoreCase(result.code)) {// 若是固定值"0"代表成功更換
                        // With choice "2" the flow ends with a dialog. Any other choice, including
                        // none on a first submit, goes on to refresh the sub-account through
                        // ChangeSubAccountThread.
                        if (selectedChoice.equalsIgnoreCase("2")) {
                            new AlertDialog.Builder(context)
                                    .setTitle(R.string.vod_bc_title8)
                                    .setMessage(R.string.vod_bc_msg5)
                                    .setPositiveButton(R.string.vod_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int i) {
                                            // After OK the canvas is hidden, and the welcome alert
                                            // is posted to run later on this looper instead of
                                            // inside the dialog's click.
                                            if (context instanceof Twm) {
                                                CanvasMgr.getInstance().hideCanvas2();
                                                new Handler().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ((Twm) context).showWelcomeAlert();
                                                    }
                                                });
                                            }
                                        }
                                    }).show();
                        } else {
                            // The uid is passed twice, along with the session and token, and the
                            // result comes back to ChangeSubAccountHandler, which holds this
                            // fragment only weakly.
                            String uid = VodUtility.getUid(context);
                            String ssoSession = VodUtility.getSsoSession(context);
                            String token = VodUtility.getToken(context);
                            ChangeSubAccountThread t = new ChangeSubAccountThread(uid, ssoSession, uid, token, VodUtility.subAccountParam, new ChangeSubAccountHandler(SMODBindingFragment.this));
                            t.start();
                        }
                    } else {
                        checkMessage(context.getString(R.string.vod_bc_msg3));
                    }
                } else {
                    displayAlert(context.getString(R.string.vod_subaccounts_error));
                    checkMessage(context.getString(R.string.vod_bc_msg3));
                }
            }else
            {
                if(msg.obj != null)
                {
                    if (msg.obj instanceof returnException)
                    {
                        String exceptionCode = ((returnException) msg.obj).getCode();
                        // Code 903 shows no error: the text still in codeInput, before
                        // normalizing, becomes bindingToken, and the view switches to the yes/no
                        // choice. That text is then resent together with "1" or "2".
                        if (!TextUtils.isEmpty(exceptionCode) && "903".equalsIgnoreCase(exceptionCode)) {
                            bindingToken = codeInput.getText().toString();
                            setupViews();
                        } else {
                            // Other returnException codes show the exception's message, or the
                            // generic error text when the message is empty.
                            String message = ((returnException) msg.obj).getMessage();
                            if (!TextUtils.isEmpty(message)) {
                                displayAlert(message);
                                checkMessage(context.getString(R.string.vod_bc_msg3));
                            } else {
                                displayAlert(context.getString(R.string.vod_subaccounts_error));
                                checkMessage(context.getString(R.string.vod_bc_msg3));
                            }
                        }
                    }else
                    {
                        // Any other exception type is handled the same way, using its message.
                        String message = ((Exception) msg.obj).getMessage();
                        if (!TextUtils.isEmpty(message)) {
                            displayAlert(message);
                            checkMessage(context.getString(R.string.vod_bc_msg3));
                        } else {
                            displayAlert(context.getString(R.string.vod_subaccounts_error));
                            checkMessage(context.getString(R.string.vod_bc_msg3));
                        }
                    }
                }
                else
                {
                    // A null obj, which the thread sends when the call returned no result, shows
                    // the generic error.
                    displayAlert(context.getString(R.string.vod_subaccounts_error));
                    checkMessage(context.getString(R.string.vod_bc_msg3));
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are read from getArguments only on the first call and kept afterwards.
        if (arguments == null) {
            arguments = getArguments();
        }

        // rootView is inflated once and reused when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sbinding_view, container, false);
        }

        // The reused view is detached from any earlier parent, because a View that still has a
        // parent cannot be added to a new one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Each view creation starts a new info request, and setupViews runs only when that
        // request's answer arrives.
        loadBindingInfo();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        if (getView() != null) {
            // Makes the root view focusable in touch mode and gives it focus once the Activity
            // exists.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden()) {
            isRemoving();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the user state and logs a screen view only while canvas 2 is active and this
        // fragment is shown and not being removed.
        if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving()) {
            VodUtility.refreshUserState(context);
            FirebaseManager.logScreenView(context.getString(R.string.vod_my_video_tabview_info), "SMODBindingFragment" );
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        // Dismisses the shared VodAlert progress and alert dialogs, so none of them outlive this
        // fragment.
        VodAlert.getInstance().dismissProgressDialog();
        VodAlert.getInstance().dismissAlertDialog();

        super.onDestroy();
    }

    /**
     * Static and holding a WeakReference, so a pending sub-account result does not keep the
     * fragment alive. It does nothing once the fragment is collected or its Activity is gone or
     * finishing.
     */
    public static class ChangeSubAccountHandler extends Handler {
        public WeakReference fragmentRef;

        public ChangeSubAccountHandler(SMODBindingFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SMODBindingFragment fragment = (SMODBindingFragment) this.fragmentRef.get();
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                FragmentActivity activity = fragment.getActivity();
                // On 5000 the sub-account is updated, a success message is shown, and
                // bindingStatus is set to "1", so setupViews switches to the bound panel; other
                // results change nothing here.
                if (msg != null && msg.what == 5000 ) {
                    SubAccountUpdate subAccount = (SubAccountUpdate)msg.obj;
                    SubAccountUtility.INSTANCE.updateSubAccount(activity, subAccount);
                    VodUtility.showAlertRes(activity, R.string.vod_bc_msg2);
                    fragment.bindingInfo.bindingStatus = "1";
                    fragment.setupViews();
                }

                super.handleMessage(msg);
            }

        }
    }
}
