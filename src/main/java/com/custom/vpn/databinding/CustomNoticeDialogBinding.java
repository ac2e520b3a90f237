/*
 * Binds the custom_notice_dialog layout, a CardView holding two TextViews for a notice and a
 * subtitle. inflate produces the detached view tree, and bind finds both text views by id,
 * throwing a NullPointerException with the resource name of the first one missing.
 */
package com.custom.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.custom.vpn.R;

public final class CustomNoticeDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView noticeTextView;

  @NonNull
  public final TextView subtitleTextView;

  private CustomNoticeDialogBinding(@NonNull CardView rootView, @NonNull TextView noticeTextView,
      @NonNull TextView subtitleTextView) {
    this.rootView = rootView;
    this.noticeTextView = noticeTextView;
    this.subtitleTextView = subtitleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomNoticeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomNoticeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the CardView root; it is added to parent afterwards only on
    // request, and then parent must not be null.
    View root = inflater.inflate(R.layout.custom_notice_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomNoticeDialogBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still set to that view, skipping construction.
    missingId: {
      id = R.id.noticeTextView;
      TextView noticeTextView = ViewBindings.findChildViewById(rootView, id);
      if (noticeTextView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      // The root is cast to CardView, so a layout with another root type fails here.
      return new CustomNoticeDialogBinding((CardView) rootView, noticeTextView, subtitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
