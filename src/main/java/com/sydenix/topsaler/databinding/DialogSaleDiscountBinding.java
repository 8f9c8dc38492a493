/*
 * Collects the views of the dialog_sale_discount layout: apply, clear, amount and percent buttons,
 * three TextViews, an EditText for the value, and a nested close button held as its own
 * CloseButtonBinding. inflate builds the tree and calls bind. bind resolves each child by ID in a
 * fixed order and binds the nested close view. It calls the constructor only when every lookup
 * succeeds. getRoot returns the LinearLayout root.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class DialogSaleDiscountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnApplyDiscount;

  @NonNull
  public final Button btnClearDiscount;

  @NonNull
  public final Button btnDiscountAmount;

  @NonNull
  public final Button btnDiscountPercent;

  /**
   * Holds the binding object that CloseButtonBinding.bind built from the view with ID close_btn,
   * not that view itself.
   */
  @NonNull
  public final CloseButtonBinding closeBtn;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView lblDiscountPrompt;

  @NonNull
  public final TextView lblDiscountType;

  @NonNull
  public final EditText txtDiscountValue;

  private DialogSaleDiscountBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnApplyDiscount, @NonNull Button btnClearDiscount,
      @NonNull Button btnDiscountAmount, @NonNull Button btnDiscountPercent,
      @NonNull CloseButtonBinding closeBtn, @NonNull TextView dialogTitle,
      @NonNull TextView lblDiscountPrompt, @NonNull TextView lblDiscountType,
      @NonNull EditText txtDiscountValue) {
    this.rootView = rootView;
    this.btnApplyDiscount = btnApplyDiscount;
    this.btnClearDiscount = btnClearDiscount;
    this.btnDiscountAmount = btnDiscountAmount;
    this.btnDiscountPercent = btnDiscountPercent;
    this.closeBtn = closeBtn;
    this.dialogTitle = dialogTitle;
    this.lblDiscountPrompt = lblDiscountPrompt;
    this.lblDiscountType = lblDiscountType;
    this.txtDiscountValue = txtDiscountValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaleDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaleDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_sale_discount, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaleDiscountBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being searched, so a break reports the first absent one; with
    // btnApplyDiscount and btnClearDiscount present but btnDiscountAmount absent, the message
    // names btnDiscountAmount.
    missingId: {
      id = R.id.btnApplyDiscount;
      Button btnApplyDiscount = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyDiscount == null) {
        break missingId;
      }

      id = R.id.btnClearDiscount;
      Button btnClearDiscount = ViewBindings.findChildViewById(rootView, id);
      if (btnClearDiscount == null) {
        break missingId;
      }

      id = R.id.btnDiscountAmount;
      Button btnDiscountAmount = ViewBindings.findChildViewById(rootView, id);
      if (btnDiscountAmount == null) {
        break missingId;
      }

      id = R.id.btnDiscountPercent;
      Button btnDiscountPercent = ViewBindings.findChildViewById(rootView, id);
      if (btnDiscountPercent == null) {
        break missingId;
      }

      id = R.id.close_btn;
      // Looked up as a plain View because the close button is bound separately through its own
      // binding class below.
      View closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }
      // Runs only after the null check, so CloseButtonBinding.bind never receives null; any
      // exception it throws leaves this method directly, without the missing-ID message below.
      CloseButtonBinding binding_closeBtn = CloseButtonBinding.bind(closeBtn);

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.lblDiscountPrompt;
      TextView lblDiscountPrompt = ViewBindings.findChildViewById(rootView, id);
      if (lblDiscountPrompt == null) {
        break missingId;
      }

      id = R.id.lblDiscountType;
      TextView lblDiscountType = ViewBindings.findChildViewById(rootView, id);
      if (lblDiscountType == null) {
        break missingId;
      }

      id = R.id.txtDiscountValue;
      EditText txtDiscountValue = ViewBindings.findChildViewById(rootView, id);
      if (txtDiscountValue == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout at the top of the layout; another root type throws
      // ClassCastException.
      return new DialogSaleDiscountBinding((LinearLayout) rootView, btnApplyDiscount,
          btnClearDiscount, btnDiscountAmount, btnDiscountPercent, binding_closeBtn, dialogTitle,
          lblDiscountPrompt, lblDiscountType, txtDiscountValue);
    }
    // getResourceName gives the full package:type/name of the failing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
