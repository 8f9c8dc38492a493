/*
 * Binds the dialog_sale_filter layout under a ConstraintLayout root: two buttons, a close
 * ImageView, four Spinners, a title, and a RadioGroup with three RadioButtons. inflate produces
 * the tree and hands it to bind. bind finds twelve children by ID in a fixed order and builds the
 * instance only when every one exists. The fields hold nothing but the view references; selections
 * and spinner contents live in the widgets themselves.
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

public final class DialogSaleFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLoadRangeSaleFilter;

  @NonNull
  public final Button btnLodUnitSalesFilter;

  @NonNull
  public final ImageView closeFilterDialog;

  @NonNull
  public final Spinner cmbEndDateSaleFilter;

  @NonNull
  public final Spinner cmbStartDateSaleFilter;

  @NonNull
  public final Spinner cmbUnitSaleFilter;

  @NonNull
  public final Spinner cmbYearSaleFilter;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Held apart from the three RadioButton fields; each button is looked up from rootView on its
   * own, so bind does not check that the buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup radiogroupSaleFilter;

  @NonNull
  public final RadioButton rbtnDateSaleFilter;

  @NonNull
  public final RadioButton rbtnMonthSaleFilter;

  @NonNull
  public final RadioButton rbtnYearSaleFilter;

  private DialogSaleFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnLoadRangeSaleFilter, @NonNull Button btnLodUnitSalesFilter,
      @NonNull ImageView closeFilterDialog, @NonNull Spinner cmbEndDateSaleFilter,
      @NonNull Spinner cmbStartDateSaleFilter, @NonNull Spinner cmbUnitSaleFilter,
      @NonNull Spinner cmbYearSaleFilter, @NonNull TextView dialogTitle,
      @NonNull RadioGroup radiogroupSaleFilter, @NonNull RadioButton rbtnDateSaleFilter,
      @NonNull RadioButton rbtnMonthSaleFilter, @NonNull RadioButton rbtnYearSaleFilter) {
    this.rootView = rootView;
    this.btnLoadRangeSaleFilter = btnLoadRangeSaleFilter;
    this.btnLodUnitSalesFilter = btnLodUnitSalesFilter;
    this.closeFilterDialog = closeFilterDialog;
    this.cmbEndDateSaleFilter = cmbEndDateSaleFilter;
    this.cmbStartDateSaleFilter = cmbStartDateSaleFilter;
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
  public static DialogSaleFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller must add getRoot() to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaleFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so the returned view is the layout root; with a parent, its
    // LayoutParams still come from the root's layout attributes.
    View root = inflater.inflate(R.layout.dialog_sale_filter, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, else NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaleFilterBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its ID in id, and the twelve lookups run in declaration order, so
    // the throw names the earliest missing one; if the two buttons and closeFilterDialog exist but
    // cmbEndDate_sale_filter does not, id is R.id.cmbEndDate_sale_filter.
    missingId: {
      id = R.id.btnLoadRange_sale_filter;
      Button btnLoadRangeSaleFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadRangeSaleFilter == null) {
        break missingId;
      }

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

      id = R.id.cmbEndDate_sale_filter;
      // findChildViewById's result is cast to Spinner on assignment, so a non-Spinner view with
      // this ID throws ClassCastException rather than taking the break.
      Spinner cmbEndDateSaleFilter = ViewBindings.findChildViewById(rootView, id);
      if (cmbEndDateSaleFilter == null) {
        break missingId;
      }

      id = R.id.cmbStartDate_sale_filter;
      Spinner cmbStartDateSaleFilter = ViewBindings.findChildViewById(rootView, id);
      if (cmbStartDateSaleFilter == null) {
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
      // The RadioGroup lookup happens before the buttons, so a missing group is reported ahead of
      // any missing button.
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

      // Reached only when all twelve lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout, otherwise ClassCastException.
      return new DialogSaleFilterBinding((ConstraintLayout) rootView, btnLoadRangeSaleFilter,
          btnLodUnitSalesFilter, closeFilterDialog, cmbEndDateSaleFilter, cmbStartDateSaleFilter,
          cmbUnitSaleFilter, cmbYearSaleFilter, dialogTitle, radiogroupSaleFilter,
          rbtnDateSaleFilter, rbtnMonthSaleFilter, rbtnYearSaleFilter);
    }
    // Only the break path reaches here; getResourceName expands the numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
