/*
 * Binds the dashboard layout to typed fields, so callers reach its views directly. The fields are
 * a bar chart from the MPAndroidChart library, eight text views and four LinearLayout containers.
 * inflate builds the tree from frag_dashboard and passes its root to bind. bind looks up each of
 * the thirteen required views in turn and either builds the binding or throws with the resource
 * name of the first missing one. getRoot returns the LinearLayout bind received, so a binding made
 * by inflate always exposes the layout's own top view, even when it was added to a parent.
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
import com.github.mikephil.charting.charts.BarChart;

public final class FragDashboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found through the same generic lookup as the other fields. If the view under bar_chart is not
   * a BarChart, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final BarChart barChart;

  @NonNull
  public final TextView dashboardCustomers;

  @NonNull
  public final TextView dashboardDebts;

  @NonNull
  public final TextView dashboardExpiring;

  @NonNull
  public final TextView dashboardLowstock;

  @NonNull
  public final TextView dashboardZerostock;

  /**
   * The four grid_ fields are containers typed as LinearLayout. They are held apart from the
   * dashboard_ text views, which are bound as separate fields.
   */
  @NonNull
  public final LinearLayout gridCustomers;

  @NonNull
  public final LinearLayout gridDebts;

  @NonNull
  public final LinearLayout gridExpiring;

  @NonNull
  public final LinearLayout gridStockout;

  @NonNull
  public final TextView lblPlan;

  @NonNull
  public final TextView lblSalesFilter;

  @NonNull
  public final TextView lblSalesSum;

  private FragDashboardBinding(@NonNull LinearLayout rootView, @NonNull BarChart barChart,
      @NonNull TextView dashboardCustomers, @NonNull TextView dashboardDebts,
      @NonNull TextView dashboardExpiring, @NonNull TextView dashboardLowstock,
      @NonNull TextView dashboardZerostock, @NonNull LinearLayout gridCustomers,
      @NonNull LinearLayout gridDebts, @NonNull LinearLayout gridExpiring,
      @NonNull LinearLayout gridStockout, @NonNull TextView lblPlan,
      @NonNull TextView lblSalesFilter, @NonNull TextView lblSalesSum) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.dashboardCustomers = dashboardCustomers;
    this.dashboardDebts = dashboardDebts;
    this.dashboardExpiring = dashboardExpiring;
    this.dashboardLowstock = dashboardLowstock;
    this.dashboardZerostock = dashboardZerostock;
    this.gridCustomers = gridCustomers;
    this.gridDebts = gridDebts;
    this.gridExpiring = gridExpiring;
    this.gridStockout = gridStockout;
    this.lblPlan = lblPlan;
    this.lblSalesFilter = lblSalesFilter;
    this.lblSalesSum = lblSalesSum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; attaching by hand below keeps root as this layout's top view
    // rather than the parent.
    View root = inflater.inflate(R.layout.frag_dashboard, parent, false);
    // Attaching requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragDashboardBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out to the error below.
    int id;
    // The order of checks is the order of the fields. With several views absent, id keeps the
    // first one that failed, and the later lookups are skipped. For example, if grid_debts and
    // lblSalesSum are both missing, the error names grid_debts.
    missingId: {
      id = R.id.bar_chart;
      // The generic lookup returns whatever type the assignment asks for. A view of another class
      // under this id would throw ClassCastException here rather than break out with the message
      // below.
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.dashboard_customers;
      TextView dashboardCustomers = ViewBindings.findChildViewById(rootView, id);
      if (dashboardCustomers == null) {
        break missingId;
      }

      id = R.id.dashboard_debts;
      TextView dashboardDebts = ViewBindings.findChildViewById(rootView, id);
      if (dashboardDebts == null) {
        break missingId;
      }

      id = R.id.dashboard_expiring;
      TextView dashboardExpiring = ViewBindings.findChildViewById(rootView, id);
      if (dashboardExpiring == null) {
        break missingId;
      }

      id = R.id.dashboard_lowstock;
      TextView dashboardLowstock = ViewBindings.findChildViewById(rootView, id);
      if (dashboardLowstock == null) {
        break missingId;
      }

      id = R.id.dashboard_zerostock;
      TextView dashboardZerostock = ViewBindings.findChildViewById(rootView, id);
      if (dashboardZerostock == null) {
        break missingId;
      }

      id = R.id.grid_customers;
      LinearLayout gridCustomers = ViewBindings.findChildViewById(rootView, id);
      if (gridCustomers == null) {
        break missingId;
      }

      id = R.id.grid_debts;
      LinearLayout gridDebts = ViewBindings.findChildViewById(rootView, id);
      if (gridDebts == null) {
        break missingId;
      }

      id = R.id.grid_expiring;
      LinearLayout gridExpiring = ViewBindings.findChildViewById(rootView, id);
      if (gridExpiring == null) {
        break missingId;
      }

      id = R.id.grid_stockout;
      LinearLayout gridStockout = ViewBindings.findChildViewById(rootView, id);
      if (gridStockout == null) {
        break missingId;
      }

      id = R.id.lblPlan;
      TextView lblPlan = ViewBindings.findChildViewById(rootView, id);
      if (lblPlan == null) {
        break missingId;
      }

      id = R.id.lblSalesFilter;
      TextView lblSalesFilter = ViewBindings.findChildViewById(rootView, id);
      if (lblSalesFilter == null) {
        break missingId;
      }

      id = R.id.lblSalesSum;
      TextView lblSalesSum = ViewBindings.findChildViewById(rootView, id);
      if (lblSalesSum == null) {
        break missingId;
      }

      // The cast needs a LinearLayout as the layout's top view; any other root throws
      // ClassCastException. All thirteen views passed here are non-null, because each null lookup
      // left the block first.
      return new FragDashboardBinding((LinearLayout) rootView, barChart, dashboardCustomers,
          dashboardDebts, dashboardExpiring, dashboardLowstock, dashboardZerostock, gridCustomers,
          gridDebts, gridExpiring, gridStockout, lblPlan, lblSalesFilter, lblSalesSum);
    }
    // For example, "com.sydenix.topsaler:id/bar_chart" when the chart is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
