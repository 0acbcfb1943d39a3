/*
 * Drives a change-password page where the user enters a code and a new password twice, validates
 * the entries and submits them to a server on a background thread. Phone and tablet layouts share
 * one view binding but get different wiring in onCreateView: phones use per-field clear icons and
 * inline error texts, while tablets use text watchers, focus and touch listeners and a shared
 * error header. A valid submit starts a ChangeMM thread that fetches a server key, encrypts a JSON
 * body with it and calls changePassword, then posts one message to resultHandler. That handler
 * shows a success dialog, or re-enables the submit button textSix, which stays unclickable while a
 * request runs, and toasts the error.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.content.Context;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.databinding.FragmentChangePwdCodeBinding;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.Utility;
import com.solnonia.MLB_lib.domain.returnStatus;
import com.solnonia.VOD_lib.domain.EncryptionInfo;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.andromedo.core.application.LibApplication;
import com.solnonia.andromedo.core.util.MyRSA;

public class ChangePwdCodeFragment extends InwardBaseFragment {

    /**
     * Context captured in onAttach and used for resources, dialogs, toasts and the user id; the
     * worker thread also casts it to Activity, so it must be an Activity for a submit to work.
     */
    public Context activity;
    public FragmentChangePwdCodeBinding binding;
    /**
     * Title text for the title bar; empty means showMessage and onResume fall back to the
     * title_change_password string.
     */
    public String messageText = "";
    /**
     * Holds the most recently started request thread; each submit replaces it without touching an
     * earlier one.
     */
    public ChangeMM changeTask;
    /**
     * One flag shared by inputThree and inputOne, so toggling the eye on either field flips the
     * state both text watchers read.
     */
    public boolean passwordVisible = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = context;
    }

    /**
     * Worker thread for one change request; it reads the fragment's activity field and reports
     * through resultHandler rather than touching views, since views must only be changed on the
     * handler's thread.
     */
    public class ChangeMM extends Thread
    {
        /**
         * Checked only once, just before posting the result; setting it to true earlier drops the
         * message, so resultHandler never runs for this request.
         */
        public boolean cancelled = false;
        public String account;
        public String oldPassword;
        public String newPassword;

        /**
         * Both click listeners pass the text of the code field (inputThree) as oldPassword and the
         * new-password field as newPassword.
         */
        public ChangeMM(String account, String oldPassword, String newPassword)
        {
            this.account = account;
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }

        @Override
        public void run()
        {
            super.run();

            // Starts as failure code 5001 with a null obj; only a non-null server status upgrades
            // it to 5000, so a missing key, empty key fields or a null reply all end as 5001 with
            // no toast.
            Message msg = new Message();
            msg.what = 5001;

            try{
                // Skips the request, and also skips posting any message, when the hosting activity
                // is closing, so the button stays unclickable in that case.
                if(((Activity)activity).isFinishing())
                    return;

                LibApplication app = (LibApplication)((Activity)activity).getApplication();
                MyRSA rsa= app.rsa;
                //check public key from server
                EncryptionInfo info = twmGwDaoImpl.getInstance().getEncryptionInfo("changeMM");
                // Both the server public key and its sequence id must be present; the same seqId
                // is registered with the key and then sent with the request under the "changeMM"
                // label.
                if(info!=null && !TextUtils.isEmpty(info.serverPublicKey) && !TextUtils.isEmpty(info.seqId)){
                    rsa.putPublicKey(info.serverPublicKey,info.seqId,"changeMM");
                    String json = Utility.buildUserChangeJson(account,oldPassword,newPassword);
                    String encrptedData = rsa.encrypt(json,"changeMM");
                    // Strips line breaks from the encrypted text so the value passed to
                    // changePassword is a single line.
                    if(encrptedData.contains("\n")){
                        encrptedData = encrptedData.replace("\n","");
                    }
                    returnStatus status = twmGwDaoImpl.getInstance().changePassword(info.seqId,encrptedData);
                    if(status != null){
                        msg.what = 5000;
                        msg.obj = status;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                msg.obj = ex.getMessage();
            }

            if (! cancelled)
                resultHandler.sendMessage(msg);
        }
    }

    /**
     * A Handler built without a Looper is bound to the thread that constructs the fragment, so
     * handleMessage runs there instead of on the ChangeMM thread.
     */
    public final Handler resultHandler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            if(msg.what==5000)
            {
                returnStatus obj = (returnStatus) msg.obj;

                // A code of "0", compared ignoring case, means success; any other code shows the
                // server's message and re-enables the submit button so the user can retry.
                if ("0".equalsIgnoreCase(obj.getCode())) {
                    // 0: success
                    new AlertDialog.Builder(activity)
                            .setMessage(activity.getString(R.string.PwdChangeSuccessMsg))
                            .setNegativeButton(activity.getString(R.string.confirm_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Pressing OK sets the shared result flag to 1 before
                                    // navigating back.
                                    VodUtility.resultFlag = 1;
                                    CanvasMgr.getInstance().handleBack();
                                }
                            }).show();
                } else {
                    binding.textSix.setClickable(true);
                    VodUtility.showToast(activity, obj.getMessage(), Toast.LENGTH_SHORT);
                }
            } else {
                // Every non-5000 outcome re-enables submitting; only a String obj is toasted, so a
                // null obj from a missing key fails silently.
                binding.textSix.setClickable(true);

                Object obj = msg.obj;
                if(obj instanceof String)
                    VodUtility.showToast(activity, (String) obj, Toast.LENGTH_SHORT);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Attached to inputThree and inputOne; it toggles password visibility when a finger lifts
     * inside the right-hand drawable and always returns false, so the EditText still handles the
     * touch itself.
     */
    public final View.OnTouchListener eyeTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches on a view with any other id leave editText null and fall through to return
            // false.
            EditText editText = null;
            switch (v.getId()) {
                case R.id.input_one:
                    editText = binding.inputOne;
                    break;
                case R.id.input_three:
                    editText = binding.inputThree;
                    break;
            }

            if (editText != null) {
                // Index 2 of getCompoundDrawables is the right drawable (left, top, right,
                // bottom); without one there is no eye to hit.
                final int DRAWABLE_RIGHT = 2;
                if (editText.getCompoundDrawables()[DRAWABLE_RIGHT] == null) {
                    return false;
                } else {
                    if (event.getAction() != MotionEvent.ACTION_UP) {
                        return false;
                    } else {
                        int startPosition;
                        // The hit zone is the strip between the inner padding edge and the view
                        // edge. Example: width 400, paddingRight 16, totalPaddingRight 72 (padding
                        // plus icon and drawable padding) gives 328 < x < 384.
                        if (event.getX() > editText.getWidth() - editText.getTotalPaddingRight() &&
                                event.getX() < editText.getWidth() - editText.getPaddingRight()) {
                            passwordVisible = !passwordVisible;
                            // setInputType can move the cursor, so the selection start is saved
                            // before the switch and restored after.
                            startPosition = editText.getSelectionStart();
                            updateVisibilityIcon(editText, passwordVisible);
                            editText.setSelection(startPosition);
                        }
                    }
                    return false;
                }
            }
            return false;
        }
    };

    /**
     * Used only on inputTwo, whose right drawable acts as a clear button: lifting inside it
     * empties the field, and the submit button is disabled whenever any of the three fields is
     * empty after the touch.
     */
    public final View.OnTouchListener clearTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int DRAWABLE_RIGHT = 2;
            if (binding.inputTwo.getCompoundDrawables()[DRAWABLE_RIGHT] == null) {
                return false;
            }
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            if (event.getX() > binding.inputTwo.getWidth() - binding.inputTwo.getTotalPaddingRight()) {
                if (event.getX() < binding.inputTwo.getWidth() - binding.inputTwo.getPaddingRight()) {
                    binding.inputTwo.setText("");
                }
            }
            // Runs on every ACTION_UP, even outside the icon, but only ever disables; enabling is
            // left to the text watchers.
            if (TextUtils.isEmpty(binding.inputThree.getText()) ||
                    TextUtils.isEmpty(binding.inputOne.getText()) ||
                    TextUtils.isEmpty(binding.inputTwo.getText())) {
                binding.textSix.setClickable(false);
                binding.textSix.setBackgroundResource(R.drawable.btn_medium_filled_409dff_opacity_40);
            }
            return false;
        }
    };

    /**
     * Swaps the field background between focus and default, but only while the related error text
     * is GONE, so an error background survives focus changes.
     */
    public View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                switch (v.getId()) {
                    case R.id.input_one:
                        // inputOne and inputTwo follow textTwo, the password error text;
                        // inputThree follows textOne, the code error text.
                        if (binding.textTwo.getVisibility() == View.GONE) {
                            v.setBackgroundResource(R.drawable.text_field_default_focus);
                        }
                        break;
                    case R.id.input_two:
                        if (binding.textTwo.getVisibility() == View.GONE) {
                            v.setBackgroundResource(R.drawable.text_field_default_focus);
                        }
                        // inputTwo shows its clear icon only while focused and non-empty; losing
                        // focus always removes it.
                        if (binding.inputTwo.getText().length() > 0) {
                            Drawable eyes = activity.getResources().getDrawable(R.drawable.icon_form_password_hide, null);
                            eyes.setBounds(0, 0, eyes.getIntrinsicWidth(),eyes.getIntrinsicHeight());
                            binding.inputTwo.setCompoundDrawables(null, null, eyes, null);
                        } else {
                            binding.inputTwo.setCompoundDrawables(null, null, null, null);
                        }
                        break;
                    case R.id.input_three:
                        if (binding.textOne.getVisibility() == View.GONE) {
                            v.setBackgroundResource(R.drawable.text_field_default_focus);
                        }
                        break;
                }
            } else {
                switch (v.getId()) {
                    case R.id.input_one:
                        if (binding.textTwo.getVisibility() == View.GONE) {
                            v.setBackgroundResource(R.drawable.text_field_default);
                        }
                        break;
                    case R.id.input_two:
                        if (binding.textTwo.getVisibility() == View.GONE) {
                            v.setBackgroundResource(R.drawable.text_field_default);
                        }
                        binding.inputTwo.setCompoundDrawables(null, null, null, null);
                        break;
                    case R.id.input_three:
                        if (binding.textOne.getVisibility() == View.GONE) {
                            v.setBackgroundResource(R.drawable.text_field_default);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Tablet watcher for the code field: updates its eye icon, recomputes whether submitting is
     * allowed and clears any shown error after each edit.
     */
    public TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // With code empty and passwordVisible true the icon is removed; in every other case
            // (non-empty text, or a hidden password) the show icon is set, replacing any icon
            // updateVisibilityIcon put there.
            String code = s.toString();
            String newPwd = binding.inputOne.getText().toString();
            String confirmPwd = binding.inputTwo.getText().toString();
            //affect code enter box eye icon
            if (!TextUtils.isEmpty(code) || !passwordVisible) {
                //when can see password but no password, not need show eye icon
                if (TextUtils.isEmpty(code) && passwordVisible) {
                    binding.inputThree.setCompoundDrawables(null, null, null, null);
                } else {
                    Drawable eyes = activity.getResources().getDrawable(R.drawable.icon_form_password_show, null);
                    eyes.setBounds(0, 0, eyes.getIntrinsicWidth(), eyes.getIntrinsicHeight());
                    binding.inputThree.setCompoundDrawables(null, null, eyes, null);
                }
            } else {
                binding.inputThree.setCompoundDrawables(null, null, null, null);
            }

            // Submitting is allowed only when all three fields are non-empty; any edit can turn it
            // on or off.
            if (!(TextUtils.isEmpty(code) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd))) {
                binding.textSix.setClickable(true);
                binding.textSix.setBackgroundResource(R.drawable.btn_medium_filled_409dff);
            } else {
                binding.textSix.setClickable(false);
                binding.textSix.setBackgroundResource(R.drawable.btn_medium_filled_409dff_opacity_40);
            }

            //if error is shown, hide it and restore the default field backgrounds
            if (binding.layoutTitle.getVisibility() == View.VISIBLE) {
                // The edited field gets the focus background and the other two the default one,
                // since the one being typed in holds focus.
                binding.inputThree.setBackgroundResource(R.drawable.text_field_default_focus);
                binding.inputOne.setBackgroundResource(R.drawable.text_field_default);
                binding.inputTwo.setBackgroundResource(R.drawable.text_field_default);
                binding.layoutTitle.setVisibility(View.GONE);
                binding.textOne.setVisibility(View.GONE);
                binding.textTwo.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Same logic as the code watcher, applied to inputOne's eye icon and error reset.
     */
    public TextWatcher newPwdTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the other two fields fresh on each edit, so the enable rule always sees the
            // current state of all three.
            String code = binding.inputThree.getText().toString();
            String newPwd = s.toString();
            String confirmPwd = binding.inputTwo.getText().toString();

            if (!TextUtils.isEmpty(newPwd) || !passwordVisible) {
                //when can see password but no password, not need show eye icon
                if (TextUtils.isEmpty(newPwd) && passwordVisible) {
                    binding.inputOne.setCompoundDrawables(null, null, null, null);
                } else {
                    Drawable eyes = activity.getResources().getDrawable(R.drawable.icon_form_password_show, null);
                    eyes.setBounds(0, 0, eyes.getIntrinsicWidth(), eyes.getIntrinsicHeight());
                    binding.inputOne.setCompoundDrawables(null, null, eyes, null);
                }
            } else {
                binding.inputOne.setCompoundDrawables(null, null, null, null);
            }

            if (!(TextUtils.isEmpty(code) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd))) {
                binding.textSix.setClickable(true);
                binding.textSix.setBackgroundResource(R.drawable.btn_medium_filled_409dff);
            } else {
                binding.textSix.setClickable(false);
                binding.textSix.setBackgroundResource(R.drawable.btn_medium_filled_409dff_opacity_40);
            }

            //if error is shown, hide it and restore the default field backgrounds
            if (binding.layoutTitle.getVisibility() == View.VISIBLE) {
                binding.inputThree.setBackgroundResource(R.drawable.text_field_default);
                binding.inputOne.setBackgroundResource(R.drawable.text_field_default_focus);
                binding.inputTwo.setBackgroundResource(R.drawable.text_field_default);
                binding.layoutTitle.setVisibility(View.GONE);
                binding.textOne.setVisibility(View.GONE);
                binding.textTwo.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Confirm-field watcher: inputTwo shows its clear icon only while focused and non-empty,
     * matching the focus listener, then applies the shared enable and error-reset rules.
     */
    public TextWatcher confirmPwdTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String code = binding.inputThree.getText().toString();
            String newPwd = binding.inputOne.getText().toString();
            String confirmPwd = s.toString();

            if (!TextUtils.isEmpty(confirmPwd) && binding.inputTwo.hasFocus()) {
                Drawable eyes = activity.getResources().getDrawable(R.drawable.icon_form_password_hide, null);
                eyes.setBounds(0, 0, eyes.getIntrinsicWidth(), eyes.getIntrinsicHeight());
                binding.inputTwo.setCompoundDrawables(null, null, eyes, null);
            } else {
                binding.inputTwo.setCompoundDrawables(null, null, null, null);
            }

            if (!(TextUtils.isEmpty(code) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd))) {
                binding.textSix.setClickable(true);
                binding.textSix.setBackgroundResource(R.drawable.btn_medium_filled_409dff);
            } else {
                binding.textSix.setClickable(false);
                binding.textSix.setBackgroundResource(R.drawable.btn_medium_filled_409dff_opacity_40);
            }

            //if error is shown, hide it and restore the default field backgrounds
            if (binding.layoutTitle.getVisibility() == View.VISIBLE) {
                binding.inputThree.setBackgroundResource(R.drawable.text_field_default);
                binding.inputOne.setBackgroundResource(R.drawable.text_field_default);
                binding.inputTwo.setBackgroundResource(R.drawable.text_field_default_focus);
                binding.layoutTitle.setVisibility(View.GONE);
                binding.textOne.setVisibility(View.GONE);
                binding.textTwo.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Phone submit: validates all three fields, marking each invalid one with its own error text,
     * then starts a request only when the passwords are valid and equal and the code is valid.
     */
    public View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String code = binding.inputThree.getText().toString();
            String pwd1 = binding.inputOne.getText().toString();
            String pwd2 = binding.inputTwo.getText().toString();

            // The three validations run as separate statements before any test, so every invalid
            // field is marked, not just the first.
            boolean checkCode = validateField(binding.textFive, binding.inputThree, code);
            boolean checkPwd1 = validateField(binding.textThree, binding.inputOne, pwd1);
            boolean checkPwd2 = validateField(binding.textFour, binding.inputTwo, pwd2);

            // Valid but differing passwords, e.g. "abcd1234" and "abcd12345", take the else branch
            // and flag both password fields.
            if (checkPwd1 && checkPwd2 && pwd1.equals(pwd2)) {
                if (checkCode && checkPwd1) {
                    binding.textSix.setClickable(false);
                    // Disabling textSix first blocks a second tap from starting another thread
                    // while this one runs.
                    changeTask = new ChangeMM(VodUtility.getUid(activity), code, pwd1);
                    changeTask.start();
                } else {
                    // Reached only when the passwords pass but the code does not.
                    binding.textFive.setVisibility(View.VISIBLE);
                    binding.inputThree.setBackgroundResource(R.drawable.text_field_error);
                }
            } else {
                binding.textThree.setVisibility(View.VISIBLE);
                binding.textFour.setVisibility(View.VISIBLE);
                binding.inputOne.setBackgroundResource(R.drawable.text_field_error);
                binding.inputTwo.setBackgroundResource(R.drawable.text_field_error);
            }
        }
    };

    /**
     * Tablet submit: with any field empty it only disables the button; otherwise it validates and
     * either starts a request or shows an error in the shared header.
     */
    public View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String code = binding.inputThree.getText().toString();
            String pwd1 = binding.inputOne.getText().toString();
            String pwd2 = binding.inputTwo.getText().toString();

            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
                binding.textSix.setClickable(false);
            } else {
                // Passing null as the TextView is acceptable only because validateField's tablet
                // branch never uses it.
                boolean checkCode = validateField(null, binding.inputThree, code);
                boolean checkPwd1 = validateField(null, binding.inputOne, pwd1);
                boolean checkPwd2 = validateField(null, binding.inputTwo, pwd2);

                if (checkPwd1 && checkPwd2 && pwd1.equals(pwd2)) {
                    if (checkCode && checkPwd1) {
                        binding.textSix.setClickable(false);
                        changeTask = new ChangeMM(VodUtility.getUid(activity), code, pwd1);
                        changeTask.start();
                    } else {
                        // The header shows the code error text and highlights inputThree;
                        // validateField may already have set the same text.
                        binding.layoutTitle.setVisibility(View.VISIBLE);
                        binding.textOne.setText(R.string.inValidMMErrorMsg);
                        binding.textOne.setVisibility(View.VISIBLE);
                        binding.inputThree.setBackgroundResource(R.drawable.text_field_error_focus);
                    }
                } else {
                    // A password that fails validation, or a pair that differs, lands here and
                    // highlights both password fields.
                    binding.layoutTitle.setVisibility(View.VISIBLE);
                    binding.textTwo.setText(R.string.inValidMM2ErrorMsg);
                    binding.textTwo.setVisibility(View.VISIBLE);
                    binding.inputOne.setBackgroundResource(R.drawable.text_field_error_focus);
                    binding.inputTwo.setBackgroundResource(R.drawable.text_field_error_focus);
                }
            }
        }
    };

    private void initViews() {
        getView();
    }

    @Override
    public void onPrepare() {}

    /**
     * Sets the page title, falling back to title_change_password when none was set; tablets set it
     * through setTitle and refresh the bar, while phones write it to the title bar directly.
     */
    @Override
    public void showMessage()
    {
        if (activity == null)
            return;

        if (TextUtils.isEmpty(messageText))
            messageText = activity.getString(R.string.title_change_password);

        if (isTablet)
        {
            setTitle(messageText);
            VodUtility.refreshTitleBar(activity);
        }
        else
            VodUtility.setTitleBar(activity, messageText);
    }

    /**
     * Checks text with VodUtility.checkMM and returns true only for OK; each listed failure marks
     * the field, while a result outside the listed cases returns false without marking anything.
     */
    public final boolean validateField(TextView textView, EditText editText, String text)
    {
        VodUtility.CheckMM code = VodUtility.checkMM(text);
        boolean isValid = false;

        switch (code)
        {
            case OK:
                isValid = true;
                break;

            case IS_EMPTY:
            case LENGTH_LESS_8:
            case NOTONLY_NUM_ENGLISH:
            case HAS_DB_INSTRUCTION:
                // Tablet errors go to the shared header: the code field uses textOne and either
                // password field uses textTwo.
                if (isTablet) {
                    editText.setBackgroundResource(R.drawable.text_field_error_focus);
                    binding.layoutTitle.setVisibility(View.VISIBLE);
                    if (editText == binding.inputThree) {
                        binding.textOne.setText(R.string.inValidMMErrorMsg);
                        binding.textOne.setVisibility(View.VISIBLE);
                    } else {
                        binding.textTwo.setText(R.string.inValidMM2ErrorMsg);
                        binding.textTwo.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On phones the caller's TextView is the error label, so it must not be null
                    // here.
                    editText.setBackgroundResource(R.drawable.text_field_error);
                    textView.setVisibility(View.VISIBLE);
                }
                break;
        }

        return isValid;
    }

    /**
     * Phone clear-icon handler; the View parameter only matches OnClickListener for the method
     * reference.
     */
    public final void clearCodeField(View v){
        binding.inputThree.setText("");
        binding.inputThree.setBackgroundResource(R.drawable.text_field_default_error_clean);
        // INVISIBLE keeps the error label's space, so clearing does not shift the layout.
        binding.textFive.setVisibility(View.INVISIBLE);
    }

    public final void clearNewPwdField(View v){
        binding.inputOne.setText("");
        binding.inputOne.setBackgroundResource(R.drawable.text_field_default_error_clean);
        binding.textThree.setVisibility(View.INVISIBLE);
    }

    public final void clearConfirmField(View v){
        binding.inputTwo.setText("");
        binding.inputTwo.setBackgroundResource(R.drawable.text_field_default_error_clean);
        binding.textFour.setVisibility(View.INVISIBLE);
    }

    /**
     * Switches a field between shown and hidden password input and sets the matching eye drawable,
     * keeping the left, top and bottom drawables as they were.
     */
    public void updateVisibilityIcon(EditText editText, boolean visible) {
        int editInputType;
        int drawableId;
        if (visible) {
            // The shown state sets only the visible-password variation, while the hidden state
            // combines the password variation with the text class.
            editInputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
            drawableId = R.drawable.ic_eye_open;
        } else {
            editInputType = InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
            drawableId = R.drawable.icon_form_password_show;
        }
        editText.setInputType(editInputType);
        Drawable eyes = activity.getResources().getDrawable(drawableId, null);
        eyes.setBounds(0, 0, eyes.getIntrinsicWidth(), eyes.getIntrinsicHeight());
        // setBounds is needed because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // draws the drawable at the bounds it is given.
        editText.setCompoundDrawables(editText.getCompoundDrawables()[0], editText.getCompoundDrawables()[1],
                eyes, editText.getCompoundDrawables()[3]);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initViews();

        try {
            // Making the root focusable in touch mode and requesting focus lets the page root take
            // focus when it opens; a failure is only logged.
            View view = getView();

            if (view != null)
            {
                view.setFocusableInTouchMode(true);
                view.requestFocus();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates a fresh binding each call, but phones keep the first root in rootView and rebind to
     * it afterwards, so field text and state survive view recreation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout v = null;
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with no parent; the root is attached elsewhere, through addPage on tablets or
        // by the caller of onCreateView on phones.
        binding = FragmentChangePwdCodeBinding.inflate(LayoutInflater.from(activity));

        if (isTablet)
        {
            v = binding.getRoot();
            // On tablets the new root is handed to addPage under MemberCenterFragment's simple
            // name, and rootView is not assigned in this method.
            addPage(v, MemberCenterFragment.class.getSimpleName());
        }
        else {
            v = binding.getRoot();

            if (rootView == null) {
                rootView = v;
            } else {
                // Later creations drop the new inflation and rebind to the kept rootView, so the
                // listeners set below attach to the views that are actually shown.
                binding = FragmentChangePwdCodeBinding.bind(rootView);
            }

            // A kept rootView may still be attached to an old parent, and a view with a parent
            // cannot be added again, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }

        // Only the phone layout uses the clear icons; tablets use the watchers, focus and touch
        // listeners below instead.
        if (!isTablet) {
            binding.iconTwo.setOnClickListener(this::clearCodeField);
            binding.iconOne.setOnClickListener(this::clearNewPwdField);
            binding.iconThree.setOnClickListener(this::clearConfirmField);
        }

        if (isTablet) {
            binding.inputThree.addTextChangedListener(codeTextWatcher);
            binding.inputThree.setOnFocusChangeListener(focusChangeListener);
            binding.inputThree.setOnTouchListener(eyeTouchListener);

            binding.inputOne.addTextChangedListener(newPwdTextWatcher);
            binding.inputOne.setOnFocusChangeListener(focusChangeListener);
            binding.inputOne.setOnTouchListener(eyeTouchListener);

            binding.inputTwo.addTextChangedListener(confirmPwdTextWatcher);
            binding.inputTwo.setOnFocusChangeListener(focusChangeListener);
            // inputTwo gets the clear listener rather than the eye toggle, so the confirm field
            // clears instead of revealing its text.
            binding.inputTwo.setOnTouchListener(clearTouchListener);

            binding.textSix.setOnClickListener(confirmClickListener);
        } else  {
            binding.textSix.setOnClickListener(submitClickListener);
        }

        // Returns rootView in both branches, whatever value it holds at this point.
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Title and analytics update only when the second canvas is active and this fragment is
        // visible and not being removed.
        if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden() && !isRemoving())
        {
            try
            {
                // Any failure here, such as missing arguments, falls back to the default title
                // instead of crashing.
                Bundle bnd = getArguments();
                messageText = VodUtility.parseTitle(bnd.getString(VodUtility.KEY_TITLE));
            }
            catch (Exception ex)
            {
                messageText = activity.getString(R.string.title_change_password);
            }

            if (TextUtils.isEmpty(messageText))
                messageText = activity.getString(R.string.title_change_password);

            if (isTablet)
            {
                setTitle(messageText);
                VodUtility.refreshTitleBar(activity);
            }
            else
                VodUtility.setTitleBar(activity, messageText);

            // Logs a screen view with the resolved title and this fragment's name.
            FirebaseManager.logScreenView(messageText, "ChangePwdCodeFragment");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (CanvasMgr.getInstance().isCanvas2Active() && !isHidden())
        {
            isRemoving();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
