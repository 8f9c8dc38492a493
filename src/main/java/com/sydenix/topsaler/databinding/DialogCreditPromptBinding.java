/*
 * Wraps the credit-prompt dialog layout, with fields for its two buttons, a title label and three
 * text inputs for name, phone and due date. inflate builds R.layout.dialog_credit_prompt and
 * passes the root to bind. bind finds each child by id and builds the object only when all six are
 * present, so no field is null after construction.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class DialogCreditPromptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCloseCre;

  @NonNull
  public final Button btnSaveCredit;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final EditText txtCreditDuedate;

  @NonNull
  public final EditText txtCreditName;

  @NonNull
  public final EditText txtCreditPhone;

  private DialogCreditPromptBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCloseCre,
      @NonNull Button btnSaveCredit, @NonNull TextView dialogTitle,
      @NonNull EditText txtCreditDuedate, @NonNull EditText txtCreditName,
      @NonNull EditText txtCreditPhone) {
    this.rootView = rootView;
    this.btnCloseCre = btnCloseCre;
    this.btnSaveCredit = btnSaveCredit;
    this.dialogTitle = dialogTitle;
    this.txtCreditDuedate = txtCreditDuedate;
    this.txtCreditName = txtCreditName;
    this.txtCreditPhone = txtCreditPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreditPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreditPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not parent; a requested
    // attach follows by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_credit_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreditPromptBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Lookups run in the order below; id is updated before each one, so a break leaves it holding
    // the first missing id.
    missingId: {
      id = R.id.btnCloseCre;
      Button btnCloseCre = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseCre == null) {
        break missingId;
      }

      id = R.id.btnSave_credit;
      Button btnSaveCredit = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveCredit == null) {
        break missingId;
      }

      // findChildViewById searches only under rootView, so a view with the same dialog_title id
      // elsewhere in the window is never picked up.
      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.txtCredit_duedate;
      EditText txtCreditDuedate = ViewBindings.findChildViewById(rootView, id);
      if (txtCreditDuedate == null) {
        break missingId;
      }

      id = R.id.txtCredit_name;
      EditText txtCreditName = ViewBindings.findChildViewById(rootView, id);
      if (txtCreditName == null) {
        break missingId;
      }

      id = R.id.txtCredit_phone;
      EditText txtCreditPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtCreditPhone == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other root type throws ClassCastException here.
      return new DialogCreditPromptBinding((ConstraintLayout) rootView, btnCloseCre, btnSaveCredit,
          dialogTitle, txtCreditDuedate, txtCreditName, txtCreditPhone);
    }
    // Example: if btnCloseCre and btnSave_credit are found but dialog_title is not, the exception
    // names dialog_title and the three text inputs are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
