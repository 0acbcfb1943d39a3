/*
 * Shows one registration campaign and lets the user act on it. On resume it reads a title and
 * activity id from the arguments and starts a worker thread that fetches campaign data from the
 * gateway. A main-thread handler then fills the banner, texts and button from the first entry. The
 * button either opens an external URL in a Custom Tab, after a redirect token is requested, or
 * signs the user up through a second thread and handler, sending logged-out users to the login
 * page first. Workers report through a Message whose what is 5000 on success and 5001 otherwise,
 * and each start or teardown cancels the previous request.
 */
package com.ixvinix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.ixvinix.activity.LoginPageActivity;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.myVideo.databinding.FragmentRegisterActivityBinding;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.RegisterActivity;
import com.solnonia.VOD_lib.domain.RegisterActivityList;
import com.solnonia.VOD_lib.domain.RegisterActivityResult;
import com.solnonia.VOD_lib.twmGwDaoImpl;

import java.lang.ref.WeakReference;
import java.util.List;

import timber.log.Timber;

public class RegisterActivityFragment extends InwardBaseFragment {

  /**
   * Created with the fragment and bound to the Looper of the thread that constructs it, so fetch
   * results are handled there rather than on the worker thread.
   */
  public final FindRegisterActivityHandler findHandler = new FindRegisterActivityHandler(this);
  /**
   * Holds only the latest fetch thread so cancelFindRequest can flag it; each start replaces it.
   */
  public FindRegisterActivityThread findThread = null;

  public final SignupRegisterActivityHandler signupHandler = new SignupRegisterActivityHandler(this);
  public SignupRegisterActivityThread signupThread = null;

  /**
   * Set in onCreateView; the handlers and click listeners all read it, so they depend on the view
   * having been inflated first.
   */
  public FragmentRegisterActivityBinding binding;

  /**
   * Both fields are refreshed from the arguments in onResume; activityId is passed unchanged to
   * the gateway by the fetch thread.
   */
  public String title = "";
  public String activityId = "";

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void showTitleAndLoad() {
    // Without a context neither the string resource nor the title bar can be reached.
    if (context == null || getActivity() == null) {
      return;
    }

    if (TextUtils.isEmpty(title)) {
      title = context.getString(R.string.register_activity);
    }

    // Tablets set the title on the page and refresh the bar; phones write the title straight into
    // the bar.
    if (isTablet) {
      setTitle(title);
      VodUtility.refreshTitleBar(context);
    } else {
      VodUtility.setTitleBar(context, title);
    }
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    binding = FragmentRegisterActivityBinding.inflate(layoutInflater);

    // On tablets the binding's root is handed to addPage under MemberCenterFragment's name instead
    // of being assigned to rootView.
    if (isTablet) {
      setUseBlur(false);
      addPage(binding.getRoot(), MemberCenterFragment.class.getSimpleName());
    } else {
      // On phones rootView is kept once set, and it is detached from any old parent because a view
      // can have only one parent and adding it again would throw.
      if (rootView == null) {
        rootView = binding.getRoot();
      }
      ViewGroup vg = (ViewGroup) rootView.getParent();
      if (vg != null) {
        vg.removeView(rootView);
      }
    }
    return rootView;
  }

  public static class FindRegisterActivityHandler extends Handler {
    /**
     * A weak reference, so a message still queued does not keep a destroyed fragment in memory; a
     * cleared reference drops the message.
     */
    public final WeakReference fragmentRef;

    public FindRegisterActivityHandler(final RegisterActivityFragment fragment) {
      fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(final Message msg) {
      if (fragmentRef.get() != null) {
        RegisterActivityFragment fragment = ((RegisterActivityFragment) fragmentRef.get());
        // Drops the result once the fragment is no longer shown or attached, since the activity
        // and views it would update may be gone.
        if (fragment.context == null
            || fragment.getActivity() == null
            || fragment.getActivity().isFinishing()
            || fragment.isHidden()
            || fragment.isRemoving()
            || fragment.isDetached()
            || !fragment.isAdded()) {
          return;
        }

        // Only 5000 carries a list; 5001, sent on failure, null result or early cancel, falls to
        // the last branch and shows hintText5 as the empty state.
        if (msg.what == 5000) {
          RegisterActivityList rawList = (RegisterActivityList) msg.obj;
          if (rawList != null) {
            List<RegisterActivity> list = rawList.registerActivities;
            if (list != null && !list.isEmpty()) {
              // Only the first entry is displayed; hintText5 is hidden here and made visible in
              // every other branch.
              RegisterActivity regA = list.get(0);
              if (regA != null) {
                fragment.binding.hintText5.setVisibility(View.GONE);

                // Banner height follows the available width
                DisplayMetrics metrics = new DisplayMetrics();
                fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fragment.binding.avatarImage.getLayoutParams();
                if (fragment.isTablet) {
                  // Example: a 1080 px wide area gives 1080 × 0.5225 = 564.3, truncated to 564 px
                  // by the int cast; tablets measure the fragment's own root instead of the whole
                  // display.
                  params.height = (int) (fragment.binding.getRoot().getWidth() * 0.5225);
                } else {
                  params.height = (int) (metrics.widthPixels * 0.5225);
                }
                fragment.binding.avatarImage.setLayoutParams(params);

                if (!TextUtils.isEmpty(regA.picUrl2)) {
                  // Placeholder and error share one drawable; RGB_565 uses 2 bytes per pixel
                  // instead of 4, fit() scales to the view's bounds, and the tag groups the
                  // request for pausing or cancelling by that tag.
                  Picasso.get()
                      .load(regA.picUrl2)
                      .placeholder(R.drawable.general)
                      .error(R.drawable.general)
                      .config(Bitmap.Config.RGB_565)
                      .fit()
                      .noFade()
                      .tag("PICASSO")
                      .into(fragment.binding.avatarImage);
                }

                // Each empty field leaves the text the layout already has; the screen view is
                // logged only when a title exists.
                if (!TextUtils.isEmpty(regA.title)) {
                  fragment.binding.hintText4.setText(regA.title);
                  FirebaseManager.logScreenView(regA.title, "RegisterActivityFragment");
                }

                if (!TextUtils.isEmpty(regA.subTitle)) {
                  fragment.binding.hintText3.setText(regA.subTitle);
                }

                if (!TextUtils.isEmpty(regA.participant)) {
                  fragment.binding.hintText2.setText(regA.participant);
                }

                if (!TextUtils.isEmpty(regA.actyPeriod)) {
                  fragment.binding.titleText.setText(regA.actyPeriod);
                }

                if (!TextUtils.isEmpty(regA.info)) {
                  fragment.binding.hintText1.setText(regA.info);
                }

                // URL mode applies only when both text and URL are present; the URL travels in the
                // view tag and the button is always enabled here.
                if (!TextUtils.isEmpty(regA.noBlackCardButtonText) && !TextUtils.isEmpty(regA.noBlackCardUrl)) {
                  fragment.binding.submitButton.setText(regA.noBlackCardButtonText);
                  fragment.binding.submitButton.setEnabled(true);
                  fragment.binding.submitButton.setTag(regA.noBlackCardUrl);
                  fragment.binding.submitButton.setOnClickListener(v -> {
                    // Clicks can arrive long after binding, so the fragment state is checked
                    // again.
                    if (fragment.context == null
                        || fragment.getActivity() == null
                        || fragment.getActivity().isFinishing()
                        || fragment.isHidden()
                        || fragment.isRemoving()
                        || fragment.isDetached()
                        || !fragment.isAdded()) {
                      return;
                    }

                    if (v.getTag() == null) {
                      return;
                    }

                    Object o = v.getTag();
                    // Only a String tag is opened; the signup branch below stores a
                    // RegisterActivity instead.
                    if (o instanceof String) {
                      String url = (String) o;
                      fragment.openUrlWithToken(url);
                    }
                  });
                } else {
                  // Signup mode: the button keeps its layout text when btnText is empty.
                  if (!TextUtils.isEmpty(regA.btnText)) {
                    fragment.binding.submitButton.setText(regA.btnText);
                  }

                  // Enabled only when btnDisabled equals "N" ignoring case; null or any other
                  // value disables the button.
                  fragment.binding.submitButton.setEnabled("N".equalsIgnoreCase(regA.btnDisabled));
                  // The whole entry is stored so the click can read actyId.
                  fragment.binding.submitButton.setTag(regA);
                  fragment.binding.submitButton.setOnClickListener(v -> {
                    if (v.getTag() == null
                        || fragment.context == null
                        || fragment.getActivity() == null
                        || fragment.getActivity().isFinishing()
                        || fragment.isHidden()
                        || fragment.isRemoving()
                        || fragment.isDetached()
                        || !fragment.isAdded()) {
                      return;
                    }

                    // Not logged in: remember where to come back to and open the login page
                    if (!VodUtility.isLoggedIn(fragment.context)) {
                      // The deep link is "ra:" plus actyId, or "ra:main" when actyId is empty, and
                      // is stored only when the context is a Twm.
                      if (fragment.context instanceof Twm) {
                        ((Twm) fragment.context).setNeedsRefresh(true);
                        RegisterActivity tag = (RegisterActivity) v.getTag();
                        String deepLink = !TextUtils.isEmpty(tag.actyId) ? "ra:" + tag.actyId : "ra:main";
                        ((Twm) fragment.context).pendingDeepLink = deepLink;
                      }

                      Intent intent;
                      // The home canvas is shown before the login page is launched.
                      CanvasMgr.getInstance().showCanvas1Home();
                      intent = new Intent(fragment.context, LoginPageActivity.class);

                      ((Activity) fragment.context).startActivityForResult(intent, 1002);
                      return;
                    }

                    if (v.getTag() != null) {
                      Object o = v.getTag();
                      if (o instanceof RegisterActivity) {
                        RegisterActivity selected = (RegisterActivity) o;
                        // startSignupRegisterActivity returns without a request when actyId is
                        // empty.
                        fragment.startSignupRegisterActivity(selected.actyId);
                      }
                    }
                  });
                }

                // Tablets reveal emailText and show the notice alone; phones prefix it with the
                // register_title string in the same field.
                if (!TextUtils.isEmpty(regA.notice)) {
                  if (fragment.isTablet) {
                    fragment.binding.emailText.setVisibility(View.VISIBLE);
                    fragment.binding.nameText.setText(regA.notice);
                  } else {
                    fragment.binding.nameText.setText(fragment.getString(R.string.register_title) + regA.notice);
                  }
                }
              } else {
                fragment.binding.hintText5.setVisibility(View.VISIBLE);
              }
            } else {
              fragment.binding.hintText5.setVisibility(View.VISIBLE);
            }
          } else {
            fragment.binding.hintText5.setVisibility(View.VISIBLE);
          }
        } else {
          fragment.binding.hintText5.setVisibility(View.VISIBLE);
        }

        // Not reached when the guard above returns early.
        super.handleMessage(msg);
      }
    }
  }

  public static class SignupRegisterActivityHandler extends Handler {
    /**
     * Weak for the same reason as the fetch handler's reference.
     */
    public final WeakReference fragmentRef;

    public SignupRegisterActivityHandler(final RegisterActivityFragment fragment) {
      fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(final Message msg) {
      if (fragmentRef.get() != null) {
        RegisterActivityFragment fragment = ((RegisterActivityFragment) fragmentRef.get());
        if (fragment.context == null
            || fragment.getActivity() == null
            || fragment.getActivity().isFinishing()
            || fragment.isHidden()
            || fragment.isRemoving()
            || fragment.isDetached()
            || !fragment.isAdded()) {
          return;
        }

        // Only 5000 is handled; a 5001 failure changes nothing on screen.
        if (msg.what == 5000) {
          RegisterActivityResult rawResult = (RegisterActivityResult) msg.obj;
          if (rawResult != null) {
            // Success ("Y", any case) re-fetches the campaign so the page shows its new state; any
            // other value disables the button.
            if ("Y".equalsIgnoreCase(rawResult.isSuccess)) {
              if (!TextUtils.isEmpty(rawResult.dispWording)) {
                Snackbar.make(fragment.getView(), rawResult.dispWording, Snackbar.LENGTH_LONG).show();
              }
              fragment.startFindRegisterActivity();
            } else {
              if (!TextUtils.isEmpty(rawResult.dispWording)) {
                Snackbar.make(fragment.getView(), rawResult.dispWording, Snackbar.LENGTH_LONG).show();
              }
              fragment.binding.submitButton.setEnabled(false);
            }

            // A button text from the result overrides the current one after either outcome.
            if (!TextUtils.isEmpty(rawResult.btnText)) {
              fragment.binding.submitButton.setText(rawResult.btnText);
            }
          }
        }

        super.handleMessage(msg);
      }
    }
  }

  public static class UrlOfCustomTabsIntentHandler extends Handler {
    public final WeakReference fragmentRef;
    public final WeakReference urlRef;

    public UrlOfCustomTabsIntentHandler(final RegisterActivityFragment fragment, final String url) {
      fragmentRef = new WeakReference<>(fragment);
      urlRef = new WeakReference<>(url);
    }

    @Override
    public void handleMessage(final Message msg) {
      if (fragmentRef.get() != null) {
        RegisterActivityFragment fragment = ((RegisterActivityFragment) fragmentRef.get());

        // The context is cast to Activity, so it must be one for this check.
        if (fragment.context == null || ((Activity) fragment.context).isFinishing()) {
          return;
        }

        if (fragment.isHidden() || fragment.isRemoving()) {
          return;
        }

        // The token is used only on 5000; on any other code access stays null and the URL still
        // opens, without a token.
        String access = null;
        if (msg.what == 5000) {
          access = (String) msg.obj;
        }

        fragment.launchCustomTab(access, (String) urlRef.get());

        super.handleMessage(msg);
      }
    }
  }

  /**
   * Non-static so it can read the fragment's context, isTablet, activityId and findHandler.
   */
  public class FindRegisterActivityThread extends Thread {
    public boolean cancelled = false;

    @Override
    public void run() {
      // Starts as the failure code; only a non-null gateway result turns it into 5000.
      Message msg = new Message();
      msg.what = 5001;

      try {
        // Checked once before the network call; the final send is checked again under the lock.
        if (cancelled) {
          findHandler.sendMessage(msg);
          return;
        }

        String lang = VodUtility.getLang(context);
        String countryCode = VodUtility.getCountryCode(context);
        // The device type sent to the gateway is "Tablet" on tablets and "Handset" otherwise.
        String deviceType = "Handset";
        if (isTablet) {
          deviceType = "Tablet";
        }

        // A blocking network call, which is why it runs on this worker thread.
        RegisterActivityList rawList = twmGwDaoImpl.getInstance().findRegisterActivity(lang, countryCode, deviceType, activityId);

        if (rawList != null) {
          msg.what = 5000;
          msg.obj = rawList;
        }
      } catch (Exception e) {
        // what stays 5001; the fetch handler never reads obj for that code.
        msg.obj = e.getMessage();
      }

      // Shares this lock with cancelFindRequest, so a thread flagged cancelled never sends here,
      // and a message sent just before the flag is removed by removeCallbacksAndMessages.
      synchronized (findHandler) {
        if (!cancelled) {
          findHandler.sendMessage(msg);
        }
      }
    }
  }

  public class SignupRegisterActivityThread extends Thread {
    /**
     * The campaign id to sign up for.
     */
    public final String inputValue;
    public boolean cancelled = false;

    public SignupRegisterActivityThread(final String actyId) {
      inputValue = actyId;
    }

    @Override
    public void run() {
      Message msg = new Message();
      msg.what = 5001;

      try {
        if (cancelled) {
          signupHandler.sendMessage(msg);
          return;
        }

        String lang = VodUtility.getLang(context);
        String countryCode = VodUtility.getCountryCode(context);

        // Sends no device type, unlike the fetch call.
        RegisterActivityResult rawResult = twmGwDaoImpl.getInstance().signupRegisterActivity(lang, countryCode, inputValue);

        if (rawResult != null) {
          msg.what = 5000;
          msg.obj = rawResult;
        }
      } catch (Exception e) {
        msg.obj = e.getMessage();
      }

      // Same lock protocol as the fetch thread, paired with cancelSignupRequest.
      synchronized (signupHandler) {
        if (!cancelled) {
          signupHandler.sendMessage(msg);
        }
      }
    }
  }

  @Override
  public void onCleared() {
  }

  /**
   * With no country code or language the URL opens directly without a token; otherwise the token
   * handler opens it once the token request answers.
   */
  public final void openUrlWithToken(final String url) {
    if (TextUtils.isEmpty(VodUtility.getCountryCode(context))
        || TextUtils.isEmpty(VodUtility.getLang(context))) {
      launchCustomTab(null, url);
      return;
    }

    // Fetch a redirect token first; the handler then opens the URL
    VodUtility.requestRedirectToken(context, new UrlOfCustomTabsIntentHandler(this, url));
  }

  /**
   * access is appended as a redirectToken query parameter, so a URL with query a=1 becomes
   * a=1&redirectToken=<token>; an empty access leaves the URL unchanged.
   */
  public final void launchCustomTab(final String access, final String raw) {
    if (isRemoving() || isHidden() || getContext() == null || getActivity() == null || getActivity().isFinishing()) {
      return;
    }

    try {
      String urlWithToken = raw;
      Uri uri = Uri.parse(urlWithToken);
      if (!TextUtils.isEmpty(access)) {
        uri = uri.buildUpon().appendQueryParameter("redirectToken", access).build();
      }
      new CustomTabsIntent.Builder().build().launchUrl(getContext(), uri);
    } catch (Exception e) {
      Timber.d(e);
    }
  }

  /**
   * Cancelling first means only the newest fetch can reach the handler.
   */
  public final void startFindRegisterActivity() {
    cancelFindRequest();
    findThread = new FindRegisterActivityThread();
    findThread.start();
  }

  public final void startSignupRegisterActivity(final String inputValue) {
    // Runs before the empty check, so even an empty id cancels the previous signup.
    cancelSignupRequest();
    if (TextUtils.isEmpty(inputValue)) {
      return;
    }
    signupThread = new SignupRegisterActivityThread(inputValue);
    signupThread.start();
  }

  /**
   * The flag is set under the handler's lock, then every queued message and callback is removed,
   * covering results already sent.
   */
  public final void cancelFindRequest() {
    if (findThread != null) {
      synchronized (findHandler) {
        findThread.cancelled = true;
      }
    }
    findHandler.removeCallbacksAndMessages(null);
  }

  public final void cancelSignupRequest() {
    if (signupThread != null) {
      synchronized (signupHandler) {
        signupThread.cancelled = true;
      }
    }
    signupHandler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Loading happens only when the second canvas is active and the fragment is shown and
    // attached.
    if (!CanvasMgr.getInstance().isCanvas2Active()
        || isHidden()
        || isRemoving()
        || isDetached()
        || !isAdded()) {
      return;
    }

    // Missing arguments throw here and fall back to the default title; activityId then keeps its
    // previous value.
    try {
      Bundle args = getArguments();
      title = VodUtility.parseTitle(args.getString(VodUtility.TITLE_KEY));
      activityId = args.getString("actyId");
    } catch (Exception e) {
      title = context.getString(R.string.register_activity);
    }

    if (TextUtils.isEmpty(title)) {
      title = context.getString(R.string.register_activity);
    }

    if (isTablet) {
      setTitle(title);
      VodUtility.refreshTitleBar(context);
    } else {
      VodUtility.setTitleBar(context, title);
    }

    // Every qualifying resume fetches again, for example on returning from the login page.
    startFindRegisterActivity();
  }

  @Override
  public void onStart() {
    super.onStart();

    if (!CanvasMgr.getInstance().isCanvas2Active()
        || isHidden()
        || isRemoving()
        || isDetached()
        || !isAdded()) {
      return;
    }
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // The handlers touch the binding, so pending work stops with the view; the repeat in onDestroy
    // only sets the flags and clears the queues again.
    cancelFindRequest();
    cancelSignupRequest();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    cancelFindRequest();
    cancelSignupRequest();
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Runs once the view exists; applyCornerRadius returns when it does not.
    applyCornerRadius();

    // Let the root view take focus so it receives key events
    try {
      if (getView() != null) {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
      }
    } catch (Exception e) {
      // empty
    }
  }

  private void applyCornerRadius() {
    if (getView() == null) {
      return;
    }

    // Example: density 2.75 gives 40 × 2.75 = 110 px; only the last pair of the eight values is
    // non-zero.
    float density = getContext().getResources().getDisplayMetrics().density;
    float radius = density * 40;
    binding.avatarImage.setRadius(
        new float[]{0, 0, 0, 0, 0, 0, radius, radius});
  }
}
