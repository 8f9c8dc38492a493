/*
 * Binds the stock-out row layout: a ConstraintLayout root, also exposed as stockItemRow, holding
 * an item name label and an item info label. Callers use either inflate overload, both ending in
 * bind, or call bind on an existing row view. bind yields a binding only when both labels are
 * present.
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

public final class TemplateStockoutRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout stockItemRow;

  @NonNull
  public final TextView stockOutItemInfo;

  @NonNull
  public final TextView stockOutItemName;

  private TemplateStockoutRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout stockItemRow, @NonNull TextView stockOutItemInfo,
      @NonNull TextView stockOutItemName) {
    this.rootView = rootView;
    this.stockItemRow = stockItemRow;
    this.stockOutItemInfo = stockOutItemInfo;
    this.stockOutItemName = stockOutItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateStockoutRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateStockoutRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. addView below requires it to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.template_stockout_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateStockoutRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root cast happens before any lookup, so a wrong root type fails with
      // ClassCastException even if both labels exist.
      ConstraintLayout stockItemRow = (ConstraintLayout) rootView;

      // id is assigned before each search so that a break leaves the ID of the first missing
      // label, e.g. stockOut_item_info when that label is absent.
      id = R.id.stockOut_item_info;
      TextView stockOutItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (stockOutItemInfo == null) {
        break missingId;
      }

      id = R.id.stockOut_item_name;
      TextView stockOutItemName = ViewBindings.findChildViewById(rootView, id);
      if (stockOutItemName == null) {
        break missingId;
      }

      return new TemplateStockoutRowBinding((ConstraintLayout) rootView, stockItemRow,
          stockOutItemInfo, stockOutItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
