/*
 * Collects a contact email, checks it, and asks a remote gateway to send a one-time code to it. A
 * tap on the send button reads the trimmed input into the shared email field and starts a
 * background thread. That thread calls the gateway with the encrypted address and posts a result
 * Message to a Handler, which updates the views on the thread that built it. On a status code of
 * "0" the handler closes this page and opens the code-entry page with the email, its type and the
 * returned sequence id. Layout, hint text and error views differ depending on isMemberCenter.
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
import android.widget.LinearLayout;

import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.databinding.FragmentContactDataBinding;
import com.ixvinix.utility.AESUtil;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnStatus;
import com.solnonia.VOD_lib.twmGwDaoImpl;

import java.lang.ref.WeakReference;

/**
 * Both the click listener and the OTP thread read the email field, and the thread and handler
 * fields are replaced on every send, so only the newest request can deliver a result.
 */
public class ContactEmailFragment extends InwardBaseFragment {
    public FragmentContactDataBinding binding;

    public String message = "";
    public String email = "";
    public SendMyVideoOTPThread thread;
    public SendMyVideoOTPHandler handler;
    public returnStatus status = null;
    @Override
    public void onPrepareView() {
    }
    /**
     * Falls back to the modify_email string when no title has been set, then shows it either as
     * this page's title in the member center or in the shared title bar.
     */
    @Override
    public void showMessage() {
        if (context == null) { return; }
        if (TextUtils.isEmpty(message)) {
            message = context.getString(R.string.modify_email);
        }
        if (isMemberCenter) {
            setTitle(message);
            VodUtility.refreshTitleBar(context);
        } else {
            VodUtility.setTitleBar(context, message);
        }
    }
    /**
     * Cancels any running request, then starts a new OTP request thread.
     */
    public final void startOtpThread() {
        // Cancelling first means an earlier request still in flight can no longer post its result
        // after the new one starts.
        cancelOtpThread();
        thread = new SendMyVideoOTPThread();
        thread.start();
    }

    /**
     * Marks the running request as cancelled and drops pending results.
     */
    public final void cancelOtpThread() {
        // Locks the same monitor the thread holds while it posts its result. Either the post
        // happens before the cancel, and removeCallbacksAndMessages then drops it from the queue,
        // or the thread sees cancelled and never posts.
        synchronized (this) {
            if (null != thread) {
                thread.cancelled = true;
            }
            handler.removeCallbacksAndMessages(null);
        }
    }
    private void ensureView() {
        getView();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ensureView();
        try {
            if (getView() != null) {
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates from the fragment's context, not the given inflater, and passes no parent, so
        // the root is attached only by addPage or by the caller that receives the return value.
        binding = FragmentContactDataBinding.inflate(LayoutInflater.from(context));
        if (isMemberCenter) {
            addPage(binding.getRoot(), MemberCenterFragment.class.getSimpleName());
        } else {
            LinearLayout root = binding.getRoot();
            // The newly inflated view is kept so it matches the binding. It is detached from any old
            // parent so it can be returned and attached; a view that still has a parent cannot be
            // added to another.
            rootView = root;
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        //region 初始化
        handler = new SendMyVideoOTPHandler(this);
        binding.textTwo.setText(R.string.not_send_login_email);
        if (isMemberCenter) {
            VodUtility.setHintTextSize(binding.inputText, getString(R.string.type_contact_this_email),
                    (int)(getResources().getDimension(R.dimen._17sdp) / getResources().getDisplayMetrics().density));
            binding.inputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        view.setBackgroundResource(R.drawable.input_bar_06_focus);
                    }
                }
            });
        } else {
            VodUtility.setHintTextSize(binding.inputText, getString(R.string.type_login_email),
                    (int)(getResources().getDimension(R.dimen._17sdp) / getResources().getDisplayMetrics().density));
        }
        // Combining the text class with the email variation asks the keyboard for an email layout.
        binding.inputText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        binding.inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text re-enables the send button in the member center, which undoes
                // the setClickable(false) applied when it was tapped with an empty field.
                if (s.toString().length() > 0) {
                    if (isMemberCenter) {
                        binding.textFour.setBackgroundResource(R.drawable.button_1_focus);
                        binding.textFour.setClickable(true);
                        binding.iconImage.setVisibility(View.VISIBLE);
                    } else {
                        binding.textFour.setBackgroundResource(R.drawable.button_1);
                    }
                } else {
                    if (isMemberCenter) {
                        binding.iconImage.setVisibility(View.INVISIBLE);
                        binding.textFour.setBackgroundResource(R.drawable.button_1_leave);
                    }
                }
                // Typing hides any error shown by an earlier failed check, so the error never
                // stays next to text that has changed since.
                if (isMemberCenter) {
                    if (binding.layoutOne.getVisibility() == View.VISIBLE) {
                        binding.layoutOne.setVisibility(View.GONE);
                        binding.inputText.setBackgroundResource(R.drawable.input_bar_5);
                    }
                } else {
                    binding.textThree.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Clearing the text also triggers onTextChanged with an empty value; the resets here are
        // applied directly as well.
        binding.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.inputText.setText("");
                if (isMemberCenter) {
                    binding.textFour.setBackgroundResource(R.drawable.button_1_leave);
                    binding.iconImage.setVisibility(View.INVISIBLE);
                    if (binding.layoutOne.getVisibility() == View.VISIBLE) {
                        binding.inputText.setBackgroundResource(R.drawable.input_bar_5);
                        binding.layoutOne.setVisibility(View.GONE);
                    }
                } else {
                    binding.inputText.setBackgroundResource(R.drawable.input_bar_03);
                    binding.textFour.setBackgroundResource(R.drawable.button_1_focus_unable);
                    binding.textThree.setVisibility(View.INVISIBLE);
                }
            }
        });
        binding.textFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means input made only of spaces counts as empty and takes the empty
                // branch below.
                email = binding.inputText.getText().toString().trim();
                if (!TextUtils.isEmpty(email)) {
                    // A request is sent only when both checks pass; otherwise the same mask error
                    // is shown as for an empty field outside the member center.
                    if (VodUtility.isEmail(email) && !VodUtility.containsIllegalCharacters(email)) {
                        startOtpThread();
                    } else {
                        if (isMemberCenter) {
                            binding.inputText.setBackgroundResource(R.drawable.input_bar_05_unable);
                            binding.textOne.setText(R.string.otp_email_mask);
                            binding.layoutOne.setVisibility(View.VISIBLE);
                        } else {
                            binding.inputText.setBackgroundResource(R.drawable.input_bar_03_unable);
                            binding.textThree.setText(R.string.otp_email_mask);
                            binding.textThree.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // In the member center an empty field shows no error and just disables the
                    // button until text is typed again.
                    if (isMemberCenter) {
                        binding.textFour.setClickable(false);
                    } else {
                        binding.inputText.setBackgroundResource(R.drawable.input_bar_03_unable);
                        binding.textThree.setText(R.string.otp_email_mask);
                        binding.textThree.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // endregion
        return rootView;
    }
    @Override
    public void onDestroy() {
        // Cancelling here stops a request that finishes after the fragment is destroyed from
        // reaching the handler.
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
    public void onResume() {
        super.onResume();
        // The title and screen view are set only when the second canvas is active and this
        // fragment is visible and not being removed.
        if (!CanvasMgr.getInstance().isCanvas2Active()) { return; }
        if (isHidden()) { return; }
        if (isRemoving()) { return; }
        try {
            // If there are no arguments or the title key is missing, the exception path and the
            // empty check below both fall back to modify_email.
            message = VodUtility.parseTitle(getArguments().getString(VodUtility.BUNDLE_TITLE));
        } catch (Exception ignored) {
            message = context.getString(R.string.modify_email);
        }
        if (TextUtils.isEmpty(message)) {
            message = context.getString(R.string.modify_email);
        }
        if (isMemberCenter) {
            setTitle(message);
            VodUtility.refreshTitleBar(context);
        } else {
            VodUtility.setTitleBar(context, message);
        }
        // GA 追蹤
        FirebaseManager.logScreenView(context.getString(R.string.page_name_account_edit), "ContactEmailFragment");
    }
    @Override
    public void onStart() {
        super.onStart();
        if (!CanvasMgr.getInstance().isCanvas2Active()) { return; }
        if (isHidden()) { return; }
        if (isRemoving()) { return; }
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 發送 驗證Email 的封包 Thread
     */
    public class SendMyVideoOTPThread extends Thread {
        /**
         * Volatile so the worker thread sees a cancel made on the main thread; it is read again
         * under the fragment lock before posting.
         */
        public volatile boolean cancelled = false;
        @Override
        public void run() {
            returnStatus status = null;
            Message message = new Message();
            // failure unless the request returns a status
            message.what = 5001;
            try {
                // This return leaves run before the synchronized block, so no message is posted
                // and the page gets no result.
                if (context == null) { return; }
                // Only the email is encrypted before sending, and it is read from the outer field
                // when the thread runs, not when it was started.
                status = twmGwDaoImpl.getInstance().sendMyVideoOtp(
                        VodUtility.getUid(context),
                        VodUtility.getToken(context),
                        "",
                        AESUtil.encryptDefault(email),
                        "N",
                        -1,
                        "Y"
                );
                if (status != null) {
                    message.what = 5000;
                    message.obj = status;
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.obj = e.getMessage();
            }
            synchronized (ContactEmailFragment.this) {
                if (!cancelled) {
                    handler.sendMessage(message);
                }
            }
        }
    }
    /**
     * 進行 驗證Email 駔會的 Handler
     */
    public class SendMyVideoOTPHandler extends Handler {
        /**
         * Holds the fragment weakly; handleMessage drops the message once the fragment has been
         * collected.
         */
        public WeakReference fragmentRef;
        public SendMyVideoOTPHandler(ContactEmailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(android.os.Message msg) {
            if (null == fragmentRef) { return; }
            if (null == fragmentRef.get()) { return; }
            ContactEmailFragment fragment = (ContactEmailFragment) fragmentRef.get();
            if (fragment == null) { return; }
            // Results are also ignored while this fragment is hidden or being removed, so no page
            // change happens from the background.
            if (isHidden()) { return; }
            if (isRemoving()) { return; }
            if (null == context) { return; }
            if (msg.what == 5000) {
                fragment.status = (returnStatus) msg.obj;
                // Only the code "0" counts as success. Any other code shows the server's message
                // under the input, in textThree in both layouts.
                if (fragment.status.getCode().equals("0")) {
                    // Going back before opening the code page replaces this page instead of
                    // stacking the next one above it.
                    CanvasMgr.getInstance().handleBack();
                    Bundle bundle = new Bundle();
                    bundle.putString(VodUtility.BUNDLE_CONTACT_VALUE, email);
                    bundle.putString(VodUtility.BUNDLE_CONTACT_TYPE, "email");
                    // The sequence id from the gateway goes with the email so the code-entry page
                    // can tie the entered code to this request.
                    bundle.putString(VodUtility.BUNDLE_OTP_DATA, status.getSeqId());
                    // An empty title: the code page reads it first, then picks its own by type.
                    bundle.putString(VodUtility.BUNDLE_TITLE, "");
                    // 進行下一步顯示的輸入驗證碼 fragment
                    CanvasMgr.getInstance().openPageWithFragment(bundle, new ContactDataOTPFragment(), ContactDataOTPFragment.class.getSimpleName());
                } else {
                    fragment.binding.inputText.setBackgroundResource(R.drawable.input_bar_03_unable);
                    if (fragment.binding.textThree != null) {
                        fragment.binding.textThree.setText(fragment.status.getMessage());
                        fragment.binding.textThree.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                fragment.binding.inputText.setBackgroundResource(R.drawable.input_bar_03_unable);
                // Only a String payload replaces the error text. A 5001 with a null obj shows
                // textThree with whatever text it already held.
                if (null != msg.obj && msg.obj instanceof String && fragment.binding.textThree != null) {
                    fragment.binding.textThree.setText((String) msg.obj);
                }
                if (fragment.binding.textThree != null) {
                    fragment.binding.textThree.setVisibility(View.VISIBLE);
                }
            }
            // Passing the message on to the base Handler after handling keeps its default
            // processing in place.
            super.handleMessage(msg);
        }
    }
}
