/*
 * Wraps the credit-sale-name dialog: a LinearLayout that holds save and cancel buttons and two
 * text inputs for a debtor's name and phone. inflate builds R.layout.dialog_credit_sale_name and
 * passes the root to bind. bind requires all four children and only then creates the object, so
 * each public field is non-null.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class DialogCreditSaleNameBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so bind rejects any other root type at its cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancelCreditorName;

  @NonNull
  public final Button btnSaveCreditorName;

  @NonNull
  public final EditText txtDebtorName;

  @NonNull
  public final EditText txtDebtorPhone;

  private DialogCreditSaleNameBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancelCreditorName, @NonNull Button btnSaveCreditorName,
      @NonNull EditText txtDebtorName, @NonNull EditText txtDebtorPhone) {
    this.rootView = rootView;
    this.btnCancelCreditorName = btnCancelCreditorName;
    this.btnSaveCreditorName = btnSaveCreditorName;
    this.txtDebtorName = txtDebtorName;
    this.txtDebtorPhone = txtDebtorPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreditSaleNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreditSaleNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root rather than parent; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_credit_sale_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreditSaleNameBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // If any lookup fails, the break skips the constructor and lands at the throw, with id set to
    // that lookup's id.
    missingId: {
      id = R.id.btnCancel_creditor_name;
      Button btnCancelCreditorName = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelCreditorName == null) {
        break missingId;
      }

      id = R.id.btnSave_creditor_name;
      Button btnSaveCreditorName = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveCreditorName == null) {
        break missingId;
      }

      id = R.id.txtDebtorName;
      EditText txtDebtorName = ViewBindings.findChildViewById(rootView, id);
      if (txtDebtorName == null) {
        break missingId;
      }

      id = R.id.txtDebtorPhone;
      EditText txtDebtorPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtDebtorPhone == null) {
        break missingId;
      }

      // The four children are checked in the order above; the root itself must be a LinearLayout
      // or this cast throws ClassCastException.
      return new DialogCreditSaleNameBinding((LinearLayout) rootView, btnCancelCreditorName,
          btnSaveCreditorName, txtDebtorName, txtDebtorPhone);
    }
    // Example: if txtDebtorName is absent, id still holds R.id.txtDebtorName, so the message names
    // it and txtDebtorPhone is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
