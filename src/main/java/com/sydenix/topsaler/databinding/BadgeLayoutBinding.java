/*
 * Wraps the badge_layout layout, a RelativeLayout root holding one TextView looked up by id, and
 * exposes that TextView as lblBadge. inflate builds the tree and bind checks the single required
 * id. The binding therefore either has a non-null lblBadge or is never created.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

/**
 * 基于布局 {@code badge_layout.xml} 的ViewBinding类.
 * <p>
 * 此类可以访问id为{@code R.id}的视图层次结构中的所有资源。
 * <p>
 * 布局变量和布局名称之间的映射如下：<br>
 * &emsp;{@code badge_layout.xml} &rarr; {@code BadgeLayoutBinding}
 * <p>
 * 此类可通过{@link BadgeLayoutBinding#inflate(LayoutInflater)}、
 * {@link BadgeLayoutBinding#inflate(LayoutInflater, ViewGroup, boolean)}
 * 和{@link #bind(android.view.View)}创建。
 */
public final class BadgeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by id inside the root at bind time; the reference is fixed for the life of the binding.
   */
  @NonNull
  public final TextView lblBadge;

  private BadgeLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView lblBadge) {
    this.rootView = rootView;
    this.lblBadge = lblBadge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but never attaches the view; addView below does
    // that only on request.
    View root = inflater.inflate(R.layout.badge_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lblBadge;
      TextView lblBadge = ViewBindings.findChildViewById(rootView, id);
      if (lblBadge == null) {
        break missingId;
      }

      // The cast assumes the root view given to bind is a RelativeLayout.
      return new BadgeLayoutBinding((RelativeLayout) rootView, lblBadge);
    }
    // With lblBadge as the only lookup, id here is always R.id.lblBadge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
