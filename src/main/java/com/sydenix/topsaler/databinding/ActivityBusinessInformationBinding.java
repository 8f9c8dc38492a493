/*
 * Holds typed references to the views of the business-information layout so callers can skip
 * repeated lookups by ID. An instance comes from inflate, which inflates
 * R.layout.activity_business_information and hands the root to bind, or from bind called directly
 * on a root that is already inflated. bind finds each of the eleven required views and builds the
 * instance only if all of them exist; otherwise it throws, naming the first missing ID. All fields
 * are final, and getRoot returns the LinearLayout root so it can be shown or attached.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityBusinessInformationBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and reached only through getRoot; bind casts it to
   * LinearLayout, so the layout's root element must have that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout TILShopName;

  @NonNull
  public final TextInputLayout TILStoreAddress;

  @NonNull
  public final TextInputLayout TILStoreEmail;

  @NonNull
  public final TextInputLayout TILStorePhone;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final LinearLayout linearSalesList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputEditText txtStoreAddress;

  @NonNull
  public final TextInputEditText txtStoreEmail;

  @NonNull
  public final TextInputEditText txtStoreName;

  @NonNull
  public final TextInputEditText txtStorePhone;

  /**
   * Private, so every instance is built by bind, which passes only views it has found non-null
   * under the same root.
   */
  private ActivityBusinessInformationBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout TILShopName, @NonNull TextInputLayout TILStoreAddress,
      @NonNull TextInputLayout TILStoreEmail, @NonNull TextInputLayout TILStorePhone,
      @NonNull Button btnSave, @NonNull LinearLayout linearSalesList, @NonNull Toolbar toolbar,
      @NonNull TextInputEditText txtStoreAddress, @NonNull TextInputEditText txtStoreEmail,
      @NonNull TextInputEditText txtStoreName, @NonNull TextInputEditText txtStorePhone) {
    this.rootView = rootView;
    this.TILShopName = TILShopName;
    this.TILStoreAddress = TILStoreAddress;
    this.TILStoreEmail = TILStoreEmail;
    this.TILStorePhone = TILStorePhone;
    this.btnSave = btnSave;
    this.linearSalesList = linearSalesList;
    this.toolbar = toolbar;
    this.txtStoreAddress = txtStoreAddress;
    this.txtStoreEmail = txtStoreEmail;
    this.txtStoreName = txtStoreName;
    this.txtStorePhone = txtStorePhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBusinessInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a parent and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBusinessInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false. Here parent only supplies layout parameters for
    // the root, and attaching is done by addView below, so the value passed to bind is the layout
    // root rather than the parent.
    View root = inflater.inflate(R.layout.activity_business_information, parent, false);
    // A true flag needs a non-null parent; the one-argument overload always passes null with
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBusinessInformationBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups run in this order, and the first failure leaves the block. If both btnSave and
    // txtStoreName are absent, only btnSave is reported.
    missingId: {
      id = R.id.TIL_shopName;
      TextInputLayout TILShopName = ViewBindings.findChildViewById(rootView, id);
      if (TILShopName == null) {
        break missingId;
      }

      id = R.id.TIL_storeAddress;
      TextInputLayout TILStoreAddress = ViewBindings.findChildViewById(rootView, id);
      if (TILStoreAddress == null) {
        break missingId;
      }

      id = R.id.TIL_storeEmail;
      TextInputLayout TILStoreEmail = ViewBindings.findChildViewById(rootView, id);
      if (TILStoreEmail == null) {
        break missingId;
      }

      id = R.id.TIL_storePhone;
      TextInputLayout TILStorePhone = ViewBindings.findChildViewById(rootView, id);
      if (TILStorePhone == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.linear_sales_list;
      LinearLayout linearSalesList = ViewBindings.findChildViewById(rootView, id);
      if (linearSalesList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtStoreAddress;
      TextInputEditText txtStoreAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtStoreAddress == null) {
        break missingId;
      }

      id = R.id.txtStoreEmail;
      TextInputEditText txtStoreEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtStoreEmail == null) {
        break missingId;
      }

      id = R.id.txtStoreName;
      TextInputEditText txtStoreName = ViewBindings.findChildViewById(rootView, id);
      if (txtStoreName == null) {
        break missingId;
      }

      id = R.id.txtStorePhone;
      TextInputEditText txtStorePhone = ViewBindings.findChildViewById(rootView, id);
      if (txtStorePhone == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, not the missing-view
      // error.
      return new ActivityBusinessInformationBinding((LinearLayout) rootView, TILShopName,
          TILStoreAddress, TILStoreEmail, TILStorePhone, btnSave, linearSalesList, toolbar,
          txtStoreAddress, txtStoreEmail, txtStoreName, txtStorePhone);
    }
    // getResourceName returns the full name, e.g. "com.sydenix.topsaler:id/btnSave",
    // so the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
