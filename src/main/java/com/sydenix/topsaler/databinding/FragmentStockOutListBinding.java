/*
 * Binds the fragment_stock_out_list layout, rooted in a LinearLayout, to typed references for a
 * TextView and a LinearLayout. inflate builds the tree, and bind looks up both IDs, throwing with
 * the missing ID's name if either is absent.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class FragmentStockOutListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblStockOutCount;

  @NonNull
  public final LinearLayout linearStockoutList;

  /**
   * Private, so every instance comes from bind with both child views already found.
   */
  private FragmentStockOutListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblStockOutCount, @NonNull LinearLayout linearStockoutList) {
    this.rootView = rootView;
    this.lblStockOutCount = lblStockOutCount;
    this.linearStockoutList = linearStockoutList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStockOutListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root comes back detached, for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStockOutListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so that it returns this root and not the parent. addView
    // below performs any requested attach.
    View root = inflater.inflate(R.layout.fragment_stock_out_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStockOutListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // There are two lookups. A missing label stops at R.id.lblStockOut_count before the list is
    // searched; a missing list reports R.id.linear_stockout_list.
    missingId: {
      id = R.id.lblStockOut_count;
      TextView lblStockOutCount = ViewBindings.findChildViewById(rootView, id);
      if (lblStockOutCount == null) {
        break missingId;
      }

      id = R.id.linear_stockout_list;
      LinearLayout linearStockoutList = ViewBindings.findChildViewById(rootView, id);
      if (linearStockoutList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new FragmentStockOutListBinding((LinearLayout) rootView, lblStockOutCount,
          linearStockoutList);
    }
    // Builds the message from the failing ID's resource name and throws instead of returning a
    // binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
