/*
 * Ties the fragment_search_result layout to typed fields. inflate builds the view tree and can add
 * it to a parent. bind looks up the two required children by id and wraps the loading child in its
 * own WaittingViewBinding. A missing child stops binding with a NullPointerException that gives
 * the absent view's resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myVideo.R;

/** Binding of layout fragment_search_result: the loading row and the grid of results. */
public final class FragmentSearchResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final WaittingViewBinding loadingView;

  @NonNull
  public final RecyclerView recycler;

  public FragmentSearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull WaittingViewBinding loadingView, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, so bind
    // searches the right tree; addView then attaches it when asked.
    View root = inflater.inflate(R.layout.fragment_search_result, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchResultBinding bind(@NonNull View rootView) {
    // id holds the required view being looked up, for the error message
    int id;
    // Each lookup sets id before searching, so a break leaves id on the view that was missing. If
    // loadingView is absent, the message gives the resource name of R.id.loadingView.
    missingId: {
      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // This call throws if the included layout lacks its own child, before recycler is checked.
      WaittingViewBinding binding_loadingView = WaittingViewBinding.bind(loadingView);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }
      // The cast needs the layout's root to be a LinearLayout.
      return new FragmentSearchResultBinding((LinearLayout) rootView, binding_loadingView, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
