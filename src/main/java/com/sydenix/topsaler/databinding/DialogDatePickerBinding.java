/*
 * Wraps the date picker dialog layout, which holds a set-date button, a DatePicker, a title label
 * and a close_btn view that is kept as a nested CloseButtonBinding. inflate builds
 * R.layout.dialog_date_picker and passes the root to bind, which resolves all four by id before
 * constructing.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class DialogDatePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSetDate;

  /**
   * Holds the CloseButtonBinding built from the close_btn view, not the view itself.
   */
  @NonNull
  public final CloseButtonBinding closeBtn;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final TextView dialogTitle;

  private DialogDatePickerBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSetDate,
      @NonNull CloseButtonBinding closeBtn, @NonNull DatePicker datePicker,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.btnSetDate = btnSetDate;
    this.closeBtn = closeBtn;
    this.datePicker = datePicker;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDatePickerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.btnSetDate;
      Button btnSetDate = ViewBindings.findChildViewById(rootView, id);
      if (btnSetDate == null) {
        break missingId;
      }

      id = R.id.close_btn;
      // Fetched as a plain View because it is passed on to CloseButtonBinding.bind rather than
      // stored directly.
      View closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }
      // Runs only after the null check above, so bind is never handed a null from here; it runs
      // before the datePicker lookup, so anything it throws comes first.
      CloseButtonBinding binding_closeBtn = CloseButtonBinding.bind(closeBtn);

      id = R.id.datePicker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; otherwise the cast throws ClassCastException.
      return new DialogDatePickerBinding((ConstraintLayout) rootView, btnSetDate, binding_closeBtn,
          datePicker, dialogTitle);
    }
    // Example: with btnSetDate and close_btn present but datePicker absent, id holds
    // R.id.datePicker and the message names it; dialog_title is not searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
