/*
 * Lists the shop's products from the host's shared product map, one inflated row per product, in
 * one of two containers. Each row goes to the in-stock container when its remaining quantity is
 * above zero and to the zero-stock container otherwise, and the tab titles show how many rows each
 * holds. A category spinner, a period filter dialog and the search box choose which rows appear:
 * the first two rebuild the lists, while search hides and shows the rows already built. Each row's
 * popup menu opens analysis or update screens, renames or deletes the product, and adds categories
 * through server queries on an IO thread with results handled on the main thread. The row counters
 * and the product-name list are shared fields, and each builder resets them before it adds rows.
 */
package com.sydenix.topsaler.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.sydenix.topsaler.AddProductActivity;
import com.sydenix.topsaler.BaseActivity;
import com.sydenix.topsaler.Global;
import com.sydenix.topsaler.MainActivity;
import com.sydenix.topsaler.ProductAnalysisActivity;
import com.sydenix.topsaler.R;
import com.sydenix.topsaler.SQL_Class;
import com.sydenix.topsaler.SalesActivity;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Inventory screen showing product lists by stock status, category filters, summary, and quick actions.
public class Inventory extends Fragment {
    /**
     * Root of the inflated layout; onCreateView uses it to look up the tab bar, spinner, list
     * containers and buttons.
     */
    View masterView;
    /**
     * Taken from the inflated view and used for every dialog, adapter, intent, loader and toast in
     * this fragment.
     */
    Context ctx;
    /**
     * setProducts overwrites these for each row, so after a rebuild they refer to the last row's
     * views; newCatStatus belongs to the add-category dialog instead.
     */
    TextView product, productInfo, proShortName, newCatStatus;
    Button btnSaveCat, btnRename, btnAddPro, btnAddCat;
    ImageButton btnFilterPro;
    Spinner cmbCategory;
    /**
     * Rows are added to one of these two containers; the tabs switch which one is visible instead
     * of rebuilding anything.
     */
    LinearLayout linear_instock_list, linear_exhausted_list;
    /**
     * Holds every key of PRODUCTS_MAP after each rebuild, whatever filter chose the rows; it backs
     * productsAdapter, which supplies the rename suggestions.
     */
    ArrayList<String> productsArray = new ArrayList<>();
    /**
     * Created in onCreateView only when PRODUCTS_MAP is non-empty, and again at the end of each
     * list builder; showRenameDialog expects it to exist.
     */
    ArrayAdapter<String> productsAdapter;

    Dialog addCategoryDialog, summaryDialog, renameItemDialog, filterInventoryDialog;
    /**
     * targetingProName and targetingProId are set when a row's menu button is pressed and read by
     * the menu actions, so they describe the row whose menu was opened last.
     */
    String selectedCat, categoryId, targetingProName, targetingProId;
    TabLayout tabLayout;
    PopupMenu itemMenu;
    /**
     * Host activity, cast once in onCreate; every database, formatting, alert and sync call in
     * this fragment goes through it.
     */
    private BaseActivity ba;
    /**
     * Zeroed by each builder and by search, raised by setProducts or the search loops, and written
     * into the two tab titles.
     */
    int instockCount, exhaustedCount;
    /**
     * Number of successful inserts in the current SaveCategory batch; the batch finishes when it
     * equals the number of names sent.
     */
    int count = 0;
    /**
     * Maps a year to the distinct dates that have products, filled once by GetFilterPeriod from
     * the local database.
     */
    Map<String, List<String>> YEAR_DATES_MAP = new HashMap<>();
    /**
     * Maps a year to its distinct months; fillUnitFilter sorts the list before showing it.
     */
    Map<String, List<String>> YEAR_MONTHS_MAP = new HashMap<>();
    /**
     * hasInitialized makes the filter dialog get built once and reused; isYearSelected becomes
     * true after the first year selection and is never reset.
     */
    boolean hasInitialized, isYearSelected;

    /**
     * Enables the options menu so onCreateOptionsMenu runs, and stores the host; the cast throws
     * ClassCastException if the host is not a BaseActivity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        ba = (BaseActivity) getActivity();
    }

    /**
     * The API level guard is needed because setProducts calls View.generateViewId, which that
     * level introduced.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        masterView = inflater.inflate(R.layout.fragment_inventory, container, false);
        ctx = masterView.getContext();

        tabLayout = masterView.findViewById(R.id.tab_stock_list);
        // These labels are later replaced by titles that carry the row counts.
        tabLayout.addTab(tabLayout.newTab().setText("In-Stock List"));
        tabLayout.addTab(tabLayout.newTab().setText("Zero Stock List"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The listener reads the list containers, which are looked up below; it reads them only
        // when the tab changes, by which time they are assigned.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the in-stock tab and 1 the zero-stock tab; only visibility
                // changes, so rows and search state survive switching.
                switch (tab.getPosition()) {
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

        cmbCategory = masterView.findViewById(R.id.cmbCategory);
        linear_instock_list = masterView.findViewById(R.id.linear_instock_list);
        linear_exhausted_list = masterView.findViewById(R.id.linear_exhausted_list);
        btnAddCat = masterView.findViewById(R.id.btnShowAddCategoryDialog);
        btnAddCat.setOnClickListener(view -> showAddCategoryDialog());

        btnAddPro = masterView.findViewById(R.id.btnAddProduct);
        btnFilterPro = masterView.findViewById(R.id.btnFilterProduct);

        // A blank barcode and the "New product" action open AddProductActivity for a fresh
        // product.
        btnAddPro.setOnClickListener(view -> {
            Intent shopIntent = new Intent(ctx, AddProductActivity.class);
            shopIntent.putExtra("Action", "New product");
            shopIntent.putExtra("barcode", "");
            startActivity(shopIntent);
        });
        btnFilterPro.setOnClickListener(view -> showFilterDialog());

        // Seeds the rename suggestions from the cached map so showRenameDialog has an adapter
        // before any category is chosen; with an empty map the adapter stays null until a builder
        // runs.
        if (!ba.gb.PRODUCTS_MAP.isEmpty()) {
            productsArray.clear();
            productsArray.addAll(ba.gb.PRODUCTS_MAP.keySet());
            productsAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, productsArray);
        }
        // Fills the category spinner from the shared categories held by the Global helper.
        ba.gb.GetCategories(cmbCategory, false);

        cmbCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected text is trimmed and compared against the literal placeholder and
                // "ALL ITEMS" entries below.
                selectedCat = cmbCategory.getSelectedItem().toString().trim();
                // Only the in-stock rows are cleared here; the builders clear both containers
                // before they add rows.
                linear_instock_list.removeAllViews();

                // Choosing the placeholder leaves the lists empty and shows no loader.
                if (!selectedCat.equals("Select category")) {
                    Global.showLoader(ctx, "Loading products...");
                    // The rebuild runs on the main thread, so posting it 10 ms later lets the
                    // loader appear before the rows are inflated.
                    new Handler().postDelayed(() -> {
                        if (selectedCat.equals("ALL ITEMS")) {
                            getAllProducts();
                        } else {
                            // Resolves the category's id by its display name; a name missing from
                            // CategoryId_Map makes the first get return null, and the chained get
                            // then throws.
                            categoryId = ba.gb.CategoryId_Map.get(selectedCat).get("id");
                            getProductsByCategory();
                        }
                    }, 10);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Loads the year, month and date maps now, so they are ready when the filter dialog is
        // first built.
        GetFilterPeriod();

        return masterView;
    }

    /**
     * Rebuilds both lists from every entry of PRODUCTS_MAP, sending each product through
     * setProducts, then refills the name list and its adapter; an exception stops the loop at that
     * product and is reported through CatchError.
     */
    public void getAllProducts() {
        try {
            productsArray.clear();
            linear_instock_list.removeAllViews();
            linear_exhausted_list.removeAllViews();
            instockCount = 0;
            exhaustedCount = 0;

            for (Map.Entry<String, Map<String, String>> mapElement : ba.gb.PRODUCTS_MAP.entrySet()) {
                Map<String, String> proRecord = mapElement.getValue();
                // The info line joins parts that each begin with " | " using an extra space,
                // giving for example "Qty: 5  | Cost: 2.00  | Sale P: 3.00", with the prices
                // formatted by formatCur.
                String rem = "Qty: " + proRecord.get("remaining");
                String cprice = " | Cost: " + ba.formatCur(proRecord.get("costprice"));
                String sprice = " | Sale P: " + ba.formatCur(proRecord.get("sellingprice"));

                // The parsed remaining value decides the list: "5" goes to in-stock, and "0" or
                // "-1" goes to zero stock; a missing value throws here, and the rest of the
                // products are then not listed.
                setProducts(mapElement.getKey(),
                        proRecord.get("product_id"),
                        rem + " " + cprice + " " + sprice,
                        Double.parseDouble(Objects.requireNonNull(proRecord.get("remaining"))));
            }
            // Name suggestions are refilled after the rows are built, from the full key set of the
            // map.
            productsArray.addAll(ba.gb.PRODUCTS_MAP.keySet());
            Global.hideLoader();
            // A new adapter is made over the refilled productsArray, so showRenameDialog gets the
            // current names.
            productsAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, productsArray);
            Global.hideLoader();
        } catch (Exception ex) {
            ba.CatchError("All Inventory Items", ex.getMessage());
        }
    }

    /**
     * Builds the lists from the products whose category_id equals categoryId, using the same row
     * format and list rule as getAllProducts.
     */
    public void getProductsByCategory() {
        try {
            productsArray.clear();
            linear_instock_list.removeAllViews();
            linear_exhausted_list.removeAllViews();
            instockCount = 0;
            exhaustedCount = 0;

            // Titles are reset to zero before the loop, so a category with no products still shows
            // "(0)" on both tabs.
            Objects.requireNonNull(tabLayout.getTabAt(0)).setText("IN-STOCK LIST (" + instockCount + ")");
            Objects.requireNonNull(tabLayout.getTabAt(1)).setText("ZERO STOCK LIST (" + exhaustedCount + ")");

            for (Map.Entry<String, Map<String, String>> elements : ba.gb.PRODUCTS_MAP.entrySet()) {
                Map<String, String> proRecord = elements.getValue();
                // Objects.equals compares the two strings without throwing when a record has no
                // category_id.
                if (Objects.equals(proRecord.get("category_id"), String.valueOf(categoryId))) {
                    String rem = "Qty: " + proRecord.get("remaining");
                    String cprice = " | Cost: " + ba.formatCur(proRecord.get("costprice"));
                    String sprice = " | Sale P: " + ba.formatCur(proRecord.get("sellingprice"));
                    setProducts(elements.getKey(),
                            proRecord.get("product_id"),
                            rem + " " + cprice + " " + sprice,
                            Double.parseDouble(Objects.requireNonNull(proRecord.get("remaining"))));
                }

            }
            // Adds every product name, not just this category's, so rename suggestions still cover
            // the whole shop.
            productsArray.addAll(ba.gb.PRODUCTS_MAP.keySet());
            Global.hideLoader();
            productsAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, productsArray);
            Global.hideLoader();
        } catch (Exception ex) {
            ba.CatchError("Inventory Items by category", ex.getMessage());
        }
    }

    /**
     * Inflates one product row, sets its badge, name, info line and menu, then adds it to the
     * in-stock list when remaining is above zero or to the zero-stock list otherwise, updating the
     * counter and tab titles each time.
     */
    public void setProducts(String product_name, String product_id, String product_info, double remaining) {
        try {
            // The in-stock container supplies layout params only; with attachToRoot false the row
            // is added below to whichever list matches its stock.
            View rowLayout = getLayoutInflater().inflate(R.layout.template_inventory_row, linear_instock_list, false);
            // The product name as tag is what SearchInventory2 matches against.
            rowLayout.setTag(product_name);
            product = rowLayout.findViewById(R.id.product_name);
            Button btn_menu = rowLayout.findViewById(R.id.product_item_menu);
            productInfo = rowLayout.findViewById(R.id.product_info);
            proShortName = rowLayout.findViewById(R.id.product_shortname);

            // Names longer than three characters are cut to four, so "Sugar" shows "Suga" and
            // "Tea" stays "Tea".
            if (product_name.length() > 3) {
                proShortName.setText(product_name.substring(0, 4));
            } else {
                proShortName.setText(product_name);
            }

            ShapeDrawable shortNameDrawable = ba.createShapeDrawable(15);
            proShortName.setBackground(shortNameDrawable);

            product.setText(product_name);
            // Every row uses the same layout, so fresh ids stop the name and menu views of
            // different rows sharing one id.
            product.setId(View.generateViewId());
            product.setSelected(true);
            btn_menu.setId(View.generateViewId());

            // The row's name and id are copied into shared fields when its button is pressed, so
            // the popup actions act on this row.
            btn_menu.setOnClickListener(view -> {
                targetingProName = product_name;
                targetingProId = product_id;
                ContextThemeWrapper wrapper0;
                // The popup is built on a themed context so it uses the menuLight style, and it is
                // rebuilt on every press.
                wrapper0 = new ContextThemeWrapper(ctx, R.style.menuLight);
                itemMenu = new PopupMenu(wrapper0, btn_menu);
                // The click listener dispatches on the item title, so the item ids added here are
                // not consulted.
                itemMenu.getMenu().add(Menu.NONE, 1, Menu.NONE, "Analyse");
                itemMenu.getMenu().add(Menu.NONE, 1, Menu.NONE, "Rename");
                itemMenu.getMenu().add(Menu.NONE, 2, Menu.NONE, "Update/Re-Stock");
                itemMenu.getMenu().add(Menu.NONE, 3, Menu.NONE, "Delete");

                itemMenu.setOnMenuItemClickListener(item -> {
                    // The case labels must match the titles added above exactly; any other title
                    // falls through without action.
                    switch (Objects.requireNonNull(item.getTitle()).toString()) {
                        case "Rename":
                            showRenameDialog(targetingProName, targetingProId);
                            break;
                        case "Analyse":
                            // Analysis opens only when the name is still a key of PRODUCTS_MAP,
                            // and it passes the record's remaining, sold and used values as
                            // strings.
                            if (ba.gb.PRODUCTS_MAP.containsKey(targetingProName)) {
                                Map<String, String> record = ba.gb.PRODUCTS_MAP.get(targetingProName);
                                Intent intent = new Intent(ctx, ProductAnalysisActivity.class);
                                intent.putExtra("ProductId", targetingProId);
                                intent.putExtra("ProductName", targetingProName);

                                intent.putExtra("remaining", Objects.requireNonNull(record).get("remaining"));
                                intent.putExtra("sold", record.get("sold"));
                                intent.putExtra("used", record.get("used"));
                                startActivity(intent);
                            }

                            break;
                        case "Update/Re-Stock":
                            // "Update product" with the name and id reopens AddProductActivity on
                            // the existing product for editing or restocking.
                            Intent updateIntent = new Intent(ctx, AddProductActivity.class);
                            updateIntent.putExtra("Action", "Update product");
                            updateIntent.putExtra("ProName", targetingProName);
                            updateIntent.putExtra("ProId", targetingProId);
                            startActivity(updateIntent);
                            break;
                        case "Delete":
                            // Deletion needs explicit confirmation; only the positive button calls
                            // DeleteProduct, and cancel just closes the prompt.
                            AlertDialog.Builder dlgBuilder = ba.ShowPrompt("Deleting... " +
                                    targetingProName, "Do you want to permanently delete this item?");
                            dlgBuilder.setIcon(null);
                            dlgBuilder.setPositiveButton("YES DELETE", (dialog, which) -> DeleteProduct(targetingProId));
                            dlgBuilder.setNegativeButton("CANCEL", (dialog, which) -> {
                            });
                            dlgBuilder.create().show();
                            break;
                    }
                    // Every click is reported as handled.
                    return true;
                });
                itemMenu.show();
            });

            productInfo.setText(product_info);

            // Zero and negative quantities both count as zero stock.
            if (remaining > 0) {
                instockCount++;
                linear_instock_list.addView(rowLayout);
            } else {
                exhaustedCount++;
                linear_exhausted_list.addView(rowLayout);
            }

            // Titles are rewritten after each row, so after the last row they show the final
            // counts for both lists.
            Objects.requireNonNull(tabLayout.getTabAt(0)).setText("IN-STOCK LIST (" + instockCount + ")");
            Objects.requireNonNull(tabLayout.getTabAt(1)).setText("ZERO STOCK LIST (" + exhaustedCount + ")");
        } catch (Exception ex) {
            // A failure here leaves this row out of both lists and its counter unchanged.
            ba.CatchError("Set product - Inventory", ex.getMessage());
        }
    }

    /**
     * Inflates the inventory menu and hooks its search view so each text change filters the rows
     * already on screen.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.inventory_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem searchItem = menu.findItem(R.id.menu_search_stock);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already happened on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Every keystroke re-filters the existing rows; nothing is rebuilt or read from
                // the map.
                SearchInventory2(s);
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Refresh swaps in a new Inventory instance titled with the current product count; the
        // host has to be a MainActivity for the cast.
        int id = item.getItemId();
        if (id == R.id.menu_refresh_inventory) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.switchFragment(new Inventory(), "Inventory (" + ba.gb.PRODUCTS_MAP.size() + ")");
            mainActivity.navigationView.setCheckedItem(R.id.nav_inventory);
        } else if (id == R.id.menu_summary_stock) {
            GetStockSummary();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new top-anchored add-category dialog on each call; names can be entered separated
     * by semicolons, and existing categories appear as suggestions.
     */
    public void showAddCategoryDialog() {
        addCategoryDialog = new Dialog(ctx);
        addCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addCategoryDialog.setContentView(R.layout.dialog_new_category);
        addCategoryDialog.setCanceledOnTouchOutside(true);
        // The transparent window background lets the layout's own background shape show as the
        // dialog's edges.
        addCategoryDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = addCategoryDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.DialogTop);

        AutoCompleteTextView txtNewCategory = addCategoryDialog.findViewById(R.id.txtNewCategory);
        btnSaveCat = addCategoryDialog.findViewById(R.id.btnSaveCategory);
        newCatStatus = addCategoryDialog.findViewById(R.id.lblNewCatStatus);
        txtNewCategory.setAdapter(ba.gb.categoriesAdapter);
        txtNewCategory.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each semicolon-separated piece is checked against CategoryId_Map keys; the first
                // existing one disables Save and stops the loop, so "DRINKS;SNACKS" is blocked
                // when "DRINKS" exists. The check is case-sensitive and uses untrimmed pieces.
                for (String ss : txtNewCategory.getText().toString().trim().split(";")) {
                    if (ba.gb.CategoryId_Map.containsKey(ss)) {
                        newCatStatus.setText("Category already exist");
                        newCatStatus.setTextColor(Color.RED);
                        newCatStatus.setVisibility(TextView.VISIBLE);
                        btnSaveCat.setEnabled(false);
                        break;
                    } else {
                        newCatStatus.setVisibility(TextView.GONE);
                        btnSaveCat.setEnabled(true);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnSaveCat.setOnClickListener(view -> {
            // Whitespace-only input counts as empty and is refused with an inline error.
            if (txtNewCategory.getText().toString().trim().isEmpty()) {
                txtNewCategory.setError("Enter category name");
            } else {
                // The server insert is attempted only when the Global helper reports a network
                // connection.
                if (ba.gb.isNetworkConnected()) {
                    try {
                        // The whole text is upper-cased before it is split, so every saved
                        // category name is in capitals.
                        SaveCategory(txtNewCategory.getText().toString().toUpperCase());
                    } catch (Exception e) {
                        ba.Alert("Error saving category", e.getMessage());
                    }
                } else {
                    ba.Alert("Network Error", "Network is not connect or not strong");
                }
            }

        });

        addCategoryDialog.show();
        // The keyboard is requested after show so the text field is on screen when it receives
        // focus.
        ba.showKeyboard(txtNewCategory);
    }

    //Function to search for products
    private void SearchInventory2(String key) {
        try {
            int i;
            View rowLayout;
            instockCount = 0;
            exhaustedCount = 0;

            for (i = 0; i < linear_instock_list.getChildCount(); i++) {
                rowLayout = linear_instock_list.getChildAt(i);
                // For example "sug" matches the tag "Brown Sugar", because both sides are
                // lower-cased before the contains check.
                if (rowLayout.getTag().toString().toLowerCase().contains(key.toLowerCase())) {
                    instockCount++;
                    rowLayout.setVisibility(View.VISIBLE);
                } else {
                    rowLayout.setVisibility(View.GONE);
                }
            }

            for (i = 0; i < linear_exhausted_list.getChildCount(); i++) {
                rowLayout = linear_exhausted_list.getChildAt(i);
                if (rowLayout.getTag().toString().toLowerCase().contains(key.toLowerCase())) {
                    exhaustedCount++;
                    rowLayout.setVisibility(View.VISIBLE);
                } else {
                    rowLayout.setVisibility(View.GONE);
                }
            }
            Objects.requireNonNull(tabLayout.getTabAt(0)).setText("IN-STOCK LIST (" + instockCount + ")");
            Objects.requireNonNull(tabLayout.getTabAt(1)).setText("ZERO STOCK LIST (" + exhaustedCount + ")");

        } catch (NumberFormatException ex) {
            ba.Alert("Search Error", ex.getMessage());
        }

    }

    /**
     * Builds a new rename dialog titled with the old name, suggests existing names, blocks names
     * that already exist and sends the trimmed new name to RenameProduct; productsAdapter must
     * already exist.
     */
    public void showRenameDialog(String old_name, String proId) {
        renameItemDialog = new Dialog(ctx);
        renameItemDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        renameItemDialog.setContentView(R.layout.dialog_rename_stock);
        renameItemDialog.setCanceledOnTouchOutside(false);
        renameItemDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = renameItemDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.DialogTop);

        AutoCompleteTextView txtRename_item = renameItemDialog.findViewById(R.id.txtRename_stock);
        btnRename = renameItemDialog.findViewById(R.id.btnRename_stock);
        TextView lblTitle = renameItemDialog.findViewById(R.id.dialog_title);

        lblTitle.setText(old_name);
        // The adapter wraps productsArray, so clearing it also empties that list before both are
        // refilled from the map's keys.
        productsAdapter.clear();
        productsAdapter.addAll(ba.gb.PRODUCTS_MAP.keySet());
        txtRename_item.setAdapter(productsAdapter);
        // Suggestions start appearing after two typed characters.
        txtRename_item.setThreshold(2);
        txtRename_item.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = txtRename_item.getText().toString();
                // The check is an exact, untrimmed, case-sensitive match on the map's keys, and an
                // alert is raised on each change while the text matches.
                if (ba.gb.PRODUCTS_MAP.containsKey(text)) {
                    ba.Alert("WARNING", "Product with the name already exist");
                    btnRename.setEnabled(false);
                } else {
                    btnRename.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnRename.setOnClickListener(view -> {
            if (txtRename_item.getText().toString().trim().isEmpty()) {
                txtRename_item.setError("Enter item name");
            } else {
                if (ba.gb.isNetworkConnected()) {
                    try {
                        RenameProduct(txtRename_item.getText().toString().trim(), proId);
                    } catch (Exception e) {
                        ba.Alert("Error Renaming", e.getMessage());
                    }
                } else {
                    ba.Alert("Network Error", "Network is not connect or not strong");
                }
            }

        });
        ImageView closeRenameDialog = renameItemDialog.findViewById(R.id.closeRenameDialog);
        // Close is the only way out of the dialog here, since outside touches are disabled above.
        closeRenameDialog.setOnClickListener(view -> renameItemDialog.dismiss());
        renameItemDialog.show();
        ba.showKeyboard(txtRename_item);
    }

    /**
     * Splits the text on semicolons and sends one insert per name with a random 10-character id,
     * the shop id and a timestamp. Successes are counted, and the dialog closes only when the
     * count equals the number of names; a failed or erroring insert alerts, and the batch then
     * cannot complete.
     */
    private void SaveCategory(String txtCatName) {
        Global.showLoader(ctx, "Saving category");
        // String.split drops trailing empty pieces, so "A;B;" gives two names, but "A;;B" still
        // gives an empty middle name.
        String[] catNames = txtCatName.split(";");
        int totalToSave = catNames.length;
        count = 0;
        for (String name : catNames) {
            String[] objNames = new String[]{"id", "shop_id", "category", "timestamp"};
            String[] objValues = new String[]{ba.getRandomChars(10), String.valueOf(ba.SHOP_ID),
                    name.trim(), ba.getTimeStamp()};
            // Values are bound by position to the placeholders, in the same order as objNames.
            String query = "INSERT INTO product_categories (id, shop_id, category, timestamp) VALUES (?, ?, ?, ?)";
            ((BaseActivity) ba).disposable = SQL_Class.QueryServerDb(query, objNames, objValues, "insert")
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                        // The server reports success with the literal string "true"; any other
                        // text is shown as the failure message.
                        if (result.equals("true")) {
                            count++;
                            if (count == totalToSave) {
                                Global.hideLoader();
                                addCategoryDialog.dismiss();
                                //update local database
                                ba.Synchronize(false);
                                ba.gb.GetCategories(cmbCategory, true);
                                ba.Alert("SUCCESS", "Category(s) added successfully.");
                            }
                        } else {
                            Global.hideLoader();
                            ba.Alert("FAILED", result);
                        }
                    }, error -> {
                        Global.hideLoader();
                        ba.Alert("ERROR", error.getMessage());
                    });
        }
    }

    /**
     * Sets the product's name and timestamp on the server for this shop and product id, then
     * resyncs the local database; the rows on screen are not rebuilt here.
     */
    private void RenameProduct(String newName, String proId) {
        Global.showLoader(ctx, "Renaming");
        String[] objNames = new String[]{"products", "timestamp", "shop_id", "id"};
        String[] objValues = new String[]{newName, ba.getTimeStamp(), String.valueOf(ba.SHOP_ID), proId};
        // The shop_id condition limits the update to this shop's copy of the product id.
        String query = "UPDATE productstable SET Products=?, timestamp=?  WHERE shop_id =? AND id=?";
        ((BaseActivity) ba).disposable =
                SQL_Class.QueryServerDb(query, objNames, objValues, "insert")
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                            Global.hideLoader();
                            if (result.equals("true")) {
                                //update local database
                                ba.Synchronize(false);
                                ba.Alert("SUCCESS", "The product has been successfully renamed");
                            } else {
                                ba.Alert("ERROR", result);
                            }
                        }, error -> {
                            Global.hideLoader();
                            ba.Alert("ERROR", error.getMessage());
                        });

    }

    /**
     * Marks the product deleted by setting is_deleted to 1 rather than removing the row, then
     * resyncs and rebuilds the visible list using the current category choice.
     */
    private void DeleteProduct(String proId) {
        String[] objNames = new String[]{"is_deleted", "timestamp", "shop_id", "id"};
        String[] objValues = new String[]{"1", ba.getTimeStamp(), String.valueOf(ba.SHOP_ID), proId};
        String query = "UPDATE productstable SET is_deleted =?, timestamp=? WHERE shop_id =? AND id=?";
        Global.showLoader(ctx, "Deleting Product...");
        ((BaseActivity) ba).disposable = SQL_Class.QueryServerDb(query, objNames, objValues, "insert")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    Global.hideLoader();
                    if (result.equals("true")) {
                        //update local database
                        ba.Synchronize(false);
                        // Rebuilds with the same builder the category spinner would use, so the
                        // list keeps its current filter.
                        if (selectedCat.equals("ALL ITEMS")) {
                            getAllProducts();
                        } else {
                            getProductsByCategory();
                        }
                        ba.Alert("SUCCESS", "Product deleted successfully");
                    } else {
                        ba.Alert("ERROR", result);
                    }
                }, error -> {
                    Global.hideLoader();
                    ba.Alert("ERROR", error.getMessage());
                });
    }

    //Function to get Summary data from the server
    private void GetStockSummary() {
        Global.showLoader(ctx, "Loading stock summary...");
        // Remaining per product is stocked minus sold minus used, each missing total treated as
        // zero; a product stocked 10, sold 3 and used 1 adds 6 units and, at a cost price of 2.5,
        // adds 15 to total_cost.
        String query = "SELECT COUNT(p.products) AS total_stock, "
                + "SUM(CAST(IFNULL(stocked, 0) AS DECIMAL(10,1)) - " +
                "(CAST(IFNULL(s.sold, 0) AS DECIMAL(10,1)) + " +
                "CAST(IFNULL(uo.used, 0) AS DECIMAL(10,1)))) AS total_quantity, "
                + "SUM((stocked - COALESCE(s.sold, 0) - COALESCE(uo.used, 0)) * p.costprice) AS total_cost "
                + "FROM productstable AS p "
                + " LEFT JOIN (SELECT product_id, SUM(quantity) AS stocked FROM stocked_history WHERE shop_id = "
                + ba.SHOP_ID + " AND is_deleted=0 GROUP BY product_id) AS sh ON p.id = sh.product_id "
                + "LEFT JOIN (SELECT product_id, SUM(quantity) AS sold FROM sales_items WHERE shop_id = "
                + ba.SHOP_ID + " AND is_deleted=0 GROUP BY product_id) AS s ON p.id = s.product_id "
                + "LEFT JOIN (SELECT product_id, SUM(quantity) AS used " +
                "FROM used_others WHERE shop_id = " + ba.SHOP_ID + " AND is_deleted=0 GROUP BY product_id) AS uo " +
                "ON p.id = uo.product_id " +
                "WHERE p.shop_id = " + ba.SHOP_ID + " AND p.is_deleted=0";
        ((BaseActivity) ba).disposable = SQL_Class
                .QueryServerDb(query, null, null, "gridDataSource")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    // The response is a JSON array whose first object holds the three aggregate
                    // columns.
                    Global.hideLoader();
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            try {
                                // Build the stock summary dialog
                                summaryDialog = new Dialog(ctx);
                                summaryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                summaryDialog.setContentView(R.layout.dialog_stock_summary);
                                summaryDialog.setCanceledOnTouchOutside(false);
                                Objects.requireNonNull(summaryDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                                Window window = summaryDialog.getWindow();
                                assert window != null;
                                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                window.setGravity(Gravity.CENTER);

                                TextView stockCount = summaryDialog.findViewById(R.id.lblStockSummary_totalCount);
                                TextView stockQuantity = summaryDialog.findViewById(R.id.lblStockSummary_totalQuantity);
                                TextView totalCost = summaryDialog.findViewById(R.id.lblStockSummary_totalCost);

                                // Removing ".0" turns a whole-number count such as "12.0" into
                                // "12".
                                stockCount.setText(ba.formatNumber(Objects.requireNonNull(jsonObject.getString("total_stock")))
                                        .replace(".0", ""));
                                // One decimal is kept for quantities, so 1234.0 becomes "1,234"
                                // while 12.5 stays "12.5".
                                stockQuantity.setText(new DecimalFormat("#,##0.0").
                                        format(Double.parseDouble(jsonObject.getString("total_quantity")))
                                        .replace(".0", ""));
                                totalCost.setText(ba.gb.getCurrencySymbol() + ba.formatCur(Objects.requireNonNull(jsonObject.getString("total_cost"))));

                                ImageView closeSummaryDialog = summaryDialog.findViewById(R.id.closeSummaryDialog);
                                closeSummaryDialog.setOnClickListener(view -> summaryDialog.dismiss());

                                summaryDialog.show();
                            } catch (Exception ex) {
                                // Errors while building or filling the dialog are shown through
                                // the Global helper; JSON parsing errors fall to the outer catch.
                                Global.alert(ctx, "SUMMARY ERROR", ex.getMessage());
                            }
                        } catch (JSONException ex) {
                            ba.Alert("JSONException Error", ex.getMessage());
                        }
                    } else {
                        ba.Alert("Error", "Empty result");
                    }
                }, error -> {
                    Global.hideLoader();
                    ba.Alert("ERROR", error.getMessage());
                });
    }

    /**
     * Builds the period filter dialog on the first call and only reshows it afterwards, so its
     * year list and listeners are those created then.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showFilterDialog() {
        if (!hasInitialized) {
            filterInventoryDialog = new Dialog(ctx);
            filterInventoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            filterInventoryDialog.setContentView(R.layout.dialog_inventory_filter);
            Objects.requireNonNull(filterInventoryDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            Window window = filterInventoryDialog.getWindow();
            assert window != null;
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.TOP);
            window.setWindowAnimations(R.style.DialogTop);

            Spinner cmbYear = filterInventoryDialog.findViewById(R.id.cmbYear_sale_filter);
            Spinner cmbUnit = filterInventoryDialog.findViewById(R.id.cmbUnit_sale_filter);
            RadioButton rbtndate = filterInventoryDialog.findViewById(R.id.rbtn_date_sale_filter);
            RadioButton rbtnMonth = filterInventoryDialog.findViewById(R.id.rbtn_month_sale_filter);
            RadioButton rbtnYear = filterInventoryDialog.findViewById(R.id.rbtn_year_sale_filter);
            Button btnLoadUnit = filterInventoryDialog.findViewById(R.id.btnLodUnit_sales_filter);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.US);
            String currentYear = sdf.format(new Date()); //Get currentYear

            ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item);
            // The years come from YEAR_DATES_MAP's key set, in whatever order the hash map keeps
            // them.
            yearAdapter.addAll(YEAR_DATES_MAP.keySet());
            cmbYear.setAdapter(yearAdapter);
            cmbYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Choosing a year marks one as selected and refills the unit spinner for
                    // whichever radio button is checked.
                    String selectedYear = cmbYear.getSelectedItem().toString();
                    isYearSelected = true;
                    if (rbtndate.isChecked()) {
                        fillUnitFilter(cmbUnit, "date", selectedYear);
                    }
                    if (rbtnMonth.isChecked()) {
                        fillUnitFilter(cmbUnit, "month", selectedYear);
                    }
                    if (rbtnYear.isChecked()) {
                        fillUnitFilter(cmbUnit, "year", selectedYear);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // With no year chosen the string "select year" is passed, which fillUnitFilter answers
            // with a toast instead of filling the list.
            rbtndate.setOnClickListener(view ->
                    fillUnitFilter(cmbUnit, "date", Objects.toString(cmbYear.getSelectedItem(), "select year")));
            rbtnMonth.setOnClickListener(view ->
                    fillUnitFilter(cmbUnit, "month", Objects.toString(cmbYear.getSelectedItem(), "select year")));
            rbtnYear.setOnClickListener(view ->
                    fillUnitFilter(cmbUnit, "year", Objects.toString(cmbYear.getSelectedItem(), "select year")));

            btnLoadUnit.setOnClickListener(view -> {
                //Check if year is selected
                if (isYearSelected && cmbUnit.getSelectedItem() != null) {
                    FilterInventory(cmbUnit.getSelectedItem().toString());
                } else {
                    Toast.makeText(ctx, "Select year above and unit type", Toast.LENGTH_LONG).show();
                }
            });

            ImageView closeFilterDialog = filterInventoryDialog.findViewById(R.id.closeFilterDialog);
            closeFilterDialog.setOnClickListener(view -> filterInventoryDialog.dismiss());

            hasInitialized = true;
        }

        filterInventoryDialog.show();
    }

    //Function to filter products by the period they were added
    private void FilterInventory(String key) {
        try {
            productsArray.clear();
            linear_instock_list.removeAllViews();
            linear_exhausted_list.removeAllViews();
            instockCount = 0;
            exhaustedCount = 0;

            Objects.requireNonNull(tabLayout.getTabAt(0)).setText("IN-STOCK LIST (" + instockCount + ")");
            Objects.requireNonNull(tabLayout.getTabAt(1)).setText("ZERO STOCK LIST (" + exhaustedCount + ")");

            for (Map.Entry<String, Map<String, String>> elements : ba.gb.PRODUCTS_MAP.entrySet()) {
                Map<String, String> proRecord = elements.getValue();
                // A plain substring test, so a month in YYYY-MM form matches every timestamp that
                // contains it; a record without a timestamp throws and ends the rebuild in the
                // catch below.
                if (proRecord.get("timestamp").contains(key)) {
                    String rem = "Qty: " + proRecord.get("remaining");
                    String cprice = " | Cost: " + ba.formatCur(proRecord.get("costprice"));
                    String sprice = " | Sale P: " + ba.formatCur(proRecord.get("sellingprice"));
                    setProducts(elements.getKey(),
                            proRecord.get("product_id"),
                            rem + " " + cprice + " " + sprice,
                            Double.parseDouble(Objects.requireNonNull(proRecord.get("remaining"))));
                }

            }
            productsArray.addAll(ba.gb.PRODUCTS_MAP.keySet());
            Global.hideLoader();
            productsAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, productsArray);
            Global.hideLoader();
        } catch (Exception ex) {
            ba.CatchError("Inventory Items by category", ex.getMessage());
        }
    }

    /**
     * Reads one row per distinct day with products from the local database, newest first, and
     * files each day's date under its year and its month, kept once per year, for the filter
     * dialog.
     */
    private void GetFilterPeriod() {
        JSONObject rsObject;
        String query = "SELECT MIN(timestamp) AS timestamp, strftime('%Y-%m-%d', timestamp) AS date, " +
                "strftime('%Y-%m', timestamp) AS month, " +
                "strftime('%Y', timestamp) AS year " +
                "FROM productstable WHERE shop_id = " + ba.SHOP_ID +
                " AND is_deleted = 0 GROUP BY date ORDER BY timestamp DESC";
        JSONArray rsArray = ba.localDB.gridDataSource(query);
        // With no rows the maps stay empty and the filter dialog offers no years.
        if (rsArray.length() > 0) {
            try {
                for (int i = 0; i < rsArray.length(); i++) {
                    rsObject = rsArray.getJSONObject(i);
                    String year = rsObject.getString("year");
                    String date = rsObject.getString("date");
                    String month = rsObject.getString("month");
                    //Check API LEvel
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //Get dates
                        YEAR_DATES_MAP.computeIfAbsent(year, k -> new ArrayList<>()).add(date);
                        //Get Months
                        Set<String> monthsSet = new HashSet<>(Objects.requireNonNull(YEAR_MONTHS_MAP.getOrDefault(year, new ArrayList<>())));
                        monthsSet.add(month);
                        YEAR_MONTHS_MAP.put(year, new ArrayList<>(monthsSet));
                    } else {
                        // Get or create the list of dates associated with the year
                        List<String> datesList = YEAR_DATES_MAP.get(year);
                        if (datesList == null) {
                            datesList = new ArrayList<>();
                            YEAR_DATES_MAP.put(year, datesList);
                        }
                        datesList.add(date);

                        // Get or create the list of months associated with the year
                        List<String> monthsList = YEAR_MONTHS_MAP.get(year);
                        if (monthsList == null) {
                            monthsList = new ArrayList<>();
                            YEAR_MONTHS_MAP.put(year, monthsList);
                        }

                        // Add the month to the list if it's not already present
                        if (!monthsList.contains(month)) {
                            monthsList.add(month);
                        }
                    }
                }
            } catch (JSONException ex) {
                Global.alert(ctx, "JSONException Error", ex.getMessage());
            }
        }

    }

    /**
     * Fills the unit spinner with the selected year's dates, its sorted months, or every year,
     * depending on the unit type, and shows a toast when the year is still the "select year"
     * placeholder.
     */
    public void fillUnitFilter(Spinner cmbUnit, String unitType, String selectedYear) {

        if (!selectedYear.equals("select year")) {

            switch (unitType) {
                case "date":
                    List<String> dates = YEAR_DATES_MAP.get(selectedYear);
                    if (dates != null) {
                        // The adapter gets a copy, so it does not share the list stored in the
                        // map.
                        cmbUnit.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(dates)));

                    }
                    break;

                case "month":
                    List<String> months = YEAR_MONTHS_MAP.get(selectedYear);
                    // Sort the months list
                    if (months != null) {
                        // Sorting works in place on the list stored in YEAR_MONTHS_MAP, using
                        // SalesActivity.MonthComparator.
                        Collections.sort(months, new SalesActivity.MonthComparator());
                        cmbUnit.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(months)));

                    }
                    break;

                case "year":
                    // The year unit lists every known year whichever year is selected.
                    cmbUnit.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(YEAR_DATES_MAP.keySet())));
                    break;
            }
        } else {
            Toast.makeText(ctx, "Select year above", Toast.LENGTH_LONG).show();
        }
    }
}
