/*
 * Binds the template_debt_row layout: a ConstraintLayout root with three TextViews and a Button.
 * The inflate path creates the views and calls bind. bind checks debt_other_info, debt_row_menu,
 * debtor_name and product_name_debt in that order. The first missing one stops the search with a
 * NullPointerException naming its resource, while success yields an instance with all fields set.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class TemplateDebtRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView debtOtherInfo;

  /**
   * A Button rather than a TextView; the view under debt_row_menu must be of that type or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final Button debtRowMenu;

  @NonNull
  public final TextView debtorName;

  @NonNull
  public final TextView productNameDebt;

  @NonNull
  public final ConstraintLayout stockItemRow;

  private TemplateDebtRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView debtOtherInfo, @NonNull Button debtRowMenu, @NonNull TextView debtorName,
      @NonNull TextView productNameDebt, @NonNull ConstraintLayout stockItemRow) {
    this.rootView = rootView;
    this.debtOtherInfo = debtOtherInfo;
    this.debtRowMenu = debtRowMenu;
    this.debtorName = debtorName;
    this.productNameDebt = productNameDebt;
    this.stockItemRow = stockItemRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The returned root has no parent, so the caller must add it to a container itself.
   */
  @NonNull
  public static TemplateDebtRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateDebtRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.template_debt_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: a layout missing both debtor_name and product_name_debt reports only debtor_name,
   * since the search stops at the first gap.
   */
  @NonNull
  public static TemplateDebtRowBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.debt_other_info;
      TextView debtOtherInfo = ViewBindings.findChildViewById(rootView, id);
      if (debtOtherInfo == null) {
        break missingId;
      }

      id = R.id.debt_row_menu;
      Button debtRowMenu = ViewBindings.findChildViewById(rootView, id);
      if (debtRowMenu == null) {
        break missingId;
      }

      id = R.id.debtor_name;
      TextView debtorName = ViewBindings.findChildViewById(rootView, id);
      if (debtorName == null) {
        break missingId;
      }

      id = R.id.product_name_debt;
      TextView productNameDebt = ViewBindings.findChildViewById(rootView, id);
      if (productNameDebt == null) {
        break missingId;
      }

      ConstraintLayout stockItemRow = (ConstraintLayout) rootView;

      return new TemplateDebtRowBinding((ConstraintLayout) rootView, debtOtherInfo, debtRowMenu,
          debtorName, productNameDebt, stockItemRow);
    }
    // The resource lookup happens only on the failure path, so a successful bind never touches
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
