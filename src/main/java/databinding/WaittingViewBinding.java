/*
 * Gives typed access to the waitting_view layout: bind takes an already inflated root, finds its
 * one required child by id and returns a binding that holds both. No inflate method is offered
 * here, so a caller must inflate or include the layout first.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myVideo.R;

/** Binding of layout waitting_view, the loading row that FragmentSearchResultBinding includes. */
public final class WaittingViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout waittingLinearLayout;

  public WaittingViewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout waittingLinearLayout) {
    this.rootView = rootView;
    this.waittingLinearLayout = waittingLinearLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaittingViewBinding bind(@NonNull View rootView) {
    // Only the child with this id is required; nothing else in the layout is checked.
    LinearLayout waittingLinearLayout = ViewBindings.findChildViewById(rootView, R.id.waittingLinearLayout);
    if (waittingLinearLayout == null) {
      // The message gives the id's resource name, not its number.
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.waittingLinearLayout)));
    }
    // The cast needs the given root to be a FrameLayout.
    return new WaittingViewBinding((FrameLayout) rootView, waittingLinearLayout);
  }
}
