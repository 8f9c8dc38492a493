/*
 * Binds the shared-row layout: a ConstraintLayout root holding product name and info labels and a
 * menu button. Callers inflate through either inflate overload or pass an existing row view to
 * bind. bind searches the three children in order and either returns a complete binding or throws,
 * naming the first one not found.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class TemplateSharedRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView productInfo;

  @NonNull
  public final Button productItemMenu;

  @NonNull
  public final TextView productName;

  /**
   * The root view itself, assigned by cast in bind rather than found by ID.
   */
  @NonNull
  public final ConstraintLayout stockItemRow;

  private TemplateSharedRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView productInfo, @NonNull Button productItemMenu, @NonNull TextView productName,
      @NonNull ConstraintLayout stockItemRow) {
    this.rootView = rootView;
    this.productInfo = productInfo;
    this.productItemMenu = productItemMenu;
    this.productName = productName;
    this.stockItemRow = stockItemRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateSharedRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateSharedRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only provides layout params. addView below requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.template_shared_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateSharedRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search. If product_item_menu is absent, the break keeps its ID and
    // product_name is never looked up.
    missingId: {
      id = R.id.product_info;
      TextView productInfo = ViewBindings.findChildViewById(rootView, id);
      if (productInfo == null) {
        break missingId;
      }

      id = R.id.product_item_menu;
      Button productItemMenu = ViewBindings.findChildViewById(rootView, id);
      if (productItemMenu == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      // Taken from the root by cast, so the layout root must be a ConstraintLayout or this throws
      // ClassCastException.
      ConstraintLayout stockItemRow = (ConstraintLayout) rootView;

      return new TemplateSharedRowBinding((ConstraintLayout) rootView, productInfo, productItemMenu,
          productName, stockItemRow);
    }
    // Converts the failing ID to package:id/name text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
