/*
 * Binds the activity_product_analysis layout, a LinearLayout root holding an app bar, toolbar, tab
 * strip, three labels and three history containers, to final fields. inflate creates the tree, and
 * bind resolves every required child by ID before the private constructor stores them. If any ID
 * is absent, bind throws instead of returning a partial object. The fields are therefore never
 * null once a caller holds an instance.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Has no setters; callers read the public fields and getRoot directly.
 */
public final class ActivityProductAnalysisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView lblAnalysisInstock;

  @NonNull
  public final TextView lblAnalysisTotalSold;

  @NonNull
  public final TextView lblAnalysisUdo;

  @NonNull
  public final LinearLayout linearAnalysisSalesHistory;

  @NonNull
  public final LinearLayout linearAnalysisStockHistory;

  @NonNull
  public final LinearLayout linearAnalysisUdoHistory;

  @NonNull
  public final TabLayout tabProductAnalysis;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after confirming all nine child references are non-null.
   */
  private ActivityProductAnalysisBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull TextView lblAnalysisInstock,
      @NonNull TextView lblAnalysisTotalSold, @NonNull TextView lblAnalysisUdo,
      @NonNull LinearLayout linearAnalysisSalesHistory,
      @NonNull LinearLayout linearAnalysisStockHistory,
      @NonNull LinearLayout linearAnalysisUdoHistory, @NonNull TabLayout tabProductAnalysis,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.lblAnalysisInstock = lblAnalysisInstock;
    this.lblAnalysisTotalSold = lblAnalysisTotalSold;
    this.lblAnalysisUdo = lblAnalysisUdo;
    this.linearAnalysisSalesHistory = linearAnalysisSalesHistory;
    this.linearAnalysisStockHistory = linearAnalysisStockHistory;
    this.linearAnalysisUdoHistory = linearAnalysisUdoHistory;
    this.tabProductAnalysis = tabProductAnalysis;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): a detached root with no container-derived layout
   * params.
   */
  @NonNull
  public static ActivityProductAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off here so that attaching happens in one place, the explicit addView, and
    // only when attachToParent is true; a null parent with true throws on that call.
    View root = inflater.inflate(R.layout.activity_product_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is called on the new root whether or not it was added to parent, so the lookups work
    // either way.
    return bind(root);
  }

  @NonNull
  public static ActivityProductAnalysisBinding bind(@NonNull View rootView) {
    int id;
    // Break target for the lookups below; leaving the block early skips construction and falls
    // through to the exception, with id still holding the failed lookup.
    missingId: {
      // Each lookup searches beneath rootView for a view with this ID; the first that returns null
      // ends the sequence.
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.lblAnalysis_instock;
      TextView lblAnalysisInstock = ViewBindings.findChildViewById(rootView, id);
      if (lblAnalysisInstock == null) {
        break missingId;
      }

      id = R.id.lblAnalysis_totalSold;
      TextView lblAnalysisTotalSold = ViewBindings.findChildViewById(rootView, id);
      if (lblAnalysisTotalSold == null) {
        break missingId;
      }

      id = R.id.lblAnalysis_udo;
      TextView lblAnalysisUdo = ViewBindings.findChildViewById(rootView, id);
      if (lblAnalysisUdo == null) {
        break missingId;
      }

      id = R.id.linear_analysis_sales_history;
      LinearLayout linearAnalysisSalesHistory = ViewBindings.findChildViewById(rootView, id);
      if (linearAnalysisSalesHistory == null) {
        break missingId;
      }

      id = R.id.linear_analysis_stock_history;
      LinearLayout linearAnalysisStockHistory = ViewBindings.findChildViewById(rootView, id);
      if (linearAnalysisStockHistory == null) {
        break missingId;
      }

      id = R.id.linear_analysis_udo_history;
      LinearLayout linearAnalysisUdoHistory = ViewBindings.findChildViewById(rootView, id);
      if (linearAnalysisUdoHistory == null) {
        break missingId;
      }

      id = R.id.tab_product_analysis;
      TabLayout tabProductAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (tabProductAnalysis == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Every lookup succeeded. The cast requires the layout's top-level element to be a
      // LinearLayout, otherwise ClassCastException is thrown here.
      return new ActivityProductAnalysisBinding((LinearLayout) rootView, appBar,
          lblAnalysisInstock, lblAnalysisTotalSold, lblAnalysisUdo, linearAnalysisSalesHistory,
          linearAnalysisStockHistory, linearAnalysisUdoHistory, tabProductAnalysis, toolbar);
    }
    // Resolves the last attempted ID, the missing one, to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
