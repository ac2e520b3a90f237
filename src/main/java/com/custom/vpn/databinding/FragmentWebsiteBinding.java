/*
 * Binds the website list screen, whose FrameLayout root holds a back button, an error text, a
 * Lottie loader, an empty-state layout and the RecyclerView of websites. Both inflate overloads
 * inflate the layout detached, optionally add it to the parent, then call bind. bind looks up the
 * five children in a fixed order and builds the holder only when every one is found. A missing
 * view ends the lookup at once with a NullPointerException carrying that view's resource name.
 */
package com.custom.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.custom.vpn.R;

public final class FragmentWebsiteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final LottieAnimationView floatingLoader;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final RecyclerView websitesRecyclerView;

  /**
   * Reached only from bind after all five lookups succeed, so every field is non-null.
   */
  private FragmentWebsiteBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull TextView errorTextView, @NonNull LottieAnimationView floatingLoader,
      @NonNull LinearLayout noDataLayout, @NonNull RecyclerView websitesRecyclerView) {
    this.rootView = rootView;
    this.back = back;
    this.errorTextView = errorTextView;
    this.floatingLoader = floatingLoader;
    this.noDataLayout = noDataLayout;
    this.websitesRecyclerView = websitesRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebsiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebsiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflate returning the layout's own root; passing true would make it
    // return the parent, which bind would then search instead.
    View root = inflater.inflate(R.layout.fragment_website, parent, false);
    // Requires a non-null parent when true, because the root is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebsiteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup writes its id into the shared variable before searching, so a break always
    // leaves the id of the view that was absent.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.floatingLoader;
      LottieAnimationView floatingLoader = ViewBindings.findChildViewById(rootView, id);
      if (floatingLoader == null) {
        break missingId;
      }

      id = R.id.noDataLayout;
      LinearLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all five ids were found.
      id = R.id.websitesRecyclerView;
      RecyclerView websitesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (websitesRecyclerView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after the lookups have
      // already succeeded.
      return new FragmentWebsiteBinding((FrameLayout) rootView, back, errorTextView, floatingLoader,
          noDataLayout, websitesRecyclerView);
    }
    // Only reached through a break, so id is the first missing view's id and is resolved to a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
