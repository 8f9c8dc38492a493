/*
 * Gives typed access to the views of the activity_sales_analysis layout, whose root is a
 * ConstraintLayout. A caller obtains the binding from inflate or bind, and bind resolves all eight
 * required children by ID before construction. The resulting fields are final and non-null, and
 * getRoot returns the same ConstraintLayout that bind received.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

/**
 * Immutable holder; no field is reassigned after the constructor.
 */
public final class ActivitySalesAnalysisBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomCon;

  @NonNull
  public final Spinner cmbMonthSalesAnalysis;

  @NonNull
  public final Spinner cmbTypeSalesAnalysis;

  @NonNull
  public final Spinner cmbYearSalesAnalysis;

  @NonNull
  public final TextView l1;

  @NonNull
  public final LinearLayout linearAnalysisList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout topLinear;

  /**
   * Private so that only bind, after its null checks, can supply these views.
   */
  private ActivitySalesAnalysisBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomCon, @NonNull Spinner cmbMonthSalesAnalysis,
      @NonNull Spinner cmbTypeSalesAnalysis, @NonNull Spinner cmbYearSalesAnalysis,
      @NonNull TextView l1, @NonNull LinearLayout linearAnalysisList, @NonNull Toolbar toolbar,
      @NonNull LinearLayout topLinear) {
    this.rootView = rootView;
    this.bottomCon = bottomCon;
    this.cmbMonthSalesAnalysis = cmbMonthSalesAnalysis;
    this.cmbTypeSalesAnalysis = cmbTypeSalesAnalysis;
    this.cmbYearSalesAnalysis = cmbYearSalesAnalysis;
    this.l1 = l1;
    this.linearAnalysisList = linearAnalysisList;
    this.toolbar = toolbar;
    this.topLinear = topLinear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with parent null and attachToParent false, leaving the root unattached.
   */
  @NonNull
  public static ActivitySalesAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySalesAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach; parent only supplies layout params, and attachToParent true
    // requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.activity_sales_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySalesAnalysisBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so the exception below can report the view that failed.
    int id;
    missingId: {
      // Lookups stop at the first null, so only the earliest missing view in this order is
      // reported.
      id = R.id.bottomCon;
      ConstraintLayout bottomCon = ViewBindings.findChildViewById(rootView, id);
      if (bottomCon == null) {
        break missingId;
      }

      id = R.id.cmbMonth_sales_analysis;
      Spinner cmbMonthSalesAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (cmbMonthSalesAnalysis == null) {
        break missingId;
      }

      id = R.id.cmbType_sales_analysis;
      Spinner cmbTypeSalesAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (cmbTypeSalesAnalysis == null) {
        break missingId;
      }

      id = R.id.cmbYear_sales_analysis;
      Spinner cmbYearSalesAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (cmbYearSalesAnalysis == null) {
        break missingId;
      }

      id = R.id.l1;
      TextView l1 = ViewBindings.findChildViewById(rootView, id);
      if (l1 == null) {
        break missingId;
      }

      id = R.id.linear_analysis_list;
      LinearLayout linearAnalysisList = ViewBindings.findChildViewById(rootView, id);
      if (linearAnalysisList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topLinear;
      LinearLayout topLinear = ViewBindings.findChildViewById(rootView, id);
      if (topLinear == null) {
        break missingId;
      }

      // All eight lookups succeeded; the cast requires the layout root to be a ConstraintLayout,
      // otherwise ClassCastException is thrown.
      return new ActivitySalesAnalysisBinding((ConstraintLayout) rootView, bottomCon,
          cmbMonthSalesAnalysis, cmbTypeSalesAnalysis, cmbYearSalesAnalysis, l1, linearAnalysisList,
          toolbar, topLinear);
    }
    // getResourceName maps the integer ID back to its resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
