/*
 * Wraps the dialog_sale_comment layout: a LinearLayout root with cancel and save buttons and an
 * EditText for the comment text. inflate creates the tree, and bind collects the three children
 * into final fields. Click listeners and text reads can then go through this object instead of
 * repeated view lookups.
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

public final class DialogSaleCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancelComment;

  @NonNull
  public final Button btnSaveComment;

  @NonNull
  public final EditText txtSaleComment;

  private DialogSaleCommentBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancelComment, @NonNull Button btnSaveComment,
      @NonNull EditText txtSaleComment) {
    this.rootView = rootView;
    this.btnCancelComment = btnCancelComment;
    this.btnSaveComment = btnSaveComment;
    this.txtSaleComment = txtSaleComment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaleCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the caller is responsible for adding getRoot() to a window or
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaleCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_sale_comment, parent, false);
    // parent.addView runs only on the attach path, so a null parent is allowed only when
    // attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaleCommentBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labelled block by break skips the constructor; id then names whichever of
    // btnCancelComment, btnSaveComment or txtSaleComment was first found missing.
    missingId: {
      id = R.id.btnCancelComment;
      Button btnCancelComment = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelComment == null) {
        break missingId;
      }

      id = R.id.btnSaveComment;
      Button btnSaveComment = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveComment == null) {
        break missingId;
      }

      id = R.id.txtSaleComment;
      EditText txtSaleComment = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleComment == null) {
        break missingId;
      }

      return new DialogSaleCommentBinding((LinearLayout) rootView, btnCancelComment, btnSaveComment,
          txtSaleComment);
    }
    // getResourceName turns the int ID into its package:type/name form for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
