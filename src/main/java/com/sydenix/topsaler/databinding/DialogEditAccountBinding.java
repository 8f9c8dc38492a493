/*
 * Wraps the view tree of the dialog_edit_account layout so callers reach its seven named widgets
 * through final fields instead of repeated lookups. Both inflate overloads build the tree and pass
 * it to bind. Bind resolves every child by id, fails fast if any is absent, and only then calls
 * the private constructor. getRoot returns the top ConstraintLayout, which is what gets shown as
 * the dialog's content. A built instance never changes, so it stays tied to the one view tree it
 * was bound from.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class DialogEditAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSaveEditAccount;

  @NonNull
  public final Spinner cmbPRQEditAccount;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final EditText txtConfirmNewPassEditAccount;

  @NonNull
  public final EditText txtCurrentPass;

  @NonNull
  public final EditText txtNewPassEditAccount;

  @NonNull
  public final EditText txtPRAEditAccount;

  /**
   * Private, so every instance comes from bind, which has already checked that none of these views
   * is null.
   */
  private DialogEditAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSaveEditAccount, @NonNull Spinner cmbPRQEditAccount,
      @NonNull TextView dialogTitle, @NonNull EditText txtConfirmNewPassEditAccount,
      @NonNull EditText txtCurrentPass, @NonNull EditText txtNewPassEditAccount,
      @NonNull EditText txtPRAEditAccount) {
    this.rootView = rootView;
    this.btnSaveEditAccount = btnSaveEditAccount;
    this.cmbPRQEditAccount = cmbPRQEditAccount;
    this.dialogTitle = dialogTitle;
    this.txtConfirmNewPassEditAccount = txtConfirmNewPassEditAccount;
    this.txtCurrentPass = txtCurrentPass;
    this.txtNewPassEditAccount = txtNewPassEditAccount;
    this.txtPRAEditAccount = txtPRAEditAccount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller places it, for example as a dialog's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is done by hand below. A true
    // attachToParent therefore needs a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_edit_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the constructor and lands on the error path, with id
    // still holding the failed lookup. Lookups run in this fixed order, so if both the save button
    // and the title are absent, only the button's id is reported.
    missingId: {
      id = R.id.btnSave_edit_account;
      Button btnSaveEditAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveEditAccount == null) {
        break missingId;
      }

      id = R.id.cmbPRQ_edit_account;
      Spinner cmbPRQEditAccount = ViewBindings.findChildViewById(rootView, id);
      if (cmbPRQEditAccount == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.txtConfirmNewPass_edit_account;
      EditText txtConfirmNewPassEditAccount = ViewBindings.findChildViewById(rootView, id);
      if (txtConfirmNewPassEditAccount == null) {
        break missingId;
      }

      id = R.id.txtCurrentPass;
      EditText txtCurrentPass = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentPass == null) {
        break missingId;
      }

      id = R.id.txtNewPass_edit_account;
      EditText txtNewPassEditAccount = ViewBindings.findChildViewById(rootView, id);
      if (txtNewPassEditAccount == null) {
        break missingId;
      }

      id = R.id.txtPRA_edit_account;
      EditText txtPRAEditAccount = ViewBindings.findChildViewById(rootView, id);
      if (txtPRAEditAccount == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top view is not a ConstraintLayout.
      return new DialogEditAccountBinding((ConstraintLayout) rootView, btnSaveEditAccount,
          cmbPRQEditAccount, dialogTitle, txtConfirmNewPassEditAccount, txtCurrentPass,
          txtNewPassEditAccount, txtPRAEditAccount);
    }
    // getResourceName turns the numeric id into its package:type/entry text, so the message names
    // the view instead of showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
