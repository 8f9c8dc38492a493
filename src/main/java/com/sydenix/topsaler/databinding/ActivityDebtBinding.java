/*
 * Binds the debt layout, R.layout.activity_debt, which has a LinearLayout root, a list container
 * and a toolbar. inflate builds the tree and hands its root to bind, and bind requires both views,
 * checking the list container first. On the first missing view it throws with that view's resource
 * name. getRoot returns the root.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class ActivityDebtBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearDebtList;

  @NonNull
  public final Toolbar toolbar;

  private ActivityDebtBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linearDebtList,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.linearDebtList = linearDebtList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false here, so the root is returned even when parent is given, and addView
    // below attaches it if requested.
    View root = inflater.inflate(R.layout.activity_debt, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebtBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // When both views are missing, linear_debt_list is the one reported, since it is checked
    // before toolbar.
    missingId: {
      id = R.id.linear_debt_list;
      LinearLayout linearDebtList = ViewBindings.findChildViewById(rootView, id);
      if (linearDebtList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new ActivityDebtBinding((LinearLayout) rootView, linearDebtList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
