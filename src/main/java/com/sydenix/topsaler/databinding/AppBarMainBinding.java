/*
 * Binds the app_bar_main layout, rooted in a CoordinatorLayout, to typed references for its
 * toolbar and a FrameLayout container. Callers either inflate or bind. bind resolves
 * fragment_container and then toolbar, throwing with the resource name of the first one absent, so
 * both fields are non-null once construction succeeds.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

/**
 * 基于布局 {@code app_bar_main.xml} 的ViewBinding类.
 * <p>
 * 此类可以访问id为{@code R.id}的视图层次结构中的所有资源。
 * <p>
 * 布局变量和布局名称之间的映射如下：<br>
 * &emsp;{@code app_bar_main.xml} &rarr; {@code AppBarMainBinding}
 * <p>
 * 此类可通过{@link AppBarMainBinding#inflate(LayoutInflater)}、
 * {@link AppBarMainBinding#inflate(LayoutInflater, ViewGroup, boolean)}
 * 和{@link #bind(android.view.View)}创建。
 */
public final class AppBarMainBinding implements ViewBinding {
  /**
   * Kept as CoordinatorLayout so getRoot can return that type without a cast at the call site.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final Toolbar toolbar;

  private AppBarMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is built without layout params from any container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_bar_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Both lookups must succeed; if fragment_container is absent, bind stops before toolbar is
      // looked up.
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new AppBarMainBinding((CoordinatorLayout) rootView, fragmentContainer, toolbar);
    }
    // Reached only through a break, when id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
