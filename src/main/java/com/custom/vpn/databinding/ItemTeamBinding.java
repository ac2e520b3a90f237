/*
 * Binds the item_team layout to typed fields: inflate builds the view tree and always hands it to
 * bind, which finds five required children by id and stores them with the LinearLayout root.
 * Callers that inflated the layout themselves can call bind directly. Every field is final and set
 * once by the private constructor, so a binding never changes after creation.
 */
package com.custom.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.custom.vpn.R;

public final class ItemTeamBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it gets to LinearLayout, so the layout's root must be
   * one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView teamDescription;

  @NonNull
  public final ImageView teamImage;

  @NonNull
  public final TextView teamTitle;

  @NonNull
  public final TextView teamUrl;

  @NonNull
  public final TextView whatsapp;

  private ItemTeamBinding(@NonNull LinearLayout rootView, @NonNull TextView teamDescription,
      @NonNull ImageView teamImage, @NonNull TextView teamTitle, @NonNull TextView teamUrl,
      @NonNull TextView whatsapp) {
    this.rootView = rootView;
    this.teamDescription = teamDescription;
    this.teamImage = teamImage;
    this.teamTitle = teamTitle;
    this.teamUrl = teamUrl;
    this.whatsapp = whatsapp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it; attaching is done
    // below, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTeamBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out to the throw below with id still set to that lookup, so only the
    // first missing view in this order is reported.
    missingId: {
      id = R.id.teamDescription;
      TextView teamDescription = ViewBindings.findChildViewById(rootView, id);
      if (teamDescription == null) {
        break missingId;
      }

      id = R.id.teamImage;
      ImageView teamImage = ViewBindings.findChildViewById(rootView, id);
      if (teamImage == null) {
        break missingId;
      }

      id = R.id.teamTitle;
      TextView teamTitle = ViewBindings.findChildViewById(rootView, id);
      if (teamTitle == null) {
        break missingId;
      }

      id = R.id.teamUrl;
      TextView teamUrl = ViewBindings.findChildViewById(rootView, id);
      if (teamUrl == null) {
        break missingId;
      }

      id = R.id.whatsapp;
      TextView whatsapp = ViewBindings.findChildViewById(rootView, id);
      if (whatsapp == null) {
        break missingId;
      }

      return new ItemTeamBinding((LinearLayout) rootView, teamDescription, teamImage, teamTitle,
          teamUrl, whatsapp);
    }
    // getResourceName turns the numeric id into its full resource name, such as
    // com.custom.vpn:id/teamUrl, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
