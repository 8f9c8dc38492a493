/*
 * Binds the nav_header_main layout, a LinearLayout root with a logout button and three text
 * labels, to typed fields. inflate produces the view tree, optionally adds it to a parent, and
 * passes its root to bind. bind resolves all four children by ID before constructing the binding,
 * so it never returns a partly filled instance. A missing child ends the lookups at once and
 * raises a NullPointerException carrying that child's resource name.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view fields are public and final: callers set listeners and text directly on these views
   * but cannot swap in other views.
   */
  @NonNull
  public final Button btnLogout;

  @NonNull
  public final TextView lblBusinessLogo;

  @NonNull
  public final TextView lblBusinessName;

  @NonNull
  public final TextView lblUserName;

  private NavHeaderMainBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogout,
      @NonNull TextView lblBusinessLogo, @NonNull TextView lblBusinessName,
      @NonNull TextView lblUserName) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.lblBusinessLogo = lblBusinessLogo;
    this.lblBusinessName = lblBusinessName;
    this.lblUserName = lblUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    // Adding the view after inflation, rather than inflating with attachToRoot true, keeps root as
    // the returned view, so bind receives the header's LinearLayout rather than parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step sets id before its lookup so that, after break, id names the failed view; for
      // example, a header without lblBusinessName leaves id at R.id.lblBusinessName.
      id = R.id.btnLogout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.lblBusinessLogo;
      TextView lblBusinessLogo = ViewBindings.findChildViewById(rootView, id);
      if (lblBusinessLogo == null) {
        break missingId;
      }

      id = R.id.lblBusinessName;
      TextView lblBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (lblBusinessName == null) {
        break missingId;
      }

      id = R.id.lblUserName;
      TextView lblUserName = ViewBindings.findChildViewById(rootView, id);
      if (lblUserName == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other type throws ClassCastException.
      return new NavHeaderMainBinding((LinearLayout) rootView, btnLogout, lblBusinessLogo,
          lblBusinessName, lblUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
