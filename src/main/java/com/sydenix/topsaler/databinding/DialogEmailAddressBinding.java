/*
 * Binds the dialog_email_address layout, whose top view is a LinearLayout, to its text input,
 * image and title. Inflate builds the tree and bind checks that all three views exist before the
 * private constructor stores them. If one is missing, the exception names that id.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class DialogEmailAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView receiptTo;

  @NonNull
  public final ImageView sendReceipt;

  @NonNull
  public final TextView title;

  private DialogEmailAddressBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView receiptTo, @NonNull ImageView sendReceipt,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.receiptTo = receiptTo;
    this.sendReceipt = sendReceipt;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEmailAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEmailAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, since the view is added to it by hand.
    View root = inflater.inflate(R.layout.dialog_email_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEmailAddressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out jumps past the return to the error path, carrying the id of the view that was
    // not found.
    missingId: {
      id = R.id.receipt_to;
      AutoCompleteTextView receiptTo = ViewBindings.findChildViewById(rootView, id);
      if (receiptTo == null) {
        break missingId;
      }

      id = R.id.send_receipt;
      ImageView sendReceipt = ViewBindings.findChildViewById(rootView, id);
      if (sendReceipt == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout's top view is a LinearLayout.
      return new DialogEmailAddressBinding((LinearLayout) rootView, receiptTo, sendReceipt, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
