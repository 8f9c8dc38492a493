/*
 * Shows a shop's customers as tappable rows so one can be picked as the shared selected customer,
 * then closes the hosting activity. Customer rows are cached in the shared CUSTOMERS_MAP, so the
 * local database is queried only when that map is empty or the user taps refresh. GetCustomers
 * fills the map, while SetCustomers and SearchCustomers rebuild linear_customers from it, each row
 * tagged with its customer id. SelectRow keeps that tag in selectedId until the Set or Remove
 * button writes the outcome to gb.SELECTED_CUSTOMER_ID.
 */
package com.sydenix.topsaler.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.sydenix.topsaler.BaseActivity;
import com.sydenix.topsaler.Global;
import com.sydenix.topsaler.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomersList extends Fragment {
    View masterView;
    private BaseActivity baseActivity;
    Context ctx;
    EditText searchCustomer;
    Button refresh, setCustomer, removeCustomer;
    private LinearLayout linear_customers;
    /**
     * Customer id of the highlighted row; "0" stands for no customer and is the value the Set
     * button stores if nothing was tapped or preselected.
     */
    private String selectedId = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment lifecycle runs onCreate before onCreateView, so baseActivity is ready for the
        // listeners and loads set up there.
        baseActivity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        masterView = inflater.inflate(R.layout.fragment_customers_list, container, false);
        ctx = masterView.getContext();
        searchCustomer = masterView.findViewById(R.id.txtSearch_customer);
        refresh = masterView.findViewById(R.id.btnRefreshCustomers);
        setCustomer = masterView.findViewById(R.id.btnSetCustomer);
        // Commits whatever row is currently highlighted, including one preselected by
        // SetCustomers, to the shared selection and closes the activity.
        setCustomer.setOnClickListener(view -> {
            baseActivity.gb.SELECTED_CUSTOMER_ID = selectedId;
            requireActivity().finish();
        });
        removeCustomer = masterView.findViewById(R.id.btnRemoveCustomer);
        // Clears the shared and local selection back to "0" and resets every row's background
        // before closing.
        removeCustomer.setOnClickListener(view -> {
            baseActivity.gb.SELECTED_CUSTOMER_ID = "0";
            selectedId = "0";
            // getChildAt returns null for the last index, and null fails the instanceof test, so
            // that pass does nothing.
            for(int i = 0; i <= linear_customers.getChildCount(); i++){
                View childView = linear_customers.getChildAt(i);
                if(childView instanceof ConstraintLayout){
                    ConstraintLayout cl = (ConstraintLayout) childView;
                    cl.setBackgroundResource(R.drawable.row_bg);
                }
            }
            requireActivity().finish();
        });

        searchCustomer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    // Reads the field's current text, which equals s here, and filters on every
                    // keystroke.
                    String searchValue = searchCustomer.getText().toString();
                    SearchCustomers(searchValue);
                }catch (Exception err){
                    baseActivity.Alert("Search Error", err.getMessage());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        refresh.setOnClickListener(view -> GetCustomers());
        linear_customers = masterView.findViewById(R.id.linear_customers);
        // A non-empty cache is rendered directly; the refresh button forces GetCustomers to reload
        // it.
        if(baseActivity.gb.CUSTOMERS_MAP.isEmpty()){
            GetCustomers();
        }else{
            SetCustomers();
        }

        return masterView;
    }

    private void GetCustomers(){
        // The map is emptied first, so customers deleted since the last load disappear. If the
        // query returns no rows, the list is emptied.
        baseActivity.gb.CUSTOMERS_MAP.clear();
        Global.showLoader(ctx, "Loading customers...");
        // Only rows of the current shop that are not marked deleted are loaded.
        String sqlStatement = "SELECT id, name, phone, gender, email, address, country FROM customers WHERE shop_id ="+baseActivity.SHOP_ID+" AND is_deleted=0";
        JSONArray customers = baseActivity.localDB.gridDataSource(sqlStatement);
        if (customers.length() > 0) {
            try {
                for (int customer_count = 0; customer_count < customers.length(); customer_count++) {
                    JSONObject jsonObject = customers.getJSONObject(customer_count);
                    Map<String, String> innerMap = new HashMap<>();
                    Iterator keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        // Every column is stored as a string; with org.json a database null
                        // becomes the text "null" rather than a missing entry.
                        String value = String.valueOf(jsonObject.get(key));
                        innerMap.put(key, value);
                    }
                    String customer_id = jsonObject.getString("id");
                    // Rows are keyed by id, so a repeated id replaces the earlier entry.
                    baseActivity.gb.CUSTOMERS_MAP.put(customer_id, innerMap);
                }

                SetCustomers();

            }catch (JSONException err){
                baseActivity.Alert("JSONException Error",err.getMessage());
            }
        }else{
            SetCustomers();
        }
        Global.hideLoader();
    }

    private void SetCustomers(){
        try{
            // Clearing first lets SetCustomers be called again after a refresh or an emptied
            // search without duplicating rows.
            linear_customers.removeAllViews();
            int rowViewId = 0;
            for(Map.Entry<String, Map<String, String>> item : baseActivity.gb.CUSTOMERS_MAP.entrySet()){
                Map<String, String> customerInfo = item.getValue();
                LayoutInflater inflater = getLayoutInflater();
                View rowView = inflater.inflate(R.layout.template_customers_row, linear_customers, false);
                // The first row gets id 0 and each later row a fresh id from View.generateViewId.
                rowView.setId(rowViewId);
                // The tag is what SelectRow and the preselect pass read back as the customer id.
                rowView.setTag(customerInfo.get("id"));
                rowViewId = View.generateViewId();
                rowView.setOnClickListener(this::SelectRow);
                ImageView icon = rowView.findViewById(R.id.customer_avater);
                icon.setBackground(baseActivity.createShapeDrawable(100));

                TextView customerName, customerContacts;
                customerName = rowView.findViewById(R.id.customer_name);
                customerContacts = rowView.findViewById(R.id.customer_info);
                customerName.setText(customerInfo.get("name"));
                customerContacts.setText(customerInfo.get("phone") + "  " + customerInfo.get("email"));
                linear_customers.addView(rowView);
            }
            // When a customer is already chosen, its row is highlighted, selectedId is primed with
            // it so Set keeps that choice, and Remove is shown; otherwise Remove is hidden.
            if(!baseActivity.gb.SELECTED_CUSTOMER_ID.equals("0")){
                for(int i = 0; i <= linear_customers.getChildCount(); i++){
                    View childView = linear_customers.getChildAt(i);
                    if(childView instanceof ConstraintLayout){
                        ConstraintLayout cl = (ConstraintLayout) childView;
                        // Only rows whose root is a ConstraintLayout are compared; the tag is the
                        // id set when the row was built.
                        String customerId = cl.getTag().toString();
                        if(String.valueOf(customerId).equals(String.valueOf(baseActivity.gb.SELECTED_CUSTOMER_ID))){
                            cl.setBackgroundColor(Color.parseColor("#ADC4E6"));
                            selectedId = cl.getTag().toString();
                            continue;
                        }
                    }
                }
                removeCustomer.setVisibility(View.VISIBLE);
            }else{
                removeCustomer.setVisibility(View.GONE);
            }
        }catch (Exception err){
            // Any failure while building rows, including a missing view in the template, is
            // reported rather than thrown.
            baseActivity.CatchError("Customers", err.getMessage());
        }
    }

    // Highlight the tapped row and remember its customer id
    private void SelectRow(View rowView){
        // All rows are reset first so only the tapped row stays highlighted.
        for(int i = 0; i <= linear_customers.getChildCount(); i++){
            View childView = linear_customers.getChildAt(i);
            if(childView instanceof ConstraintLayout){
                ConstraintLayout cl = (ConstraintLayout) childView;
                cl.setBackgroundResource(R.drawable.row_bg);
            }
        }
        rowView.setBackgroundColor(Color.parseColor("#ADC4E6"));
        // The tag set in SetCustomers or SearchCustomers gives the id; Set then stores it.
        selectedId = rowView.getTag().toString();
    }

    private void SearchCustomers(String searchCustomer){
        try{
            // Empty text shows the full list again.
            if(!searchCustomer.isEmpty()){
                // Matching rows are rebuilt from the cache rather than hiding existing views.
                linear_customers.removeAllViews();
                for(Map.Entry<String, Map<String, String>> item : baseActivity.gb.CUSTOMERS_MAP.entrySet()){
                    Map<String, String> customerInfo = item.getValue();
                    // Name and email match case-insensitively while phone is matched literally;
                    // for example "ann" matches a name "Anna", and "07" matches phone "0712". A
                    // missing name, email or phone entry makes requireNonNull throw, which lands
                    // in the catch below.
                    if(Objects.requireNonNull(customerInfo.get("name")).toLowerCase().contains(searchCustomer.toLowerCase()) || Objects.requireNonNull(customerInfo.get("email")).toLowerCase().contains(searchCustomer.toLowerCase()) || Objects.requireNonNull(customerInfo.get("phone")).contains(searchCustomer)){
                        LayoutInflater inflater = getLayoutInflater();
                        // Rows built here are not given view ids, and the preselect highlight from
                        // SetCustomers is not reapplied.
                        View rowView = inflater.inflate(R.layout.template_customers_row, linear_customers, false);

                        // The tag carries the customer id, as in SetCustomers (ids are not numbers).
                        rowView.setTag(customerInfo.get("id"));
                        rowView.setOnClickListener(this::SelectRow);
                        ImageView icon = rowView.findViewById(R.id.customer_avater);
                        icon.setBackground(baseActivity.createShapeDrawable(100));

                        TextView customerName, customerContacts;
                        customerName = rowView.findViewById(R.id.customer_name);
                        customerContacts = rowView.findViewById(R.id.customer_info);
                        customerName.setText(customerInfo.get("name"));
                        customerContacts.setText(customerInfo.get("phone") + "  " + customerInfo.get("email"));
                        linear_customers.addView(rowView);
                    }
                }
            }else{
                // SetCustomers also restores the highlight and Remove button for an existing
                // selection.
                SetCustomers();
            }
        }catch (Exception err){
            baseActivity.Alert("Search Customer Error", err.getMessage());
        }
    }
}
