/*
 * Shows the shop's used_others records and adds new ones through a form on the same screen. GetUDO
 * runs a SQL query that joins product and user names, then renders one row per record. setInputs
 * fills the product suggestions from the shared product map and attaches a text watcher that looks
 * up the typed name. The watcher stores that product's id and stock in proId and in_stock and
 * turns Save on or off. The Save click validates the fields against in_stock, then SaveUDO inserts
 * a row with is_sync 0, triggers a sync, reloads the list and refreshes the product map.
 */
package com.sydenix.topsaler.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sydenix.topsaler.BaseActivity;
import com.sydenix.topsaler.Global;
import com.sydenix.topsaler.R;
import com.sydenix.topsaler.UsedOthersActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UDOList extends Fragment {
    LinearLayout linear_list;
    View masterView;
    Context ctx;
    TextView product, productInfo;
    TextView lblUDO_count, lblQuanRemaining;
    EditText txtQuan, txtComment;
    Button btnSave;
    AutoCompleteTextView txtProducts;
    ArrayAdapter<String> productsAdapter;
    ArrayList<String> productsArray = new ArrayList<>();
    /**
     * This is set only by the text watcher, when the typed name matches a product with at least
     * one unit, and it is read when Save is pressed.
     */
    String proId;
    /**
     * This is the prefix for the stock label. Trimmed, it also starts the quantity error message.
     */
    String label = "In-Stock:  ";
    /**
     * Holds the remaining stock of the last product matched by name, and is the upper bound the
     * quantity is checked against on Save.
     */
    double in_stock;

    private BaseActivity ba;

    public UDOList() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ba=(BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        masterView = inflater.inflate(R.layout.fragment_udo_list, container, false);
        ctx = masterView.getContext();

        lblUDO_count = masterView.findViewById(R.id.lblUDO_count);
        linear_list = masterView.findViewById(R.id.linear_udo_list);

        GetUDO();
        // GetUDO only needs linear_list and lblUDO_count, which are assigned above, so it can run
        // before the form is wired.
        setInputs();

        return masterView;
    }
    private void setInputs(){
        linear_list = masterView.findViewById(R.id.linear_udo_list);
        txtProducts = masterView.findViewById(R.id.txtName_udo);
        lblQuanRemaining = masterView.findViewById(R.id.lbl_quan_remaining_udo);
        txtQuan = masterView.findViewById(R.id.txtQuantity_udo);
        txtComment = masterView.findViewById(R.id.txtComment_udo);
        btnSave = masterView.findViewById(R.id.btnSaveUDO);

        //Load products in textView suggestions
        productsArray.clear();
        // The suggestions are the map's own keys, so a picked suggestion matches the containsKey
        // lookup below. The list is filled once each time the view is created.
        productsArray.addAll(ba.gb.PRODUCTS_MAP.keySet());
        productsAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, productsArray);
        txtProducts.setAdapter(productsAdapter);

        txtProducts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole field is read on every change, so a match happens only when the full
                // name is typed exactly, including case.
                String proName = txtProducts.getText().toString();

                if(ba.gb.PRODUCTS_MAP.containsKey(proName)){
                    Map<String, String> proData = ba.gb.PRODUCTS_MAP.get(proName);
                    // Throws if the product has no "remaining" value. Below one unit, Save is
                    // disabled and the method returns before proId is set.
                    in_stock = Double.parseDouble(Objects.requireNonNull(proData.get("remaining")));
                    if (in_stock < 1) {
                        lblQuanRemaining.setText(label+proData.get("remaining"));
                        btnSave.setEnabled(false);
                        Toast.makeText(ctx, "Product is out of stock", Toast.LENGTH_LONG).show();
                        return;
                    }
                    btnSave.setEnabled(true);

                    lblQuanRemaining.setText(label+proData.get("remaining"));
                    proId = proData.get("product_id");
                    btnSave.setEnabled(true);
                }
                else{
                    lblQuanRemaining.setText("");
                    btnSave.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        btnSave.setOnClickListener(v -> {
            // Validation stops at the first field that fails and marks only that one. The quantity
            // must be above 0 and within the stock left.
            if (txtProducts.getText().toString().trim().isEmpty()) { txtProducts.setError("Enter product"); return; }
            if (txtQuan.getText().toString().trim().isEmpty()) { txtQuan.setError("Enter quantity"); return; }
            // With in_stock 3.0 the error reads "Quantity must be above 0 and not exceed In-Stock:
            // 3.0".
            if (!UsedOthersActivity.isValidQuantity(txtQuan.getText().toString().trim(), in_stock)) { txtQuan.setError("Quantity must be above 0 and not exceed " + label.trim() + " " + in_stock); return; }
            if (txtComment.getText().toString().trim().isEmpty()) { txtComment.setError("Enter comment"); return; }

            SaveUDO(proId, txtQuan.getText().toString().trim(), txtComment.getText().toString().trim());
        });
    }
    private void GetUDO() {
        Global.showLoader(ctx, "Loading list...");
        // The left joins keep a record even when its product or user row is missing. Soft-deleted
        // rows (is_deleted not 0) are left out, and the rows come back sorted by id, highest
        // first.
        String Query = "SELECT udo.id AS id, udo.is_sync AS is_sync, product_id, udo.quantity, date(udo.date_time) as date, time(udo.date_time) as time , comment, u.profile_name, p.products FROM used_others AS udo LEFT JOIN productstable AS p ON p.id = udo.product_id  LEFT JOIN userstable AS u ON u.id = udo.cashier  WHERE udo.shop_id ="+ba.SHOP_ID+" AND udo.is_deleted=0 ORDER BY id DESC";

        // Each element is one result row, keyed by the column names and aliases in the query.
        JSONArray data = ba.localDB.gridDataSource(Query);
        int count = 0;

        // The list is cleared and redrawn only when the query returns at least one row.
        if (data.length() > 0) {
            linear_list.removeAllViews();
            try {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject row = data.getJSONObject(i);

                    String quanText = "Qty:  " + row.getString("quantity");
                    // SQLite's date() and time() split date_time into two parts, which ba converts
                    // to the format shown to the user.
                    String deetsText = ba.ToClientDate(row.getString("date")) + " " + ba.ToClientTime(row.getString("time"));
                    String comment = row.getString("comment");
                    String cashier = " | User:  "+row.getString("profile_name");

                    // This gives, for example, "Qty:  2 <date> <time>  | User:  Ann" followed by a
                    // blank line and "Comment: broken seal".
                    String full_name = quanText +" "+ deetsText +" "+cashier+"\n\nComment: "+ comment;
                    setProducts(row.getString("products"), full_name, row.getInt("is_sync"));
                    count += 1;
                }
                lblUDO_count.setText(count+" record(s)");

            } catch (JSONException je) { ba.Alert("JSONException Error", je.getMessage()); }
        }
        Global.hideLoader();
    }
    /**
     * m_colls and dbFields are parallel arrays in which index i pairs a column with its value, so
     * both must keep the same ten entries in the same order.
     */
    private void SaveUDO(String product_id, String quantity, String comment) {
        Global.showLoader(ctx, "Saving record...");

        String[] dbFields = new String[10];
        Date date = new Date();
        // Uses the device's default locale and time zone, and the fixed pattern matches what the
        // query's date() and time() parse.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateTime = formatter.format(date);

        String[]m_colls = {"id", "shop_id", "product_id", "quantity", "date_time", "comment", "cashier", "is_sync", "timestamp", "base_quantity"};

        // The record id is 15 random characters, not a database-assigned number.
        dbFields[0] = ba.getRandomChars(15);
        dbFields[1] = String.valueOf(ba.SHOP_ID);
        dbFields[2] = product_id;
        dbFields[3] = quantity;
        dbFields[4] = dateTime;
        dbFields[5] = comment;
        dbFields[6] = ba.gb.getUserId_2();
        // "0" marks the row as not yet synced, which setProducts shows in the secondary colour
        // until a sync updates it.
        dbFields[7] = "0";
        dbFields[8] = ba.getTimeStamp();
        // base_quantity starts equal to the entered quantity.
        dbFields[9] = quantity;

        ContentValues values = new ContentValues();

        for (int i = 0; i < dbFields.length; i++) {
            values.put(m_colls[i], dbFields[i]);
        }

        // saveData's result is compared with equals(true). Only on success does the code sync,
        // confirm, reload the list and call setProductsMap on the shared product data.
        if(ba.localDB.saveData("used_others", values).equals(true)){
            ba.Synchronize(false);
            ba.Alert("SUCCESS", "Saved successfully.");
            GetUDO();
            ba.gb.setProductsMap();
        }
        else { ba.Alert("Oops!", "An error occurred saving UDO"); }
    }
    public void setProducts(String pname, String full_info, int is_sync) {
        try{
            View view = getLayoutInflater().inflate(R.layout.template_udo_row, linear_list, false);
            product = view.findViewById(R.id.udo_item_name);
            productInfo = view.findViewById(R.id.udo_item_info);
            product.setText(pname);
            product.setSelected(true);
            // Black is set first and replaced only for unsynced rows, so synced rows always show
            // black titles.
            product.setTextColor(Color.BLACK);
            if (is_sync == 0) {
                product.setTextColor(getResources().getColor(R.color.secondary));
            }
            productInfo.setText(full_info);
            linear_list.addView(view);
        }
        catch(Exception ex) {
            Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
