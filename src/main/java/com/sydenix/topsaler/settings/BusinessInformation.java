/*
 * Shows the store's name, address, phone and email in text fields prefilled from gb's shop
 * getters, and on Save passes each field's current text to the matching gb setter. The toolbar's
 * navigation button closes the screen; saving does not.
 */
package com.sydenix.topsaler.settings;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.sydenix.topsaler.BaseActivity;
import com.sydenix.topsaler.R;
import com.google.android.material.textfield.TextInputEditText;

public class BusinessInformation extends BaseActivity {
    Context ctx = this;
    Toolbar toolbar;
    TextInputEditText txtStoreName, txtStoreAddress, txtStorePhone, txtStoreEmail;
    Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_information);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(view -> finish());

        txtStoreName = findViewById(R.id.txtStoreName);
        txtStoreAddress = findViewById(R.id.txtStoreAddress);
        txtStorePhone = findViewById(R.id.txtStorePhone);
        txtStoreEmail = findViewById(R.id.txtStoreEmail);
        btnSave = findViewById(R.id.btnSave);

        // The prefill must come after the findViewById calls above, because until then the field
        // references are null.
        txtStoreName.setText(gb.getShopName());
        txtStoreAddress.setText(gb.getShopAddress());
        txtStorePhone.setText(gb.getShopPhone());
        txtStoreEmail.setText(gb.getShopEmail());

        // All four values are written on every click, even unchanged ones, with no trimming or
        // validation, so an emptied field is passed on as an empty string.
        btnSave.setOnClickListener(view -> {
            gb.setShopName(txtStoreName.getText().toString());
            gb.setShopAddress(txtStoreAddress.getText().toString());
            gb.setShopPhone(txtStorePhone.getText().toString());
            gb.setShopEmail(txtStoreEmail.getText().toString());
        });
    }
}
