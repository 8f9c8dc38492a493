/*
 * Binds the dialog_inventory_filter layout: two spinners, a button, a close image, a title, and a
 * radio group with three radio buttons. Inflate creates the tree and bind resolves all nine
 * children by id before the private constructor stores them. Any absent view aborts with an
 * exception naming it, so every public field is non-null once a binding exists. getRoot returns
 * the ConstraintLayout that holds them all.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

public final class DialogInventoryFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLodUnitSalesFilter;

  @NonNull
  public final ImageView closeFilterDialog;

  @NonNull
  public final Spinner cmbUnitSaleFilter;

  @NonNull
  public final Spinner cmbYearSaleFilter;

  @NonNull
  public final TextView dialogTitle;

  /**
   * The group and its three buttons are bound separately, so callers can read the group's checked
   * state or touch each button directly. Both paths reach the same views in one tree.
   */
  @NonNull
  public final RadioGroup radiogroupSaleFilter;

  @NonNull
  public final RadioButton rbtnDateSaleFilter;

  @NonNull
  public final RadioButton rbtnMonthSaleFilter;

  @NonNull
  public final RadioButton rbtnYearSaleFilter;

  /**
   * Private, so the only way in is bind, which has found every view first.
   */
  private DialogInventoryFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnLodUnitSalesFilter, @NonNull ImageView closeFilterDialog,
      @NonNull Spinner cmbUnitSaleFilter, @NonNull Spinner cmbYearSaleFilter,
      @NonNull TextView dialogTitle, @NonNull RadioGroup radiogroupSaleFilter,
      @NonNull RadioButton rbtnDateSaleFilter, @NonNull RadioButton rbtnMonthSaleFilter,
      @NonNull RadioButton rbtnYearSaleFilter) {
    this.rootView = rootView;
    this.btnLodUnitSalesFilter = btnLodUnitSalesFilter;
    this.closeFilterDialog = closeFilterDialog;
    this.cmbUnitSaleFilter = cmbUnitSaleFilter;
    this.cmbYearSaleFilter = cmbYearSaleFilter;
    this.dialogTitle = dialogTitle;
    this.radiogroupSaleFilter = radiogroupSaleFilter;
    this.rbtnDateSaleFilter = rbtnDateSaleFilter;
    this.rbtnMonthSaleFilter = rbtnMonthSaleFilter;
    this.rbtnYearSaleFilter = rbtnYearSaleFilter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInventoryFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left unattached and has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInventoryFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout params during inflation. Attaching is done by the
    // next step, so attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_inventory_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInventoryFilterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups follow a fixed order, and the first failure stops the rest. If only
    // rbtn_year_sale_filter is absent, eight lookups succeed and the ninth breaks out with its id.
    missingId: {
      id = R.id.btnLodUnit_sales_filter;
      Button btnLodUnitSalesFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnLodUnitSalesFilter == null) {
        break missingId;
      }

      id = R.id.closeFilterDialog;
      ImageView closeFilterDialog = ViewBindings.findChildViewById(rootView, id);
      if (closeFilterDialog == null) {
        break missingId;
      }

      id = R.id.cmbUnit_sale_filter;
      Spinner cmbUnitSaleFilter = ViewBindings.findChildViewById(rootView, id);
      if (cmbUnitSaleFilter == null) {
        break missingId;
      }

      id = R.id.cmbYear_sale_filter;
      Spinner cmbYearSaleFilter = ViewBindings.findChildViewById(rootView, id);
      if (cmbYearSaleFilter == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.radiogroup_sale_filter;
      RadioGroup radiogroupSaleFilter = ViewBindings.findChildViewById(rootView, id);
      if (radiogroupSaleFilter == null) {
        break missingId;
      }

      id = R.id.rbtn_date_sale_filter;
      RadioButton rbtnDateSaleFilter = ViewBindings.findChildViewById(rootView, id);
      if (rbtnDateSaleFilter == null) {
        break missingId;
      }

      id = R.id.rbtn_month_sale_filter;
      RadioButton rbtnMonthSaleFilter = ViewBindings.findChildViewById(rootView, id);
      if (rbtnMonthSaleFilter == null) {
        break missingId;
      }

      id = R.id.rbtn_year_sale_filter;
      RadioButton rbtnYearSaleFilter = ViewBindings.findChildViewById(rootView, id);
      if (rbtnYearSaleFilter == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root view is a ConstraintLayout.
      return new DialogInventoryFilterBinding((ConstraintLayout) rootView, btnLodUnitSalesFilter,
          closeFilterDialog, cmbUnitSaleFilter, cmbYearSaleFilter, dialogTitle,
          radiogroupSaleFilter, rbtnDateSaleFilter, rbtnMonthSaleFilter, rbtnYearSaleFilter);
    }
    // Turns the id held from the failed lookup into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
