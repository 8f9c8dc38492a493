/*
 * Binds the categories layout, R.layout.activity_categories, whose root is a RelativeLayout, to
 * typed fields. inflate builds the tree and passes its root to bind, which resolves the five
 * required views by ID in a fixed order. An instance exists only when all five are found;
 * otherwise bind throws, naming the first missing ID. getRoot returns the root for display.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class ActivityCategoriesBinding implements ViewBinding {
  /**
   * Private, and typed as RelativeLayout to match the cast in bind; exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAddCategory;

  @NonNull
  public final Button btnSetCategory;

  @NonNull
  public final LinearLayout linearCategories;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText txtNewCategory;

  private ActivityCategoriesBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnAddCategory, @NonNull Button btnSetCategory,
      @NonNull LinearLayout linearCategories, @NonNull Toolbar toolbar,
      @NonNull EditText txtNewCategory) {
    this.rootView = rootView;
    this.btnAddCategory = btnAddCategory;
    this.btnSetCategory = btnSetCategory;
    this.linearCategories = linearCategories;
    this.toolbar = toolbar;
    this.txtNewCategory = txtNewCategory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; parent only supplies layout parameters,
    // and addView attaches it below when asked.
    View root = inflater.inflate(R.layout.activity_categories, parent, false);
    // With true here, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategoriesBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // If btnSetCategory and txtNewCategory are both missing, the break at btnSetCategory ends the
    // checks, so only that ID is reported.
    missingId: {
      id = R.id.btnAddCategory;
      Button btnAddCategory = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCategory == null) {
        break missingId;
      }

      id = R.id.btnSetCategory;
      Button btnSetCategory = ViewBindings.findChildViewById(rootView, id);
      if (btnSetCategory == null) {
        break missingId;
      }

      id = R.id.linear_categories;
      LinearLayout linearCategories = ViewBindings.findChildViewById(rootView, id);
      if (linearCategories == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtNewCategory;
      EditText txtNewCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtNewCategory == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a RelativeLayout.
      return new ActivityCategoriesBinding((RelativeLayout) rootView, btnAddCategory,
          btnSetCategory, linearCategories, toolbar, txtNewCategory);
    }
    // id holds the last value set before the failed lookup, which is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
