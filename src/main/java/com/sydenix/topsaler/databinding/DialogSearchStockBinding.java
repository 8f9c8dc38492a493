/*
 * Gives typed access to the dialog_search_stock layout: a close ImageView, a title TextView and an
 * AutoCompleteTextView for the search text, under a ConstraintLayout root. Both inflate overloads
 * lead to bind. bind finds the three children by ID and returns the instance, or throws
 * NullPointerException naming the first ID it could not find.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class DialogSearchStockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeSearchDialog;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final AutoCompleteTextView txtSearchStock;

  private DialogSearchStockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeSearchDialog, @NonNull TextView dialogTitle,
      @NonNull AutoCompleteTextView txtSearchStock) {
    this.rootView = rootView;
    this.closeSearchDialog = closeSearchDialog;
    this.dialogTitle = dialogTitle;
    this.txtSearchStock = txtSearchStock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSearchStockBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, with no parent to supply LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSearchStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_search_stock, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSearchStockBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run closeSearchDialog, dialog_title, txtSearch_stock; if only the last is absent,
    // the break leaves id at R.id.txtSearch_stock for the message.
    missingId: {
      id = R.id.closeSearchDialog;
      ImageView closeSearchDialog = ViewBindings.findChildViewById(rootView, id);
      if (closeSearchDialog == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.txtSearch_stock;
      // The result is cast to AutoCompleteTextView on assignment, so a plain EditText or other
      // view with this ID throws ClassCastException.
      AutoCompleteTextView txtSearchStock = ViewBindings.findChildViewById(rootView, id);
      if (txtSearchStock == null) {
        break missingId;
      }

      return new DialogSearchStockBinding((ConstraintLayout) rootView, closeSearchDialog,
          dialogTitle, txtSearchStock);
    }
    // getResourceName expands the int ID into package:type/name text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
