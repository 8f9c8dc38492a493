/*
 * Binds the split-payment dialog to typed fields: two buttons, a spinner, an edit field, an image
 * view, four text views and an included close-button layout. inflate builds the tree from
 * dialog_split_payment and passes its root to bind. bind looks up each required child in turn and
 * either builds the binding or throws with the resource name of the first missing id. The close
 * button is kept as a nested binding built from the view found under close_btn, not as a plain
 * view. getRoot returns the LinearLayout that bind received.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class DialogSplitPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClearSplit;

  @NonNull
  public final Button btnSaveSplit;

  /**
   * Holds the nested binding built over the included close-button view, not the view itself.
   */
  @NonNull
  public final CloseButtonBinding closeBtn;

  @NonNull
  public final Spinner cmbSplitOption;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView lblSplitTable;

  @NonNull
  public final ImageView splitAdd;

  @NonNull
  public final TextView splitAddedAmt;

  @NonNull
  public final TextView splitTotalAmt;

  @NonNull
  public final EditText txtSplitAmt;

  private DialogSplitPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnClearSplit, @NonNull Button btnSaveSplit,
      @NonNull CloseButtonBinding closeBtn, @NonNull Spinner cmbSplitOption,
      @NonNull TextView dialogTitle, @NonNull TextView lblSplitTable, @NonNull ImageView splitAdd,
      @NonNull TextView splitAddedAmt, @NonNull TextView splitTotalAmt,
      @NonNull EditText txtSplitAmt) {
    this.rootView = rootView;
    this.btnClearSplit = btnClearSplit;
    this.btnSaveSplit = btnSaveSplit;
    this.closeBtn = closeBtn;
    this.cmbSplitOption = cmbSplitOption;
    this.dialogTitle = dialogTitle;
    this.lblSplitTable = lblSplitTable;
    this.splitAdd = splitAdd;
    this.splitAddedAmt = splitAddedAmt;
    this.splitTotalAmt = splitTotalAmt;
    this.txtSplitAmt = txtSplitAmt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSplitPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root keeps default layout params and stays detached for
    // the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSplitPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so root is this layout's top view rather than the
    // parent it would otherwise return.
    View root = inflater.inflate(R.layout.dialog_split_payment, parent, false);
    // A true attachToParent with a null parent fails in addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSplitPaymentBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out to the error below.
    int id;
    // The checks follow field order, so the reported id is the earliest missing one. With both
    // dialog_title and txtSplitAmt absent, the message names dialog_title.
    missingId: {
      id = R.id.btnClearSplit;
      Button btnClearSplit = ViewBindings.findChildViewById(rootView, id);
      if (btnClearSplit == null) {
        break missingId;
      }

      id = R.id.btnSaveSplit;
      Button btnSaveSplit = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveSplit == null) {
        break missingId;
      }

      id = R.id.close_btn;
      // Looked up as a plain View because only the nested binding below needs its concrete type.
      View closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }
      // The included view goes to CloseButtonBinding.bind before the later lookups run. Any
      // exception that call throws leaves this method at once and skips the message built below.
      CloseButtonBinding binding_closeBtn = CloseButtonBinding.bind(closeBtn);

      id = R.id.cmbSplitOption;
      Spinner cmbSplitOption = ViewBindings.findChildViewById(rootView, id);
      if (cmbSplitOption == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.lblSplit_table;
      TextView lblSplitTable = ViewBindings.findChildViewById(rootView, id);
      if (lblSplitTable == null) {
        break missingId;
      }

      id = R.id.split_add;
      ImageView splitAdd = ViewBindings.findChildViewById(rootView, id);
      if (splitAdd == null) {
        break missingId;
      }

      id = R.id.split_addedAmt;
      TextView splitAddedAmt = ViewBindings.findChildViewById(rootView, id);
      if (splitAddedAmt == null) {
        break missingId;
      }

      id = R.id.split_totalAmt;
      TextView splitTotalAmt = ViewBindings.findChildViewById(rootView, id);
      if (splitTotalAmt == null) {
        break missingId;
      }

      id = R.id.txtSplitAmt;
      EditText txtSplitAmt = ViewBindings.findChildViewById(rootView, id);
      if (txtSplitAmt == null) {
        break missingId;
      }

      // The cast needs a LinearLayout as the layout's top view, or a ClassCastException is thrown.
      // Every field receives a non-null view, since each failed lookup left the block.
      return new DialogSplitPaymentBinding((LinearLayout) rootView, btnClearSplit, btnSaveSplit,
          binding_closeBtn, cmbSplitOption, dialogTitle, lblSplitTable, splitAdd, splitAddedAmt,
          splitTotalAmt, txtSplitAmt);
    }
    // Yields a qualified name such as "com.sydenix.topsaler:id/txtSplitAmt".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
