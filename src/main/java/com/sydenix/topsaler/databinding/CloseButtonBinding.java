/*
 * Binds the close_button layout, whose root is a FrameLayout with no child views looked up by id,
 * so the binding carries only that root. bind skips id lookups entirely and just checks and casts
 * the view.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sydenix.topsaler.R;

/**
 * 基于布局 {@code close_button.xml} 的ViewBinding类.
 * <p>
 * 布局变量和布局名称之间的映射如下：<br>
 * &emsp;{@code close_button.xml} &rarr; {@code CloseButtonBinding}
 * <p>
 * 此类可通过{@link CloseButtonBinding#inflate(LayoutInflater)}、
 * {@link CloseButtonBinding#inflate(LayoutInflater, ViewGroup, boolean)}
 * 和{@link #bind(android.view.View)}创建。
 */
public final class CloseButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CloseButtonBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloseButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root, the same as the three-argument form called with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloseButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.close_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloseButtonBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path; a null rootView is the only case
    // rejected, with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a FrameLayout throws ClassCastException here.
    return new CloseButtonBinding((FrameLayout) rootView);
  }
}
