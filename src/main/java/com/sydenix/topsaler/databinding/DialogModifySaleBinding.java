/*
 * Binds the dialog_modify_sale layout, giving typed access to its save button, checkbox, two
 * labels and four text fields. Each inflate overload builds the tree and passes it to bind. Bind
 * finds every child by id and throws if one is absent, so the private constructor only ever
 * receives real views. getRoot exposes the top ConstraintLayout for the dialog to show.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class DialogModifySaleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSaveModify;

  @NonNull
  public final CheckBox chbQuantityModifySame;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView lblNameModifySale;

  @NonNull
  public final EditText txtCashModifySale;

  @NonNull
  public final EditText txtCreditModifySale;

  @NonNull
  public final EditText txtPOSModifySale;

  @NonNull
  public final EditText txtQuanModifySale;

  /**
   * Reached only from bind, after all eight views were found, so none of these arguments is null.
   */
  private DialogModifySaleBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSaveModify, @NonNull CheckBox chbQuantityModifySame,
      @NonNull TextView dialogTitle, @NonNull TextView lblNameModifySale,
      @NonNull EditText txtCashModifySale, @NonNull EditText txtCreditModifySale,
      @NonNull EditText txtPOSModifySale, @NonNull EditText txtQuanModifySale) {
    this.rootView = rootView;
    this.btnSaveModify = btnSaveModify;
    this.chbQuantityModifySame = chbQuantityModifySame;
    this.dialogTitle = dialogTitle;
    this.lblNameModifySale = lblNameModifySale;
    this.txtCashModifySale = txtCashModifySale;
    this.txtCreditModifySale = txtCreditModifySale;
    this.txtPOSModifySale = txtPOSModifySale;
    this.txtQuanModifySale = txtQuanModifySale;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModifySaleBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent layout params. The caller places it, for example as
    // dialog content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModifySaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, and attaching is done separately below. A true attachToParent
    // therefore needs a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_modify_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModifySaleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block lets one shared error path serve all eight lookups. A break skips the
    // return and leaves id set to the view that failed, so with txtCash_modify_sale missing, that
    // id is the one reported.
    missingId: {
      id = R.id.btnSave_modify;
      Button btnSaveModify = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveModify == null) {
        break missingId;
      }

      id = R.id.chbQuantity_modify_same;
      CheckBox chbQuantityModifySame = ViewBindings.findChildViewById(rootView, id);
      if (chbQuantityModifySame == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.lblName_modify_sale;
      TextView lblNameModifySale = ViewBindings.findChildViewById(rootView, id);
      if (lblNameModifySale == null) {
        break missingId;
      }

      id = R.id.txtCash_modify_sale;
      EditText txtCashModifySale = ViewBindings.findChildViewById(rootView, id);
      if (txtCashModifySale == null) {
        break missingId;
      }

      id = R.id.txtCredit_modify_sale;
      EditText txtCreditModifySale = ViewBindings.findChildViewById(rootView, id);
      if (txtCreditModifySale == null) {
        break missingId;
      }

      id = R.id.txtPOS_modify_sale;
      EditText txtPOSModifySale = ViewBindings.findChildViewById(rootView, id);
      if (txtPOSModifySale == null) {
        break missingId;
      }

      id = R.id.txtQuan_modify_sale;
      EditText txtQuanModifySale = ViewBindings.findChildViewById(rootView, id);
      if (txtQuanModifySale == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new DialogModifySaleBinding((ConstraintLayout) rootView, btnSaveModify,
          chbQuantityModifySame, dialogTitle, lblNameModifySale, txtCashModifySale,
          txtCreditModifySale, txtPOSModifySale, txtQuanModifySale);
    }
    // getResourceName gives the id's package:type/entry text so the message reads as a name, not a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
