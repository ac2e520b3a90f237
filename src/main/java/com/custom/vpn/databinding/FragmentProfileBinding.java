/*
 * Binds the profile screen's inflated layout to typed references so callers reach its views
 * without repeated lookups. A caller either inflates the layout through one of the inflate
 * overloads, which both end in bind, or passes an already inflated root straight to bind. bind
 * looks up every required child by id in a fixed order and constructs the holder only when all
 * seventeen are present. Otherwise it throws, naming the first id it failed to find. The returned
 * object keeps the ScrollView root and each child as final fields, so the references cannot be
 * reassigned for the life of the binding.
 */
package com.custom.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.custom.vpn.R;

/**
 * Holds one view per id checked in bind; instances come only from bind, since the constructor is
 * private.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as a ScrollView rather than a
   * plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final LottieAnimationView floatingLoader;

  @NonNull
  public final Button logout;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final LinearLayout profileContentLayout;

  @NonNull
  public final TextView tvAuthorizedDevice;

  @NonNull
  public final TextView tvCreatedAt;

  @NonNull
  public final TextView tvDaysRemaining;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvFullName;

  @NonNull
  public final TextView tvLastDeviceLogin;

  @NonNull
  public final TextView tvLastLogin;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvValidityDate;

  private FragmentProfileBinding(@NonNull ScrollView rootView, @NonNull TextView errorTextView,
      @NonNull LottieAnimationView floatingLoader, @NonNull Button logout,
      @NonNull LinearLayout noDataLayout, @NonNull LinearLayout profileContentLayout,
      @NonNull TextView tvAuthorizedDevice, @NonNull TextView tvCreatedAt,
      @NonNull TextView tvDaysRemaining, @NonNull TextView tvDeviceId, @NonNull TextView tvEmail,
      @NonNull TextView tvFullName, @NonNull TextView tvLastDeviceLogin,
      @NonNull TextView tvLastLogin, @NonNull TextView tvPhone, @NonNull TextView tvStatus,
      @NonNull TextView tvUsername, @NonNull TextView tvValidityDate) {
    this.rootView = rootView;
    this.errorTextView = errorTextView;
    this.floatingLoader = floatingLoader;
    this.logout = logout;
    this.noDataLayout = noDataLayout;
    this.profileContentLayout = profileContentLayout;
    this.tvAuthorizedDevice = tvAuthorizedDevice;
    this.tvCreatedAt = tvCreatedAt;
    this.tvDaysRemaining = tvDaysRemaining;
    this.tvDeviceId = tvDeviceId;
    this.tvEmail = tvEmail;
    this.tvFullName = tvFullName;
    this.tvLastDeviceLogin = tvLastDeviceLogin;
    this.tvLastLogin = tvLastLogin;
    this.tvPhone = tvPhone;
    this.tvStatus = tvStatus;
    this.tvUsername = tvUsername;
    this.tvValidityDate = tvValidityDate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root gets no layout params from a container and stays
    // detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and attaches manually below, so inflate returns
    // the new root itself rather than the parent, and the parent only supplies layout params; both
    // paths then go through bind.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labeled block lets each failed lookup jump straight to the throw below with id still
    // holding the id that failed; the block's last statement returns, so the code after it runs
    // only on a break.
    missingId: {
      // Lookups run in this order, so if several views are missing the exception names only the
      // earliest one, for example errorTextView ahead of tvEmail.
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

      id = R.id.logout;
      Button logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.noDataLayout;
      LinearLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.profileContentLayout;
      LinearLayout profileContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileContentLayout == null) {
        break missingId;
      }

      id = R.id.tvAuthorizedDevice;
      TextView tvAuthorizedDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorizedDevice == null) {
        break missingId;
      }

      id = R.id.tvCreatedAt;
      TextView tvCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedAt == null) {
        break missingId;
      }

      id = R.id.tvDaysRemaining;
      TextView tvDaysRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvDaysRemaining == null) {
        break missingId;
      }

      id = R.id.tvDeviceId;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvFullName;
      TextView tvFullName = ViewBindings.findChildViewById(rootView, id);
      if (tvFullName == null) {
        break missingId;
      }

      id = R.id.tvLastDeviceLogin;
      TextView tvLastDeviceLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLastDeviceLogin == null) {
        break missingId;
      }

      id = R.id.tvLastLogin;
      TextView tvLastLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLastLogin == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvValidityDate;
      TextView tvValidityDate = ViewBindings.findChildViewById(rootView, id);
      if (tvValidityDate == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ScrollView; any other root type fails here with a
      // ClassCastException rather than the missing-view exception.
      return new FragmentProfileBinding((ScrollView) rootView, errorTextView, floatingLoader, logout,
          noDataLayout, profileContentLayout, tvAuthorizedDevice, tvCreatedAt, tvDaysRemaining,
          tvDeviceId, tvEmail, tvFullName, tvLastDeviceLogin, tvLastLogin, tvPhone, tvStatus,
          tvUsername, tvValidityDate);
    }
    // Turns the numeric id into its full resource name, so a missing tvEmail is reported by name
    // instead of by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
