/*
 * Binds the views of the dialog_rename_stock layout into one object with final public fields: a
 * ConstraintLayout holding a button, an ImageView, a title TextView and an AutoCompleteTextView.
 * Callers either inflate the layout or bind an existing root. Both paths end in bind, which
 * resolves each child by ID and fails fast if any is absent.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class DialogRenameStockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRenameStock;

  @NonNull
  public final ImageView closeRenameDialog;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final AutoCompleteTextView txtRenameStock;

  private DialogRenameStockBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnRenameStock, @NonNull ImageView closeRenameDialog,
      @NonNull TextView dialogTitle, @NonNull AutoCompleteTextView txtRenameStock) {
    this.rootView = rootView;
    this.btnRenameStock = btnRenameStock;
    this.closeRenameDialog = closeRenameDialog;
    this.dialogTitle = dialogTitle;
    this.txtRenameStock = txtRenameStock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenameStockBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root attached to nothing, with no parent-supplied LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenameStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_rename_stock, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true; a null parent then throws NullPointerException,
      // since inflate itself never attaches.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenameStockBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so the exception after the block names
    // the first missing view in this order: btnRename_stock, closeRenameDialog, dialog_title,
    // txtRename_stock.
    missingId: {
      id = R.id.btnRename_stock;
      Button btnRenameStock = ViewBindings.findChildViewById(rootView, id);
      if (btnRenameStock == null) {
        break missingId;
      }

      id = R.id.closeRenameDialog;
      ImageView closeRenameDialog = ViewBindings.findChildViewById(rootView, id);
      if (closeRenameDialog == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.txtRename_stock;
      // The found view is cast to AutoCompleteTextView on assignment, so a view with this ID of
      // another type throws ClassCastException instead of breaking out.
      AutoCompleteTextView txtRenameStock = ViewBindings.findChildViewById(rootView, id);
      if (txtRenameStock == null) {
        break missingId;
      }

      return new DialogRenameStockBinding((ConstraintLayout) rootView, btnRenameStock,
          closeRenameDialog, dialogTitle, txtRenameStock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
