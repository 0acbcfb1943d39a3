/*
 * Shows a full-screen dialog that asks for an account identifier after login returns a result
 * code, then either finishes the login locally or starts an account recovery request. The view
 * tree is built once in init. configure sets the member info, resets the input and picks the
 * message, title and radio visibility from the code, and showError then displays the dialog.
 * Submitting either saves the member session and requests the account through the handler, or
 * passes the text to a lazily built RecoverTWMACTModel whose results come back through
 * recoverCallback and may open a VerificationForCodeDialog.
 */
package com.ixvinix.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.delegate.TWMLoginDelegate;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.model.RecoverTWMACTModel;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.CommonMemberInfo;

import java.util.Calendar;

public class RecoverAidFlow {
    /**
     * Text copied into the input when the code option is picked. An empty value leaves the field
     * empty, so submit then shows the input error.
     */
    public String pendingText;
    public CommonMemberInfo memberInfo;
    public Dialog dialog;
    public TextInputLayout aidInputLayout;
    public TextView titleView;
    public TextView messageView;
    public RadioGroup recoverGroup;
    public RadioButton useCodeButton;
    public RadioButton useAidButton;
    public EditText aidEditText;
    public RecoverTWMACTModel recoverModel;
    public VerificationForCodeDialog verificationDialog;
    /**
     * Chooses the submit branch: true finishes login with memberInfo, false sends the typed text
     * to recovery. configure resets it to false to match the checked identifier option.
     */
    public boolean useCode = false;
    public final Context context;
    public String resultCode;
    public final Handler handler;

    public RecoverAidFlow(Context context, String str, Handler handler) {
        this.context = context;
        this.resultCode = str;
        this.handler = handler;
        init();
    }

    public final void init() {
        View inflate =
                LayoutInflater.from(this.context).inflate(R.layout.recover_aid_flow, null,
                        false);
        // The view with id tm_logo_image acts as the close control and only dismisses the dialog,
        // leaving the state as it is for the next configure.
        ImageView closeButton = (ImageView) inflate.findViewById(R.id.tm_logo_image);
        this.titleView = (TextView) inflate.findViewById(R.id.header_text_view);
        this.messageView = (TextView) inflate.findViewById(R.id.message_view);
        this.recoverGroup = (RadioGroup) inflate.findViewById(R.id.recover_group);
        this.useCodeButton = (RadioButton) inflate.findViewById(R.id.use_code_button);
        this.useAidButton = (RadioButton) inflate.findViewById(R.id.use_aid_button);
        this.aidInputLayout = (TextInputLayout) inflate.findViewById(R.id.aid_input_layout);
        this.aidEditText = (EditText) inflate.findViewById(R.id.verification_edit_text);
        Button doneButton = (Button) inflate.findViewById(R.id.verify_button);
        this.dialog = VodAlert.createFullScreenDialog(this.context, inflate);
        closeButton.setOnClickListener(this.closeListener);
        doneButton.setOnClickListener(this.submitListener);
    }

    public void configure(String str, CommonMemberInfo commonMemberInfo) {
        this.resultCode = str;
        this.memberInfo = commonMemberInfo;
        // Each reuse clears the earlier choice and input, so a locked, prefilled field from an
        // earlier code selection does not carry over.
        this.useCode = false;
        this.aidEditText.setText("");
        this.aidEditText.setEnabled(true);
        this.useAidButton.setChecked(true);
        // Only code 3001 offers the choice between the code and identifier options, and the radio
        // listeners are attached only on this branch. Other codes hide the group, so useCode stays
        // false and submit always goes to recovery.
        if ("3001".equalsIgnoreCase(this.resultCode)) {
            this.messageView.setText(R.string.recover_aid_flow_message_view);
            this.recoverGroup.setVisibility(View.VISIBLE);
            this.useCodeButton.setOnClickListener(this.radioListener);
            this.useAidButton.setOnClickListener(this.radioListener);
        } else {
            this.messageView.setText(R.string.recover_aid_flow_message_view_2);
            this.recoverGroup.setVisibility(View.GONE);
        }
        // The title is chosen apart from the message: 3003 gets the second title, and every other
        // code, including 3001, gets the first.
        if ("3003".equalsIgnoreCase(this.resultCode)) {
            this.titleView.setText(R.string.recover_aid_flow_title_view_2);
        } else {
            this.titleView.setText(R.string.recover_aid_flow_title_view);
        }
    }

    public void setPendingText(String str) {
        this.pendingText = str;
    }

    public void dismissDialogs() {
        // The verification dialog is built only on a cancelled recovery, so it may still be null
        // here.
        VerificationForCodeDialog verificationForCodeDialog = this.verificationDialog;
        if (verificationForCodeDialog != null) {
            verificationForCodeDialog.dismiss();
        }
        Dialog dialog = this.dialog;
        if (dialog != null) {
            VodAlert.dismissDialog(dialog);
        }
    }

    public void showError() {
        // Logs a screen view for this flow, then opens the full-screen dialog built in init.
        FirebaseManager.logScreenView(this.context.getString(R.string.screen_recover_aid_flow), "RecoverAidFlow");
        VodAlert.showDialog(this.context, this.dialog);
    }

    public final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            VodAlert.dismissDialog(RecoverAidFlow.this.dialog);
        }
    };

    public final View.OnClickListener radioListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Picking the code option fills the field with pendingText and disables it, so the
            // submitted text cannot be edited. Any other button brings back an empty, editable
            // field.
            if (view.getId() == R.id.use_code_button) {
                RecoverAidFlow.this.useCode = true;
                RecoverAidFlow.this.aidEditText.setText(RecoverAidFlow.this.pendingText);
                RecoverAidFlow.this.aidEditText.setEnabled(false);
                return;
            }
            RecoverAidFlow.this.useCode = false;
            RecoverAidFlow.this.aidEditText.setText("");
            RecoverAidFlow.this.aidEditText.setEnabled(true);
        }
    };

    public final TWMLoginDelegate.RecoverAId recoverCallback = new TWMLoginDelegate.RecoverAId() {
        @Override
        public void onRecoverFailed(String seqId, String message) {
            // Failure and verification results only show a toast, and only when the message is
            // non-empty; the dialog stays open for another try.
            if (!TextUtils.isEmpty(message)) {
                VodUtility.showToast(RecoverAidFlow.this.context, message);
            }
        }

        @Override
        public void onRecoverVerified(String seqId, String message) {
            if (!TextUtils.isEmpty(message)) {
                VodUtility.showToast(RecoverAidFlow.this.context, message);
            }
        }

        @Override
        public void onRecoverSucceeded(String code, String message) {
            // Success closes the verification dialog if one exists, then the main dialog.
            VodUtility.showToast(RecoverAidFlow.this.context, message);
            if (RecoverAidFlow.this.verificationDialog != null) {
                RecoverAidFlow.this.verificationDialog.dismiss();
            }
            VodAlert.dismissDialog(RecoverAidFlow.this.dialog);
        }

        @Override
        public void onRecoverCancelled() {
            // In the shown code this callback is only given to the model built in submitListener,
            // so recoverModel is set by now. The verification dialog is built once and reused: it
            // opens for the typed account and then shows its error alert.
            if (RecoverAidFlow.this.verificationDialog == null) {
                RecoverAidFlow recoverAidFlow = RecoverAidFlow.this;
                recoverAidFlow.verificationDialog = new VerificationForCodeDialog(recoverAidFlow.context, RecoverAidFlow.this.recoverModel);
            }
            RecoverAidFlow.this.verificationDialog.showForAccount(RecoverAidFlow.this.aidEditText.getText().toString());
            RecoverAidFlow.this.verificationDialog.showErrorAlert();
        }
    };

    public final View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String obj = RecoverAidFlow.this.aidEditText.getText().toString();
            // Rejects empty text, or text that VodUtility flags as holding illegal characters,
            // with an error on the input layout. A passing value clears any earlier error.
            if (TextUtils.isEmpty(obj) || VodUtility.containsIllegalCharacters(obj)) {
                VodUtility.setInputError(RecoverAidFlow.this.aidInputLayout, RecoverAidFlow.this.context.getString(R.string.recover_aid_flow_error));
                return;
            }
            VodUtility.setInputError(RecoverAidFlow.this.aidInputLayout, null);
            if (RecoverAidFlow.this.useCode) {
                ((TwmApplication) ((Activity) RecoverAidFlow.this.context).getApplication()).setCalendar(Calendar.getInstance());
                VodUtility.setLoggedIn(RecoverAidFlow.this.context, true);
                VodUtility.setLoginInfo(RecoverAidFlow.this.context, RecoverAidFlow.this.memberInfo.uId, RecoverAidFlow.this.memberInfo.subId, RecoverAidFlow.this.memberInfo.ssoSession);
                VodUtility.requestAccount(RecoverAidFlow.this.context, RecoverAidFlow.this.handler);
                VodAlert.dismissDialog(RecoverAidFlow.this.dialog);
                return;
            }
            // The model is built on the first submit and then reused; its results arrive through
            // recoverCallback.
            if (RecoverAidFlow.this.recoverModel == null) {
                RecoverAidFlow recoverAidFlow = RecoverAidFlow.this;
                recoverAidFlow.recoverModel = new RecoverTWMACTModel(recoverAidFlow.context, RecoverAidFlow.this.recoverCallback);
            }
            RecoverAidFlow.this.recoverModel.startRecoverTWMAccount(obj);
        }
    };
}
