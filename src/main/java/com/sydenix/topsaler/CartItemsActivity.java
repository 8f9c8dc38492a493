/*
 * Shows the sale cart held in gb.CART_ITEMS and lets the cashier edit each line, set a discount,
 * comment, customer, sale date and payment method, then writes the sale to the local database.
 * GetCartItems redraws every row and then calls ComputeCartItems, which fills Total_Amount,
 * TDiscount and totalSaleNoDiscount; each edit dialog changes the shared cart map first and then
 * redraws through these two. Checkout goes CompleteOrder, then a confirmation or the credit
 * dialog, then SaveOrder, which inserts one sales_master row and one sales_items row per cart
 * entry, all linked by one random group key. After a save the cart state is reset and, on request,
 * GetThisSale loads the saved rows into SalesHistory's maps and opens InvoiceActivity.
 */
package com.sydenix.topsaler;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.sydenix.topsaler.fragments.SalesHistory;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartItemsActivity extends BaseActivity {
    /**
     * Same object as this; the dialogs, toasts and intents below take it as their Context.
     */
    Context ctx = this;
    TextView lblSubTotal, lblDiscount, lblTotalAmount, customer;
    Toolbar toolbar;
    /**
     * PAYMENT_METHOD is read from the payment field at checkout, and for a split payment SaveOrder
     * replaces it with the joined method names; CUSTOMER_ID is copied from gb.SELECTED_CUSTOMER_ID
     * when saving.
     */
    String PAYMENT_METHOD = "", CUSTOMER_ID;
    /**
     * Row counter for the numbers shown before each item name; GetCartItems resets it to 0 before
     * every redraw, so rows are numbered from 1.
     */
    int SN = 0;
    Button SaveSale;
    EditText txtSaleDate, txtPMethod;
    LinearLayout linear_cart_list;

    /**
     * Handles the result of MultiUnitSalesActivity, which is opened from "Edit quantity" for items
     * whose type is not "Single"; the returned bundle's values are copied into a string map and
     * applied to the matching cart entry.
     */
    private final ActivityResultLauncher<Intent> multiUnitsLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> {
            if (result.getResultCode() == RESULT_OK) {
                Intent data = result.getData();
                Bundle dataBundle = data.getBundleExtra("product");

                if (dataBundle != null) {
                    Map<String, String> result_map = new HashMap<>();

                    for (String key : dataBundle.keySet()) {
                        result_map.put(key, dataBundle.getString(key));
                    }

                    // Cart entries are keyed by product name, so the returned "name" picks the
                    // line; if no entry has that name the result is dropped without any message.
                    Map<String, String> THIS_ITEM = gb.CART_ITEMS.get(result_map.get("name"));
                    if (THIS_ITEM != null) {
                        // The new base quantity may not exceed the product's remaining stock, which is
                        // counted in the base unit too.
                        double ORIGINAL_QTY = Double.parseDouble(Objects.requireNonNull(gb.PRODUCTS_MAP.get(result_map.get("name"))).get("remaining"));
                        double NEW_QTY = Double.parseDouble(result_map.get("basequantity"));

                        // Example: remaining "12" and returned basequantity "10" pass, so
                        // quantity, unit, basequantity and total are all replaced and the redraw
                        // also recomputes the totals; a basequantity of "13" leaves the entry
                        // unchanged.
                        if (NEW_QTY <= ORIGINAL_QTY) {
                            THIS_ITEM.put("quantity", result_map.get("quantity"));
                            THIS_ITEM.put("unit", result_map.get("unit"));
                            THIS_ITEM.put("basequantity", result_map.get("basequantity"));
                            THIS_ITEM.put("total", result_map.get("total"));
                            GetCartItems();
                        } else {
                            Alert("Oops!", "\nValue is greater than quantity in-stock");
                        }
                    }
                } else {
                    // Reached when the activity returned OK but its intent carried no "product"
                    // bundle.
                    Alert("Returned", "null");
                }
            }
        }
    );

    /**
     * Text of the split-payment table shown in ShowSplitDialog; it is replaced with a new empty
     * builder whenever the split is reset.
     */
    StringBuilder builder;
    /**
     * Set only by ComputeCartItems: totalSaleNoDiscount is the sum of line amounts, TDiscount the
     * amount taken off, and Total_Amount what remains; SaveOrder and ShowSplitDialog read them, so
     * they must be computed before either runs.
     */
    BigDecimal Total_Amount, TDiscount, totalSaleNoDiscount;
    /**
     * Payment method name to amount for a split payment; being a LinkedHashMap it keeps entry
     * order, which SaveOrder relies on when joining the names.
     */
    Map<String, Double> SPLIT_MAP = new LinkedHashMap<>();
    /**
     * Running sum of the amounts in SPLIT_MAP, compared with Total_Amount to decide when the split
     * is complete.
     */
    double AddedAmt = 0;
    /**
     * Type chosen in the open discount dialog; it reaches gb.discount_type only when the discount
     * is applied.
     */
    String discount_type = "%";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_items);

        builder = new StringBuilder();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());

        linear_cart_list = findViewById(R.id.linear_sales_list);
        lblSubTotal = findViewById(R.id.lblCheckout_subTotal);
        lblDiscount = findViewById(R.id.add_sales_discount);
        lblTotalAmount = findViewById(R.id.add_sales_totalAmount);
        customer = findViewById(R.id.lblSelectedCustomer);
        // The customer is picked in CustomersActivity; onResume reads the choice back and shows it
        // here.
        customer.setOnClickListener(view -> startActivity(new Intent(ctx, CustomersActivity.class)));

        SaveSale = findViewById(R.id.btnSave_sale);
        txtSaleDate = findViewById(R.id.txtSaleDate);
        txtSaleDate.setOnClickListener(view -> ShowDatePicker(txtSaleDate, "Select sales date", true));

        txtPMethod = findViewById(R.id.txtPaymentMethod);
        txtPMethod.setOnClickListener(view -> {
            // "CREDIT" takes its own path in CompleteOrder, and "Split payment" opens the split
            // dialog through the text watcher below.
            String options[] = new String[]{"Cash", "Credit Card", "Debit Card", "Check", "Voucher", "Gift Card", "Split payment", "CREDIT"};
            List<String> optionsList = new ArrayList<>(Arrays.asList(options));
            ShowListDialog(txtPMethod, optionsList, "Select payment method");
        });

        txtPMethod.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher fires on every text change, so choosing "Split payment" again
                // reopens the dialog with an empty split; the split dialog's close button sets the
                // field to "", which does not reopen it.
                if (txtPMethod.getText().toString().equals("Split payment")) {
                    ShowSplitDialog();
                }
            }
        });

        SaveSale.setOnClickListener(view -> CompleteOrder());
        // The first draw also computes the total fields that checkout and the split dialog read
        // later.
        GetCartItems();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // "0" means no customer is selected; otherwise the label shows that customer's name,
            // and requireNonNull throws into the catch below if the id has no entry in
            // gb.CUSTOMERS_MAP.
            if (!gb.SELECTED_CUSTOMER_ID.equals("0")) {
                customer.setVisibility(View.VISIBLE);
                customer.setText(Objects.requireNonNull(gb.CUSTOMERS_MAP.get(gb.SELECTED_CUSTOMER_ID)).get("name"));

                // The add-customer menu item is hidden while a customer is set and shown
                // otherwise; the change is posted to run 500 ms later rather than made at once.
                new Handler().postDelayed(() -> {
                    if (toolbar != null) {
                        toolbar.getMenu().findItem(R.id.menu_add_customer).setVisible(false);
                    }
                }, 500);
            } else {
                customer.setVisibility(View.GONE);

                new Handler().postDelayed(() -> {
                    if (toolbar != null) {
                        toolbar.getMenu().findItem(R.id.menu_add_customer).setVisible(true);
                    }
                }, 500);
            }
        } catch (Exception e) {
            CatchError("Cart on Resume", e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cart_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_add_customer) {
            startActivity(new Intent(ctx, CustomersActivity.class));
        } else if (id == R.id.menu_add_comment) {
            ShowCommentDialog();
        } else if (id == R.id.menu_add_discount) {
            ShowDiscountDialog();
        } else if (id == R.id.menu_clear_cart) {
            ClearSaleCart();
        }

        // Every item, handled or not, returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    public void ClearSaleCart() {
        // This builder is a local dialog builder and is not the split-table field of the same
        // name.
        AlertDialog.Builder builder = ShowPrompt("Clear sales item", "Are you sure to clear all items?");
        builder.setPositiveButton("YES CLEAR", (dialogInterface, i) -> {
            // finish() does not stop this handler, so ResetCart still runs and clears the shared
            // cart state after the activity is asked to close.
            finish();
            ResetCart();
        });
        builder.setNegativeButton("CANCEL", null);
        builder.create().show();
    }

    /**
     * Empties the cart map and redraws, leaving no rows and zero totals, then drops the split,
     * comment and discount; gb.SELECTED_CUSTOMER_ID and gb.discount_type are left as they are.
     */
    private void ResetCart() {
        gb.CART_ITEMS.clear();
        GetCartItems();
        SPLIT_MAP.clear();
        gb.SALE_COMMENT = "";
        gb.cart_discount = BigDecimal.ZERO;
        TDiscount = BigDecimal.ZERO;
        gb.hasDiscount = false;
    }

    private void GetCartItems() {
        SN = 0;

        try {
            // The whole list is rebuilt from the map each call, so a change to gb.CART_ITEMS shows
            // on screen only after this method runs again.
            linear_cart_list.removeAllViews();

            for (Map.Entry<String, Map<String, String>> cart_item : gb.CART_ITEMS.entrySet()) {
                Map<String, String> cart_details = cart_item.getValue();
                String key = cart_item.getKey();

                View cartItem = getLayoutInflater().inflate(R.layout.template_shared_row, linear_cart_list, false);
                final TextView item = cartItem.findViewById(R.id.product_name);
                final TextView item_info = cartItem.findViewById(R.id.product_info);
                final Button btnEdit = cartItem.findViewById(R.id.product_item_menu);

                // Each row's listener captures that row's cart_details and key, so every edit goes
                // to the cart entry the row was drawn from.
                btnEdit.setOnClickListener(view -> {
                    ContextThemeWrapper wrapper = new ContextThemeWrapper(ctx, R.style.menuLight);
                    PopupMenu popup = new PopupMenu(wrapper, btnEdit);

                    popup.getMenu().add(0, 1, 0, "Edit quantity");
                    // "Edit price" is offered only when the entry's "apc" value is "1";
                    // requireNonNull throws if the entry has no "apc" key.
                    if (Objects.requireNonNull(cart_details.get("apc")).equals("1")) {
                        popup.getMenu().add(0, 2, 0, "Edit price");
                    }
                    popup.getMenu().add(0, 3, 0, "Edit metadata");
                    popup.getMenu().add(0, 4, 0, "Remove item");

                    popup.setOnMenuItemClickListener(item1 -> {
                        // Actions are chosen by menu title, so these case labels must match the
                        // titles added above.
                        switch (Objects.requireNonNull(item1.getTitle()).toString()) {
                            case "Edit quantity":
                                // "Single" items are edited in place; other types go to
                                // MultiUnitSalesActivity with their current unit and quantity, and
                                // the result returns through multiUnitsLauncher.
                                if (cart_details.get("type").equals("Single")) {
                                    EditQuantity(cart_details, key);
                                } else {
                                    Intent intent = new Intent(ctx, MultiUnitSalesActivity.class);
                                    intent.putExtra("isEdit", true);
                                    intent.putExtra("ProductName", cart_details.get("name"));
                                    intent.putExtra("unit", cart_details.get("unit"));
                                    intent.putExtra("quantity", cart_details.get("quantity"));
                                    multiUnitsLauncher.launch(intent);
                                }
                                break;

                            case "Edit price":
                                EditPrice(cart_details, key);
                                break;

                            case "Edit metadata":
                                ShowMetaDialog(key);
                                break;

                            case "Remove item":
                                AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
                                dialog.setIcon(ContextCompat.getDrawable(ctx, R.drawable.app_icon));
                                dialog.setTitle("Confirm action");
                                dialog.setMessage("Sure to remove this item ?");
                                dialog.setPositiveButton("REMOVE", (dialogInterface, i1) -> {
                                    // Removing by key and redrawing renumbers the remaining rows
                                    // and recomputes the totals.
                                    gb.CART_ITEMS.remove(key);
                                    GetCartItems();
                                });
                                dialog.setNegativeButton("CANCEL", null);
                                dialog.create().show();
                                break;
                        }
                        return true;
                    });
                    popup.show();
                });

                SN++;
                item.setText(SN + "  " + key);
                item.setSelected(true);

                // A trailing ".00" is removed from the formatted text so that whole amounts are
                // shown without cents.
                String price = formatCur(cart_details.get("price")).replace(".00", "");
                String total = formatCur(cart_details.get("total")).replace(".00", "");

                // Example: price "150", quantity "2" and total "300" give a line listing the
                // price, the quantity followed by the entry's unit, and the total.
                item_info.setText("     Price: " + price + " | Qty: " + cart_details.get("quantity") + " " + cart_details.get("unit") + " | Total: " + total);

                linear_cart_list.addView(cartItem);
            }

            // Totals are computed only after every row is drawn, so a failure in a row skips them
            // as well.
            ComputeCartItems();

        } catch (Exception e) {
            // Any failure while drawing, such as a missing or non-numeric value, goes to
            // CatchError, and rows already added stay on screen.
            CatchError("Get Cart Items", e.getMessage());
        }
    }

    /**
     * Edits the quantity of a single-unit entry; the new value may not exceed the entry's
     * "instock" value, basequantity is set equal to quantity, and total becomes price times
     * quantity.
     */
    private void EditQuantity(Map<String, String> cart_details, String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("Enter quantity");
        builder.setMessage("\nSet item quantity");

        final EditText edittext = new EditText(ctx);
        edittext.setText(cart_details.get("quantity"));
        edittext.setFilters(new InputFilter[]{ new DecimalDigitsInputFilter(1) });
        edittext.setGravity(Gravity.CENTER);
        builder.setView(edittext);

        builder.setPositiveButton("SET QUANTITY", (dialog, which) -> {
            // Example: "2.0" is stored as "2".
            String qty = edittext.getText().toString().trim().replace(".0", "");
            Map<String, String> THIS_ITEM = gb.CART_ITEMS.get(key);

            // Empty input, or an entry removed meanwhile, closes the dialog without any change.
            if (THIS_ITEM != null && !qty.isEmpty()) {
                double ORIGINAL_QTY = Double.parseDouble(Objects.requireNonNull(THIS_ITEM.get("instock")));
                double NEW_QTY = Double.parseDouble(qty);

                if (NEW_QTY <= ORIGINAL_QTY) {
                    THIS_ITEM.put("quantity", qty);
                    THIS_ITEM.put("basequantity", qty);
                    // Example: price "150" and quantity "3" store total "450.0", the text of the
                    // double product.
                    THIS_ITEM.put("total", String.valueOf(Double.parseDouble(Objects.requireNonNull(THIS_ITEM.get("price"))) * Double.parseDouble(qty)));

                    GetCartItems();
                } else {
                    Alert("Oops!", "\nValue is greater than quantity in-stock");
                }
            }
        });
        builder.setNegativeButton("CANCEL", null);
        builder.create().show();
        showKeyboard(edittext);
    }

    /**
     * Sets a new unit price for an entry that offers "Edit price"; the price must be above zero
     * and the total is recomputed as quantity times the new price.
     */
    private void EditPrice(Map<String, String> cart_details, String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("Enter price");
        builder.setMessage("\nSet unit price for the item");

        final EditText edittext = new EditText(ctx);
        edittext.setText(cart_details.get("price"));
        edittext.setFilters(new InputFilter[]{ new DecimalDigitsInputFilter(2) });
        edittext.setGravity(Gravity.CENTER);
        builder.setView(edittext);

        builder.setPositiveButton("SET PRICE", (dialog, which) -> {
            // Example: "150.00" is stored as "150"; with quantity "2" the total becomes "300.0".
            String price = edittext.getText().toString().trim().replace(".00", "");
            Map<String, String> THIS_ITEM = gb.CART_ITEMS.get(key);

            if (THIS_ITEM != null && !price.isEmpty()) {
                if (Double.parseDouble(price) > 0) {
                    THIS_ITEM.put("price", price);
                    THIS_ITEM.put("total", String.valueOf(Double.parseDouble(THIS_ITEM.get("quantity")) * Double.parseDouble(price)));

                    GetCartItems();
                } else {
                    Alert("Oops!", "Enter a value for price");
                }
            }
        });
        builder.setNegativeButton("CANCEL", null);
        builder.create().show();
        showKeyboard(edittext);
    }

    /**
     * Checks the cart, the sale date and the payment method in that order and stops with an alert
     * at the first one missing.
     */
    private void CompleteOrder() {
        PAYMENT_METHOD = txtPMethod.getText().toString().trim();

        if (gb.CART_ITEMS.isEmpty()) {
            Alert("Oops!", "Cart is empty");
            return;
        }
        else if (txtSaleDate.getText().toString().isEmpty()) {
            Alert("Oops!", "Select sales date");
            return;
        }
        else if (PAYMENT_METHOD.isEmpty()) {
            Alert("Oops!", "Select payment method");
            return;
        }

        // This random ten-character key links the master row, every item row and, for credit
        // sales, the creditor row; it is made once here and passed through to each save.
        String group = getRandomChars(10);

        // Credit sales collect debtor details first, and ShowCreditDialog calls SaveOrder only
        // after the creditor row is saved; every other method just asks for confirmation.
        if (PAYMENT_METHOD.equals("CREDIT")) {
            ShowCreditDialog(group);
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
            dialog.setIcon(ContextCompat.getDrawable(ctx, R.drawable.app_icon));
            dialog.setTitle("Save confirmation");
            dialog.setMessage("Are you sure you want to complete this order?");
            dialog.setPositiveButton("YES COMPLETE", (dialogInterface, i) -> SaveOrder(group));
            dialog.setNegativeButton("CANCEL", null);
            dialog.create().show();
        }
    }

    /**
     * Builds and saves the sale from the current cart, totals, payment method, discount, customer
     * and comment, then resets the cart and offers an invoice.
     */
    private void SaveOrder(String group) {
        String saleDate = txtSaleDate.getText().toString();
        Global.showLoader(ctx, "Completing Order...");

        // The save runs on the main thread two seconds after the loader is shown, so totals and
        // the payment method are read at that moment.
        new Handler().postDelayed(() -> {
            try {
                String shop_id = String.valueOf(SHOP_ID);
                String _date, sale_month = null, sale_year = null;
                // _date comes from ToServerDate; month and year are derived separately below from
                // the same "dd/MM/yyyy" text.
                _date = ToServerDate(saleDate);

                //Get formatted month and year values
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

                // The month label is the abbreviated month name followed by the four-digit year,
                // in the device locale; on a parse failure both stay null, a toast shows the
                // message and the save continues.
                try {
                    Date date = df.parse(saleDate);
                    df = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
                    sale_month = df.format(date);

                    df = new SimpleDateFormat("yyyy", Locale.getDefault());
                    sale_year = df.format(date);
                } catch (ParseException e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }

                //Get current time
                df = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                String _time = df.format(new Date());
                String total = String.valueOf(Total_Amount);
                // Each payment column stays "0" unless its method was used, so a single method
                // puts the full total in exactly one column.
                String cash = "0", credit_card = "0", debit_card = "0", check = "0", voucher = "0", gift_card = "0", credit = "0";

                switch (PAYMENT_METHOD) {
                    case "Cash":
                        cash = total;
                        break;

                    case "Credit Card":
                        credit_card = total;
                        break;

                    case "Debit Card":
                        debit_card = total;
                        break;

                    case "Check":
                        check = total;
                        break;

                    case "Voucher":
                        voucher = total;
                        break;

                    case "Gift Card":
                        gift_card = total;
                        break;

                    case "Split payment":
                        // Each column takes its amount from SPLIT_MAP or "0", and payment_method
                        // becomes the names joined in entry order, for example "Cash,Credit Card".
                        cash = GetSplitAmt("Cash");
                        credit_card = GetSplitAmt("Credit Card");
                        debit_card = GetSplitAmt("Debit Card");
                        check = GetSplitAmt("Check");
                        voucher = GetSplitAmt("Voucher");
                        gift_card = GetSplitAmt("Gift Card");
                        PAYMENT_METHOD = String.join(",", SPLIT_MAP.keySet());
                        break;

                    case "CREDIT":
                        credit = total;
                        break;
                }

                CUSTOMER_ID = gb.SELECTED_CUSTOMER_ID;
                // Example: cart_discount 10.0 is stored as "10.0%" with type "%" and as "10.0"
                // with the currency type; no discount stores "0%".
                String discount = "0%";

                if (Double.parseDouble(String.valueOf(gb.cart_discount)) > 0) {
                    discount = gb.discount_type.equals("%") ? gb.cart_discount + "%" : String.valueOf(gb.cart_discount);
                }

                // column and allValues pair up by index and each has 25 entries, which the loop
                // bound of 24 covers exactly.
                String[] column = {
                    "shop_id", "id", "cash", "credit_card", "debit_card", "_check", "voucher", "gift_card", "credit",
                    "_date", "month", "year", "_time", "cashier", "sale_group", "sc_key", "discount",
                    "total_before_discount", "total", "payment_method", "customer_id", "comment",
                    "receipt_no", "is_sync", "timestamp"
                };

                String[] allValues = {
                    shop_id, getRandomChars(15), cash, credit_card, debit_card, check, voucher, gift_card, credit,
                    _date, sale_month, sale_year, _time, gb.getUserId_2(), group, "", discount,
                    String.valueOf(totalSaleNoDiscount), total, PAYMENT_METHOD, String.valueOf(CUSTOMER_ID),
                    gb.SALE_COMMENT, receiptNo(), "0", getTimeStamp()
                };

                ContentValues values = new ContentValues();

                for (int i = 0; i <= 24; i++)
                    values.put(column[i], allValues[i]);

                // Item rows are written only after the master row saves.
                if (localDB.saveData("sales_master", values).equals(true)) {
                    StringBuilder builder1 = new StringBuilder();
                    String[] column1 = {
                            "shop_id", "id", "product_id", "quantity", "unit", "sale_group",
                            "amount", "_date", "month", "year", "is_sync", "timestamp",
                            "base_quantity", "model", "serial", "imei"
                    };

                    List<String[]> allValues1 = new ArrayList<>();
                    // One row per cart entry, each with its own random id; quantity and unit are
                    // as shown in the cart, and basequantity is the amount in the base unit.
                    for (Map.Entry<String, Map<String, String>> cart_item : gb.CART_ITEMS.entrySet()) {
                        Map<String, String> item_details = cart_item.getValue();
                        String item_id = getRandomChars(15);

                        String proId = item_details.get("proid");
                        String quantity = item_details.get("quantity");
                        String unit = item_details.get("unit");
                        String amount = item_details.get("total");
                        String basequantity = item_details.get("basequantity");

                        allValues1.add(new String[]{
                            shop_id, item_id, proId, quantity, unit, group, amount, _date, sale_month, sale_year,
                            "0", getTimeStamp(), basequantity, item_details.get("model"), item_details.get("serial"), item_details.get("imei")
                        });
                    }

                    builder1.append("INSERT INTO sales_items (").append(String.join(",", column1)).append(") VALUES ");

                    for (String[] rowValues1 : allValues1) {
                        builder1.append("(");
                        for (int j = 0; j < rowValues1.length; j++) {
                            if (j > 0) builder1.append(", ");
                            // sqlEscapeString quotes each value; String.valueOf turns a null value
                            // into the text "null" before it is quoted.
                            builder1.append(DatabaseUtils.sqlEscapeString(String.valueOf(rowValues1[j])));
                        }
                        builder1.append("), ");
                    }

                    // Example: the text "... VALUES ('a'), ('b'), " loses its last comma, giving
                    // "... VALUES ('a'), ('b') ;".
                    builder1.deleteCharAt(builder1.length() - 2).append(";");

                    // On success the sale is synced, the cart reset and the loader hidden before
                    // the invoice prompt; the products map is refreshed right after the prompt is
                    // shown.
                    if (localDB.saveBulkData(builder1.toString()).equals(true)) {
                        Synchronize(false);
                        ResetCart();
                        Global.hideLoader();

                        AlertDialog.Builder prompt = ShowPrompt("SUCCESS", "Order completed successfully. Do you want to generate invoice ?");
                        // YES keeps the selected customer for the invoice; NO clears it back to
                        // "0" and closes the cart.
                        prompt.setPositiveButton("YES", (dialogInterface, i) -> GetThisSale(group));
                        prompt.setNegativeButton("NO", (dialogInterface, i) -> {
                            gb.SELECTED_CUSTOMER_ID = "0";
                            finish();
                        });
                        prompt.create().show();

                        gb.setProductsMap();
                    }
                }

            } catch (Exception e) {
                CatchError("Completing Order", e.getMessage());
            }
        }, 2000);
    }

    /**
     * Loads the saved sale for the given group into SalesHistory.SALES_MASTER and SALES_ITEMS and
     * opens InvoiceActivity; with no master row it only hides the loader.
     */
    public void GetThisSale(String GROUP_ID) {
        Global.showLoader(ctx, "Generating invoice...");

        try {
            // The shared maps are cleared first so they hold only this sale when the invoice reads
            // them.
            SalesHistory.SALES_MASTER.clear();
            SalesHistory.SALES_ITEMS.clear();

            // total_before_discount is read back as "total" and total as "paid"; the LEFT JOIN
            // keeps sales with no matching customer, GROUP_ID is quoted by sqlEscapeString and
            // SHOP_ID is inserted as a number.
            String masterSql = "SELECT s.id, sale_group, cashier, total_before_discount as total, total as paid, discount, payment_method, " +
                                "strftime('%d/%m/%Y', _date) as _date, _time, month, year, s.customer_id, c.name, c.phone, c.email, comment, receipt_no, " +
                                "cash, credit_card, debit_card, _check, voucher, gift_card, credit FROM sales_master as s LEFT JOIN customers as c " +
                                "ON c.id = s.customer_id WHERE s.shop_id =" + SHOP_ID + " AND sale_group = " + DatabaseUtils.sqlEscapeString(String.valueOf(GROUP_ID));

            // The join to productstable on shop and product id leaves out any item row whose
            // product is not in that table.
            String itemSql = "SELECT si.id AS id, si.sale_group, p.products AS name, si.quantity, si.amount, si.discount FROM sales_items AS si, productstable AS p " +
                                "WHERE si.shop_id =" + SHOP_ID + " AND si.sale_group = " + DatabaseUtils.sqlEscapeString(String.valueOf(GROUP_ID)) + " AND p.shop_id=si.shop_id AND p.id=si.product_id " +
                                "ORDER BY id ASC";

            LocalDB localDB = new LocalDB(gb, this, db);
            JSONArray masterData = localDB.gridDataSource(masterSql);

            if (masterData.length() > 0) {
                try {
                    for (int i = 0; i < masterData.length(); i++) {
                        JSONObject master = masterData.getJSONObject(i);
                        Map<String, String> master_map = new HashMap<>();

                        for (Iterator<String> it = master.keys(); it.hasNext(); ) {
                            String key = it.next();
                            String val = String.valueOf(master.get(key));
                            master_map.put(key, val);
                        }

                        String group = master.getString("sale_group");
                        // Each row is stored under its own sale_group, which this query limits to
                        // GROUP_ID, so master and item maps share the same key.
                        SalesHistory.SALES_MASTER.put(group, master_map);
                        SalesHistory.SetPaymentMethods(master, group);
                    }
                    // Items are loaded only after every master row is stored.
                    GetSalesItems(itemSql, GROUP_ID);

                } catch (JSONException jsE) {
                    Global.alert(ctx, "JSONException Error", jsE.getMessage());
                }
            } else {
                Global.hideLoader();
            }

        }  catch (Exception e) {
            CatchError("Checkout Invoice Error", e.getMessage());
        }
    }

    /**
     * Fills SalesHistory.SALES_ITEMS with the item rows for MASTER_KEY, then closes the cart and
     * opens the invoice; with no item rows it only hides the loader.
     */
    private void GetSalesItems(String query, String MASTER_KEY) {
        LocalDB localDB = new LocalDB(gb, this, db);
        JSONArray itemData = localDB.gridDataSource(query);

        if (itemData.length() > 0) {
            try {
                for (int i = 0; i < itemData.length(); i++) {
                    JSONObject item = itemData.getJSONObject(i);
                    // A LinkedHashMap keeps the columns in query order, and the cast below depends
                    // on this map's type.
                    Map<String, String> item_map = new LinkedHashMap<>();

                    for (Iterator<String> it = item.keys(); it.hasNext(); ) {
                        String key = it.next();
                        String val = String.valueOf(item.get(key));
                        item_map.put(key, val);
                    }

                    // The list for this key is created on the first item and reused for the rest.
                    List<LinkedHashMap<String, String>> itemList = SalesHistory.SALES_ITEMS.get(MASTER_KEY);
                    if (itemList == null) {
                        itemList = new ArrayList<>();
                        SalesHistory.SALES_ITEMS.put(MASTER_KEY, itemList);
                    }
                    itemList.add((LinkedHashMap<String, String>) item_map);
                }
                Global.hideLoader();
                finish();
                // InvoiceActivity receives the same group key used for both SalesHistory maps.
                startActivity(new Intent(ctx, InvoiceActivity.class).putExtra("sale_group", MASTER_KEY));

            } catch (JSONException jsE) {
                Global.hideLoader();
                Alert("JSONException Error", jsE.getMessage());
            }
        } else {
            Global.hideLoader();
        }
    }

    /**
     * Builds an eight-character receipt number, each character picked at random from the string
     * below; the string has only digits, so the result is eight digits and may begin with zero.
     */
    private String receiptNo() {
        String characters = "12345678909876543218497621473530";
        char[] text = new char[8];
        Random random = new Random();

        for (int i = 0; i < 8; i++) {
            text[i] = characters.charAt(random.nextInt(characters.length()));
        }

        return new String(text);
    }

    /**
     * Returns the split amount for a method as text, for example 150.0 becomes "150.0", or "0"
     * when the method is not in the split.
     */
    private String GetSplitAmt(String paymentMethod) {
        if (SPLIT_MAP.containsKey(paymentMethod)) {
            return String.valueOf(SPLIT_MAP.get(paymentMethod));
        }
        return "0";
    }

    /**
     * Sums the cart lines, applies any discount and shows the three totals and the item count in
     * the title.
     */
    public void ComputeCartItems() {
        Total_Amount = BigDecimal.ZERO;
        TDiscount = BigDecimal.ZERO;
        totalSaleNoDiscount = BigDecimal.ZERO;

        for (Map.Entry<String, Map<String, String>> cart_item : gb.CART_ITEMS.entrySet()) {
            double UNITQTY = Double.parseDouble(Objects.requireNonNull(cart_item.getValue().get("quantity")));
            double PRICE = Double.parseDouble(Objects.requireNonNull(cart_item.getValue().get("price")));
            BigDecimal ITEM_AMT;

            // When "type" equals "single" the line amount is price times quantity; for any other
            // value the stored "total" is used as it is.
            if (Objects.requireNonNull(cart_item.getValue().get("type")).equals("single")) {
                ITEM_AMT = (BigDecimal.valueOf(PRICE)).multiply(BigDecimal.valueOf(UNITQTY));
            } else {
                ITEM_AMT = BigDecimal.valueOf(Double.parseDouble(Objects.requireNonNull(cart_item.getValue().get("total"))));
            }

            // Both sums grow alike here; only the discount step below makes them differ.
            totalSaleNoDiscount = totalSaleNoDiscount.add(ITEM_AMT);
            Total_Amount = Total_Amount.add(ITEM_AMT);
        }

        // Example: lines of 300 and 200 give a subtotal of 500; a 10 percent discount makes
        // TDiscount 50 and the total 450, while a currency discount of 30 makes the total 470. A
        // type matching neither leaves the total undiscounted.
        if (gb.hasDiscount) {
            if (gb.discount_type.equals("%")) {
                // Division by 100 always gives a finite decimal, so BigDecimal.divide without a
                // rounding mode does not throw here.
                TDiscount = (gb.cart_discount.multiply(Total_Amount)).divide(BigDecimal.valueOf(100));
                Total_Amount = Total_Amount.subtract((Total_Amount.multiply(gb.cart_discount)).divide(BigDecimal.valueOf(100)));

            } else if (gb.discount_type.equals(gb.getCurrencySymbol())) {
                TDiscount = gb.cart_discount;
                Total_Amount = Total_Amount.subtract(gb.cart_discount);
            }
        }

        toolbar.setTitle("Cart (" + gb.CART_ITEMS.size() + ")");
        lblSubTotal.setText(formatCur(String.valueOf(totalSaleNoDiscount)));
        lblDiscount.setText(formatCur(String.valueOf(TDiscount)));
        lblTotalAmount.setText(formatCur(String.valueOf(Total_Amount)));
    }

    /**
     * Edits the sale comment kept in gb.SALE_COMMENT; the dialog cannot be cancelled with back,
     * and empty text is refused, so an existing comment cannot be cleared from here.
     */
    public void ShowCommentDialog() {
        final Dialog dialog = new Dialog(ctx);
        Window window;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sale_comment);
        dialog.setCancelable(false);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        final EditText comment = dialog.findViewById(R.id.txtSaleComment);
        Button btnSave = dialog.findViewById(R.id.btnSaveComment);
        btnSave.setOnClickListener(view -> {
            String txt = comment.getText().toString().trim();
            if (!txt.isEmpty()) {
                gb.SALE_COMMENT = txt;
                Toast.makeText(ctx, "Comment saved", Toast.LENGTH_SHORT).show();
                dialog.dismiss();

            } else {
                Toast.makeText(ctx, "Enter comment to save", Toast.LENGTH_LONG).show();
            }
        });

        Button cancel = dialog.findViewById(R.id.btnCancelComment);
        cancel.setOnClickListener(view -> dialog.dismiss());

        // Any existing comment is shown for editing.
        if (!gb.SALE_COMMENT.isEmpty()) {
            comment.setText(gb.SALE_COMMENT);
        }

        dialog.show();
        showKeyboard(comment);
    }

    /**
     * Edits model, serial and imei on one cart entry; SaveOrder copies these into the item row.
     */
    public void ShowMetaDialog(String product) {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_metadata);
        dialog.setCancelable(false);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        EditText txtModel = dialog.findViewById(R.id.txtModel_meta);
        EditText txtSerial = dialog.findViewById(R.id.txtSerial_meta);
        EditText txtimei = dialog.findViewById(R.id.txtimei_meta);

        // The entry is looked up once when the dialog opens, and the buttons below write to that
        // same map.
        Map<String, String> THIS_ITEM = gb.CART_ITEMS.get(product);
        if (THIS_ITEM != null) {
            txtModel.setText(THIS_ITEM.get("model"));
            txtSerial.setText(THIS_ITEM.get("serial"));
            txtimei.setText(THIS_ITEM.get("imei"));
        } else {
            Toast.makeText(ctx, "Item is null", Toast.LENGTH_LONG).show();
        }

        Button btnCancel = dialog.findViewById(R.id.btnCloseMeta);
        btnCancel.setOnClickListener(view -> dialog.dismiss());

        Button btnSave = dialog.findViewById(R.id.btnSave_meta);
        btnSave.setOnClickListener(view -> {
            String model = txtModel.getText().toString().trim();
            String serial = txtSerial.getText().toString().trim();
            String imei = txtimei.getText().toString().trim();

            if (THIS_ITEM != null) {
                // Changes go straight into the shared cart entry; no redraw is needed since the
                // row does not show these fields.
                THIS_ITEM.put("model", model);
                THIS_ITEM.put("serial", serial);
                THIS_ITEM.put("imei", imei);
                Toast.makeText(ctx, "Metadata Saved", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            } else {
                Toast.makeText(ctx, "Item is null", Toast.LENGTH_LONG).show();
            }
        });

        Button btnClear = dialog.findViewById(R.id.btnClear_meta);
        btnClear.setOnClickListener(view -> {
            if (THIS_ITEM != null) {
                // Clearing stores empty strings rather than removing the keys.
                THIS_ITEM.put("model", "");
                THIS_ITEM.put("serial", "");
                THIS_ITEM.put("imei", "");
                Toast.makeText(ctx, "Metadata Cleared", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            } else {
                Toast.makeText(ctx, "Item is null", Toast.LENGTH_LONG).show();
            }
        });

        dialog.show();
        showKeyboard(txtModel);
    }

    /**
     * Collects amounts for up to six payment methods until they add up to Total_Amount, storing
     * them in SPLIT_MAP and AddedAmt for SaveOrder.
     */
    public void ShowSplitDialog() {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_split_payment);
        dialog.setCancelable(false);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        TextView totalAmt = dialog.findViewById(R.id.split_totalAmt);
        // The total shown is the one computed before the dialog opened.
        totalAmt.setText(formatCur(String.valueOf(Total_Amount)));

        TextView addedAmt = dialog.findViewById(R.id.split_addedAmt);
        TextView lblSplit_table = dialog.findViewById(R.id.lblSplit_table);
        Spinner cmbSplitOption = dialog.findViewById(R.id.cmbSplitOption);
        EditText txtSplitAmt = dialog.findViewById(R.id.txtSplitAmt);
        ImageView split_add = dialog.findViewById(R.id.split_add);

        cmbSplitOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The "--select--" entry is ignored, so the spinner's initial selection and the
                // setSelection(0) after each add do not prefill; otherwise the remaining balance
                // is prefilled, for example 150 when the total is 450 and 300 is added.
                if (!cmbSplitOption.getSelectedItem().toString().equals("--select--")) {
                    String total_less_added = String.valueOf(Total_Amount.subtract(BigDecimal.valueOf(AddedAmt)));
                    txtSplitAmt.setText(total_less_added);
                    txtSplitAmt.requestFocus();
                    txtSplitAmt.selectAll();
                    showKeyboard(txtSplitAmt);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        String[] options = new String[]{"--select--", "Cash", "Credit Card", "Debit Card", "Check", "Voucher", "Gift Card"};
        List<String> optionsList = new ArrayList<>(Arrays.asList(options));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, optionsList);
        cmbSplitOption.setAdapter(adapter);

        // The split restarts empty each time the dialog opens, as the new dialog shows no entries.
        AddedAmt = 0;
        SPLIT_MAP.clear();
        builder = new StringBuilder();
        split_add.setOnClickListener(view -> {
            String option = cmbSplitOption.getSelectedItem().toString();
            String amount = txtSplitAmt.getText().toString().trim();

            // Each method can be added only once; adding it again shows an alert.
            if (!SPLIT_MAP.containsKey(option)) {
                if (option.equals("--select--")) {
                    Toast.makeText(ctx, "Select option", Toast.LENGTH_LONG).show();
                    return;
                } else if (amount.isEmpty()) {
                    Toast.makeText(ctx, "Enter amount", Toast.LENGTH_LONG).show();
                    return;
                } else if (Double.parseDouble(amount) < 1) {
                    Toast.makeText(ctx, "Enter valid amount", Toast.LENGTH_LONG).show();
                    return;
                } else if (AddedAmt == Double.parseDouble(String.valueOf(Total_Amount))) {
                    Toast.makeText(ctx, "You have entered required amount", Toast.LENGTH_LONG).show();
                    return;
                } else if (BigDecimal.valueOf(Double.parseDouble(amount)).compareTo(Total_Amount.subtract(BigDecimal.valueOf(AddedAmt))) > 0) {
                    Toast.makeText(ctx, "The amount is greater than the balance of the payment", Toast.LENGTH_LONG).show();
                    return;
                }

                SPLIT_MAP.put(option, Double.valueOf(amount));
                builder.append(option).append(":  ").append(formatCur(amount)).append("\n\n");
                // The sum is taken in BigDecimal before converting back, so adding 0.1 and 0.2
                // gives 0.3.
                AddedAmt = BigDecimal.valueOf(AddedAmt).add(BigDecimal.valueOf(Double.parseDouble(amount))).doubleValue();
                addedAmt.setText(formatCur(String.valueOf(AddedAmt)));
                lblSplit_table.setText(builder.toString());
                cmbSplitOption.setSelection(0);
                txtSplitAmt.setText("");
                // The keyboard is hidden once the added amounts reach the total.
                if (AddedAmt == Double.parseDouble(String.valueOf(Total_Amount))) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtSplitAmt.getWindowToken(), 0);
                }
            } else {
                Alert("Oops!", "Option already added");
            }
        });

        Button btnSave = dialog.findViewById(R.id.btnSaveSplit);
        btnSave.setOnClickListener(view -> {
            // Saving needs at least two methods and an added sum not below the total, so a single
            // Cash entry of the full amount is refused.
            if (SPLIT_MAP.size() < 2) {
                Alert("Oops!", "You must add at least two payment methods");
            } else if (Double.parseDouble(String.valueOf(Total_Amount)) > AddedAmt) {
                Alert("Oops!", "The added amount is less than the total amount of the sale");
            } else {
                dialog.dismiss();
            }
        });

        Button btnClear = dialog.findViewById(R.id.btnClearSplit);
        // Clear empties the split but keeps the dialog open and the payment method as "Split
        // payment".
        btnClear.setOnClickListener(view -> {
            SPLIT_MAP.clear();
            AddedAmt = 0;
            builder = new StringBuilder();
            addedAmt.setText("");
            lblSplit_table.setText("");
        });

        FrameLayout close_btn = dialog.findViewById(R.id.close_btn);
        // Closing drops the split and clears the payment field, so checkout asks for a payment
        // method again.
        close_btn.setOnClickListener(view -> {
            SPLIT_MAP.clear();
            AddedAmt = 0;
            builder = new StringBuilder();
            lblSplit_table.setText("");
            txtPMethod.setText("");
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Lets the cashier choose a percentage or currency discount and a value, then commits them to
     * gb and recomputes the totals.
     */
    public void ShowDiscountDialog() {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sale_discount);
        dialog.setCancelable(false);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        EditText txtDis = dialog.findViewById(R.id.txtDiscountValue);
        TextView lblType = dialog.findViewById(R.id.lblDiscountType);
        TextView lblPrompt = dialog.findViewById(R.id.lblDiscountPrompt);

        Button btnAmt = dialog.findViewById(R.id.btnDiscountAmount);
        Button btnPer = dialog.findViewById(R.id.btnDiscountPercent);
        Button btnSave = dialog.findViewById(R.id.btnApplyDiscount);
        Button btnClear = dialog.findViewById(R.id.btnClearDiscount);

        btnAmt.setOnClickListener(view -> {
            btnAmt.setBackgroundColor(getResources().getColor(R.color.primary));
            btnAmt.setTextColor(Color.WHITE);
            btnPer.setBackgroundColor(getResources().getColor(R.color.even_row));
            btnPer.setTextColor(Color.BLACK);
            lblType.setText(gb.getCurrencySymbol());
            discount_type = gb.getCurrencySymbol();

            // An existing discount is prefilled whichever mode is picked.
            if (gb.cart_discount != null && Double.parseDouble(String.valueOf(gb.cart_discount)) > 0) {
                txtDis.setText(String.valueOf(gb.cart_discount));
            }
            lblPrompt.setText("Enter discount amount");
        });

        btnPer.setOnClickListener(view -> {
            btnPer.setBackgroundColor(getResources().getColor(R.color.primary));
            btnPer.setTextColor(Color.WHITE);
            btnAmt.setBackgroundColor(getResources().getColor(R.color.even_row));
            btnAmt.setTextColor(Color.BLACK);
            lblType.setText("%");
            discount_type = "%";

            if (gb.cart_discount != null && Double.parseDouble(String.valueOf(gb.cart_discount)) > 0) {
                txtDis.setText(String.valueOf(gb.cart_discount));
            }
            lblPrompt.setText("Enter discount percentage");
        });

        // Empty or non-positive values are refused; example: "10" in percent mode sets
        // gb.cart_discount to 10.0 with type "%".
        btnSave.setOnClickListener(view -> {
            String disValue = txtDis.getText().toString();
            if (!disValue.isEmpty() && Double.parseDouble(disValue) > 0) {
                gb.hasDiscount = true;
                gb.discount_type = discount_type;
                gb.cart_discount = BigDecimal.valueOf(Double.parseDouble(disValue));
                dialog.dismiss();
                ComputeCartItems();
            } else {
                Toast.makeText(ctx, "Enter discount percentage or amount", Toast.LENGTH_LONG).show();
            }
        });

        // Clearing returns to no discount with the percent type.
        btnClear.setOnClickListener(view -> {
            discount_type = "%";
            gb.discount_type = "%";
            gb.hasDiscount = false;
            gb.cart_discount = BigDecimal.ZERO;
            dialog.dismiss();
            ComputeCartItems();
        });

        FrameLayout close_btn = dialog.findViewById(R.id.close_btn);
        close_btn.setOnClickListener(view -> dialog.dismiss());

        // Clear is shown only while a discount is applied.
        if (gb.hasDiscount) {
            btnClear.setVisibility(View.VISIBLE);
        } else {
            btnClear.setVisibility(View.GONE);
        }

        // performClick selects the saved mode, which also sets discount_type and prefills the
        // value; if gb.discount_type matches neither, no button runs and discount_type keeps its
        // previous value.
        if (gb.discount_type.equals("%")) {
            btnPer.performClick();
        } else if (gb.discount_type.equals(gb.getCurrencySymbol())) {
            btnAmt.performClick();
        }

        txtDis.setFocusable(true);
        dialog.show();
    }

    /**
     * Collects debtor name, phone and due date for a credit sale, saves them with the sale's group
     * key, and only then saves the order.
     */
    public void ShowCreditDialog(String group) {
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_credit_prompt);
        dialog.setCancelable(false);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        EditText txtName = dialog.findViewById(R.id.txtCredit_name);
        EditText txtPhone = dialog.findViewById(R.id.txtCredit_phone);
        EditText txtDate = dialog.findViewById(R.id.txtCredit_duedate);
        txtDate.setOnClickListener(view -> ShowDatePicker(txtDate, "Select due date", false));

        Button btnCancel = dialog.findViewById(R.id.btnCloseCre);
        btnCancel.setOnClickListener(view -> dialog.dismiss());

        Button btnSave = dialog.findViewById(R.id.btnSave_credit);
        btnSave.setOnClickListener(view -> {
            String name = txtName.getText().toString().trim();
            String phone = txtPhone.getText().toString().trim();
            String dueDate = txtDate.getText().toString().trim();

            // All three fields are required; an empty one leaves the dialog open with an alert.
            if (!name.isEmpty() && !phone.isEmpty() && !dueDate.isEmpty()) {
                // column and values pair up by index and each has 8 entries, matching the loop
                // bound of 7.
                String[] column = {"id", "shop_id", "name", "phone", "due_date", "sale_group", "is_deleted", "timestamp"};

                String[] values = {
                    getRandomChars(15), String.valueOf(SHOP_ID), name, phone,
                    ToServerDate(dueDate), group, "0", getTimeStamp()
                };

                ContentValues cv = new ContentValues();
                for (int i = 0; i <= 7; i++)
                    cv.put(column[i], values[i]);

                // The order is saved only after the creditor row saves; otherwise the dialog stays
                // open with an alert.
                if (localDB.saveData("creditorstable", cv).equals(true)) {
                    dialog.dismiss();
                    SaveOrder(group);
                } else {
                    Alert("Oops!", "Credit not saved");
                }
            } else {
                Alert("Oops!", "Fill all input fields");
            }
        });

        dialog.show();
        showKeyboard(txtName);
    }

}
