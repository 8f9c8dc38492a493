/*
 * Binds the fragment_customers_list layout, whose root is a RelativeLayout, to typed references
 * for five required child views. inflate creates the tree, attaches it to a parent on request, and
 * calls bind. bind finds each id in order and stops with a NullPointerException naming the first
 * id that is absent.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class FragmentCustomersListBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, unlike the LinearLayout roots of the other bindings, so getRoot
   * returns that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnRefreshCustomers;

  @NonNull
  public final Button btnRemoveCustomer;

  @NonNull
  public final Button btnSetCustomer;

  @NonNull
  public final LinearLayout linearCustomers;

  @NonNull
  public final EditText txtSearchCustomer;

  /**
   * The three Button parameters share a type, so their order must match bind's call or the buttons
   * land in the wrong fields.
   */
  private FragmentCustomersListBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnRefreshCustomers, @NonNull Button btnRemoveCustomer,
      @NonNull Button btnSetCustomer, @NonNull LinearLayout linearCustomers,
      @NonNull EditText txtSearchCustomer) {
    this.rootView = rootView;
    this.btnRefreshCustomers = btnRefreshCustomers;
    this.btnRemoveCustomer = btnRemoveCustomer;
    this.btnSetCustomer = btnSetCustomer;
    this.linearCustomers = linearCustomers;
    this.txtSearchCustomer = txtSearchCustomer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params here. With attachToParent true, parent must
    // be non-null, and a later bind failure still leaves the root added.
    View root = inflater.inflate(R.layout.fragment_customers_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomersListBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in "id", so the first missing view can be named in the exception.
    int id;
    // Each lookup leaves its id in id before testing for null, so breaking out carries the failing
    // id to the message. If btnRefreshCustomers and btnRemoveCustomer are found but btnSetCustomer
    // is not, the message names btnSetCustomer.
    missingId: {
      id = R.id.btnRefreshCustomers;
      Button btnRefreshCustomers = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshCustomers == null) {
        break missingId;
      }

      id = R.id.btnRemoveCustomer;
      Button btnRemoveCustomer = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveCustomer == null) {
        break missingId;
      }

      id = R.id.btnSetCustomer;
      Button btnSetCustomer = ViewBindings.findChildViewById(rootView, id);
      if (btnSetCustomer == null) {
        break missingId;
      }

      id = R.id.linear_customers;
      LinearLayout linearCustomers = ViewBindings.findChildViewById(rootView, id);
      if (linearCustomers == null) {
        break missingId;
      }

      id = R.id.txtSearch_customer;
      EditText txtSearchCustomer = ViewBindings.findChildViewById(rootView, id);
      if (txtSearchCustomer == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a RelativeLayout.
      return new FragmentCustomersListBinding((RelativeLayout) rootView, btnRefreshCustomers,
          btnRemoveCustomer, btnSetCustomer, linearCustomers, txtSearchCustomer);
    }
    // Reached only when a lookup returned null; the full resource name replaces the numeric id in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
