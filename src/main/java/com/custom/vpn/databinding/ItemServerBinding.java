/*
 * Binds a server list item whose CardView root holds a selection ImageView, a country name
 * TextView and a flag ImageView. The inflate overloads inflate the layout detached, optionally add
 * it to the parent, and call bind. bind finds the three children in the order btnSelected,
 * countryName, flag and throws, naming the first one missing.
 */
package com.custom.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.custom.vpn.R;

public final class ItemServerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Filled from the view with id btn_selected, not from an id matching the field name.
   */
  @NonNull
  public final ImageView btnSelected;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final ImageView flag;

  private ItemServerBinding(@NonNull CardView rootView, @NonNull ImageView btnSelected,
      @NonNull TextView countryName, @NonNull ImageView flag) {
    this.rootView = rootView;
    this.btnSelected = btnSelected;
    this.countryName = countryName;
    this.flag = flag;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the CardView root itself, which bind needs for its cast.
    View root = inflater.inflate(R.layout.item_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A failed lookup breaks out with id set to that view's id, which is then resolved to a
    // resource name for the exception.
    missingId: {
      id = R.id.btn_selected;
      ImageView btnSelected = ViewBindings.findChildViewById(rootView, id);
      if (btnSelected == null) {
        break missingId;
      }

      id = R.id.countryName;
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException after all lookups have
      // passed.
      return new ItemServerBinding((CardView) rootView, btnSelected, countryName, flag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
