/*
 * Binds the item_website_image layout, whose root is itself the single ImageView, so no child
 * lookups are needed and bind only casts the view it is given.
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

public final class ItemWebsiteImageBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView websiteImageView;

  private ItemWebsiteImageBinding(@NonNull ImageView rootView,
      @NonNull ImageView websiteImageView) {
    this.rootView = rootView;
    this.websiteImageView = websiteImageView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWebsiteImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWebsiteImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_website_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWebsiteImageBinding bind(@NonNull View rootView) {
    // Explicit null check because bind does no lookup that would fail first; a null root gets a
    // NullPointerException naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // websiteImageView and the root are the same object, so getRoot and the field return one view.
    ImageView websiteImageView = (ImageView) rootView;

    return new ItemWebsiteImageBinding((ImageView) rootView, websiteImageView);
  }
}
