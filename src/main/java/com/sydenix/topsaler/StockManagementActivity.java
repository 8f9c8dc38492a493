/*
 * Shows the shop's stock from the in-memory product map gb.PRODUCTS_MAP as two row lists, in-stock
 * and exhausted, switched by two tabs and filtered by a category spinner or a search dialog.
 * Categories come from the server database through SQL_Class.QueryServerDb, which runs on an
 * RxJava IO thread and delivers results on the main thread. Choosing a category calls
 * getAllProducts or getProductsByCategory, and both build each row through setProducts. Tapping a
 * row's menu button records targetingProName and targetingProId, and the context-menu actions
 * (analyse, rename, update, delete) act on those two fields. Rename and delete write to the server
 * and then call gb.setProductsMap, while new categories are inserted one row per
 * semicolon-separated name.
 */
package com.sydenix.topsaler;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockManagementActivity extends BaseActivity {
    /**
     * Static and shared by the category spinner and the new-category suggestions; GetCategories
     * clears and refills it.
     */
    public static ArrayAdapter<String> categoriesAdapter;
    /**
     * Maps a category name to its server id, kept as a string. GetCategories only puts entries, so
     * a reload overwrites the ids of names that come back again. Selection reads it to set
     * categoryId, and the add-category dialog reads it to spot existing names.
     */
    public static HashMap<String, String> categoryId_Map = new HashMap<>();
    Context ctx = this;
    /**
     * Trimmed spinner text; DeleteProduct reads it to decide which list rebuild to run after a
     * delete.
     */
    String selectedCat;
    Spinner cmbCategory;
    /**
     * Kept as fields so the close* handlers, which take a View as layout click handlers do, can
     * dismiss the dialog a show* method created.
     */
    Dialog addCategoryDialog, searchStockDialog, renameItemDialog, summaryDialog;
    /**
     * btnProMenu is reassigned for every row in setProducts, so after a rebuild it refers to the
     * most recently inflated row.
     */
    Button btnSaveCat, btnRename, btnProMenu;
    TextView saveStatus, newCatStatus, stock_list_count, product, productInfo;
    ProgressBar catLoader;
    /**
     * Products auto complete adapter
     */
    ArrayAdapter<String> productsAdapter;
    /**
     * Backs productsAdapter and holds every product name key, whatever filter the lists currently
     * show.
     */
    ArrayList<String> productsArray = new ArrayList<>();
    LinearLayout linear_instock_list, linear_exhausted_list;
    /**
     * count tallies successful inserts in SaveCategory; categoryId is the id of the chosen
     * category; instockCount and exhaustedCount are tab counters reset before each rebuild;
     * targetingProId pairs with targetingProName to identify the row whose menu was last tapped.
     */
    int count = 0, categoryId, instockCount, exhaustedCount, targetingProId;
    TabLayout tabLayout;
    String targetingProName;

    /**
     * Rebuilds both lists from every product in gb.PRODUCTS_MAP. The lists and counters are
     * cleared first so that repeated calls do not stack duplicate rows or inflate the tab counts.
     */
    public void getAllProducts() {

        productsArray.clear();
        linear_instock_list.removeAllViews();
        linear_exhausted_list.removeAllViews();

        int items_count = 0;
        instockCount = 0;
        exhaustedCount = 0;

        // Each key is a product name and each value holds string fields. For example, remaining
        // "5", costprice "2.50" and sellingprice "3.00" produce the info text "Qty:  5  | Cost
        // Price:  2.50  | Selling Price:  3.00".
        for (Map.Entry<String, Map<String, String>> stockDetails : gb.PRODUCTS_MAP.entrySet()) {
            Map<String, String> Details = stockDetails.getValue();
            String qty = "Qty:  " + Details.get("remaining");
            String costPrice = " | Cost Price:  " + Details.get("costprice");
            String sellPrice = " | Selling Price:  " + Details.get("sellingprice");
            // The product_id and remaining values are parsed here, in the caller. A missing value
            // fails requireNonNull and a non-numeric one fails the parse, and either exception
            // leaves this method rather than being caught by setProducts's own try.
            setProducts(stockDetails.getKey(), Integer.parseInt(Objects.requireNonNull(Details.get("product_id"))), qty + " " + costPrice + " " + sellPrice, Double.parseDouble(Objects.requireNonNull(Details.get("remaining"))));
            items_count++;
        }

        // The suggestion list gets all names, not just the rows shown.
        productsArray.addAll(gb.PRODUCTS_MAP.keySet());

        // Counts the rows handed to setProducts. It matches instockCount plus exhaustedCount when
        // every row inflates without error.
        stock_list_count.setText(items_count + " item(s)");

        Global.hideLoader();

        // A new adapter is built over the refilled list; showRenameDialog later clears and refills
        // this adapter before using it.
        productsAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, productsArray);
        Global.hideLoader();
    }

    //***************************************************************
    public void getProductsByCategory() {

        // Does the same rebuild as getAllProducts, but only for products whose category_id matches
        // categoryId. The spinner listener sets categoryId from categoryId_Map before calling this
        // method, and DeleteProduct reuses the last value.
        productsArray.clear();
        linear_instock_list.removeAllViews();
        linear_exhausted_list.removeAllViews();
        int items_count = 0;

        instockCount = 0;
        exhaustedCount = 0;

        for (Map.Entry<String, Map<String, String>> stockDetails : gb.PRODUCTS_MAP.entrySet()) {
            Map<String, String> Details = stockDetails.getValue();
            // The comparison is textual, so categoryId 7 matches "7" but would not match "07".
            if (Details.get("category_id").equals(String.valueOf(categoryId))) {
                String qty = "Qty:  " + Details.get("remaining");
                String costPrice = " | Cost Price:  " + Details.get("costprice");
                String sellPrice = " | Selling Price:  " + Details.get("sellingprice");
                setProducts(stockDetails.getKey(), Integer.parseInt(Objects.requireNonNull(Details.get("product_id"))), qty + " " + costPrice + " " + sellPrice, Double.parseDouble(Objects.requireNonNull(Details.get("remaining"))));
                items_count++;
            }
        }
        // Suggestions still cover every product, not only this category.
        productsArray.addAll(gb.PRODUCTS_MAP.keySet());
        stock_list_count.setText(items_count + " item(s)");

        Global.hideLoader();
        productsAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, productsArray);

        Global.hideLoader();
    }

    //***************************************************************
    public void setProducts(String name, int product_id, String productinfo, double remaining) {
        // Adds one row per call and updates the running tab counts. Callers must clear both lists
        // and reset instockCount and exhaustedCount first, or rows and counts pile up.
        try {
            // The row is inflated against the in-stock list only to get layout params
            // (attachToRoot is false). It is then added to whichever list the remaining quantity
            // selects.
            View inventory_list = getLayoutInflater().inflate(R.layout.template_shared_row, linear_instock_list, false);

            product = inventory_list.findViewById(R.id.product_name);
            btnProMenu = inventory_list.findViewById(R.id.product_item_menu);
            productInfo = inventory_list.findViewById(R.id.product_info);

            product.setText(name);
            // Using the product id as the view id means onCreateContextMenu's v.getId() becomes
            // the id of each menu item.
            product.setId(product_id);
            product.setSelected(true);
            btnProMenu.setId(product_id);

            // The name and id captured by this lambda are what the menu actions use, because
            // onCreateContextMenu and onContextItemSelected read targetingProName and
            // targetingProId rather than the clicked view.
            btnProMenu.setOnClickListener(v -> {
                targetingProName = name;
                targetingProId = product_id;
                openContextMenu(btnProMenu);
            });

            registerForContextMenu(btnProMenu);

            productInfo.setText(productinfo);

            // A remaining of 0 or -2 goes to the exhausted list, and 0.5 goes to the in-stock
            // list.
            if (remaining > 0) {
                instockCount++;
                linear_instock_list.addView(inventory_list);
            } else {
                exhaustedCount++;
                linear_exhausted_list.addView(inventory_list);
            }

            // Replaces the initial tab labels with counts, for example "IN-STOCK LIST (3)". Tab 0
            // is the in-stock tab and tab 1 the exhausted tab, in the order onCreate adds them.
            tabLayout.getTabAt(0).setText("IN-STOCK LIST (" + instockCount + ")");
            tabLayout.getTabAt(1).setText("EXHAUSTED LIST (" + exhaustedCount + ")");

        } catch (Exception ex) {
            // Any failure inflating or filling the row shows its message as a toast, and that row
            // is left out.
            Toast.makeText(StockManagementActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    //***************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_management);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Stock Management");
        setSupportActionBar(toolbar);

        /**
         * Tab Layout
         */
        tabLayout = (TabLayout) findViewById(R.id.tab_stock_list);
        // The tab order matters: position 0 is in-stock and position 1 is exhausted, matching the
        // switch in the listener and the titles set in setProducts.
        tabLayout.addTab(tabLayout.newTab().setText("In-Stock List"));
        tabLayout.addTab(tabLayout.newTab().setText("Exhausted List"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Only a new selection toggles which list is visible; unselecting or reselecting a tab
        // does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabPos = tab.getPosition();
                switch (tabPos) {
                    case 0:
                        linear_instock_list.setVisibility(View.VISIBLE);
                        linear_exhausted_list.setVisibility(View.GONE);
                        break;
                    case 1:
                        linear_instock_list.setVisibility(View.GONE);
                        linear_exhausted_list.setVisibility(View.VISIBLE);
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

        cmbCategory = findViewById(R.id.cmbCategory);
        catLoader = findViewById(R.id.categoryLoader);
        stock_list_count = findViewById(R.id.lblStock_list_count);
        linear_instock_list = findViewById(R.id.linear_instock_list);
        linear_exhausted_list = findViewById(R.id.linear_exhausted_list);

        // The adapter starts empty, and the spinner receives it only when GetCategories parses a
        // response.
        categoriesAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_item);

        // Prepares the rename suggestions when products are already loaded; otherwise
        // productsAdapter is first created by a list rebuild.
        if (!gb.PRODUCTS_MAP.isEmpty()) {
            productsArray.clear();
            productsArray.addAll(gb.PRODUCTS_MAP.keySet());
            productsAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, productsArray);
        }

        // Categories are requested only when gb reports a network connection; offline, the spinner
        // stays empty.
        if (gb.isNetworkConnected()) {
            //Get categories
            GetCategories();
        }

        cmbCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCat = cmbCategory.getSelectedItem().toString().trim();

                // Only the in-stock list is cleared here; both rebuild methods clear both lists
                // again themselves.
                linear_instock_list.removeAllViews();

                // GetCategories puts "Select category" at position 0 as a placeholder, and
                // selecting it loads nothing.
                if (!selectedCat.equals("Select category")) {
                    Global.showLoader(ctx, "Loading products...");

                    //Use delay to show loader UI
                    Handler handler = new Handler();
                    // Waits 10 ms so the loader dialog can draw before the rebuild, which runs on
                    // the main thread and would otherwise block it first.
                    handler.postDelayed(() -> {

                        if (selectedCat.equals("ALL ITEMS")) {
                            getAllProducts();
                        } else {
                            // Looks the id up by display name and parses it; a name missing from
                            // categoryId_Map throws at requireNonNull.
                            categoryId = Integer.parseInt(Objects.requireNonNull(categoryId_Map.get(selectedCat)));
                            getProductsByCategory();
                        }

                    }, 10);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    //load Stock my menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.inventory_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        if (item.getItemId() == R.id.menu_search_stock) {
            showSearchDialog();
        } else if (item.getItemId() == R.id.menu_summary_stock) {
            GetStockSummary();
        } else if (item.getItemId() == R.id.menu_refresh_inventory) {
            // Reloads the product map, then recreates the activity so that onCreate builds a fresh
            // screen and spinner.
            gb.setProductsMap();
            recreate();
        }

        return super.onOptionsItemSelected(item);
    }

    //Long-press menu items
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Each item's id is the clicked view's id, which setProducts set to the product id.
        // onContextItemSelected dispatches on the title text, however, so the titles here must
        // match its case labels exactly.
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(targetingProName);
        menu.add(0, v.getId(), 0, "Analyse");
        menu.add(0, v.getId(), 0, "Rename");
        menu.add(0, v.getId(), 0, "Update/Re-Stock");
        menu.add(0, v.getId(), 0, "Delete");
    }

    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        String action = item.getTitle().toString();

        switch (action) {
            // Opens AddProductActivity in update mode, passing the name and id of the targeted
            // product.
            case "Update/Re-Stock":
                Intent intent = new Intent(ctx, AddProductActivity.class);
                intent.putExtra("Action", "Update product");
                intent.putExtra("ProName", targetingProName);
                intent.putExtra("ProId", targetingProId);
                startActivity(intent);
                break;

            case "Analyse":
                // Does nothing if the targeted name is no longer a key in the product map, for
                // example after a rename and reload.
                if (gb.PRODUCTS_MAP.containsKey(targetingProName)) {
                    Map<String, String> stockDetails = gb.PRODUCTS_MAP.get(targetingProName);

                    intent = new Intent(ctx, ProductAnalysisActivity.class);
                    intent.putExtra("ProductId", targetingProId);
                    intent.putExtra("ProductName", targetingProName);
                    // Passes remaining, sold and used as the raw strings stored in the map.
                    intent.putExtra("remaining", Objects.requireNonNull(stockDetails).get("remaining"));
                    intent.putExtra("sold", stockDetails.get("sold"));
                    intent.putExtra("used", stockDetails.get("used"));
                    startActivity(intent);
                }
                break;

            case "Rename":
                showRenameDialog(targetingProName, targetingProId);
                break;

            case "Delete":
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
                alertDialog.setTitle("Deleting... " + targetingProName);
                alertDialog.setMessage("Do you want to permanently delete this item?");
                // Deletion runs only on YES; "No" just closes the dialog.
                alertDialog.setPositiveButton("YES", (dialog, which) -> DeleteProduct(targetingProId));
                alertDialog.setNegativeButton("No", (dialog, which) -> {
                });
                AlertDialog alert = alertDialog.create();
                alert.show();
                break;
        }
        // Returns true for every item, so the event is treated as handled here.
        return true;
    }

    public void showAddCategoryDialog(View view) {
        // Opened from the layout, hence the View parameter; the dialog is built afresh on each
        // call.
        addCategoryDialog = new Dialog(ctx);
        addCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addCategoryDialog.setContentView(R.layout.dialog_new_category);
        // Not dismissed by outside taps, so partly typed input is kept until the user saves or
        // closes it.
        addCategoryDialog.setCanceledOnTouchOutside(false);
        addCategoryDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Full width, anchored to the top and slid in with the DialogTop animation; the
        // transparent window background lets the layout's own background show.
        Window window = addCategoryDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.DialogTop);

        AutoCompleteTextView name = addCategoryDialog.findViewById(R.id.txtNewCategory);
        btnSaveCat = addCategoryDialog.findViewById(R.id.btnSaveCategory);
        newCatStatus = addCategoryDialog.findViewById(R.id.lblNewCatStatus);

        // Suggests existing category names while the user types.
        name.setAdapter(categoriesAdapter);

        TextWatcher searchProduct = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Do Nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Several categories can be entered at once, separated by ";", for example
                // "DRINKS;SNACKS". The first part found in categoryId_Map shows the warning,
                // disables Save and stops the loop. Parts are not trimmed here, so for "DRINKS;
                // SNACKS" the second lookup is " SNACKS".
                String[] categoriesName = name.getText().toString().trim().split(";");
                for (String cat : categoriesName) {
                    if (categoryId_Map.containsKey(cat)) {
                        newCatStatus.setText("Category already exist");
                        newCatStatus.setTextColor(Color.RED);
                        newCatStatus.setVisibility(View.VISIBLE);
                        btnSaveCat.setEnabled(false);
                        break;
                    } else {
                        newCatStatus.setVisibility(View.GONE);
                        btnSaveCat.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //Do Nothing
            }
        };

        name.addTextChangedListener(searchProduct);

        btnSaveCat.setOnClickListener(v -> {
            // Input that is empty or only spaces is rejected with a field error before any network
            // check.
            if (name.getText().toString().trim().length() < 1){
                name.setError("Enter category name");
                return;
            } else if (gb.isNetworkConnected()) {
                try {
                    // The whole input is uppercased before saving, so "drinks; snacks" becomes
                    // "DRINKS; SNACKS"; SaveCategory trims each part.
                    SaveCategory(name.getText().toString().toUpperCase());
                } catch (Exception ex) {
                    Alert("Error saving category", ex.getMessage());
                }
            } else {
                Alert("Network Error", "Network is not connect or not strong");
            }
        });
        addCategoryDialog.show();
        showKeyboard(name);
    }

    public void showSearchDialog() {
        // Filters both lists live as the user types, replacing whatever category view was shown
        // before.
        searchStockDialog = new Dialog(ctx);
        searchStockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        searchStockDialog.setContentView(R.layout.dialog_search_stock);
        searchStockDialog.setCancelable(true);
        searchStockDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Window window = searchStockDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.DialogTop);

        AutoCompleteTextView name = searchStockDialog.findViewById(R.id.txtSearch_stock);
        // The threshold only governs the suggestion dropdown; the filtering below runs on every
        // text change.
        name.setThreshold(2);

        TextWatcher searchProduct = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Do Nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    linear_instock_list.removeAllViews();
                    linear_exhausted_list.removeAllViews();
                    String pro_name = name.getText().toString();
                    int items_count = 0;

                    instockCount = 0;
                    exhaustedCount = 0;

                    for (String key : gb.PRODUCTS_MAP.keySet()) {

                        // The match is a case-insensitive substring test, so "cok" matches "Coke
                        // 50cl". Empty text matches every key, which lists all products again.
                        if (key.toLowerCase().contains(pro_name.toLowerCase())) {

                            Map<String, String> stockDetails = gb.PRODUCTS_MAP.get(key);
                            items_count++;

                            String qty = "Qty:  " + Objects.requireNonNull(stockDetails).get("remaining");
                            String costPrice = " | Cost Price:  " + stockDetails.get("costprice");
                            String sellingPrice = " | Selling Price:  " + stockDetails.get("sellingprice");
                            // The row label is taken from the stored "name" field, not the map
                            // key. This local shadows the text field, which is why the search text
                            // was read into pro_name before the loop.
                            String name = stockDetails.get("name");
                            int product_id = Integer.parseInt(Objects.requireNonNull(stockDetails.get("product_id")));
                            String product_info = qty + " " + costPrice + " " + sellingPrice;
                            double remaining = Double.parseDouble(Objects.requireNonNull(stockDetails.get("remaining")));

                            setProducts(name, product_id, product_info, remaining);
                        }
                    }
                    stock_list_count.setText(items_count + " item(s)");
                } catch (NumberFormatException ex) {
                    Alert("Search Error", ex.getMessage());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //Do Nothing
            }
        };

        name.addTextChangedListener(searchProduct);

        searchStockDialog.show();
        showKeyboard(name);
    }

    public void closeSearchDialog(View view) {
        // Valid only after showSearchDialog has created searchStockDialog.
        searchStockDialog.dismiss();
    }

    //-----RENAME ITEM DIALOG------------------------------------
    public void showRenameDialog(String name, int product_id) {
        // product_id is the row to rename and name is shown as the dialog title. productsAdapter
        // must already exist, since it is refilled here for suggestions.
        renameItemDialog = new Dialog(ctx);
        renameItemDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        renameItemDialog.setContentView(R.layout.dialog_rename_stock);
        renameItemDialog.setCanceledOnTouchOutside(false);
        renameItemDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Window window = renameItemDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.DialogTop);

        AutoCompleteTextView txtName = renameItemDialog.findViewById(R.id.txtRename_stock);
        btnRename = renameItemDialog.findViewById(R.id.btnRename_stock);
        TextView lblItem = renameItemDialog.findViewById(R.id.dialog_title);
        lblItem.setText(name);

        // Refills the adapter with every current product name so suggestions reflect the latest
        // map.
        productsAdapter.clear();
        productsAdapter.addAll(gb.PRODUCTS_MAP.keySet());
        txtName.setAdapter(productsAdapter);
        txtName.setThreshold(2);

        TextWatcher searchProduct = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Do Nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pro_name = txtName.getText().toString();
                // Exact, case-sensitive comparison with existing names. Every keystroke that
                // produces an existing name shows a warning alert and disables Rename, and any
                // other text re-enables it.
                if (gb.PRODUCTS_MAP.containsKey(pro_name)) {
                    Alert("WARNING", "Product with the name already exist");
                    btnRename.setEnabled(false);
                } else {
                    btnRename.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //Do Nothing
            }
        };

        txtName.addTextChangedListener(searchProduct);

        btnRename.setOnClickListener(v -> {
            // Blank input is rejected with a field error before any network check.
            if (txtName.getText().toString().trim().length() < 1){
                txtName.setError("Enter item name");
                return;
            } else if (gb.isNetworkConnected()) {
                try {
                    // Sends the trimmed name together with the id captured when the dialog opened.
                    RenameProduct(txtName.getText().toString().trim(), product_id);
                } catch (Exception ex) {
                    Alert("Error Renaming", ex.getMessage());
                }
            } else {
                Alert("Network Error", "Network is not connect or not strong");
            }
        });
        renameItemDialog.show();
        showKeyboard(txtName);
    }

    public void closeRenameDialog(View view) {
        // Valid only after showRenameDialog has created renameItemDialog.
        renameItemDialog.dismiss();
    }

    /**
     * Methods for categories
     */
    //-----CREATE NEW PRODUCT CATEGORY------------------------------------
    @SuppressLint("CheckResult")
    private void SaveCategory(String categoryName) {
        // Sends one insert per ";"-separated part. The inserts run concurrently, and completion is
        // detected by counting "true" responses. For "DRINKS;SNACKS" two inserts are sent, and
        // only after the second "true" is the dialog dismissed, categories reloaded and success
        // shown. Any other response hides the loader and shows that text, while the other inserts
        // carry on.
        Global.showLoader(ctx, "Saving category");
        String query = "INSERT INTO product_categories (shop_id, category) VALUES (?, ?)";
        // The count is shared with every callback below, so it must be zeroed before the inserts
        // start.
        count = 0;
        String[] categories = categoryName.split(";");
        for (String category : categories) {
            String[] fields = new String[]{"shop_id", "category"};
            // Each part is trimmed and bound as a parameter alongside the shop id.
            String[] values = new String[]{String.valueOf(SHOP_ID), category.trim()};
            // Each loop pass overwrites the disposable field, so only the last subscription is
            // held in it.
            disposable = SQL_Class.QueryServerDb(query, fields, values, "insert").subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(dataVal -> {
                        if (dataVal.equals("true")) {
                            count++;
                            if (count == categories.length) {
                                Global.hideLoader();
                                addCategoryDialog.dismiss();
                                GetCategories();
                                Alert("SUCCESS", "Category(s) added successfully.");
                            }
                        } else {
                            Global.hideLoader();
                            Alert("FAILED", dataVal);
                        }
                    }, throwable -> {
                        Global.hideLoader();
                        Alert("ERROR", throwable.getMessage());
                    });
        }
    }

    /**
     * FOR LOADING CATEGORIES FROM SERVER
     */
    @SuppressLint("CheckResult")
    private void GetCategories() {
        // The spinner's own progress bar stays visible until a response or error arrives.
        catLoader.setVisibility(View.VISIBLE);
        // DISTINCT applies to the name-and-id pair.
        String query = "SELECT DISTINCT category, id FROM product_categories WHERE shop_id =?";
        String[] param_fields = {"shop_id"};
        String[] param_values = {String.valueOf(SHOP_ID)};

        disposable = SQL_Class.QueryServerDb(query, param_fields, param_values, "gridDataSource").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(dataVal -> {
                    catLoader.setVisibility(View.GONE);
                    // An empty response string shows "Empty result" and leaves the spinner
                    // unchanged.
                    if (!TextUtils.isEmpty(dataVal)) {
                        try {
                            JSONArray dataArray = new JSONArray(dataVal);
                            // Reloading must not append the list a second time
                            categoriesAdapter.clear();
                            // The spinner listener relies on these exact texts: position 0 is a
                            // no-op placeholder, and "ALL ITEMS" triggers getAllProducts.
                            categoriesAdapter.add("Select category");
                            categoriesAdapter.add("ALL ITEMS");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject dataObject = dataArray.getJSONObject(i);

                                categoriesAdapter.add(dataObject.getString("category"));

                                // The id is stored as text and parsed to an int only when the
                                // category is selected.
                                categoryId_Map.put(dataObject.getString("category"), dataObject.getString("id"));

                                categoriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // The spinner receives the adapter inside the loop, so it is
                                // attached once the first category row has been added.
                                cmbCategory.setAdapter(categoriesAdapter);
                            }
                        } catch (JSONException e1) {
                            Alert("JSONException Error", e1.getMessage());
                        }

                    } else {
                        Alert("Error", "Empty result");
                    }
                }, throwable -> Alert("ERROR", throwable.getMessage()));
    }


    /**
     * FOR RENAME PRODUCTS TO SERVER DB
     */
    @SuppressLint("CheckResult")
    private void RenameProduct(String name, int product_id) {
        // Updates the Products column of one row, matched by both shop id and product id. On a
        // "true" response the product map is reloaded; any other response text is shown as an
        // error.
        Global.showLoader(ctx, "Renaming");
        String query = "UPDATE productstable SET Products=?  WHERE shop_id =? AND id=?";
        String[] param_fields = new String[]{"products", "shop_id", "id"};
        String[] param_values = new String[]{name, String.valueOf(SHOP_ID), String.valueOf(product_id)};

        disposable = SQL_Class.QueryServerDb(query, param_fields, param_values, "insert")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Global.hideLoader();
                            // The server reports success as the string "true"; anything else is
                            // treated as an error message to display.
                            if (response.equals("true")) {
                                gb.setProductsMap();
                                Alert("SUCCESS", "The product has been successfully renamed");
                            } else {
                                Alert("ERROR", response);
                            }
                        }, error -> {
                            Global.hideLoader();
                            Alert("ERROR", error.getMessage());
                        }
                );
    }


    /**
     * FOR DELETING PRODUCTS FROM SERVER DB
     */
    @SuppressLint("CheckResult")
    private void DeleteProduct(int product_id) {
        // Deletes a row matched by both shop id and product id. After success it reloads the
        // product map and rebuilds the lists for the current spinner choice.
        String query = "DELETE FROM productstable WHERE shop_id =? AND id=?";
        String[] param_fields = new String[]{"shop_id", "id"};
        String[] param_values = new String[]{String.valueOf(SHOP_ID), String.valueOf(product_id)};

        Global.showLoader(ctx, "Deleting Product...");
        disposable = SQL_Class.QueryServerDb(query, param_fields, param_values, "deleteRecord")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            Global.hideLoader();
                            if (response.equals("true")) {
                                gb.setProductsMap();
                                // Any choice other than "ALL ITEMS" rebuilds with the categoryId
                                // set at the last category selection.
                                if (selectedCat.equals("ALL ITEMS")) {
                                    getAllProducts();
                                } else {
                                    getProductsByCategory();
                                }
                                Alert("SUCCESS", "Product deleted successfully");
                            } else {
                                Alert("ERROR", response);
                            }
                        }, error -> {
                            Global.hideLoader();
                            Alert("ERROR", error.getMessage());
                        }
                );
    }

    //-----STOCK SUMMARY DIALOG------------------------------------
    @SuppressLint("CheckResult")
    private void GetStockSummary() {
        // For this shop, the query computes the product count, the remaining quantity summed over
        // products as stocked minus (sold plus used) with missing values treated as 0, and the
        // remaining value at cost price. For example, stocked 10, sold 3, used 1 and costprice 2.5
        // give a quantity of 6 and a cost of 15.0. In total_cost, stocked is not defaulted to 0,
        // so a product with no stocking history yields NULL there, which SUM skips.
        Global.showLoader(ctx, "Loading stock summary...");
        String query = "SELECT COUNT(p.products) AS total_stock, SUM(CAST(IFNULL(stocked, 0) AS DECIMAL(10,1)) - (CAST(IFNULL(s.sold, 0) AS DECIMAL(10,1)) + CAST(IFNULL(uo.used, 0) AS DECIMAL(10,1)))) AS total_quantity, SUM((stocked - COALESCE(s.sold, 0) - COALESCE(uo.used, 0)) * p.costprice) AS total_cost FROM productstable AS p " +
                " LEFT JOIN (SELECT product_id, SUM(quantity) AS stocked FROM stocked_history WHERE shop_id = " + SHOP_ID +
                "    GROUP BY product_id) AS sh ON p.id = sh.product_id LEFT JOIN (SELECT product_id, SUM(quantity) AS sold FROM sales_items WHERE shop_id = " + SHOP_ID +
                "    GROUP BY product_id) AS s ON p.id = s.product_id LEFT JOIN (SELECT product_id, SUM(quantity) AS used FROM used_others WHERE shop_id = " + SHOP_ID +
                "    GROUP BY product_id) AS uo ON p.id = uo.product_id WHERE p.shop_id = " + SHOP_ID;

        // No fields or values are bound, because SHOP_ID is written into the query text.
        disposable = SQL_Class.QueryServerDb(query, null, null, "gridDataSource")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Global.hideLoader();
                            if (!TextUtils.isEmpty(response)) {
                                try {
                                    JSONArray dataArray = new JSONArray(response);
                                    // The aggregate query has no GROUP BY, so only the first row
                                    // is read.
                                    JSONObject dataObject = dataArray.getJSONObject(0);

                                    try {
                                        summaryDialog = new Dialog(ctx);
                                        summaryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        summaryDialog.setContentView(R.layout.dialog_stock_summary);
                                        summaryDialog.setCanceledOnTouchOutside(false);
                                        summaryDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                                        Window window = summaryDialog.getWindow();
                                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        window.setGravity(Gravity.CENTER);
                                        window.setWindowAnimations(R.style.DialogTop);

                                        TextView total_stock_count = summaryDialog.findViewById(R.id.lblStockSummary_totalCount);
                                        TextView total_stock_quantity = summaryDialog.findViewById(R.id.lblStockSummary_totalQuantity);
                                        TextView total_stock_cost = summaryDialog.findViewById(R.id.lblStockSummary_totalCost);

                                        total_stock_count.setText(formatNumber(Objects.requireNonNull(dataObject.getString("total_stock"))));
                                        // One decimal place with thousands grouping, for example
                                        // 1234.56 becomes "1,234.6".
                                        DecimalFormat decimalFormat = new DecimalFormat("#,##0.0");
                                        // A non-numeric total_quantity throws here and is reported
                                        // by the inner catch as SUMMARY ERROR.
                                        double totalQuantity = Double.parseDouble(dataObject.getString("total_quantity"));
                                        total_stock_quantity.setText(decimalFormat.format(totalQuantity));
                                        // The currency symbol from gb is prefixed to the formatted
                                        // total cost.
                                        total_stock_cost.setText((gb.getCurrencySymbol() + formatCur(Objects.requireNonNull(dataObject.getString("total_cost")))));

                                        summaryDialog.show();
                                    } catch (Exception ex) {
                                        Global.alert(ctx, "SUMMARY ERROR", ex.getMessage());
                                    }

                                } catch (JSONException e1) {
                                    Alert("JSONException Error", e1.getMessage());
                                    e1.printStackTrace();
                                }

                            } else {
                                Alert("Error", "Empty result");
                            }
                        }, error -> {
                            Global.hideLoader();
                            Alert("ERROR", error.getMessage());
                        }
                );
    }

    public void closeSummaryDialog(View view) {
        // Valid only after a successful GetStockSummary has created summaryDialog.
        summaryDialog.dismiss();
    }

    public void AddProduct(View view) {
        // Opens AddProductActivity in new-product mode with an empty barcode; it is called from
        // the layout, hence the View parameter.
        Intent intent = new Intent(ctx, AddProductActivity.class);
        intent.putExtra("Action", "New product");
        intent.putExtra("barcode", "");
        startActivity(intent);
    }
}
