/*
 * Collects a phone number, checks it, and sends it AES-encrypted through twmGwDaoImpl.applyChange
 * on a background thread. The result goes to a handler created in onCreateView, so it is handled
 * on the main thread. A reply with code "0" leaves this page and opens ContactDataOTPFragment with
 * the number, contact type and returned seq id; any other outcome shows an error and makes submit
 * clickable again. Popup mode and full-page mode differ in hint, watcher, submit listener and
 * error view, chosen once in onCreateView. cancelOtpThread and the worker lock the fragment, so a
 * cancelled request never posts its result.
 */
package com.ixvinix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.databinding.FragmentContactDataBinding;
import com.ixvinix.utility.AESUtil;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnStatus;
import com.solnonia.VOD_lib.twmGwDao;
import com.solnonia.VOD_lib.twmGwDaoImpl;

import java.lang.ref.WeakReference;

public class ContactPhoneFragment extends InwardBaseFragment {
	public FragmentContactDataBinding binding;
    /**
     * The most recent request thread; each submit flags the previous one cancelled before
     * replacing it, and onDestroy flags it too.
     */
    public SendMyVideoOTPThread otpThread;
    /**
     * Title text for the title bar; onResume fills it from the arguments, and both onResume and
     * showMessage fall back to ca_purchase_fail_tip when it is empty.
     */
    public String message = "";
    /**
     * Read from the input on submit; the worker thread reads it later to encrypt it, and the
     * handler forwards it to the OTP page.
     */
    public String phoneNumber = "";
    /**
     * Last reply stored by the handler when a 5000 message arrives.
     */
    public returnStatus status = null;

    public SendMyVideoOTPHandler otpHandler;
    /**
     * Popup-mode submit: empty input, input over 30 characters, or input VodUtility rejects as a
     * phone number shows the error in layoutOne; otherwise it disables the button and starts a
     * request.
     */
    public View.OnClickListener firstSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            phoneNumber = binding.inputText.getText().toString();
            if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() > 30) {
                binding.inputText.setBackgroundResource(R.drawable.popup_border_text);
                binding.textOne.setText(R.string.contact_user_input_format_error);
                binding.layoutOne.setVisibility(View.VISIBLE);
                return;
            }
            if (!VodUtility.isPhoneNumber(phoneNumber) || VodUtility.containsIllegalCharacters(phoneNumber)) {
                binding.inputText.setBackgroundResource(R.drawable.popup_border_text);
                binding.textOne.setText(R.string.contact_user_input_format_error);
                binding.layoutOne.setVisibility(View.VISIBLE);
                return;
            }

            // Disabling the button blocks repeat submits while the request runs; both failure
            // branches of the handler make it clickable again.
            binding.textFour.setClickable(false);
            startOtpThread();
        }
    };
    /**
     * Full-page submit: the same checks as firstSubmitListener, but errors go to textThree with
     * the red input background.
     */
    public View.OnClickListener secondSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            phoneNumber = binding.inputText.getText().toString();
            if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() > 30) {
                binding.inputText.setBackgroundResource(R.drawable.input_bg_red);
                binding.textThree.setText(R.string.contact_user_input_format_error);
                binding.textThree.setVisibility(View.VISIBLE);
                return;
            }
            if (!VodUtility.isPhoneNumber(phoneNumber) || VodUtility.containsIllegalCharacters(phoneNumber)) {
                binding.inputText.setBackgroundResource(R.drawable.input_bg_red);
                binding.textThree.setText(R.string.contact_user_input_format_error);
                binding.textThree.setVisibility(View.VISIBLE);
                return;
            }

            binding.textFour.setClickable(false);
            startOtpThread();
        }
    };
    /**
     * Empties the input and resets the button, input border and error text to their idle look.
     */
    public View.OnClickListener clearListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            binding.inputText.setText("");
            binding.textFour.setBackgroundResource(R.drawable.btn_bg_gray);
            binding.inputText.setBackgroundResource(R.drawable.input_bg);
            binding.textThree.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * Full-page watcher: lights the submit button once text is present, hides the error on each
     * edit, and trims input wider than 30 display columns.
     */
    public TextWatcher phoneTextWatcher = new TextWatcher() {
        public int cursorPos = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Index just past the inserted text, which afterTextChanged deletes backwards from;
            // typing one character at position 5 gives start 5, count 1, so cursorPos 6.
            cursorPos = start + count;
            if (s.toString().length() > 0) {
                binding.textFour.setBackgroundResource(R.drawable.btn_bg_enable);
            }
            binding.textThree.setVisibility(View.INVISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Remove characters before the cursor until the text fits in 30 columns
            while (getDisplayWidth(s) > 30) {
                // Each pass removes the character just before cursorPos and moves cursorPos back
                // one. E.g. 29 ASCII characters plus a CJK character typed at the end: width 31,
                // cursorPos 30, delete(29, 30) removes the new character and width falls to 29.
                s.delete(cursorPos - 1, cursorPos--);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    };
    /**
     * Popup-mode watcher: switches the button between its enabled look and its hint look, and
     * hides any error panel on each edit.
     */
    public TextWatcher hintTextWatcher = new TextWatcher() {
        public int cursorPos = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            cursorPos = start + count;
            if (s.toString().length() > 0) {
                binding.textFour.setTextColor(context.getResources().getColor(R.color.colorWhite));
                binding.textFour.setBackgroundResource(R.drawable.btn_bg_enable_dialog);
            } else {
                // Empty input brings back the button hint and the default input border and hides
                // the error panel.
                binding.textFour.setHint(context.getResources().getString(R.string.contact_user_input_hint_button));
                binding.textFour.setHintTextColor(context.getResources().getColor(R.color.color_blue));
                binding.textFour.setBackgroundResource(R.drawable.btn_bg);
                binding.layoutOne.setVisibility(View.GONE);
                binding.inputText.setBackgroundResource(R.drawable.border_text);
            }
            // Hides an error left by an earlier submit as soon as the user edits again.
            if (binding.layoutOne.getVisibility() == View.VISIBLE) {
                binding.layoutOne.setVisibility(View.GONE);
                binding.inputText.setBackgroundResource(R.drawable.border_text);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same width trim as phoneTextWatcher, using the cursor recorded in onTextChanged.
            while (getDisplayWidth(s) > 30) {
                s.delete(cursorPos - 1, cursorPos--);
            }
        }
    };
    /**
     * Gives the popup input a blue border on gaining focus; losing focus leaves the background as
     * it is.
     */
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.blue_border_radius);
            }
        }
    };

    // Printable ASCII counts as one column, any other character as two
    public int getDisplayWidth(CharSequence text) {
        int len = text.length();
        int dwidth = 0;
        for (int i = 0; i < len; i++) {
            char c = text.charAt(i);
            // Control characters below 0x20 and everything above 0x7E take the two-column branch;
            // for example "ab中" gives 1 + 1 + 2 = 4.
            if (c < 0x20 || c > 0x7E) {
                dwidth += 2;
            } else {
                dwidth++;
            }
        }
        return dwidth;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A new binding is inflated on each call, so the listeners below attach to fresh views
        // every time the view is rebuilt.
        binding = FragmentContactDataBinding.inflate(LayoutInflater.from(context));
        // Popup mode passes the root to addPage instead of assigning rootView here.
        if (isPopupMode) {
            addPage(binding.getRoot(), MemberCenterFragment.class.getSimpleName());
            binding.textTwo.setText(R.string.contact_confirm_phone_tip11);
            // Hint size is the display_size_2 dimension turned from pixels back into dp by
            // dividing by the screen density.
            VodUtility.setHintTextSize(binding.inputText, getString(R.string.contact_user_input_hint11),
                    (int) (getResources().getDimension(R.dimen.display_size_2) / getResources().getDisplayMetrics().density));
            binding.inputText.addTextChangedListener(hintTextWatcher);
            binding.inputText.setOnFocusChangeListener(focusListener);
            binding.textFour.setOnClickListener(firstSubmitListener);

        } else {
            // rootView is taken from the current binding on each view creation. It is detached from
            // any old parent, because returning a view that still has a parent makes adding it again throw.
            rootView = binding.getRoot();
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }

            binding.textTwo.setText(R.string.contact_confirm_phone_tip);
            VodUtility.setHintTextSize(binding.inputText, getString(R.string.contact_user_input_hint),
                    (int) (getResources().getDimension(R.dimen.display_size_2) / getResources().getDisplayMetrics().density));
            binding.inputText.addTextChangedListener(phoneTextWatcher);
            binding.iconImage.setOnClickListener(clearListener);
            binding.textFour.setOnClickListener(secondSubmitListener);
        }
        // Built on the thread running onCreateView, so handleMessage runs there; each view
        // creation replaces the previous handler.
        otpHandler = new SendMyVideoOTPHandler(ContactPhoneFragment.this);
        return rootView;
    }

    @Override
    public void onCleared() {
    }

    @Override
    public void showMessage() {
        // Does nothing once the fragment has no context.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            message = context.getString(R.string.ca_purchase_fail_tip);
        }

        // Popup mode sets this page's own title and refreshes the bar; full-page mode writes the
        // text straight into the title bar.
        if (isPopupMode) {
            setTitle(message);
            VodUtility.refreshTitleBar(context);
        } else {
            VodUtility.setTitleBar(context, message);
        }
    }

    private void ensureView() {
        getView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ensureView();
        View view = getView();

        try {
            if (view != null) {
                // Letting the root take focus in touch mode allows requestFocus to succeed on
                // touch screens.
                view.setFocusableInTouchMode(true);
                view.requestFocus();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (CanvasMgr.getInstance().isCanvas2Active()) {
            if (!isHidden()) {
                if (!isRemoving()) {
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title and screen-view logging happen only while CanvasMgr reports canvas 2 active and
        // this page is neither hidden nor being removed.
        if (CanvasMgr.getInstance().isCanvas2Active()) {
            if (!isHidden()) {
                if (!isRemoving()) {
                    try {
                        // Missing arguments throw here and fall back to ca_purchase_fail_tip, as
                        // does an empty parsed title below.
                        message = VodUtility.parseTitle(getArguments().getString(VodUtility.KEY_TITLE));
                    } catch (Exception e) {
                        message = context.getString(R.string.ca_purchase_fail_tip);
                    }
                    if (TextUtils.isEmpty(message)) {
                        message = context.getString(R.string.ca_purchase_fail_tip);
                    }
                    if (isPopupMode) {
                        setTitle(message);
                        VodUtility.refreshTitleBar(context);
                    } else {
                        VodUtility.setTitleBar(context, message);
                    }
                    FirebaseManager.logScreenView(context.getString(R.string.memu_ua_setting), ContactPhoneFragment.class.getSimpleName());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Keeps a late result from reaching the handler after the fragment is destroyed.
        cancelOtpThread();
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
    public void onStop() {
        super.onStop();
    }

    private void cancelOtpThread() {
        // Setting cancelled and clearing the queue under the fragment lock pairs with the worker's
        // locked check, so once this returns no message from the old thread can be queued.
        synchronized (this) {
            if (otpThread != null) {
                otpThread.cancelled = true;
            }
            otpHandler.removeCallbacksAndMessages(null);
        }
    }

    private void startOtpThread() {
        // Cancelling first means only the newest request can deliver a result.
        cancelOtpThread();
        otpThread = new SendMyVideoOTPThread();
        otpThread.start();
    }

    /**
     * Worker for one submit; it posts one message unless context is null or it was cancelled
     * first.
     */
    public class SendMyVideoOTPThread extends Thread {
        public volatile boolean cancelled = false;

        @Override
        public void run() {
            Message msg = new Message();
            // 5001 stays unless applyChange returns a non-null status; a null status leaves obj
            // null, while an exception puts its message in obj.
            msg.what = 5001;

            try {
                if (context == null) {
                    return;
                }
                returnStatus retStatus;
                twmGwDaoImpl vodDao = twmGwDaoImpl.getInstance();
                // uid and token are read from context and phoneNumber is encrypted at call time,
                // so the field's value when the thread runs is what gets sent.
                retStatus = vodDao.applyChange(VodUtility.getUid(context),
                        VodUtility.getToken(context),
                        AESUtil.encryptDefault(phoneNumber),
                        "",
                        "N",
                        -1,
                        "Y");


                if (retStatus != null) {
                    msg.what = 5000;
                    msg.obj = retStatus;
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.obj = e.getMessage();
            }

            // Same lock as cancelOtpThread: a cancel either lands before this check or clears the
            // queued message afterwards.
            synchronized (ContactPhoneFragment.this) {
                if (!cancelled) {
                    otpHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Holds the fragment only weakly and drops messages once it is gone. It still reads
     * phoneNumber, isPopupMode and binding from the enclosing instance.
     */
    public class SendMyVideoOTPHandler extends Handler {
        /**
         * Raw WeakReference; handleMessage casts its referent back to ContactPhoneFragment.
         */
        public WeakReference fragmentRef;

        public SendMyVideoOTPHandler(ContactPhoneFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after the fragment has been collected are dropped.
            if (fragmentRef == null || fragmentRef.get() == null) return;
            ContactPhoneFragment fragment = (ContactPhoneFragment) fragmentRef.get();
            if (fragment == null) return;
            if (msg.what == 5000) {
                fragment.status = (returnStatus) msg.obj;
                // Only code "0" counts as success; handleBack runs before openPageWithFragment
                // opens the OTP page.
                if (fragment.status.getCode().equals("0")) {
                    CanvasMgr.getInstance().handleBack();
                    Bundle bundle = new Bundle();
                    bundle.putString(VodUtility.KEY_CONTACT_VALUE, phoneNumber);
                    bundle.putString(VodUtility.KEY_CONTACT_TYPE, "msisdn");
                    bundle.putString(VodUtility.KEY_SEQ_ID, fragment.status.getSeqId());
                    // An empty title: the code page reads it first, then picks its own by type.
                    bundle.putString(VodUtility.KEY_TITLE, "");
                    CanvasMgr.getInstance().openPageWithFragment(bundle, new ContactDataOTPFragment(), ContactDataOTPFragment.class.getSimpleName());
                } else {
                    // Any other code shows the status message in the current mode's error view and
                    // re-enables submit.
                    if (isPopupMode) {
                        binding.inputText.setBackgroundResource(R.drawable.popup_border_text);
                        binding.textOne.setText(fragment.status.getMessage());
                        binding.layoutOne.setVisibility(View.VISIBLE);
                    } else {
                        binding.inputText.setBackgroundResource(R.drawable.input_bg_red);
                        binding.textThree.setText(fragment.status.getMessage());
                        binding.textThree.setVisibility(View.VISIBLE);
                    }
                    binding.textFour.setClickable(true);
                }
            } else {
                // A 5001 message carries an exception message or null in obj.
                if (isPopupMode) {
                    binding.inputText.setBackgroundResource(R.drawable.popup_border_text);
                    binding.textOne.setText((String) msg.obj);
                    binding.layoutOne.setVisibility(View.VISIBLE);
                } else {
                    binding.inputText.setBackgroundResource(R.drawable.input_bg_red);
                    binding.textThree.setText((String) msg.obj);
                    binding.textThree.setVisibility(View.VISIBLE);
                }
                binding.textFour.setClickable(true);
            }
            super.handleMessage(msg);
        }
    }
}
