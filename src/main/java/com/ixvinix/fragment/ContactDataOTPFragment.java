/*
 * Runs a one-time-passcode screen that verifies a new email address or mobile number, or a
 * change-code request. The user types a code of at least four characters and confirms, which sets
 * step to "step1"; the resend link sets "step3" and restarts a 60-second countdown. Each request
 * runs on a fresh ContactDataOTPThread, which picks a gateway call by step and type and posts the
 * outcome to ContactDataOTPHandler. The handler updates the views, and after a successful email or
 * msisdn verification it chains a "step2" update. The worker reads step, type, target, account and
 * code when it runs, so callers set them before startRequest.
 */
package com.ixvinix.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.ixvinix.myVideo.databinding.FragmentOtpBinding;
import com.ixvinix.utility.AESUtil;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.domain.returnStatus;
import com.solnonia.VOD_lib.domain.sendOTPNUdata;
import com.solnonia.VOD_lib.twmGwDaoImpl;

import java.lang.ref.WeakReference;

public class ContactDataOTPFragment extends InwardBaseFragment {
	/**
	 * Created in onCreateView; cancelRequest dereferences it, so startRequest and cancelRequest
	 * must not run before the view is created.
	 */
	public ContactDataOTPHandler handler = null;
	public ContactDataOTPThread requestThread = null;
	/**
	 * Set only by the handler after a successful resend, and its seqId is copied into account.
	 */
	public returnStatus status = null;
	/**
	 * Holds "step1" (verify), "step2" (save contact data) or "step3" (resend). The worker picks
	 * its call from it and the handler picks its reaction from it.
	 */
	public String step = "step1";
	public String target = null;
	public String type = null;
	public String account = null;
	/**
	 * Taken from the trimmed input when the user confirms, and sent by the step1 verification.
	 */
	public String code = null;
	/**
	 * When empty, a title chosen by type is used instead.
	 */
	public String message = "";
	public CountDownTimer timer = null;
	public FragmentOtpBinding binding;

	@Override
	public void onPromptAttached() {

	}

	/**
	 * Uses the same title fallback and title-bar logic as the end of onResume. Page mode sets the
	 * fragment title and refreshes the bar; otherwise the bar text is set directly.
	 */
	@Override
	public void showMessage() {
		if (context == null) {
			return;
		}

		if (TextUtils.isEmpty(message) && !TextUtils.isEmpty(this.type)) {
			if (this.type.equals("email")) {
				message = context.getString(R.string.inward_contactdata_title_email);
			} else if (this.type.equals("msisdn")) {
				message = context.getString(R.string.inward_contactdata_title_msisdn);
			} else if (this.type.equals("chgcode")) {
				message = context.getString(R.string.inward_contactdata_pwdchg_title);
			}
		}
        if (isPageMode) {
            setTitle(message);
            VodUtility.refreshTitleBar(context);
        } else {
            VodUtility.setTitleBar(context, message);
        }
	}

	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Cancelling first means only the newest worker can deliver a result. An older thread still
	 * finishes its call, but its message is dropped.
	 */
	public final void startRequest() {
		cancelRequest();

		requestThread = new ContactDataOTPThread();
		requestThread.start();
	}

	public void startTimer() {
		// Counts 60 seconds and ticks once per second. Each callback touches views only while the
		// activity is alive and the fragment is shown and not being removed.
		timer = new CountDownTimer(60000, 1000) {

			public void onTick(long millisUntilFinished) {
				if(getActivity()!=null&&(!getActivity().isFinishing())&&!isHidden()&&(!isRemoving())){
				// Rounds the remaining seconds up. For example, 59400 ms gives 59400/1000 + 1 =
				// 60.
				binding.secondText.setText(getString(R.string.auth_otp_resend_wait, "" + (millisUntilFinished / 1000 + 1)));
				}
			}

			// Makes the resend link clickable again and colours it for the current mode.
			public void onFinish() {
				if(getActivity()!=null&&(!getActivity().isFinishing())&&!isHidden()&&(!isRemoving())){
					binding.secondText.setClickable(true);
					binding.secondText.setText(getString(R.string.auth_otp_resend));
					if (isPageMode) {
						binding.secondText.setTextColor(context.getResources().getColor(R.color.fore_dark));
					} else {
						binding.secondText.setTextColor(context.getResources().getColor(R.color.fore_highlight));
					}
				}
			}
		}.start();
	}

	/**
	 * Locks the same monitor the worker holds while it checks cancelled and posts. Once this
	 * returns, the old thread cannot post, and any message it already queued is removed.
	 */
	public final void cancelRequest() {
		synchronized (this) {
			if (requestThread != null) {
				requestThread.cancelled = true;
			}

			handler.removeCallbacksAndMessages(null);
		}
	}

	private void checkView() {
		// Calls getView and ignores the result.
		getView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


		checkView();

		try {
			if (getView() != null) {
				// Focus is requested inside a try block, so any exception is only printed.
				getView().setFocusableInTouchMode(true);
				getView().requestFocus();
			}
		} catch (Exception e) {
			e.printStackTrace();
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
		// Inflates through LayoutInflater.from(context) rather than the inflater passed in.
		binding = FragmentOtpBinding.inflate(LayoutInflater.from(context));

		if (isPageMode)
		{
			addPage(binding.getRoot(),MemberCenterFragment.class.getSimpleName());
		}
		else {
			// Outside page mode a previously created rootView is reused. The new binding is then
			// replaced by one bound to that view, so binding refers to the views actually shown.
			if (rootView == null)
				rootView = binding.getRoot();
			else
				binding = FragmentOtpBinding.bind(rootView);

			// A reused root view may still be attached to a previous parent
			if (rootView.getParent() != null) {
				ViewGroup parent = (ViewGroup) rootView.getParent();
				parent.removeView(rootView);
			}
		}

		// A new handler is made for each view; messages for the old one were cleared by
		// cancelRequest in onDestroyView.
		handler = new ContactDataOTPHandler(this);

		binding.secondText.setClickable(false);
		// The link starts disabled and shows 60 seconds to match the timer started next.
		binding.secondText.setText(getString(R.string.auth_otp_resend_wait, "60"));
		startTimer();
		// Converts the dimension from pixels by dividing by density. For example, 48 px at density
		// 2 gives 24.
		VodUtility.setHintTextSize(binding.otpInput, "————", (int) (getResources().getDimension(R.dimen.otp_edittext_textSize) / getResources().getDisplayMetrics().density));

		binding.secondText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				binding.secondText.setClickable(false);
				startTimer();
				binding.secondText.setTextColor(Color.parseColor("#9E9E9E"));
				step = "step3";
				startRequest();
			}
		});
		//當otp輸入欄位狀態有更動時，更改Button的背景顏色
		binding.otpInput.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			// At four or more characters the confirm button is enabled. Below four it is disabled,
			// and in page mode a visible error container is hidden and the input frame reset.
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
				if (s.toString().length() >= 4) {
					binding.fifthText.setClickable(true);
					if (isPageMode) {
						binding.fifthText.setBackgroundResource(R.drawable.shape_btn_audio_content_subscription_member_small_selector);
					} else {
						binding.fifthText.setBackgroundResource(R.drawable.shape_btn_blue_selector);
					}
				} else {
					binding.fifthText.setClickable(false);
					if (isPageMode) {
						binding.fifthText.setBackgroundResource(R.drawable.shape_btn_audio_content_subscription_member_small_disabled);
                        if(binding.containerLayout.getVisibility()==View.VISIBLE) {
                            binding.containerLayout.setVisibility(View.GONE);
                            binding.otpInput.setBackgroundResource(R.drawable.account_frame_selector);
                        }
					} else {
						binding.fifthText.setBackgroundResource(R.drawable.shape_btn_blue_disabled);
					}
				}
			}

			public void afterTextChanged(Editable s) {
			}
		});

		// Clicks with fewer than four characters are ignored. The button stays disabled until the
		// handler re-enables it on failure.
		binding.fifthText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (binding.otpInput.getText().length() < 4) {
					return;
				}

				code = binding.otpInput.getText().toString().trim();
				step = "step1";
				startRequest();
				binding.fifthText.setClickable(false);
			}
		});

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The timer and worker are stopped before super so no callback updates the binding after the
	 * view is gone.
	 */
	@Override
	public void onDestroyView() {
		cancelTimer();
		cancelRequest();

		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Does nothing unless CanvasMgr reports canvas2 active and the fragment is shown and not
		// being removed.
		if (!CanvasMgr.getInstance().isCanvas2Active()) {
			return;
		}

		if (isHidden() || isRemoving()) {
			return;
		}

		try {
			Bundle args = getArguments();
			message = VodUtility.parseTitle(args.getString(VodUtility.KEY_TITLE));
			type = args.getString(VodUtility.KEY_TYPE);
			target = args.getString(VodUtility.KEY_TARGET);
			account = args.getString(VodUtility.KEY_ACCOUNT);


			// Mobile targets are masked by keeping the first four characters and everything from
			// index 8. For example, "abcdefghij" becomes "abcdXXXXij" in page mode.
			if (target != null) {
				if (VodUtility.isEmail(target)) {
					binding.thirdText.setText(R.string.auth_otp_msg_email);
					binding.sixthText.setText(getString(R.string.auth_otp_msg_email_bottom, target));
				} else {
					binding.thirdText.setText(R.string.auth_otp_msg_mobile);

					if (isPageMode) {
						binding.sixthText.setText(getString(R.string.auth_otp_msg_mobile_bottom, target.substring(0, 4) + "XXXX" + target.substring(8)));
					} else {
						binding.sixthText.setText(getString(R.string.auth_otp_msg_mobile_bottom, target.substring(0, 4) + "***" + target.substring(8)));
					}
				}
			}

		} catch (Exception e) {
			// Any exception here, such as null arguments or a target shorter than eight
			// characters, falls back to the msisdn title.
			message = context.getString(R.string.inward_contactdata_title_msisdn);
		}

		if (TextUtils.isEmpty(message) && !TextUtils.isEmpty(this.type)) {
			if (this.type.equals("email")) {
				message = context.getString(R.string.inward_contactdata_title_email);
			} else if (this.type.equals("msisdn")) {
				message = context.getString(R.string.inward_contactdata_title_msisdn);
			} else if (this.type.equals("chgcode")) {
				message = context.getString(R.string.inward_contactdata_pwdchg_title);
			}
		}

        if (isPageMode) {
            setTitle(message);
            VodUtility.refreshTitleBar(context);
        } else {
            VodUtility.setTitleBar(context, message);
        }

		FirebaseManager.logScreenView(message, "ContactDataOTPFragment");
	}

	@Override
	public void onStart() {
		super.onStart();

		if (!CanvasMgr.getInstance().isCanvas2Active()) {
			return;
		}

		if (isHidden() || isRemoving()) {
			return;
		}

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * One thread runs per startRequest, and it reads the fragment fields at the moment it runs.
	 */
	public class ContactDataOTPThread extends Thread {
		public boolean cancelled = false;

		@Override
		public void run() {
			// The message defaults to failure and switches to success only when a non-null result
			// is built.
			Message msg = new Message();
			// 5001: request failed, 5000: request succeeded
			msg.what = 5001;
			returnStatus result = null;
			try {

				if (context == null) {
					// Returns without posting anything, so the UI gets no result.
					return;
				}

				if (step.equals("step1")) {
					if (type.equals("chgcode")) {
						// The return value is discarded, and an empty returnStatus stands for
						// success. Only an exception makes this step fail.
						twmGwDaoImpl.getInstance().verifyChangeCodeOtp(VodUtility.getUid(context), VodUtility.getToken(context), account, "2", code);
						result = new returnStatus();
					} else {
						result = twmGwDaoImpl.getInstance().verifyContactOtp(VodUtility.getUid(context), VodUtility.getToken(context), account, code, "Y");
					}
				} else if (step.equals("step2")) {
					// Sends the encrypted target in the email or the mobile slot. For chgcode,
					// result stays null, so the handler sees failure.
					if (type.equals("email")) {
						result = twmGwDaoImpl.getInstance().updateContactData(VodUtility.getUid(context), VodUtility.getToken(context), AESUtil.encryptDefault(target), "", "", "Y");
					} else if (type.equals("msisdn")) {
						result = twmGwDaoImpl.getInstance().updateContactData(VodUtility.getUid(context), VodUtility.getToken(context), "", AESUtil.encryptDefault(target), "", "Y");
					}
				} else if (step.equals("step3")) {
					if (type.equals("email")) {
						result = twmGwDaoImpl.getInstance().sendContactOtp(VodUtility.getUid(context), VodUtility.getToken(context), "", AESUtil.encryptDefault(target), "N", -1, "Y");
					} else if (type.equals("msisdn")) {
						result = twmGwDaoImpl.getInstance().sendContactOtp(VodUtility.getUid(context), VodUtility.getToken(context), AESUtil.encryptDefault(target), "", "N", -1, "Y");
					} else if (type.equals("chgcode")) {
						// The seqId is copied into a returnStatus so the handler can store it in
						// account.
						sendOTPNUdata statusTmp = twmGwDaoImpl.getInstance().sendChangeCodeOtp(VodUtility.getUid(context), VodUtility.getToken(context), "0");
						result = new returnStatus();
						result.setSeqId(statusTmp.getSeqId());
					}
				}

				if (result != null) {
					msg.what = 5000;
					msg.obj = result;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The failure code stays set and the exception text travels as obj.
				msg.obj = e.getMessage();
			}
			synchronized (ContactDataOTPFragment.this) {
				if (!cancelled) {
					handler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Runs on the thread that created it, the UI thread in onCreateView, and holds the fragment
	 * only weakly.
	 */
	public class ContactDataOTPHandler extends Handler {
		public final WeakReference<ContactDataOTPFragment> fragmentRef;

		public ContactDataOTPHandler(ContactDataOTPFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			if (fragmentRef == null || fragmentRef.get() == null) {
				return;
			}

			ContactDataOTPFragment fragment = fragmentRef.get();
			if (fragment == null) {
				return;
			}

            // Any earlier error display is hidden before the new result is shown.
            if (isPageMode) {
                binding.containerLayout.setVisibility(View.INVISIBLE);
            } else {
                binding.firstText.setVisibility(View.INVISIBLE);
            }
			if (step.equals("step1")) {
				if (msg.what == 5000) {
					// After email or msisdn verification, the contact data is saved as step2. For
					// chgcode, the timer stops, this page closes and the password-change page
					// opens with the target.
					if (type.equals("msisdn") || type.equals("email")) {
						step = "step2";
						startRequest();
					} else {
						cancelTimer();
						CanvasMgr.getInstance().handleBack();
						Bundle bundle = new Bundle();
						bundle.putString(VodUtility.KEY_TARGET, target);
						CanvasMgr.getInstance().openPageWithFragment(bundle, new ChangePwdCodeFragment(), ChangePwdCodeFragment.class.getSimpleName());
					}
				} else {
					if (isPageMode) {
						binding.containerLayout.setVisibility(View.VISIBLE);
						binding.fourthText.setText(R.string.auth_otp_msg_wrong);
						binding.otpInput.setBackgroundResource(R.drawable.account_frame_wrong);
						binding.fifthText.setClickable(true);
					}else {
						binding.firstText.setVisibility(View.VISIBLE);
						binding.firstText.setText(R.string.auth_otp_msg_wrong);
						binding.fifthText.setClickable(true);
					}
				}
			} else if (step.equals("step2")) {
				if (msg.what == 5000) {
					// Saving succeeded, so the countdown stops and this page closes.
					cancelTimer();
					CanvasMgr.getInstance().handleBack();
				} else {
					if (isPageMode) {
						binding.containerLayout.setVisibility(View.VISIBLE);
						binding.fourthText.setText(R.string.auth_otp_msg_wrong);
						binding.otpInput.setBackgroundResource(R.drawable.account_frame_wrong);
						binding.fifthText.setClickable(true);
					}else {
						binding.firstText.setVisibility(View.VISIBLE);
						binding.firstText.setText(R.string.auth_otp_msg_wrong);
						binding.fifthText.setClickable(true);
					}
				}
			} else if (step.equals("step3")) {
				// The new seqId replaces account, so the next step1 verification sends it. A
				// failed resend only leaves the error area hidden.
				if (msg.what == 5000) {
					status = (returnStatus) msg.obj;
					account = status.getSeqId();
				}
			}
			super.handleMessage(msg);
		}
	}

}
