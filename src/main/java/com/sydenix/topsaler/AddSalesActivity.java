/*
 * Runs a point-of-sale cart screen. Products join the cart when the user types an exact product
 * name or scans a barcode, and each shows as a numbered row whose menu edits the quantity or price
 * or removes the item. Every cart change goes through AddItemToTable, which rebuilds all rows and
 * then calls computeTotal to refresh the item count, discount and grand total. Payment is one
 * method or a split across several, which ShowSplitDialog collects into SPLIT_MAP and AddedAmt.
 * SaveSale validates the sale and writes one sales_master row. Only if that succeeds does it send
 * one bulk sales_items insert sharing a random sale group code, and it resets the cart when that
 * insert succeeds.
 */
package com.sydenix.topsaler;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

/**
 * Keeps the cart, discount and split-payment state in instance fields, so the dialogs and
 * callbacks below all read and write the same shared values on the main thread.
 */
public class AddSalesActivity extends BaseActivity {
    Context ctx = this;
    /**
     * PAYMENT_METHOD is read from the payment field when saving and, for a split payment, replaced
     * by the method names joined with commas. SALE_COMMENT is set by the comment dialog and
     * cleared after a successful save or a cart clear.
     */
    String PAYMENT_METHOD = "", CUSTOMER_ID, SALE_COMMENT;
    Toolbar toolbar;
    AutoCompleteTextView txtProName;
   EditText txtPMethod;

    ArrayAdapter<String> productsAdapter;
    /**
     * Cart keyed by product name, so each name can appear only once, and insertion order fixes the
     * row numbers shown. Each value holds the string entries price, quantity, discount, total,
     * instock, apc and proid, and all arithmetic parses them back to doubles.
     */
    LinkedHashMap<String, Map<String, String>> ADDED_PRODUCTS = new LinkedHashMap<>();
    /**
     * Maps a product name to its per-item discount as a numeric string; computeTotal reads it and
     * interprets it according to discount_type.
     */
    Map<String, String> DISCOUNT_MAP = new HashMap<>();
    /**
     * Set only by computeTotal, so they stay null until the first cart render. SaveSale can rely
     * on them because it refuses an empty cart, and items reach the cart only through
     * AddItemToTable.
     */
    BigDecimal totalSaleNoDiscount, Total_Amount, TDiscount, cart_discount;

    TextView lblTotalItem, lblDiscount, lblTotalAmount;
    LinearLayout linear_sales_list;
    Button SaveSale;
    /**
     * Number of rows drawn by the last AddItemToTable pass, which computeTotal shows as the item
     * count.
     */
    int SN = 0;
    Dialog toolsDialog;
    /**
     * registerForActivityResult must run before the activity is started, which a field initializer
     * satisfies. scanBarcode launches this launcher and this callback receives the scan.
     */
    private final ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(),
            result -> {
                if (result.getContents() != null) {
                    String barcode = result.getContents();
                    // Searches every catalogue product in turn for a matching barcode. The first
                    // match wins and the return ends the callback, so the not-assigned alert is
                    // reached only when no product matched. Objects.equals lets products without a
                    // barcode be compared without throwing.
                    for (Map.Entry<String, Map<String, String>> entry : gb.PRODUCTS_MAP.entrySet()) {
                        Map<String, String> subMap = entry.getValue();
                        String pro_barcode = subMap.get("barcode");
                        if (Objects.equals(pro_barcode, barcode)) {
                            // Remaining stock must be strictly above zero, so a value of "0" or
                            // "0.0" is refused.
                            if (Double.parseDouble(Objects.requireNonNull(subMap.get("remaining"))) > 0) {
                                AddItemToTable(subMap);
                            } else {
                                Alert("Oops!", "The product is out of stock");
                            }
                            return;
                        }
                    }
                    Alert("Oops!", "Barcode not assigned to any product");
                }
                else {
                    // Null contents means no barcode came back; the original intent then tells a
                    // plain cancel apart from one caused by missing camera permission.
                    Intent intent = result.getOriginalIntent();
                    if (intent == null) Toast.makeText(ctx, "Cancelled", Toast.LENGTH_LONG).show();
                    else if (intent.hasExtra(Intents.Scan.MISSING_CAMERA_PERMISSION))
                        Toast.makeText(ctx, "Cancelled due to missing camera permission", Toast.LENGTH_LONG).show();
                }
            });
            /**
             * "%" makes discounts percentages, while a value equal to the currency symbol makes
             * them fixed amounts; computeTotal applies no discount for any other value.
             */
            String discount_type = "%";
    /**
     * When true, computeTotal applies cart_discount to the whole cart after the per-item
     * discounts.
     */
    boolean hasCartDiscount;
    /**
     * Split amounts keyed by method name; the linked map keeps the order methods were added, which
     * becomes the order in the saved payment method text.
     */
    Map<String, Double> SPLIT_MAP = new LinkedHashMap<>();
    /**
     * Running sum of the split amounts, compared with Total_Amount to decide whether the split is
     * complete.
     */
    double AddedAmt = 0;
    /**
     * Collects the text lines of the split table shown in the split dialog.
     */
    StringBuilder builder = new StringBuilder();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sales);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        txtProName = findViewById(R.id.txtProName_add_sales);
        linear_sales_list = findViewById(R.id.linear_sales_list);
        lblTotalItem = findViewById(R.id.add_sales_totalItems);
        lblDiscount = findViewById(R.id.add_sales_discount);
        lblTotalAmount = findViewById(R.id.add_sales_totalAmount);
        SaveSale = findViewById(R.id.btnSave_sale);
        txtPMethod = findViewById(R.id.txtPaymentMethod);
        // Offers the fixed payment choices through ShowListDialog; the watcher below reacts when
        // the chosen text is the split option.
        txtPMethod.setOnClickListener(view -> {
            String[] sArray =  new String[]{"Cash", "Credit Card", "Debit Card", "Check", "Voucher", "Gift Card","Split payment"};
            ShowListDialog(txtPMethod, new ArrayList<String>(Arrays.asList(sArray)), "Select payment method");
        });
        txtPMethod.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires whenever the text becomes exactly "Split payment", whether typed or set by
                // code; clearing the field to "" does not reopen the dialog.
                if (txtPMethod.getText().toString().equals("Split payment"))ShowSplitDialog();
            }
        });
        // Products Search
        productsAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, new ArrayList<String>());
        // The suggestions are the names that key gb.PRODUCTS_MAP, so picking a suggestion produces
        // an exact key.
        productsAdapter.addAll(gb.PRODUCTS_MAP.keySet());
        txtProName.setAdapter(productsAdapter);
        txtProName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit, but only an exact product name triggers an add;
                // AddItemToTable then clears the field with setText(null) so the next product can
                // be entered.
                String proName = txtProName.getText().toString();
                if (gb.PRODUCTS_MAP.containsKey(proName)) {
                    Map<String, String> subMap = gb.PRODUCTS_MAP.get(proName);
                    if (Double.parseDouble(Objects.requireNonNull(subMap.get("remaining"))) > 0) {
                        AddItemToTable(subMap);
                    } else {
                        Alert("Oops!", "The product is out of stock");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        SaveSale.setOnClickListener(view -> SaveSale());
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void AddItemToTable(Map<String, String> selectedProData) {
        if (selectedProData != null) {
            String proName = selectedProData.get("name");
            if (!ADDED_PRODUCTS.containsKey(proName)) {
                Map<String, String> row = new HashMap<>();
                // A new row starts at quantity 1 with its total equal to the selling price, so a
                // selling price of 250 gives a total of 250. instock keeps the remaining stock for
                // the check in EditQuantity.
                row.put("price", selectedProData.get("sellingprice"));
                row.put("quantity", "1");
                row.put("discount", "0%");
                row.put("total", selectedProData.get("sellingprice"));
                row.put("instock", selectedProData.get("remaining"));
                row.put("apc", selectedProData.get("apc"));
                row.put("proid", selectedProData.get("product_id"));
                ADDED_PRODUCTS.put(proName, row);
                txtProName.setText(null);
            } else {
                // Adding an existing name again is refused; its quantity is changed through the
                // row menu instead.
                Alert("Oops!", "Product already added");
            }
        }

        // SN restarts at zero so each rebuild numbers the rows 1, 2, 3 in cart order.
        SN = 0;

        // Removing and re-inflating all rows keeps the list in step with ADDED_PRODUCTS after any
        // change.
        linear_sales_list.removeAllViews();
        for (Map.Entry<String, Map<String, String>> mapEntry : ADDED_PRODUCTS.entrySet()) {
            Map<String, String> map = mapEntry.getValue();
            String name = mapEntry.getKey();
            View addView = getLayoutInflater().inflate(R.layout.template_shared_row, linear_sales_list, false);

            TextView proname = addView.findViewById(R.id.product_name);
            TextView proinfo = addView.findViewById(R.id.product_info);
            Button btn = addView.findViewById(R.id.product_item_menu);
            btn.setOnClickListener(v -> {
                ContextThemeWrapper wrapper = new ContextThemeWrapper(ctx, R.style.menuLight);
                PopupMenu popupMenu = new PopupMenu(wrapper, btn);
                popupMenu.getMenu().add(0, 1, 0, "Edit quantity");
                // Price editing is offered only when the product's apc entry is "1";
                // requireNonNull throws if the catalogue data has no apc entry.
                if (Objects.requireNonNull(map.get("apc")).equals("1")) {
                    popupMenu.getMenu().add(0, 2, 0, "Edit price");
                }
                popupMenu.getMenu().add(0, 4, 0, "Remove item");
                popupMenu.setOnMenuItemClickListener(menuItem -> {
                    String selectedItem = menuItem.getTitle().toString();
                    // The click is dispatched on the menu title text, so these case labels must
                    // match the titles added above exactly.
                    switch (selectedItem) {
                        case "Edit quantity":
                            EditQuantity(map, name);
                            break;
                        case "Edit price":
                            EditPrice(map, name);
                            break;
                        case "Remove item":
                            AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
                            alert.setIcon(ContextCompat.getDrawable(ctx, R.drawable.app_icon));
                            alert.setTitle("Confirm action");
                            alert.setMessage("Sure to remove this item ?");
                            alert.setPositiveButton("REMOVE", (dialogInterface, i) -> {
                                // Removing by name and re-rendering with null renumbers the
                                // remaining rows and recomputes the totals.
                                ADDED_PRODUCTS.remove(name);
                                AddItemToTable(null);
                            });
                            alert.setNegativeButton("CANCEL", null);
                            alert.create();
                            alert.show();
                            break;
                    }
                    return true;
                });
                popupMenu.show();
            });
            SN++;
            proname.setText(SN + "  " + name);
            proname.setSelected(true);
            // Any ".00" in the formatted text is removed so whole amounts show without cents.
            String discounted_price = formatCur(map.get("price")).replace(".00", "");
            String totalamt = formatCur(map.get("total")).replace(".00", "");
            proinfo.setText("Price: " + discounted_price + " | Qty: " + map.get("quantity") + " | Total: " + totalamt + " | InStock: " + map.get("instock"));
            linear_sales_list.addView(addView);
        }
        // Totals are recomputed after every rebuild, so lblTotalItem shows the SN this loop just
        // counted.
        computeTotal();
    }

    /**
     * Lets the user change a row's quantity and recomputes its total as price times quantity. The
     * new quantity must not exceed the stock recorded when the product was added.
     */
    private void EditQuantity(Map<String, String> itemmap, String itemname) {
        AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
        alert.setTitle("Enter quantity");
        alert.setMessage("\nSet item quantity");
        EditText et = new EditText(ctx);
        et.setText(itemmap.get("quantity"));
        et.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1)});
        et.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        alert.setView(et);
        alert.setPositiveButton("SET QUANTITY", (dialog, whichButton) -> {
            // Strips ".0" so "3.0" is stored as "3"; empty input is ignored and the dialog simply
            // closes.
            String qty = et.getText().toString().trim().replace(".0", "");
            // The row is looked up again by name instead of using itemmap, so an item removed
            // while the dialog was open is skipped.
            Map<String, String> map = ADDED_PRODUCTS.get(itemname);
            if (map != null) {
                if (!qty.isEmpty()) {
                    double quantityinstock = Double.parseDouble(map.get("instock"));
                    // Example: with instock "5", a quantity of 5 is accepted and 6 is refused.
                    // With price "2.5" and quantity "4", total becomes "10.0".
                    if (Double.parseDouble(qty) <= quantityinstock) {
                        map.put("quantity", qty);
                        double amt = Double.parseDouble(map.get("price")) * Double.parseDouble(qty);
                        map.put("total", String.valueOf(amt));
                        AddItemToTable(null);
                    } else Alert("Oops!", "\nValue is greater than quantity in-stock");
                }
            }
        });
        alert.setNegativeButton("CANCEL", null);
        alert.create();
        alert.show();
        showKeyboard(et);
    }

    /**
     * Lets the user override a row's unit price; the total is recomputed as quantity times the new
     * price and the cart is re-rendered.
     */
    private void EditPrice(Map<String, String> itemmap, String itemname) {
        AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
        alert.setTitle("Enter price");
        alert.setMessage("\nSet unit price for the item");
        EditText et = new EditText(ctx);
        et.setText(itemmap.get("price"));
        et.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
        et.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        alert.setView(et);
        alert.setPositiveButton("SET PRICE", (dialog, whichButton) -> {
            // Strips ".00" so "12.00" is stored as "12". An empty entry closes the dialog with no
            // change, and a zero or negative price is refused.
            String price = et.getText().toString().trim().replace(".00", "");
            Map<String, String> map = ADDED_PRODUCTS.get(itemname);
            if (map != null) {
                if (price.length() > 0) {
                    if (Double.parseDouble(price) > 0) {
                        map.put("price", price);
                        // Example: quantity "3" with a new price of "4.5" stores a total of
                        // "13.5".
                        double amt = Double.parseDouble(map.get("quantity")) * Double.parseDouble(price);
                        map.put("total", String.valueOf(amt));
                        AddItemToTable(null);
                    } else Alert("Oops!", "\nEnter a value for price");
                }
            }
        });
        alert.setNegativeButton("CANCEL", null);
        alert.create();
        alert.show();
        showKeyboard(et);
    }

    /**
     * Rebuilds the three totals from scratch on every call. Each row's price times quantity, less
     * any per-item discount, is summed into Total_Amount, then an optional cart-wide discount is
     * applied and the labels are written.
     */
    public void computeTotal() {
        Total_Amount = BigDecimal.ZERO;
        TDiscount = BigDecimal.ZERO;
        totalSaleNoDiscount = BigDecimal.ZERO;

        for (Map.Entry<String, Map<String, String>> stringMapEntry : ADDED_PRODUCTS.entrySet()) {
            String proname = (String) ((Map.Entry<?, ?>) stringMapEntry).getKey();
            // Each row's amount is recomputed from its price and quantity entries rather than read
            // from its total entry.
            double pro_qty = Double.parseDouble(Objects.requireNonNull(stringMapEntry.getValue().get("quantity")));
            double pro_price = Double.parseDouble(Objects.requireNonNull(stringMapEntry.getValue().get("price")));
            // BigDecimal.valueOf goes through each double's decimal text, so 2.5 times 4.0 gives
            // exactly 10.00.
            BigDecimal tot = BigDecimal.valueOf(pro_price).multiply(BigDecimal.valueOf(pro_qty));
            // Sums the gross amount before any discount; SaveSale saves it as
            // total_before_discount.
            totalSaleNoDiscount = totalSaleNoDiscount.add(BigDecimal.valueOf(pro_price * pro_qty));
            if (DISCOUNT_MAP.containsKey(proname)) {
                double pro_disc = Double.parseDouble(Objects.requireNonNull(DISCOUNT_MAP.get(proname)));
                if (discount_type.equals("%")) {
                    //calculate discount on percent basis
                    BigDecimal DiscountAmt = tot.multiply(BigDecimal.valueOf(pro_disc)).divide(BigDecimal.valueOf(100));
                    // Percent example: a row amount of 10.00 with a discount of 10 takes 1.000
                    // off, leaving 9.000. Dividing by 100 always terminates, so the divide without
                    // a scale cannot throw.
                    tot = tot.subtract(DiscountAmt);
                    TDiscount = TDiscount.add(DiscountAmt);
                } else if (discount_type.equals(gb.getCurrencySymbol())) {
                    //calculate discount on amount basis
                    tot = tot.subtract(BigDecimal.valueOf(pro_disc));
                    TDiscount = TDiscount.add(tot);
                }
            }
            Total_Amount = Total_Amount.add(tot);
        }

        if (hasCartDiscount){
            if (discount_type.equals("%")) {
                //Calculate Cart discount on percent basis
                TDiscount = cart_discount.multiply(Total_Amount).divide(BigDecimal.valueOf(100));
                // A percent cart discount replaces TDiscount with the cart discount amount; for
                // example, cart_discount 5 on a total of 200 gives a discount of 10 and a total of
                // 190.
                Total_Amount = Total_Amount.subtract(Total_Amount.multiply(cart_discount).divide(BigDecimal.valueOf(100)));
            } else if (discount_type.equals(gb.getCurrencySymbol())) {
                //Calculate Cart discount on amount basis
                TDiscount = cart_discount;
                // A fixed cart discount is subtracted directly, so 15 off 200 leaves 185.
                Total_Amount = Total_Amount.subtract(cart_discount);
            }
        }
        // lblDiscount shows the raw BigDecimal text, while the total goes through formatCur.
        lblTotalItem.setText(String.valueOf(SN));
        lblDiscount.setText(String.valueOf(TDiscount));
        lblTotalAmount.setText(formatCur(String.valueOf(Total_Amount)));
    }

    /**
     * Checks, in order, that a payment method is chosen, that the cart is not empty and that any
     * split matches the total, then asks for confirmation before writing to the server.
     */
    private void SaveSale() {
        PAYMENT_METHOD = txtPMethod.getText().toString().trim();

        if (PAYMENT_METHOD.length() < 1) {
            Alert("Oops!", "Select payment method");
            return;
        }
        if (ADDED_PRODUCTS.size() < 1) {
            Alert("Oops!", "Add items to be sold");
            return;
        }
        // compareTo ignores scale, so a split sum of 150.0 matches a total of 150.00, which equals
        // would reject.
        if (PAYMENT_METHOD.equals("Split payment") && BigDecimal.valueOf(AddedAmt).compareTo(Total_Amount) != 0) {
            Alert("Oops!", "The split amounts do not match the total amount of the sale");
            return;
        }
            AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
            alert.setIcon(ContextCompat.getDrawable(ctx, R.drawable.app_icon));
            alert.setTitle("Save confirmation");
            alert.setMessage("Are you sure you want to save the items?");
            alert.setPositiveButton("YES SAVE", (dialog, which) -> {
                // Building and sending the sale runs inside try, so an exception such as a failed
                // parse or date conversion is reported through NotifyTaskFailed.
                try {
                    String shopid = String.valueOf(SHOP_ID);
                    // Draws 10 random characters from a fixed pool to form the sale group code
                    // that links the master row with its item rows.
                    char[] charArray = "ABCDEFGHIJKLMNOPQRSTUVWXYZ12356789098765432184976214735".toCharArray();
                    char[] text = new char[10];
                    Random random = new Random();
                    for (int i = 0; i < 10; i++) text[i] = charArray[random.nextInt(charArray.length)];
                    String salegroup = new String(text);
                    // The date is formatted as day/month/year and then converted by ToServerDate;
                    // month, year and time are stored as separate text columns.
                    String _date = ToServerDate(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new java.util.Date()));
                    String _month = new SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(new java.util.Date());
                    String _year = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new java.util.Date());
                    String _time = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new java.util.Date());
                    // Every payment column defaults to "0", so columns the chosen method does not
                    // use are still filled; credit is not changed anywhere in this method.
                    String credit = "0", cash = "0", credit_card = "0", debit_card = "0", _check = "0", voucher = "0", gift_card = "0";
                    String payment_method = PAYMENT_METHOD;
                    String Amt = String.valueOf(Total_Amount);

                // A single method puts the whole Total_Amount in its own column.
                switch (payment_method) {
                        case "Cash":
                            cash = Amt;
                            break;
                        case "Credit Card":
                            credit_card = Amt;
                            break;
                        case "Debit Card":
                            debit_card = Amt;
                            break;
                        case "Check":
                            _check = Amt;
                            break;
                        case "Voucher":
                            voucher = Amt;
                            break;
                        case "Gift Card":
                            gift_card = Amt;
                            break;
                        case "Split payment":
                        // A split fills each column from SPLIT_MAP, or "0" when that method was
                        // not used, and rewrites PAYMENT_METHOD as the names joined with commas,
                        // such as "Cash,Voucher".
                        cash = GetSplitAmt("Cash");
                        credit_card = GetSplitAmt("Credit Card");
                        debit_card = GetSplitAmt("Debit Card");
                        _check = GetSplitAmt("Check");
                        voucher = GetSplitAmt("Voucher");
                        gift_card = GetSplitAmt("Gift Card");
                        PAYMENT_METHOD = String.join(",", SPLIT_MAP.keySet());
                        break;
                    }

                    // Builds one 9-element row per cart item in the same order as columns1 below:
                    // shop, product id, quantity, sale group, discount, total amount, date, month
                    // and year.
                    List<String[]> list = new ArrayList<>();
                    for (Map.Entry<String, Map<String, String>> car : ADDED_PRODUCTS.entrySet()) {
                        String[] item = new String[9];
                        Map<String, String> carMap = car.getValue();
                        String proid = carMap.get("proid");
                        String qty = carMap.get("quantity");
                        String amt = carMap.get("total");
                        String discount = carMap.get("discount");
                        item[0] = shopid;
                        item[1] = proid;
                        item[2] = qty;
                        item[3] = salegroup;
                        item[4] = discount;
                        item[5] = amt;
                        item[6] = _date;
                        item[7] = _month;
                        item[8] = _year;
                        list.add(item);
                    }

                    Global.showLoader(ctx, "Saving sale");
                    final String TABLE2 = "sales_master";
                    String[] columns = {"shop_id", "cash", "credit_card", "debit_card", "_check", "voucher", "gift_card", "credit", "_date", "month", "year", "_time", "cashier", "sale_group", "sc_key","discount","total_before_discount","total","payment_method","customer_id","comment","receipt_no"};
                    // columns, values and the placeholders in the SQL must keep the same length
                    // and order, 22 each. The discount column is always "0%", and a fresh receipt
                    // number is drawn here.
                    String[] values = {shopid, cash, credit_card, debit_card, _check, voucher, gift_card, credit, _date, _month, _year, _time, gb.getUserId_2(), salegroup, "eee","0%",String.valueOf(totalSaleNoDiscount),String.valueOf(Total_Amount),PAYMENT_METHOD,CUSTOMER_ID,SALE_COMMENT,receiptNo()};

                    String sql = "INSERT INTO " + TABLE2 + " (" + String.join(",", columns) + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    // The master row is written on an IO thread and handled on the main thread;
                    // its result must be the text "true" before the item rows are sent.
                    disposable = SQL_Class.QueryServerDb(sql, columns, values, "insert")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    result1 -> {
                                    if (result1.equals("true")) {
                                        final String TABLE1 = "sales_items";
                                        String[] columns1 = {"shop_id", "product_id", "quantity", "sale_group", "discount", "amount", "_date", "month", "year"};

                                        StringBuilder insert = new StringBuilder();
                                        insert.append("INSERT INTO ").append(TABLE1).append(" (").append(String.join(",", columns1)).append(") VALUES ");
                                        for (String[] row : list) {
                                            // Wraps each row's values in single quotes and joins
                                            // them, giving ('a','b',...) followed by a comma.
                                            insert.append("('").append(String.join("','", row)).append("'),");
                                        }
                                        // Removes the comma after the last row; the list always
                                        // has at least one row because SaveSale refuses an empty
                                        // cart.
                                        insert.deleteCharAt(insert.length() - 1);
                                        insert.append(";");
                                        String query = insert.toString();

                                        disposable = SQL_Class.QueryServerDb(query, null, null, "bulk_insert")
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(s -> {
                                                            Global.hideLoader();
                                                            // The bulk insert must answer with the JSON string
                                                            // "success", quotes included; any other reply is
                                                            // reported as a failure and the cart is kept.
                                                            if (s.equals("\"success\"")) {
                                                                // On success the cart, split data, comment and cart
                                                                // discount are reset and AddItemToTable(null)
                                                                // redraws the empty list; clearing the payment field
                                                                // also leaves the split dialog closed.
                                                                gb.setProductsMap();
                                                                ADDED_PRODUCTS.clear();
                                                                AddItemToTable(null);
                                                                SPLIT_MAP.clear();
                                                                AddedAmt = 0;
                                                                builder = new StringBuilder();
                                                                SALE_COMMENT = null;
                                                                cart_discount = BigDecimal.ZERO;
                                                                hasCartDiscount = false;
                                                                txtPMethod.setText("");
                                                                Alert("SUCCESS", "Sale saved successfully");
                                                            } else NotifyTaskFailed(s);
                                                        },
                                                        throwable -> NotifyTaskFailed(throwable.getMessage()));
                                    }else NotifyTaskFailed(result1);
                                    },
                                    throwable -> NotifyTaskFailed(throwable.getMessage()));
                } catch (Exception e) {
                    NotifyTaskFailed(e.getMessage());
                }
            });
            alert.setNegativeButton("CANCEL", null);
            alert.create();
            alert.show();
        }
    /**
     * Builds an 8-character receipt number from random characters drawn from a pool made only of
     * digits.
     */
    private String receiptNo() {
        char[] chars = "12345678909876543218497621473530".toCharArray();
        char[] text = new char[8];
        Random random = new Random();
        for (int i = 0; i < 8; i++) {
            text[i] = chars[random.nextInt(chars.length)];
        }
        return new String(text);
    }

        /**
         * Returns one method's split amount as text, so 50.0 becomes "50.0", or "0" when that
         * method is not part of the split.
         */
        private String GetSplitAmt(String option){
            if (SPLIT_MAP.containsKey(option)){
                return String.valueOf(SPLIT_MAP.get(option));
            }return "0";
    }
        @SuppressLint("UseCompatLoadingForDrawables")
        public void ShowToolsDialog(View v){
            toolsDialog = new Dialog(ctx);
            toolsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            toolsDialog.setContentView(R.layout.dialog_addsales_tools);
            toolsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Window window = toolsDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogBottom);
            toolsDialog.show();
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        public void ShowCommentDialog(View v){
            toolsDialog.dismiss();
            Dialog dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_sale_comment);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

            EditText txtcomment = (EditText)dialog.findViewById(R.id.txtSaleComment);
            ((Button) dialog.findViewById(R.id.btnSaveComment)).setOnClickListener(view -> {
                String comment = txtcomment.getText().toString().trim();
                // Blank or whitespace-only input is refused and the dialog stays open.
                if (comment.length() > 0) {
                    SALE_COMMENT = comment;
                    Toast.makeText(ctx, "Comment saved",Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else Toast.makeText(ctx, "Enter comment to save",Toast.LENGTH_LONG).show();
            });
            ((Button) dialog.findViewById(R.id.btnCancelComment)).setOnClickListener(view -> dialog.dismiss());

            dialog.show();
            showKeyboard(txtcomment);
        }

        /**
         * Opens the split payment dialog and starts a fresh split each time, resetting SPLIT_MAP,
         * AddedAmt and the table text before any method can be added.
         */
        public void ShowSplitDialog(){
            Dialog dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_split_payment);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

            ((TextView) dialog.findViewById(R.id.split_totalAmt)).setText(formatCur(String.valueOf(Total_Amount)));
            TextView splitAdded = dialog.findViewById(R.id.split_addedAmt);
            TextView lblSplit_table = dialog.findViewById(R.id.lblSplit_table);
            Spinner cmbSplitOption = dialog.findViewById(R.id.cmbSplitOption);
            EditText txtSplitAmt = dialog.findViewById(R.id.txtSplitAmt);
            ImageView split_add = dialog.findViewById(R.id.split_add);

            // Picking a real method prefills the remaining balance and selects it so that typing
            // replaces it; for example, a total of 150.00 with 100.0 already added gives 50.00.
            cmbSplitOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (!cmbSplitOption.getSelectedItem().toString().equals("--select--")) {
                        String balance = String.valueOf(Total_Amount.subtract(BigDecimal.valueOf(AddedAmt)));
                        txtSplitAmt.setText(balance);
                        txtSplitAmt.requestFocus();
                        txtSplitAmt.selectAll();
                        showKeyboard(txtSplitAmt);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) { }
            });
            // The first entry is the "--select--" placeholder, which both the listener and the add
            // button ignore.
            final String[] ss = { "--select--","Cash", "Credit Card", "Debit Card", "Check", "Voucher", "Gift Card" };
            cmbSplitOption.setAdapter(new ArrayAdapter(ctx,android.R.layout.simple_spinner_dropdown_item, Arrays.asList(ss)));
            AddedAmt = 0;
            SPLIT_MAP.clear();
            builder = new StringBuilder();
            split_add.setOnClickListener(view -> {
                String option = cmbSplitOption.getSelectedItem().toString();
                String amount = txtSplitAmt.getText().toString().trim();
                // The checks run in this order: method not already added, a real method picked,
                // non-empty amount, amount at least 1, split not already full, and amount not
                // above the remaining balance.
                if (!SPLIT_MAP.containsKey(option)) {
                    if (option.equals("--select--")) {
                        Toast.makeText(ctx, "Select option", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(amount.length() < 1){
                        Toast.makeText(ctx, "Enter amount", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Amounts below 1, such as 0.50, are refused.
                    if (Double.parseDouble(amount) < 1){
                        Toast.makeText(ctx, "Enter valid amount", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (AddedAmt == Double.parseDouble(String.valueOf(Total_Amount))){
                        Toast.makeText(ctx, "You have entered required amount", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (BigDecimal.valueOf(Double.parseDouble(amount)).compareTo(Total_Amount.subtract(BigDecimal.valueOf(AddedAmt))) > 0){
                        Toast.makeText(ctx, "The amount is greater than the balance of the payment", Toast.LENGTH_LONG).show();
                        return;
                    }
                    SPLIT_MAP.put(option, Double.valueOf(amount));
                    builder.append(option).append(":  ").append(formatCur(amount)).append("\n\n");
                    // Summing through BigDecimal keeps decimal sums exact, so 0.1 plus 0.2 gives
                    // 0.3 rather than the double result 0.30000000000000004.
                    AddedAmt = BigDecimal.valueOf(AddedAmt).add(BigDecimal.valueOf(Double.parseDouble(amount))).doubleValue();
                    splitAdded.setText(formatCur(String.valueOf(AddedAmt)));
                    lblSplit_table.setText(builder.toString());

                    // Returning the spinner to the placeholder and clearing the amount readies the
                    // form for the next method.
                    cmbSplitOption.setSelection(0);
                    txtSplitAmt.setText("");
                    // Once the added sum equals the total, the keyboard is hidden because nothing
                    // more can be added.
                    if (AddedAmt ==  Double.parseDouble(String.valueOf(Total_Amount))){
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(txtSplitAmt.getWindowToken(), 0);
                    }
                } else Alert("Oops!", "Option already added");
            });

            ((Button) dialog.findViewById(R.id.btnSaveSplit)).setOnClickListener(view -> {
                // Saving needs at least two methods and a sum not below the total. Each add is
                // capped at the balance, so passing both checks means the sum equals the total.
                if(SPLIT_MAP.size() < 2){
                    Alert("Oops!","You must add at least two payment methods");
                    return;
                }
                if (Double.parseDouble(String.valueOf(Total_Amount)) > AddedAmt){
                    Alert("Oops!","The added amount is less than the total amount of the sale");
                    return;
                }
                dialog.dismiss();

            });
            ((Button) dialog.findViewById(R.id.btnClearSplit)).setOnClickListener(view -> {
                // Clear empties the split but keeps the dialog open and the payment method set.
                SPLIT_MAP.clear();
                AddedAmt = 0;
                builder = new StringBuilder();
                splitAdded.setText("");
                lblSplit_table.setText("");
            });

            ((FrameLayout) dialog.findViewById(R.id.close_btn)).setOnClickListener(v -> {
                // Closing abandons the split and clears the payment method text, so a method must
                // be chosen again before saving.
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
         * After confirmation, empties the cart, split amounts, comment and cart discount and
         * closes the tools panel, which must already exist.
         */
        public void ClearSaleCart(View view){
            AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
            alert.setIcon(ContextCompat.getDrawable(ctx, R.drawable.app_icon));
            alert.setTitle("Clear sales item");
            alert.setMessage("Are you sure to clear all items?");
            alert.setPositiveButton("YES CLEAR", (dialogInterface, i) -> {
                ADDED_PRODUCTS.clear();
                AddItemToTable(null);
                SPLIT_MAP.clear();
                SALE_COMMENT = null;
                cart_discount = BigDecimal.ZERO;
                hasCartDiscount = false;
                toolsDialog.dismiss();
            });
            alert.setNegativeButton("CANCEL", null);
            alert.create();
            alert.show();
        }

    /**
     * Launches the scanner with the orientation locked and BarcodeScanner as the capture screen;
     * the result arrives in barcodeLauncher's callback.
     */
    public void scanBarcode(View view) {
        ScanOptions options = new ScanOptions()
                .setOrientationLocked(true)
                .setCaptureActivity(BarcodeScanner.class);
        barcodeLauncher.launch(options);
    }
}
