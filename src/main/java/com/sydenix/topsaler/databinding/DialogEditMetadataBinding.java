/*
 * Binds the dialog_edit_metadata layout, giving typed access to its three buttons, title and three
 * text fields. Control always flows from inflate to bind to the private constructor. Bind looks up
 * each child by id and throws if one is missing, so a returned binding never holds a null field.
 * getRoot hands back the ConstraintLayout at the top of the tree for the caller to display.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class DialogEditMetadataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnClearMeta;

  @NonNull
  public final Button btnCloseMeta;

  @NonNull
  public final Button btnSaveMeta;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final EditText txtModelMeta;

  @NonNull
  public final EditText txtSerialMeta;

  @NonNull
  public final EditText txtimeiMeta;

  /**
   * Reachable only through bind, which guarantees every argument was found in the tree.
   */
  private DialogEditMetadataBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnClearMeta, @NonNull Button btnCloseMeta, @NonNull Button btnSaveMeta,
      @NonNull TextView dialogTitle, @NonNull EditText txtModelMeta,
      @NonNull EditText txtSerialMeta, @NonNull EditText txtimeiMeta) {
    this.rootView = rootView;
    this.btnClearMeta = btnClearMeta;
    this.btnCloseMeta = btnCloseMeta;
    this.btnSaveMeta = btnSaveMeta;
    this.dialogTitle = dialogTitle;
    this.txtModelMeta = txtModelMeta;
    this.txtSerialMeta = txtSerialMeta;
    this.txtimeiMeta = txtimeiMeta;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditMetadataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditMetadataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false in this call, and adding to the parent happens afterwards.
    // Passing true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_edit_metadata, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditMetadataBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first missing view in this order ends the search. For example, if btnClear_meta is found
    // but btnCloseMeta is not, the message names btnCloseMeta and the later fields are never
    // looked up.
    missingId: {
      id = R.id.btnClear_meta;
      Button btnClearMeta = ViewBindings.findChildViewById(rootView, id);
      if (btnClearMeta == null) {
        break missingId;
      }

      id = R.id.btnCloseMeta;
      Button btnCloseMeta = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseMeta == null) {
        break missingId;
      }

      id = R.id.btnSave_meta;
      Button btnSaveMeta = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveMeta == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.txtModel_meta;
      EditText txtModelMeta = ViewBindings.findChildViewById(rootView, id);
      if (txtModelMeta == null) {
        break missingId;
      }

      id = R.id.txtSerial_meta;
      EditText txtSerialMeta = ViewBindings.findChildViewById(rootView, id);
      if (txtSerialMeta == null) {
        break missingId;
      }

      id = R.id.txtimei_meta;
      EditText txtimeiMeta = ViewBindings.findChildViewById(rootView, id);
      if (txtimeiMeta == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new DialogEditMetadataBinding((ConstraintLayout) rootView, btnClearMeta, btnCloseMeta,
          btnSaveMeta, dialogTitle, txtModelMeta, txtSerialMeta, txtimeiMeta);
    }
    // Converts the id left from the failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
