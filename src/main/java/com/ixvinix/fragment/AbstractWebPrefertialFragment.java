/*
 * Hosts an embedded web view whose callback type records what the page is waiting for. A callback
 * resets that type to NONE and resumes the fragment. onResume then either loads fresh content,
 * when the type is NONE, or restores the page after a login or password confirmation finished
 * elsewhere.
 */
package com.ixvinix.fragment;

import com.ixvinix.listener.OnEmbededWebListener;
import com.ixvinix.utility.VodUtility;
import com.ixvinix.webview.EmbededWebView;

public abstract class AbstractWebPrefertialFragment extends AbstractWaitViewFragment implements OnEmbededWebListener {
   public EmbededWebView webView = new EmbededWebView(this.context, this);
   public boolean resumeEnabled = true;

   public final void restoreWebView() {
      EmbededWebView.CALLBACK_TYPE callbackType = this.webView.getCallbackType();
      // Reloads only when the awaited step has completed: the user is now logged in, or a password
      // confirmation is no longer needed. In either case the type then becomes WEB_VIEW.
      if ((callbackType == EmbededWebView.CALLBACK_TYPE.LOGIN && VodUtility.isLoggedIn(this.context)) || (callbackType == EmbededWebView.CALLBACK_TYPE.CONFIRM_PASSWARD && VodUtility.getNeedConfirm(this.context).equals("N"))) {
         this.webView.reloadUrl();
      }
      this.webView.setCallbackType(EmbededWebView.CALLBACK_TYPE.WEB_VIEW);
   }

   public final boolean isCallbackNone() {
      return this.webView.getCallbackType() == EmbededWebView.CALLBACK_TYPE.NONE;
   }

   public final void resetCallback() {
      if (this.webView.isDialogShowing()) {
         this.webView.dismissDialogs();
      }
      this.webView.setCallbackType(EmbededWebView.CALLBACK_TYPE.NONE);
      // Skipped while paused. The next onResume will see NONE and call loadWebContent.
      if (this.resumeEnabled) {
         this.onResume();
      }
   }

   @Override
   public void onCallback(EmbededWebView.CALLBACK_TYPE callbackType, String functionName, String jsonPayload) {
      this.resetCallback();
   }

   public abstract void loadWebContent();

   /**
    * Cleared so resetCallback does not resume a paused fragment. onResume sets it again.
    */
   public void onPause() {
      this.resumeEnabled = false;
      super.onPause();
   }

   public void onResume() {
      super.onResume();
      this.resumeEnabled = true;
      if (this.isCallbackNone()) {
         this.loadWebContent();
      } else {
         this.restoreWebView();
      }
   }

   @Override
   public void onCallbackWithData(EmbededWebView.CALLBACK_TYPE callbackType, String functionName, String jsonPayload, Object extraData) {
      // Only the back key resets; any other data callback leaves the callback type as it is.
      if (callbackType == EmbededWebView.CALLBACK_TYPE.KEY_BACK) {
         this.resetCallback();
      }
   }
}
