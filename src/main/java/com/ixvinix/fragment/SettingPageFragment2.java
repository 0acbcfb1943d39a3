/*
 * Settings screen that shows stored preferences in switches through a view binding and writes them
 * back when a switch is clicked. onActivityCreated wires the click handlers and the version text;
 * onResume sets the title from the arguments and calls refreshToggles. refreshToggles copies each
 * stored flag into its switch, the auto-play mode into titleText and the tag of arrowIcon, and the
 * sub-account state into the switch and the layout visibility. The arrowIcon tag holds the
 * selected auto-play index, 0 for auto, 1 for wifi and 2 for never, and refreshToggles, the dialog
 * and its confirm handler all read and write it. binding is only valid between onCreateView and
 * onDestroyView.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.databinding.SettingPageFragment2Binding;
import com.ixvinix.utility.SubAccountUtility;
import com.ixvinix.utility.VodUtility;

public class SettingPageFragment2 extends BaseFragment {
    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    public SettingPageFragment2Binding binding;
    /**
     * Holds the title bar text; when it is empty, the default settings title is used.
     */
    public String toastMessage = "";
    /**
     * Kept so that onDestroy can dismiss the auto-play dialog if it is still showing.
     */
    public AlertDialog singleChoiceDialog;
    @Override
    public void refreshPage() {
        // Skipped unless CanvasMgr reports isCanvas2Active and this fragment is shown.
        if (!CanvasMgr.getInstance().isCanvas2Active() || isHidden() || isRemoving()) return;
        refreshToggles();
    }

    @Override
    public void refreshPageTitle() {
        if (context == null) return;
        // Reuses the title set in onResume, falling back to the default settings title.
        if (TextUtils.isEmpty(toastMessage)) {
            toastMessage = context.getString(R.string.setting_page_text);
        }
        VodUtility.setTitleBar(context, toastMessage);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupClickListeners();

        try {
            if (getView() != null) {
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();
            }
        } catch (Exception e) {
            Log.w("SettingPageFragment2", Log.getStackTraceString(e));
        }
        FirebaseManager.logScreenView(context.getString(R.string.screen_setting_page), "SettingPageFragment2");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh binding is inflated on every view creation, so listeners and toggle states are
        // set again each time.
        binding = SettingPageFragment2Binding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        if (singleChoiceDialog != null && singleChoiceDialog.isShowing()) {
            singleChoiceDialog.dismiss();
        }
        VodAlert.getInstance().dismissProgressDialog();
        VodAlert.getInstance().dismissAlertDialog();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view hierarchy held by the binding once the view is gone.
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!CanvasMgr.getInstance().isCanvas2Active()|| isHidden() || isRemoving()) return;
        try {
            Bundle args = getArguments();
            // Missing arguments throw, and the catch then falls back to the default title.
            toastMessage = VodUtility.parseTitle(args.getString(VodUtility.KEY_PAGE_NAME));
        } catch (Exception e) {
            Log.w("SettingPageFragment2", Log.getStackTraceString(e));
            toastMessage = context.getString(R.string.setting_page_text);
        }
        if (TextUtils.isEmpty(toastMessage)) {
            toastMessage = context.getString(R.string.setting_page_text);
        }
        VodUtility.setTitleBar(context, toastMessage);
        // A pendingState of 1 is reset to 0 on resume; other values are left as they are.
        if (VodUtility.pendingState == 1) {
            VodUtility.pendingState = 0;
        }
        refreshToggles();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!CanvasMgr.getInstance().isCanvas2Active()|| isHidden()) return;
        if (isRemoving()) return;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setupClickListeners() {
        // Without a view, the binding's widgets are not wired.
        if (getView() == null) return;

        // 開關類
        binding.pushSwitch.setOnClickListener(this::onFirstToggleClick);
        binding.subtitleSwitch.setOnClickListener(this::onSecondToggleClick);
        binding.autoPlaySwitch.setOnClickListener(this::onAutoPlayToggleClick);
        binding.soundSwitch.setOnClickListener(this::onOtherToggleClick);

        // The auto-play mode picker is only active on non-tablets, where refreshToggles also fills
        // the index tag it needs.
        if (!isTablet) {
            binding.arrowIcon.setOnClickListener(this::showAutoPlayDialog);
        }

        // darkModeSwitch opens the sub-account flow instead of changing a stored flag.
        binding.darkModeSwitch.setOnClickListener(this::onAccountClick);
        binding.firstLayout.setOnClickListener(this::onAccountLoginClick);

        // 版本資訊
        String versionText;
        // Group type "10", compared case-insensitively, selects the build string with the
        // bracketed suffix.
        if (TwmApplication.getGroupWording() != null && "10".equalsIgnoreCase(TwmApplication.getGroupWording().getGroupType())) {
            versionText = context.getString(R.string.setting_page_version_text, "5.0.1.98(1007)");
        } else {
            versionText = context.getString(R.string.setting_page_version_text, "5.0.1.98");
        }
        binding.versionText.setText(versionText);

        // Debug toggle
        binding.versionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the version text flips the global debugMode and shows its new value in a
                // toast.
                VodUtility.debugMode = !VodUtility.debugMode;
                Toast.makeText(getContext(), getString(R.string.setting_page_toast, String.valueOf(VodUtility.debugMode)), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void onFirstToggleClick(View v) {
        // Each toggle reads the stored value, saves its inverse and shows the hint for the new
        // state.
        boolean current = VodUtility.isFirstSettingEnabled(context);
        VodUtility.setFirstSettingEnabled(context, !current);
        showToggleHint(!current);
    }

    private void onSecondToggleClick(View v) {
        boolean current = VodUtility.isSecondSettingEnabled(context);
        VodUtility.setSecondSettingEnabled(context, !current);
        showToggleHint(!current);
    }

    private void onAutoPlayToggleClick(View v) {
        boolean current = VodUtility.isAutoPlayEnabled(context);
        // The hint is shown before the write. The event is chosen by the previous state:
        // event_setting_page when turning off, event_setting_page_2 when turning on.
        showAutoPlayHint(!current);
        if (current) {
            FirebaseManager.logActionEvent("Click", getString(R.string.event_setting_page), null);
        } else {
            FirebaseManager.logActionEvent("Click", getString(R.string.event_setting_page_2), null);
        }
        VodUtility.setAutoPlayEnabled(context, !current);
    }

    private void onOtherToggleClick(View v) {
        boolean current = VodUtility.isOtherSettingEnabled(context);
        // This toggle reuses the auto-play hint strings.
        showAutoPlayHint(!current);
        VodUtility.setOtherSettingEnabled(context, !current);
    }

    /**
     * Records the tapped index in the tag without saving; onAutoPlayConfirm commits it.
     */
    public final void onSingleChoiceSelected(DialogInterface dialog, int which) {
        binding.arrowIcon.setTag(which);
    }

    public final void onAutoPlayConfirm(String wifi, String never, String auto, DialogInterface dialog, int which) {
        // With no recorded index, the dialog closes and nothing is saved.
        if (binding.arrowIcon.getTag() == null) {
            dialog.dismiss();
            return;
        }
        int selected = (int) binding.arrowIcon.getTag();
        String value;
        // Index 1 saves "AUTO_PLAY_WIFI" and 2 saves "AUTO_PLAY_NEVER"; any other index, including
        // 0, saves "AUTO_PLAY_AUTO".
        switch (selected) {
            case 1:
                binding.titleText.setText(wifi);
                value = "AUTO_PLAY_WIFI";
                break;
            case 2:
                binding.titleText.setText(never);
                value = "AUTO_PLAY_NEVER";
                break;
            default:
                binding.titleText.setText(auto);
                value = "AUTO_PLAY_AUTO";
                break;
        }
        VodUtility.setAutoPlayMode(context, value);
        binding.arrowIcon.setTag(selected);
        dialog.dismiss();
    }

    private void showAutoPlayDialog(View anchor) {
        // Returns when refreshToggles has not set an index yet.
        if (anchor.getTag() == null) return;

        final String autoPlay = context.getString(R.string.setting_page_auto_play);
        final String autoPlayWifi = context.getString(R.string.setting_page_auto_play_wifi);
        final String autoPlayNever = context.getString(R.string.setting_page_auto_play_never);

        // The item order must match the indexes used by refreshToggles and onAutoPlayConfirm: 0
        // auto, 1 wifi, 2 never.
        String[] items = {autoPlay, autoPlayWifi, autoPlayNever};
        int checked = (int) anchor.getTag();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(items, checked, this::onSingleChoiceSelected);
        builder.setPositiveButton(context.getString(R.string.setting_page_confirm), (dialog, btn) ->
                onAutoPlayConfirm(autoPlayWifi, autoPlayNever, autoPlay, dialog, btn)
        );
        builder.setTitle(R.string.setting_page_title);

        singleChoiceDialog = builder.create();
        // Cancelling restores the index held when the dialog opened; opening at 0, tapping 2 and
        // pressing back leaves 0.
        singleChoiceDialog.setOnCancelListener(dialogInterface -> anchor.setTag(checked));
        singleChoiceDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // AlertDialog creates its buttons only when shown, so the color is applied in the
                // show listener.
                Button positiveButton = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(ContextCompat.getColor(context, R.color.setting_page_color));
            }
        });
        singleChoiceDialog.show();

        FirebaseManager.logScreenView(context.getString(R.string.screen_setting_page_2), "SettingPageFragment2");
    }

    private void onAccountClick(View v) {
        // Returns when context is null or its Activity is finishing.
        if (context == null || ((Activity) context).isFinishing()) return;
        // A user who is not logged in sees the switch forced back off, and nothing opens.
        if (!VodUtility.isLoggedIn(context)) {
            binding.darkModeSwitch.setChecked(false);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsFromSettingPage2", true);
        // Existing sub-account data leads to the list-edit action, otherwise to the create action;
        // the bundle is placed with CanvasMgr before the page opens.
        if (VodUtility.getSubAccountData(context) != null) {
            bundle.putString(SubAccountUtility.Companion.actionExtraKey(), SubAccountUtility.Companion.accountListEditAction());
        } else {
            bundle.putString(SubAccountUtility.Companion.actionExtraKey(), SubAccountUtility.Companion.createAction());
        }
        CanvasMgr.getInstance().setPendingBundle(bundle);
        VodUtility.openSubAccountPage(context);
    }

    /**
     * Opens the sub-account page with the user-info action, passing the bundle through CanvasMgr
     * like onAccountClick.
     */
    private void onAccountLoginClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsFromSettingPage2", true);
        bundle.putString(SubAccountUtility.Companion.actionExtraKey(), SubAccountUtility.Companion.userInfoAction());
        CanvasMgr.getInstance().setPendingBundle(bundle);
        VodUtility.openSubAccountPage(context);
    }

    public final void showToggleHint(boolean on) {
        if (!CanvasMgr.getInstance().isCanvas2Active() || isHidden() || isRemoving()) return;
        // The toast string is chosen by the new state; the same guard as refreshPage suppresses
        // it.
        int resId = on ? R.string.setting_page_text_4 : R.string.setting_page_text_2;
        VodUtility.showToast(context, resId, Toast.LENGTH_SHORT);
    }

    public final void showAutoPlayHint(boolean on) {
        if (!CanvasMgr.getInstance().isCanvas2Active()|| isHidden() || isRemoving()) return;
        int resId = on ? R.string.setting_page_text_5 : R.string.setting_page_text_3;
        VodUtility.showToast(context, resId, Toast.LENGTH_SHORT);
    }

    public final void refreshToggles() {
        binding.pushSwitch.setChecked(VodUtility.isFirstSettingEnabled(context));
        binding.subtitleSwitch.setChecked(VodUtility.isSecondSettingEnabled(context));
        binding.autoPlaySwitch.setChecked(VodUtility.isAutoPlayEnabled(context));
        binding.soundSwitch.setChecked(VodUtility.isOtherSettingEnabled(context));
        if (!isTablet) {
            // Maps the stored mode string to its label and index; an unknown or auto value gives
            // index 0.
            String autoPlayPref = VodUtility.getAutoPlayMode(binding.arrowIcon.getContext());
            final String autoPlay = context.getString(R.string.setting_page_auto_play);
            final String autoPlayWifi = context.getString(R.string.setting_page_auto_play_wifi);
            final String autoPlayNever = context.getString(R.string.setting_page_auto_play_never);
            int index = 0;
            switch (autoPlayPref) {
                case "AUTO_PLAY_WIFI":
                    binding.titleText.setText(autoPlayWifi);
                    index = 1;
                    break;
                case "AUTO_PLAY_NEVER":
                    binding.titleText.setText(autoPlayNever);
                    index = 2;
                    break;
                default:
                    binding.titleText.setText(autoPlay);
                    break;
            }
            binding.arrowIcon.setTag(index);
        }

        // Sub-account data sets the switch and shows both account layouts; without it, both are
        // gone.
        if (VodUtility.getSubAccountData(context) != null) {
            binding.darkModeSwitch.setChecked(true);
            binding.secondLayout.setVisibility(View.VISIBLE);
            binding.firstLayout.setVisibility(View.VISIBLE);
        } else {
            binding.darkModeSwitch.setChecked(false);
            binding.secondLayout.setVisibility(View.GONE);
            binding.firstLayout.setVisibility(View.GONE);
        }
    }
}
