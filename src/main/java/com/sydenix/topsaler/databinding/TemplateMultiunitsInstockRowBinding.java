/*
 * Binds the template_multiunits_instock_row layout, whose root is a LinearLayout holding three
 * TextViews. The inflate methods build the tree and pass it to bind. bind finds lbl_price,
 * lbl_quan and lbl_unit in that order. It either wraps them in a new instance or throws, naming
 * the first id missing.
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

public final class TemplateMultiunitsInstockRowBinding implements ViewBinding {
  /**
   * Unlike the bindings with a ConstraintLayout root, the root here has no separate public field,
   * so getRoot is the only way to reach it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblPrice;

  @NonNull
  public final TextView lblQuan;

  @NonNull
  public final TextView lblUnit;

  private TemplateMultiunitsInstockRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblPrice, @NonNull TextView lblQuan, @NonNull TextView lblUnit) {
    this.rootView = rootView;
    this.lblPrice = lblPrice;
    this.lblQuan = lblQuan;
    this.lblUnit = lblUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateMultiunitsInstockRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater without attaching lets the root get layout params from that
   * parent. addView then needs parent to be non-null.
   */
  @NonNull
  public static TemplateMultiunitsInstockRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.template_multiunits_instock_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If lbl_price is found and lbl_quan is not, the exception names lbl_quan, and lbl_unit is never
   * searched.
   */
  @NonNull
  public static TemplateMultiunitsInstockRowBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.lbl_price;
      TextView lblPrice = ViewBindings.findChildViewById(rootView, id);
      if (lblPrice == null) {
        break missingId;
      }

      id = R.id.lbl_quan;
      TextView lblQuan = ViewBindings.findChildViewById(rootView, id);
      if (lblQuan == null) {
        break missingId;
      }

      id = R.id.lbl_unit;
      TextView lblUnit = ViewBindings.findChildViewById(rootView, id);
      if (lblUnit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new TemplateMultiunitsInstockRowBinding((LinearLayout) rootView, lblPrice, lblQuan,
          lblUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
