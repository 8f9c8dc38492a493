/*
 * Gives typed access to the two views of the activity_barcode_scanner layout, whose root must be a
 * RelativeLayout. Both inflate methods end in bind, which requires both ids below the root and
 * throws a NullPointerException naming the first one missing.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class ActivityBarcodeScannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button switchFlashlight;

  @NonNull
  public final DecoratedBarcodeView zxingBarcodeScanner;

  private ActivityBarcodeScannerBinding(@NonNull RelativeLayout rootView,
      @NonNull Button switchFlashlight, @NonNull DecoratedBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.switchFlashlight = switchFlashlight;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent. The inflater is always told not to attach, so
   * it returns the layout's own root, and addView attaches that root instead.
   */
  @NonNull
  public static ActivityBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_barcode_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBarcodeScannerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // switch_flashlight is checked before zxing_barcode_scanner, so if both are absent only
    // switch_flashlight is named.
    missingId: {
      id = R.id.switch_flashlight;
      Button switchFlashlight = ViewBindings.findChildViewById(rootView, id);
      if (switchFlashlight == null) {
        break missingId;
      }

      id = R.id.zxing_barcode_scanner;
      // The view under this id must be a DecoratedBarcodeView or a subclass; any other class
      // throws ClassCastException here rather than taking the null branch.
      DecoratedBarcodeView zxingBarcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      // The RelativeLayout cast is the only check on rootView itself, and it runs only after both
      // lookups pass.
      return new ActivityBarcodeScannerBinding((RelativeLayout) rootView, switchFlashlight,
          zxingBarcodeScanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
