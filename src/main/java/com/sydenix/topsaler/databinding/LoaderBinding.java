/*
 * Gives typed access to the loader layout, a RelativeLayout root holding a text label and a
 * progress bar. inflate builds the tree without attaching it and adds it to parent only on
 * request. It then passes the root to bind, which looks up both children by ID and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class LoaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView lblLoadertext;

  @NonNull
  public final ProgressBar subjectProgressBar;

  private LoaderBinding(@NonNull RelativeLayout rootView, @NonNull TextView lblLoadertext,
      @NonNull ProgressBar subjectProgressBar) {
    this.rootView = rootView;
    this.lblLoadertext = lblLoadertext;
    this.subjectProgressBar = subjectProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved against a container; set
    // them when adding the view yourself.
    return inflate(inflater, null, false);
  }

  /**
   * Calling this with attachToParent true and a null parent fails in addView with a
   * NullPointerException.
   */
  @NonNull
  public static LoaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in this order, so if both children are missing, the error names
      // lbl_loadertext.
      id = R.id.lbl_loadertext;
      TextView lblLoadertext = ViewBindings.findChildViewById(rootView, id);
      if (lblLoadertext == null) {
        break missingId;
      }

      id = R.id.subject_progressBar;
      ProgressBar subjectProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (subjectProgressBar == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout or this cast throws ClassCastException.
      return new LoaderBinding((RelativeLayout) rootView, lblLoadertext, subjectProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
