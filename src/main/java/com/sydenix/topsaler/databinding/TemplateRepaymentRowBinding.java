/*
 * Holds typed references to the three labels of the repayment-row layout so callers can set
 * amount, date and user text without repeated lookups. Both inflate overloads end in bind, and
 * bind can also be called directly on a row view that is already inflated. bind resolves every
 * required child once, and the object then only keeps those references.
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

public final class TemplateRepaymentRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblRepayAmount;

  @NonNull
  public final TextView lblRepayDate;

  @NonNull
  public final TextView lblRepayUser;

  private TemplateRepaymentRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblRepayAmount, @NonNull TextView lblRepayDate,
      @NonNull TextView lblRepayUser) {
    this.rootView = rootView;
    this.lblRepayAmount = lblRepayAmount;
    this.lblRepayDate = lblRepayDate;
    this.lblRepayUser = lblRepayUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateRepaymentRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateRepaymentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params. Attaching is done
    // separately below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.template_repayment_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateRepaymentRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it naming the first absent view. If
    // lbl_repay_date is missing, lbl_repay_user is never searched.
    missingId: {
      id = R.id.lbl_repay_amount;
      TextView lblRepayAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblRepayAmount == null) {
        break missingId;
      }

      id = R.id.lbl_repay_date;
      TextView lblRepayDate = ViewBindings.findChildViewById(rootView, id);
      if (lblRepayDate == null) {
        break missingId;
      }

      id = R.id.lbl_repay_user;
      TextView lblRepayUser = ViewBindings.findChildViewById(rootView, id);
      if (lblRepayUser == null) {
        break missingId;
      }

      return new TemplateRepaymentRowBinding((LinearLayout) rootView, lblRepayAmount, lblRepayDate,
          lblRepayUser);
    }
    // Turns the numeric ID into a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
