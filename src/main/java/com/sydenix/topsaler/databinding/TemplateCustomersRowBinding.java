/*
 * Wraps the template_customers_row layout so callers can reach its ImageView and two TextViews as
 * fields instead of looking them up. inflate builds the tree from that layout and delegates to
 * bind. bind resolves customer_avater, customer_info and customer_name in order. It either returns
 * a new instance or throws, naming the first absent id.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class TemplateCustomersRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * findChildViewById is generic, so the view found under customer_avater must be an ImageView or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ImageView customerAvater;

  @NonNull
  public final TextView customerInfo;

  @NonNull
  public final TextView customerName;

  @NonNull
  public final ConstraintLayout stockItemRow;

  /**
   * Private, so instances come only from bind, which makes sure every field is non-null.
   */
  private TemplateCustomersRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView customerAvater, @NonNull TextView customerInfo,
      @NonNull TextView customerName, @NonNull ConstraintLayout stockItemRow) {
    this.rootView = rootView;
    this.customerAvater = customerAvater;
    this.customerInfo = customerInfo;
    this.customerName = customerName;
    this.stockItemRow = stockItemRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateCustomersRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches the root by itself; the optional addView below is the one place where
   * the root joins parent.
   */
  @NonNull
  public static TemplateCustomersRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.template_customers_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateCustomersRowBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.customer_avater;
      ImageView customerAvater = ViewBindings.findChildViewById(rootView, id);
      if (customerAvater == null) {
        break missingId;
      }

      id = R.id.customer_info;
      TextView customerInfo = ViewBindings.findChildViewById(rootView, id);
      if (customerInfo == null) {
        break missingId;
      }

      id = R.id.customer_name;
      TextView customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      // stockItemRow and rootView end up as the same object, cast once here for the field and
      // again for the constructor's first argument.
      ConstraintLayout stockItemRow = (ConstraintLayout) rootView;

      return new TemplateCustomersRowBinding((ConstraintLayout) rootView, customerAvater,
          customerInfo, customerName, stockItemRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
