/*
 * Binds the ad item layout, a LinearLayout root holding a title, a description, a text container,
 * a dot indicator row, a ViewPager2 of images and two text buttons. A caller inflates through
 * either inflate overload or passes an inflated root to bind directly. bind looks up the seven
 * children in a fixed order and constructs the holder only if all are found. When a lookup returns
 * null, bind stops there and throws a NullPointerException naming that id's resource. The holder
 * keeps the views as final fields.
 */
package com.custom.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.custom.vpn.R;

public final class ItemAdsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adDescription;

  @NonNull
  public final TextView adTitle;

  /**
   * Filled from the view with id adstext_lay, so renaming that id requires changing the lookup in
   * bind as well.
   */
  @NonNull
  public final LinearLayout adstextLay;

  @NonNull
  public final LinearLayout dotIndicator;

  @NonNull
  public final ViewPager2 imageViewPager;

  @NonNull
  public final TextView seeMoreButton;

  @NonNull
  public final TextView whatsappButton;

  /**
   * Private; bind is the only caller and passes views already checked for null.
   */
  private ItemAdsBinding(@NonNull LinearLayout rootView, @NonNull TextView adDescription,
      @NonNull TextView adTitle, @NonNull LinearLayout adstextLay,
      @NonNull LinearLayout dotIndicator, @NonNull ViewPager2 imageViewPager,
      @NonNull TextView seeMoreButton, @NonNull TextView whatsappButton) {
    this.rootView = rootView;
    this.adDescription = adDescription;
    this.adTitle = adTitle;
    this.adstextLay = adstextLay;
    this.dotIndicator = dotIndicator;
    this.imageViewPager = imageViewPager;
    this.seeMoreButton = seeMoreButton;
    this.whatsappButton = whatsappButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so bind gets the item's own root; attaching, if asked, happens on
    // the next lines.
    View root = inflater.inflate(R.layout.item_ads, parent, false);
    if (attachToParent) {
      // The parent is @Nullable but must be non-null on this path, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Any break out of this block leaves id set to the view that was not found, which the code
    // after the block reports.
    missingId: {
      id = R.id.adDescription;
      TextView adDescription = ViewBindings.findChildViewById(rootView, id);
      if (adDescription == null) {
        break missingId;
      }

      id = R.id.adTitle;
      TextView adTitle = ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      // The id uses an underscore while the field does not; the lookup is by this id, not by the
      // field name.
      id = R.id.adstext_lay;
      LinearLayout adstextLay = ViewBindings.findChildViewById(rootView, id);
      if (adstextLay == null) {
        break missingId;
      }

      id = R.id.dotIndicator;
      LinearLayout dotIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotIndicator == null) {
        break missingId;
      }

      // Typed as ViewPager2, so the view with this id must be a ViewPager2 or a subclass of it.
      id = R.id.imageViewPager;
      ViewPager2 imageViewPager = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPager == null) {
        break missingId;
      }

      id = R.id.seeMoreButton;
      TextView seeMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (seeMoreButton == null) {
        break missingId;
      }

      id = R.id.whatsappButton;
      TextView whatsappButton = ViewBindings.findChildViewById(rootView, id);
      if (whatsappButton == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; a non-LinearLayout root throws
      // ClassCastException here.
      return new ItemAdsBinding((LinearLayout) rootView, adDescription, adTitle, adstextLay,
          dotIndicator, imageViewPager, seeMoreButton, whatsappButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
