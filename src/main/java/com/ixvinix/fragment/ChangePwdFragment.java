/*
 * Shows which contact a password-change code will go to and, when the title text is tapped,
 * requests that code on a background thread and then opens the code-entry page. onCreateView reads
 * a MemberInfo from the fragment arguments, picks an email or msisdn as the contact, and masks a
 * number for display. sendOtp starts a SendOTPNUThread that calls the gateway and passes the
 * result to SendOTPNUHandler, which runs on the thread that created it. On success the handler
 * goes back and opens ContactDataOTPFragment with the contact and sequence id. cancelSendOtp and
 * the thread lock on the fragment, so a cancelled request never posts its result.
 */
package com.ixvinix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.databinding.FragmentChangePwdBinding;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.MemberInfo;
import com.solnonia.VOD_lib.domain.sendOTPNUdata;
import com.solnonia.VOD_lib.twmGwDaoImpl;

import java.lang.ref.WeakReference;

public class ChangePwdFragment extends InwardBaseFragment {

    /**
     * Set in onCreateView, either to a new inflation or to a binding over the reused rootView.
     */
    public FragmentChangePwdBinding binding;
    /**
     * Title text chosen in onResume from the title argument, with the forgot-password string as
     * fallback; updateTitle reuses it.
     */
    public String message ="";
    public SendOTPNUHandler sendOtpHandler;
    public SendOTPNUThread sendOtpThread;
    /**
     * Holds the chosen contact, an email address or an msisdn, and is passed unmasked to the code
     * page.
     */
    public String phoneNumber;
    public String contactType;
    /**
     * Filled by the handler with a successful gateway result just before its sequence id is read.
     */
    public sendOTPNUdata otpData = null;
    private void prepareView() {
        View v = getView();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepareView();
        // Taking focus in touch mode lets the root view receive key events; with no view there is
        // nothing to focus.
        if(getView() == null){
        }else{
            try {
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);

        binding = FragmentChangePwdBinding.inflate(LayoutInflater.from(context));

        // Inward pages pass the root to addPage. Other pages keep the first inflated root in
        // rootView and reuse it later, rebinding the binding so its fields point at the views
        // actually shown.
        if(isInward){
            addPage(binding.getRoot(),MemberCenterFragment.class.getSimpleName());
        }else{
            LinearLayout root = binding.getRoot();
            if (rootView == null) {
                rootView = root;
            } else {
                binding = FragmentChangePwdBinding.bind(rootView);
            }
            // A reused root may still be attached to its former container, so it is detached
            // before it is returned to be attached again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        String key = MemberInfo.class.getSimpleName();
        if (fragmentArgs != null && fragmentArgs.containsKey(key)) {
            MemberInfo memberInfo = (MemberInfo) fragmentArgs.getSerializable(key);
            String jwt = VodUtility.getToken(context);
            // Without a stored token, the email is preferred and the msisdn is used only when
            // there is no email; with neither, the page goes back and shows an error toast.
            if (TextUtils.isEmpty(jwt)) {
                if (!TextUtils.isEmpty(memberInfo.getEmail())) {
                    phoneNumber = memberInfo.getEmail();
                    contactType = "email";
                    binding.messageText.setText(getString(R.string.change_pwd_message4,phoneNumber));
                    binding.icon.setImageResource(R.drawable.icon_gc_verify_mail);
                }
                else if (!TextUtils.isEmpty(memberInfo.getMsisdn())) {
                    phoneNumber = memberInfo.getMsisdn();
                    contactType = "msisdn";
                    if(isInward){
                        // The mask keeps the first four characters, inserts XXXX and appends
                        // everything from index 8, so 0912345678 becomes 0912XXXX78; the
                        // non-inward form keeps five characters and inserts ***, giving
                        // 09123***78.
                        binding.messageText.setText(getString(R.string.change_pwd_message2, phoneNumber.substring(0, 4) + "XXXX" + phoneNumber.substring(8)));
                    }else {
                        binding.messageText.setText(getString(R.string.change_pwd_message2, phoneNumber.substring(0, 5) + "***" + phoneNumber.substring(8)));
                    }
                    binding.icon.setImageResource(R.drawable.icon_gc_verify_phone);
                }else {
                    CanvasMgr.getInstance().handleBack();
                    Toast.makeText(context, context.getString(R.string.error_msg_sendotpfailed_novalidaccount), Toast.LENGTH_LONG).show();
                }
            }else {
                // With a token only the msisdn is accepted, and it must be at least 10 characters,
                // which keeps the masking indices below in range; a shorter or empty value goes
                // back with an error.
                phoneNumber = memberInfo.getMsisdn();
                if (TextUtils.isEmpty(phoneNumber) || phoneNumber.isEmpty() || phoneNumber.length() < 10) {
                    CanvasMgr.getInstance().handleBack();
                    Toast.makeText(context, context.getString(R.string.error_msg_sendotpfailed_novalidmsisdn), Toast.LENGTH_LONG).show();
                    } else{
                    contactType = "msisdn";
                    if(isInward){
                        binding.messageText.setText(getString(R.string.change_pwd_message2, phoneNumber.substring(0, 4) + "XXXX" + phoneNumber.substring(8)));
                    }else {
                        binding.messageText.setText(getString(R.string.change_pwd_message2, phoneNumber.substring(0, 5) + "***" + phoneNumber.substring(8)));
                    }
                    binding.icon.setImageResource(R.drawable.icon_gc_verify_phone);
                }
            }

        }
        // Created on the thread running onCreateView, so handleMessage runs on that thread's
        // looper.
        sendOtpHandler = new SendOTPNUHandler(this);
        // Each tap on the title text starts a new code request.
        binding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOtp();
            }
        });
        return rootView;
    }

    @Override
    public void onCanvasShown() {

    }
    @Override
    public void onDestroy() {
        // Stops a running request from posting and drops any queued result before the fragment
        // goes away.
        cancelSendOtp();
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
        // Title and screen logging are skipped unless canvas 2 is active and the fragment is
        // visible and not being removed.
        if (!CanvasMgr.getInstance().isCanvas2Active() ||
                isHidden() || isRemoving()) {
            return;
        }
        try {
            // Any failure while reading or parsing the title argument, including missing
            // arguments, falls back to the forgot-password string, and so does an empty result.
            message = VodUtility.parseTitle(getArguments().getString(VodUtility.KEY_TITLE));
        } catch(Exception e){
            message = context.getString(R.string.forgot_pwd);
        }
        if (TextUtils.isEmpty(message)) {
            message = context.getString(R.string.forgot_pwd);
        }
        // Inward pages set their own title and refresh the bar; other pages write the title bar
        // directly.
        if (isInward) {
            setTitle(message);
            VodUtility.refreshTitleBar(context);
        } else {
            VodUtility.setTitleBar(context, message);
        }
        FirebaseManager.logScreenView(context.getString(R.string.my_account), "ChangePwdFragment");
    }
    @Override
    public void onStart() {
        super.onStart();
        if(!CanvasMgr.getInstance().isCanvas2Active() ||
                isHidden() || isRemoving()){
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void updateTitle() {
        // Without an attached context the title is left unchanged.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            message = context.getString(R.string.forgot_pwd);
        }
        if (isInward) {
            setTitle(message);
            VodUtility.refreshTitleBar(context);
        } else {
            VodUtility.setTitleBar(context, message);
        }
    }

    /**
     * Cancelling first means only the newest request can deliver a result; an older thread keeps
     * running, but its message is suppressed.
     */
    public final void sendOtp(){
        cancelSendOtp();
        sendOtpThread = new SendOTPNUThread();
        sendOtpThread.start();
    }
    public final void cancelSendOtp() {
        // Flagging the thread while holding the fragment's lock pairs with the locked check in
        // run, so after this returns a cancelled thread cannot post; removing all messages also
        // discards a result that is already queued.
        synchronized (this) {
            if (sendOtpThread != null) {
                sendOtpThread.cancelled = true;
            }
            sendOtpHandler.removeCallbacksAndMessages(null);
        }
    }
    public class SendOTPNUThread extends Thread{
        /**
         * Volatile so that a flag set from another thread is visible to this one.
         */
        public volatile boolean cancelled = false;
        @Override
        public void run() {
            // The message starts as 5001 and becomes 5000, carrying the data, only when the
            // gateway returns non-null; an exception leaves 5001 with the exception message as
            // obj.
            Message msg = new Message();
            msg.what = 5001;
            try {
                // With no context the thread ends without posting anything.
                if (context == null) {
                    return;
                }
                String cmpId = VodUtility.getCmpId(context);
                sendOTPNUdata mData = twmGwDaoImpl.getInstance().sendOTPNU(cmpId, VodUtility.getUid(context), "0");
                if (mData != null) {
                    msg.what = 5000;
                    msg.obj = mData;
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.obj = e.getMessage();
            }
            // Checking and sending under the same lock as cancelSendOtp keeps a message from
            // slipping in after cancellation.
            synchronized (ChangePwdFragment.this) {
                if (!cancelled) {
                    getOtpHandler(ChangePwdFragment.this).sendMessage(msg);
                }
            }
        }
    }
    public class SendOTPNUHandler extends Handler {
        /**
         * Being weak, the reference does not keep the fragment reachable; once it is cleared,
         * handleMessage ignores the message.
         */
        public final WeakReference fragmentRef;
        public SendOTPNUHandler(ChangePwdFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            ChangePwdFragment f = (ChangePwdFragment) fragmentRef.get();
            if (f == null) {
                return;
            }
            // Only 5000 leads to navigation; other codes go straight to the default handling.
            if (msg.what == 5000) {
                f.setOtpData((sendOTPNUdata) msg.obj);
                CanvasMgr.getInstance().handleBack();
                // The contact passed on is the unmasked value, and the sequence id comes from the
                // result just stored.
                Bundle bundle = new Bundle();
                bundle.putString(VodUtility.KEY_OTP_CONTACT, getPhoneNumber(ChangePwdFragment.this));
                bundle.putString(VodUtility.KEY_OTP_ACTION, "chgcode");
                bundle.putString(VodUtility.KEY_OTP_SEQ_ID, getOtpData(ChangePwdFragment.this).getSeqId());
                // An empty title: the code page reads it first, then picks its own by type.
                bundle.putString(VodUtility.KEY_TITLE, "");
                CanvasMgr.getInstance().openPageWithFragment(bundle, new ContactDataOTPFragment(), ContactDataOTPFragment.class.getSimpleName());
            }
            super.handleMessage(msg);

        }
    }
    /**
     * These static accessors read the given fragment's fields for the thread and the handler.
     */
    private static SendOTPNUHandler getOtpHandler(ChangePwdFragment chapter) {
        return chapter.sendOtpHandler;
    }
    private static sendOTPNUdata getOtpData(ChangePwdFragment chapter) {
        return chapter.otpData;
    }
    private static String getPhoneNumber(ChangePwdFragment chapter) {
        return chapter.phoneNumber;
    }
    private void setOtpData(sendOTPNUdata data) {
        otpData = data;
    }


}
