/*
 * Binds the activity_splash_screen layout, whose root is a LinearLayout, to typed fields. These
 * cover a Lottie animation view, a FrameLayout container, two further LinearLayouts, a progress
 * bar and a BottomNavigationView. Both inflate overloads build a detached tree and call bind,
 * which looks up six children by id and throws a NullPointerException naming the first absent one.
 * The root is reached through getRoot and through main.
 */
package com.custom.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.custom.vpn.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivitySplashScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout l0;

  @NonNull
  public final LinearLayout l1;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final BottomNavigationView vpnname;

  private ActivitySplashScreenBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull FrameLayout container,
      @NonNull LinearLayout l0, @NonNull LinearLayout l1, @NonNull LinearLayout main,
      @NonNull ProgressBar progressBar2, @NonNull BottomNavigationView vpnname) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.container = container;
    this.l0 = l0;
    this.l1 = l1;
    this.main = main;
    this.progressBar2 = progressBar2;
    this.vpnname = vpnname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the returned view is the layout root itself; the root
    // joins parent only afterwards, if asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashScreenBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path can name whichever view failed.
    int id;
    missingId: {
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.l0;
      LinearLayout l0 = ViewBindings.findChildViewById(rootView, id);
      if (l0 == null) {
        break missingId;
      }

      id = R.id.l1;
      LinearLayout l1 = ViewBindings.findChildViewById(rootView, id);
      if (l1 == null) {
        break missingId;
      }

      // main is the root itself rather than a found child, so it can never be the missing view;
      // the root must be a LinearLayout for this cast.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.vpnname;
      BottomNavigationView vpnname = ViewBindings.findChildViewById(rootView, id);
      if (vpnname == null) {
        break missingId;
      }

      // Built only after all six lookups returned non-null views, which keeps the @NonNull promise
      // on every field.
      return new ActivitySplashScreenBinding((LinearLayout) rootView, animationView, container, l0,
          l1, main, progressBar2, vpnname);
    }
    // getResourceName renders the id in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
