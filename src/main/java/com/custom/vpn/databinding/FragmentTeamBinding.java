/*
 * Binds the team screen layout, whose root is a FrameLayout, to a back ImageView, a Lottie loader
 * and a RecyclerView. Both inflate overloads inflate the layout detached and hand the root to
 * bind. bind looks up the three children in the order back, floatingLoader, recyclerView and
 * throws, naming the first one it cannot find.
 */
package com.custom.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.custom.vpn.R;

public final class FragmentTeamBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LottieAnimationView floatingLoader;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private, so holders exist only after bind has found all three views.
   */
  private FragmentTeamBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull LottieAnimationView floatingLoader, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.back = back;
    this.floatingLoader = floatingLoader;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching and adds the root below, so bind always receives the
    // new root and not the parent.
    View root = inflater.inflate(R.layout.fragment_team, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTeamBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // If back is missing, id still equals R.id.back at the break, and that is the name the
      // exception reports.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.floatingLoader;
      LottieAnimationView floatingLoader = ViewBindings.findChildViewById(rootView, id);
      if (floatingLoader == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with a ClassCastException.
      return new FragmentTeamBinding((FrameLayout) rootView, back, floatingLoader, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
