/*
 * Wraps the searched-sales row, whose layout is a single TextView that serves both as root and as
 * lblSearchedItem. Inflation ends in bind, which only checks for null and casts, since there are
 * no children to find by ID.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sydenix.topsaler.R;

public final class TemplateSearchedSalesRowBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView lblSearchedItem;

  private TemplateSearchedSalesRowBinding(@NonNull TextView rootView,
      @NonNull TextView lblSearchedItem) {
    this.rootView = rootView;
    this.lblSearchedItem = lblSearchedItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateSearchedSalesRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateSearchedSalesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView below.
    View root = inflater.inflate(R.layout.template_searched_sales_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateSearchedSalesRowBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields point at the same view. A root that is not a TextView throws ClassCastException
    // here.
    TextView lblSearchedItem = (TextView) rootView;

    return new TemplateSearchedSalesRowBinding((TextView) rootView, lblSearchedItem);
  }
}
