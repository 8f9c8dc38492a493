/*
 * Gives typed access to the views of the activity_stock_management layout, whose root is a
 * RelativeLayout. The views it exposes include an app bar, a progress bar, a spinner, a count
 * label, two list containers, a tab bar and a toolbar. inflate builds the layout and passes its
 * root to bind, which resolves all eight IDs in order. bind throws on the first one missing,
 * before any object is constructed. Every field of a built binding therefore refers to a real
 * view, and the fields are set once and never change.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class ActivityStockManagementBinding implements ViewBinding {
  /**
   * Root of the layout, exposed through getRoot; bind requires it to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ProgressBar categoryLoader;

  @NonNull
  public final Spinner cmbCategory;

  @NonNull
  public final TextView lblStockListCount;

  @NonNull
  public final LinearLayout linearExhaustedList;

  @NonNull
  public final LinearLayout linearInstockList;

  @NonNull
  public final TabLayout tabStockList;

  @NonNull
  public final Toolbar toolbar;

  private ActivityStockManagementBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ProgressBar categoryLoader, @NonNull Spinner cmbCategory,
      @NonNull TextView lblStockListCount, @NonNull LinearLayout linearExhaustedList,
      @NonNull LinearLayout linearInstockList, @NonNull TabLayout tabStockList,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.categoryLoader = categoryLoader;
    this.cmbCategory = cmbCategory;
    this.lblStockListCount = lblStockListCount;
    this.linearExhaustedList = linearExhaustedList;
    this.linearInstockList = linearInstockList;
    this.tabStockList = tabStockList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStockManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStockManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, letting the parent supply layout params only; attaching happens
    // next via addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_stock_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root may already have been added to the parent, so a lookup failure
    // leaves the added root in place.
    return bind(root);
  }

  @NonNull
  public static ActivityStockManagementBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported in the exception below.
    int id;
    // id is reassigned before every lookup, so when a lookup returns null and breaks, id names
    // exactly that view and no later view is checked.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.categoryLoader;
      ProgressBar categoryLoader = ViewBindings.findChildViewById(rootView, id);
      if (categoryLoader == null) {
        break missingId;
      }

      id = R.id.cmbCategory;
      Spinner cmbCategory = ViewBindings.findChildViewById(rootView, id);
      if (cmbCategory == null) {
        break missingId;
      }

      // Example: if appBar, categoryLoader and cmbCategory are found but this label is not, the
      // block exits with id equal to R.id.lblStock_list_count. The message then ends with that
      // resource name.
      id = R.id.lblStock_list_count;
      TextView lblStockListCount = ViewBindings.findChildViewById(rootView, id);
      if (lblStockListCount == null) {
        break missingId;
      }

      id = R.id.linear_exhausted_list;
      LinearLayout linearExhaustedList = ViewBindings.findChildViewById(rootView, id);
      if (linearExhaustedList == null) {
        break missingId;
      }

      id = R.id.linear_instock_list;
      LinearLayout linearInstockList = ViewBindings.findChildViewById(rootView, id);
      if (linearInstockList == null) {
        break missingId;
      }

      id = R.id.tab_stock_list;
      // Must be a Material TabLayout or a subclass of it, matching the type of the variable it is
      // assigned to.
      TabLayout tabStockList = ViewBindings.findChildViewById(rootView, id);
      if (tabStockList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all eight lookups return views; the root cast then requires a
      // RelativeLayout.
      return new ActivityStockManagementBinding((RelativeLayout) rootView, appBar, categoryLoader,
          cmbCategory, lblStockListCount, linearExhaustedList, linearInstockList, tabStockList,
          toolbar);
    }
    // Converts the failing numeric ID into its full name, in the form package:id/entry, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
