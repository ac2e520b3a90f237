/*
 * Binds the item_website layout, whose thirteen required children include a ViewPager2, two
 * LinearLayout groups, two ImageViews and text views for title, description, URL, username and
 * password. inflate builds the tree and passes it to bind, which looks each child up by id in a
 * fixed order and builds the binding only when all are found; otherwise it throws naming the first
 * id it could not find. The root must be a LinearLayout, returned by getRoot, and all fields are
 * final once the private constructor sets them.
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
import androidx.viewpager2.widget.ViewPager2;

import com.custom.vpn.R;

public final class ItemWebsiteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView copyPassword;

  @NonNull
  public final ImageView copyUsername;

  @NonNull
  public final LinearLayout credentialsLayout;

  @NonNull
  public final LinearLayout dotIndicator;

  @NonNull
  public final ViewPager2 imageViewPager;

  @NonNull
  public final TextView password;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final TextView username;

  @NonNull
  public final TextView usernameLabel;

  /**
   * Bound from the id web_url, so an error for this view names web_url rather than webUrl.
   */
  @NonNull
  public final TextView webUrl;

  @NonNull
  public final TextView websiteDescription;

  @NonNull
  public final TextView websiteTitle;

  @NonNull
  public final TextView whatsapp;

  /**
   * Private so a binding exists only after bind has found every view; arguments follow the field
   * order.
   */
  private ItemWebsiteBinding(@NonNull LinearLayout rootView, @NonNull ImageView copyPassword,
      @NonNull ImageView copyUsername, @NonNull LinearLayout credentialsLayout,
      @NonNull LinearLayout dotIndicator, @NonNull ViewPager2 imageViewPager,
      @NonNull TextView password, @NonNull TextView passwordLabel, @NonNull TextView username,
      @NonNull TextView usernameLabel, @NonNull TextView webUrl,
      @NonNull TextView websiteDescription, @NonNull TextView websiteTitle,
      @NonNull TextView whatsapp) {
    this.rootView = rootView;
    this.copyPassword = copyPassword;
    this.copyUsername = copyUsername;
    this.credentialsLayout = credentialsLayout;
    this.dotIndicator = dotIndicator;
    this.imageViewPager = imageViewPager;
    this.password = password;
    this.passwordLabel = passwordLabel;
    this.username = username;
    this.usernameLabel = usernameLabel;
    this.webUrl = webUrl;
    this.websiteDescription = websiteDescription;
    this.websiteTitle = websiteTitle;
    this.whatsapp = whatsapp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWebsiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent is used and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWebsiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false here keeps the inflater from attaching; the addView below does it
    // instead, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_website, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWebsiteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id naming the view just searched; falling
    // through to the return means all thirteen were found.
    missingId: {
      id = R.id.copyPassword;
      // findChildViewById searches the descendants of rootView and returns its result as the
      // assigned type, so a view with this id of another class fails with ClassCastException
      // rather than null.
      ImageView copyPassword = ViewBindings.findChildViewById(rootView, id);
      if (copyPassword == null) {
        break missingId;
      }

      id = R.id.copyUsername;
      ImageView copyUsername = ViewBindings.findChildViewById(rootView, id);
      if (copyUsername == null) {
        break missingId;
      }

      id = R.id.credentialsLayout;
      LinearLayout credentialsLayout = ViewBindings.findChildViewById(rootView, id);
      if (credentialsLayout == null) {
        break missingId;
      }

      id = R.id.dotIndicator;
      LinearLayout dotIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotIndicator == null) {
        break missingId;
      }

      // The pager is required like the rest; a missing one stops binding before the text views are
      // looked up.
      id = R.id.imageViewPager;
      ViewPager2 imageViewPager = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPager == null) {
        break missingId;
      }

      id = R.id.password;
      TextView password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordLabel;
      TextView passwordLabel = ViewBindings.findChildViewById(rootView, id);
      if (passwordLabel == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.usernameLabel;
      TextView usernameLabel = ViewBindings.findChildViewById(rootView, id);
      if (usernameLabel == null) {
        break missingId;
      }

      id = R.id.web_url;
      TextView webUrl = ViewBindings.findChildViewById(rootView, id);
      if (webUrl == null) {
        break missingId;
      }

      id = R.id.websiteDescription;
      TextView websiteDescription = ViewBindings.findChildViewById(rootView, id);
      if (websiteDescription == null) {
        break missingId;
      }

      id = R.id.websiteTitle;
      TextView websiteTitle = ViewBindings.findChildViewById(rootView, id);
      if (websiteTitle == null) {
        break missingId;
      }

      id = R.id.whatsapp;
      TextView whatsapp = ViewBindings.findChildViewById(rootView, id);
      if (whatsapp == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if the layout's root is not a LinearLayout.
      return new ItemWebsiteBinding((LinearLayout) rootView, copyPassword, copyUsername,
          credentialsLayout, dotIndicator, imageViewPager, password, passwordLabel, username,
          usernameLabel, webUrl, websiteDescription, websiteTitle, whatsapp);
    }
    // The message carries the resource name of whichever id failed, for example
    // com.custom.vpn:id/password if only the password view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
