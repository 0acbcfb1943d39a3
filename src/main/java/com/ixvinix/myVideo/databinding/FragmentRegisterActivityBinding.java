/*
 * Binds the views of R.layout.fragment_register_activity to typed fields. inflate builds the tree,
 * bind looks each child up by id in a fixed order, and the constructor stores the results.
 * emailText is the one view looked up without a missing check, so it alone may be null. Each other
 * lookup aborts bind with an exception naming the first absent id.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.custom.OvalImageView;
import com.ixvinix.myVideo.R;

public final class FragmentRegisterActivityBinding implements ViewBinding {

   @NonNull
   public final RelativeLayout rootView;

   @NonNull
   public final OvalImageView avatarImage;

   /**
    * This is the only nullable field. bind stores whatever the lookup returns, so code using the
    * binding must null-check it before each use.
    */
   @Nullable
   public final TextView emailText;

   @NonNull
   public final TextView hintText1;

   @NonNull
   public final TextView hintText2;

   @NonNull
   public final TextView hintText3;

   @NonNull
   public final TextView hintText4;

   @NonNull
   public final TextView hintText5;

   @NonNull
   public final TextView nameText;

   @NonNull
   public final Button submitButton;

   @NonNull
   public final TextView titleText;

   /**
    * Assigns the arguments unchanged. emailText is the only parameter allowed to be null, matching
    * the one optional lookup in bind.
    */
   public FragmentRegisterActivityBinding(@NonNull RelativeLayout rootView,
       @NonNull TextView titleText, @NonNull OvalImageView avatarImage, @NonNull TextView nameText,
       @Nullable TextView emailText, @NonNull Button submitButton, @NonNull TextView hintText1,
       @NonNull TextView hintText2, @NonNull TextView hintText3, @NonNull TextView hintText4,
       @NonNull TextView hintText5) {
     this.rootView = rootView;
     this.titleText = titleText;
     this.avatarImage = avatarImage;
     this.nameText = nameText;
     this.emailText = emailText;
     this.submitButton = submitButton;
     this.hintText1 = hintText1;
     this.hintText2 = hintText2;
     this.hintText3 = hintText3;
     this.hintText4 = hintText4;
     this.hintText5 = hintText5;
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static FragmentRegisterActivityBinding inflate(@NonNull LayoutInflater inflater) {
     // Inflates with no parent and no attach, so the root's layout_ attributes have no parent to
     // be applied against.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentRegisterActivityBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     View root = inflater.inflate(R.layout.fragment_register_activity, parent, false);
     if (attachToParent) {
       // parent must be non-null whenever attachToParent is true, or this throws
       // NullPointerException.
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static FragmentRegisterActivityBinding bind(@NonNull View rootView) {
     // Looks up every required child view; breaks out with the id of the first one missing.
     int id;
     missingId: {
       id = R.id.register_title_text;
       TextView titleText = ViewBindings.findChildViewById(rootView, id);
       if (titleText == null) {
         break missingId;
       }

       id = R.id.avatar_image;
       OvalImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
       if (avatarImage == null) {
         break missingId;
       }

       // nameText is taken from R.id.rent_list_row_item_title_text. The id, not the field name,
       // picks the view.
       id = R.id.rent_list_row_item_title_text;
       TextView nameText = ViewBindings.findChildViewById(rootView, id);
       if (nameText == null) {
         break missingId;
       }

       // Optional view: may be absent in some layout variants.
       TextView emailText = ViewBindings.findChildViewById(rootView, R.id.email_text);

       // The optional email_text lookup never sets id. That is fine because it never breaks, and
       // id is overwritten here before the next check can fail.
       id = R.id.register_submit_button;
       Button submitButton = ViewBindings.findChildViewById(rootView, id);
       if (submitButton == null) {
         break missingId;
       }

       id = R.id.hint_text1;
       TextView hintText1 = ViewBindings.findChildViewById(rootView, id);
       if (hintText1 == null) {
         break missingId;
       }

       id = R.id.hint_text2;
       TextView hintText2 = ViewBindings.findChildViewById(rootView, id);
       if (hintText2 == null) {
         break missingId;
       }

       id = R.id.hint_text3;
       TextView hintText3 = ViewBindings.findChildViewById(rootView, id);
       if (hintText3 == null) {
         break missingId;
       }

       // hintText4 comes from R.id.promotion_text, not a hint_text id, so keep that id when
       // editing the layout.
       id = R.id.promotion_text;
       TextView hintText4 = ViewBindings.findChildViewById(rootView, id);
       if (hintText4 == null) {
         break missingId;
       }

       id = R.id.hint_text5;
       TextView hintText5 = ViewBindings.findChildViewById(rootView, id);
       if (hintText5 == null) {
         break missingId;
       }

       // Casts the root to RelativeLayout. A layout with another root type throws
       // ClassCastException here, after the child lookups have passed.
       return new FragmentRegisterActivityBinding((RelativeLayout) rootView, titleText, avatarImage,
           nameText, emailText, submitButton, hintText1, hintText2, hintText3, hintText4,
           hintText5);
     }
     String missingId = rootView.getResources().getResourceName(id);
     // The message names only the first required view found absent. For example, a layout lacking
     // both avatar_image and hint_text5 reports avatar_image.
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
