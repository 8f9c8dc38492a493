/*
 * Binds the time-picker dialog's set button, title, TimePicker and included close-button layout to
 * typed fields. The two inflate methods build the tree from dialog_time_picker and pass its root
 * to bind. bind can also take an existing tree. bind checks each required view in order and throws
 * with the first missing one's resource name. The close button is kept as a nested binding made
 * from the view under close_btn.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class DialogTimePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSetTime;

  /**
   * Nested binding over the included close-button view, built inside bind, not a raw view.
   */
  @NonNull
  public final CloseButtonBinding closeBtn;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TimePicker timePicker;

  private DialogTimePickerBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSetTime,
      @NonNull CloseButtonBinding closeBtn, @NonNull TextView dialogTitle,
      @NonNull TimePicker timePicker) {
    this.rootView = rootView;
    this.btnSetTime = btnSetTime;
    this.closeBtn = closeBtn;
    this.dialogTitle = dialogTitle;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the returned root is detached and keeps default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps root as this layout's top view for bind; attaching happens below
    // only on request.
    View root = inflater.inflate(R.layout.dialog_time_picker, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimePickerBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out to the error below.
    int id;
    // When several views are absent, the order of checks decides which one the error names.
    // Missing both btnSetTime and timePicker reports btnSetTime.
    missingId: {
      id = R.id.btnSetTime;
      Button btnSetTime = ViewBindings.findChildViewById(rootView, id);
      if (btnSetTime == null) {
        break missingId;
      }

      id = R.id.close_btn;
      View closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }
      // The found view is handed to CloseButtonBinding.bind before dialog_title and timePicker are
      // checked. An exception from that call ends this method early.
      CloseButtonBinding binding_closeBtn = CloseButtonBinding.bind(closeBtn);

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.timePicker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout as the layout's top view, or a ClassCastException is
      // thrown.
      return new DialogTimePickerBinding((ConstraintLayout) rootView, btnSetTime, binding_closeBtn,
          dialogTitle, timePicker);
    }
    // Reached only by a break, so id holds the view that failed, e.g.
    // "com.sydenix.topsaler:id/timePicker" when the picker alone is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
