package com.ixvinix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;

public abstract class AbstractWaitViewFragment extends BaseFragment {
   public Bundle arguments;
   public View progressView;
   public TextView messageView;

   private void checkView() {
      this.getView();
   }

   public abstract void initContent();

   public void showToastById(int var1, int var2) {
      VodUtility.showToast(this.context, var1, var2);
   }

   public void showToast(CharSequence var1, int var2) {
      VodUtility.showToast(this.context, var1.toString(), var2);
   }

   public void hideLoading() {
      this.progressView.setVisibility(View.GONE);
   }

   public abstract int getLayoutId();

   public final void bindViews() {
      this.progressView = this.getView().findViewById(R.id.loadingLayout);
      this.messageView = (TextView) this.getView().findViewById(R.id.loadingText);
   }

   /**
    * A null message keeps the text that was shown before.
    */
   public void showLoading(String var1) {
      this.progressView.setVisibility(View.VISIBLE);
      if (var1 != null) {
         this.messageView.setText(var1);
      }

   }

   /**
    * initContent runs before bindViews, so progressView and messageView are still null while it
    * runs.
    */
   public void onActivityCreated(Bundle var1) {
      super.onActivityCreated(var1);
      this.checkView();
      if (this.getView() != null) {
         this.getView().setFocusableInTouchMode(true);
         this.getView().requestFocus();
      }

      this.initContent();
      this.bindViews();
   }

   public void onCreate(Bundle var1) {
      super.onCreate(var1);
   }

   /**
    * The root view is inflated once and reused; detaching it from any old parent lets the new
    * container add it without an IllegalStateException.
    */
   public View onCreateView(LayoutInflater var1, ViewGroup var2, Bundle var3) {
      if (this.arguments == null) {
         this.arguments = this.getArguments();
      }

      if (this.rootView == null) {
         this.rootView = var1.inflate(this.getLayoutId(), var2, false);
      }

      ViewGroup var4 = (ViewGroup) this.rootView.getParent();
      if (var4 != null) {
         var4.removeView(this.rootView);
      }

      return this.rootView;
   }
}
