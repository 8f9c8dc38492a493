/*
 * Wraps the inflated add-user dialog layout and holds a direct reference to each of its eleven
 * child views: one button, one close image, two spinners, two text labels and five text inputs.
 * Callers get an instance either from inflate, which inflates R.layout.dialog_add_user and hands
 * the root to bind, or from bind on a view that already exists. bind looks every child up by id
 * and constructs the object only once all of them are found, so every public field is non-null for
 * the object's lifetime.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class DialogAddUserBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; callers reach the children only through the typed
   * fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSaveUser;

  @NonNull
  public final ImageView closeAddUserDialog;

  @NonNull
  public final Spinner cmbPRQUserReg;

  @NonNull
  public final Spinner cmbUserTypeUserReg;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView lblSaveStatusStock;

  @NonNull
  public final EditText txtConfirmPassUserReg;

  @NonNull
  public final EditText txtEmailUserReg;

  @NonNull
  public final EditText txtPRAUserReg;

  @NonNull
  public final EditText txtPassUserReg;

  @NonNull
  public final EditText txtProfileNameUserReg;

  private DialogAddUserBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSaveUser,
      @NonNull ImageView closeAddUserDialog, @NonNull Spinner cmbPRQUserReg,
      @NonNull Spinner cmbUserTypeUserReg, @NonNull TextView dialogTitle,
      @NonNull TextView lblSaveStatusStock, @NonNull EditText txtConfirmPassUserReg,
      @NonNull EditText txtEmailUserReg, @NonNull EditText txtPRAUserReg,
      @NonNull EditText txtPassUserReg, @NonNull EditText txtProfileNameUserReg) {
    this.rootView = rootView;
    this.btnSaveUser = btnSaveUser;
    this.closeAddUserDialog = closeAddUserDialog;
    this.cmbPRQUserReg = cmbPRQUserReg;
    this.cmbUserTypeUserReg = cmbUserTypeUserReg;
    this.dialogTitle = dialogTitle;
    this.lblSaveStatusStock = lblSaveStatusStock;
    this.txtConfirmPassUserReg = txtConfirmPassUserReg;
    this.txtEmailUserReg = txtEmailUserReg;
    this.txtPRAUserReg = txtPRAUserReg;
    this.txtPassUserReg = txtPassUserReg;
    this.txtProfileNameUserReg = txtProfileNameUserReg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddUserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not turned into layout params and the
    // view is attached nowhere, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because LayoutInflater would otherwise return the parent
    // instead of the layout root; passing parent still lets the root's layout params be built for
    // that parent type.
    View root = inflater.inflate(R.layout.dialog_add_user, parent, false);
    // Attaching by hand keeps root as the value handed to bind; attachToParent true requires a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddUserBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is set before each search, so a break out of this block leaves id naming the view that
    // was not found; only a full pass reaches the return.
    missingId: {
      id = R.id.btnSave_user;
      // findChildViewById searches the views under rootView and returns null when none carries the
      // id, which triggers the break.
      Button btnSaveUser = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveUser == null) {
        break missingId;
      }

      id = R.id.closeAddUserDialog;
      ImageView closeAddUserDialog = ViewBindings.findChildViewById(rootView, id);
      if (closeAddUserDialog == null) {
        break missingId;
      }

      id = R.id.cmbPRQ_user_reg;
      Spinner cmbPRQUserReg = ViewBindings.findChildViewById(rootView, id);
      if (cmbPRQUserReg == null) {
        break missingId;
      }

      id = R.id.cmbUserType_user_reg;
      Spinner cmbUserTypeUserReg = ViewBindings.findChildViewById(rootView, id);
      if (cmbUserTypeUserReg == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.lblSaveStatus_stock;
      TextView lblSaveStatusStock = ViewBindings.findChildViewById(rootView, id);
      if (lblSaveStatusStock == null) {
        break missingId;
      }

      id = R.id.txtConfirmPass_user_reg;
      EditText txtConfirmPassUserReg = ViewBindings.findChildViewById(rootView, id);
      if (txtConfirmPassUserReg == null) {
        break missingId;
      }

      id = R.id.txtEmail_user_reg;
      EditText txtEmailUserReg = ViewBindings.findChildViewById(rootView, id);
      if (txtEmailUserReg == null) {
        break missingId;
      }

      id = R.id.txtPRA_user_reg;
      EditText txtPRAUserReg = ViewBindings.findChildViewById(rootView, id);
      if (txtPRAUserReg == null) {
        break missingId;
      }

      id = R.id.txtPass_user_reg;
      EditText txtPassUserReg = ViewBindings.findChildViewById(rootView, id);
      if (txtPassUserReg == null) {
        break missingId;
      }

      id = R.id.txtProfileName_user_reg;
      EditText txtProfileNameUserReg = ViewBindings.findChildViewById(rootView, id);
      if (txtProfileNameUserReg == null) {
        break missingId;
      }

      // The bound root must be a ConstraintLayout; any other root type throws ClassCastException
      // here rather than a missing-view error.
      return new DialogAddUserBinding((ConstraintLayout) rootView, btnSaveUser, closeAddUserDialog,
          cmbPRQUserReg, cmbUserTypeUserReg, dialogTitle, lblSaveStatusStock,
          txtConfirmPassUserReg, txtEmailUserReg, txtPRAUserReg, txtPassUserReg,
          txtProfileNameUserReg);
    }
    // Reached only through a break. Example: if every view up to lblSaveStatus_stock is present
    // but txtConfirmPass_user_reg is absent, id still holds that id, the message ends with its
    // full resource name, and the later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
