/*
 * Binds the fragment_expiring layout, whose root is a LinearLayout, to typed references for its
 * three required children. inflate builds the tree and hands its root to bind. bind checks each
 * child ID in turn and throws if one is missing, so every field of a returned binding is set.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class FragmentExpiringBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblExpiringCount;

  @NonNull
  public final LinearLayout linearStockoutList;

  @NonNull
  public final EditText txtExpPeriod;

  private FragmentExpiringBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblExpiringCount, @NonNull LinearLayout linearStockoutList,
      @NonNull EditText txtExpPeriod) {
    this.rootView = rootView;
    this.lblExpiringCount = lblExpiringCount;
    this.linearStockoutList = linearStockoutList;
    this.txtExpPeriod = txtExpPeriod;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returned as LinearLayout rather than View, so the root's layout methods are available
    // without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentExpiringBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor sized by a container's layout parameters
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExpiringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so that inflate returns the new root itself. Attaching, when
    // requested, happens through the explicit addView that follows.
    View root = inflater.inflate(R.layout.fragment_expiring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExpiringBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // There are three lookups, in order: the count label, the list, then the period field. If the
    // list is missing, id holds R.id.linear_stockout_list at the break, and txtExpPeriod is never
    // checked.
    missingId: {
      id = R.id.lblExpiring_count;
      TextView lblExpiringCount = ViewBindings.findChildViewById(rootView, id);
      if (lblExpiringCount == null) {
        break missingId;
      }

      // The stock-out list binding also looks up linear_stockout_list. Each lookup searches only
      // under the rootView passed in, so the shared name never reaches into the other tree.
      id = R.id.linear_stockout_list;
      LinearLayout linearStockoutList = ViewBindings.findChildViewById(rootView, id);
      if (linearStockoutList == null) {
        break missingId;
      }

      id = R.id.txtExpPeriod;
      EditText txtExpPeriod = ViewBindings.findChildViewById(rootView, id);
      if (txtExpPeriod == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new FragmentExpiringBinding((LinearLayout) rootView, lblExpiringCount,
          linearStockoutList, txtExpPeriod);
    }
    // Converts the failing id to its resource name so the exception names the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
