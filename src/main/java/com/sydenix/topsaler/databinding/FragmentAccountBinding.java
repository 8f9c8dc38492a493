/*
 * Binds the fragment_account layout to typed view references so callers can skip findViewById. The
 * inflate overloads build the view tree from the layout resource, attach it to a parent when
 * asked, and pass the root to bind. bind looks up 32 required child views by id in a fixed order
 * and fails fast, naming the first id it cannot find. When every lookup succeeds, the private
 * constructor stores each view in a final field, and getRoot returns the root, which bind casts to
 * LinearLayout.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class FragmentAccountBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a LinearLayout so callers need
   * no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is final and set once in the constructor, so a binding keeps pointing
   * at the same view objects for as long as it lives.
   */
  @NonNull
  public final Button btnLoadRangeAccount;

  @NonNull
  public final Button btnLodUnitAccount;

  @NonNull
  public final CheckBox chbMinusCreditAccount;

  @NonNull
  public final Spinner cmbEndDateAccount;

  @NonNull
  public final Spinner cmbStartDateAccount;

  @NonNull
  public final Spinner cmbUnitAccount;

  @NonNull
  public final Spinner cmbYearAccount;

  @NonNull
  public final ConstraintLayout con0;

  @NonNull
  public final ConstraintLayout con1;

  @NonNull
  public final ConstraintLayout con2;

  @NonNull
  public final TextView l0;

  @NonNull
  public final TextView l2;

  @NonNull
  public final TextView l3;

  @NonNull
  public final TextView l4;

  @NonNull
  public final TextView l5;

  @NonNull
  public final TextView l6;

  @NonNull
  public final TextView l7;

  @NonNull
  public final TextView lblNetProfit;

  @NonNull
  public final TextView lblNetSale;

  @NonNull
  public final TextView lblTotalCost;

  @NonNull
  public final TextView lblTotalCredit;

  @NonNull
  public final TextView lblTotalExpenses;

  @NonNull
  public final TextView lblTotalSale;

  @NonNull
  public final TextView lblTotalServices;

  @NonNull
  public final TextView lblViewPMethods;

  @NonNull
  public final LinearLayout linearInputAccount;

  @NonNull
  public final TextView lll;

  /**
   * The radio buttons below are bound as separate fields found by their own ids; bind does not
   * check that they sit inside radiogroupAccount.
   */
  @NonNull
  public final RadioGroup radiogroupAccount;

  @NonNull
  public final RadioButton rbtnDateAccount;

  @NonNull
  public final RadioButton rbtnMonthAccount;

  @NonNull
  public final RadioButton rbtnOtherAccount;

  @NonNull
  public final RadioButton rbtnYearAccount;

  /**
   * Parameters come in the same order that bind passes them. Several share a type, such as the
   * four Spinners and the many TextViews, so a swapped pair would still compile but would land in
   * the wrong field.
   */
  private FragmentAccountBinding(@NonNull LinearLayout rootView, @NonNull Button btnLoadRangeAccount,
      @NonNull Button btnLodUnitAccount, @NonNull CheckBox chbMinusCreditAccount,
      @NonNull Spinner cmbEndDateAccount, @NonNull Spinner cmbStartDateAccount,
      @NonNull Spinner cmbUnitAccount, @NonNull Spinner cmbYearAccount,
      @NonNull ConstraintLayout con0, @NonNull ConstraintLayout con1, @NonNull ConstraintLayout con2,
      @NonNull TextView l0, @NonNull TextView l2, @NonNull TextView l3, @NonNull TextView l4,
      @NonNull TextView l5, @NonNull TextView l6, @NonNull TextView l7,
      @NonNull TextView lblNetProfit, @NonNull TextView lblNetSale, @NonNull TextView lblTotalCost,
      @NonNull TextView lblTotalCredit, @NonNull TextView lblTotalExpenses,
      @NonNull TextView lblTotalSale, @NonNull TextView lblTotalServices,
      @NonNull TextView lblViewPMethods, @NonNull LinearLayout linearInputAccount,
      @NonNull TextView lll, @NonNull RadioGroup radiogroupAccount,
      @NonNull RadioButton rbtnDateAccount, @NonNull RadioButton rbtnMonthAccount,
      @NonNull RadioButton rbtnOtherAccount, @NonNull RadioButton rbtnYearAccount) {
    this.rootView = rootView;
    this.btnLoadRangeAccount = btnLoadRangeAccount;
    this.btnLodUnitAccount = btnLodUnitAccount;
    this.chbMinusCreditAccount = chbMinusCreditAccount;
    this.cmbEndDateAccount = cmbEndDateAccount;
    this.cmbStartDateAccount = cmbStartDateAccount;
    this.cmbUnitAccount = cmbUnitAccount;
    this.cmbYearAccount = cmbYearAccount;
    this.con0 = con0;
    this.con1 = con1;
    this.con2 = con2;
    this.l0 = l0;
    this.l2 = l2;
    this.l3 = l3;
    this.l4 = l4;
    this.l5 = l5;
    this.l6 = l6;
    this.l7 = l7;
    this.lblNetProfit = lblNetProfit;
    this.lblNetSale = lblNetSale;
    this.lblTotalCost = lblTotalCost;
    this.lblTotalCredit = lblTotalCredit;
    this.lblTotalExpenses = lblTotalExpenses;
    this.lblTotalSale = lblTotalSale;
    this.lblTotalServices = lblTotalServices;
    this.lblViewPMethods = lblViewPMethods;
    this.linearInputAccount = linearInputAccount;
    this.lll = lll;
    this.radiogroupAccount = radiogroupAccount;
    this.rbtnDateAccount = rbtnDateAccount;
    this.rbtnMonthAccount = rbtnMonthAccount;
    this.rbtnOtherAccount = rbtnOtherAccount;
    this.rbtnYearAccount = rbtnYearAccount;
  }

  /**
   * Returns the view bind was given, which is the view inflate produced when the binding came from
   * inflate.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must add getRoot() to a view hierarchy itself.
   */
  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is then called on it.
   */
  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so LayoutInflater can build layout params for
    // the root from the parent type without adding it yet. Attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a layout that lacks a required id throws only after the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Works on a view that is already inflated. The root must be a LinearLayout, and every id listed
   * below must be found under it, or the method throws.
   */
  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in "id", so the first missing view can be named in the exception.
    int id;
    // Each failed lookup jumps with break to the code after this labeled block, skipping the
    // return. The constructor can run only when all 32 lookups succeed. For example, if
    // btnLoadRange_account is found but btnLodUnit_account is not, the block exits with id equal
    // to R.id.btnLodUnit_account.
    missingId: {
      id = R.id.btnLoadRange_account;
      // findChildViewById is generic, so the result is cast to the declared type on assignment. A
      // view with that id but a different class throws ClassCastException here instead of being
      // treated as missing.
      Button btnLoadRangeAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadRangeAccount == null) {
        break missingId;
      }

      id = R.id.btnLodUnit_account;
      Button btnLodUnitAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnLodUnitAccount == null) {
        break missingId;
      }

      id = R.id.chbMinus_credit_account;
      CheckBox chbMinusCreditAccount = ViewBindings.findChildViewById(rootView, id);
      if (chbMinusCreditAccount == null) {
        break missingId;
      }

      id = R.id.cmbEndDate_account;
      Spinner cmbEndDateAccount = ViewBindings.findChildViewById(rootView, id);
      if (cmbEndDateAccount == null) {
        break missingId;
      }

      id = R.id.cmbStartDate_account;
      Spinner cmbStartDateAccount = ViewBindings.findChildViewById(rootView, id);
      if (cmbStartDateAccount == null) {
        break missingId;
      }

      id = R.id.cmbUnit_account;
      Spinner cmbUnitAccount = ViewBindings.findChildViewById(rootView, id);
      if (cmbUnitAccount == null) {
        break missingId;
      }

      id = R.id.cmbYear_account;
      Spinner cmbYearAccount = ViewBindings.findChildViewById(rootView, id);
      if (cmbYearAccount == null) {
        break missingId;
      }

      id = R.id.con0;
      ConstraintLayout con0 = ViewBindings.findChildViewById(rootView, id);
      if (con0 == null) {
        break missingId;
      }

      id = R.id.con1;
      ConstraintLayout con1 = ViewBindings.findChildViewById(rootView, id);
      if (con1 == null) {
        break missingId;
      }

      id = R.id.con2;
      ConstraintLayout con2 = ViewBindings.findChildViewById(rootView, id);
      if (con2 == null) {
        break missingId;
      }

      id = R.id.l0;
      TextView l0 = ViewBindings.findChildViewById(rootView, id);
      if (l0 == null) {
        break missingId;
      }

      id = R.id.l2;
      TextView l2 = ViewBindings.findChildViewById(rootView, id);
      if (l2 == null) {
        break missingId;
      }

      id = R.id.l3;
      TextView l3 = ViewBindings.findChildViewById(rootView, id);
      if (l3 == null) {
        break missingId;
      }

      id = R.id.l4;
      TextView l4 = ViewBindings.findChildViewById(rootView, id);
      if (l4 == null) {
        break missingId;
      }

      id = R.id.l5;
      TextView l5 = ViewBindings.findChildViewById(rootView, id);
      if (l5 == null) {
        break missingId;
      }

      id = R.id.l6;
      TextView l6 = ViewBindings.findChildViewById(rootView, id);
      if (l6 == null) {
        break missingId;
      }

      id = R.id.l7;
      TextView l7 = ViewBindings.findChildViewById(rootView, id);
      if (l7 == null) {
        break missingId;
      }

      id = R.id.lblNetProfit;
      TextView lblNetProfit = ViewBindings.findChildViewById(rootView, id);
      if (lblNetProfit == null) {
        break missingId;
      }

      id = R.id.lblNetSale;
      TextView lblNetSale = ViewBindings.findChildViewById(rootView, id);
      if (lblNetSale == null) {
        break missingId;
      }

      id = R.id.lblTotalCost;
      TextView lblTotalCost = ViewBindings.findChildViewById(rootView, id);
      if (lblTotalCost == null) {
        break missingId;
      }

      id = R.id.lblTotalCredit;
      TextView lblTotalCredit = ViewBindings.findChildViewById(rootView, id);
      if (lblTotalCredit == null) {
        break missingId;
      }

      id = R.id.lblTotalExpenses;
      TextView lblTotalExpenses = ViewBindings.findChildViewById(rootView, id);
      if (lblTotalExpenses == null) {
        break missingId;
      }

      id = R.id.lblTotalSale;
      TextView lblTotalSale = ViewBindings.findChildViewById(rootView, id);
      if (lblTotalSale == null) {
        break missingId;
      }

      id = R.id.lblTotalServices;
      TextView lblTotalServices = ViewBindings.findChildViewById(rootView, id);
      if (lblTotalServices == null) {
        break missingId;
      }

      id = R.id.lblViewPMethods;
      TextView lblViewPMethods = ViewBindings.findChildViewById(rootView, id);
      if (lblViewPMethods == null) {
        break missingId;
      }

      id = R.id.linear_input_account;
      LinearLayout linearInputAccount = ViewBindings.findChildViewById(rootView, id);
      if (linearInputAccount == null) {
        break missingId;
      }

      id = R.id.lll;
      TextView lll = ViewBindings.findChildViewById(rootView, id);
      if (lll == null) {
        break missingId;
      }

      id = R.id.radiogroup_account;
      RadioGroup radiogroupAccount = ViewBindings.findChildViewById(rootView, id);
      if (radiogroupAccount == null) {
        break missingId;
      }

      id = R.id.rbtn_date_account;
      RadioButton rbtnDateAccount = ViewBindings.findChildViewById(rootView, id);
      if (rbtnDateAccount == null) {
        break missingId;
      }

      id = R.id.rbtn_month_account;
      RadioButton rbtnMonthAccount = ViewBindings.findChildViewById(rootView, id);
      if (rbtnMonthAccount == null) {
        break missingId;
      }

      id = R.id.rbtn_other_account;
      RadioButton rbtnOtherAccount = ViewBindings.findChildViewById(rootView, id);
      if (rbtnOtherAccount == null) {
        break missingId;
      }

      id = R.id.rbtn_year_account;
      RadioButton rbtnYearAccount = ViewBindings.findChildViewById(rootView, id);
      if (rbtnYearAccount == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a LinearLayout, even when every
      // child lookup succeeded.
      return new FragmentAccountBinding((LinearLayout) rootView, btnLoadRangeAccount,
          btnLodUnitAccount, chbMinusCreditAccount, cmbEndDateAccount, cmbStartDateAccount,
          cmbUnitAccount, cmbYearAccount, con0, con1, con2, l0, l2, l3, l4, l5, l6, l7,
          lblNetProfit, lblNetSale, lblTotalCost, lblTotalCredit, lblTotalExpenses, lblTotalSale,
          lblTotalServices, lblViewPMethods, linearInputAccount, lll, radiogroupAccount,
          rbtnDateAccount, rbtnMonthAccount, rbtnOtherAccount, rbtnYearAccount);
    }
    // Reached only through a break, so id holds the resource that was not found. getResourceName
    // turns it into the full "package:type/entry" name so the message names the id, not a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException with the id name, not by returning null,
    // so callers always get either a complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
