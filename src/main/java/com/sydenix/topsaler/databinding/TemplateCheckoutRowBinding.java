/*
 * Gives typed access to the views of the template_checkout_row layout: four TextViews inside a
 * ConstraintLayout root. The inflate methods create the tree and hand it to bind. bind resolves
 * proQuan_checkout, product_info, product_name and product_shortname in that order and throws,
 * naming the first one absent. Otherwise it wraps all four in a new instance.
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

public final class TemplateCheckoutRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView proQuanCheckout;

  @NonNull
  public final TextView productInfo;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productShortname;

  /**
   * bind assigns the cast root here, so getRoot and this field return one object.
   */
  @NonNull
  public final ConstraintLayout stockItemRow;

  private TemplateCheckoutRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView proQuanCheckout, @NonNull TextView productInfo,
      @NonNull TextView productName, @NonNull TextView productShortname,
      @NonNull ConstraintLayout stockItemRow) {
    this.rootView = rootView;
    this.proQuanCheckout = proQuanCheckout;
    this.productInfo = productInfo;
    this.productName = productName;
    this.productShortname = productShortname;
    this.stockItemRow = stockItemRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root gets no layout params
   * from a container.
   */
  @NonNull
  public static TemplateCheckoutRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateCheckoutRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.template_checkout_row, parent, false);
    // addView runs only when asked, and a null parent at this point would throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateCheckoutRowBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.proQuan_checkout;
      TextView proQuanCheckout = ViewBindings.findChildViewById(rootView, id);
      if (proQuanCheckout == null) {
        break missingId;
      }

      id = R.id.product_info;
      TextView productInfo = ViewBindings.findChildViewById(rootView, id);
      if (productInfo == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.product_shortname;
      TextView productShortname = ViewBindings.findChildViewById(rootView, id);
      if (productShortname == null) {
        break missingId;
      }

      // A root of any other type makes this cast throw ClassCastException, even after all four
      // child lookups have succeeded.
      ConstraintLayout stockItemRow = (ConstraintLayout) rootView;

      return new TemplateCheckoutRowBinding((ConstraintLayout) rootView, proQuanCheckout,
          productInfo, productName, productShortname, stockItemRow);
    }
    // This line is reached only through a break, so id is always the one whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
