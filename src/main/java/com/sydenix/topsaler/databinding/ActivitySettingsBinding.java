/*
 * Gives typed access to the views of the activity_settings layout: a text input wrapper, a button,
 * a list container, a switch and a toolbar. inflate builds the layout and passes its root to bind.
 * bind resolves each ID under that root and throws before construction when one is absent. Because
 * of this, a built binding holds five non-null views, plus the root, which must be a LinearLayout.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the Material TextInputLayout wrapper, not to the text field itself; the inner
   * EditText is reached through its getEditText method.
   */
  @NonNull
  public final TextInputLayout TILBusinessInfo;

  @NonNull
  public final Button btnClearData;

  @NonNull
  public final LinearLayout linearSalesList;

  @NonNull
  public final SwitchCompat switchExpirable;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout TILBusinessInfo, @NonNull Button btnClearData,
      @NonNull LinearLayout linearSalesList, @NonNull SwitchCompat switchExpirable,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.TILBusinessInfo = TILBusinessInfo;
    this.btnClearData = btnClearData;
    this.linearSalesList = linearSalesList;
    this.switchExpirable = switchExpirable;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so the parent only provides layout params; when attachToParent is true,
    // parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported in the exception below.
    int id;
    // id always holds the ID currently being looked up, so a break leaves it naming the first
    // missing view. Example: if TIL_business_info and btnClearData exist but linear_sales_list
    // does not, id ends as R.id.linear_sales_list.
    missingId: {
      id = R.id.TIL_business_info;
      TextInputLayout TILBusinessInfo = ViewBindings.findChildViewById(rootView, id);
      if (TILBusinessInfo == null) {
        break missingId;
      }

      id = R.id.btnClearData;
      Button btnClearData = ViewBindings.findChildViewById(rootView, id);
      if (btnClearData == null) {
        break missingId;
      }

      id = R.id.linear_sales_list;
      LinearLayout linearSalesList = ViewBindings.findChildViewById(rootView, id);
      if (linearSalesList == null) {
        break missingId;
      }

      id = R.id.switchExpirable;
      // The view with this ID must be a SwitchCompat or a subclass of it, because the found view
      // is assigned to a SwitchCompat variable.
      SwitchCompat switchExpirable = ViewBindings.findChildViewById(rootView, id);
      if (switchExpirable == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast then requires the root to be a
      // LinearLayout.
      return new ActivitySettingsBinding((LinearLayout) rootView, TILBusinessInfo, btnClearData,
          linearSalesList, switchExpirable, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
