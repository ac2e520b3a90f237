/*
 * Binds a layout whose root is itself a single ImageView, so no child lookup happens. Both inflate
 * overloads end in bind, which checks for a null root, casts it, and stores the same ImageView as
 * both the root and adsImageView.
 */
package com.custom.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.custom.vpn.R;

public final class ItemAdsImageBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Always the same object as rootView, since bind passes one view for both.
   */
  @NonNull
  public final ImageView adsImageView;

  private ItemAdsImageBinding(@NonNull ImageView rootView, @NonNull ImageView adsImageView) {
    this.rootView = rootView;
    this.adsImageView = adsImageView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdsImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdsImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the returned view is the ImageView itself and can be cast in bind.
    View root = inflater.inflate(R.layout.item_ads_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdsImageBinding bind(@NonNull View rootView) {
    // With no child ids to look up, this null check is the only NullPointerException thrown; a
    // root of another type fails at the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the whole layout, so it doubles as the single bound view.
    ImageView adsImageView = (ImageView) rootView;

    return new ItemAdsImageBinding((ImageView) rootView, adsImageView);
  }
}
