/*
 * Binds the toolbar layout: inflate builds the tree and passes it to bind, which finds the
 * tool_back ImageView and tool_title TextView by id and uses the RelativeLayout root for both
 * rootView and toolBg. A missing child makes bind throw with that child's resource name.
 */
package com.custom.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.custom.vpn.R;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView toolBack;

  /**
   * Same object as the root view, not a separate child.
   */
  @NonNull
  public final RelativeLayout toolBg;

  @NonNull
  public final TextView toolTitle;

  private ToolbarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView toolBack,
      @NonNull RelativeLayout toolBg, @NonNull TextView toolTitle) {
    this.rootView = rootView;
    this.toolBack = toolBack;
    this.toolBg = toolBg;
    this.toolTitle = toolTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the addView below attaches when asked and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tool_back;
      ImageView toolBack = ViewBindings.findChildViewById(rootView, id);
      if (toolBack == null) {
        break missingId;
      }

      // toolBg takes the root directly, so it needs no lookup and cannot be missing; id still
      // holds tool_back here.
      RelativeLayout toolBg = (RelativeLayout) rootView;

      id = R.id.tool_title;
      TextView toolTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolTitle == null) {
        break missingId;
      }

      return new ToolbarBinding((RelativeLayout) rootView, toolBack, toolBg, toolTitle);
    }
    // id names whichever of tool_back or tool_title was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
