/*
 * Gives typed access to the template_analysis_sold_history_row layout, a LinearLayout holding
 * three labels that are found by ID. Each inflate call builds a separate tree and returns a
 * separate binding; no views are shared between calls. bind resolves the three labels in order and
 * throws a NullPointerException naming the first missing ID. Otherwise it returns a binding whose
 * fields all refer to views under that root.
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

public final class TemplateAnalysisSoldHistoryRowBinding implements ViewBinding {
  /**
   * Root of this layout; getRoot returns it, and it is the view that gets added to a container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblAnalysisCashier;

  @NonNull
  public final TextView lblAnalysisDateTime;

  @NonNull
  public final TextView lblAnalysisQty;

  private TemplateAnalysisSoldHistoryRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblAnalysisCashier, @NonNull TextView lblAnalysisDateTime,
      @NonNull TextView lblAnalysisQty) {
    this.rootView = rootView;
    this.lblAnalysisCashier = lblAnalysisCashier;
    this.lblAnalysisDateTime = lblAnalysisDateTime;
    this.lblAnalysisQty = lblAnalysisQty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateAnalysisSoldHistoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateAnalysisSoldHistoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout parameters suited to parent
    // while it stays detached until the optional addView below.
    View root = inflater.inflate(R.layout.template_analysis_sold_history_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateAnalysisSoldHistoryRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // lbl_analysis_qty is also used by the other analysis row layouts; lookups are scoped to
      // rootView, so each binding gets the label in its own tree.
      id = R.id.lbl_analysis_cashier;
      TextView lblAnalysisCashier = ViewBindings.findChildViewById(rootView, id);
      if (lblAnalysisCashier == null) {
        break missingId;
      }

      id = R.id.lbl_analysis_date_time;
      TextView lblAnalysisDateTime = ViewBindings.findChildViewById(rootView, id);
      if (lblAnalysisDateTime == null) {
        break missingId;
      }

      id = R.id.lbl_analysis_qty;
      TextView lblAnalysisQty = ViewBindings.findChildViewById(rootView, id);
      if (lblAnalysisQty == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException.
      return new TemplateAnalysisSoldHistoryRowBinding((LinearLayout) rootView, lblAnalysisCashier,
          lblAnalysisDateTime, lblAnalysisQty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
