/*
 * Binds the dialog_new_category layout to its save button, title, status label and auto-complete
 * input. Inflate builds the tree and bind confirms all four children exist before the private
 * constructor stores them, throwing with the missing id otherwise. getRoot returns the
 * ConstraintLayout at the top.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class DialogNewCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSaveCategory;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView lblNewCatStatus;

  @NonNull
  public final AutoCompleteTextView txtNewCategory;

  /**
   * Private, so every instance comes from bind and holds four non-null views.
   */
  private DialogNewCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSaveCategory, @NonNull TextView dialogTitle,
      @NonNull TextView lblNewCatStatus, @NonNull AutoCompleteTextView txtNewCategory) {
    this.rootView = rootView;
    this.btnSaveCategory = btnSaveCategory;
    this.dialogTitle = dialogTitle;
    this.lblNewCatStatus = lblNewCatStatus;
    this.txtNewCategory = txtNewCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. When attachToParent is true the view is added by
    // hand next, which fails with a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.dialog_new_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewCategoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The four lookups run in order, and the first null breaks to the error path with its id still
    // set.
    missingId: {
      id = R.id.btnSaveCategory;
      Button btnSaveCategory = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveCategory == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.lblNewCatStatus;
      TextView lblNewCatStatus = ViewBindings.findChildViewById(rootView, id);
      if (lblNewCatStatus == null) {
        break missingId;
      }

      id = R.id.txtNewCategory;
      AutoCompleteTextView txtNewCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtNewCategory == null) {
        break missingId;
      }

      // Throws ClassCastException if the top view is not a ConstraintLayout.
      return new DialogNewCategoryBinding((ConstraintLayout) rootView, btnSaveCategory, dialogTitle,
          lblNewCatStatus, txtNewCategory);
    }
    // Resolves the failed id to its resource name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
