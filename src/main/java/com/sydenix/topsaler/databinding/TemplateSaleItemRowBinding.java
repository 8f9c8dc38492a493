/*
 * Binds the sale-item row layout: a LinearLayout root holding a name label, an info label and a
 * nested LinearLayout. Callers inflate through either inflate overload, which both finish in bind,
 * or hand an existing row view to bind directly. The result keeps the found views and nothing
 * else.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class TemplateSaleItemRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView saleItemInfo;

  @NonNull
  public final TextView saleItemName;

  /**
   * Looked up by ID among the root's descendants in bind, so it is a separate view from the root.
   */
  @NonNull
  public final LinearLayout stockItemRow;

  private TemplateSaleItemRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView saleItemInfo, @NonNull TextView saleItemName,
      @NonNull LinearLayout stockItemRow) {
    this.rootView = rootView;
    this.saleItemInfo = saleItemInfo;
    this.saleItemName = saleItemName;
    this.stockItemRow = stockItemRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateSaleItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateSaleItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, so attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.template_sale_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateSaleItemRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first null, leaving id on the missing view's ID
    // for the message below.
    missingId: {
      id = R.id.sale_item_info;
      TextView saleItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (saleItemInfo == null) {
        break missingId;
      }

      id = R.id.sale_item_name;
      TextView saleItemName = ViewBindings.findChildViewById(rootView, id);
      if (saleItemName == null) {
        break missingId;
      }

      id = R.id.stock_item_row;
      LinearLayout stockItemRow = ViewBindings.findChildViewById(rootView, id);
      if (stockItemRow == null) {
        break missingId;
      }

      // The root itself is not checked by ID but cast, so the layout root must be a LinearLayout.
      return new TemplateSaleItemRowBinding((LinearLayout) rootView, saleItemInfo, saleItemName,
          stockItemRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
