/*
 * Binds the template_multiunits_rules_row layout: a LinearLayout root with four TextViews. inflate
 * builds the views and calls bind, which looks up lbl_max, lbl_min, lbl_price and lbl_unit in that
 * order. The first null result ends the search with a NullPointerException naming that id.
 * Otherwise a new instance holds all four.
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

public final class TemplateMultiunitsRulesRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblMax;

  @NonNull
  public final TextView lblMin;

  @NonNull
  public final TextView lblPrice;

  @NonNull
  public final TextView lblUnit;

  /**
   * Private, so every instance comes from bind, and callers can rely on each field being non-null.
   */
  private TemplateMultiunitsRulesRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblMax, @NonNull TextView lblMin, @NonNull TextView lblPrice,
      @NonNull TextView lblUnit) {
    this.rootView = rootView;
    this.lblMax = lblMax;
    this.lblMin = lblMin;
    this.lblPrice = lblPrice;
    this.lblUnit = lblUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root comes back detached, and the caller adds it to a container when needed.
   */
  @NonNull
  public static TemplateMultiunitsRulesRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateMultiunitsRulesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.template_multiunits_rules_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateMultiunitsRulesRowBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its id.
    int id;
    // Example: with lbl_max and lbl_min present and lbl_price absent, id is R.id.lbl_price on
    // exit, and lbl_unit is not checked.
    missingId: {
      id = R.id.lbl_max;
      TextView lblMax = ViewBindings.findChildViewById(rootView, id);
      if (lblMax == null) {
        break missingId;
      }

      id = R.id.lbl_min;
      TextView lblMin = ViewBindings.findChildViewById(rootView, id);
      if (lblMin == null) {
        break missingId;
      }

      id = R.id.lbl_price;
      TextView lblPrice = ViewBindings.findChildViewById(rootView, id);
      if (lblPrice == null) {
        break missingId;
      }

      id = R.id.lbl_unit;
      TextView lblUnit = ViewBindings.findChildViewById(rootView, id);
      if (lblUnit == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException, even though
      // all four lookups passed.
      return new TemplateMultiunitsRulesRowBinding((LinearLayout) rootView, lblMax, lblMin,
          lblPrice, lblUnit);
    }
    // This line is reached only by a break, so id names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
