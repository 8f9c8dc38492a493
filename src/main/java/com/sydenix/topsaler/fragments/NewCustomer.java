/*
 * Collects a new customer's details and saves them to the local customers table. A radio-group
 * listener keeps the chosen gender in the gender field. The save handler checks name, phone,
 * gender and country in that order; the first one missing shows an error and nothing is saved.
 * When all are set, it builds ContentValues from parallel column and value arrays and writes them
 * through a new LocalDB. When the save returns true, it synchronizes, calls gb.GetCustomers and
 * shows a success alert.
 */
package com.sydenix.topsaler.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.sydenix.topsaler.BaseActivity;
import com.sydenix.topsaler.LocalDB;
import com.sydenix.topsaler.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;
import java.util.Objects;

public class NewCustomer extends Fragment
{
    private BaseActivity ba;
    View masterView;
    Context ctx;

    TextInputEditText cName, cPhone, cAddress, cEmail;
    Button btnSave;
    RadioGroup cGender;
    TextInputLayout TIL_name,TIL_phone;

    Spinner cmbCountries;
    /**
     * Empty until a gender radio button is checked; the save handler treats empty as no gender
     * chosen.
     */
    String gender="";

    public NewCustomer()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ba = ((BaseActivity) getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        masterView = inflater.inflate(R.layout.fragment_new_customer, container, false);
        ctx = masterView.getContext();

        // assign variables
        // Text Input Layout
        TIL_name = masterView.findViewById(R.id.TIL_custName);
        TIL_phone = masterView.findViewById(R.id.TIL_custPhone);
        // Gender group and text inputs
        cGender = masterView.findViewById(R.id.radiogroup_custGender);
        cName = masterView.findViewById((R.id.cName));
        cPhone = masterView.findViewById(R.id.cPhone);
        cEmail = masterView.findViewById(R.id.custEmail);
        cAddress = masterView.findViewById(R.id.custAddress);

        btnSave = masterView.findViewById(R.id.btnSave_customer);

        // Get countries
        ArrayAdapter<String> myAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_item, Arrays.asList(ba.countries));
        cmbCountries = masterView.findViewById(R.id.cmbCountries);
        myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cmbCountries.setAdapter(myAdapter);

        // OnRadioChangeCheck
        cGender.setOnCheckedChangeListener((group, checkedId) -> {
            // The checked button is looked up by id and its label becomes the stored gender value.
            RadioButton rb = masterView.findViewById(checkedId);
            gender = rb.getText().toString();
        });

        // Save new customer button
        btnSave.setOnClickListener(v -> {

            // required fields

            if(Objects.requireNonNull(cName.getText()).toString().isEmpty()){
                // The checks are nested, so phone, gender and country are checked only after the
                // name is filled in.
                TIL_name.setError("Name is required");
            }
            else{
                // Clear error
                TIL_name.setErrorEnabled(false);

                if(Objects.requireNonNull(cPhone.getText()).toString().isEmpty()){
                    TIL_phone.setError("Phone number is required");
                }
                else{
                    // Clear error
                    TIL_phone.setErrorEnabled(false);

                    if(gender.isEmpty()){
                        ba.Alert("Oops!", "Select gender");
                    }
                    else{

                        // Continue
                        if(cmbCountries.getSelectedItem().toString().equals("Select country")){
                            ba.Alert("Oops!", "Select country");
                        }
                        else{

                            // field and tableValues are parallel arrays of nine entries; the loop
                            // below pairs them by position, so their order must match.
                            String[] field = new String[]{
                                    "id", "shop_id", "name", "phone", "gender", "email", "address", "country", "timestamp"
                            };

                            String email = Objects.requireNonNull(cEmail.getText()).toString().trim();
                            // The email is trimmed but the address is saved as typed.
                            String address = Objects.requireNonNull(cAddress.getText()).toString();
                            String country = cmbCountries.getSelectedItem().toString();

                            // The customer id is ten random characters made on the device.
                            String[] tableValues = new String[]{
                                    ba.getRandomChars(10), String.valueOf(ba.SHOP_ID), cName.getText().toString().trim(), cPhone.getText().toString().trim(),
                                    gender, email, address, country, ba.getTimeStamp()
                            };

                            ContentValues values = new ContentValues();
                            for(int i = 0; i < field.length; i++)
                            {
                                values.put(field[i], tableValues[i]);
                            }

                            // Save to local DB
                            LocalDB localDB2 = new LocalDB(ba.gb,ba,ba.db);
                            Object response = localDB2.saveData("customers",values);

                            // true is boxed, so only a Boolean true response counts as saved; the
                            // form fields are not cleared afterwards.
                            if(response.equals(true))
                            {
                                // Update local db with new record
                                ba.Synchronize(false);
                                ba.gb.GetCustomers();

                                ba.Alert("SUCCESS", "Customer added successfully.");
                            }
                        }
                    }
                }
            }
        });

        return masterView;
    }

}
