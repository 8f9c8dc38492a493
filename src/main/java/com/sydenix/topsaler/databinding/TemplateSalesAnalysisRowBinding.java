/*
 * Gives typed access to the sales-analysis row: a ConstraintLayout root with a product label and a
 * count label. Both inflate overloads end in bind, which may also be called on an existing row
 * view. bind returns only once both labels are found.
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

public final class TemplateSalesAnalysisRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lblCount;

  @NonNull
  public final TextView lblProduct;

  /**
   * Refers to the root view itself, so this field and getRoot return the same object.
   */
  @NonNull
  public final ConstraintLayout stockItemRow;

  private TemplateSalesAnalysisRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lblCount, @NonNull TextView lblProduct,
      @NonNull ConstraintLayout stockItemRow) {
    this.rootView = rootView;
    this.lblCount = lblCount;
    this.lblProduct = lblProduct;
    this.stockItemRow = stockItemRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateSalesAnalysisRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateSalesAnalysisRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. With attachToParent true it must be non-null for
    // addView below.
    View root = inflater.inflate(R.layout.template_sales_analysis_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateSalesAnalysisRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only the two labels are searched by ID; a break leaves id on whichever one was absent first.
    missingId: {
      id = R.id.lblCount;
      TextView lblCount = ViewBindings.findChildViewById(rootView, id);
      if (lblCount == null) {
        break missingId;
      }

      id = R.id.lblProduct;
      TextView lblProduct = ViewBindings.findChildViewById(rootView, id);
      if (lblProduct == null) {
        break missingId;
      }

      // No lookup is needed because the root is this view. This cast, like the one below, requires
      // the layout root to be a ConstraintLayout.
      ConstraintLayout stockItemRow = (ConstraintLayout) rootView;

      return new TemplateSalesAnalysisRowBinding((ConstraintLayout) rootView, lblCount, lblProduct,
          stockItemRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
