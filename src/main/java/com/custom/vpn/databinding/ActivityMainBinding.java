/*
 * Binds the activity_main layout, whose root RelativeLayout holds a content container and a bottom
 * navigation bar of four entries, each a LinearLayout with its own icon and text. inflate builds
 * the view tree and hands it to bind. bind looks up fourteen child views by id in a fixed order
 * and stops at the first one absent, reporting its resource name in a NullPointerException. The
 * root is kept both as the private rootView returned by getRoot and as the public field main.
 */
package com.custom.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.custom.vpn.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomNav;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final LinearLayout navAds;

  @NonNull
  public final ImageView navAdsIcon;

  @NonNull
  public final TextView navAdsText;

  @NonNull
  public final LinearLayout navHelp;

  @NonNull
  public final ImageView navHelpIcon;

  @NonNull
  public final TextView navHelpText;

  @NonNull
  public final LinearLayout navLogout;

  @NonNull
  public final ImageView navLogoutIcon;

  @NonNull
  public final TextView navLogoutText;

  @NonNull
  public final LinearLayout navServer;

  @NonNull
  public final ImageView navServerIcon;

  @NonNull
  public final TextView navServerText;

  /**
   * The private constructor is reached only from bind, so a binding exists only after every view
   * was found.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bottomNav,
      @NonNull FrameLayout container, @NonNull RelativeLayout main, @NonNull LinearLayout navAds,
      @NonNull ImageView navAdsIcon, @NonNull TextView navAdsText, @NonNull LinearLayout navHelp,
      @NonNull ImageView navHelpIcon, @NonNull TextView navHelpText, @NonNull LinearLayout navLogout,
      @NonNull ImageView navLogoutIcon, @NonNull TextView navLogoutText,
      @NonNull LinearLayout navServer, @NonNull ImageView navServerIcon,
      @NonNull TextView navServerText) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.container = container;
    this.main = main;
    this.navAds = navAds;
    this.navAdsIcon = navAdsIcon;
    this.navAdsText = navAdsText;
    this.navHelp = navHelp;
    this.navHelpIcon = navHelpIcon;
    this.navHelpText = navHelpText;
    this.navLogout = navLogout;
    this.navLogoutIcon = navLogoutIcon;
    this.navLogoutText = navLogoutText;
    this.navServer = navServer;
    this.navServerIcon = navServerIcon;
    this.navServerText = navServerText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the returned view is its own root, and only then added to
    // parent when asked; inflating attached would hand bind the parent instead.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; when a check fails, the break leaves it on that id for
    // the error message below.
    int id;
    missingId: {
      // Lookups run in this fixed order, so if several views are missing only the first in this
      // order is named; for example, a layout lacking both nav_help and nav_server reports
      // nav_help.
      id = R.id.bottom_nav;
      LinearLayout bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Not a lookup: the root is reused as main, so the layout's root element must be a
      // RelativeLayout or this cast fails.
      RelativeLayout main = (RelativeLayout) rootView;

      // Each nav entry is checked as a group: the LinearLayout first, then its icon, then its
      // text.
      id = R.id.nav_ads;
      LinearLayout navAds = ViewBindings.findChildViewById(rootView, id);
      if (navAds == null) {
        break missingId;
      }

      id = R.id.nav_ads_icon;
      ImageView navAdsIcon = ViewBindings.findChildViewById(rootView, id);
      if (navAdsIcon == null) {
        break missingId;
      }

      id = R.id.nav_ads_text;
      TextView navAdsText = ViewBindings.findChildViewById(rootView, id);
      if (navAdsText == null) {
        break missingId;
      }

      id = R.id.nav_help;
      LinearLayout navHelp = ViewBindings.findChildViewById(rootView, id);
      if (navHelp == null) {
        break missingId;
      }

      id = R.id.nav_help_icon;
      ImageView navHelpIcon = ViewBindings.findChildViewById(rootView, id);
      if (navHelpIcon == null) {
        break missingId;
      }

      id = R.id.nav_help_text;
      TextView navHelpText = ViewBindings.findChildViewById(rootView, id);
      if (navHelpText == null) {
        break missingId;
      }

      id = R.id.nav_logout;
      LinearLayout navLogout = ViewBindings.findChildViewById(rootView, id);
      if (navLogout == null) {
        break missingId;
      }

      id = R.id.nav_logout_icon;
      ImageView navLogoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (navLogoutIcon == null) {
        break missingId;
      }

      id = R.id.nav_logout_text;
      TextView navLogoutText = ViewBindings.findChildViewById(rootView, id);
      if (navLogoutText == null) {
        break missingId;
      }

      id = R.id.nav_server;
      LinearLayout navServer = ViewBindings.findChildViewById(rootView, id);
      if (navServer == null) {
        break missingId;
      }

      id = R.id.nav_server_icon;
      ImageView navServerIcon = ViewBindings.findChildViewById(rootView, id);
      if (navServerIcon == null) {
        break missingId;
      }

      id = R.id.nav_server_text;
      TextView navServerText = ViewBindings.findChildViewById(rootView, id);
      if (navServerText == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded, so every field of the binding is
      // non-null.
      return new ActivityMainBinding((RelativeLayout) rootView, bottomNav, container, main, navAds,
          navAdsIcon, navAdsText, navHelp, navHelpIcon, navHelpText, navLogout, navLogoutIcon,
          navLogoutText, navServer, navServerIcon, navServerText);
    }
    // Runs only after a break; getResourceName turns the numeric id into a readable
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
