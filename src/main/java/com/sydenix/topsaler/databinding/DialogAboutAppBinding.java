/*
 * Binds the dialog_about_app layout, a LinearLayout root, to three typed child views. inflate
 * creates the tree, and bind looks the children up in declaration order, stopping at and reporting
 * the first one not found. When all three are present, it builds the binding with the root cast to
 * LinearLayout.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

/**
 * 基于布局 {@code dialog_about_app.xml} 的ViewBinding类.
 * <p>
 * 此类可以访问id为{@code R.id}的视图层次结构中的所有资源。
 * <p>
 * 布局变量和布局名称之间的映射如下：<br>
 * &emsp;{@code dialog_about_app.xml} &rarr; {@code DialogAboutAppBinding}
 * <p>
 * 此类可通过{@link DialogAboutAppBinding#inflate(LayoutInflater)}、
 * {@link DialogAboutAppBinding#inflate(LayoutInflater, ViewGroup, boolean)}
 * 和{@link #bind(android.view.View)}创建。
 */
public final class DialogAboutAppBinding implements ViewBinding {
  /**
   * This is the bind argument itself, narrowed; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cmp;

  @NonNull
  public final LinearLayout con;

  @NonNull
  public final TextView l1;

  private DialogAboutAppBinding(@NonNull LinearLayout rootView, @NonNull ImageView cmp,
      @NonNull LinearLayout con, @NonNull TextView l1) {
    this.rootView = rootView;
    this.cmp = cmp;
    this.con = con;
    this.l1 = l1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAboutAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAboutAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so root is always the layout's own root
    // view and never parent.
    View root = inflater.inflate(R.layout.dialog_about_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAboutAppBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it is still in scope for the error message after a
    // break.
    int id;
    missingId: {
      id = R.id.cmp;
      ImageView cmp = ViewBindings.findChildViewById(rootView, id);
      if (cmp == null) {
        break missingId;
      }

      id = R.id.con;
      LinearLayout con = ViewBindings.findChildViewById(rootView, id);
      if (con == null) {
        break missingId;
      }

      id = R.id.l1;
      TextView l1 = ViewBindings.findChildViewById(rootView, id);
      if (l1 == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null.
      return new DialogAboutAppBinding((LinearLayout) rootView, cmp, con, l1);
    }
    // For example, if con is absent the message ends in :id/con, the entry name of R.id.con.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
