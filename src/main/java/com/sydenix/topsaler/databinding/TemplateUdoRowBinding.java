/*
 * Binds the layout for a row with an item name label and an item info label inside a
 * ConstraintLayout root, which is also exposed as stockItemRow. Both inflate overloads delegate to
 * bind, which may also be handed an existing row view. bind returns only after both labels are
 * found.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class TemplateUdoRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout stockItemRow;

  @NonNull
  public final TextView udoItemInfo;

  @NonNull
  public final TextView udoItemName;

  private TemplateUdoRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout stockItemRow, @NonNull TextView udoItemInfo,
      @NonNull TextView udoItemName) {
    this.rootView = rootView;
    this.stockItemRow = stockItemRow;
    this.udoItemInfo = udoItemInfo;
    this.udoItemName = udoItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateUdoRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateUdoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only contributes layout params. With attachToParent true,
    // the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.template_udo_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateUdoRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Cast before the lookups, so the root must be a ConstraintLayout regardless of which labels
      // exist.
      ConstraintLayout stockItemRow = (ConstraintLayout) rootView;

      id = R.id.udo_item_info;
      TextView udoItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (udoItemInfo == null) {
        break missingId;
      }

      // Reached only if udo_item_info was found; a break here leaves id at udo_item_name for the
      // message.
      id = R.id.udo_item_name;
      TextView udoItemName = ViewBindings.findChildViewById(rootView, id);
      if (udoItemName == null) {
        break missingId;
      }

      return new TemplateUdoRowBinding((ConstraintLayout) rootView, stockItemRow, udoItemInfo,
          udoItemName);
    }
    // Turns the ID into package:id/name text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
