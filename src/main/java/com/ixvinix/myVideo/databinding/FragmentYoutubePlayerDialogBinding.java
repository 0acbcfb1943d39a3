/*
 * Holds direct references to a dialog layout whose root is a ConstraintLayout containing a
 * WebView. inflate builds the view tree and passes it to bind, which looks up the WebView and
 * wraps both views in an instance. getRoot then returns the root view for display.
 */
package com.ixvinix.myVideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myVideo.R;

public final class FragmentYoutubePlayerDialogBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final WebView webView;

    public FragmentYoutubePlayerDialogBinding(@NonNull ConstraintLayout rootView, @NonNull WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @NonNull
    public static FragmentYoutubePlayerDialogBinding bind(@NonNull View view) {
        // The id is kept so that the error message below can name the missing view's resource.
        int i = R.id.webView;
        WebView findChildViewById = ViewBindings.findChildViewById(view, R.id.webView);
        if (findChildViewById != null) {
            // The cast assumes that the passed view is itself the ConstraintLayout root; any other
            // view type throws ClassCastException.
            return new FragmentYoutubePlayerDialogBinding((ConstraintLayout) view, findChildViewById);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentYoutubePlayerDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Passing false inflates without attaching, while a non-null parent still supplies layout
        // parameters; attaching happens separately below.
        View inflate = layoutInflater.inflate(R.layout.fragment_youtube_player_dialog, viewGroup, false);
        if (z) {
            // Attaching needs a non-null viewGroup, so a true z implies a parent was given.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
