/*
 * Binds the image preview layout, a RelativeLayout root holding a close button and an ImageView
 * for the previewed image. bind looks up btnClosePreview and then previewImageView among the
 * root's descendants and throws, naming the first one absent. The imagePreviewLayout field is not
 * looked up: it is the root itself, so it and getRoot return the same object.
 */
package com.custom.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.custom.vpn.R;

public final class ImagePreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClosePreview;

  /**
   * Same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final RelativeLayout imagePreviewLayout;

  @NonNull
  public final ImageView previewImageView;

  private ImagePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnClosePreview, @NonNull RelativeLayout imagePreviewLayout,
      @NonNull ImageView previewImageView) {
    this.rootView = rootView;
    this.btnClosePreview = btnClosePreview;
    this.imagePreviewLayout = imagePreviewLayout;
    this.previewImageView = previewImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the returned view is the layout's RelativeLayout root even when it is
    // then added to the parent.
    View root = inflater.inflate(R.layout.image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnClosePreview;
      ImageView btnClosePreview = ViewBindings.findChildViewById(rootView, id);
      if (btnClosePreview == null) {
        break missingId;
      }

      // Taken directly from the root because findChildViewById searches the root's children, not
      // the root itself.
      RelativeLayout imagePreviewLayout = (RelativeLayout) rootView;

      // Checked after the close button, so if both are missing the message names btnClosePreview.
      id = R.id.previewImageView;
      ImageView previewImageView = ViewBindings.findChildViewById(rootView, id);
      if (previewImageView == null) {
        break missingId;
      }

      // This cast and the one above both throw ClassCastException if the root is not a
      // RelativeLayout.
      return new ImagePreviewBinding((RelativeLayout) rootView, btnClosePreview,
          imagePreviewLayout, previewImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
