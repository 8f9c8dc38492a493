/*
 * Gives field access to the views of the template_expenses_row layout: two TextViews and a Button
 * under a ConstraintLayout root. The inflate overloads create the tree and delegate to bind. bind
 * resolves expense_item_info, expense_item_menu and lblExpense_item_name in that order. It returns
 * a new instance, or throws a NullPointerException naming the first id it could not find.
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

public final class TemplateExpensesRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView expenseItemInfo;

  /**
   * Typed as Button, so a view of another type under expense_item_menu makes the assignment in
   * bind throw ClassCastException.
   */
  @NonNull
  public final Button expenseItemMenu;

  @NonNull
  public final TextView lblExpenseItemName;

  @NonNull
  public final ConstraintLayout stockItemRow;

  private TemplateExpensesRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView expenseItemInfo, @NonNull Button expenseItemMenu,
      @NonNull TextView lblExpenseItemName, @NonNull ConstraintLayout stockItemRow) {
    this.rootView = rootView;
    this.expenseItemInfo = expenseItemInfo;
    this.expenseItemMenu = expenseItemMenu;
    this.lblExpenseItemName = lblExpenseItemName;
    this.stockItemRow = stockItemRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateExpensesRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateExpensesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.template_expenses_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a failed lookup throws with the root already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static TemplateExpensesRowBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.expense_item_info;
      TextView expenseItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (expenseItemInfo == null) {
        break missingId;
      }

      id = R.id.expense_item_menu;
      Button expenseItemMenu = ViewBindings.findChildViewById(rootView, id);
      if (expenseItemMenu == null) {
        break missingId;
      }

      id = R.id.lblExpense_item_name;
      TextView lblExpenseItemName = ViewBindings.findChildViewById(rootView, id);
      if (lblExpenseItemName == null) {
        break missingId;
      }

      // Casting the root instead of searching for it means stockItemRow is rootView, and a root
      // that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout stockItemRow = (ConstraintLayout) rootView;

      return new TemplateExpensesRowBinding((ConstraintLayout) rootView, expenseItemInfo,
          expenseItemMenu, lblExpenseItemName, stockItemRow);
    }
    // Only the failure path reaches this line, with id left at the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
