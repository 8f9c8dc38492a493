/*
 * Gives typed access to the views of the activity_search_sale layout, so callers read fields
 * instead of looking views up by ID. An instance comes either from inflate, which builds the
 * layout and hands its root to bind, or from bind called directly on a view tree that already
 * exists. bind looks up every required ID under the root and throws before construction if any one
 * is absent. Because of that check, every field of a built binding refers to a real view. The
 * fields are final and set once.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivitySearchSaleBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the given view to LinearLayout, so a root of any other type
   * fails with ClassCastException, but only after all view lookups have succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancelTransaction;

  @NonNull
  public final Button btnsearchSale;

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
  public final LinearLayout searchSaleHeader;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText txtSearchInvoice;

  /**
   * Private, so bind is the only way to create an instance; it passes arguments it has already
   * checked for null.
   */
  private ActivitySearchSaleBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancelTransaction, @NonNull Button btnsearchSale,
      @NonNull LinearLayout discountBox, @NonNull TextView lblDetailCustomer,
      @NonNull TextView lblDetailDate, @NonNull TextView lblDetailDiscount,
      @NonNull TextView lblDetailPayMethod, @NonNull TextView lblDetailSubTotal,
      @NonNull TextView lblDetailTotal, @NonNull LinearLayout linearDetailItemList,
      @NonNull ImageView saleDetailViewInvoice, @NonNull LinearLayout searchSaleHeader,
      @NonNull Toolbar toolbar, @NonNull EditText txtSearchInvoice) {
    this.rootView = rootView;
    this.btnCancelTransaction = btnCancelTransaction;
    this.btnsearchSale = btnsearchSale;
    this.discountBox = discountBox;
    this.lblDetailCustomer = lblDetailCustomer;
    this.lblDetailDate = lblDetailDate;
    this.lblDetailDiscount = lblDetailDiscount;
    this.lblDetailPayMethod = lblDetailPayMethod;
    this.lblDetailSubTotal = lblDetailSubTotal;
    this.lblDetailTotal = lblDetailTotal;
    this.linearDetailItemList = linearDetailItemList;
    this.saleDetailViewInvoice = saleDetailViewInvoice;
    this.searchSaleHeader = searchSaleHeader;
    this.toolbar = toolbar;
    this.txtSearchInvoice = txtSearchInvoice;
  }

  /**
   * Returns the same view object that was handed to bind, not a wrapper around it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static ActivitySearchSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the parent only supplies layout params for the root;
    // attaching, if asked for, happens separately just below.
    View root = inflater.inflate(R.layout.activity_search_sale, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view still throws even though the root has already
    // been added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySearchSaleBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported in the exception below.
    int id;
    // Each lookup that succeeds falls through to the next one; a break leaves the block with id
    // still holding the ID that just failed. That is why id is assigned before every lookup
    // instead of being passed inline.
    missingId: {
      id = R.id.btnCancelTransaction;
      Button btnCancelTransaction = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelTransaction == null) {
        break missingId;
      }

      id = R.id.btnsearch_sale;
      Button btnsearchSale = ViewBindings.findChildViewById(rootView, id);
      if (btnsearchSale == null) {
        break missingId;
      }

      // Example: if the two buttons are found but discount_box is not, the block exits here with
      // id equal to R.id.discount_box, and the exception names discount_box.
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

      id = R.id.search_sale_header;
      LinearLayout searchSaleHeader = ViewBindings.findChildViewById(rootView, id);
      if (searchSaleHeader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtSearch_invoice;
      EditText txtSearchInvoice = ViewBindings.findChildViewById(rootView, id);
      if (txtSearchInvoice == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null views, so the constructor never
      // receives a null.
      return new ActivitySearchSaleBinding((LinearLayout) rootView, btnCancelTransaction,
          btnsearchSale, discountBox, lblDetailCustomer, lblDetailDate, lblDetailDiscount,
          lblDetailPayMethod, lblDetailSubTotal, lblDetailTotal, linearDetailItemList,
          saleDetailViewInvoice, searchSaleHeader, toolbar, txtSearchInvoice);
    }
    // Turns the numeric ID into its full resource name, of the form package:id/entry, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, not as an inflation error, so callers catching other
    // exception types will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
