/*
 * Hosts zxing's scanning view. onCreate wires the DecoratedBarcodeView and the flashlight button,
 * then gives the intent and saved state to a CaptureManager and starts decoding. Each lifecycle
 * and permission callback is forwarded to that manager after the superclass call. torchOn changes
 * only in the view's TorchListener callbacks, so the button label and the next toggle follow the
 * torch's actual state.
 */
package com.sydenix.topsaler;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * The capture screen handed to ScanOptions.setCaptureActivity: zxing's CaptureManager decodes and
 * returns the result to the caller, and a button switches the flashlight.
 */
public class BarcodeScanner extends AppCompatActivity implements DecoratedBarcodeView.TorchListener {
    private CaptureManager capture;
    private DecoratedBarcodeView barcodeScannerView;
    private Button switchFlashlightButton;
    private boolean torchOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scanner);
        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);
        barcodeScannerView.setTorchListener(this);
        switchFlashlightButton = findViewById(R.id.switch_flashlight);
        // Without a flash the button is gone, so switchFlashlight cannot be tapped on such
        // devices.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            switchFlashlightButton.setVisibility(View.GONE);
        }
        capture = new CaptureManager(this, barcodeScannerView);
        // Applies the caller's scan options from the intent and any saved state before decode
        // starts.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view sees the key first; the activity's default handling runs only when the
        // view returns false.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Takes a View, the form an android:onClick handler needs; it only asks the view for the
     * opposite state, and torchOn changes when the callback arrives.
     */
    public void switchFlashlight(View view) {
        if (torchOn) barcodeScannerView.setTorchOff();
        else barcodeScannerView.setTorchOn();
    }

    @Override
    public void onTorchOn() {
        torchOn = true;
        switchFlashlightButton.setText(R.string.turn_off_flashlight);
    }

    @Override
    public void onTorchOff() {
        torchOn = false;
        switchFlashlightButton.setText(R.string.turn_on_flashlight);
    }
}
