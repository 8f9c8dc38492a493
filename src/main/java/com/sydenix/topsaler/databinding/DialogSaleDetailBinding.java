/*
 * Holds the two TextViews of the dialog_sale_detail layout, a title and a detail label, under a
 * ConstraintLayout root. Inflating and binding both end in bind. bind throws NullPointerException
 * naming the absent ID when either child cannot be found.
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

public final class DialogSaleDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView lblSaleDetail;

  private DialogSaleDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogTitle, @NonNull TextView lblSaleDetail) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.lblSaleDetail = lblSaleDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view as the layout root while
    // letting parent supply matching LayoutParams.
    View root = inflater.inflate(R.layout.dialog_sale_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaleDetailBinding bind(@NonNull View rootView) {
    int id;
    // If dialog_title is found but lblSale_detail is not, the second break leaves id at
    // R.id.lblSale_detail, which the message then reports.
    missingId: {
      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.lblSale_detail;
      TextView lblSaleDetail = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleDetail == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; bind on a root of another type throws
      // ClassCastException here.
      return new DialogSaleDetailBinding((ConstraintLayout) rootView, dialogTitle, lblSaleDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
