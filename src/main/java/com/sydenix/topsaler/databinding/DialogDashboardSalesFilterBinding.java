/*
 * Wraps the dashboard sales filter dialog, giving typed access to a load button, a close image,
 * two spinners, a title label, a radio group and two radio buttons. inflate builds
 * R.layout.dialog_dashboard_sales_filter and hands the root to bind, which resolves all eight
 * children by id before constructing the object. Construction is reachable only after every lookup
 * succeeds, so each public field refers to a view of the bound layout. The class holds no other
 * state.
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

public final class DialogDashboardSalesFilterBinding implements ViewBinding {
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
   * The group and both buttons are stored as separate fields; each button is searched for under
   * rootView directly, so it is found whether or not it sits inside the group.
   */
  @NonNull
  public final RadioGroup radiogroupSaleFilter;

  @NonNull
  public final RadioButton rbtnMonthSaleFilter;

  @NonNull
  public final RadioButton rbtnYearSaleFilter;

  /**
   * Private; bind is the only caller, and it passes only views it has already checked for null.
   */
  private DialogDashboardSalesFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnLodUnitSalesFilter, @NonNull ImageView closeFilterDialog,
      @NonNull Spinner cmbUnitSaleFilter, @NonNull Spinner cmbYearSaleFilter,
      @NonNull TextView dialogTitle, @NonNull RadioGroup radiogroupSaleFilter,
      @NonNull RadioButton rbtnMonthSaleFilter, @NonNull RadioButton rbtnYearSaleFilter) {
    this.rootView = rootView;
    this.btnLodUnitSalesFilter = btnLodUnitSalesFilter;
    this.closeFilterDialog = closeFilterDialog;
    this.cmbUnitSaleFilter = cmbUnitSaleFilter;
    this.cmbYearSaleFilter = cmbYearSaleFilter;
    this.dialogTitle = dialogTitle;
    this.radiogroupSaleFilter = radiogroupSaleFilter;
    this.rbtnMonthSaleFilter = rbtnMonthSaleFilter;
    this.rbtnYearSaleFilter = rbtnYearSaleFilter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDashboardSalesFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDashboardSalesFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; the optional attach
    // afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_dashboard_sales_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDashboardSalesFilterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // There are eight lookups in a fixed order; the first one that returns null breaks out with id
    // left pointing at it.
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

      // Example: if radiogroup_sale_filter is found but rbtn_month_sale_filter is missing, the
      // break fires here, rbtn_year_sale_filter is never searched for, and the message names
      // rbtn_month_sale_filter.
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

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new DialogDashboardSalesFilterBinding((ConstraintLayout) rootView,
          btnLodUnitSalesFilter, closeFilterDialog, cmbUnitSaleFilter, cmbYearSaleFilter,
          dialogTitle, radiogroupSaleFilter, rbtnMonthSaleFilter, rbtnYearSaleFilter);
    }
    // getResourceName turns the int id into its full resource name for the message; this line is
    // reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
