/*
 * Builds and drives a full-screen dialog where the user types a numeric verification code during
 * account recovery, choosing a tablet or a phone layout once in initView, which the constructor
 * calls. Each layout assigns its own subset of view fields and wires its own submit and resend
 * listeners, so fields that belong to the other layout stay null. showForAccount refreshes the
 * message and input for an account, and showErrorAlert is the call that puts the dialog on screen.
 * Submit and resend pass the input to RecoverTWMACTModel, and a single countDownTimer field,
 * cancelled by the dismiss listener, keeps resend unavailable for 30 seconds after each request.
 */
package com.ixvinix.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.foundation.extension.ContextKt;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.model.RecoverTWMACTModel;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;

import java.util.regex.Pattern;

/**
 * VerificationForCodeDialog: 輸入驗證碼的對話框
 * 工作流程：
 * 1. 顯示提示訊息與驗證碼輸入欄位
 * 2. 點選關閉或返回按鈕時關閉對話框
 * 3. 點選 submit button 時驗證使用者輸入
 * 4. 當驗證碼輸入欄位有焦點且有內容時，顯示清除按鈕，點選清除按鈕清除輸入；對話框被關閉時，取消倒數計時器
 * 5. 重新發送驗證碼後開始倒數計時，計時結束後可再次發送
 */
public class VerificationForCodeDialog {
	public final Context context;
	public final RecoverTWMACTModel recoverModel;
	/**
	 * Holds the countdown started last on either layout; onDismissed cancels and clears it so no
	 * ticks update views after the dialog closes.
	 */
	public CountDownTimer countDownTimer;

	public Dialog dialog = null;
	public TextView messageView;
	/**
	 * inputLayout and resendView are assigned only by the phone layout; errorLayout, errorView,
	 * resendLayout and countdownView only by the tablet layout.
	 */
	public TextInputLayout inputLayout;
	public LinearLayout errorLayout;
	public TextView errorView;
	public EditText codeInput;
	public TextView resendView;
	public LinearLayout resendLayout;
	public TextView countdownView;
	public Button submitButton;
	/**
	 * Unmasked account as passed to showForAccount; resend requests send this value, not the
	 * masked text shown to the user.
	 */
	public String account;

	public VerificationForCodeDialog(Context context, RecoverTWMACTModel recoverModel) {
		this.context = context;
		this.recoverModel = recoverModel;
		initView();
	}

	/**
	 * Refreshes content without displaying the dialog; it returns at once while the dialog is
	 * already showing, so an open dialog keeps its text, input and countdown, and it also returns
	 * once dismiss() has cleared the dialog field.
	 */
	public void showForAccount(String account) {
		if (dialog == null || dialog.isShowing()) {
			return;
		}

		this.account = account;
		// Only non-empty accounts with no @ and at least 10 characters are masked further: the
		// shown text keeps the first five characters and everything from index 8 on of
		// maskAccount's result, with *** in between. Only the local parameter changes, so
		// this.account keeps the raw value.
		if (!TextUtils.isEmpty(account) && !this.account.contains("@") && this.account.length() >= 10) {
			account = VodUtility.maskAccount(account).substring(0, 5) + "***" +
					VodUtility.maskAccount(account).substring(8);
		}

		// The phone branch resets the error, input and resend link to their ready state; the
		// tablet branch hides the resend area and starts the 30-second countdown at once, so
		// resending there is possible only after it ends.
		if (!ContextKt.isTablet(context)) {
			messageView.setText(String.format("%s%s", context.getString(R.string.verification_code_tips),
					account));
			VodUtility.setInputError(inputLayout, null);
			codeInput.setText("");
			resendView.setText(context.getString(R.string.abc_resend));
			resendView.setTextColor(Color.parseColor("#F57F17"));
			resendView.setEnabled(true);
		} else {
			messageView.setText(String.format("%s%s", context.getString(R.string.verification_code_new_tips),
					account));
			codeInput.setText("");
			resendLayout.setVisibility(View.GONE);
			countdownView.setVisibility(View.VISIBLE);
			startCountdown();
		}
	}

	// Init the view of Dialog
	public final void initView() {
		// NEW the view
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_verification_for_code, null, false);

        // 頁面上的元件
		// Submit button
		submitButton = view.findViewById(R.id.verificationCodeSubmitBtn);

		// showForAccount repeats this isTablet check and must match it, because each branch
		// touches only the views its own layout assigned.
		if (ContextKt.isTablet(context)) {
            // 新版帳號取回驗證碼：用於TABLET的版面
			// Cancel button
			((TextView) view.findViewById(R.id.verificationCodeCloseBtn)).setOnClickListener(v -> onCancelClicked(v));

			// Error info view
			errorLayout = view.findViewById(R.id.layFailedArea);
			errorView = errorLayout.findViewById(R.id.failedTxtView);

			// Verification code input
			codeInput = view.findViewById(R.id.verificationCodeNewEditTxt);
			// The clear-icon touch, focus and text listeners are attached only on tablet; the
			// listener fields already hold their objects because field initializers run before the
			// constructor calls initView.
			codeInput.setOnTouchListener(clearTextTouchListener);
			codeInput.setOnFocusChangeListener(focusChangeListener);
			codeInput.addTextChangedListener(textWatcher);
			// setTextCursorDrawable(int) exists only from API 29, hence the version guard.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				codeInput.setTextCursorDrawable(R.drawable.shape_mycht_bg);
			}

			// 提交驗證碼
			submitButton.setOnClickListener(submitErrorListener);

			// XXseconds for resend button
			resendLayout = view.findViewById(R.id.verificationCodeNewResendLay);
			// Only the text inside resendLayout is clickable, but its click hides the whole
			// layout.
			TextView resend = resendLayout.findViewById(R.id.verificationCodeNewResendTxt);
			resend.setOnClickListener(resendLayoutClickListener);

			// 倒數計時器
			countdownView = view.findViewById(R.id.countdownView);
		} else {
            // 用於手機平台的版面
			// Back button
			((ImageView) view.findViewById(R.id.verificationCodeCloseBtn)).setOnClickListener(v -> onBackClicked(v));

			// Verification code input
			inputLayout = view.findViewById(R.id.verificationCodeInputHint);

			// 點擊有重新發送
			resendView = view.findViewById(R.id.verificationCodeReSend);
			resendView.setOnClickListener(resendButtonClickListener);

			codeInput = view.findViewById(R.id.verificationCodeEditTxt);

			// 提交驗證碼
			submitButton.setOnClickListener(submitInputErrorListener);
		}

		messageView = view.findViewById(R.id.verificationCodeMessageTxt);

		dialog = VodAlert.createFullScreenDialog(context, view);
		// onDismissed runs whenever the Dialog is dismissed, whatever closed it; the lambda
		// parameter shadows the dialog field.
		dialog.setOnDismissListener(dialog -> onDismissed(dialog));
	}

	public final void onCancelClicked(View v) {
		VodAlert.dismissDialog(dialog);
	}

	public final void onBackClicked(View v) {
		VodAlert.dismissDialog(dialog);
	}

	public final void onDismissed(DialogInterface dialog) {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	public void dismiss() {
		if (dialog != null) {
			VodAlert.dismissDialog(dialog);
			dialog = null;
		}
	}

	public final View.OnTouchListener clearTextTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Index 2 is the right-hand compound drawable; with no clear icon shown, touches pass
			// straight through.
			if (codeInput.getCompoundDrawables()[2] == null) {
				return false;
			}
			if (event.getAction() != MotionEvent.ACTION_UP) {
				return false;
			}
			// The right drawable sits between width minus total right padding and width minus
			// plain right padding; e.g. width 300, paddingRight 10 and totalPaddingRight 50 clear
			// the text for an ACTION_UP x strictly between 250 and 290.
			if (event.getX() > codeInput.getWidth() -
					codeInput.getTotalPaddingRight() && event.getX() <
					codeInput.getWidth() - codeInput.getPaddingRight()) {
				codeInput.setText("");
			}
			// Returning false lets the EditText still handle the touch, so cursor placement and
			// focus work as usual.
			return false;
		}
	};

	public final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Same rule as afterTextChanged: the icon shows only when focused and non-empty, so
			// the two listeners must stay in step.
			if (hasFocus && codeInput.getText().length() > 0) {
				Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_close_2_default);
				if (drawable != null) {
					// setCompoundDrawables draws nothing without bounds, so the intrinsic size is
					// set first.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					codeInput.setCompoundDrawables(null, null, drawable, null);
				}
			} else {
				codeInput.setCompoundDrawables(null, null, null, null);
			}
		}
	};

	public final TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged( CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String input = s.toString();
			if (!TextUtils.isEmpty(input) && codeInput.hasFocus()) {
				Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_close_2_default);
				if (drawable != null) {
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					codeInput.setCompoundDrawables(null, null, drawable, null);
				}
			} else {
				codeInput.setCompoundDrawables(null, null, null, null);
			}

			// This watcher is attached only on tablet, so the phone submit button's enabled state
			// is not managed here.
			submitButton.setEnabled(!TextUtils.isEmpty(input));
		}
	};

	/**
	 * 手機平台的再次發送按鈕：要求再次發送驗證碼，並開始倒數計時，
	 * 計時結束後使用者可再次要求發送驗證碼。
	 */
	public final View.OnClickListener resendButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			resendView.setEnabled(false);

			//重新發送驗證碼到電子郵件/手機號碼
			if (recoverModel != null) {
				recoverModel.startRecoverTWMAccount(account);
			}

			// 開始計時器倒數計時
			countDownTimer = new CountDownTimer(30000L, 1000L) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Integer division truncates, so 29,400 ms left shows 29; ticks come about
					// once per 1000 ms.
					resendView.setText(context.getString(R.string.abc_resend_seconds,
							String.valueOf(millisUntilFinished / 1000)));
					resendView.setTextColor(Color.parseColor("#4C000000"));
				}

				@Override
				public void onFinish() {
					resendView.setText(context.getString(R.string.abc_resend));
					resendView.setTextColor(Color.parseColor("#F57F17"));
					resendView.setEnabled(true);
				}
			};
			countDownTimer.start();
		}
	};

	public final View.OnClickListener submitInputErrorListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FirebaseManager.logActionEvent("Signup",
					context.getString(R.string.firebase_action_submit), null);
			String input = codeInput.getText().toString();
			// Rejects empty input, anything other than ASCII digits, and whatever
			// VodUtility.containsIllegalCharacters rejects. Only then is the check request sent.
			if (TextUtils.isEmpty(input) || isNonNumeric(input) || VodUtility.containsIllegalCharacters(input)) {
				VodUtility.setInputError(inputLayout, context.getString(R.string.invalid_input_error));
				return;
			}

			// A passing submit clears any earlier error before the request goes out.
			VodUtility.setInputError(inputLayout, null);
			if (recoverModel != null) {
				recoverModel.startCheckVerifyCode(input);
			}
		}
	};

	public final View.OnClickListener submitErrorListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FirebaseManager.logActionEvent("Signup",
					context.getString(R.string.firebase_action_submit), null);
			String input = codeInput.getText().toString();
			// Same checks as the phone listener, but the error goes to the tablet error area
			// through showErrorMessage instead of inputLayout.
			if (TextUtils.isEmpty(input) || isNonNumeric(input) || VodUtility.containsIllegalCharacters(input)) {
				showErrorMessage(context.getString(R.string.invalid_input_error));
				return;
			}

			showErrorMessage(null);
			if (recoverModel != null) {
				recoverModel.startCheckVerifyCode(input);
			}
		}
	};

	public final View.OnClickListener resendLayoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			resendLayout.setVisibility(View.GONE);
			countdownView.setVisibility(View.VISIBLE);

			//重新發送驗證碼到電子郵件/手機號碼
			if (recoverModel != null) {
				recoverModel.startRecoverTWMAccount(account);
			}

			startCountdown();
		}
	};

	public final boolean isNonNumeric(String text) {
		// The pattern also matches the empty string, so "" is not non-numeric and callers test
		// emptiness first; "12a" gives true, "0042" false.
		Pattern pattern = Pattern.compile("^[0-9]*$");
		return !pattern.matcher(text).matches();
	}

	/**
	 * showForAccount fills in content but never shows the dialog; this method logs the screen view
	 * and displays it.
	 */
	public void showErrorAlert() {
		FirebaseManager.logScreenView(context.getString(R.string.firebase_screen_verification_for_code),
				"VerificationForCodeDialog");
		VodAlert.showDialog(context, dialog);
	}

	/**
	 * A null or empty message hides the area and blanks its text; errorLayout and errorView are
	 * assigned only by the tablet layout, where the listener calling this is wired.
	 */
	public final void showErrorMessage(String message) {
		if (!TextUtils.isEmpty(message)) {
			errorLayout.setVisibility(View.VISIBLE);
			errorView.setText(message);
		} else {
			errorLayout.setVisibility(View.GONE);
			errorView.setText("");
		}
	}

	/**
	 * 用於TABLET平台的倒數計時器，計時結束後隱藏倒數文字並顯示再次發送的版面。
	 */
	public final void startCountdown() {
		// onFinish swaps the countdown back for the resend area; both callers hide that area
		// before calling here, so resend stays out of reach until the timer ends.
		countDownTimer = new CountDownTimer(30000L, 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				countdownView.setText(context.getString(R.string.abc_countdown_seconds,
						String.valueOf(millisUntilFinished / 1000)));
			}

			@Override
			public void onFinish() {
				countdownView.setVisibility(View.GONE);
				resendLayout.setVisibility(View.VISIBLE);
			}
		};
		countDownTimer.start();
	}
}
