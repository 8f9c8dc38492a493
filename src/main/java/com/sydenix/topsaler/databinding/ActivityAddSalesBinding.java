/*
 * Gives typed access to the views of the activity_add_sales layout, whose root must be a
 * LinearLayout. Both inflate methods end in bind, which finds each of nine required children by id
 * in a fixed order. It constructs the binding only when every lookup succeeds; otherwise the first
 * missing id is named in a NullPointerException.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

/**
 * Instances come only from bind through the private constructor, so all nine public fields are
 * non-null and never reassigned.
 */
public final class ActivityAddSalesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addSalesDiscount;

  @NonNull
  public final TextView addSalesTotalAmount;

  @NonNull
  public final TextView addSalesTotalItems;

  @NonNull
  public final Button btnSaveSale;

  @NonNull
  public final ImageView expandCollapseSales;

  @NonNull
  public final LinearLayout linearSalesList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText txtPaymentMethod;

  @NonNull
  public final AutoCompleteTextView txtProNameAddSales;

  /**
   * Three parameters in a row are TextViews, so swapping addSalesDiscount, addSalesTotalAmount or
   * addSalesTotalItems in bind's call would compile yet wire the wrong views.
   */
  private ActivityAddSalesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addSalesDiscount, @NonNull TextView addSalesTotalAmount,
      @NonNull TextView addSalesTotalItems, @NonNull Button btnSaveSale,
      @NonNull ImageView expandCollapseSales, @NonNull LinearLayout linearSalesList,
      @NonNull Toolbar toolbar, @NonNull EditText txtPaymentMethod,
      @NonNull AutoCompleteTextView txtProNameAddSales) {
    this.rootView = rootView;
    this.addSalesDiscount = addSalesDiscount;
    this.addSalesTotalAmount = addSalesTotalAmount;
    this.addSalesTotalItems = addSalesTotalItems;
    this.btnSaveSale = btnSaveSale;
    this.expandCollapseSales = expandCollapseSales;
    this.linearSalesList = linearSalesList;
    this.toolbar = toolbar;
    this.txtPaymentMethod = txtPaymentMethod;
    this.txtProNameAddSales = txtProNameAddSales;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddSalesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent requires a non-null parent, since addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityAddSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root for bind to
    // search, while parent still supplies its layout params; attaching happens afterward through
    // addView.
    View root = inflater.inflate(R.layout.activity_add_sales, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any view can be passed, but it must be a LinearLayout for the final cast, and each id is
   * searched among its descendants, not in the view itself.
   */
  @NonNull
  public static ActivityAddSalesBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Lookups stop at the first null, so if several views are absent, only the earliest in this
    // order, starting with add_sales_discount, is reported.
    missingId: {
      id = R.id.add_sales_discount;
      TextView addSalesDiscount = ViewBindings.findChildViewById(rootView, id);
      if (addSalesDiscount == null) {
        break missingId;
      }

      id = R.id.add_sales_totalAmount;
      TextView addSalesTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (addSalesTotalAmount == null) {
        break missingId;
      }

      id = R.id.add_sales_totalItems;
      TextView addSalesTotalItems = ViewBindings.findChildViewById(rootView, id);
      if (addSalesTotalItems == null) {
        break missingId;
      }

      id = R.id.btnSave_sale;
      Button btnSaveSale = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveSale == null) {
        break missingId;
      }

      id = R.id.expand_collapse_sales;
      ImageView expandCollapseSales = ViewBindings.findChildViewById(rootView, id);
      if (expandCollapseSales == null) {
        break missingId;
      }

      id = R.id.linear_sales_list;
      LinearLayout linearSalesList = ViewBindings.findChildViewById(rootView, id);
      if (linearSalesList == null) {
        break missingId;
      }

      // R.id.toolbar is shared with other layouts; the search is confined to this root, so
      // toolbars belonging to other screens are never picked up.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtPaymentMethod;
      EditText txtPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (txtPaymentMethod == null) {
        break missingId;
      }

      id = R.id.txtProName_add_sales;
      AutoCompleteTextView txtProNameAddSales = ViewBindings.findChildViewById(rootView, id);
      if (txtProNameAddSales == null) {
        break missingId;
      }

      return new ActivityAddSalesBinding((LinearLayout) rootView, addSalesDiscount,
          addSalesTotalAmount, addSalesTotalItems, btnSaveSale, expandCollapseSales,
          linearSalesList, toolbar, txtPaymentMethod, txtProNameAddSales);
    }
    // getResourceName maps the integer id to its package:id/entry name, such as
    // com.sydenix.topsaler:id/txtPaymentMethod, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
