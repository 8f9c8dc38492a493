/*
 * Binds the fragment_sales_analysis layout, rooted in a ConstraintLayout, to typed references for
 * seven children: a nested ConstraintLayout, three Spinners, a TextView and two LinearLayouts. The
 * inflate overloads build the tree and pass its root to bind. bind resolves all seven IDs before
 * the private constructor runs, so no field of a returned binding is null. The first ID not found
 * stops the lookups and is reported by name in the thrown exception.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class FragmentSalesAnalysisBinding implements ViewBinding {
  /**
   * Returned by getRoot as ConstraintLayout, narrowing the View type declared by the interface.
   */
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
  public final LinearLayout topLinear;

  /**
   * Private; the only caller is bind, after every lookup has returned a view.
   */
  private FragmentSalesAnalysisBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomCon, @NonNull Spinner cmbMonthSalesAnalysis,
      @NonNull Spinner cmbTypeSalesAnalysis, @NonNull Spinner cmbYearSalesAnalysis,
      @NonNull TextView l1, @NonNull LinearLayout linearAnalysisList,
      @NonNull LinearLayout topLinear) {
    this.rootView = rootView;
    this.bottomCon = bottomCon;
    this.cmbMonthSalesAnalysis = cmbMonthSalesAnalysis;
    this.cmbTypeSalesAnalysis = cmbTypeSalesAnalysis;
    this.cmbYearSalesAnalysis = cmbYearSalesAnalysis;
    this.l1 = l1;
    this.linearAnalysisList = linearAnalysisList;
    this.topLinear = topLinear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSalesAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching; the caller adds the root to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSalesAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the inflater returns this layout's root, which bind requires. A
    // requested attach is done by the addView below.
    View root = inflater.inflate(R.layout.fragment_sales_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSalesAnalysisBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order is bottomCon, then the month, type and year spinners, then l1, the list and
    // topLinear. A missing cmbYear_sales_analysis leaves id on that ID and skips the last three
    // lookups.
    missingId: {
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

      // The expenses layout binding also looks up the ID names l1 and topLinear. Each bind
      // searches only under its own root, so the two bindings never share views.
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

      id = R.id.topLinear;
      LinearLayout topLinear = ViewBindings.findChildViewById(rootView, id);
      if (topLinear == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout.
      return new FragmentSalesAnalysisBinding((ConstraintLayout) rootView, bottomCon,
          cmbMonthSalesAnalysis, cmbTypeSalesAnalysis, cmbYearSalesAnalysis, l1, linearAnalysisList,
          topLinear);
    }
    // Only a break reaches here; the message carries the resource name of the ID that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
