/*
 * Binds the activity_users layout, whose root is a LinearLayout, to typed references for its user
 * list container and its toolbar. inflate creates the tree from the layout resource, and bind
 * fills the two fields. bind throws when either id is absent, so a constructed binding never holds
 * a null view.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

/**
 * 基于布局 {@code activity_users.xml} 的ViewBinding类.
 * <p>
 * 此类可以访问id为{@code R.id}的视图层次结构中的所有资源。
 * <p>
 * 布局变量和布局名称之间的映射如下：<br>
 * &emsp;{@code activity_users.xml} &rarr; {@code ActivityUsersBinding}
 * <p>
 * 此类可通过{@link ActivityUsersBinding#inflate(LayoutInflater)}、
 * {@link ActivityUsersBinding#inflate(LayoutInflater, ViewGroup, boolean)}
 * 和{@link #bind(android.view.View)}创建。
 */
public final class ActivityUsersBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout; it is the bind argument itself, not a child found by
   * id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearUsersList;

  @NonNull
  public final Toolbar toolbar;

  private ActivityUsersBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearUsersList, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.linearUsersList = linearUsersList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_users, parent, false);
    // parent is only touched when attachToParent is true; a null parent combined with true throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUsersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // linear_users_list is checked before toolbar, so if both are absent the message names
      // linear_users_list.
      id = R.id.linear_users_list;
      LinearLayout linearUsersList = ViewBindings.findChildViewById(rootView, id);
      if (linearUsersList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; passing another view type throws
      // ClassCastException.
      return new ActivityUsersBinding((LinearLayout) rootView, linearUsersList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
