/*
 * Wraps the activity_sale_detail layout in an object with one final field per required view: a
 * cancel button, a discount container, six detail labels, an item-list container, an image view
 * and a toolbar. The inflate overloads create the tree and delegate to bind. bind looks up the
 * eleven children in a fixed order and builds the binding only when all are present. A missing
 * view aborts with a NullPointerException naming the first absent ID.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Each public field refers to a view inside the tree returned by getRoot; the binding holds no
 * other state.
 */
public final class ActivitySaleDetailBinding implements ViewBinding {
  /**
   * Kept private; reached through getRoot, whose return type is narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancelTransaction;

  @NonNull
  public final LinearLayout discountBox;

  @NonNull
  public final TextView lblDetailCustomer;

  @NonNull
  public final TextView lblDetailDate;

  @NonNull
  public final TextView lblDetailDiscount;

  @NonNull
  public final TextView lblDetailPayMethod;

  @NonNull
  public final TextView lblDetailSubTotal;

  @NonNull
  public final TextView lblDetailTotal;

  @NonNull
  public final LinearLayout linearDetailItemList;

  @NonNull
  public final ImageView saleDetailViewInvoice;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Callable only from bind, which guarantees every argument is non-null.
   */
  private ActivitySaleDetailBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancelTransaction, @NonNull LinearLayout discountBox,
      @NonNull TextView lblDetailCustomer, @NonNull TextView lblDetailDate,
      @NonNull TextView lblDetailDiscount, @NonNull TextView lblDetailPayMethod,
      @NonNull TextView lblDetailSubTotal, @NonNull TextView lblDetailTotal,
      @NonNull LinearLayout linearDetailItemList, @NonNull ImageView saleDetailViewInvoice,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnCancelTransaction = btnCancelTransaction;
    this.discountBox = discountBox;
    this.lblDetailCustomer = lblDetailCustomer;
    this.lblDetailDate = lblDetailDate;
    this.lblDetailDiscount = lblDetailDiscount;
    this.lblDetailPayMethod = lblDetailPayMethod;
    this.lblDetailSubTotal = lblDetailSubTotal;
    this.lblDetailTotal = lblDetailTotal;
    this.linearDetailItemList = linearDetailItemList;
    this.saleDetailViewInvoice = saleDetailViewInvoice;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent and no attaching.
   */
  @NonNull
  public static ActivitySaleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent fails when addView is called on it.
   */
  @NonNull
  public static ActivitySaleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The optional parent only supplies layout params, and the
    // addView below performs any attaching.
    View root = inflater.inflate(R.layout.activity_sale_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySaleDetailBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it identifies exactly which view was
    // missing.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below without
    // nesting eleven conditionals.
    missingId: {
      // Lookups follow field order, and a view later in the list is never checked once an earlier
      // one is missing.
      id = R.id.btnCancelTransaction;
      Button btnCancelTransaction = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelTransaction == null) {
        break missingId;
      }

      id = R.id.discount_box;
      LinearLayout discountBox = ViewBindings.findChildViewById(rootView, id);
      if (discountBox == null) {
        break missingId;
      }

      id = R.id.lblDetail_customer;
      TextView lblDetailCustomer = ViewBindings.findChildViewById(rootView, id);
      if (lblDetailCustomer == null) {
        break missingId;
      }

      id = R.id.lblDetail_Date;
      TextView lblDetailDate = ViewBindings.findChildViewById(rootView, id);
      if (lblDetailDate == null) {
        break missingId;
      }

      id = R.id.lblDetail_discount;
      TextView lblDetailDiscount = ViewBindings.findChildViewById(rootView, id);
      if (lblDetailDiscount == null) {
        break missingId;
      }

      id = R.id.lblDetail_payMethod;
      TextView lblDetailPayMethod = ViewBindings.findChildViewById(rootView, id);
      if (lblDetailPayMethod == null) {
        break missingId;
      }

      id = R.id.lblDetail_subTotal;
      TextView lblDetailSubTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblDetailSubTotal == null) {
        break missingId;
      }

      id = R.id.lblDetail_total;
      TextView lblDetailTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblDetailTotal == null) {
        break missingId;
      }

      id = R.id.linearDetail_item_list;
      LinearLayout linearDetailItemList = ViewBindings.findChildViewById(rootView, id);
      if (linearDetailItemList == null) {
        break missingId;
      }

      id = R.id.saleDetail_view_invoice;
      ImageView saleDetailViewInvoice = ViewBindings.findChildViewById(rootView, id);
      if (saleDetailViewInvoice == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eleven views were found. The cast fails with ClassCastException if
      // the root element is not a LinearLayout.
      return new ActivitySaleDetailBinding((LinearLayout) rootView, btnCancelTransaction,
          discountBox, lblDetailCustomer, lblDetailDate, lblDetailDiscount, lblDetailPayMethod,
          lblDetailSubTotal, lblDetailTotal, linearDetailItemList, saleDetailViewInvoice, toolbar);
    }
    // Converts the failing ID into its full resource name so the exception text identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is used so that a missing required view fails immediately, at binding
    // time, rather than later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
