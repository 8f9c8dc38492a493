/*
 * Binds the fragment_new_customer layout, rooted in a LinearLayout, to typed references for twelve
 * children. These are two TextInputLayout containers, four TextInputEditText fields, a Spinner, a
 * RadioGroup, three RadioButtons and a save Button. inflate produces the tree, and bind resolves
 * each ID in a fixed order, creating the binding only when all twelve are present; otherwise it
 * throws with the first missing ID's name. Each radio button is looked up from the root like every
 * other view, so its reference does not depend on where it sits in the tree.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentNewCustomerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout TILCustName;

  @NonNull
  public final TextInputLayout TILCustPhone;

  @NonNull
  public final Button btnSaveCustomer;

  @NonNull
  public final TextInputEditText cName;

  @NonNull
  public final TextInputEditText cPhone;

  @NonNull
  public final Spinner cmbCountries;

  @NonNull
  public final TextInputEditText custAddress;

  @NonNull
  public final TextInputEditText custEmail;

  @NonNull
  public final RadioGroup radiogroupCustGender;

  @NonNull
  public final RadioButton rbtnFemale;

  @NonNull
  public final RadioButton rbtnMale;

  @NonNull
  public final RadioButton rbtnOther;

  /**
   * Private constructor that only stores the references bind has already confirmed are non-null;
   * nothing else creates instances.
   */
  private FragmentNewCustomerBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout TILCustName, @NonNull TextInputLayout TILCustPhone,
      @NonNull Button btnSaveCustomer, @NonNull TextInputEditText cName,
      @NonNull TextInputEditText cPhone, @NonNull Spinner cmbCountries,
      @NonNull TextInputEditText custAddress, @NonNull TextInputEditText custEmail,
      @NonNull RadioGroup radiogroupCustGender, @NonNull RadioButton rbtnFemale,
      @NonNull RadioButton rbtnMale, @NonNull RadioButton rbtnOther) {
    this.rootView = rootView;
    this.TILCustName = TILCustName;
    this.TILCustPhone = TILCustPhone;
    this.btnSaveCustomer = btnSaveCustomer;
    this.cName = cName;
    this.cPhone = cPhone;
    this.cmbCountries = cmbCountries;
    this.custAddress = custAddress;
    this.custEmail = custEmail;
    this.radiogroupCustGender = radiogroupCustGender;
    this.rbtnFemale = rbtnFemale;
    this.rbtnMale = rbtnMale;
    this.rbtnOther = rbtnOther;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is unattached and carries no layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false so that the inflater returns the new root rather than the parent.
    // When attachToParent is true, the root is added to the parent once by addView.
    View root = inflater.inflate(R.layout.fragment_new_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewCustomerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // IDs are checked in field order. If rbtn_male is missing, the first ten lookups succeed, id
    // holds R.id.rbtn_male, and rbtn_other is never checked.
    missingId: {
      // Field names drop the underscores in their IDs and capitalise the letter that follows, so
      // TIL_custName becomes TILCustName and btnSave_customer becomes btnSaveCustomer. Renaming a
      // view ID renames its field the same way.
      id = R.id.TIL_custName;
      TextInputLayout TILCustName = ViewBindings.findChildViewById(rootView, id);
      if (TILCustName == null) {
        break missingId;
      }

      id = R.id.TIL_custPhone;
      TextInputLayout TILCustPhone = ViewBindings.findChildViewById(rootView, id);
      if (TILCustPhone == null) {
        break missingId;
      }

      id = R.id.btnSave_customer;
      Button btnSaveCustomer = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveCustomer == null) {
        break missingId;
      }

      id = R.id.cName;
      TextInputEditText cName = ViewBindings.findChildViewById(rootView, id);
      if (cName == null) {
        break missingId;
      }

      id = R.id.cPhone;
      TextInputEditText cPhone = ViewBindings.findChildViewById(rootView, id);
      if (cPhone == null) {
        break missingId;
      }

      id = R.id.cmbCountries;
      Spinner cmbCountries = ViewBindings.findChildViewById(rootView, id);
      if (cmbCountries == null) {
        break missingId;
      }

      id = R.id.custAddress;
      TextInputEditText custAddress = ViewBindings.findChildViewById(rootView, id);
      if (custAddress == null) {
        break missingId;
      }

      id = R.id.custEmail;
      TextInputEditText custEmail = ViewBindings.findChildViewById(rootView, id);
      if (custEmail == null) {
        break missingId;
      }

      id = R.id.radiogroup_custGender;
      // The group and each button are separate required lookups, so a layout that keeps the group
      // but drops one button still fails, at that button's ID.
      RadioGroup radiogroupCustGender = ViewBindings.findChildViewById(rootView, id);
      if (radiogroupCustGender == null) {
        break missingId;
      }

      id = R.id.rbtn_female;
      RadioButton rbtnFemale = ViewBindings.findChildViewById(rootView, id);
      if (rbtnFemale == null) {
        break missingId;
      }

      id = R.id.rbtn_male;
      RadioButton rbtnMale = ViewBindings.findChildViewById(rootView, id);
      if (rbtnMale == null) {
        break missingId;
      }

      id = R.id.rbtn_other;
      RadioButton rbtnOther = ViewBindings.findChildViewById(rootView, id);
      if (rbtnOther == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other type throws
      // ClassCastException after all twelve lookups have succeeded.
      return new FragmentNewCustomerBinding((LinearLayout) rootView, TILCustName, TILCustPhone,
          btnSaveCustomer, cName, cPhone, cmbCountries, custAddress, custEmail,
          radiogroupCustGender, rbtnFemale, rbtnMale, rbtnOther);
    }
    // getResourceName maps the failing id to its package:type/entry name, which is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
