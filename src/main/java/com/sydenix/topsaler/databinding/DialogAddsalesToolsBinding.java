/*
 * Wraps the add-sales-tools dialog, whose root is a FlexboxLayout, and exposes no child views,
 * only the root through getRoot. inflate builds R.layout.dialog_addsales_tools and passes the
 * result to bind.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sydenix.topsaler.R;
import com.google.android.flexbox.FlexboxLayout;

public final class DialogAddsalesToolsBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  private DialogAddsalesToolsBinding(@NonNull FlexboxLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddsalesToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddsalesToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the layout's own FlexboxLayout rather than parent; a
    // requested attach follows by hand.
    View root = inflater.inflate(R.layout.dialog_addsales_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddsalesToolsBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root is the only failure checked here; a root of any other
    // type fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DialogAddsalesToolsBinding((FlexboxLayout) rootView);
  }
}
