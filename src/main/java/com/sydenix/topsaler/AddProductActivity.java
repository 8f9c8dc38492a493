/*
 * Provides the screen for adding a new product or editing an existing one, and writes the result
 * to the server database. Typing or scanning a barcode, or typing a full product name with search
 * enabled, looks the product up in gb.PRODUCTS_MAP. A match fills the form through FetchProduct
 * and switches dbActon to "Update"; ResetInputs switches it back to "Save". The save button
 * validates the fields, then runs SaveProduct or UpdateProduct on the io scheduler and handles the
 * reply on the main thread. A positive quantity chains into SaveStockHistory, which records the
 * entered quantity plus QTY_INSTOCK as the new stock level. CheckInventoryLimit sets
 * LIMIT_EXCEEDED, which blocks new saves but not updates.
 */
package com.sydenix.topsaler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields and helpers such as gb, localDB, SHOP_ID, PLANS, disposable, Alert and CatchError are not
 * declared here and are reached through BaseActivity.
 */
public class AddProductActivity extends BaseActivity {

    /**
     * Kept as a field so lambdas and anonymous listeners can pass the activity as a Context.
     */
    Context ctx = this;
    ArrayAdapter<String> productsAdapter;
    /**
     * dbActon holds "Save" or "Update" and picks which server write the save button runs. Action
     * comes from the intent and is compared with "Update product" and "New product".
     * targetingProId is the id of the fetched product and is empty after ResetInputs.
     */
    String Action, intentBarcode, targetingProName, targetingProId, dbActon = "Save";
    EditText txtBarcode, txtQty, txtCostPrice, txtSalePrice, proDesc, txtLowStock, txtManuDate, txtExpDate, txtSKU;
    TextView lblInStock;
    AutoCompleteTextView productName;
    Button btnSaveUpdate;
    EditText cmbStockingUnit, cmbCategory;
    CheckBox chbAllowBarUpdate, chbNameSearch, chbAPC;
    Spinner cmbSellBy;
    /**
     * Remaining stock of the fetched product, parsed from its "remaining" entry in FetchProduct
     * and reset to 0 by ResetInputs. It is added to the entered quantity, so 40 in stock plus 10
     * entered records a stock level of 50.
     */
    double QTY_INSTOCK = 0.0;
    int InventoryLimit;
    /**
     * Only CheckInventoryLimit sets this. It is checked only when dbActon is "Save".
     */
    boolean LIMIT_EXCEEDED;
    ConstraintLayout expiring_box;
    TextInputLayout TIL_barcode, TIL_proQuan, TIL_proname, TIL_stockingUnit;

    /**
     * Shown through Alert on the first qualifying visit and from the GUIDE menu item.
     */
    String GUIDE = "1. Start by scanning product barcode or generate it if the product does not have a barcode. <br><br>2. Stock products in their base (lowest) sale unit/quantity (i.e Stocking Unit & Quantity)<br><br>3. If you want to restock or update existing product, scan the code or simply check the <b>Enable search</b> box to fetch the product as you type the name.<br><br>4. The <b>Quantity</b> field can be 0, to allow you update other detail of an existing product without restocking it.<br><br><b>KEY POINTS</b><br><br><b>Allow update</b> - allows the barcode of an item to updated without resetting other fields.<br><b>Generate barcode</b> - to generate random barcodes for items without barcode.<br><b>Enable search</b> - searches the inventory by a matching name of the entered keywords.<br><b>Allow price change</b> - will permit changing of sale price at checkout. This is useful for items with adjustable sale price at checkout. <br><b>Sell by</b> - field allows you to specify if the product will ba sold in Single Unit (e.g 1 pack) or can be sold in Multiple Units (like carton, pack, roll etc.)";

    /**
     * Re-entry guard for the two text watchers. Each watcher changes the other field with setText,
     * which fires that field's watcher at once; while this flag is true, that nested call returns
     * without searching or resetting.
     */
    boolean isFetching = false;
    String[] UNITS = {"None", "Bag", "Bottle", "Box", "Can", "Carton", "Cup", "Pack", "Piece", "Tin", "Sachet", "Tube", "Roll", "Packet"};
    ArrayList<String> M_UNITS = new ArrayList<>(Arrays.asList(UNITS));
    /**
     * Filled in onCreate from gb.categoriesAdapter, leaving out the two placeholder entries.
     */
    ArrayList<String> CATEGORIES = new ArrayList<>();
    private LinearLayout linear_product_detail, linear_stock_detail;

    /**
     * Runs only for plan ids 1 to 3; any other id leaves LIMIT_EXCEEDED unchanged. The plan id
     * picks a column name from PLANS, and that column of row 1 in the local plans_limits table
     * gives the limit. The limit is compared with the number of products in gb.PRODUCTS_MAP. For
     * example, a limit of 100 with 100 products sets the flag and shows the upgrade notice. This
     * branch can only set the flag to true; a non-integer result sets it to false.
     */
    private void CheckInventoryLimit() {
        int currentPlanID = gb.getPlanID();
        if (currentPlanID > 0 && currentPlanID < 4) {
            String ProductLimitColumn = PLANS.get(currentPlanID);

            // The column name is joined into the SQL text, so the value taken from PLANS must be a
            // valid column of plans_limits.
            String result = localDB.selectData("SELECT " + ProductLimitColumn + " FROM plans_limits WHERE id =1");
            // Checking first means a non-numeric result never reaches parseInt, which would throw
            // on it.
            if (isInteger(result)) {
                InventoryLimit = Integer.parseInt(result);
                int inventorySize = gb.PRODUCTS_MAP.size();

                // The comparison is >=, so reaching the limit exactly already counts as exceeded.
                if (inventorySize >= InventoryLimit) {
                    LIMIT_EXCEEDED = true;
                    ShowSubNotification("You have reached the <b>" + InventoryLimit + " inventory items</b> limit for your active plan. Upgrade to a more higher plan to add more items.", "Plan Upgrade", "Upgrade Plan", false);
                }
            } else {
                LIMIT_EXCEEDED = false;
                System.out.println("Non-integer value found in column: " + result);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);

        // All view setup sits in one try. The first exception is reported through CatchError and
        // skips the rest of the wiring, but CheckInventoryLimit below still runs.
        try {
            // INITIALIZE TOOLBAR
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(view -> finish());
            // Throws NullPointerException when the intent has no extras. The outer catch then
            // reports it and nothing below this line is set up.
            Action = Objects.requireNonNull(getIntent().getExtras()).getString("Action");
            toolbar.setTitle(Action);

            linear_product_detail = findViewById(R.id.add_product_linear1);
            linear_stock_detail = findViewById(R.id.add_product_linear2);

            //Expiry activation
            expiring_box = findViewById(R.id.expiring_box_Add_product);

            // The manufacturing and expiry date box is shown only when isExpirable() is true.
            if (isExpirable()) {
                expiring_box.setVisibility(View.VISIBLE);
            }else{
                expiring_box.setVisibility(View.GONE);
            }

            // Linear layout tab initiation
            TabLayout tabLayout = findViewById(R.id.tab_add_products);
            // Tab index 0 shows the product detail layout and index 1 shows the stock control
            // layout. The cost price check relies on index 1 when it switches tabs.
            tabLayout.addTab(tabLayout.newTab().setText("Product Detail"));
            tabLayout.addTab(tabLayout.newTab().setText("Stock Control"));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    switch (position) {
                        case 0:
                            linear_product_detail.setVisibility(View.VISIBLE);
                            linear_stock_detail.setVisibility(View.GONE);
                            break;
                        case 1:
                            linear_product_detail.setVisibility(View.GONE);
                            linear_stock_detail.setVisibility(View.VISIBLE);
                            break;
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            //UNIT
            cmbStockingUnit = findViewById(R.id.cmbStockingUnit);
            TIL_stockingUnit = findViewById(R.id.TIL_StockingUnit);
            // The end icon opens a list dialog over the StockingUnit values and writes the chosen
            // one into cmbStockingUnit.
            TIL_stockingUnit.setEndIconOnClickListener(view -> ShowListDialog(cmbStockingUnit, new ArrayList<>(Arrays.asList(StockingUnit)), "Select stocking unit"));


            TIL_barcode = findViewById(R.id.TIL_proBarcode);
            // The barcode end icon starts the scanner; a scan result is written into txtBarcode by
            // barcodeLauncher.
            TIL_barcode.setEndIconOnClickListener(view -> scanBarcode());


            TIL_proname = findViewById(R.id.TIL_proName);

            TIL_proQuan = findViewById(R.id.TIL_proQuan);
            TIL_proQuan.setEndIconOnClickListener(view -> Alert("Stocking Quantity", "<b>Stocking Quantity</b> is the totality of the product's quantity in its base (lowest) sale unit. <br>If the product exist in different units <b>(e.g., Cartons, Packs & Pieces)</b>, you MUST convert the whole product to its base quantity equivalent.<br><br>E.g., you have <b>5 Cartons</b> of a product and each carton contains <b>10 Packs</b> and each pack contains <b>5 Pieces</b>, the base quantity = <b>5 (Cartons) * 10 (Packs per carton) * 5 (Pieces per pack) = 250 Pieces</b>. Pieces here is the base (lowest) sale unit."));


            //Category
            gb.GetCategories(null, false);
            int categorySize = gb.categoriesAdapter.getCount();
            for (int i = 0; i < categorySize; i++) {
                String itemName = gb.categoriesAdapter.getItem(i);
                // "Select category" and "ALL ITEMS" are placeholder entries and are not real
                // categories.
                if (!itemName.equals("Select category") && !itemName.equals("ALL ITEMS")) {
                    CATEGORIES.add(itemName);
                }
            }


            // The barcode watcher is attached further down, so this prefill only sets the text and
            // does not run the product lookup.
            intentBarcode = Objects.requireNonNull(getIntent().getExtras()).getString("barcode");
            txtBarcode = findViewById(R.id.txtBarcode);
            if (intentBarcode != null && !intentBarcode.isEmpty()) {
                txtBarcode.setText(intentBarcode);
            }

            lblInStock = findViewById(R.id.lblInStock_add_pro);
            lblInStock.setVisibility(View.GONE);

            productName = findViewById(R.id.txtName_stock);
            // The adapter is backed by a new ArrayList rather than a fixed-size list, so
            // SaveProduct can later add the new name with productsAdapter.add.
            productsAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>());
            productsAdapter.addAll(gb.PRODUCTS_MAP.keySet());
            productName.setAdapter(productsAdapter);

            cmbCategory = findViewById(R.id.cmbNewProCategory);
            // Opens CategoriesActivity. The chosen name comes back through categoryLauncher.
            cmbCategory.setOnClickListener(view -> {
                Intent intent = new Intent(ctx, CategoriesActivity.class);
                categoryLauncher.launch(intent);
            });


            cmbSellBy = findViewById(R.id.cmbSellBy);
            // Position 0 is "Single Unit" and position 1 is "Multiple Units". The save button
            // stores position 1 as "1" and any other position as "0".
            ArrayAdapter<String> cmbSellByAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_item, Arrays.asList("Single Unit", "Multiple Units"));
            cmbSellByAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            cmbSellBy.setAdapter(cmbSellByAdapter);
            chbAllowBarUpdate = findViewById(R.id.chbAllowBarcodeUpdate);

            txtSKU = findViewById(R.id.txtProSKU);
            txtQty = findViewById(R.id.txtQuantity_stock);
            txtLowStock = findViewById(R.id.txtproLowStockAlert);
            txtCostPrice = findViewById(R.id.txtCostPrice_stock);
            txtSalePrice = findViewById(R.id.txtSellingPrice_stock);
            proDesc = findViewById(R.id.txtProDesc);
            chbNameSearch = findViewById(R.id.chbEnableSearch);
            chbAPC = findViewById(R.id.chbAPC);

            btnSaveUpdate = findViewById(R.id.btnSave_stock);
            txtManuDate = findViewById(R.id.txtManuDate);
            txtExpDate = findViewById(R.id.txtExpDate);

            //DATE-PICKER MANUFACTURING
            txtManuDate.setOnClickListener(view -> ShowDatePicker(txtManuDate, "Select manufacturing date", true));

            //DATE-PICKER EXPIRING
            txtExpDate.setOnClickListener(view -> ShowDatePicker(txtExpDate, "Select expiring date", false));


            //SEARCH WITH BARCODE
            txtBarcode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // With Allow update checked, editing the barcode leaves the current form
                    // untouched, so only the barcode of the loaded product changes.
                    try {
                        if (chbAllowBarUpdate.isChecked()) {
                            return;
                        }

                        if (isFetching) {
                            return;
                        } else {
                            isFetching = true;
                        }

                        // Clearing the name fires the name watcher, which returns at once because
                        // isFetching is already true. ResetInputs then puts the form back into
                        // Save mode before the search.
                        String barcode = txtBarcode.getText().toString();
                        productName.setText("");
                        ResetInputs();

                        // Linear scan over all products; the first product whose barcode equals
                        // the text exactly is loaded. Objects.equals also handles products with no
                        // barcode entry.
                        for (Map.Entry<String, Map<String, String>> entry : gb.PRODUCTS_MAP.entrySet()) {
                            Map<String, String> hashmap = entry.getValue();
                            if (Objects.equals(hashmap.get("barcode"), barcode)) {
                                productName.setText(hashmap.get("name"));
                                FetchProduct(hashmap);
                                btnSaveUpdate.setText("Update Product");
                                dbActon = "Update";
                                break;
                            }
                        }
                        isFetching = false;
                    } catch (Exception ex) {
                        Alert("Barcode change", ex.getMessage());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });


            //SEARCH WITH NAME
            productName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        // Name lookup runs only while Enable search is checked.
                        if (!chbNameSearch.isChecked()) {
                            return;
                        }

                        if (isFetching) {
                            return;
                        } else {
                            isFetching = true;
                        }


                        // Every keystroke clears the barcode and resets the form. The barcode
                        // watcher fired by this setText returns early because isFetching is true.
                        txtBarcode.setText("");
                        ResetInputs();
                        String selectedItem = productName.getText().toString();
                        // Only an exact key match loads a product. Typing "Sug" for a product
                        // named "Sugar" matches nothing and leaves the form reset until the full
                        // name is typed or picked from the dropdown.
                        if (gb.PRODUCTS_MAP.containsKey(selectedItem)) {
                            Map<String, String> hashMap = gb.PRODUCTS_MAP.get(selectedItem);
                            // This nested setText does not start a barcode search because the
                            // guard is still set. FetchProduct itself switches the form to Update
                            // mode.
                            txtBarcode.setText(hashMap.get("barcode"));
                            FetchProduct(hashMap);
                        }

                        isFetching = false;
                    } catch (Exception ex) {
                        Alert("Name change", ex.getMessage());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            btnSaveUpdate.setOnClickListener(view -> {
                // The limit blocks only new products. Updating an existing product is still
                // allowed.
                if (dbActon.equals("Save") && LIMIT_EXCEEDED) {
                    ShowSubNotification("You have reached the <b>" + InventoryLimit + " inventory items</b> limit for your active plan. Upgrade to a more higher plan to add more items.", "Plan Upgrade", "Upgrade Plan", false);
                    return;
                }

                try {
                    // assignVal trims each value, so text made only of spaces counts as empty in
                    // validate.
                    String barcode = assignVal(txtBarcode);
                    String productName1 = assignVal(productName);
                    String sku = assignVal(txtSKU);
                    String stockingUnit = assignVal(cmbStockingUnit);
                    String qunatity = assignVal(txtQty);
                    String lowStock = assignVal(txtLowStock);
                    String category = assignVal(cmbCategory);
                    String costPrice = assignVal(txtCostPrice);
                    String salePrice = assignVal(txtSalePrice);
                    String sellBy = cmbSellBy.getSelectedItemPosition() == 1 ? "1" : "0";
                    String pro_desc = assignVal(proDesc);
                    String manuDate = assignVal(txtManuDate);
                    String expDate = assignVal(txtExpDate);
                    int apc = chbAPC.isChecked() ? 1 : 0;

                    // Fields are checked in this order, and the first one that fails shows its
                    // alert and stops the save.
                    if (!validate(barcode)) {
                        Alert("Oops!", "Scan or generate barcode");
                        return;
                    }
                    if (!validate(productName1)) {
                        Alert("Oops!", "Enter item name");
                        return;
                    }
                    if (!validate(stockingUnit)) {
                        Alert("Oops!", "Select or enter new unit");
                        return;
                    }
                    if (!validate(qunatity)) {
                        Alert("Oops!", "Enter quantity or 0 if you are updating details");
                        return;
                    }
                    if (!validate(category)) {
                        Alert("Oops!", "Select product category");
                        return;
                    }
                    if (!validate(costPrice)) {
                        Alert("Oops!", "Enter cost price");
                        return;
                    } else if (Double.parseDouble(costPrice) < 1) {
                        tabLayout.selectTab(tabLayout.getTabAt(1));
                        Alert("Oops!", "Enter cost price");
                        return;
                    }

                    if (!validate(salePrice)) {
                        Alert("Oops!", "Enter sale price");
                        return;
                    } else if (Double.parseDouble(salePrice) < 1) {
                        Alert("Oops!", "Enter sale price");
                        return;
                    }

                    // A manufacturing date requires an expiry date; an expiry date on its own is
                    // accepted.
                    if (validate(manuDate) && !validate(expDate)) {
                        Alert("Oops!", "You have set manufacturing date but not set expiring date");
                        return;
                    }

                    // The SKU length is measured after trimming.
                    if (sku.length() > 20) {
                        Alert("Oops!", "SKU must not exceed 20 characters");
                        return;
                    }

                    if (gb.isNetworkConnected()) {
                        String catId;
                        Map<String, String> hashmap;

                        // Maps the category name to its id. A name that is not in CategoryId_Map
                        // makes requireNonNull throw, and the catch below reports it.
                        hashmap = gb.CategoryId_Map.get(category);
                        catId = Objects.requireNonNull(hashmap).get("id");

                        if (dbActon.equals("Save")) {
                            SaveProduct(barcode, productName1, sku, stockingUnit, qunatity, catId, costPrice, salePrice, apc, sellBy, pro_desc, manuDate, expDate, lowStock, getTimeStamp());
                        } else if (dbActon.equals("Update")) {
                            // targetingProId, set by FetchProduct, becomes the id in the WHERE
                            // clause of the update.
                            UpdateProduct(barcode, productName1, sku, stockingUnit, qunatity, catId, costPrice, salePrice, apc, sellBy, pro_desc, manuDate, expDate, lowStock, getTimeStamp(), targetingProId);
                        }
                    } else {
                        Alert("Network Error", "Network is not connected or not strong");
                    }
                } catch (Exception ex) {
                    CatchError("Save product", ex.getMessage());
                }
            });


            //IF UPDATING PRODUCT
            if (Action.equals("Update product")) {
                targetingProName = getIntent().getExtras().getString("ProName");
                targetingProId = getIntent().getExtras().getString("ProId");

                if (gb.PRODUCTS_MAP.containsKey(targetingProName)) {
                    Map<String, String> map = gb.PRODUCTS_MAP.get(targetingProName);
                    // The barcode watcher is attached by now, so this setText runs the barcode
                    // lookup. A match fills the form through FetchProduct and switches to Update
                    // mode.
                    txtBarcode.setText(map.get("barcode"));
                }
            }


            //START GUIDING
            if (getPrefs.getBoolean("AddProFirstTime", true) && Action.equals("New product") && TextUtils.isEmpty(intentBarcode)) {
                Handler handler = new Handler();
                handler.postDelayed(() -> Alert("GUIDE", GUIDE), 1500);
            }

            // The flag is cleared on the first visit of any kind. If that first visit is an
            // update, the guide never appears on its own later.
            if (getPrefs.getBoolean("AddProFirstTime", true)){
                setPref.putBoolean("AddProFirstTime", false).apply();
            }

            cmbSellBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i == 1 && Action.equals("New product")) {
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        } catch (
                Exception ex) {
            CatchError("Add Pro onCreate", ex.getMessage());
        }

        // Runs even when setup above failed part way.
        CheckInventoryLimit();
    }

    public void ShowStockUInfo(View view) {
        // The message text uses HTML tags, as the other Alert messages do.
        Alert("Stocking Unit", "<b>Stocking Unit</b> is the base (lowest) sale unit. If the product exist in different units like <b>Cartons < Packs < Pieces</b>, Pieces is the base (lowest) sale unit and the stocking unit.<br><br>You will set sale prices for other units in <b>Sell by > Multiple Units</b> option below");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the id handled in onOptionsItemSelected.
        menu.add(Menu.NONE, 1, Menu.NONE, "GUIDE").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@androidx.annotation.NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == 1) {
            Alert("GUIDE", GUIDE);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * AutoCompleteTextView extends EditText, so this also reads the product name field.
     */
    private String assignVal(EditText obj) {
        return obj.getText().toString().trim();
    }

    /**
     * Only checks for non-empty text; number formats and ranges are checked by the caller.
     */
    private boolean validate(String text) {
        return !text.isEmpty();
    }

    /**
     * Inserts the product row, then handles the reply on the main thread. On "true" the name is
     * added to the autocomplete list. With a positive quantity, the new row's id is read back by
     * shop and name and passed to SaveStockHistory. With zero quantity the method syncs, hides the
     * loader, reports success and rebuilds gb.PRODUCTS_MAP. Any other reply or error goes to
     * NotifyTaskFailed.
     */
    private void SaveProduct(String barcode, String pro_name, String sku, String stock_unit, String qunatity, String catId, String costPrice, String salePrice, int apc, String sellby, String desc, String mfd, String exp, String low_stock, String timestamp) {

        try {
            Global.showLoader(ctx, "Saving product...");

            // keys and values are parallel arrays of 16 entries each, in the same order as the 16
            // placeholders. Adding a column means adding to all three.
            String[] keys = new String[]{"id", "shop_id", "barcode", "products", "costprice", "sellingprice", "category_id", "munit", "manu_date", "exp_date", "allow_price_change", "description", "low_stock", "sellby", "timestamp", "sku"};
            String shopId = String.valueOf(SHOP_ID);
            // The product id is 15 random characters generated on the device. Dates go through
            // ToServerDate before they are sent.
            String[] values = new String[]{getRandomChars(15), shopId, barcode, pro_name, costPrice, salePrice, catId, stock_unit, ToServerDate(mfd), ToServerDate(exp), String.valueOf(apc), desc, low_stock, sellby, timestamp, sku};

            String query = "INSERT INTO productstable (" + TextUtils.join(",", keys) + ") " +
                    "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

            // The request runs on the io scheduler and its callbacks run on the main thread, so
            // they can update views. Each request replaces the disposable field.
            disposable = SQL_Class.QueryServerDb(query, keys, values, "insert")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // The server answers with the text "true" on success. Any other text is
                        // shown as the failure message.
                        if (response.equals("true")) {
                            productsAdapter.add(pro_name);
                            productName.setAdapter(productsAdapter);

                            double quantityValue = Double.parseDouble(qunatity);
                            if (quantityValue > 0) {
                                // Reads the new row back by shop and product name. If several
                                // products share the name, the first row in the reply is used.
                                disposable = SQL_Class.QueryServerDb("SELECT id FROM productstable WHERE shop_id=? AND products=?",
                                                new String[]{"shop_id", "products"},
                                                new String[]{String.valueOf(SHOP_ID), pro_name},
                                                "gridDataSource")
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(response2 -> {
                                            if (!TextUtils.isEmpty(response2)) {
                                                JSONArray jsonArray = new JSONArray(response2);
                                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                                // After a fresh save, QTY_INSTOCK is usually 0
                                                // because ResetInputs ran, so the stock level equals
                                                // the entered quantity.
                                                double actualQty = quantityValue + QTY_INSTOCK;

                                                SaveStockHistory(jsonObject.getString("id"), qunatity, stock_unit, timestamp, actualQty, costPrice, salePrice);
                                            }
                                        }, throwable -> {
                                            NotifyTaskFailed(throwable.getMessage());
                                        });
                            } else {
                                // With no stock added, no history row is written, and this branch
                                // finishes the save on its own.
                                Synchronize(false);
                                Global.hideLoader();
                                Alert("SUCCESS", "The product has been successfully saved");
                                gb.setProductsMap();
                            }
                        } else {
                            NotifyTaskFailed(response);
                        }
                    }, error -> {
                        NotifyTaskFailed(error.getMessage());
                    });
        } catch (Exception ex) {
            CatchError("Save Product Error", ex.getMessage());
        }
        // Runs as soon as the insert is subscribed, not when it completes, so it counts
        // gb.PRODUCTS_MAP as it is at that moment.
        CheckInventoryLimit();
    }

    /**
     * Same flow as SaveProduct, but it updates the row matched by shop_id and id. The history row
     * uses the id already known from FetchProduct, so no read-back is needed.
     */
    private void UpdateProduct(String barcode, String pro_name, String sku, String stock_unit, String qunatity, String category_id, String costPrice, String salePrice, int apc, String sellBy, String desc, String mfd, String exp, String low_stock, String timestamp, String proId) {
        try {
            Global.showLoader(ctx, "Updating product...");

            // Keys follow the placeholder order, with shop_id and id last to fill the WHERE
            // clause.
            String[] keys = new String[]{"barcode", "products", "costprice", "sellingprice", "sku", "category_id", "munit", "manu_date", "exp_date", "allow_price_change", "description", "low_stock", "sellby", "timestamp", "shop_id", "id"};
            String shopId = String.valueOf(SHOP_ID);
            String[] values = new String[]{barcode, pro_name, costPrice, salePrice, sku, category_id, stock_unit, ToServerDate(mfd), ToServerDate(exp), String.valueOf(apc), desc, low_stock, sellBy, timestamp, shopId, proId};

            String query = "UPDATE productstable SET barcode=?, products=?, costprice=?, sellingprice=?, sku=?, category_id =?, munit=?, manu_date=?, exp_date=?, allow_price_change=?, description=?, low_stock=?, sellby=?, timestamp=? WHERE shop_id =? AND id=?";

            disposable = SQL_Class.QueryServerDb(query, keys, values, "insert")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (response.equals("true")) {
                            //update stocklevel depending on the changes made

                            double quantityValue = Double.parseDouble(qunatity);
                            // For example, 40 in stock and 10 entered gives a recorded stock level
                            // of 50. A quantity of 0 updates details without a restock.
                            double actualQty = quantityValue + QTY_INSTOCK;

                            if (quantityValue > 0) {

                                // Uses the targetingProId field rather than the proId parameter;
                                // on the save button path both hold the same value.
                                if (!targetingProId.isEmpty()) {
                                    SaveStockHistory(targetingProId, qunatity, stock_unit, timestamp, actualQty, costPrice, salePrice);
                                }
                            } else {
                                Synchronize(false);
                                Global.hideLoader();
                                Alert("SUCCESS", "The product has been successfully updated");
                                gb.setProductsMap();
                            }
                        } else {
                            NotifyTaskFailed(response);
                        }
                    }, error -> {
                        NotifyTaskFailed(error.getMessage());
                    });
        } catch (Exception ex) {
            CatchError("Update Product Error", ex.getMessage());
        }
    }


    /**
     * Writes one restock row: the quantity added, its unit, the resulting stock level, both
     * prices, and the current date and time. On "true" it hides the loader, syncs, reports success
     * and rebuilds gb.PRODUCTS_MAP. The success text says "saved" after both saves and updates.
     */
    private void SaveStockHistory(String add_id, String quantity, String stockUnit, String timestamp, double finalQuantity, String costPrice, String salePrice){

        try {
            // Date and time are formatted separately with the default locale to fill the dateadded
            // and time columns.
            String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            String currentTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());


            String[] keys = new String[]{"id", "shop_id", "product_id", "dateadded", "time", "quantity", "unit", "timestamp", "stocklevel", "costprice", "saleprice"};
            String shopId = String.valueOf(SHOP_ID);
            // String.valueOf on a double always includes a decimal part, so a level of 50 is sent
            // as "50.0".
            String[] values = new String[]{getRandomChars(15), shopId, add_id, currentDate, currentTime, quantity, stockUnit, timestamp, String.valueOf(finalQuantity), costPrice, salePrice};

            String query = "INSERT INTO stocked_history (" + TextUtils.join(",", keys) + ") " +
                    "VALUES (?,?,?,?,?,?,?,?,?,?,?)";

            disposable = SQL_Class.QueryServerDb(query, keys, values, "insert")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        Global.hideLoader();

                        if (response.equals("true")) {
                            Synchronize(false);
                            Alert("SUCCESS", "The product has been successfully saved");
                            gb.setProductsMap();
                        } else {
                            NotifyTaskFailed(response);
                        }
                    }, error -> {
                        NotifyTaskFailed(error.getMessage());
                    });
        }catch (Exception ex){
            CatchError("Save Stock History Error", ex.getMessage());
        }

    }



    /**
     * Fills the form from one product's map and puts the screen into Update mode. Quantity is set
     * to 0, so anything entered is extra stock added on top of QTY_INSTOCK. A missing or
     * non-numeric "remaining" entry throws, and the calling watcher's catch reports it.
     */
    private void FetchProduct(Map<String, String> hashMap) {

        txtSKU.setText(hashMap.get("sku"));
        // The in-stock label shows the product's "exp_remaining" entry.
        lblInStock.setText(hashMap.get("exp_remaining"));
        lblInStock.setVisibility(View.VISIBLE);
        txtQty.setText("0");

        // Reverse lookup from category id to name by scanning CategoryId_Map; with no match the
        // category field stays blank from ResetInputs.
        for (Map.Entry<String, Map<String, String>> entry: gb.CategoryId_Map.entrySet()){
            String id_name = entry.getKey();
            Map<String, String> catHash = entry.getValue();
            if(Objects.equals(catHash.get("id"), hashMap.get("category_id"))){
                cmbCategory.setText(id_name);
                break;
            }
        }

        // Position 1 is chosen only when the stored sellby equals the text "Multiple Units"; any
        // other value selects position 0.
        if (Objects.equals(hashMap.get("sellby"), "Multiple Units")) {
            cmbSellBy.setSelection(1);
        } else {
            cmbSellBy.setSelection(0);
        }
        txtLowStock.setText(hashMap.get("lowStock"));
        cmbStockingUnit.setText(hashMap.get("stockunit"));
        txtCostPrice.setText(hashMap.get("costprice"));
        txtSalePrice.setText(hashMap.get("sellingprice"));
        proDesc.setText(hashMap.get("desc"));
        chbAPC.setChecked(Objects.equals(hashMap.get("apc"), "1"));
        // Empty dates are skipped, so the date fields keep the blank text set by ResetInputs.
        if (!Objects.equals(hashMap.get("mfd"), ""))
            txtManuDate.setText(hashMap.get("mfd"));
        if (!Objects.equals(hashMap.get("exp"), ""))
            txtExpDate.setText(hashMap.get("exp"));

        btnSaveUpdate.setText("Update Product");
        dbActon = "Update";
        // requireNonNull throws when the product has no "remaining" entry, before targetingProId
        // is set below.
        QTY_INSTOCK = Double.parseDouble(Objects.requireNonNull(hashMap.get("remaining")));
        targetingProId = hashMap.get("product_id");

    }

    /**
     * Builds a 13-character code. Each position is an independent uniform pick from the characters
     * of possibleCharacters, so repeats are possible. Setting txtBarcode fires the barcode
     * watcher, which resets the form and looks for a product with this code, unless Allow update
     * is checked.
     */
    public void GenerateBarcode(View view) {
        String possibleCharacters = "12356789987654321849762147352257842254336981247865204850352044550";
        int codeLength = 13;
        char[] code = new char[codeLength];
        Random random = new Random();

        for (int i = 0; i < codeLength; i++) {
            int randomIndex = random.nextInt(possibleCharacters.length());
            code[i] = possibleCharacters.charAt(randomIndex);
        }

        txtBarcode.setText(new String(code));
    }

    /**
     * Returns the form to Save mode with default values. Barcode, name and low-stock fields are
     * left as they are. The prices reset to "0.0", which fails the save check of at least 1 until
     * they are edited.
     */
    private void ResetInputs() {
        QTY_INSTOCK = 0.0;
        lblInStock.setVisibility(View.GONE);
        txtQty.setText("0");
        cmbCategory.setText("");
        txtSKU.setText("");
        cmbStockingUnit.setText("");
        txtCostPrice.setText("0.0");
        txtSalePrice.setText("0.0");
        chbAPC.setChecked(false);
        cmbSellBy.setSelection(0);
        proDesc.setText("");
        txtManuDate.setText("");
        txtExpDate.setText("");
        btnSaveUpdate.setText("Save Product");
        targetingProId = "";
        dbActon = "Save";
    }

    /**
     * Registered as a field initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. A scanned code is written to txtBarcode, which runs the
     * barcode lookup. With no contents, a missing original intent means the user cancelled, and a
     * MISSING_CAMERA_PERMISSION extra means the camera was refused. Any other case shows nothing.
     */
    private final ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(), result -> {
        if (result.getContents() != null) {
            String stringBuilder = result.getContents();
            txtBarcode.setText(stringBuilder);

        } else {
            Intent originalIntent = result.getOriginalIntent();
            if (originalIntent == null) {
                Toast.makeText(ctx, "Scan Cancelled", Toast.LENGTH_LONG).show();
            } else if (originalIntent.hasExtra("MISSING_CAMERA_PERMISSION")) {
                Toast.makeText(ctx, "Cancelled due to missing camera permission", Toast.LENGTH_LONG).show();
            }

        }

    });

    /**
     * The scan locks orientation and uses the BarcodeScanner activity as its capture screen.
     */
    public void scanBarcode() {
        ScanOptions options = new ScanOptions();
        options.setOrientationLocked(true);
        options.setCaptureActivity(BarcodeScanner.class);
        barcodeLauncher.launch(options);
    }

    /**
     * Only a RESULT_OK reply changes the field; the chosen category name comes back in the
     * "category" extra.
     */
    private final ActivityResultLauncher<Intent> categoryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK) {
            String value = result.getData().getStringExtra("category");
            cmbCategory.setText(value);
        }
    });

}
