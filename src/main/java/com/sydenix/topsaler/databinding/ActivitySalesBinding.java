/*
 * Binds the activity_sales layout, a RelativeLayout root with an image view, two text views, a
 * list container and a toolbar, to final fields. inflate builds the tree and calls bind, which
 * finds all five children by ID and throws on the first one absent. A returned instance always has
 * every field set.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class ActivitySalesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView expandCollapseSales;

  @NonNull
  public final TextView lblSaleListCount;

  @NonNull
  public final LinearLayout linearSalesList;

  @NonNull
  public final TextView noRecord;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind reaches this, with all five views already checked for null.
   */
  private ActivitySalesBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView expandCollapseSales, @NonNull TextView lblSaleListCount,
      @NonNull LinearLayout linearSalesList, @NonNull TextView noRecord, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.expandCollapseSales = expandCollapseSales;
    this.lblSaleListCount = lblSaleListCount;
    this.linearSalesList = linearSalesList;
    this.noRecord = noRecord;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySalesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off. The optional addView attaches instead, and it needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sales, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySalesBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup below breaks out of this block, skipping construction and going to the
    // exception with id still set.
    missingId: {
      id = R.id.expand_collapse_sales;
      ImageView expandCollapseSales = ViewBindings.findChildViewById(rootView, id);
      if (expandCollapseSales == null) {
        break missingId;
      }

      id = R.id.lblSale_list_count;
      TextView lblSaleListCount = ViewBindings.findChildViewById(rootView, id);
      if (lblSaleListCount == null) {
        break missingId;
      }

      id = R.id.linear_sales_list;
      LinearLayout linearSalesList = ViewBindings.findChildViewById(rootView, id);
      if (linearSalesList == null) {
        break missingId;
      }

      id = R.id.no_record;
      TextView noRecord = ViewBindings.findChildViewById(rootView, id);
      if (noRecord == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root and throws ClassCastException for any other type.
      return new ActivitySalesBinding((RelativeLayout) rootView, expandCollapseSales,
          lblSaleListCount, linearSalesList, noRecord, toolbar);
    }
    // The name of the missing ID, resolved through resources, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
