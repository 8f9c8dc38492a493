/*
 * Binds the access-hours layout to typed fields, so callers read its two edit fields and save
 * button without their own lookups. The layout also holds two text views. inflate builds the tree
 * from fragment_access_hours and passes the root to bind. bind checks the five required views in
 * order and either returns the binding or throws with the first missing one's resource name.
 * getRoot returns the LinearLayout that bind received.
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

public final class FragmentAccessHoursBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSaveHours;

  @NonNull
  public final EditText endHours;

  @NonNull
  public final TextView l1;

  @NonNull
  public final TextView l2;

  @NonNull
  public final EditText startHours;

  private FragmentAccessHoursBinding(@NonNull LinearLayout rootView, @NonNull Button btnSaveHours,
      @NonNull EditText endHours, @NonNull TextView l1, @NonNull TextView l2,
      @NonNull EditText startHours) {
    this.rootView = rootView;
    this.btnSaveHours = btnSaveHours;
    this.endHours = endHours;
    this.l1 = l1;
    this.l2 = l2;
    this.startHours = startHours;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Same view that was passed to bind; for an inflated binding, this is the layout's top view
    // rather than any parent.
    return rootView;
  }

  @NonNull
  public static FragmentAccessHoursBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result with no parent, so no container supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessHoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as this layout's own top view for bind.
    View root = inflater.inflate(R.layout.fragment_access_hours, parent, false);
    // Attaching needs a non-null parent; a null one makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessHoursBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out to the error below.
    int id;
    // id holds the view that failed once the block is left, and the first one in this order wins.
    // With both btnSaveHours and start_hours absent, the error names btnSaveHours.
    missingId: {
      id = R.id.btnSaveHours;
      Button btnSaveHours = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveHours == null) {
        break missingId;
      }

      id = R.id.end_hours;
      EditText endHours = ViewBindings.findChildViewById(rootView, id);
      if (endHours == null) {
        break missingId;
      }

      id = R.id.l1;
      TextView l1 = ViewBindings.findChildViewById(rootView, id);
      if (l1 == null) {
        break missingId;
      }

      id = R.id.l2;
      TextView l2 = ViewBindings.findChildViewById(rootView, id);
      if (l2 == null) {
        break missingId;
      }

      id = R.id.start_hours;
      EditText startHours = ViewBindings.findChildViewById(rootView, id);
      if (startHours == null) {
        break missingId;
      }

      // The cast expects a LinearLayout as the layout's top view; a different root type throws
      // ClassCastException.
      return new FragmentAccessHoursBinding((LinearLayout) rootView, btnSaveHours, endHours, l1, l2,
          startHours);
    }
    // For example, "com.sydenix.topsaler:id/end_hours" when that field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
