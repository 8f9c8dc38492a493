/*
 * Binds the fragment_inventory layout, rooted in a RelativeLayout, to typed references for eight
 * children. These include Material AppBarLayout and TabLayout views alongside platform buttons, a
 * Spinner and two LinearLayouts. Callers get an instance only through inflate or bind. bind
 * resolves every child ID first and builds the binding only if none is missing; otherwise it
 * throws, naming the first ID not found. All references are final and belong to the single tree
 * passed to bind.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class FragmentInventoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnAddProduct;

  @NonNull
  public final ImageButton btnFilterProduct;

  @NonNull
  public final Button btnShowAddCategoryDialog;

  @NonNull
  public final Spinner cmbCategory;

  @NonNull
  public final LinearLayout linearExhaustedList;

  @NonNull
  public final LinearLayout linearInstockList;

  @NonNull
  public final TabLayout tabStockList;

  /**
   * Private; bind passes every view only after confirming it is non-null.
   */
  private FragmentInventoryBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull Button btnAddProduct, @NonNull ImageButton btnFilterProduct,
      @NonNull Button btnShowAddCategoryDialog, @NonNull Spinner cmbCategory,
      @NonNull LinearLayout linearExhaustedList, @NonNull LinearLayout linearInstockList,
      @NonNull TabLayout tabStockList) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnAddProduct = btnAddProduct;
    this.btnFilterProduct = btnFilterProduct;
    this.btnShowAddCategoryDialog = btnShowAddCategoryDialog;
    this.cmbCategory = cmbCategory;
    this.linearExhaustedList = linearExhaustedList;
    this.linearInstockList = linearInstockList;
    this.tabStockList = tabStockList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, leaving the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, because with attach true it would return the parent and bind
    // would search the wrong view. attachToParent is honoured by the addView below instead.
    View root = inflater.inflate(R.layout.fragment_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInventoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow field order: appBar, the three buttons, cmbCategory, the two lists, then
    // tabStockList. A missing cmbCategory, for example, leaves id at R.id.cmbCategory and skips
    // the last three lookups.
    missingId: {
      id = R.id.appBar;
      // findChildViewById returns whatever type the variable declares. An ID that belongs to a
      // view of another class therefore fails with ClassCastException at this assignment, not with
      // the missing-view message below.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnAddProduct;
      Button btnAddProduct = ViewBindings.findChildViewById(rootView, id);
      if (btnAddProduct == null) {
        break missingId;
      }

      id = R.id.btnFilterProduct;
      ImageButton btnFilterProduct = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterProduct == null) {
        break missingId;
      }

      id = R.id.btnShowAddCategoryDialog;
      Button btnShowAddCategoryDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnShowAddCategoryDialog == null) {
        break missingId;
      }

      id = R.id.cmbCategory;
      Spinner cmbCategory = ViewBindings.findChildViewById(rootView, id);
      if (cmbCategory == null) {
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
      TabLayout tabStockList = ViewBindings.findChildViewById(rootView, id);
      if (tabStockList == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new FragmentInventoryBinding((RelativeLayout) rootView, appBar, btnAddProduct,
          btnFilterProduct, btnShowAddCategoryDialog, cmbCategory, linearExhaustedList,
          linearInstockList, tabStockList);
    }
    // Reached only by a break, with id still holding the ID whose lookup returned null; its
    // resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
