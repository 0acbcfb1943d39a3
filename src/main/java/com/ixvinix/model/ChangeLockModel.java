/*
 * Runs a three-field form with old, new and confirm values. The constructor binds the fields and
 * the confirm button. A click validates the old and new values with VodUtility.checkMM, checks
 * that the confirm field is filled and matches, and then starts a ChangeMM thread. That thread
 * fetches key info from the gateway, RSA-encrypts a JSON body of the uid and the old and new
 * values, calls changeMM and posts the result to changeMMHandler. The handler shows a success
 * dialog or a toast, and stopChangeMM keeps the latest thread from posting and clears queued
 * results.
 */
package com.ixvinix.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.Utility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.MLB_lib.domain.returnStatus;
import com.solnonia.VOD_lib.domain.EncryptionInfo;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.andromedo.core.application.LibApplication;
import com.solnonia.andromedo.core.util.MyRSA;

public class ChangeLockModel {
    private Context context;
    private EditText etOldPawd;
    private EditText etNewPawd;
    private EditText etConfirmPawd;

    private TextInputLayout tilOldPawd;
    private TextInputLayout tilNewPawd;
    private TextInputLayout tilConfirmPawd;

    private Button btnConfirm;
    private ChangeMM changeMM;

    public ChangeLockModel(View rootView) {
        // The context must be an Activity, because ChangeMM casts it to reach isFinishing and the
        // application's RSA helper.
        context = rootView.getContext();

        this.etOldPawd = rootView.findViewById(R.id.edit_text_oldpwd);
        this.etNewPawd = rootView.findViewById(R.id.edit_text_newpwd);
        this.etConfirmPawd = rootView.findViewById(R.id.edit_text_confirmpwd);

        this.tilNewPawd = rootView.findViewById(R.id.text_input_layout_newpwd);
        this.tilOldPawd = rootView.findViewById(R.id.text_input_layout_oldpwd);
        this.tilConfirmPawd = rootView.findViewById(R.id.text_input_layout_confirmpwd);

        this.btnConfirm = rootView.findViewById(R.id.button_confirm);

        // Each layout's tag holds its label, which the error texts and the mismatch toast splice
        // in.
        tilOldPawd.setTag(context.getString(R.string.change_lock_model_label_3));
        tilNewPawd.setTag(context.getString(R.string.change_lock_model_label_2));
        tilConfirmPawd.setTag(context.getString(R.string.change_lock_model_label));

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPawd = etOldPawd.getText().toString();
                String newPawd = etNewPawd.getText().toString();
                String confirmPawd = etConfirmPawd.getText().toString();

                // Both checks run before the confirm branch, so errors appear on every field in
                // one click.
                boolean oldPawdCheck = checkInput(tilOldPawd, oldPawd);
                boolean newPawdCheck = checkInput(tilNewPawd, newPawd);

                tilConfirmPawd.setError(null);
                // Order matters here. An empty confirm shows a field error, a mismatch shows only
                // a toast, and the thread starts only when all three pass. For example, new
                // "abc12345" with confirm "abc12346" shows the toast and sends nothing.
                if (TextUtils.isEmpty(confirmPawd)) {
                    tilConfirmPawd.setError(context.getString(R.string.change_lock_model_error_4) + tilConfirmPawd.getTag());
                } else if (!newPawd.equals(confirmPawd)) {
                    VodUtility.showToast(context, context.getString(R.string.change_lock_model_toast, tilNewPawd.getTag(), tilConfirmPawd.getTag()));
                } else if (oldPawdCheck && newPawdCheck) {
                    String uId = VodUtility.getUid(context);
                    // Each passing click starts a new thread and replaces changeMM, so
                    // stopChangeMM reaches only the latest one.
                    changeMM = new ChangeMM(uId, oldPawd, newPawd);
                    changeMM.start();
                }
            }
        });
    }

    private boolean checkInput(TextInputLayout til, String inputText) {
        VodUtility.CheckMM errorType = VodUtility.checkMM(inputText);
        // Every non-OK case sets its message and falls through to return false.
        switch (errorType) {
            case IS_EMPTY:
                til.setError(context.getString(R.string.change_lock_model_error_4) + til.getTag());
                break;
            case LENGTH_LESS_8:
                til.setError(til.getTag() + context.getString(R.string.change_lock_model_error_2));
                break;
            case HAS_DB_INSTRUCTION:
                til.setError(context.getString(R.string.change_lock_model_error));
                break;
            case NOTONLY_NUM_ENGLISH:
                til.setError(context.getString(R.string.change_lock_model_error_3));
                break;
            case OK:
                til.setError(null);
                return true;
        }
        return false;
    }

    public void stopChangeMM() {
        if (changeMM != null) {
            changeMM.stop = true;

            // Removing all callbacks and messages also drops a result that is already queued but
            // not yet handled.
            if (changeMMHandler != null) {
                changeMMHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    // 修改密碼
    public class ChangeMM extends Thread {
        public String uid;
        public String oldmm;
        public String chgmm;
        public boolean stop = false;

        public ChangeMM(String uid, String oldmm, String chgmm) {
            this.uid = uid;
            this.oldmm = oldmm;
            this.chgmm = chgmm;
        }

        public void run() {
            super.run();

            Message message = new Message();
            // Failure is the default; only a non-null returnStatus turns it into 5000.
            message.what = 5001;

            try {
                // A finishing Activity ends the thread without posting anything.
                if (((Activity) context).isFinishing()) {
                    return;
                }
                // MyRSA加密
                MyRSA myRSA = ((LibApplication) ((Activity) context).getApplication()).rsa;
                EncryptionInfo encryptionInfo = twmGwDaoImpl.getInstance().getEncryptionInfo("changeMM");
                // A missing key or sequence id skips the request and leaves what at 5001 with a
                // null obj, which the handler's default branch ignores.
                if (encryptionInfo != null && !TextUtils.isEmpty(encryptionInfo.serverPublicKey)
                        && !TextUtils.isEmpty(encryptionInfo.seqId)) {
                    // The key is registered and then used under the same name, "changeMM", and
                    // seqId is sent alongside the encrypted body.
                    myRSA.putPublicKey(encryptionInfo.serverPublicKey,
                            encryptionInfo.seqId, "changeMM");
                    String enPostData = myRSA.encrypt(Utility.buildUserChangeJson(uid, oldmm, chgmm), "changeMM");
                    // Line breaks in the encrypted text are removed before it is sent.
                    if (enPostData.contains("\n")) {
                        enPostData = enPostData.replace("\n", "");
                    }
                    returnStatus s = twmGwDaoImpl.getInstance().changeMM(encryptionInfo.seqId, enPostData);
                    if (s != null) {
                        message.what = 5000;
                        message.obj = s;
                    }
                }
            } catch (returnException e) {
                e.printStackTrace();
                message.obj = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                message.obj = e.getMessage();
            }
            // The flag is read only here, after the request, so stopping suppresses the result but
            // not the call.
            if (!stop)
                changeMMHandler.sendMessage(message);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread running the constructor. Results
     * are therefore handled on that thread, which must have a looper.
     */
    private Handler changeMMHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5000:
                    returnStatus s = (returnStatus) msg.obj;
                    // Code "0" means success; the dialog's button sets refreshFlag to 1 and goes
                    // back through CanvasMgr.
                    if ("0".equalsIgnoreCase(s.getCode())) {
                        new AlertDialog.Builder(context)
                                .setMessage(context.getString(R.string.change_lock_model_message))
                                .setNegativeButton(context.getString(R.string.web_view_transfer_confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        VodUtility.refreshFlag = 1;
                                        CanvasMgr.getInstance().handleBack();
                                    }
                                })
                                .show();
                    } else {
                        VodUtility.showToast(context, s.getMessage(), 0);
                    }
                    break;
                default:
                    // Only a String payload, such as an exception message, is shown; a null obj
                    // shows nothing.
                    if (msg.obj instanceof String) {
                        VodUtility.showToast(context, (String) msg.obj, 0);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
