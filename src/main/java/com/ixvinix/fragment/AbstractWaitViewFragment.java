/*
 * Base for fragments that show a loading overlay over a layout chosen by the subclass.
 * onCreateView inflates that layout once and then reuses it. onActivityCreated focuses the root
 * view, calls the subclass's initContent, and then finds the loading views that showLoading and
 * hideLoading toggle.
 */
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

   public void showToastById(int resId, int duration) {
      VodUtility.showToast(this.context, resId, duration);
   }

   public void showToast(CharSequence text, int duration) {
      VodUtility.showToast(this.context, text.toString(), duration);
   }

   /**
    * Needs bindViews to have run first, because until then progressView is null.
    */
   public void hideLoading() {
      this.progressView.setVisibility(View.GONE);
   }

   public abstract int getLayoutId();

   public final void bindViews() {
      this.progressView = this.getView().findViewById(R.id.loadingLayout);
      this.messageView = (TextView) this.getView().findViewById(R.id.loadingText);
   }

   /**
    * A null message keeps whatever text messageView already shows.
    */
   public void showLoading(String message) {
      this.progressView.setVisibility(View.VISIBLE);
      if (message != null) {
         this.messageView.setText(message);
      }

   }

   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.checkView();
      if (this.getView() != null) {
         this.getView().setFocusableInTouchMode(true);
         this.getView().requestFocus();
      }

      // initContent runs before bindViews, so progressView and messageView are still unset while
      // it runs.
      this.initContent();
      this.bindViews();
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      if (this.arguments == null) {
         this.arguments = this.getArguments();
      }

      // The layout is inflated only on the first call. Later calls return the same view, so its
      // state survives when the view is recreated.
      if (this.rootView == null) {
         this.rootView = inflater.inflate(this.getLayoutId(), container, false);
      }

      ViewGroup parent = (ViewGroup) this.rootView.getParent();
      // A cached view may still be attached to its old container, and Android refuses to add a
      // view that already has a parent, so it is detached first.
      if (parent != null) {
         parent.removeView(this.rootView);
      }

      return this.rootView;
   }
}
