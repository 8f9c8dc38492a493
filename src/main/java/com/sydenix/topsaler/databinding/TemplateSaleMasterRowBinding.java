/*
 * Binds the sale-master row layout to typed fields for two info labels, a menu button, a toggle
 * image and a nested ConstraintLayout; its LinearLayout root is also exposed as masterLinear. Both
 * inflate overloads delegate to bind, which can also take an existing row view. bind checks every
 * child in order and either returns a fully populated binding or throws, so a caller never
 * receives a partly filled one.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class TemplateSaleMasterRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root view; bind assigns it by cast, not by ID lookup.
   */
  @NonNull
  public final LinearLayout masterLinear;

  @NonNull
  public final TextView saleMasterInfo1;

  @NonNull
  public final TextView saleMasterInfo2;

  @NonNull
  public final Button saleMasterMenu;

  @NonNull
  public final ImageView saleMasterToggle;

  @NonNull
  public final ConstraintLayout stockItemRow;

  private TemplateSaleMasterRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout masterLinear, @NonNull TextView saleMasterInfo1,
      @NonNull TextView saleMasterInfo2, @NonNull Button saleMasterMenu,
      @NonNull ImageView saleMasterToggle, @NonNull ConstraintLayout stockItemRow) {
    this.rootView = rootView;
    this.masterLinear = masterLinear;
    this.saleMasterInfo1 = saleMasterInfo1;
    this.saleMasterInfo2 = saleMasterInfo2;
    this.saleMasterMenu = saleMasterMenu;
    this.saleMasterToggle = saleMasterToggle;
    this.stockItemRow = stockItemRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateSaleMasterRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateSaleMasterRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with the parent used only for layout params. addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.template_sale_master_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateSaleMasterRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout throws ClassCastException
      // before any missing-view check runs.
      LinearLayout masterLinear = (LinearLayout) rootView;

      // Each step stores the ID first. For instance, if sale_master_toggle is absent, the break
      // leaves id at R.id.sale_master_toggle and stock_item_row is not searched.
      id = R.id.sale_master_info1;
      TextView saleMasterInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (saleMasterInfo1 == null) {
        break missingId;
      }

      id = R.id.sale_master_info2;
      TextView saleMasterInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (saleMasterInfo2 == null) {
        break missingId;
      }

      id = R.id.sale_master_menu;
      Button saleMasterMenu = ViewBindings.findChildViewById(rootView, id);
      if (saleMasterMenu == null) {
        break missingId;
      }

      id = R.id.sale_master_toggle;
      ImageView saleMasterToggle = ViewBindings.findChildViewById(rootView, id);
      if (saleMasterToggle == null) {
        break missingId;
      }

      id = R.id.stock_item_row;
      ConstraintLayout stockItemRow = ViewBindings.findChildViewById(rootView, id);
      if (stockItemRow == null) {
        break missingId;
      }

      return new TemplateSaleMasterRowBinding((LinearLayout) rootView, masterLinear, saleMasterInfo1,
          saleMasterInfo2, saleMasterMenu, saleMasterToggle, stockItemRow);
    }
    // Resolves the failing ID to its package:id/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
