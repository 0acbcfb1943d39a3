/*
 * Gives callers typed, final references to the views of R.layout.fragment_rebate_record, so they
 * can skip repeated id searches. Either inflate overload builds the view tree and hands its root
 * to bind. bind resolves each child id in a fixed order and passes the results, in that same
 * order, to the constructor. Once built, the instance keeps no other state and only hands back the
 * views it was given. getRoot returns the FrameLayout at the top.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.custom.isb.IndicatorSeekBar;
import com.ixvinix.myVideo.R;

/**
 * The fields are declared in a different order from the constructor parameters. The constructor's
 * order is the one that matters, because bind must pass its lookups in exactly that sequence.
 */
public final class FragmentRebateRecordBinding implements ViewBinding {

   /**
    * bind casts whatever view it receives to FrameLayout. A layout whose root is another type
    * therefore fails with ClassCastException after all the lookups have passed.
    */
   @NonNull
   public final FrameLayout rootView;

   /**
    * bind fills this from R.id.txt_news_content, and countText from txt_news_link. The id, not the
    * field name, decides which view lands here, so match by id when editing the layout.
    */
   @NonNull
   public final TextView amountText;

   @NonNull
   public final LinearLayout bottomLayout;

   @NonNull
   public final TextView bottomText;

   @NonNull
   public final TextView captionText;

   @NonNull
   public final LinearLayout contentLayout;

   @NonNull
   public final TextView countText;

   @NonNull
   public final TextView emptyHintText;

   @NonNull
   public final LinearLayout emptyLayout;

   @NonNull
   public final TextView emptyText;

   @NonNull
   public final TextView firstLabel;

   @NonNull
   public final RelativeLayout headerLayout;

   @NonNull
   public final TextView headerText;

   @NonNull
   public final LinearLayout listFooterLayout;

   @NonNull
   public final LinearLayout listHeaderLayout;

   @NonNull
   public final LinearLayout listLayout;

   @NonNull
   public final LinearLayout noticeLayout;

   @NonNull
   public final TextView noticeText1;

   @NonNull
   public final TextView noticeText2;

   @NonNull
   public final TextView progressText;

   @NonNull
   public final LinearLayout progressLayout;

   /**
    * This is a custom class, and bind assigns its generic lookup straight to it. A view of another
    * class under progress_seek_bar throws ClassCastException instead of being reported as missing.
    */
   @NonNull
   public final IndicatorSeekBar progressSeekBar;

   /**
    * Like secondList, this is stored as a bare RecyclerView. The binding sets no adapter or layout
    * manager on either list, so the code using the binding must attach them.
    */
   @NonNull
   public final RecyclerView recordList;

   @NonNull
   public final RecyclerView secondList;

   @NonNull
   public final TextView secondLabel;

   @NonNull
   public final LinearLayout summaryLayout;

   @NonNull
   public final TextView summaryText1;

   @NonNull
   public final TextView summaryText2;

   @NonNull
   public final TextView summaryText3;

   @NonNull
   public final TextView thirdLabel;

   @NonNull
   public final TextView valueText;

   public FragmentRebateRecordBinding(@NonNull FrameLayout rootView, @NonNull TextView firstLabel,
       @NonNull TextView secondLabel, @NonNull TextView thirdLabel,
       @NonNull RelativeLayout headerLayout, @NonNull TextView headerText,
       @NonNull LinearLayout contentLayout, @NonNull TextView valueText,
       @NonNull TextView captionText, @NonNull IndicatorSeekBar progressSeekBar,
       @NonNull TextView progressText, @NonNull LinearLayout progressLayout,
       @NonNull TextView amountText, @NonNull TextView countText,
       @NonNull LinearLayout summaryLayout, @NonNull TextView summaryText1,
       @NonNull TextView summaryText2, @NonNull TextView summaryText3,
       @NonNull LinearLayout listHeaderLayout, @NonNull LinearLayout listFooterLayout,
       @NonNull LinearLayout listLayout, @NonNull RecyclerView recordList,
       @NonNull LinearLayout emptyLayout, @NonNull RecyclerView secondList,
       @NonNull TextView emptyText, @NonNull TextView emptyHintText,
       @NonNull LinearLayout bottomLayout, @NonNull TextView bottomText,
       @NonNull LinearLayout noticeLayout, @NonNull TextView noticeText1,
       @NonNull TextView noticeText2) {
     this.rootView = rootView;
     this.firstLabel = firstLabel;
     this.secondLabel = secondLabel;
     this.thirdLabel = thirdLabel;
     this.headerLayout = headerLayout;
     this.headerText = headerText;
     this.contentLayout = contentLayout;
     this.valueText = valueText;
     this.captionText = captionText;
     this.progressSeekBar = progressSeekBar;
     this.progressText = progressText;
     this.progressLayout = progressLayout;
     this.amountText = amountText;
     this.countText = countText;
     this.summaryLayout = summaryLayout;
     this.summaryText1 = summaryText1;
     this.summaryText2 = summaryText2;
     this.summaryText3 = summaryText3;
     this.listHeaderLayout = listHeaderLayout;
     this.listFooterLayout = listFooterLayout;
     this.listLayout = listLayout;
     this.recordList = recordList;
     this.emptyLayout = emptyLayout;
     this.secondList = secondList;
     this.emptyText = emptyText;
     this.emptyHintText = emptyHintText;
     this.bottomLayout = bottomLayout;
     this.bottomText = bottomText;
     this.noticeLayout = noticeLayout;
     this.noticeText1 = noticeText1;
     this.noticeText2 = noticeText2;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static FragmentRebateRecordBinding inflate(@NonNull LayoutInflater inflater) {
     // Passes a null parent and no attach. The inflater then has no parent to build the root's
     // layout params from, so the layout_ attributes on the root element are not applied.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentRebateRecordBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The parent is passed so the inflater can derive the root's layout params from it. Attaching
     // is always false here, so this method itself decides whether to add the view.
     View root = inflater.inflate(R.layout.fragment_rebate_record, parent, false);
     if (attachToParent) {
       // When attachToParent is true, parent must be non-null or this call throws
       // NullPointerException.
       parent.addView(root);
     }
     // bind runs after any attach. If a child is missing, the exception is thrown while the root
     // is already inside parent.
     return bind(root);
   }

   @NonNull
   public static FragmentRebateRecordBinding bind(@NonNull View rootView) {
     // Looks up every required child view; breaks out with the id of the first one missing.
     int id;
     // The labeled block is left either by the return at its end or by a break. Only a break
     // reaches the exception below, with id still holding the last id tried.
     missingId: {
       id = R.id.first_label;
       TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
       if (firstLabel == null) {
         break missingId;
       }

       id = R.id.second_label;
       TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
       if (secondLabel == null) {
         break missingId;
       }

       id = R.id.third_label;
       TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
       if (thirdLabel == null) {
         break missingId;
       }

       id = R.id.rebate_record_header_layout;
       RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
       if (headerLayout == null) {
         break missingId;
       }

       id = R.id.header_text;
       TextView headerText = ViewBindings.findChildViewById(rootView, id);
       if (headerText == null) {
         break missingId;
       }

       id = R.id.layout_loading;
       // contentLayout is found under R.id.layout_loading. progressLayout uses layout_marketing,
       // summaryLayout uses layout_news_data, and emptyText uses txt_news_title, so renaming an id
       // means changing it here rather than the field.
       LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
       if (contentLayout == null) {
         break missingId;
       }

       id = R.id.value_text;
       TextView valueText = ViewBindings.findChildViewById(rootView, id);
       if (valueText == null) {
         break missingId;
       }

       id = R.id.caption_text;
       TextView captionText = ViewBindings.findChildViewById(rootView, id);
       if (captionText == null) {
         break missingId;
       }

       id = R.id.progress_seek_bar;
       IndicatorSeekBar progressSeekBar = ViewBindings.findChildViewById(rootView, id);
       if (progressSeekBar == null) {
         break missingId;
       }

       id = R.id.progress_text;
       TextView progressText = ViewBindings.findChildViewById(rootView, id);
       if (progressText == null) {
         break missingId;
       }

       id = R.id.layout_marketing;
       LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
       if (progressLayout == null) {
         break missingId;
       }

       id = R.id.txt_news_content;
       TextView amountText = ViewBindings.findChildViewById(rootView, id);
       if (amountText == null) {
         break missingId;
       }

       id = R.id.txt_news_link;
       TextView countText = ViewBindings.findChildViewById(rootView, id);
       if (countText == null) {
         break missingId;
       }

       id = R.id.layout_news_data;
       LinearLayout summaryLayout = ViewBindings.findChildViewById(rootView, id);
       if (summaryLayout == null) {
         break missingId;
       }

       id = R.id.summary_text1;
       TextView summaryText1 = ViewBindings.findChildViewById(rootView, id);
       if (summaryText1 == null) {
         break missingId;
       }

       id = R.id.summary_text2;
       TextView summaryText2 = ViewBindings.findChildViewById(rootView, id);
       if (summaryText2 == null) {
         break missingId;
       }

       id = R.id.summary_text3;
       TextView summaryText3 = ViewBindings.findChildViewById(rootView, id);
       if (summaryText3 == null) {
         break missingId;
       }

       id = R.id.list_header_layout;
       LinearLayout listHeaderLayout = ViewBindings.findChildViewById(rootView, id);
       if (listHeaderLayout == null) {
         break missingId;
       }

       id = R.id.list_footer_layout;
       LinearLayout listFooterLayout = ViewBindings.findChildViewById(rootView, id);
       if (listFooterLayout == null) {
         break missingId;
       }

       id = R.id.list_layout;
       LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
       if (listLayout == null) {
         break missingId;
       }

       id = R.id.record_list;
       RecyclerView recordList = ViewBindings.findChildViewById(rootView, id);
       if (recordList == null) {
         break missingId;
       }

       id = R.id.empty_layout;
       LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
       if (emptyLayout == null) {
         break missingId;
       }

       id = R.id.second_list;
       RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
       if (secondList == null) {
         break missingId;
       }

       id = R.id.txt_news_title;
       TextView emptyText = ViewBindings.findChildViewById(rootView, id);
       if (emptyText == null) {
         break missingId;
       }

       id = R.id.empty_hint_text;
       TextView emptyHintText = ViewBindings.findChildViewById(rootView, id);
       if (emptyHintText == null) {
         break missingId;
       }

       id = R.id.rebate_record_bottom_layout;
       LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
       if (bottomLayout == null) {
         break missingId;
       }

       id = R.id.bottom_text;
       TextView bottomText = ViewBindings.findChildViewById(rootView, id);
       if (bottomText == null) {
         break missingId;
       }

       id = R.id.rebate_record_notice_layout;
       LinearLayout noticeLayout = ViewBindings.findChildViewById(rootView, id);
       if (noticeLayout == null) {
         break missingId;
       }

       id = R.id.notice_text1;
       TextView noticeText1 = ViewBindings.findChildViewById(rootView, id);
       if (noticeText1 == null) {
         break missingId;
       }

       id = R.id.notice_text2;
       TextView noticeText2 = ViewBindings.findChildViewById(rootView, id);
       if (noticeText2 == null) {
         break missingId;
       }

       // Reached only after each lookup above returned non-null. Many parameters share a type,
       // such as TextView and LinearLayout, so a swap in this argument list would still compile
       // but bind the wrong views.
       return new FragmentRebateRecordBinding((FrameLayout) rootView, firstLabel, secondLabel,
           thirdLabel, headerLayout, headerText, contentLayout, valueText, captionText,
           progressSeekBar, progressText, progressLayout, amountText, countText, summaryLayout,
           summaryText1, summaryText2, summaryText3, listHeaderLayout, listFooterLayout, listLayout,
           recordList, emptyLayout, secondList, emptyText, emptyHintText, bottomLayout, bottomText,
           noticeLayout, noticeText1, noticeText2);
     }
     // getResourceName turns the numeric id into its package:type/entry form so the message is
     // readable.
     String missingId = rootView.getResources().getResourceName(id);
     // Only the first absent view in lookup order is named. For example, if header_text and
     // bottom_text were both gone, the message names header_text, since its check comes first.
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
