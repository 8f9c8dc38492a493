/*
 * Gives typed access to one shop row: a ConstraintLayout root with name and address labels and an
 * ImageView. Each inflate overload ends in bind, which can also wrap a row view inflated
 * elsewhere. bind returns only when all three children are found and otherwise throws, naming the
 * first absent one.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class TemplateShopsRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView shopAddress;

  @NonNull
  public final ImageView shopAvater;

  @NonNull
  public final TextView shopName;

  /**
   * Same object as the root; bind assigns it by cast, not by ID.
   */
  @NonNull
  public final ConstraintLayout stockItemRow;

  private TemplateShopsRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView shopAddress, @NonNull ImageView shopAvater, @NonNull TextView shopName,
      @NonNull ConstraintLayout stockItemRow) {
    this.rootView = rootView;
    this.shopAddress = shopAddress;
    this.shopAvater = shopAvater;
    this.shopName = shopName;
    this.stockItemRow = stockItemRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateShopsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateShopsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.template_shops_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateShopsRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Searches run address, image, then name, and a break keeps id at the failing one. For
    // example, a missing shop_avater means shop_name is not searched.
    missingId: {
      id = R.id.shop_address;
      TextView shopAddress = ViewBindings.findChildViewById(rootView, id);
      if (shopAddress == null) {
        break missingId;
      }

      id = R.id.shop_avater;
      ImageView shopAvater = ViewBindings.findChildViewById(rootView, id);
      if (shopAvater == null) {
        break missingId;
      }

      id = R.id.shop_name;
      TextView shopName = ViewBindings.findChildViewById(rootView, id);
      if (shopName == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; otherwise ClassCastException is thrown
      // here.
      ConstraintLayout stockItemRow = (ConstraintLayout) rootView;

      return new TemplateShopsRowBinding((ConstraintLayout) rootView, shopAddress, shopAvater,
          shopName, stockItemRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
