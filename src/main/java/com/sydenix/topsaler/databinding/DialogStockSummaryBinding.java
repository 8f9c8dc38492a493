/*
 * Binds the stock-summary dialog's close image, title and three total labels to typed fields. The
 * labels are for cost, count and quantity. Callers fill the labels through these fields instead of
 * searching the tree themselves. Both inflate methods build the tree from dialog_stock_summary and
 * end in bind. bind can also be called on a tree the caller already holds. Every public field is
 * non-null once a binding exists, because bind refuses to build one while any required view is
 * absent.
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

public final class DialogStockSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeSummaryDialog;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView lblStockSummaryTotalCost;

  @NonNull
  public final TextView lblStockSummaryTotalCount;

  @NonNull
  public final TextView lblStockSummaryTotalQuantity;

  private DialogStockSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeSummaryDialog, @NonNull TextView dialogTitle,
      @NonNull TextView lblStockSummaryTotalCost, @NonNull TextView lblStockSummaryTotalCount,
      @NonNull TextView lblStockSummaryTotalQuantity) {
    this.rootView = rootView;
    this.closeSummaryDialog = closeSummaryDialog;
    this.dialogTitle = dialogTitle;
    this.lblStockSummaryTotalCost = lblStockSummaryTotalCost;
    this.lblStockSummaryTotalCount = lblStockSummaryTotalCount;
    this.lblStockSummaryTotalQuantity = lblStockSummaryTotalQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns exactly the view given to bind. For a binding made by inflate, that is the inflated
    // layout's top view, even when it was attached to a parent.
    return rootView;
  }

  @NonNull
  public static DialogStockSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach. The result is detached and sized only
    // by its own layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStockSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off here and done by addView below, so bind always gets this layout's root
    // rather than the parent.
    View root = inflater.inflate(R.layout.dialog_stock_summary, parent, false);
    // Needs a non-null parent when attaching; otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStockSummaryBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out to the error below.
    int id;
    // Checks run top to bottom, and id keeps the last value set, which is the view that failed.
    // For example, if closeSummaryDialog is present but dialog_title is not, the error names
    // dialog_title. The three label lookups are never reached.
    missingId: {
      id = R.id.closeSummaryDialog;
      ImageView closeSummaryDialog = ViewBindings.findChildViewById(rootView, id);
      if (closeSummaryDialog == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.lblStockSummary_totalCost;
      TextView lblStockSummaryTotalCost = ViewBindings.findChildViewById(rootView, id);
      if (lblStockSummaryTotalCost == null) {
        break missingId;
      }

      id = R.id.lblStockSummary_totalCount;
      TextView lblStockSummaryTotalCount = ViewBindings.findChildViewById(rootView, id);
      if (lblStockSummaryTotalCount == null) {
        break missingId;
      }

      id = R.id.lblStockSummary_totalQuantity;
      TextView lblStockSummaryTotalQuantity = ViewBindings.findChildViewById(rootView, id);
      if (lblStockSummaryTotalQuantity == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout as the layout's top view; a different root type throws
      // ClassCastException.
      return new DialogStockSummaryBinding((ConstraintLayout) rootView, closeSummaryDialog,
          dialogTitle, lblStockSummaryTotalCost, lblStockSummaryTotalCount,
          lblStockSummaryTotalQuantity);
    }
    // For example, "com.sydenix.topsaler:id/lblStockSummary_totalCost" when that
    // label is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
