/*
 * Holds typed references to the views of the fragment_expenses layout, so callers reach them
 * without repeating lookups. The one-argument inflate calls the three-argument one, which builds
 * the view tree and passes its root to bind. bind looks up each required child by ID and calls the
 * private constructor only after all of them are found. If any ID is absent under the root, bind
 * throws instead of returning a binding. The root and all nine child references are final and are
 * set once from that single tree.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class FragmentExpensesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout InputCon;

  @NonNull
  public final Button btnSaveExpenses;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView l1;

  @NonNull
  public final TextView l2;

  @NonNull
  public final LinearLayout linearExpensesList;

  @NonNull
  public final LinearLayout topLinear;

  @NonNull
  public final EditText txtExpenseAmount;

  @NonNull
  public final EditText txtExpenseName;

  /**
   * Private, so bind is the only way to create an instance, and every argument has been checked
   * non-null before it is stored.
   */
  private FragmentExpensesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout InputCon, @NonNull Button btnSaveExpenses, @NonNull View divider,
      @NonNull TextView l1, @NonNull TextView l2, @NonNull LinearLayout linearExpensesList,
      @NonNull LinearLayout topLinear, @NonNull EditText txtExpenseAmount,
      @NonNull EditText txtExpenseName) {
    this.rootView = rootView;
    this.InputCon = InputCon;
    this.btnSaveExpenses = btnSaveExpenses;
    this.divider = divider;
    this.l1 = l1;
    this.l2 = l2;
    this.linearExpensesList = linearExpensesList;
    this.topLinear = topLinear;
    this.txtExpenseAmount = txtExpenseAmount;
    this.txtExpenseName = txtExpenseName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExpensesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root is not attached and gets no layout parameters from a
    // container; the caller must add getRoot to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExpensesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true, because inflating with
    // attach true returns the parent rather than the new root, and bind needs the root. A non-null
    // parent still supplies layout parameters here, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_expenses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExpensesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so when a lookup returns null, the break
    // leaves id naming exactly that view. Lookups run in field order and stop at the first miss.
    // For example, if txtExpenseAmount is absent, the first seven lookups succeed, id holds
    // R.id.txtExpenseAmount, and txtExpenseName is never searched.
    missingId: {
      id = R.id.InputCon;
      ConstraintLayout InputCon = ViewBindings.findChildViewById(rootView, id);
      if (InputCon == null) {
        break missingId;
      }

      id = R.id.btnSaveExpenses;
      Button btnSaveExpenses = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveExpenses == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.l1;
      TextView l1 = ViewBindings.findChildViewById(rootView, id);
      if (l1 == null) {
        break missingId;
      }

      id = R.id.l2;
      TextView l2 = ViewBindings.findChildViewById(rootView, id);
      if (l2 == null) {
        break missingId;
      }

      id = R.id.linear_expenses_list;
      LinearLayout linearExpensesList = ViewBindings.findChildViewById(rootView, id);
      if (linearExpensesList == null) {
        break missingId;
      }

      id = R.id.topLinear;
      LinearLayout topLinear = ViewBindings.findChildViewById(rootView, id);
      if (topLinear == null) {
        break missingId;
      }

      id = R.id.txtExpenseAmount;
      EditText txtExpenseAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtExpenseAmount == null) {
        break missingId;
      }

      id = R.id.txtExpenseName;
      EditText txtExpenseName = ViewBindings.findChildViewById(rootView, id);
      if (txtExpenseName == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout. A root of another type throws
      // ClassCastException here, even though every lookup succeeded.
      return new FragmentExpensesBinding((ConstraintLayout) rootView, InputCon, btnSaveExpenses,
          divider, l1, l2, linearExpensesList, topLinear, txtExpenseAmount, txtExpenseName);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message, and a NullPointerException is thrown rather than
    // returning a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
