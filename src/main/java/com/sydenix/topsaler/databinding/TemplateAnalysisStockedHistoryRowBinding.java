/*
 * Binds the template_analysis_stocked_history_row layout, a LinearLayout row whose five labels are
 * found by ID and held in public final fields. Callers get an instance either through inflate,
 * which creates the row and optionally appends it to parent, or through bind on a row already
 * inflated; both paths end in bind. bind checks the five IDs one after another and keeps the
 * current ID in a local, so a failed lookup can be reported by resource name in a
 * NullPointerException. Only bind calls the private constructor, so every instance has all five
 * labels set.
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

public final class TemplateAnalysisStockedHistoryRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblAnalysisCostp;

  @NonNull
  public final TextView lblAnalysisData;

  @NonNull
  public final TextView lblAnalysisQty;

  @NonNull
  public final TextView lblAnalysisSalep;

  @NonNull
  public final TextView lblAnalysisStocklevel;

  /**
   * Stores references that bind has already checked; nothing here validates them.
   */
  private TemplateAnalysisStockedHistoryRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblAnalysisCostp, @NonNull TextView lblAnalysisData,
      @NonNull TextView lblAnalysisQty, @NonNull TextView lblAnalysisSalep,
      @NonNull TextView lblAnalysisStocklevel) {
    this.rootView = rootView;
    this.lblAnalysisCostp = lblAnalysisCostp;
    this.lblAnalysisData = lblAnalysisData;
    this.lblAnalysisQty = lblAnalysisQty;
    this.lblAnalysisSalep = lblAnalysisSalep;
    this.lblAnalysisStocklevel = lblAnalysisStocklevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateAnalysisStockedHistoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateAnalysisStockedHistoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the row's own root.
    View root = inflater.inflate(R.layout.template_analysis_stocked_history_row, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateAnalysisStockedHistoryRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookup order decides which ID is reported: if lbl_analysis_costp and lbl_analysis_salep
      // are both missing, the message names lbl_analysis_costp.
      id = R.id.lbl_analysis_costp;
      TextView lblAnalysisCostp = ViewBindings.findChildViewById(rootView, id);
      if (lblAnalysisCostp == null) {
        break missingId;
      }

      id = R.id.lbl_analysis_data;
      TextView lblAnalysisData = ViewBindings.findChildViewById(rootView, id);
      if (lblAnalysisData == null) {
        break missingId;
      }

      id = R.id.lbl_analysis_qty;
      TextView lblAnalysisQty = ViewBindings.findChildViewById(rootView, id);
      if (lblAnalysisQty == null) {
        break missingId;
      }

      id = R.id.lbl_analysis_salep;
      TextView lblAnalysisSalep = ViewBindings.findChildViewById(rootView, id);
      if (lblAnalysisSalep == null) {
        break missingId;
      }

      id = R.id.lbl_analysis_stocklevel;
      TextView lblAnalysisStocklevel = ViewBindings.findChildViewById(rootView, id);
      if (lblAnalysisStocklevel == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root of any type other than LinearLayout
      // makes the cast throw ClassCastException.
      return new TemplateAnalysisStockedHistoryRowBinding((LinearLayout) rootView, lblAnalysisCostp,
          lblAnalysisData, lblAnalysisQty, lblAnalysisSalep, lblAnalysisStocklevel);
    }
    // Turns the numeric ID left by the failed step into its full resource name, in the form
    // package:id/entry, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
