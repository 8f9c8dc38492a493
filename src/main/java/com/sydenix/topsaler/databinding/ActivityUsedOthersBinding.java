/*
 * Gives typed access to the root ConstraintLayout and thirteen child views of the
 * activity_used_others layout. Both inflate overloads build the view tree and hand it to bind.
 * bind looks up every child by id in a fixed order, then either stores them all in a new binding
 * or throws, naming the first id it could not find. All fields are final, so a binding stays tied
 * to the one tree it was built from.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

/**
 * 基于布局 {@code activity_used_others.xml} 的ViewBinding类.
 * <p>
 * 此类可以访问id为{@code R.id}的视图层次结构中的所有资源。
 * <p>
 * 布局变量和布局名称之间的映射如下：<br>
 * &emsp;{@code activity_used_others.xml} &rarr; {@code ActivityUsedOthersBinding}
 * <p>
 * 此类可通过{@link ActivityUsedOthersBinding#inflate(LayoutInflater)}、
 * {@link ActivityUsedOthersBinding#inflate(LayoutInflater, ViewGroup, boolean)}
 * 和{@link #bind(android.view.View)}创建。
 */
public final class ActivityUsedOthersBinding implements ViewBinding {
  /**
   * This is the same View object passed to bind, narrowed to ConstraintLayout, and it is exposed
   * only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomCon;

  @NonNull
  public final Button btnSaveUDO;

  @NonNull
  public final TextView l1;

  @NonNull
  public final TextView l2;

  @NonNull
  public final TextView l3;

  @NonNull
  public final TextView lblQuanRemainingUdo;

  @NonNull
  public final TextView lblUDOCount;

  @NonNull
  public final LinearLayout linearUdoList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout topLinear;

  @NonNull
  public final EditText txtCommentUdo;

  @NonNull
  public final AutoCompleteTextView txtNameUdo;

  @NonNull
  public final EditText txtQuantityUdo;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityUsedOthersBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomCon, @NonNull Button btnSaveUDO, @NonNull TextView l1,
      @NonNull TextView l2, @NonNull TextView l3, @NonNull TextView lblQuanRemainingUdo,
      @NonNull TextView lblUDOCount, @NonNull LinearLayout linearUdoList,
      @NonNull Toolbar toolbar, @NonNull LinearLayout topLinear, @NonNull EditText txtCommentUdo,
      @NonNull AutoCompleteTextView txtNameUdo, @NonNull EditText txtQuantityUdo) {
    this.rootView = rootView;
    this.bottomCon = bottomCon;
    this.btnSaveUDO = btnSaveUDO;
    this.l1 = l1;
    this.l2 = l2;
    this.l3 = l3;
    this.lblQuanRemainingUdo = lblQuanRemainingUdo;
    this.lblUDOCount = lblUDOCount;
    this.linearUdoList = linearUdoList;
    this.toolbar = toolbar;
    this.topLinear = topLinear;
    this.txtCommentUdo = txtCommentUdo;
    this.txtNameUdo = txtNameUdo;
    this.txtQuantityUdo = txtQuantityUdo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUsedOthersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUsedOthersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. With false, the inflater only uses parent to create
    // layout params and returns the layout root; with true it would return parent itself, which is
    // not the root bind expects.
    View root = inflater.inflate(R.layout.activity_used_others, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUsedOthersBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so a break leaves it naming the missing view. The first
    // failed lookup ends the block, and later ids are not checked.
    missingId: {
      id = R.id.bottomCon;
      LinearLayout bottomCon = ViewBindings.findChildViewById(rootView, id);
      if (bottomCon == null) {
        break missingId;
      }

      id = R.id.btnSaveUDO;
      Button btnSaveUDO = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveUDO == null) {
        break missingId;
      }

      id = R.id.l1;
      TextView l1 = ViewBindings.findChildViewById(rootView, id);
      if (l1 == null) {
        break missingId;
      }

      id = R.id.l2;
      TextView l2 = ViewBindings.findChildViewById(rootView, id);
      if (l2 == null) {
        break missingId;
      }

      id = R.id.l3;
      TextView l3 = ViewBindings.findChildViewById(rootView, id);
      if (l3 == null) {
        break missingId;
      }

      // Ids keep their underscores while fields are camel case, so lbl_quan_remaining_udo lands in
      // lblQuanRemainingUdo.
      id = R.id.lbl_quan_remaining_udo;
      TextView lblQuanRemainingUdo = ViewBindings.findChildViewById(rootView, id);
      if (lblQuanRemainingUdo == null) {
        break missingId;
      }

      id = R.id.lblUDO_count;
      TextView lblUDOCount = ViewBindings.findChildViewById(rootView, id);
      if (lblUDOCount == null) {
        break missingId;
      }

      id = R.id.linear_udo_list;
      LinearLayout linearUdoList = ViewBindings.findChildViewById(rootView, id);
      if (linearUdoList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topLinear;
      LinearLayout topLinear = ViewBindings.findChildViewById(rootView, id);
      if (topLinear == null) {
        break missingId;
      }

      id = R.id.txtComment_udo;
      EditText txtCommentUdo = ViewBindings.findChildViewById(rootView, id);
      if (txtCommentUdo == null) {
        break missingId;
      }

      id = R.id.txtName_udo;
      AutoCompleteTextView txtNameUdo = ViewBindings.findChildViewById(rootView, id);
      if (txtNameUdo == null) {
        break missingId;
      }

      id = R.id.txtQuantity_udo;
      EditText txtQuantityUdo = ViewBindings.findChildViewById(rootView, id);
      if (txtQuantityUdo == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new ActivityUsedOthersBinding((ConstraintLayout) rootView, bottomCon, btnSaveUDO, l1,
          l2, l3, lblQuanRemainingUdo, lblUDOCount, linearUdoList, toolbar, topLinear,
          txtCommentUdo, txtNameUdo, txtQuantityUdo);
    }
    // getResourceName returns package:type/entry, so a missing btnSaveUDO yields a message ending
    // in :id/btnSaveUDO.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required view fail at bind time instead of at
    // first field use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
