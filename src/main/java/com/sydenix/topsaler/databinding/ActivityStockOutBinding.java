/*
 * Gives typed access to the views of the activity_stock_out layout: a count label, a list
 * container and a toolbar under a LinearLayout root. inflate builds the layout and passes its root
 * to bind. bind looks up the three IDs in order and throws on the first missing one, so a built
 * instance holds only non-null views.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class ActivityStockOutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblStockOutCount;

  @NonNull
  public final LinearLayout linearStockoutList;

  @NonNull
  public final Toolbar toolbar;

  private ActivityStockOutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblStockOutCount, @NonNull LinearLayout linearStockoutList,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.lblStockOutCount = lblStockOutCount;
    this.linearStockoutList = linearStockoutList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStockOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStockOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the parent only supplies layout params, and attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_stock_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStockOutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported in the exception below.
    int id;
    // Because id is assigned before each lookup, the break carries out the ID of the first view
    // not found; any views after it are never searched.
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all three views exist; the root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new ActivityStockOutBinding((LinearLayout) rootView, lblStockOutCount,
          linearStockoutList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
