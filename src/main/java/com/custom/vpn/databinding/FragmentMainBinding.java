/*
 * Binds the fragment_main layout, a RelativeLayout root with thirty-two required descendant views,
 * to public final fields. inflate produces the tree and forwards it to bind. bind resolves each id
 * in the same order as the fields; at the first null lookup it stops and throws
 * NullPointerException carrying that id's resource name. A holder therefore exists only when every
 * view is present, and its fields never change afterwards. Many layout ids are snake_case while
 * the fields are camelCase, so searching the layout for a field name alone can miss it.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.custom.vpn.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class FragmentMainBinding implements ViewBinding {
  /**
   * Returned by getRoot and cast from the view given to bind. relay and toolbar share this class
   * but are separate views found under their own ids.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The layout must declare this class or a subclass under the id bottomNavigation; otherwise the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final BottomNavigationView bottomNavigation;

  /**
   * Despite the btn prefix this is a LottieAnimationView, not a Button, so Button-only APIs are
   * not available on it.
   */
  @NonNull
  public final LottieAnimationView btnConnect;

  @NonNull
  public final TextView byteInTv;

  @NonNull
  public final TextView byteOutTv;

  /**
   * The field mirrors the layout id checkedd letter for letter; renaming one without the other
   * breaks bind.
   */
  @NonNull
  public final ImageView checkedd;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final LinearLayout ctd;

  /**
   * Bound to the id current_location. The same snake_case to camelCase mapping applies to
   * currentLocationTitle, lastLocation, lastLocationTitle, locationLayout, ourTeam, statusLayout,
   * webImage and the three website fields.
   */
  @NonNull
  public final TextView currentLocation;

  @NonNull
  public final TextView currentLocationTitle;

  @NonNull
  public final LinearLayout dotsLayout;

  @NonNull
  public final TextView durationTv;

  @NonNull
  public final TextView errorTextView;

  /**
   * R.id.floatingLoader is the same constant used by FragmentAdsBinding, but each bind call finds
   * the view inside its own tree, so the two fields never share an instance.
   */
  @NonNull
  public final LottieAnimationView floatingLoader;

  @NonNull
  public final ImageView header;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView lastLocation;

  @NonNull
  public final TextView lastLocationTitle;

  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final TextView logTv;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final TextView ourTeam;

  @NonNull
  public final RelativeLayout relay;

  @NonNull
  public final ImageView selectedServerIcon;

  /**
   * The name keeps a lower-case l to match the id slidelayout exactly, unlike the camelCase
   * sliderViewPager next to it.
   */
  @NonNull
  public final FrameLayout slidelayout;

  @NonNull
  public final ViewPager2 sliderViewPager;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final ImageView webImage;

  @NonNull
  public final TextView websiteDescription;

  @NonNull
  public final LinearLayout websiteLayout;

  @NonNull
  public final TextView websiteTitle;

  /**
   * Private and reached only from bind after all thirty-two lookups succeed, so no parameter ever
   * receives null.
   */
  private FragmentMainBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull LottieAnimationView btnConnect,
      @NonNull TextView byteInTv, @NonNull TextView byteOutTv, @NonNull ImageView checkedd,
      @NonNull TextView countryName, @NonNull LinearLayout ctd,
      @NonNull TextView currentLocation, @NonNull TextView currentLocationTitle,
      @NonNull LinearLayout dotsLayout, @NonNull TextView durationTv,
      @NonNull TextView errorTextView, @NonNull LottieAnimationView floatingLoader,
      @NonNull ImageView header, @NonNull ImageView icon, @NonNull TextView lastLocation,
      @NonNull TextView lastLocationTitle, @NonNull LinearLayout locationLayout,
      @NonNull TextView logTv, @NonNull ImageView menu, @NonNull TextView ourTeam,
      @NonNull RelativeLayout relay, @NonNull ImageView selectedServerIcon,
      @NonNull FrameLayout slidelayout, @NonNull ViewPager2 sliderViewPager,
      @NonNull LinearLayout statusLayout, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull RelativeLayout toolbar, @NonNull ImageView webImage,
      @NonNull TextView websiteDescription, @NonNull LinearLayout websiteLayout,
      @NonNull TextView websiteTitle) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.btnConnect = btnConnect;
    this.byteInTv = byteInTv;
    this.byteOutTv = byteOutTv;
    this.checkedd = checkedd;
    this.countryName = countryName;
    this.ctd = ctd;
    this.currentLocation = currentLocation;
    this.currentLocationTitle = currentLocationTitle;
    this.dotsLayout = dotsLayout;
    this.durationTv = durationTv;
    this.errorTextView = errorTextView;
    this.floatingLoader = floatingLoader;
    this.header = header;
    this.icon = icon;
    this.lastLocation = lastLocation;
    this.lastLocationTitle = lastLocationTitle;
    this.locationLayout = locationLayout;
    this.logTv = logTv;
    this.menu = menu;
    this.ourTeam = ourTeam;
    this.relay = relay;
    this.selectedServerIcon = selectedServerIcon;
    this.slidelayout = slidelayout;
    this.sliderViewPager = sliderViewPager;
    this.statusLayout = statusLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.webImage = webImage;
    this.websiteDescription = websiteDescription;
    this.websiteLayout = websiteLayout;
    this.websiteTitle = websiteTitle;
  }

  /**
   * Covariant return: callers of this class get a RelativeLayout without casting, while code
   * holding a plain ViewBinding sees a View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is created without container layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the parent only shapes layout params. Attaching happens through
    // addView, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and keeps its id for the error message.
    int id;
    missingId: {
      // Lookups run in field order and the first null ends the block. A layout missing several
      // views reports only the earliest; for example, bottomNavigation is reported before
      // btnConnect.
      id = R.id.bottomNavigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btnConnect;
      LottieAnimationView btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.byteInTv;
      TextView byteInTv = ViewBindings.findChildViewById(rootView, id);
      if (byteInTv == null) {
        break missingId;
      }

      id = R.id.byteOutTv;
      TextView byteOutTv = ViewBindings.findChildViewById(rootView, id);
      if (byteOutTv == null) {
        break missingId;
      }

      id = R.id.checkedd;
      ImageView checkedd = ViewBindings.findChildViewById(rootView, id);
      if (checkedd == null) {
        break missingId;
      }

      id = R.id.countryName;
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.ctd;
      LinearLayout ctd = ViewBindings.findChildViewById(rootView, id);
      if (ctd == null) {
        break missingId;
      }

      // The id is current_location while the local and field are currentLocation, so the error
      // message would show the snake_case form.
      id = R.id.current_location;
      TextView currentLocation = ViewBindings.findChildViewById(rootView, id);
      if (currentLocation == null) {
        break missingId;
      }

      id = R.id.current_location_title;
      TextView currentLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationTitle == null) {
        break missingId;
      }

      id = R.id.dotsLayout;
      LinearLayout dotsLayout = ViewBindings.findChildViewById(rootView, id);
      if (dotsLayout == null) {
        break missingId;
      }

      id = R.id.durationTv;
      TextView durationTv = ViewBindings.findChildViewById(rootView, id);
      if (durationTv == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.floatingLoader;
      LottieAnimationView floatingLoader = ViewBindings.findChildViewById(rootView, id);
      if (floatingLoader == null) {
        break missingId;
      }

      id = R.id.header;
      ImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.last_location;
      TextView lastLocation = ViewBindings.findChildViewById(rootView, id);
      if (lastLocation == null) {
        break missingId;
      }

      id = R.id.last_location_title;
      TextView lastLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (lastLocationTitle == null) {
        break missingId;
      }

      id = R.id.location_layout;
      LinearLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.logTv;
      TextView logTv = ViewBindings.findChildViewById(rootView, id);
      if (logTv == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.our_team;
      TextView ourTeam = ViewBindings.findChildViewById(rootView, id);
      if (ourTeam == null) {
        break missingId;
      }

      id = R.id.relay;
      RelativeLayout relay = ViewBindings.findChildViewById(rootView, id);
      if (relay == null) {
        break missingId;
      }

      id = R.id.selectedServerIcon;
      ImageView selectedServerIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedServerIcon == null) {
        break missingId;
      }

      id = R.id.slidelayout;
      FrameLayout slidelayout = ViewBindings.findChildViewById(rootView, id);
      if (slidelayout == null) {
        break missingId;
      }

      id = R.id.sliderViewPager;
      // ViewPager2 and the SwipeRefreshLayout below come from AndroidX libraries. A plain view
      // under either id would throw ClassCastException on assignment, not a missing-view error.
      ViewPager2 sliderViewPager = ViewBindings.findChildViewById(rootView, id);
      if (sliderViewPager == null) {
        break missingId;
      }

      id = R.id.status_layout;
      LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_image;
      ImageView webImage = ViewBindings.findChildViewById(rootView, id);
      if (webImage == null) {
        break missingId;
      }

      id = R.id.website_description;
      TextView websiteDescription = ViewBindings.findChildViewById(rootView, id);
      if (websiteDescription == null) {
        break missingId;
      }

      id = R.id.website_layout;
      LinearLayout websiteLayout = ViewBindings.findChildViewById(rootView, id);
      if (websiteLayout == null) {
        break missingId;
      }

      id = R.id.website_title;
      TextView websiteTitle = ViewBindings.findChildViewById(rootView, id);
      if (websiteTitle == null) {
        break missingId;
      }

      // Arguments match the constructor parameters by position. Many are TextView or ImageView, so
      // reordering here would bind the wrong view without any compile error.
      return new FragmentMainBinding((RelativeLayout) rootView, bottomNavigation, btnConnect,
          byteInTv, byteOutTv, checkedd, countryName, ctd, currentLocation, currentLocationTitle,
          dotsLayout, durationTv, errorTextView, floatingLoader, header, icon, lastLocation,
          lastLocationTitle, locationLayout, logTv, menu, ourTeam, relay, selectedServerIcon,
          slidelayout, sliderViewPager, statusLayout, swipeRefreshLayout, toolbar, webImage,
          websiteDescription, websiteLayout, websiteTitle);
    }
    // Example: if errorTextView is missing, the eleven views before it were found and id equals
    // R.id.errorTextView. The message then names package:id/errorTextView, and the twenty ids
    // after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
