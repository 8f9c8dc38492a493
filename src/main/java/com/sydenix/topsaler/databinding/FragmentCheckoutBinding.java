/*
 * Binds the fragment_checkout layout to typed references for its nine required child views.
 * inflate builds the tree from the layout resource, optionally adds it to a parent, and passes the
 * root to bind. bind looks up each id in order and throws on the first one it cannot find. getRoot
 * returns the root as a LinearLayout.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

/**
 * Instances come only from bind, which calls the private constructor after all nine lookups
 * succeed, so every public field is non-null.
 */
public final class FragmentCheckoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSaveSale;

  @NonNull
  public final LinearLayout categoryLinear;

  @NonNull
  public final Spinner cmbCategory;

  @NonNull
  public final ImageView hideNameSearch;

  @NonNull
  public final LinearLayout linearSalesList;

  @NonNull
  public final LinearLayout nameSearchLinear;

  @NonNull
  public final ImageView scanBarcode;

  @NonNull
  public final ImageView showNameSearch;

  @NonNull
  public final EditText txtNameSearchCheckout;

  /**
   * Argument order must follow bind's call. There are three ImageViews and three LinearLayouts of
   * the same type, and swapping any two would compile but bind the wrong view.
   */
  private FragmentCheckoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnSaveSale,
      @NonNull LinearLayout categoryLinear, @NonNull Spinner cmbCategory,
      @NonNull ImageView hideNameSearch, @NonNull LinearLayout linearSalesList,
      @NonNull LinearLayout nameSearchLinear, @NonNull ImageView scanBarcode,
      @NonNull ImageView showNameSearch, @NonNull EditText txtNameSearchCheckout) {
    this.rootView = rootView;
    this.btnSaveSale = btnSaveSale;
    this.categoryLinear = categoryLinear;
    this.cmbCategory = cmbCategory;
    this.hideNameSearch = hideNameSearch;
    this.linearSalesList = linearSalesList;
    this.nameSearchLinear = nameSearchLinear;
    this.scanBarcode = scanBarcode;
    this.showNameSearch = showNameSearch;
    this.txtNameSearchCheckout = txtNameSearchCheckout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, but attach is false here; attaching happens
    // below only when requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in "id", so the first missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block with id still holding the id that failed. The
    // exception below then names it; for example, if only txtNameSearch_checkout is absent, the
    // message names that entry after the other eight lookups succeed.
    missingId: {
      id = R.id.btnSave_sale;
      Button btnSaveSale = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveSale == null) {
        break missingId;
      }

      id = R.id.category_linear;
      LinearLayout categoryLinear = ViewBindings.findChildViewById(rootView, id);
      if (categoryLinear == null) {
        break missingId;
      }

      id = R.id.cmbCategory;
      Spinner cmbCategory = ViewBindings.findChildViewById(rootView, id);
      if (cmbCategory == null) {
        break missingId;
      }

      id = R.id.hide_name_search;
      ImageView hideNameSearch = ViewBindings.findChildViewById(rootView, id);
      if (hideNameSearch == null) {
        break missingId;
      }

      id = R.id.linear_sales_list;
      LinearLayout linearSalesList = ViewBindings.findChildViewById(rootView, id);
      if (linearSalesList == null) {
        break missingId;
      }

      id = R.id.name_search_linear;
      LinearLayout nameSearchLinear = ViewBindings.findChildViewById(rootView, id);
      if (nameSearchLinear == null) {
        break missingId;
      }

      id = R.id.scanBarcode;
      ImageView scanBarcode = ViewBindings.findChildViewById(rootView, id);
      if (scanBarcode == null) {
        break missingId;
      }

      id = R.id.show_name_search;
      ImageView showNameSearch = ViewBindings.findChildViewById(rootView, id);
      if (showNameSearch == null) {
        break missingId;
      }

      id = R.id.txtNameSearch_checkout;
      // A view with this id that is not an EditText throws ClassCastException on assignment
      // instead of reaching the missing-id path.
      EditText txtNameSearchCheckout = ViewBindings.findChildViewById(rootView, id);
      if (txtNameSearchCheckout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new FragmentCheckoutBinding((LinearLayout) rootView, btnSaveSale, categoryLinear,
          cmbCategory, hideNameSearch, linearSalesList, nameSearchLinear, scanBarcode,
          showNameSearch, txtNameSearchCheckout);
    }
    // getResourceName gives the full resource name of the id that failed, for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
