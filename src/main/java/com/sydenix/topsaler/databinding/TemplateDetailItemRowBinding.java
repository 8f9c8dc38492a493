/*
 * Exposes the three TextViews of the template_detail_item_row layout as fields, next to its
 * ConstraintLayout root. Inflation goes through the two inflate overloads into bind, which finds
 * product_name, saleDetail_amount and saleDetail_qty_price in turn. bind throws at the first
 * missing id and otherwise builds an instance whose fields stay fixed for its lifetime.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class TemplateDetailItemRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView saleDetailAmount;

  @NonNull
  public final TextView saleDetailQtyPrice;

  /**
   * Points at the root itself, not at a child, so setting properties here changes the whole row.
   */
  @NonNull
  public final ConstraintLayout stockItemRow;

  private TemplateDetailItemRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView productName, @NonNull TextView saleDetailAmount,
      @NonNull TextView saleDetailQtyPrice, @NonNull ConstraintLayout stockItemRow) {
    this.rootView = rootView;
    this.productName = productName;
    this.saleDetailAmount = saleDetailAmount;
    this.saleDetailQtyPrice = saleDetailQtyPrice;
    this.stockItemRow = stockItemRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateDetailItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true and parent is null, addView throws NullPointerException; with false,
   * parent may be null.
   */
  @NonNull
  public static TemplateDetailItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.template_detail_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If product_name is found but saleDetail_amount is not, the block exits with id set to
   * R.id.saleDetail_amount, and saleDetail_qty_price is never looked up.
   */
  @NonNull
  public static TemplateDetailItemRowBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.saleDetail_amount;
      TextView saleDetailAmount = ViewBindings.findChildViewById(rootView, id);
      if (saleDetailAmount == null) {
        break missingId;
      }

      id = R.id.saleDetail_qty_price;
      TextView saleDetailQtyPrice = ViewBindings.findChildViewById(rootView, id);
      if (saleDetailQtyPrice == null) {
        break missingId;
      }

      ConstraintLayout stockItemRow = (ConstraintLayout) rootView;

      return new TemplateDetailItemRowBinding((ConstraintLayout) rootView, productName,
          saleDetailAmount, saleDetailQtyPrice, stockItemRow);
    }
    // The message carries the resource name, for example the entry for saleDetail_amount in the
    // case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
