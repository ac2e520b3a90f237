/*
 * Binds the fragment_ads layout to six typed view fields under a FrameLayout root. inflate builds
 * the view tree and passes it to bind. bind checks the ids in a fixed order and returns a holder
 * only if every view exists; otherwise it throws NullPointerException for the first id it could
 * not find. getRoot returns the FrameLayout that the whole tree hangs from.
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

public final class FragmentAdsBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the view it receives. A root of another class throws
   * ClassCastException before the constructor runs.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LottieAnimationView floatingLoader;

  @NonNull
  public final TextView notice;

  @NonNull
  public final LinearLayout noticeLayout;

  @NonNull
  public final TextView noticeSeeMoreButton;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private, so holders come only from bind, which passes a non-null view for every argument.
   */
  private FragmentAdsBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull LottieAnimationView floatingLoader, @NonNull TextView notice,
      @NonNull LinearLayout noticeLayout, @NonNull TextView noticeSeeMoreButton,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.back = back;
    this.floatingLoader = floatingLoader;
    this.notice = notice;
    this.noticeLayout = noticeLayout;
    this.noticeSeeMoreButton = noticeSeeMoreButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root gets no container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only shapes the root's layout params. addView attaches the root afterwards,
    // so passing true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and keeps its id for the error message.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.floatingLoader;
      // The lookup's return type is inferred from this local, so a view of another class under
      // this id fails with ClassCastException here instead of yielding null.
      LottieAnimationView floatingLoader = ViewBindings.findChildViewById(rootView, id);
      if (floatingLoader == null) {
        break missingId;
      }

      id = R.id.notice;
      TextView notice = ViewBindings.findChildViewById(rootView, id);
      if (notice == null) {
        break missingId;
      }

      id = R.id.noticeLayout;
      LinearLayout noticeLayout = ViewBindings.findChildViewById(rootView, id);
      if (noticeLayout == null) {
        break missingId;
      }

      id = R.id.noticeSeeMoreButton;
      TextView noticeSeeMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (noticeSeeMoreButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentAdsBinding((FrameLayout) rootView, back, floatingLoader, notice,
          noticeLayout, noticeSeeMoreButton, recyclerView);
    }
    // Example: with noticeLayout absent, the break leaves id at R.id.noticeLayout and
    // getResourceName turns it into the package:id/noticeLayout name. noticeSeeMoreButton and
    // recyclerView are then never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
