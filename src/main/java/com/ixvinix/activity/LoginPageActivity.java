package com.ixvinix.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.delegate.TWMLoginDelegate.Login;
import com.ixvinix.foundation.extension.ActivityKt;
import com.ixvinix.login.Apple_login;
import com.ixvinix.login.Facebook_login;
import com.ixvinix.login.Flnet_login;
import com.ixvinix.login.ForgetMMFlow;
import com.ixvinix.login.RecoverAidFlow;
import com.ixvinix.login.presentation.viewmodel.LoginLimitViewModel;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.model.LoginModel;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.register.presentation.activity.RegisterActivity;
import com.ixvinix.utility.AESUtil;
import com.ixvinix.utility.SubAccountUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.MLB_lib.Utility;
import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.VOD_lib.domain.CommonLoginData;
import com.solnonia.VOD_lib.domain.CommonMemberInfo;
import com.solnonia.VOD_lib.domain.EncryptionInfo;
import com.solnonia.VOD_lib.domain.FindCBGData;
import com.solnonia.VOD_lib.domain.LiveSwitchData;
import com.solnonia.VOD_lib.domain.LoginLimitData;
import com.solnonia.VOD_lib.domain.OpenIdData;
import com.solnonia.VOD_lib.domain.SubAccountList;
import com.solnonia.VOD_lib.domain.SubAccountUpdate;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.andromedo.core.application.LibApplication;
import com.solnonia.andromedo.core.util.MyRSA;
import com.solnonia.csg_lib.domain.ActData;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import org.koin.android.compat.ViewModelCompat;

import timber.log.Timber;

public class LoginPageActivity extends AppCompatActivity {
    /**
     * Filled from the boolean resource R.bool.phone in initViews; switchText is looked up only
     * when this is true, so every use of switchText also checks it for null.
     */
    public boolean isTablet = false;
    public ImageView backButton;
    public TextView switchText;
    public LinearLayout errorLayout;
    public TextView errorText;
    public LinearLayout loginOptionsLayout;
    public EditText mobileInput;
    public EditText passwordInput;
    public EditText accountInput;
    public Button loginButton;
    public TextView twmLoginText;
    public TextView forgetPasswordText;
    public ImageView appleLoginButton;
    public ImageView facebookLoginButton;
    public ImageView flnetLoginButton;

    /**
     * Set to this in onCreate before initViews runs. initViews, the text watchers and the static
     * getContext accessor all load drawables and strings through it, so that assignment must stay
     * ahead of initViews.
     */
    public Context context = null;
    /**
     * Masking state for the eye icons on the mobile and password fields. The touch listeners flip
     * it and pass it to setPasswordVisibility; both fields start masked.
     */
    public boolean mobileVisible = false;
    public boolean passwordVisible = false;
    /**
     * Layout state: it starts as finish, becomes wifi in showWifiLayout and becomes twm or close
     * in showTwmLogin. backPressedCallback treats only twm specially, so any other value makes
     * back leave with result 2.
     */
    public String loginMode = "finish";
    /**
     * Created in onCreate and handed to Facebook_login; onActivityResult forwards every result to
     * it before checking its own request codes.
     */
    public CallbackManager callbackManager;
    public GoogleApiClient googleApiClient;

    /**
     * Helpers built lazily on first use and then reused; onDestroy cancels or dismisses each of
     * them, and the two flows are set back to null there.
     */
    public ForgetMMFlow forgetMMFlow = null;
    public RecoverAidFlow recoverAidFlow = null;
    public LoginModel loginModel = null;
    public Facebook_login facebookLogin = null;
    public Flnet_login flnetLogin = null;
    public Apple_login appleLogin = null;

    /**
     * Looks up the views and wires their listeners; it is called from onCreate after context is
     * set. The text watchers below read loginButton, which is assigned further down, so any code
     * that changes input text must stay after that assignment. The method ends by choosing the
     * first layout from the network type.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        isTablet = getResources().getBoolean(R.bool.phone);
        backButton = findViewById(R.id.btn_back);
        // switchText is found only when isTablet is true and stays null otherwise.
        if (isTablet) {
            switchText = findViewById(R.id.tw_switch);
        }

        Button btnSignup = findViewById(R.id.btn_signup);
        btnSignup.setOnClickListener(signupListener);

        errorLayout = findViewById(R.id.error_wrapper);
        // errorText is looked up inside errorLayout, so showError hides and fills this pair
        // together.
        errorText = errorLayout.findViewById(R.id.error_info);

        loginOptionsLayout = findViewById(R.id.layout_login_options);
        mobileInput = findViewById(R.id.mobileInput);
        passwordInput = findViewById(R.id.passwordInput);
        accountInput = findViewById(R.id.accountInput);

        // The touch listener toggles masking when the end icon is tapped; the focus listener
        // switches between the filled and empty backgrounds.
        mobileInput.setOnTouchListener(mobileTouchListener);
        mobileInput.setOnFocusChangeListener((v, hasFocus) -> setMobileFocusBackground(v, hasFocus));
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Login stays disabled until both mobile and password hold text. Clearing both
                // fields also clears any shown error, while editing just one leaves an existing
                // error in place.
                String mobile = s.toString();
                String password = passwordInput.getText().toString();
                loginButton.setEnabled(!TextUtils.isEmpty(password) && !TextUtils.isEmpty(mobile));
                if (TextUtils.isEmpty(password) && TextUtils.isEmpty(mobile)) {
                    showError(null);
                }
            }
        });

        // Returning false from onCreateActionMode stops the text-selection action mode from
        // starting, and the context-menu listener below empties the menu, so copy, cut and paste
        // are not offered here; the password and account fields get the same pair.
        mobileInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        mobileInput.setOnCreateContextMenuListener((menu, v, menuInfo) -> menu.clear());

        passwordInput.setOnFocusChangeListener((v, hasFocus) -> setPasswordFocusBackground(v, hasFocus));
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password background also follows the content, filled when text is present
                // and empty otherwise, on top of the focus listener's changes.
                String password = s.toString();
                if (!TextUtils.isEmpty(password)) {
                    passwordInput.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_input_fill));
                } else {
                    passwordInput.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_input_empty));
                }
                String mobile = mobileInput.getText().toString();
                loginButton.setEnabled(!TextUtils.isEmpty(password) && !TextUtils.isEmpty(mobile));
                if (TextUtils.isEmpty(password) && TextUtils.isEmpty(mobile)) {
                    showError(null);
                }
            }
        });

        passwordInput.setOnTouchListener(passwordTouchListener);
        passwordInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        passwordInput.setOnCreateContextMenuListener((menu, v, menuInfo) -> menu.clear());

        accountInput.setOnFocusChangeListener((v, hasFocus) -> setAccountFocusBackground(v, hasFocus));

        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In the account layout this field alone decides the button: any text enables
                // login, and empty text disables it and clears the error.
                if (!TextUtils.isEmpty(s.toString())) {
                    accountInput.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_input_fill));
                    loginButton.setEnabled(true);
                } else {
                    accountInput.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_input_empty));
                    loginButton.setEnabled(false);
                    showError(null);
                }
            }
        });

        accountInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        accountInput.setOnCreateContextMenuListener((menu, v, menuInfo) -> menu.clear());

        // Assigned after the watchers above are registered; they only run on later edits, by which
        // point it is set.
        loginButton = findViewById(R.id.btn_login);

        twmLoginText = findViewById(R.id.switchLogin);
        twmLoginText.setOnClickListener(twmLoginListener);

        forgetPasswordText = findViewById(R.id.link_forget_password);
        forgetPasswordText.setOnClickListener(forgetListener);

        ImageView gLoginButton = findViewById(R.id.btn_google);
        // Google sign-in is hidden only when group wording exists and its Google flag is N in
        // either case; a missing wording object keeps the button visible and wired.
        if (TwmApplication.getGroupWording()!= null && "N".equalsIgnoreCase(TwmApplication.getGroupWording().getGoogleLogin())){
            gLoginButton.setVisibility(View.GONE);
        } else {
            gLoginButton.setOnClickListener(googleSignInListener);
            gLoginButton.setVisibility(View.VISIBLE);
        }

        appleLoginButton = findViewById(R.id.btn_apple_login);
        appleLoginButton.setOnClickListener(appleListener);

        facebookLoginButton = findViewById(R.id.btn_facebook);
        facebookLoginButton.setOnClickListener(facebookListener);

        flnetLoginButton = findViewById(R.id.btn_flnet);
        flnetLoginButton.setOnClickListener(flnetListener);
        // The flnet button gets its listener but starts hidden, and this class never makes it
        // visible.
        flnetLoginButton.setVisibility(View.GONE);

        // The model is given loginDelegate for its results and must exist before the network check
        // below uses it.
        loginModel = new LoginModel(context, loginDelegate);

        // On a network type other than WIFI or UNKNOWN, the model's IP-based lookup is started
        // instead of showing a form here. On Wi-Fi or an unknown type the mobile/password form
        // appears at once, with back leaving the screen.
        String networkType = VodUtility.getNetworkType(context);
        if (!"WIFI".equalsIgnoreCase(networkType) && !"UNKNOWN".equalsIgnoreCase(networkType)) {
            loginModel.startFindCBGByUserIP();
        } else { // Wi-Fi or unknown network
            showTwmLogin(false);
        }

        TextView loginTitle = findViewById(R.id.login_title);

        // The title goes through a SpannableStringBuilder with no spans added, so it shows as
        // plain text.
        String fullString = context.getString(R.string.login_title_2);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(fullString);

        loginTitle.setText(builder);

        loadingLayout = findViewById(R.id.loading_layout);
        // An empty click listener makes the loading overlay consume taps, so the views behind it
        // cannot be used while the login limit holds.
        loadingLayout.setOnClickListener(v -> { /* Block clickable */ });

        LinearLayout fullLoadingFinishLayout = loadingLayout.findViewById(R.id.btn_finish_layout);
        // The finish button inside the overlay still works and ends the activity with result 2,
        // like back in the default mode.
        fullLoadingFinishLayout.setOnClickListener(backListener);

        loadingImage = loadingLayout.findViewById(R.id.loading_img);

    }

    /**
     * Receives the result of VodUtility.requestAccount for the login paths in this class. It holds
     * the activity weakly and drops the message once the activity has been collected. what 5000
     * carries an ActData, 5005 opens registration, and any other message whose obj is a
     * returnException is shown as an error.
     */
    public static class AccountHandler extends Handler {
        public final WeakReference activityRef;

        public AccountHandler(LoginPageActivity layout) {
            super();
            activityRef = new WeakReference(layout);
        }

        @SuppressLint("ApplySharedPref")
        @Override
        public void handleMessage(@NonNull Message msg) {
            // A collected activity means the message is dropped and nothing else happens.
            if (activityRef == null || activityRef.get() == null)
                return;

            LoginPageActivity activity = (LoginPageActivity) activityRef.get();

            // On success the account data is stored, a display name is picked, the device is
            // marked as registered and the sign-in method is logged. Sub-accounts are then loaded,
            // and their result goes to FindSubAccountHandler.
            if (msg.what == 5000) {
                ActData actData = (ActData) msg.obj;
                VodUtility.setActData(activity, actData);
                VodUtility.setNeedHideTeleBill(activity, actData.getNeedHideTeleBill());

                // Name fallback order: the ActData user name when present; otherwise, when
                // VodUtility holds a stored MSISDN, the ActData MSISDN; otherwise the ActData
                // e-mail.
                if (!TextUtils.isEmpty(actData.getUserName())) {
                    VodUtility.setUserName(activity, actData.getUserName());
                } else if (!TextUtils.isEmpty(VodUtility.getMsisdn(activity))) {
                    VodUtility.setUserName(activity, actData.getMsisdn());
                } else {
                    VodUtility.setUserName(activity, actData.getEmail());
                }

                VodUtility.setPrefBoolean(activity, "deviceRegisted", true);

                // Sign-in types 1 and 3 map to the Facebook and Google analytics labels, and any
                // other type logs nothing. GoogleLoginHandler stores type 3 before it requests the
                // account.
                if (VodUtility.isTwmLogin(getContext(activity))) {
                    FirebaseManager.logActionEvent("Signin", activity.getString(R.string.analytics_sign_in_method_twm), null);
                } else {
                    int signinType = VodUtility.getSignInType(getContext(activity));
                    switch (signinType) {
                        case 1:
                            FirebaseManager.logActionEvent("Signin", activity.getString(R.string.analytics_sign_in_method_fb), null);
                            break;
                        case 3:
                            FirebaseManager.logActionEvent("Signin", activity.getString(R.string.analytics_sign_in_method_google), null);
                            break;
                    }
                }
                SubAccountUtility.Companion.loadSubAccounts(activity, getFindSubAccountHandler(activity));

                // Both reminder timestamps are removed after every successful account load.
                VodUtility.removePref(activity, "SubscrRemindTime");

                VodUtility.removePref(activity, "SubscrGuideRemindTime");
            } else if (msg.what == 5005) {
                goToRegisterOf(activity);
            } else if (msg.obj != null && msg.obj instanceof returnException) {
                // The error code must parse as an int, because Integer.parseInt throws on a
                // non-numeric code.
                int errorCode = Integer.parseInt(((returnException) msg.obj).getCode());
                String errorMsg = ((returnException) msg.obj).getMessage();
                // Code 433 also drops the needHideTeleBill preference; login data is cleared for
                // every error.
                if (errorCode == 433) {
                    VodUtility.clearLoginData(activity);
                    VodUtility.clearLoginData(activity);
                    VodUtility.removePref(activity, "needHideTeleBill");
                }

                VodUtility.clearLoginData(activity);

                // The inline error is shown only while the activity is not finishing. Result code
                // 3 and the alert dialog are set in every case, and the activity itself stays
                // open.
                if (!activity.isFinishing()) {
                    showErrorOf(activity, TextUtils.isEmpty(errorMsg) ? activity.getString(R.string.dialog_error_message) : errorMsg);
                }

                activity.setResult(3);
                VodAlert.getInstance().showErrorDialog(activity, (returnException) msg.obj);
            }


            super.handleMessage(msg);
        }
    }

    /**
     * Created while the activity is constructed, so it binds to the looper of that thread, which
     * is the main thread for an activity; the static getAccountHandler hands it to threads and
     * helpers.
     */
    public final Handler accountHandler = new AccountHandler(this);

    public final GoogleLoginHandler googleLoginHandler = new GoogleLoginHandler(this);
    public final FindSubAccountHandler findSubAccountHandler = new FindSubAccountHandler(this);

    /**
     * Receives the GoogleLogin thread's result. On what 5000, an OpenIdData with code 0 stores the
     * login with setTwmLogin false and sign-in type 3, then requests the account; code 1000 opens
     * registration; other codes do nothing.
     */
    public static class GoogleLoginHandler extends Handler {
        public WeakReference activityRef;
        public GoogleLoginHandler(LoginPageActivity layout) {
            activityRef = new WeakReference(layout);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {

            super.handleMessage(msg);
            if(!(activityRef != null && activityRef.get() != null)){
                return;
            }
            LoginPageActivity loginPageActivity = (LoginPageActivity) activityRef.get();
            if (msg.what == 5000) {
                OpenIdData openIdData = (OpenIdData) msg.obj;
                if (openIdData != null) {
                    if ("0".equalsIgnoreCase(openIdData.code)) {
                        VodUtility.setTwmLogin(loginPageActivity, false);
                        VodUtility.setSignInType(loginPageActivity, 3);
                        // The OpenId uid and token fill the stored login info with null in the
                        // middle slot, and requestAccount then reports to AccountHandler.
                        VodUtility.setLoginInfo(loginPageActivity, openIdData.twmUid, null, openIdData.tokenId);
                        VodUtility.requestAccount(loginPageActivity, getAccountHandler(loginPageActivity));
                    } else if ("1000".equalsIgnoreCase(openIdData.code)) {
                        goToRegisterOf(loginPageActivity);
                    }
                }
            } else if (msg.obj instanceof String) {
                // A String obj is the exception message from the thread and is shown inline. A
                // 5001 with a null obj, sent when no encryption info was found, matches neither
                // branch and is ignored.
                showErrorOf(loginPageActivity, (String) msg.obj);
            }
        }
    }

    /**
     * Handles the sub-account list loaded after a successful account fetch and decides how the
     * activity ends. A closed list or a failed load gives result 1 through finishWithSuccess. A
     * sub-account that can be chosen without asking is switched automatically. Otherwise the saved
     * choice is cleared and the result is 5.
     */
    public static class FindSubAccountHandler extends Handler {
        public WeakReference activityRef;

        public FindSubAccountHandler(LoginPageActivity layout) {
            activityRef = new WeakReference(layout);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(!(activityRef != null && activityRef.get() != null)){
                return;
            }
            LoginPageActivity loginPageActivity = (LoginPageActivity) activityRef.get();
            if (msg.what == 5000) {
                VodUtility.removePref(loginPageActivity, "hello_time");
                SubAccountList subAccountList = (SubAccountList) msg.obj;

                // A closed list means no sub-account step: the remembered choice is forgotten and
                // the login finishes as a success.
                if (subAccountList.isClosed()) {
                    VodUtility.removePref(loginPageActivity, "EncryptLastSubAccountUId");
                    VodUtility.removePref(loginPageActivity, "lastSubAccountConfirmTime");
                    finishWithSuccessOf(loginPageActivity);

                } else {
                    // The list is stored in SubAccountUtility before any of the branches below
                    // runs.
                    SubAccountUtility.Companion.setSubAccountList(subAccountList);

                    String lastSubAccountId = VodUtility.getLastSubAccountUid(loginPageActivity);

                    // When there is exactly one sub-account it is chosen without asking, whatever
                    // was saved before.
                    if (!subAccountList.getSubAccounts().isEmpty() && subAccountList.getSubAccounts().size() == 1) { //自動選帳號
                        startChangeSubAccountOf(loginPageActivity, subAccountList.getSubAccounts().get(0).getSubAccountUid());
                    } else if  (!subAccountList.getSubAccounts().isEmpty() && subAccountList.getSubAccounts().size() >= 2){ //大於一組子帳號, 上次選取在30天內則自動選帳號
                        // With two or more, the saved uid is reused only when it appears in the
                        // list (compared ignoring case) and its confirm time is positive and
                        // within 2,592,000,000 ms of now, which is 30 × 24 × 3600 × 1000. For
                        // example, a choice confirmed 10 days ago is 864,000,000 ms old, below the
                        // limit, so it is reused; Math.abs also accepts a confirm time up to 30
                        // days in the future.
                        long lastConfirmTime = VodUtility.getLastSubAccountConfirmTime(loginPageActivity);
                        long nowTime = System.currentTimeMillis();
                        boolean autoSelectAccount = false;
                        for (SubAccountList.SubAccountInfo account: subAccountList.getSubAccounts()) {
                            if (account.getSubAccountUid().equalsIgnoreCase(lastSubAccountId)) { //正常帳號有存過
                                if (lastConfirmTime > 0 && Math.abs(nowTime-lastConfirmTime) < 2592000000L) {
                                    //30天內有成功設定子帳號
                                    autoSelectAccount = true;
                                    break;
                                }
                            }
                        }

                        if (autoSelectAccount) {
                            startChangeSubAccountOf(loginPageActivity, lastSubAccountId);
                        } else {
                            // With no usable saved choice, the saved choice is forgotten and the
                            // activity finishes with result 5 without switching.
                            VodUtility.removePref(loginPageActivity, "EncryptLastSubAccountUId");
                            VodUtility.removePref(loginPageActivity, "lastSubAccountConfirmTime");
                            loginPageActivity.setResult(5);
                            loginPageActivity.finish();
                        }
                    } else {
                        // Reached only for an empty list, which is handled like an expired choice.
                        VodUtility.removePref(loginPageActivity, "EncryptLastSubAccountUId");
                        VodUtility.removePref(loginPageActivity, "lastSubAccountConfirmTime");
                        loginPageActivity.setResult(5);
                        loginPageActivity.finish();
                    }
                }

            } else {
                // A failed sub-account load still counts as a completed login and finishes with
                // result 1.
                finishWithSuccessOf(loginPageActivity);
            }
        }
    }

    private CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * Static accessors like this let the static handler classes, which hold only a WeakReference,
     * reach instance members. Each one returns null, false or a default value when given null.
     */
    public static Handler getAccountHandler(LoginPageActivity activity) {
        if (activity != null)
            return activity.accountHandler;
        else
            return null;
    }

    public static GoogleLoginHandler getGoogleLoginHandler(LoginPageActivity activity) {
        if (activity != null)
            return activity.googleLoginHandler;
        else
            return null;
    }

    public static FindSubAccountHandler getFindSubAccountHandler(LoginPageActivity activity) {
        if (activity!= null) {
            return activity.findSubAccountHandler;
        } else {
            return null;
        }
    }

    public static Context getContext(LoginPageActivity activity) {
        if (activity != null)
            return activity.context;
        else
            return null;
    }

    public static GoogleApiClient getGoogleApiClient(LoginPageActivity activity) {
        if (activity != null)
            return activity.googleApiClient;
        else
            return null;
    }

    public static LoginModel getLoginModel(LoginPageActivity activity) {
        if (activity != null)
            return activity.loginModel;
        else
            return null;
    }

    public static EditText getMobileInput(LoginPageActivity activity) {
        if (activity != null)
            return activity.mobileInput;
        else
            return null;
    }

    public static EditText getPasswordInput(LoginPageActivity activity) {
        if (activity != null)
            return activity.passwordInput;
        else
            return null;
    }

    public static EditText getAccountInput(LoginPageActivity activity) {
        if (activity != null)
            return activity.accountInput;
        else
            return null;
    }

    public static boolean isMobileVisible(LoginPageActivity activity) {
        if (activity != null)
            return activity.mobileVisible;
        else
            return false;
    }

    public static void setMobileVisible(LoginPageActivity activity, boolean visible) {
        if (activity != null)
            activity.mobileVisible = visible;
    }

    public static boolean isPasswordVisible(LoginPageActivity activity) {
        if (activity != null)
            return activity.passwordVisible;
        else
            return  false;
    }

    public static void setPasswordVisible(LoginPageActivity activity, boolean visible) {
        if (activity != null)
            activity.passwordVisible = visible;
    }

    public static Button getLoginButton(LoginPageActivity activity) {
        if (activity != null)
            return activity.loginButton;
        else
            return null;
    }

    /**
     * Each ...Of wrapper forwards to the instance method only for a non-null activity, so callers
     * holding a reference that may already be collected can call them directly.
     */
    public static void hideAccountFieldsOf(LoginPageActivity activity) {
        if (activity!= null) {
            activity.hideAccountFields();
        }
    }

    public static void hideLoginOptionsOf(LoginPageActivity activity) {
        if (activity!= null) {
            activity.hideLoginOptions();
        }
    }

    public static void showWifiLayoutOf(LoginPageActivity activity) {
        if (activity!= null) {
            activity.showWifiLayout();
        }
    }

    public static void setTwmLoginOf(LoginPageActivity activity, boolean show) {
        if (activity!= null) {
            activity.showTwmLogin(show);
        }
    }

    public static void finishWithSuccessOf(LoginPageActivity activity) {
        if (activity!= null) {
            activity.finishWithSuccess();
        }
    }

    public static void showRecoverAidOf(LoginPageActivity activity, String errorCode,CommonMemberInfo commonMemberInfo) {
        if (activity!= null) {
            activity.showRecoverAid(errorCode, commonMemberInfo);
        }
    }

    public static void goToRegisterOf(LoginPageActivity activity) {
        if (activity!= null) {
            activity.goToRegister();
        }
    }

    public static void showErrorOf(LoginPageActivity activity, String errorMessage) {
        if (activity!= null) {
            activity.showError(errorMessage);
        }
    }

    /**
     * Ends the screen with result 2. It is bound to back and to the overlay's finish button
     * whenever back should leave rather than switch layouts.
     */
    public final View.OnClickListener backListener = v -> onFinishClicked(v);

    public final View.OnClickListener googleSignInListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d("LoginPageActivity", "invoke signIn");
            // Request code 9001 is matched in onActivityResult, which passes the returned intent
            // to handleSignInResult.
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(getGoogleApiClient(LoginPageActivity.this));
            startActivityForResult(signInIntent, 9001);
        }
    };

    /**
     * Toggles masking of the mobile field when a finger lifts over the field's end drawable.
     */
    public final View.OnTouchListener mobileTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Index 2 of getCompoundDrawables is the right-hand drawable; without it there is
            // nothing to tap.
            if (getMobileInput(LoginPageActivity.this).getCompoundDrawables()[2] == null)
                return false;

            // Only ACTION_UP toggles, so one tap flips the state exactly once.
            if (event.getAction() != MotionEvent.ACTION_UP)
                return false;

            // The icon area runs from the width minus the total right padding to the width minus
            // the plain right padding. For example, width 600, paddingRight 20, a 48-pixel
            // drawable and 12 of drawable padding give a totalPaddingRight of 80, so a touch with
            // x between 520 and 580 toggles.
            if (event.getX() > getMobileInput(LoginPageActivity.this).getWidth() -
                    getMobileInput(LoginPageActivity.this).getTotalPaddingRight() &&
                    (event.getX() < getMobileInput(LoginPageActivity.this).getWidth() -
                            getMobileInput(LoginPageActivity.this).getPaddingRight())) {
                setMobileVisible(LoginPageActivity.this, !isMobileVisible(LoginPageActivity.this));
                // The cursor is saved and put back because setPasswordVisibility changes the input
                // type, which can move the selection.
                int cursor = getMobileInput(LoginPageActivity.this).getSelectionStart();
                setPasswordVisibility(getMobileInput(LoginPageActivity.this), isMobileVisible(LoginPageActivity.this));
                getMobileInput(LoginPageActivity.this).setSelection(cursor);
            }

            // Returning false lets the EditText handle the touch as usual, placing the cursor and
            // taking focus.
            return false;
        }
    };
    /**
     * Same logic as mobileTouchListener, applied to the password field and passwordVisible.
     */
    public final View.OnTouchListener passwordTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (getPasswordInput(LoginPageActivity.this).getCompoundDrawables()[2] == null)
                return false;

            if (event.getAction() != MotionEvent.ACTION_UP)
                return false;

            if (event.getX() > getPasswordInput(LoginPageActivity.this).getWidth() -
                    getPasswordInput(LoginPageActivity.this).getTotalPaddingRight() &&
                    (event.getX() < getPasswordInput(LoginPageActivity.this).getWidth() -
                            getPasswordInput(LoginPageActivity.this).getPaddingRight())) {
                setPasswordVisible(LoginPageActivity.this, !isPasswordVisible(LoginPageActivity.this));
                int cursor = getPasswordInput(LoginPageActivity.this).getSelectionStart();
                setPasswordVisibility(getPasswordInput(LoginPageActivity.this), isPasswordVisible(LoginPageActivity.this));
                getPasswordInput(LoginPageActivity.this).setSelection(cursor);
            }

            return false;
        }
    };
    /**
     * Login for the account-field layout. The button is disabled while checking and re-enabled
     * here only after a validation error; for a valid number the request is left running and the
     * delegate re-enables the button.
     */
    public final View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getLoginButton(LoginPageActivity.this).setEnabled(false);
            String account = getAccountInput(LoginPageActivity.this).getText().toString();
            // The branch below is negated: a number that isInvalidMsisdn does not reject starts
            // login, while anything it rejects shows the same message as an empty field.
            if (TextUtils.isEmpty(account)) {
                showErrorOf(LoginPageActivity.this, getContext(LoginPageActivity.this).getString(R.string.alert_error_msisdn_readioc));
                getAccountInput(LoginPageActivity.this).setBackground(ContextCompat.getDrawable(getContext(LoginPageActivity.this), R.drawable.bg_input_error));
            } else if (!VodUtility.isInvalidMsisdn(account)) {
                showErrorOf(LoginPageActivity.this, null);
                getAccountInput(LoginPageActivity.this).setBackground(ContextCompat.getDrawable(getContext(LoginPageActivity.this), R.drawable.bg_input_empty));
                // If the field still shows the saved masked number, the stored encrypted number is
                // sent, because the masked text cannot be turned back into the real number. Any
                // other input is normalised and then encrypted with AESUtil.encryptDefault.
                if (VodUtility.getMaskedMsisdn(getContext(LoginPageActivity.this)).equalsIgnoreCase(account)) {
                    account = VodUtility.getEncryptedMsisdn(getContext(LoginPageActivity.this));
                } else {
                    // 加密新的帳號
                    account = VodUtility.normalizeMsisdn(account);
                    account = AESUtil.encryptDefault(account);
                }

                // 啟動登入
                if (getLoginModel(LoginPageActivity.this) != null)
                    getLoginModel(LoginPageActivity.this).startLoginByUserIP(account);
                // Returns early so the button stays disabled while the request is in flight.
                return;

            } else {
                showErrorOf(LoginPageActivity.this, getContext(LoginPageActivity.this).getString(R.string.alert_error_msisdn_readioc));
                getAccountInput(LoginPageActivity.this).setBackground(ContextCompat.getDrawable(getContext(LoginPageActivity.this), R.drawable.bg_input_error));
            }
            getLoginButton(LoginPageActivity.this).setEnabled(true);
        }
    };
    public final View.OnClickListener wifiListener = this::onWifiClicked;
    /**
     * Validates the mobile/password form. Each check either sets or clears the shared error, and
     * checkCount reaches 2 only when both checks pass. For example, a bad number with a good
     * password leaves checkCount at 1, so no request is made and the button is re-enabled.
     */
    public final View.OnClickListener verifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getLoginButton(LoginPageActivity.this).setEnabled(false);
            int checkCount = 0;

            // 帳號初始化
            if (TextUtils.isEmpty(getMobileInput(LoginPageActivity.this).getText()) || VodUtility.isInvalidMsisdn(getMobileInput(LoginPageActivity.this).getText().toString())) {
                showErrorOf(LoginPageActivity.this, getContext(LoginPageActivity.this).getString(R.string.alert_error_msisdn));
            } else {
                checkCount++;
                showErrorOf(LoginPageActivity.this, null);
            }

            // 密碼初始化
            String password = getPasswordInput(LoginPageActivity.this).getText().toString();
            if (TextUtils.isEmpty(password)) {
                showErrorOf(LoginPageActivity.this, getContext(LoginPageActivity.this).getString(R.string.alert_error_password_empty));
                getPasswordInput(LoginPageActivity.this).setBackground(ContextCompat.getDrawable(getContext(LoginPageActivity.this), R.drawable.bg_input_error));
            } else if (VodUtility.checkMM(password) != VodUtility.CheckMM.OK) {
                // checkMM must return CheckMM.OK; any other result is reported as a password
                // format error and marks the field red.
                showErrorOf(LoginPageActivity.this, getContext(LoginPageActivity.this).getString(R.string.alert_error_password_config));
                getPasswordInput(LoginPageActivity.this).setBackground(ContextCompat.getDrawable(getContext(LoginPageActivity.this), R.drawable.bg_input_error));
            } else {
                checkCount++;
                showErrorOf(LoginPageActivity.this, null);
                getPasswordInput(LoginPageActivity.this).setBackground(ContextCompat.getDrawable(getContext(LoginPageActivity.this), R.drawable.bg_input_empty));
            }

            // Only when both checks pass does the button stay disabled; the normalised number and
            // the raw password then go to startVerifyMemberInfo.
            if (checkCount != 2) {
                getLoginButton(LoginPageActivity.this).setEnabled(true);
            } else {
                // 啟動登入
                if (getLoginModel(LoginPageActivity.this) != null)
                    getLoginModel(LoginPageActivity.this).startVerifyMemberInfo(VodUtility.normalizeMsisdn(getMobileInput(LoginPageActivity.this).getText().toString()), getPasswordInput(LoginPageActivity.this).getText().toString());
            }
        }
    };
    public final View.OnClickListener twmLoginListener = this::onTwmLoginClicked;
    public final View.OnClickListener signupListener = this::onSignupClicked;
    public final View.OnClickListener forgetListener = this::onForgetClicked;
    /**
     * Callbacks from LoginModel, all aimed at this activity. Each path either re-enables the login
     * button or hands off to requestAccount.
     */
    public final Login loginDelegate = new Login() {
        @Override
        public void onCredentialsChecked(String phone, String password) {
            // After the credentials check, the stored login is cleared and the mobile/password
            // form is shown with back set to leave the screen.
            VodUtility.clearLoginData(LoginPageActivity.this);
            VodUtility.clearLoginData(LoginPageActivity.this);
            hideAccountFieldsOf(LoginPageActivity.this);
            setTwmLoginOf(LoginPageActivity.this, false);
            getLoginButton(LoginPageActivity.this).setEnabled(true);
        }

        @Override
        public void onMemberInfoLoaded(CommonMemberInfo info) {

            // The button is re-enabled first, so every branch below leaves it usable.
            getLoginButton(LoginPageActivity.this).setEnabled(true);
            String alertErrorCode = info.memberAuthCode;
            String alertErrorMsg = info.memberAuthMsg;
            // Codes 0000, 0008 and 0009 all count as success. The login time is stored on the
            // application, setTwmLogin is set to true, and the uid, subId and session are stored
            // before AccountHandler receives the account.
            if ("0000".equalsIgnoreCase(alertErrorCode) || "0008".equalsIgnoreCase(alertErrorCode) || "0009".equalsIgnoreCase(alertErrorCode)) {
                ((TwmApplication) ((Activity) getContext(LoginPageActivity.this)).getApplication()).setCalendar(Calendar.getInstance());
                VodUtility.setTwmLogin(LoginPageActivity.this, true);
                VodUtility.setLoginInfo(LoginPageActivity.this, info.uId, info.subId, info.ssoSession);
                VodUtility.requestAccount(LoginPageActivity.this, getAccountHandler(LoginPageActivity.this));

            } else if ("0001".equalsIgnoreCase(alertErrorCode)) {
                // Code 0001 shows the server message with a register option. The dialog is not
                // cancelable and is shown only while the activity is not finishing.
                Dialog dialog;
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(LoginPageActivity.this));
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage(alertErrorMsg);
                alertDialogBuilder.setPositiveButton(R.string.go_register, (dialogInterface, arg1) -> onRegisterConfirmed(dialogInterface, arg1));
                alertDialogBuilder.setNegativeButton(R.string.cancel, (dialogInterface, arg1) -> dialogInterface.dismiss());
                dialog = alertDialogBuilder.create();

                if (dialog != null && getContext(LoginPageActivity.this) != null && !((Activity) getContext(LoginPageActivity.this)).isFinishing())
                    dialog.show();

            } else if ("0006".equalsIgnoreCase(alertErrorCode) || "0007".equalsIgnoreCase(alertErrorCode)) {
                // Codes 0006 and 0007 offer only a confirm button, which opens actionUrl in a
                // browser; there is no cancel.
                final String url = info.actionUrl;

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(LoginPageActivity.this));
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage(alertErrorMsg);
                alertDialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        Uri uri = Uri.parse(url);
                        Intent browser = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(browser);
                        dialog.dismiss();
                    }
                });
                Dialog dialog = alertDialogBuilder.create();

                if (dialog != null && getContext(LoginPageActivity.this) != null && !((Activity) getContext(LoginPageActivity.this)).isFinishing())
                    dialog.show();

            } else if ("0010".equalsIgnoreCase(alertErrorCode)) {
                // Code 0010 works like 0006 but adds a cancel button, and opening the URL goes
                // through onOpenUrlConfirmed.
                Dialog dialog;
                String url = info.actionUrl;
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(LoginPageActivity.this));
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage(alertErrorMsg);
                alertDialogBuilder.setPositiveButton(R.string.OK, (dialogInterface, arg1) -> onOpenUrlConfirmed(url, dialogInterface, arg1));
                alertDialogBuilder.setNegativeButton(R.string.bt_cancel, (dialogInterface, arg1) -> dialogInterface.dismiss());
                dialog = alertDialogBuilder.create();

                if (dialog != null && getContext(LoginPageActivity.this) != null && !((Activity) getContext(LoginPageActivity.this)).isFinishing())
                    dialog.show();

            } else if ("3001".equalsIgnoreCase(alertErrorCode) || "3002".equalsIgnoreCase(alertErrorCode) || "3003".equalsIgnoreCase(alertErrorCode)) {
                // Codes 3001 to 3003 start the recovery flow instead of showing an inline message.
                showRecoverAidOf(LoginPageActivity.this, alertErrorCode, info);

            } else {
                // Any other code shows the server message inline; an empty message hides the error
                // area instead.
                showErrorOf(LoginPageActivity.this, alertErrorMsg);
            }
        }

        @Override
        public void onLoginSucceeded(CommonLoginData data) {

            // The typed account number is compared with the saved masked form. A match means the
            // field was auto-filled, so nothing is saved again.
            String msisdn = VodUtility.normalizeMsisdn(getAccountInput(LoginPageActivity.this).getText().toString());
            if (!VodUtility.getMaskedMsisdn(getContext(LoginPageActivity.this)).equalsIgnoreCase(msisdn)) {
                VodUtility.setEncryptedMsisdn(getContext(LoginPageActivity.this), AESUtil.encryptDefault(VodUtility.normalizeMsisdn(msisdn)));
                // Only a 10-character number gets a masked copy: the first five characters, three
                // asterisks, then the last two. For example, 0123456789 becomes 01234***89.
                if (msisdn.length()==10) {
                    String pMsisdn = msisdn.substring(0, 5) + "***" + msisdn.substring(8);
                    VodUtility.setMaskedMsisdn(getContext(LoginPageActivity.this), pMsisdn);
                }
            }
            ((TwmApplication) getApplication()).setCalendar(Calendar.getInstance());
            VodUtility.setTwmLogin(LoginPageActivity.this, true);
            // Token, user id and extra fill the three login-info slots, and AccountHandler then
            // receives the account.
            VodUtility.setLoginInfo(LoginPageActivity.this, data.token, data.userId, data.extra);
            VodUtility.requestAccount(LoginPageActivity.this, getAccountHandler(LoginPageActivity.this));

            getLoginButton(LoginPageActivity.this).setEnabled(true);
        }

        @Override
        public void onLoginFailed(String error) {
            showErrorOf(LoginPageActivity.this, error);
            getLoginButton(LoginPageActivity.this).setEnabled(true);
        }

        @Override
        public void onCbgFound(FindCBGData cbgData) {
            // Number-only login is offered when the lookup reports msisdnLogin as Y. A null result
            // or any other value shows the mobile/password form with back set to leave.
            if (cbgData != null && "Y".equalsIgnoreCase(cbgData.msisdnLogin)) {
                showWifiLayoutOf(LoginPageActivity.this);
            } else {
                setTwmLoginOf(LoginPageActivity.this, false);
            }
        }

        @Override
        public void onLoginCancelled() {
            setTwmLoginOf(LoginPageActivity.this, false);
        }

        // Dialog button helpers: each performs its action and then dismisses the dialog it came
        // from.
        private void onRegisterConfirmed(DialogInterface dialog, int arg1) {
            goToRegisterOf(LoginPageActivity.this);
            dialog.dismiss();
        }

        private void onOpenUrlConfirmed(String url, DialogInterface dialog, int arg1) {
            Uri uri = Uri.parse(url);
            Intent browser = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(browser);

            dialog.dismiss();
        }
    };
    public final View.OnClickListener facebookListener = this::onFacebookClicked;
    public final View.OnClickListener flnetListener = this::onFlnetClicked;
    public final View.OnClickListener appleListener = this::onAppleClicked;
    /**
     * Provides isLimitEnabled, which onStart reads; goToRegister switches it off.
     */
    public LoginLimitViewModel loginLimitViewModel;
    public ConstraintLayout loadingLayout;
    public ShapeableImageView loadingImage;
    /**
     * The most recent loading animator. It is replaced on every start and cancelled on stop, but
     * never set back to null.
     */
    public ObjectAnimator rotationAnimator;
    public CheckLoginLimitThread checkLoginLimitThread;
    public GetLiveSwitchDataThread liveSwitchThread;
    /**
     * limitHandler holds the delayed login-limit re-check and delayHandler holds the delayed
     * live-switch polls, so each queue can be emptied with removeCallbacksAndMessages(null)
     * without touching the other.
     */
    public final Handler limitHandler = new Handler();
    public final Handler delayHandler = new Handler();
    /**
     * Applies a login-limit result. Every message first stops the live-switch poll and empties
     * both delayed queues, so at most one schedule of each kind is pending. A pass hides the
     * overlay. A refusal shows the overlay, keeps the server's tck, re-checks after wtSec seconds
     * and starts live-switch polling 30 seconds later if the overlay is still up. A 5001 failure
     * only clears the schedules and leaves the overlay as it was.
     */
    public static class CheckLoginLimitHandler extends Handler {

        public WeakReference activityRef;

        public CheckLoginLimitHandler(LoginPageActivity layout) {
            activityRef = new WeakReference(layout);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (!(activityRef != null && activityRef.get() != null)) {
                return;
            }
            LoginPageActivity activity = (LoginPageActivity) activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                cancelLiveSwitchDataOf(activity);
                getLimitHandler(activity).removeCallbacksAndMessages(null);
                getDelayHandler(activity).removeCallbacksAndMessages(null);
                if (msg.what == 5000) {
                    LoginLimitData loginLimitData = (LoginLimitData) msg.obj;
                    if (loginLimitData != null) {
                        if ("Y".equalsIgnoreCase(loginLimitData.isPass())) {
                            getLoadingLayout(activity).setVisibility(View.GONE);
                            stopLoadingAnimation(activity);
                        } else {
                            getLoadingLayout(activity).setVisibility(View.VISIBLE);
                            startLoadingAnimationOf(activity);

                            // The next CheckLoginLimitThread sends this value to checkLoginLimit.
                            TwmApplication.keystoreStatus = loginLimitData.getTck();

                            // wtSec is in seconds and must parse as a long; for example, 15
                            // becomes a 15000 ms delay. The callback checks isFinishing again
                            // because it runs later.
                            getLimitHandler(activity).postDelayed(() -> {
                                if (activity.isFinishing()) {
                                    return;
                                }
                                startCheckLoginLimitOf(activity);
                            }, Long.parseLong(loginLimitData.getWtSec()) * 1000);

                            // This callback also checks the overlay, because a later passing
                            // result may have hidden it in the meantime.
                            getDelayHandler(activity).postDelayed(() -> {
                                if (activity.isFinishing() || getLoadingLayout(activity).getVisibility() == View.GONE) {
                                    return;
                                }
                                startLiveSwitchDataOf(activity);
                            }, 30000);
                        }
                    }
                }

                super.handleMessage(msg);
            }
        }
    }

    public final CheckLoginLimitHandler checkLoginLimitHandler = new CheckLoginLimitHandler(this);

    /**
     * Applies a live-switch result while the overlay is up. When liveIsLogin is Y, another poll is
     * scheduled 30 seconds later, so polling repeats until the overlay goes away. Any other value
     * stops every check and the animation and finishes with result 4. A failed fetch (5001)
     * schedules nothing, which ends polling until the next limit refusal starts it again.
     */
    public static class GetLiveSwitchDataHandler extends Handler {

        public final WeakReference activityRef;

        public GetLiveSwitchDataHandler(LoginPageActivity layout) {
            activityRef = new WeakReference(layout);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (!(activityRef != null && activityRef.get() != null)) {
                return;
            }
            LoginPageActivity activity = (LoginPageActivity) activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // A hidden overlay means the limit has already passed, so a late live-switch
                // result is ignored.
                if (getLoadingLayout(activity).getVisibility() == View.GONE) {
                    return;
                }

                if (msg.what == 5000) {
                    TwmApplication.liveSwitchData = (LiveSwitchData) msg.obj;
                    if ("Y".equalsIgnoreCase(TwmApplication.liveSwitchData.getLiveIsLogin())) {
                        getDelayHandler(activity).postDelayed(() -> {
                            if (activity.isFinishing() || getLoadingLayout(activity).getVisibility() == View.GONE) {
                                return;
                            }
                            startLiveSwitchDataOf(activity);
                        }, 30000);
                    } else {
                        // Stopping the limit thread, polls and both delayed queues here keeps any
                        // later callback from running after result 4 is set.
                        cancelCheckLoginLimitOf(activity);
                        cancelLiveSwitchDataOf(activity);
                        stopLoadingAnimation(activity);
                        getLimitHandler(activity).removeCallbacksAndMessages(null);
                        getDelayHandler(activity).removeCallbacksAndMessages(null);
                        activity.setResult(4);
                        activity.finish();
                    }
                }

                super.handleMessage(msg);
            }

        }
    }

    public final GetLiveSwitchDataHandler liveSwitchHandler = new GetLiveSwitchDataHandler(this);

    /**
     * Returns null for a null activity; the handlers call it only after confirming the activity
     * still exists.
     */
    public static ConstraintLayout getLoadingLayout(LoginPageActivity activity) {
        if (activity != null) {
            return activity.loadingLayout;
        } else {
            return null;
        }
    }

    public static Handler getLimitHandler(LoginPageActivity activity) {
        if (activity != null) {
            return activity.limitHandler;
        } else {
            return null;
        }
    }

    public static Handler getDelayHandler(LoginPageActivity activity) {
        if (activity != null) {
            return activity.delayHandler;
        } else {
            return null;
        }
    }

    /**
     * The current sub-account switch thread; startChangeSubAccount cancels it before replacing it.
     */
    public ChangeSubAccountThread changeSubAccountThread = null;
    public static void startChangeSubAccountOf(LoginPageActivity activity, String subAccountId) {
        if (activity!= null) {
            activity.startChangeSubAccount(subAccountId);
        }

    }

    public static void startCheckLoginLimitOf(LoginPageActivity activity) {
        if (activity!= null) {
            activity.startCheckLoginLimit();
        }

    }

    public static void startLiveSwitchDataOf(LoginPageActivity activity) {
        if (activity!= null) {
            activity.startLiveSwitchData();
        }
    }

    public static void startLoadingAnimationOf(LoginPageActivity activity) {
        if (activity!= null) {
            activity.startLoadingAnimation();
        }
    }

    public static void cancelCheckLoginLimitOf(LoginPageActivity activity) {
        if (activity!= null) {
            activity.cancelCheckLoginLimit();
        }
    }

    public static void cancelLiveSwitchDataOf(LoginPageActivity activity) {
        if (activity!= null) {
            activity.cancelLiveSwitchData();
        }
    }

    /**
     * A null-safe wrapper around cancelLoadingAnimation, like the ...Of wrappers despite its
     * different name.
     */
    public static void stopLoadingAnimation(LoginPageActivity activity) {
        if (activity!= null) {
            activity.cancelLoadingAnimation();
        }
    }

    /**
     * Finishes the activity after a sub-account switch: result 6 after the update is stored, or
     * result 5 with the saved choice forgotten.
     */
    public static class ChangeSubAccountHandler extends Handler {
        public WeakReference activityRef;
        public ChangeSubAccountHandler(LoginPageActivity activity) {super(); activityRef = new WeakReference(activity); }
        @SuppressLint("ApplySharedPref")
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }

            LoginPageActivity activity = (LoginPageActivity) activityRef.get();

            if (msg.what == 5000) {
                SubAccountUpdate subAccountUpdate = (SubAccountUpdate) msg.obj;
                // hello_time is removed before the update is applied, just as on a successful
                // sub-account load.
                VodUtility.removePref(activity, "hello_time");
                SubAccountUtility.Companion.updateSubAccount(activity, subAccountUpdate);
                activity.setResult(6);
            } else {
                VodUtility.removePref(activity, "EncryptLastSubAccountUId");
                VodUtility.removePref(activity, "lastSubAccountConfirmTime");
                activity.setResult(5);
            }
            activity.finish();
            super.handleMessage(msg);
        }
    }
    public final ChangeSubAccountHandler changeSubAccountHandler = new ChangeSubAccountHandler(this);

    /**
     * Inner thread that calls updateSubAccount with the stored SSO token, uid and device id. It
     * starts with what 5001 and upgrades to 5000 only for a non-null result. An exception leaves
     * 5001 with its message in obj, which the handler does not read.
     */
    public class ChangeSubAccountThread extends Thread {
        public String subAccountId;
        public boolean cancelled = false;

        public ChangeSubAccountThread(String subAccountId) {
            super();
            this.subAccountId = subAccountId;
        }

        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = 5001;

            try {
                // If the activity is gone or finishing, the thread exits without sending a
                // message, so it sets no result code.
                if (getContext(LoginPageActivity.this) == null || ((Activity)getContext(LoginPageActivity.this)).isFinishing()) {
                    return;
                }
                SubAccountUpdate subAccountUpdate;
                String ssoToken = VodUtility.getSsoToken(getContext(LoginPageActivity.this));
                String uid = VodUtility.getUid(getContext(LoginPageActivity.this));
                String deviceId = VodUtility.getDeviceId(getContext(LoginPageActivity.this));
                String accountUId = this.subAccountId;
                subAccountUpdate = twmGwDaoImpl.getInstance().updateSubAccount(ssoToken, uid, accountUId, deviceId, VodUtility.appVersion, "android");

                if (subAccountUpdate != null) {
                    msg.what = 5000;
                    msg.obj = subAccountUpdate;
                }
            } catch (Exception ex) {
                msg.obj = ex.getMessage();
            }

            // The cancelled flag is checked just before sending, and cancelChangeSubAccount also
            // empties the handler's queue, so a result already posted is dropped too.
            if (!cancelled) {
                getChangeSubAccountHandler(LoginPageActivity.this).sendMessage(msg);
            }
        }
    }

    public static ChangeSubAccountHandler getChangeSubAccountHandler(LoginPageActivity activity) {
        if (activity != null)
            return activity.changeSubAccountHandler;
        else
            return null;
    }

    /**
     * Runs the OpenId exchange for a Google account off the main thread. It fetches the server key
     * for googleLogin, registers that key with the application's MyRSA under the same tag,
     * encrypts the id, e-mail and display name as JSON, and sends the cipher text together with
     * the key's seqId.
     */
    public class GoogleLogin extends Thread {
        public boolean cancelled = false;
        public final String googleId;
        public final String email;
        public final String displayName;

        public GoogleLogin(String googleId, String email, String displayName) {
            super();
            this.googleId = googleId;
            this.displayName = displayName;
            this.email = email;
        }

        @Override
        public void run() {
            super.run();

            Message msg = new Message();
            msg.what = 5001;
            try {
                // Returns without sending any message when the activity is finishing.
                if (isFinishing()) return;
                LibApplication andro = (LibApplication) getApplication();
                MyRSA rsa = andro.rsa;
                EncryptionInfo encryptionInfo = twmGwDaoImpl.getInstance().getEncryptionInfo("googleLogin");
                // If the encryption info, its key or its seqId is missing, what stays 5001 with a
                // null obj, which GoogleLoginHandler ignores.
                if (encryptionInfo != null && !TextUtils.isEmpty(encryptionInfo.serverPublicKey) && !TextUtils.isEmpty(encryptionInfo.seqId)) {
                    rsa.putPublicKey(encryptionInfo.serverPublicKey, encryptionInfo.seqId, "googleLogin");
                    String payload = Utility.buildOpenIdEmailNameJson(this.googleId, this.email, this.displayName);
                    String cypher = rsa.encrypt(payload, "googleLogin");
                    OpenIdData openIdData = twmGwDaoImpl.getInstance().openIdLogin(encryptionInfo.seqId, cypher);
                    msg.what = 5000;
                    msg.obj = openIdData;
                }
            } catch (Exception e) {
                Timber.d(e);
                // The exception message becomes a String obj, which GoogleLoginHandler shows as an
                // inline error; a null message leaves obj null, and that message is ignored.
                msg.obj = e.getMessage();
            }

            if (!cancelled)
                getGoogleLoginHandler(LoginPageActivity.this).sendMessage(msg);
        }
    }

    /**
     * Makes one checkLoginLimit request with the stored tck. A non-null result that arrives before
     * cancellation is sent as what 5000, anything else as 5001, and nothing is sent once
     * cancelled.
     */
    public class CheckLoginLimitThread extends Thread {

        public boolean cancelled = false;

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 5001;

            try {
                // keystoreStatus holds whatever the previous refusal stored, or its initial value
                // on the first check.
                LoginLimitData loginLimitData = twmGwDaoImpl.getInstance().checkLoginLimit(TwmApplication.keystoreStatus);
                if (!cancelled && loginLimitData != null) {
                    msg.what = 5000;
                    msg.obj = loginLimitData;
                }
            } catch (Exception err) {
                Timber.d(err);
            }

            if (!cancelled) {
                getCheckLoginLimitHandler(LoginPageActivity.this).sendMessage(msg);
            }
        }
    }

    public static CheckLoginLimitHandler getCheckLoginLimitHandler(LoginPageActivity activity) {
        if (activity != null)
            return activity.checkLoginLimitHandler;
        else
            return null;
    }

    /**
     * Same pattern as CheckLoginLimitThread, applied to getLiveSwitchData. A 5001 result ends the
     * polling chain, because GetLiveSwitchDataHandler reschedules only on 5000.
     */
    public class GetLiveSwitchDataThread extends Thread {

        public boolean cancelled = false;

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 5001;

            try {
                LiveSwitchData liveSwitchData = twmGwDaoImpl.getInstance().getLiveSwitchData();
                if (!cancelled && liveSwitchData != null) {
                    msg.obj = liveSwitchData;
                    msg.what = 5000;
                }
            } catch (Exception e) {
                Timber.d(e);
            }

            if (!cancelled) {
                getLiveSwitchHandler(LoginPageActivity.this).sendMessage(msg);
            }
        }
    }

    public static GetLiveSwitchDataHandler getLiveSwitchHandler(LoginPageActivity activity) {
        if (activity != null)
            return activity.liveSwitchHandler;
        else
            return null;
    }

    /**
     * In the password form reached from the account layout (mode twm), back returns to the account
     * layout; in every other mode it leaves with result 2.
     */
    public final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (getLoginMode(LoginPageActivity.this).equalsIgnoreCase("twm")) {
                hideLoginOptionsOf(LoginPageActivity.this);
                showWifiLayoutOf(LoginPageActivity.this);
            } else {
                LoginPageActivity.this.setResult(2);
                LoginPageActivity.this.finish();
            }
        }
    };

    /**
     * Returns finish for a null activity, which back treats as leave.
     */
    public static String getLoginMode(LoginPageActivity activity) {
        if (activity != null)
            return activity.loginMode;
        else
            return "finish";
    }

    /**
     * Order matters here: the back callback and view model are set first, context is set before
     * initViews uses it, and the Google client is built afterwards because only the Google
     * button's listener reads it. enableAutoManage ties the client's connection to this activity,
     * and a connection failure shows the Google error inline.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityKt.setOrientationByDevice(this);
        setContentView(R.layout.activity_login_page);

        getOnBackPressedDispatcher().addCallback(backPressedCallback);

        // Koin supplies the view model; onStart reads it, so it must be set here.
        loginLimitViewModel = ViewModelCompat.getViewModel(this, LoginLimitViewModel.class);

        callbackManager = CallbackManager.Factory.create();

        context = this;
        initViews();

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestId()
                .build();

        googleApiClient = new GoogleApiClient.Builder(context)
                .enableAutoManage(LoginPageActivity.this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        Log.d("LoginPageActivity", "onConnectionFailed:" + connectionResult);
                        showErrorOf(LoginPageActivity.this, getString(R.string.alert_error_google_login));
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        VodUtility.setPrefString(getContext(LoginPageActivity.this), "LGN", "");

        FirebaseManager.logScreenViewWithUser(getString(R.string.screen_name_login), "LoginPageActivity", this);
    }

    /**
     * Every result goes first to the Facebook CallbackManager. After that, 9001 is the Google
     * sign-in started by googleSignInListener, and 1001 with RESULT_OK shows a progress dialog and
     * requests the account again through AccountHandler. Other codes, and 1001 without RESULT_OK,
     * only reach the callback manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getCallbackManager() != null) {
            getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 9001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null) {
                handleSignInResult(result);
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            VodAlert.getInstance().showProgressDialog(getContext(LoginPageActivity.this));
            VodUtility.requestAccount(getContext(LoginPageActivity.this), getAccountHandler(LoginPageActivity.this));
        }
    }

    /**
     * On success, the account id, e-mail and display name go to a new GoogleLogin thread unless
     * the activity is finishing. A failed sign-in produces no message or error here.
     */
    public final void handleSignInResult(GoogleSignInResult result) {
        Log.d("LoginPageActivity", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (!isFinishing()) {
                try {
                    new GoogleLogin(acct.getId(), acct.getEmail(), acct.getDisplayName()).start();
                } catch (Exception e) {
                    // ignored
                }
            }
        } else {
            result.getStatus();
        }
    }

    /**
     * Cancels the login helpers, dismisses the flow dialogs and stops this activity's threads,
     * animation and delayed callbacks before the base onDestroy runs, so the pieces it owns stop
     * reporting back.
     */
    @Override
    public void onDestroy() {
        if (facebookLogin != null) {
            facebookLogin.cancelLogin();
        }

        if (flnetLogin != null) {
            flnetLogin.cancelLogin();
        }

        if (appleLogin != null) {
            appleLogin.cancelPendingMessages();
        }

        if (forgetMMFlow != null) {
            forgetMMFlow.dismissDialogs();
            forgetMMFlow = null;
        }

        if (recoverAidFlow != null) {
            recoverAidFlow.dismissDialogs();
            recoverAidFlow = null;
        }

        cancelCheckLoginLimit();
        cancelLiveSwitchData();
        cancelChangeSubAccount();
        cancelLoadingAnimation();
        limitHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The shared VodAlert dialogs are dismissed on every pause, including the progress dialog
        // shown for request code 1001.
        VodAlert.getInstance().dismissProgressDialog();
        VodAlert.getInstance().dismissAlertDialog();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();

        // Block screenshots while the login page is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The limit check restarts on every start while it is enabled. If the overlay was still
        // showing when the screen stopped, the animation that onStop cancelled is restarted too.
        if (loginLimitViewModel.isLimitEnabled()) {
            startCheckLoginLimit();
            if (loadingLayout.getVisibility() == View.VISIBLE) {
                startLoadingAnimation();
            }
        }
    }

    /**
     * Mirrors onStart: it clears the secure flag and stops the limit loop, its delayed callbacks
     * and the animation, but leaves the overlay's visibility for onStart to read.
     */
    @Override
    public void onStop() {
        super.onStop();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        cancelCheckLoginLimit();
        cancelLiveSwitchData();
        cancelLoadingAnimation();
        limitHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Focus backgrounds: filled while the field is focused and empty otherwise; the password and
     * account watchers also change the background as text changes.
     */
    public final void setMobileFocusBackground(View v, boolean hasFocus) {
        if (hasFocus) {
            v.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_input_fill));
        } else {
            v.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_input_empty));
        }
    }

    public final void setPasswordFocusBackground(View v, boolean hasFocus) {
        if (hasFocus) {
            v.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_input_fill));
        } else {
            v.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_input_empty));
        }
    }

    public final void setAccountFocusBackground(View v, boolean hasFocus) {
        if (hasFocus) {
            v.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_input_fill));
        } else {
            v.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_input_empty));
        }
    }

    public final void onFinishClicked(View v) {
        setResult(2);
        finish();
    }

    /**
     * The back button and tablet switch are disabled while the layout changes and re-enabled
     * afterwards; showWifiLayout also rebinds them to finish.
     */
    public final void onWifiClicked(View v) {
        backButton.setEnabled(false);
        if (isTablet && switchText != null) {
            switchText.setEnabled(false);
        }
        hideLoginOptions();
        showWifiLayout();
        backButton.setEnabled(true);
        if (isTablet && switchText != null) {
            switchText.setEnabled(true);
        }
    }

    /**
     * Switches from the account layout to the mobile/password form; showTwmLogin(true) makes back
     * return to the account layout.
     */
    public final void onTwmLoginClicked(View v) {
        hideAccountFields();
        showTwmLogin(true);
    }

    public final void onSignupClicked(View v) {
        FirebaseManager.logActionEvent("Signup", getString(R.string.analytics_sign_in_method_signup), null);
        goToRegister();
    }

    /**
     * One ForgetMMFlow is created on the first tap and reused on later taps.
     */
    public final void onForgetClicked(View v) {
        if (forgetMMFlow == null) {
            forgetMMFlow = new ForgetMMFlow(context);
        }

        forgetMMFlow.showErrorDialog();
    }

    public final void hideAccountFields() {
        accountInput.setVisibility(View.GONE);
        twmLoginText.setVisibility(View.GONE);
    }

    public final void hideLoginOptions() {
        loginOptionsLayout.setVisibility(View.GONE);
        forgetPasswordText.setVisibility(View.GONE);
    }

    /**
     * Account-field layout: back and switch finish the screen, and the login button uses
     * loginClickListener. The field and its text link are always shown, but autofill, hiding the
     * password options, clearing the error and setting the button state happen only once the model
     * holds FindCBG data.
     */
    public final void showWifiLayout() {
        loginMode = "wifi";
        backButton.setOnClickListener(backListener);
        if (isTablet && switchText != null) {
            switchText.setOnClickListener(backListener);
        }
        loginButton.setOnClickListener(loginClickListener);

        accountInput.setVisibility(View.VISIBLE);
        twmLoginText.setVisibility(View.VISIBLE);
        if (loginModel != null && loginModel.mFindCBGData != null) {
            // The saved masked number is filled in when autoFillMsisdn is Y and a masked number
            // exists; loginClickListener later recognises it and sends the stored encrypted
            // number.
            if ("Y".equalsIgnoreCase(loginModel.mFindCBGData.autoFillMsisdn) && !TextUtils.isEmpty(VodUtility.getMaskedMsisdn(context))) {
                String msisdn = VodUtility.getMaskedMsisdn(context);
                accountInput.setText(msisdn);
            }

            hideLoginOptions();
            showError(null);
            String account = accountInput.getText().toString();
            loginButton.setEnabled(!TextUtils.isEmpty(account));
        }

    }

    /**
     * Shows the password form in both cases; show decides whether back returns to the account
     * layout (wifiListener, mode twm) or leaves (backListener, mode close).
     */
    public final void showTwmLogin(boolean show) {
        if (show) {
            loginMode = "twm";
        } else {
            loginMode = "close";
        }

        backButton.setOnClickListener(show ? wifiListener : backListener);
        if (isTablet && switchText != null) {
            switchText.setOnClickListener(show ? wifiListener : backListener);
        }
        loginButton.setOnClickListener(verifyClickListener);

        loginOptionsLayout.setVisibility(View.VISIBLE);
        forgetPasswordText.setVisibility(View.VISIBLE);
        hideAccountFields();

        showError(null);
        String mobile = mobileInput.getText().toString();
        String password = passwordInput.getText().toString();
        // The button state is recomputed here because switching layouts does not fire the text
        // watchers.
        loginButton.setEnabled(!TextUtils.isEmpty(password) && !TextUtils.isEmpty(mobile));
    }

    /**
     * Each third-party button is disabled for the call and re-enabled right after. The helper is
     * built once, with the shared CallbackManager and AccountHandler where needed, and reused on
     * later taps.
     */
    public final void onFacebookClicked(View v) {
        facebookLoginButton.setEnabled(false);
        if (facebookLogin == null) {
            facebookLogin = new Facebook_login(context, getCallbackManager(), getAccountHandler(LoginPageActivity.this));
        }

        facebookLogin.loginWithFacebook();
        facebookLoginButton.setEnabled(true);
    }

    public final void onFlnetClicked(View v) {
        FirebaseManager.logActionEvent("Signin", getString(R.string.analytics_sign_in_method_flnet), null);
        flnetLoginButton.setEnabled(false);
        if (flnetLogin == null) {
            flnetLogin = new Flnet_login(context, getAccountHandler(LoginPageActivity.this));
        }

        flnetLogin.startLogin();
        flnetLoginButton.setEnabled(true);
    }

    public final void onAppleClicked(View v) {
        appleLoginButton.setEnabled(false);
        if (appleLogin == null) {
            appleLogin = new Apple_login(context, getAccountHandler(LoginPageActivity.this));
        }

        appleLogin.startAppleLogin();
        appleLoginButton.setEnabled(true);
    }

    /**
     * Marks Twm.currentInstance for refresh and finishes with result 1.
     */
    public final void finishWithSuccess() {
        Twm.currentInstance.setNeedsRefresh(true);
        setResult(1);
        finish();
    }

    /**
     * The recovery flow is built once with the first error code; later calls reuse it and pass the
     * new code to configure.
     */
    public final void showRecoverAid(String errorCode, CommonMemberInfo commonMemberInfo) {
        if (recoverAidFlow == null) {
            recoverAidFlow = new RecoverAidFlow(context, errorCode, getAccountHandler(LoginPageActivity.this));
        }

        if ("3001".equalsIgnoreCase(errorCode)) {
            // For 3001, a mobile entry shorter than 10 characters returns before configure and
            // showError, so no dialog appears.
            if(mobileInput.getText().toString().length()<10){
                return;
            }
            // Masks the normalised number as its first five characters, three asterisks, then
            // everything from index 8; for a normalised 0123456789 that gives 01234***89.
            String maskedMobile = VodUtility.normalizeMsisdn(mobileInput.getText().toString()).substring(0, 5) + "***" + VodUtility.normalizeMsisdn(mobileInput.getText().toString()).substring(8);
            recoverAidFlow.setPendingText(maskedMobile);
        }

        recoverAidFlow.configure(errorCode, commonMemberInfo);
        recoverAidFlow.showError();
    }

    /**
     * Turns the login limit off before opening registration, so onStart does not restart the check
     * when this screen returns.
     */
    public final void goToRegister() {
        loginLimitViewModel.setLimitEnabled(false);
        RegisterActivity.start(LoginPageActivity.this);
    }

    /**
     * Used by both masked fields: show selects the visible-password variation and hide selects the
     * password variation, and the eye icon is swapped while the other three compound drawables
     * stay. setBounds is needed because setCompoundDrawables, unlike its WithIntrinsicBounds
     * variant, uses each drawable's bounds as given.
     */
    public void setPasswordVisibility(EditText inputPasswordEt, boolean show) {
        Drawable eyeIcon;

        if (show) {
            inputPasswordEt.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            eyeIcon = ContextCompat.getDrawable(context, R.drawable.icon_ttc_password_pass);

        } else {
            inputPasswordEt.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            eyeIcon = ContextCompat.getDrawable(context, R.drawable.icon_ttc_password_block);
        }

        if (eyeIcon != null) {
            eyeIcon.setBounds(0, 0, eyeIcon.getIntrinsicWidth(), eyeIcon.getIntrinsicHeight());
        }

        inputPasswordEt.setCompoundDrawables(inputPasswordEt.getCompoundDrawables()[0],
                inputPasswordEt.getCompoundDrawables()[1],
                eyeIcon,
                inputPasswordEt.getCompoundDrawables()[3]);
    }

    /**
     * Null or empty text hides the error area and empties it; any other text shows it.
     */
    public final void showError(String error) {
        if (!TextUtils.isEmpty(error)) {
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setText(error);
        } else {
            errorLayout.setVisibility(View.GONE);
            errorText.setText("");
        }
    }

    /**
     * Each start cancels the previous run first, so only the newest thread of each kind can
     * deliver a result.
     */
    public final void startChangeSubAccount(String subAccountId) {
        cancelChangeSubAccount();
        changeSubAccountThread = new ChangeSubAccountThread(subAccountId);
        changeSubAccountThread.start();
    }

    public final void startCheckLoginLimit() {
        cancelCheckLoginLimit();
        checkLoginLimitThread = new CheckLoginLimitThread();
        checkLoginLimitThread.start();
    }

    public final void startLiveSwitchData() {
        cancelLiveSwitchData();
        liveSwitchThread = new GetLiveSwitchDataThread();
        liveSwitchThread.start();
    }

    /**
     * One full turn from 0 to 360 degrees every 1000 ms, repeating at constant speed until
     * cancelLoadingAnimation stops it.
     */
    public final void startLoadingAnimation() {
        cancelLoadingAnimation();

        rotationAnimator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0f, 360f);
        rotationAnimator.setDuration(1000);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.start();
    }

    /**
     * Cancelling marks the running thread and removes queued results, but the thread itself runs
     * until its request ends.
     */
    public final void cancelChangeSubAccount() {
        if (changeSubAccountThread != null) {
            changeSubAccountThread.cancelled = true;
        }
        changeSubAccountHandler.removeCallbacksAndMessages(null);
    }

    public final void cancelCheckLoginLimit() {
        if (checkLoginLimitThread != null) {
            checkLoginLimitThread.cancelled = true;
        }
        checkLoginLimitHandler.removeCallbacksAndMessages(null);
    }

    public final void cancelLiveSwitchData() {
        if (liveSwitchThread != null) {
            liveSwitchThread.cancelled = true;
        }
        liveSwitchHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Listeners are removed after cancel so nothing fires for this animator again; the field still
     * holds the stopped animator.
     */
    public final void cancelLoadingAnimation() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator.removeAllUpdateListeners();
            rotationAnimator.removeAllListeners();
        }
    }
}
