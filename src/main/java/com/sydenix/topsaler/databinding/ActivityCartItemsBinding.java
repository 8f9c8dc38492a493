/*
 * Gives typed access to the views of the cart-items layout, R.layout.activity_cart_items. inflate
 * builds the view tree and passes its root to bind, and bind can also be used on a root inflated
 * elsewhere. bind requires all twelve listed views, checks them one by one in a fixed order, and
 * returns an instance only when every lookup succeeds. If any lookup fails, no instance is made
 * and an exception names the first missing ID. The LinearLayout root is returned by getRoot.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class ActivityCartItemsBinding implements ViewBinding {
  /**
   * Private root of the layout; callers reach it only through getRoot, which keeps the field's
   * type in line with the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addSalesDiscount;

  @NonNull
  public final TextView addSalesTotalAmount;

  @NonNull
  public final Button btnSaveSale;

  @NonNull
  public final ConstraintLayout expiringBoxAddProduct;

  @NonNull
  public final TextView l6;

  @NonNull
  public final TextView l7;

  @NonNull
  public final TextView lblCheckoutSubTotal;

  @NonNull
  public final TextView lblSelectedCustomer;

  @NonNull
  public final LinearLayout linearSalesList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText txtPaymentMethod;

  @NonNull
  public final EditText txtSaleDate;

  /**
   * Only bind calls this, after checking every view for null, so each public field can be read
   * without a null check.
   */
  private ActivityCartItemsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addSalesDiscount, @NonNull TextView addSalesTotalAmount,
      @NonNull Button btnSaveSale, @NonNull ConstraintLayout expiringBoxAddProduct,
      @NonNull TextView l6, @NonNull TextView l7, @NonNull TextView lblCheckoutSubTotal,
      @NonNull TextView lblSelectedCustomer, @NonNull LinearLayout linearSalesList,
      @NonNull Toolbar toolbar, @NonNull EditText txtPaymentMethod, @NonNull EditText txtSaleDate) {
    this.rootView = rootView;
    this.addSalesDiscount = addSalesDiscount;
    this.addSalesTotalAmount = addSalesTotalAmount;
    this.btnSaveSale = btnSaveSale;
    this.expiringBoxAddProduct = expiringBoxAddProduct;
    this.l6 = l6;
    this.l7 = l7;
    this.lblCheckoutSubTotal = lblCheckoutSubTotal;
    this.lblSelectedCustomer = lblSelectedCustomer;
    this.linearSalesList = linearSalesList;
    this.toolbar = toolbar;
    this.txtPaymentMethod = txtPaymentMethod;
    this.txtSaleDate = txtSaleDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCartItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a detached root with no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCartItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root even when
    // parent is given; parent is still used to build the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_cart_items, parent, false);
    // parent must not be null when this is true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCartItemsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // id is set before each lookup, so on a break it still holds the ID that failed. With both l6
    // and txtSaleDate missing, the message names l6, since l6 is checked first.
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

      id = R.id.btnSave_sale;
      Button btnSaveSale = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveSale == null) {
        break missingId;
      }

      id = R.id.expiring_box_Add_product;
      // The found view is cast to the declared type on assignment, so a view with this ID of
      // another class throws ClassCastException rather than reaching the missing-view path.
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

      id = R.id.lblCheckout_subTotal;
      TextView lblCheckoutSubTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblCheckoutSubTotal == null) {
        break missingId;
      }

      id = R.id.lblSelectedCustomer;
      TextView lblSelectedCustomer = ViewBindings.findChildViewById(rootView, id);
      if (lblSelectedCustomer == null) {
        break missingId;
      }

      id = R.id.linear_sales_list;
      LinearLayout linearSalesList = ViewBindings.findChildViewById(rootView, id);
      if (linearSalesList == null) {
        break missingId;
      }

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

      id = R.id.txtSaleDate;
      EditText txtSaleDate = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleDate == null) {
        break missingId;
      }

      // Reached only when all twelve lookups are non-null; the cast requires the layout's root
      // element to be a LinearLayout.
      return new ActivityCartItemsBinding((LinearLayout) rootView, addSalesDiscount,
          addSalesTotalAmount, btnSaveSale, expiringBoxAddProduct, l6, l7, lblCheckoutSubTotal,
          lblSelectedCustomer, linearSalesList, toolbar, txtPaymentMethod, txtSaleDate);
    }
    // The resource name has the form "package:id/entry", e.g.
    // "com.sydenix.topsaler:id/txtSaleDate".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
