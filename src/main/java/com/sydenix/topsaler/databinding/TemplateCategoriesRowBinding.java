/*
 * Binds the template_categories_row layout to typed fields: a ConstraintLayout root that holds two
 * TextViews and a Button. Both inflate overloads build the view tree and pass it to bind. bind
 * finds each child by id and throws on the first one that is absent. Otherwise it returns an
 * instance that holds the views it found.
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

public final class TemplateCategoriesRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView productInfo;

  @NonNull
  public final Button productItemMenu;

  @NonNull
  public final TextView productName;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root instead of
   * searching for a child by id.
   */
  @NonNull
  public final ConstraintLayout stockItemRow;

  private TemplateCategoriesRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView productInfo, @NonNull Button productItemMenu,
      @NonNull TextView productName, @NonNull ConstraintLayout stockItemRow) {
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
  public static TemplateCategoriesRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with parent but attachToRoot false gives the root layout params that suit parent
   * without adding it to parent. When attachToParent is true, parent must be non-null or addView
   * throws.
   */
  @NonNull
  public static TemplateCategoriesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.template_categories_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if product_info and product_item_menu are found but product_name is not, id still
   * holds R.id.product_name when the block is left, and the exception names it.
   */
  @NonNull
  public static TemplateCategoriesRowBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its id.
    int id;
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

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout stockItemRow = (ConstraintLayout) rootView;

      return new TemplateCategoriesRowBinding((ConstraintLayout) rootView, productInfo,
          productItemMenu, productName, stockItemRow);
    }
    // Turns the integer id into its full resource name, so the message is readable instead of a
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
