/*
 * Holds typed references to the views of the sub-account forgotten-password layout, so callers
 * reach them without repeated id lookups. Either inflate overload builds the view tree from
 * R.layout.subaccount_forget_pwd_layout and hands its root to bind, and bind can also be called
 * alone on a tree inflated elsewhere. bind looks each view up by id and builds the instance. Most
 * views are required, and a missing one stops bind with a NullPointerException that names its id.
 * accountInputLayout, contentLayout and contentText may be null, and the root LinearLayout is
 * stored in both rootView and forgetPwdLayout.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.ixvinix.myVideo.R;

public final class SubaccountForgetPwdLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as forgetPwdLayout, because bind passes the root for
   * both constructor arguments.
   */
  public final LinearLayout rootView;

  public final Button confirmButton;

  public final TextView titleText;

  public final EditText accountInput;

  /**
   * Null when the layout has no view with id account_input_layout, because bind does not require
   * it, so callers must check before use.
   */
  public final TextInputLayout accountInputLayout;

  /**
   * Bound from the view with id layout_title rather than an id matching the field name, and null
   * when that view is absent.
   */
  public final LinearLayout contentLayout;

  /**
   * Bound from the view with id contact_data_text_one, and null when that view is absent.
   */
  public final TextView contentText;

  public final ImageView noticeIcon;

  public final LinearLayout forgetPwdLayout;

  public final TextView noticeText;

  public final RelativeLayout noticeLayout;

  public final EditText codeInput;

  public final TextView codeText;

  public final LinearLayout codeLayout;

  public final TextView codeHint;

  public final RelativeLayout codeInputLayout;

  public final TextView messageText;

  public final Button sendButton;

  public final TextView sendText;

  public final ImageView sendIcon;

  public final LinearLayout sendLayout;

  /**
   * Stores the views as given without any checks; bind is the path that guarantees the required
   * views are non-null, so a direct caller takes on that rule itself.
   */
  public SubaccountForgetPwdLayoutBinding(LinearLayout rootView, Button confirmButton,
      TextView titleText, EditText accountInput, TextInputLayout accountInputLayout,
      LinearLayout contentLayout, TextView contentText, ImageView noticeIcon,
      LinearLayout forgetPwdLayout, TextView noticeText, RelativeLayout noticeLayout,
      EditText codeInput, TextView codeText, LinearLayout codeLayout, TextView codeHint,
      RelativeLayout codeInputLayout, TextView messageText, Button sendButton, TextView sendText,
      ImageView sendIcon, LinearLayout sendLayout) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.titleText = titleText;
    this.accountInput = accountInput;
    this.accountInputLayout = accountInputLayout;
    this.contentLayout = contentLayout;
    this.contentText = contentText;
    this.noticeIcon = noticeIcon;
    this.forgetPwdLayout = forgetPwdLayout;
    this.noticeText = noticeText;
    this.noticeLayout = noticeLayout;
    this.codeInput = codeInput;
    this.codeText = codeText;
    this.codeLayout = codeLayout;
    this.codeHint = codeHint;
    this.codeInputLayout = codeInputLayout;
    this.messageText = messageText;
    this.sendButton = sendButton;
    this.sendText = sendText;
    this.sendIcon = sendIcon;
    this.sendLayout = sendLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; this is the same
   * as inflate(inflater, null, false).
   */
  public static SubaccountForgetPwdLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes attachToRoot false so the parent only supplies layout params during inflation, then
   * adds the root itself when attachToParent is true; with attachToParent true the parent must be
   * non-null, or addView throws a NullPointerException.
   */
  public static SubaccountForgetPwdLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.subaccount_forget_pwd_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Sets id before each required lookup, so when a lookup returns null the break out of the
   * missingId block leaves id naming that view. For example, if notice_icon is absent,
   * confirm_button, the title text and account_input are found first, id then holds
   * R.id.notice_icon, and the exception names it even if later views are missing as well.
   */
  public static SubaccountForgetPwdLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.subaccount_forget_pwd_layout_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.account_input;
      EditText accountInput = ViewBindings.findChildViewById(rootView, id);
      if (accountInput == null) {
        break missingId;
      }

      // optional views; may be null
      TextInputLayout accountInputLayout = ViewBindings.findChildViewById(rootView, R.id.account_input_layout);
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.layout_title);
      TextView contentText = ViewBindings.findChildViewById(rootView, R.id.contact_data_text_one);

      id = R.id.notice_icon;
      ImageView noticeIcon = ViewBindings.findChildViewById(rootView, id);
      if (noticeIcon == null) {
        break missingId;
      }

      // the root view is bound a second time under its own id
      LinearLayout forgetPwdLayout = (LinearLayout) rootView;

      id = R.id.notice_text;
      TextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.notice_layout;
      RelativeLayout noticeLayout = ViewBindings.findChildViewById(rootView, id);
      if (noticeLayout == null) {
        break missingId;
      }

      id = R.id.subaccount_forget_pwd_layout_code_input;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.code_text;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.code_layout;
      LinearLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.code_hint;
      TextView codeHint = ViewBindings.findChildViewById(rootView, id);
      if (codeHint == null) {
        break missingId;
      }

      id = R.id.code_input_layout;
      RelativeLayout codeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeInputLayout == null) {
        break missingId;
      }

      id = R.id.subaccount_forget_pwd_layout_message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.send_button;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.send_text;
      TextView sendText = ViewBindings.findChildViewById(rootView, id);
      if (sendText == null) {
        break missingId;
      }

      id = R.id.send_icon;
      ImageView sendIcon = ViewBindings.findChildViewById(rootView, id);
      if (sendIcon == null) {
        break missingId;
      }

      id = R.id.send_layout;
      LinearLayout sendLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendLayout == null) {
        break missingId;
      }

      // Reached only when every required lookup found its view, though the three optional views
      // may still be null here.
      return new SubaccountForgetPwdLayoutBinding(forgetPwdLayout, confirmButton, titleText,
          accountInput, accountInputLayout, contentLayout, contentText, noticeIcon,
          forgetPwdLayout, noticeText, noticeLayout, codeInput, codeText, codeLayout, codeHint,
          codeInputLayout, messageText, sendButton, sendText, sendIcon, sendLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // and throws Resources.NotFoundException if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
