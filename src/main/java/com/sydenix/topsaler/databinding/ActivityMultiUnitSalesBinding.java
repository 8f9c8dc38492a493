/*
 * Holds typed references to the views of the activity_multi_unit_sales layout, so calling code
 * reads fields instead of repeating ID lookups. Either inflate overload builds the view tree and
 * hands its root to bind. bind looks up each required child by ID and passes them, with the root,
 * to the private constructor. The object keeps no state beyond these final references, and callers
 * can only obtain one through inflate or bind.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Instances never change after construction, and every field is non-null because bind throws
 * rather than construct when a lookup fails.
 */
public final class ActivityMultiUnitSalesBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot as the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnAddToCart;

  @NonNull
  public final Spinner cmbUnits;

  @NonNull
  public final ConstraintLayout expiringBoxAddProduct;

  @NonNull
  public final TextView l6;

  @NonNull
  public final TextView l7;

  @NonNull
  public final TextView lblAmount;

  @NonNull
  public final LinearLayout linearInstockMultiUnitsSales;

  @NonNull
  public final LinearLayout linearSalesRulesMultiUnitsSales;

  @NonNull
  public final TabLayout tabMultiUnitsSales;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText txtQuan;

  /**
   * Private, so the references can only come from bind, which has already checked each one for
   * null.
   */
  private ActivityMultiUnitSalesBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull Button btnAddToCart, @NonNull Spinner cmbUnits,
      @NonNull ConstraintLayout expiringBoxAddProduct, @NonNull TextView l6, @NonNull TextView l7,
      @NonNull TextView lblAmount, @NonNull LinearLayout linearInstockMultiUnitsSales,
      @NonNull LinearLayout linearSalesRulesMultiUnitsSales, @NonNull TabLayout tabMultiUnitsSales,
      @NonNull Toolbar toolbar, @NonNull EditText txtQuan) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnAddToCart = btnAddToCart;
    this.cmbUnits = cmbUnits;
    this.expiringBoxAddProduct = expiringBoxAddProduct;
    this.l6 = l6;
    this.l7 = l7;
    this.lblAmount = lblAmount;
    this.linearInstockMultiUnitsSales = linearInstockMultiUnitsSales;
    this.linearSalesRulesMultiUnitsSales = linearSalesRulesMultiUnitsSales;
    this.tabMultiUnitsSales = tabMultiUnitsSales;
    this.toolbar = toolbar;
    this.txtQuan = txtQuan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static ActivityMultiUnitSalesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityMultiUnitSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Parent only lets the root's layout params be
    // generated for that container, and the addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.activity_multi_unit_sales, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultiUnitSalesBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up; on a miss the labeled block is exited and this value names
    // the missing view in the exception.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss, so when several views are absent
      // only the first in this sequence is reported.
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnAddToCart;
      Button btnAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToCart == null) {
        break missingId;
      }

      id = R.id.cmbUnits;
      Spinner cmbUnits = ViewBindings.findChildViewById(rootView, id);
      if (cmbUnits == null) {
        break missingId;
      }

      id = R.id.expiring_box_Add_product;
      ConstraintLayout expiringBoxAddProduct = ViewBindings.findChildViewById(rootView, id);
      if (expiringBoxAddProduct == null) {
        break missingId;
      }

      id = R.id.l6;
      TextView l6 = ViewBindings.findChildViewById(rootView, id);
      if (l6 == null) {
        break missingId;
      }

      id = R.id.l7;
      TextView l7 = ViewBindings.findChildViewById(rootView, id);
      if (l7 == null) {
        break missingId;
      }

      id = R.id.lblAmount;
      TextView lblAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblAmount == null) {
        break missingId;
      }

      id = R.id.linear_instock_multi_units_sales;
      LinearLayout linearInstockMultiUnitsSales = ViewBindings.findChildViewById(rootView, id);
      if (linearInstockMultiUnitsSales == null) {
        break missingId;
      }

      id = R.id.linear_sales_rules_multi_units_sales;
      LinearLayout linearSalesRulesMultiUnitsSales = ViewBindings.findChildViewById(rootView, id);
      if (linearSalesRulesMultiUnitsSales == null) {
        break missingId;
      }

      id = R.id.tab_multi_units_sales;
      TabLayout tabMultiUnitsSales = ViewBindings.findChildViewById(rootView, id);
      if (tabMultiUnitsSales == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtQuan;
      EditText txtQuan = ViewBindings.findChildViewById(rootView, id);
      if (txtQuan == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new ActivityMultiUnitSalesBinding((LinearLayout) rootView, appBar, btnAddToCart,
          cmbUnits, expiringBoxAddProduct, l6, l7, lblAmount, linearInstockMultiUnitsSales,
          linearSalesRulesMultiUnitsSales, tabMultiUnitsSales, toolbar, txtQuan);
    }
    // Turns the numeric ID into its full resource name (package, type and entry), so the message
    // is readable instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
