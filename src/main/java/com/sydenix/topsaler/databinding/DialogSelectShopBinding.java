/*
 * Binds the shop-selection dialog's button, spinner and title text view to typed fields, so
 * callers reach them without their own lookups. Both inflate methods build the view tree and end
 * in bind. Callers that already hold the tree can call bind directly. bind checks each required
 * child and either returns the binding or throws with the missing view's resource name. getRoot
 * hands back the same view bind received, typed as a ConstraintLayout.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class DialogSelectShopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnShopSelected;

  @NonNull
  public final Spinner cmbShop;

  @NonNull
  public final TextView title;

  private DialogSelectShopBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnShopSelected, @NonNull Spinner cmbShop, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnShopSelected = btnShopSelected;
    this.cmbShop = cmbShop;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectShopBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps root as this layout's own top view.
    // Letting the inflater attach would return the parent instead, and bind would receive the
    // wrong view. A given parent still supplies the layout params.
    View root = inflater.inflate(R.layout.dialog_select_shop, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectShopBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out to the error below.
    int id;
    // Lookups run in a fixed order, so when several views are absent the error names the first one
    // checked. For example, with both cmbShop and title missing, id still holds cmbShop when the
    // block is left.
    missingId: {
      id = R.id.btnShopSelected;
      Button btnShopSelected = ViewBindings.findChildViewById(rootView, id);
      if (btnShopSelected == null) {
        break missingId;
      }

      id = R.id.cmbShop;
      Spinner cmbShop = ViewBindings.findChildViewById(rootView, id);
      if (cmbShop == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast expects the layout's top view to be a ConstraintLayout; any other root type
      // throws ClassCastException here. Every argument is non-null because each null lookup leaves
      // the block first.
      return new DialogSelectShopBinding((ConstraintLayout) rootView, btnShopSelected, cmbShop,
          title);
    }
    // The name is qualified, for example "com.sydenix.topsaler:id/cmbShop" when the
    // spinner is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
