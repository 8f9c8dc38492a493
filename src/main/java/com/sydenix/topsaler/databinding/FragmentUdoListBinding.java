/*
 * Holds typed references to the views of the fragment_udo_list layout, so callers can read and set
 * its buttons, text fields and lists without doing their own ID lookups. Either inflate overload
 * builds the view tree and hands its root to bind. bind looks up thirteen required child views by
 * ID in a fixed order and only then calls the private constructor. If any lookup fails, bind
 * throws a NullPointerException naming the first missing ID, so a returned binding always has
 * every field set. The fields are final and never reassigned, so one binding serves one inflated
 * tree for its whole life.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class FragmentUdoListBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot; bind fills it by
   * casting the passed view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSaveUDO;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout inputCon;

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
  public final LinearLayout topLinear;

  @NonNull
  public final EditText txtCommentUdo;

  @NonNull
  public final AutoCompleteTextView txtNameUdo;

  @NonNull
  public final EditText txtQuantityUdo;

  /**
   * Private so that every instance comes from bind, which has already checked that each view is
   * present; it only stores the references.
   */
  private FragmentUdoListBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSaveUDO,
      @NonNull View divider, @NonNull LinearLayout inputCon, @NonNull TextView l1,
      @NonNull TextView l2, @NonNull TextView l3, @NonNull TextView lblQuanRemainingUdo,
      @NonNull TextView lblUDOCount, @NonNull LinearLayout linearUdoList,
      @NonNull LinearLayout topLinear, @NonNull EditText txtCommentUdo,
      @NonNull AutoCompleteTextView txtNameUdo, @NonNull EditText txtQuantityUdo) {
    this.rootView = rootView;
    this.btnSaveUDO = btnSaveUDO;
    this.divider = divider;
    this.inputCon = inputCon;
    this.l1 = l1;
    this.l2 = l2;
    this.l3 = l3;
    this.lblQuanRemainingUdo = lblQuanRemainingUdo;
    this.lblUDOCount = lblUDOCount;
    this.linearUdoList = linearUdoList;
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

  /**
   * Inflates with no parent, so the root's layout parameters from the XML are not resolved against
   * any container, and the view is left detached for the caller to add.
   */
  @NonNull
  public static FragmentUdoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used during inflation only to resolve the root's layout parameters, because
   * attaching is handled as a separate step. When attachToParent is true the caller must pass a
   * non-null parent, otherwise addView throws a NullPointerException after inflation.
   */
  @NonNull
  public static FragmentUdoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, which is
    // what bind must receive.
    View root = inflater.inflate(R.layout.fragment_udo_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Must be given the root of fragment_udo_list, or a ConstraintLayout with the same IDs beneath
   * it, or the cast before the constructor throws ClassCastException.
   */
  @NonNull
  public static FragmentUdoListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is declared outside the labeled block so it still holds the ID of the failed lookup after
    // break; for example, if txtName_udo is absent, id is R.id.txtName_udo when control reaches
    // the throw.
    missingId: {
      id = R.id.btnSaveUDO;
      Button btnSaveUDO = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveUDO == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.inputCon;
      LinearLayout inputCon = ViewBindings.findChildViewById(rootView, id);
      if (inputCon == null) {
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

      // Reached only when all thirteen lookups succeeded; the cast assumes the layout root is a
      // ConstraintLayout.
      return new FragmentUdoListBinding((ConstraintLayout) rootView, btnSaveUDO, divider, inputCon,
          l1, l2, l3, lblQuanRemainingUdo, lblUDOCount, linearUdoList, topLinear, txtCommentUdo,
          txtNameUdo, txtQuantityUdo);
    }
    // Converts the numeric ID into its full resource name so the exception message says which view
    // the layout lacks; lookups stop at the first missing view, so only that one is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
