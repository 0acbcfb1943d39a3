/*
 * Shows a settings screen whose widgets mirror preferences read through VodUtility and write
 * changes back through it. onCreateView inflates one root view and reuses it. onActivityCreated
 * then calls initViews, which finds the widgets, shows the app version and the stored auto-play
 * choice, and sets the switches through updateSwitches. It attaches the listeners only after that,
 * so those first setChecked calls do not reach them. onResume re-syncs the switches and the
 * login-dependent rows, then sets the toolbar title. The subscription button opens an external
 * URL, first fetching a redirect token when an access token and user id exist.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import account.AccountManager;

import session.SessionManager;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.utility.VodUtility;

import helper.DialogHelper;

/**
 * Widget fields are public and stay null until initViews runs with a view attached.
 * updateSwitches, refreshViews and the bind methods use them without null checks.
 */
@Deprecated
public class SettingPageFragment extends BaseFragment {

    // UI Component
    public TextView loginButton;
    /**
     * Each switch mirrors one stored preference. pushSwitch is forced off whenever the user is
     * logged out, both by updateSwitches and by its own listener.
     */
    public Switch pushSwitch, dataSaverSwitch, subtitleSwitch, autoPlaySwitch, resumeSwitch;
    /**
     * Its tag holds the saved auto-play index as a boxed Integer: 0 auto, 1 Wi-Fi, 2 never. This
     * matches the item order of the picker dialog.
     */
    public LinearLayout autoPlayLayout;
    /**
     * Besides the label, its tag holds the choice picked in the open dialog but not yet saved, or
     * null when nothing has been picked.
     */
    public TextView autoPlayValueText;
    /**
     * Holds the last auto-play picker shown, so onDestroy can dismiss it if it is still visible.
     */
    public Dialog dialog;
    public TextView subscriptionButton;
    public TextView navigationButton;
    public TextView versionText;
    public View dividerView;

    /**
     * Stays empty until set from the arguments. updateTitle and onResume fall back to
     * R.string.setting when it is empty.
     */
    public String title = "";

    /**
     * Toggles the login state. When logged out it sets VodUtility.loginRequested and asks
     * SessionManager for the login dialog; when logged in it logs out, passing null.
     */
    public View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!VodUtility.isLoggedIn(context)) {
                VodUtility.loginRequested = true;
                SessionManager.getInstance().showLoginDialog(context, false);
            } else {
                AccountManager.getInstance().logout(null);
            }
        }
    };

    /**
     * Logs the click through VodUtility.sendClickEvent before the redirect flow starts.
     */
    public View.OnClickListener subscribeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VodUtility.sendClickEvent(context, "MCIV", "");
            fetchRedirectToken();
        }
    };

    public View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any host other than a Twm activity makes this click do nothing.
            if (context instanceof Twm) {
                ((Twm) context).openNavigationSetting();
            }
        }
    };

    @Override
    public void updateTitle() {
        // Before the fragment has a context there is nothing to set, and title is left unchanged.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.setting);
        }
        VodUtility.setToolbarTitle(context, title);
    }

    /**
     * Needs both a view and a non-null context. Returning early on a missing view leaves every
     * widget field null.
     */
    public final void initViews() {
        if (getView() == null) {
            return;
        }

        // find components
        loginButton = getView().findViewById(R.id.login_state_button);
        subscriptionButton = getView().findViewById(R.id.subscription_button);
        navigationButton = getView().findViewById(R.id.navigation_button);
        versionText = getView().findViewById(R.id.version_text);
        dividerView = getView().findViewById(R.id.navigation_divider);
        pushSwitch = getView().findViewById(R.id.push_switch);
        dataSaverSwitch = getView().findViewById(R.id.data_saving_switch);
        subtitleSwitch = getView().findViewById(R.id.subtitle_switch);
        autoPlaySwitch = getView().findViewById(R.id.auto_play_switch);
        resumeSwitch = getView().findViewById(R.id.collect_switch);

        autoPlayLayout = getView().findViewById(R.id.auto_play_layout);
        autoPlayValueText = getView().findViewById(R.id.auto_play_value_text);

        // Formats whatever getAppVersionName returns, which is "1.0" when the package lookup
        // fails.
        versionText.setText(context.getString(R.string.app_version_format, getAppVersionName()));

        int status = 0;
        String value = "";
        String autoPlaySettingValue = VodUtility.getAutoPlaySetting(autoPlayLayout.getContext());
        // Maps the stored string to a dialog index and label. Any value other than the two named
        // cases, such as "AUTO_PLAY_AUTO", lands on index 0 and the auto label.
        switch (autoPlaySettingValue) {
            case "AUTO_PLAY_NEVER":
                status = 2;
                value = autoPlayLayout.getContext().getString(R.string.setting_auto_play_never);
                break;
            case "AUTO_PLAY_WIFI":
                status = 1;
                value = autoPlayLayout.getContext().getString(R.string.setting_auto_play_wifi);
                break;
            default:
                status = 0;
                value = autoPlayLayout.getContext().getString(R.string.setting_auto_play_auto);
                break;
        }
        autoPlayValueText.setText(value);
        autoPlayLayout.setTag(status);

        // The switches are set before their listeners exist, so restoring saved state here writes
        // nothing back and shows no toasts.
        updateSwitches();

        bindSwitchListeners();
        bindClickListeners();
    }

    /**
     * Without an access token or user id the URL opens at once with no token. Otherwise a token is
     * requested and the URL opens from the handler callback.
     */
    public final void fetchRedirectToken() {
        if (TextUtils.isEmpty(VodUtility.getAccessToken(context))
                || TextUtils.isEmpty(VodUtility.getUserId(context))) {
            openRedirectUrl(null);
        } else {
            VodUtility.requestRedirectToken(context,
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // Drops the reply once the context is gone or the activity is
                            // finishing. The cast assumes the context is an Activity.
                            if (context == null
                                    || ((Activity) context).isFinishing()) {
                                return;
                            }

                            String token = null;
                            // Only what code 5000 carries a token in msg.obj. Any other code still
                            // opens the page, just without a token.
                            if (msg.what == 5000) {
                                token = (String) msg.obj;
                            }
                            openRedirectUrl(token);
                            super.handleMessage(msg);
                        }
                    });
        }

    }

    /**
     * Builds on the application's redirect URL. For a base U, a token "abc" and a user for whom
     * isTwmUser is false, the result is U?redirectToken=abc&isFLNET=Y. An empty token adds no
     * parameter.
     */
    public final void openRedirectUrl(String redirectToken) {
        Uri uri;
        Intent intent;
        // Every failure, such as Uri.parse on a null URL or no activity to handle ACTION_VIEW, is
        // printed and swallowed, so the click simply has no effect.
        try {
            String redirectUrl = TwmApplication.getInstance().getRedirectUrl();
            uri = Uri.parse(redirectUrl);

            if (!TextUtils.isEmpty(redirectToken)) {
                uri = uri.buildUpon().appendQueryParameter("redirectToken",
                        redirectToken).build();
            }

            if (!VodUtility.isTwmUser(context)) {
                uri = uri.buildUpon().appendQueryParameter("isFLNET", "Y")
                        .build();
            }

            intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depends on initViews having found the three buttons.
     */
    public final void bindClickListeners() {
        loginButton.setOnClickListener(loginClickListener);
        subscriptionButton.setOnClickListener(subscribeClickListener);
        navigationButton.setOnClickListener(navigationClickListener);
    }

    public final void bindSwitchListeners() {
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
                // Logged-out users cannot turn push on. setChecked(false) re-enters this listener
                // once with false, and the next setChecked(false) causes no state change, so no
                // further callback fires.
                if (VodUtility.isLoggedIn(context)) {
                    VodUtility.setPushEnabled(context, ischecked);
                    showPushToast(ischecked);
                } else {
                    pushSwitch.setChecked(false);
                }
            }

        });

        dataSaverSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
                // Stores the new data-saving state, then shows the matching on/off toast.
                VodUtility.setDataSavingEnabled(context, ischecked);
                showDataToast(ischecked);
            }

        });

        subtitleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
                // Stores the subtitle state exactly as the switch reports it.
                VodUtility.setSubtitleEnabled(context, ischecked);
                showPushToast(ischecked);
            }

        });

        autoPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
                // With account type 3 the value written comes from isAutoPlayAllowed for the
                // stored account id, not from ischecked. Other types snap the switch back to the
                // stored value, which re-enters this listener once with no further change.
                if (VodUtility.getAccountType(context) == 3) {// Special state
                    VodUtility.setAutoPlayEnabled(context, VodUtility.isAutoPlayAllowed(context, VodUtility.getAccountId(context, "")));
                    showPushToast(ischecked);
                } else {
                    autoPlaySwitch.setChecked(VodUtility.isAutoPlayEnabled(context));
                }
            }

        });

        resumeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
                // Shows the toast, then writes the new resume state.
                showDataToast(ischecked);
                VodUtility.setResumeEnabled(context, ischecked);
            }

        });

        // Opens a single-choice picker whose item order auto, Wi-Fi, never matches the indexes
        // kept in autoPlayLayout's tag.
        autoPlayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Clears any pick left from an earlier dialog, so pressing Save without tapping an
                // item saves nothing.
                autoPlayValueText.setTag(null);
                final String never = context.getString(R.string.setting_auto_play_never);
                final String wifi = context.getString(R.string.setting_auto_play_wifi);
                final String auto = context.getString(R.string.setting_auto_play_auto);
                final String[] items = new String[]{auto, wifi, never};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Preselects the saved index. The unboxing cast needs the Integer tag that
                // initViews stores.
                builder.setSingleChoiceItems(items, (int) autoPlayLayout.getTag(),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only records the tapped index; nothing is stored until Save is
                                // pressed.
                                autoPlayValueText.setTag(which);
                            }

                        });
                builder.setPositiveButton(context.getString(R.string.save), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No item was tapped since opening, so the saved choice stays as it is.
                        if (autoPlayValueText.getTag() == null) {
                            dialog.dismiss();
                            return;
                        }
                        // Index 0, or any index not listed below, stores the auto setting.
                        String settingValue = "AUTO_PLAY_AUTO";
                        int index = (int) autoPlayValueText.getTag();
                        String value;
                        switch (index) {
                            case 2:
                                value = never;

                                // Each branch reports the choice through DialogHelper.sendEvent,
                                // using the same title and confirm strings plus a choice-specific
                                // string. For example, tapping Wi-Fi (index 1) shows the Wi-Fi
                                // label, stores "AUTO_PLAY_WIFI" and tags index 1, so the next
                                // dialog preselects it.
                                DialogHelper.sendEvent(
                                        context.getString(R.string.dialog_title),
                                        context.getString(R.string.dialog_auto_play_confirm),
                                        context.getString(R.string.dialog_auto_play_never));
                                settingValue = "AUTO_PLAY_NEVER";
                                break;
                            case 1:
                                value = wifi;

                                DialogHelper.sendEvent(
                                        context.getString(R.string.dialog_title),
                                        context.getString(R.string.dialog_auto_play_confirm),
                                        context.getString(R.string.dialog_auto_play_wifi));
                                settingValue = "AUTO_PLAY_WIFI";
                                break;
                            default:
                                value = auto;

                                DialogHelper.sendEvent(
                                        context.getString(R.string.dialog_title),
                                        context.getString(R.string.dialog_auto_play_confirm),
                                        context.getString(R.string.dialog_auto_play_auto));
                                break;
                        }

                        autoPlayValueText.setText(value);
                        VodUtility.setAutoPlaySetting(v.getContext(), settingValue);

                        // save status
                        autoPlayLayout.setTag(index);
                        // Resets the pending pick so the next dialog starts with nothing picked.
                        autoPlayValueText.setTag(null);
                        dialog.dismiss();
                    }
                });
                builder.setTitle("自動播放影片");
                // Kept in the field so onDestroy can dismiss it.
                dialog = builder.show();

            }
        });
    }

    /**
     * Skips the toast while AccountManager is not ready or the fragment is hidden or being
     * removed, then picks the on or off string.
     */
    public final void showPushToast(boolean isChecked) {
        if (!AccountManager.getInstance().isReady() || isHidden() || isRemoving()) {
            return;
        }
        int title = isChecked ? R.string.setting_toast_push_on : R.string.setting_toast_push_off;
        VodUtility.showToast(context, title, Toast.LENGTH_SHORT);
    }

    /**
     * Uses the same visibility rules as showPushToast, but with the data-saving on/off strings.
     */
    public final void showDataToast(boolean isChecked) {
        if (!AccountManager.getInstance().isReady() || isHidden() || isRemoving()) {
            return;
        }
        int title = isChecked ? R.string.setting_toast_data_on : R.string.setting_toast_data_off;
        VodUtility.showToast(context, title, Toast.LENGTH_SHORT);
    }

    /**
     * Runs after the listeners are bound, so any switch whose stored value changed fires its
     * listener here. The navigation button and its divider are shown only while logged in.
     */
    public final void refreshViews() {
        updateSwitches();
        if (VodUtility.isLoggedIn(context)) {
            navigationButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            navigationButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
    }

    public final void updateSwitches() {
        // Push shows the stored value only for logged-in users and is off otherwise.
        if (VodUtility.isLoggedIn(context)) {
            pushSwitch.setChecked(VodUtility.isPushEnabled(context));
        } else {
            pushSwitch.setChecked(false);
        }

        dataSaverSwitch.setChecked(VodUtility.isDataSavingEnabled(context));
        subtitleSwitch.setChecked(VodUtility.isSubtitleEnabled(context));
        autoPlaySwitch.setChecked(VodUtility.isAutoPlayEnabled(context));
        resumeSwitch.setChecked(VodUtility.isResumeEnabled(context));
    }

    /**
     * The BaseFragment data hooks stay empty, because this screen reads its state directly from
     * VodUtility.
     */
    @Override
    public void onInitData() {

    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onReleaseData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews needs the view from onCreateView and the context, both available by this
        // callback.
        initViews();

        try {
            if (getView() != null) {
                // Touch mode would otherwise keep the root view from taking focus, so it is made
                // focusable in touch mode before requestFocus.
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read once and cached in the inherited field.
        if (arguments == null) {
            arguments = getArguments();
        }

        // The root view is inflated once and reused when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.setting_page, container, false);
        }

        // A reused view may still sit in its old container, and a view can have only one parent,
        // so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {

        // Closes the picker before the fragment goes, so no dialog window outlives it. The
        // SessionManager progress and alert dialogs are closed as well.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        SessionManager.getInstance().dismissProgressDialog();
        SessionManager.getInstance().dismissAlertDialog();

        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the readiness check, so the switches and the navigation row refresh even
        // when the rest is skipped.
        refreshViews();

        if (!AccountManager.getInstance().isReady() || isHidden() || isRemoving()) {
            return;
        }

        try {
            // Null arguments or a failed decode throws, and the catch falls back to the default
            // title.
            title = VodUtility.decodeTitle(getArguments().getString(VodUtility.KEY_TITLE));
        } catch (Exception e) {
            title = context.getString(R.string.setting);
        }

        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.setting);
        }

        VodUtility.setToolbarTitle(context, title);
        // Records the page under the same title shown in the toolbar.
        markPage(title);

        // A flag value of 1 is cleared to 0 here; other values are left as they are.
        if (VodUtility.refreshFlag == 1) {
            VodUtility.refreshFlag = 0;
        }
    }

    /**
     * Returns the installed versionName, or "1.0" when the package lookup throws.
     */
    public final String getAppVersionName() {
        String versionName = "1.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            // keep the default version name
        }
        return versionName;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStart() {
        super.onStart();

        // Past these checks nothing further runs, because the isRemoving block is empty.
        if (!AccountManager.getInstance().isReady() || isHidden()) {
            return;
        }
        if (!isRemoving()) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
