/*
 * Binds the fragment_debt_list layout to two required child views, a TextView and a LinearLayout,
 * under a LinearLayout root. inflate creates the tree, adds it to a parent on request, and passes
 * it to bind, which throws naming whichever of the two ids is absent first.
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

public final class FragmentDebtListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblDebtTotal;

  @NonNull
  public final LinearLayout linearDebtList;

  private FragmentDebtListBinding(@NonNull LinearLayout rootView, @NonNull TextView lblDebtTotal,
      @NonNull LinearLayout linearDebtList) {
    this.rootView = rootView;
    this.lblDebtTotal = lblDebtTotal;
    this.linearDebtList = linearDebtList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebtListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebtListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the root is only sized for parent here. An explicit addView follows when
    // attachToParent is true, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_debt_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebtListBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in "id", so the first missing view can be named in the exception.
    int id;
    // lblDebtTotal is checked first, so if both ids are absent the message names lblDebtTotal, not
    // linear_debt_list.
    missingId: {
      id = R.id.lblDebtTotal;
      TextView lblDebtTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblDebtTotal == null) {
        break missingId;
      }

      id = R.id.linear_debt_list;
      LinearLayout linearDebtList = ViewBindings.findChildViewById(rootView, id);
      if (linearDebtList == null) {
        break missingId;
      }

      // The LinearLayout cast fails with ClassCastException if the root has another type.
      return new FragmentDebtListBinding((LinearLayout) rootView, lblDebtTotal, linearDebtList);
    }
    // Turns the id of the failed lookup into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
