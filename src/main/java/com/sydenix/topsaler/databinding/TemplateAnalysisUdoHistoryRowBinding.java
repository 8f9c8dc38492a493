/*
 * Provides typed access to the template_analysis_udo_history_row layout, a LinearLayout row with
 * four labels looked up by ID. inflate creates the row, attaches it to parent only when asked, and
 * passes the row root to bind. bind looks up the four labels in a fixed order and constructs the
 * binding only when every one is found. At the first missing label it stops and throws a
 * NullPointerException carrying that label's resource name, so it never returns a partly filled
 * binding.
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

public final class TemplateAnalysisUdoHistoryRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblAnalysisComment;

  @NonNull
  public final TextView lblAnalysisDataTime;

  @NonNull
  public final TextView lblAnalysisQty;

  @NonNull
  public final TextView lblAnalysisUser;

  private TemplateAnalysisUdoHistoryRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblAnalysisComment, @NonNull TextView lblAnalysisDataTime,
      @NonNull TextView lblAnalysisQty, @NonNull TextView lblAnalysisUser) {
    this.rootView = rootView;
    this.lblAnalysisComment = lblAnalysisComment;
    this.lblAnalysisDataTime = lblAnalysisDataTime;
    this.lblAnalysisQty = lblAnalysisQty;
    this.lblAnalysisUser = lblAnalysisUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateAnalysisUdoHistoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no layout parameters from a container and no
    // attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateAnalysisUdoHistoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached even when parent is given; parent only supplies layout
    // parameters for the root.
    View root = inflater.inflate(R.layout.template_analysis_udo_history_row, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateAnalysisUdoHistoryRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id keeps the ID of each step as it runs, so after break it still names the view that was
      // not found; for example, a row missing lbl_analysis_user leaves id at
      // R.id.lbl_analysis_user.
      id = R.id.lbl_analysis_comment;
      TextView lblAnalysisComment = ViewBindings.findChildViewById(rootView, id);
      if (lblAnalysisComment == null) {
        break missingId;
      }

      id = R.id.lbl_analysis_data_time;
      TextView lblAnalysisDataTime = ViewBindings.findChildViewById(rootView, id);
      if (lblAnalysisDataTime == null) {
        break missingId;
      }

      id = R.id.lbl_analysis_qty;
      TextView lblAnalysisQty = ViewBindings.findChildViewById(rootView, id);
      if (lblAnalysisQty == null) {
        break missingId;
      }

      id = R.id.lbl_analysis_user;
      TextView lblAnalysisUser = ViewBindings.findChildViewById(rootView, id);
      if (lblAnalysisUser == null) {
        break missingId;
      }

      // Requires a LinearLayout root; another root type throws ClassCastException.
      return new TemplateAnalysisUdoHistoryRowBinding((LinearLayout) rootView, lblAnalysisComment,
          lblAnalysisDataTime, lblAnalysisQty, lblAnalysisUser);
    }
    // Builds the message from the resource name rather than the number, so the missing view can be
    // located in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
