/*
 * Binds the sales-history layout to typed fields: an add button, a count label, a LinearLayout
 * list container and a no-record text view. inflate builds the tree from frag_sales_history and
 * hands the root to bind. bind can also be called on a tree the caller already holds. bind checks
 * the four required views in order and throws with the first missing one's resource name. getRoot
 * returns the RelativeLayout given to bind.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class FragSalesHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAddSales;

  @NonNull
  public final TextView lblSaleListCount;

  /**
   * Typed as a LinearLayout, so callers can use its LinearLayout methods without a cast.
   */
  @NonNull
  public final LinearLayout linearSalesList;

  @NonNull
  public final TextView noRecord;

  private FragSalesHistoryBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAddSales,
      @NonNull TextView lblSaleListCount, @NonNull LinearLayout linearSalesList,
      @NonNull TextView noRecord) {
    this.rootView = rootView;
    this.btnAddSales = btnAddSales;
    this.lblSaleListCount = lblSaleListCount;
    this.linearSalesList = linearSalesList;
    this.noRecord = noRecord;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the exact view bind received, typed as RelativeLayout.
    return rootView;
  }

  @NonNull
  public static FragSalesHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, leaving the root detached with default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragSalesHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so root stays this layout's top view; attaching, if asked for, follows
    // below.
    View root = inflater.inflate(R.layout.frag_sales_history, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragSalesHistoryBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out to the error below.
    int id;
    // When more than one view is absent, the earliest in this order is reported. For example,
    // missing lblSale_list_count and no_record reports lblSale_list_count.
    missingId: {
      id = R.id.btnAddSales;
      Button btnAddSales = ViewBindings.findChildViewById(rootView, id);
      if (btnAddSales == null) {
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

      // The cast requires a RelativeLayout as the layout's top view, or a ClassCastException is
      // thrown.
      return new FragSalesHistoryBinding((RelativeLayout) rootView, btnAddSales, lblSaleListCount,
          linearSalesList, noRecord);
    }
    // For example, "com.sydenix.topsaler:id/no_record" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
