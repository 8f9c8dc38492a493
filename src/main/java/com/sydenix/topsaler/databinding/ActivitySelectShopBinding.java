/*
 * Gives typed access to the views of the activity_select_shop layout: a button, a LinearLayout and
 * a toolbar. inflate builds the layout and hands its root to bind, and bind looks up each of the
 * three IDs under that root. bind throws before construction if any ID is absent, so a built
 * instance never holds a null view.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class ActivitySelectShopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinueSelectshop;

  @NonNull
  public final LinearLayout linearShopList;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySelectShopBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnContinueSelectshop, @NonNull LinearLayout linearShopList,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnContinueSelectshop = btnContinueSelectshop;
    this.linearShopList = linearShopList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching; the parent, if given, only supplies layout params,
    // and attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_select_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectShopBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported in the exception below.
    int id;
    // Lookups run in the order written, and id is set before each one; the first missing view
    // breaks out with its ID, and any views after it are not checked.
    missingId: {
      id = R.id.btnContinue_selectshop;
      Button btnContinueSelectshop = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueSelectshop == null) {
        break missingId;
      }

      id = R.id.linear_shop_list;
      LinearLayout linearShopList = ViewBindings.findChildViewById(rootView, id);
      if (linearShopList == null) {
        break missingId;
      }

      // The toolbar ID is shared with other layouts, but the search only covers descendants of
      // this root, so it finds this layout's toolbar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here, after
      // all three lookups have passed.
      return new ActivitySelectShopBinding((LinearLayout) rootView, btnContinueSelectshop,
          linearShopList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
