/*
 * Shows the shop's used-others records and lets the user log a new one against a product. onCreate
 * loads the list from the server after a network check, then setInputs wires a product
 * autocomplete, a quantity field and a comment field. Typing a name that exactly matches a key of
 * PRODUCTS_MAP reads that product's remaining stock into in_stock and, when it is at least one,
 * its id into proId. The save button's checks and SaveUDO use those two values. A successful save
 * reloads the list through GetUDO and then calls setProductsMap.
 */
package com.sydenix.topsaler;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsedOthersActivity extends BaseActivity {
    /**
     * Container that GetUDO clears and setProducts fills with one inflated row per record; it is
     * assigned in setInputs, not in onCreate.
     */
    LinearLayout linear_list;
    Context ctx = this;
    TextView lblUDO_count, lblQuanRemaining, product, productInfo;
    EditText txtQuan, txtComment;
    AutoCompleteTextView txtProducts;
    Button btnSave;
    /**
     * Product id of the last in-stock exact match typed into txtProducts; it is not cleared when
     * the text stops matching, so saving relies on btnSave being disabled then.
     */
    int proId;

    ArrayAdapter<String> productsAdapter;
    ArrayList<String> productsArray  = new ArrayList<>();
    /**
     * Remaining stock of the last exact match, parsed as a double; it bounds the quantity check,
     * e.g. 12 in stock accepts quantities from just above 0 up to 12.
     */
    double in_stock;
    String label = "In-Stock:  ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_used_others);
        setSupportActionBar(findViewById(R.id.toolbar));
        lblUDO_count = findViewById(R.id.lblUDO_count);

        // GetUDO runs before setInputs assigns linear_list, which works because its result is
        // observed on the main thread and so is delivered only after onCreate returns.
        if (gb.isNetworkConnected()) {
            GetUDO();
        } else {
            Global.alert(ctx, "Network Error", "No internet access detected, please retry");
        }

        setInputs();
    }

    private void setInputs() {
        linear_list = findViewById(R.id.linear_udo_list);
        txtProducts = findViewById(R.id.txtName_udo);
        lblQuanRemaining = findViewById(R.id.lbl_quan_remaining_udo);
        txtQuan = findViewById(R.id.txtQuantity_udo);
        txtComment = findViewById(R.id.txtComment_udo);
        btnSave = findViewById(R.id.btnSaveUDO);

        productsArray.clear();
        productsArray.addAll(gb.PRODUCTS_MAP.keySet());
        productsAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, productsArray);
        txtProducts.setAdapter(productsAdapter);

        txtProducts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires on every edit, so the name must match a map key exactly, including case
                // and spaces, before any stock data is read.
                String productName = txtProducts.getText().toString();
                if (gb.PRODUCTS_MAP.containsKey(productName)) {
                    Map<String, String> productObject = gb.PRODUCTS_MAP.get(productName);
                    // The remaining value must parse as a number; requireNonNull makes a missing
                    // field throw NullPointerException.
                    in_stock = Double.parseDouble(Objects.requireNonNull(productObject.get("remaining")));

                    // Anything below one counts as out of stock, e.g. 0.5 disables saving; proId
                    // keeps its previous value in this branch.
                    if (in_stock < 1) {
                        btnSave.setEnabled(false);
                        Toast.makeText(ctx, "Product is out of stock", Toast.LENGTH_LONG).show();
                    } else {
                        btnSave.setEnabled(true);
                        lblQuanRemaining.setText(label + productObject.get("remaining"));
                        proId = Integer.parseInt(Objects.requireNonNull(productObject.get("product_id")));
                        btnSave.setEnabled(true);
                    }
                } else {
                    lblQuanRemaining.setText("");
                    btnSave.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnSave.setOnClickListener(view -> {
            // Checks run in order and stop at the first failure, so only one field shows an error
            // per tap; the network check comes last.
            if ((txtProducts.getText().toString().trim().length() < 1)) {
                txtProducts.setError("Enter product");
            } else if( (txtQuan.getText().toString().trim().length() < 1) ) {
                txtQuan.setError("Enter quantity");
            } else if( !isValidQuantity(txtQuan.getText().toString().trim(), in_stock) ) {
                txtQuan.setError("Quantity must be above 0 and not exceed " + label.trim() + " " + in_stock);
            } else if( (txtComment.getText().toString().trim().length() < 1) ) {
                txtComment.setError("Enter comment");
            } else {
                if (gb.isNetworkConnected()) {
                    SaveUDO(String.valueOf(proId), txtQuan.getText().toString().trim(), txtComment.getText().toString().trim());
                } else {
                    Global.alert(ctx, "Network Error", "Network is not connect or not strong");
                }
            }
        });
    }

    private void GetUDO() {
        Global.showLoader(ctx, "Loading list...");
        // Rows come back newest first because of ORDER BY id DESC, and the join supplies the
        // product name shown as each row's title.
        String query = "SELECT udo.id, product_id, udo.quantity, date_time, comment, cashier, p.products FROM used_others AS udo LEFT JOIN productstable AS p ON p.id = udo.product_id WHERE udo.shop_id =? ORDER BY id DESC";
        disposable = SQL_Class.QueryServerDb(query, new String[]{"shop_id"}, new String[]{String.valueOf(SHOP_ID)}, "gridDataSource")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Global.hideLoader();
                    if(!android.text.TextUtils.isEmpty(result) ){ //If data is retrieved
                        // Existing rows are removed only once data arrives, so a reload after
                        // saving replaces the list instead of appending to it.
                        linear_list.removeAllViews();
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            // count ends equal to the array length because each element adds one
                            // row; a JSONException midway leaves the rows already added and the
                            // old count label.
                            int count = 0;
                            for(int i =0; i< jsonArray.length(); i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String quan = "Qty:  " + jsonObject.getString("quantity");
                                String dateTime = " |  " + jsonObject.getString("date_time");
                                String comment = jsonObject.getString("comment");
                                String cashier = " | By:  " + jsonObject.getString("cashier") + " | ";

                                // For quantity 2 the info reads "Qty:  2  |  " then the date_time,
                                // then the cashier as " | By:  name | ", with the comment on a new
                                // line after one space.
                                setProducts(jsonObject.getString("products"), (quan+" "+dateTime+" "+cashier+"\n "+comment));
                                count++;
                            }
                            lblUDO_count.setText(count+" record(s)");
                        } catch (JSONException e) {
                            Alert("JSONException Error", e.getMessage());
                        }
                    } else {
                        Alert("Error", "Empty result"); //If data is not retrieved
                    }
                }, err -> NotifyTaskFailed(err.getMessage()));
    }

    private void SaveUDO(String proId, String quantity, String comment) { Global.showLoader(ctx, "Saving record...");
        String query = " INSERT INTO used_others (";
        String[] attributes = {"shop_id", "product_id", "quantity", "date_time", "comment", "cashier"};
        String[] attribClause = new String[attributes.length];

        // One placeholder per column, so attributes, attribClause and values must keep the same
        // length and order; a new column must be added to both arrays.
        for (int j = 0; j < attributes.length; j++) { attribClause[j] = "?"; }
        Date dateTime = new Date();
        // The timestamp is the device's local time at save, formatted as yyyy-MM-dd HH:mm:ss.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(dateTime);

        String[] values = new String[]{String.valueOf(SHOP_ID), proId, quantity, date, comment, gb.getProfileName()};
        query += TextUtils.join(",", attributes) + ") VALUES (" + TextUtils.join(",", attribClause) + ")";

        disposable = SQL_Class.QueryServerDb(query, attributes, values, "insert")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Global.hideLoader();
                    // Only the exact string "true" counts as success; any other text is passed to
                    // NotifyTaskFailed as the message.
                    if (result.equals("true")) {
                        Alert("SUCCESS", "Saved successfully.");
                        // The list is reloaded before setProductsMap is called; GetUDO shows its
                        // own loader while reloading.
                        GetUDO();
                        gb.setProductsMap();
                    } else {
                        NotifyTaskFailed(result);
                    }
                }, err -> NotifyTaskFailed(err.getMessage()));
    }

    /**
     * Accepts any number above zero and at most the stock, e.g. "3" with 5 in stock passes while
     * "0", "5.5" or "abc" fail; being static, it depends only on its arguments.
     */
    public static boolean isValidQuantity(String quantity, double in_stock) {
        try {
            double quan = Double.parseDouble(quantity);
            return quan > 0 && quan <= in_stock;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Inflates one row into linear_list; the product and productInfo fields are overwritten on
     * each call, so they only ever refer to the last row added.
     */
    public void setProducts(String title, String info) {
        try {
            View view = getLayoutInflater().inflate(R.layout.template_udo_row, linear_list, false);
            product = view.findViewById(R.id.udo_item_name);
            productInfo = view.findViewById(R.id.udo_item_info);
            product.setText(title);
            // Marks the title selected, which a TextView needs if its layout uses marquee
            // ellipsizing to scroll long names.
            product.setSelected(true);
            productInfo.setText(info);

            linear_list.addView(view);
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
