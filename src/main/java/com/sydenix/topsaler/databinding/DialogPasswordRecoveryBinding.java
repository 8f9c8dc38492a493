/*
 * Gives typed access to the views of the dialog_password_recovery layout. Both inflate overloads
 * build the view tree and hand its root to bind, which looks up each required child by ID and
 * passes them to the private constructor. getRoot then returns the LinearLayout root to place in a
 * dialog or container. The fields are final, so an instance stays tied to the one view tree it was
 * bound to.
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

public final class DialogPasswordRecoveryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnVerifyAnsRecovery;

  @NonNull
  public final TextView l1;

  @NonNull
  public final TextView lblPRQ;

  @NonNull
  public final TextView title;

  @NonNull
  public final EditText txtPRARecovery;

  private DialogPasswordRecoveryBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnVerifyAnsRecovery, @NonNull TextView l1, @NonNull TextView lblPRQ,
      @NonNull TextView title, @NonNull EditText txtPRARecovery) {
    this.rootView = rootView;
    this.btnVerifyAnsRecovery = btnVerifyAnsRecovery;
    this.l1 = l1;
    this.lblPRQ = lblPRQ;
    this.title = title;
    this.txtPRARecovery = txtPRARecovery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPasswordRecoveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPasswordRecoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the inflater returns the layout root rather than the parent;
    // parent still lets the root's layout attributes produce LayoutParams.
    View root = inflater.inflate(R.layout.dialog_password_recovery, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPasswordRecoveryBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first ID that was not found;
    // for example, if title is absent, id equals R.id.title at the throw.
    missingId: {
      id = R.id.btnVerifyAns_recovery;
      Button btnVerifyAnsRecovery = ViewBindings.findChildViewById(rootView, id);
      if (btnVerifyAnsRecovery == null) {
        break missingId;
      }

      id = R.id.l1;
      TextView l1 = ViewBindings.findChildViewById(rootView, id);
      if (l1 == null) {
        break missingId;
      }

      id = R.id.lblPRQ;
      TextView lblPRQ = ViewBindings.findChildViewById(rootView, id);
      if (lblPRQ == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.txtPRA_recovery;
      EditText txtPRARecovery = ViewBindings.findChildViewById(rootView, id);
      if (txtPRARecovery == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new DialogPasswordRecoveryBinding((LinearLayout) rootView, btnVerifyAnsRecovery, l1,
          lblPRQ, title, txtPRARecovery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
