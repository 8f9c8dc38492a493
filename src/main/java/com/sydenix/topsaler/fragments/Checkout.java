/*
 * Builds the product picker used to assemble a sale. In-stock products from the shared
 * PRODUCTS_MAP are listed by category, filtered by typed name, or found by barcode scan, and
 * tapping one adds it to the shared CART_ITEMS map held by the host BaseActivity's gb object.
 * Single-unit products go straight into the cart through AddItemToCart. Multi-unit products open
 * MultiUnitSalesActivity and come back through multiUnitsLauncher into AddMultiUnitItem. Each
 * successful add or increment ends in ComputeCartItems, which writes the cart total onto the
 * show-cart button, while CheckSalesLimit sets LIMIT_EXCEEDED, which AddItemToCart checks before
 * adding.
 */
package com.sydenix.topsaler.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sydenix.topsaler.BarcodeScanner;
import com.sydenix.topsaler.BaseActivity;
import com.sydenix.topsaler.CartItemsActivity;
import com.sydenix.topsaler.Global;
import com.sydenix.topsaler.MultiUnitSalesActivity;
import com.sydenix.topsaler.R;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Must be hosted by a BaseActivity: onCreate casts the host, and every method reaches the shared
 * product, category and cart maps through it.
 */
public class Checkout extends Fragment {

    View masterView;
    Context ctx;

    //Widgets
    LinearLayout linear_category,linear_products_list, linear_name_search;
    /**
     * Reassigned for each row in setProducts, so once the list is built they point at the views of
     * the last row only.
     */
    TextView product, proQuan, productInfo, proShortName;
    ImageView hide_name_search, show_name_search, scanBarCode;
    private String categoryId, selectedCat;
    Spinner cmbCategory;
    Button btnShowCart;
    EditText  txtNameSearch;

    /**
     * Refilled with every PRODUCTS_MAP key, not only the listed rows, each time a listing method
     * runs; it backs productsAdapter.
     */
    ArrayList<String> productsArray  = new ArrayList<>();
    ArrayAdapter<String> productsAdapter;

    /**
     * Reset to zero on each ComputeCartItems call, then built up as the sum of every cart entry's
     * amount.
     */
    BigDecimal Total_Amount;

    /**
     * Set by CheckSalesLimit and read by AddItemToCart to refuse new items. It keeps its default
     * false when the plan ID is outside 1 to 3, because the check is skipped for those plans.
     */
    boolean LIMIT_EXCEEDED;
    /**
     * Last limit parsed from plans_limits, kept so the notice in AddItemToCart can quote it.
     */
    int SalesLimit;
    private BaseActivity baseActivity;

    /**
     * Only plan IDs 1, 2 and 3 are checked. The plan ID is mapped through BaseActivity.PLANS to a
     * plans_limits column, and the row with id 2 in that column supplies the sales limit.
     */
    private void CheckSalesLimit()
    {
        int PlanID = baseActivity.gb.getPlanID();
        if(PlanID > 0 && PlanID < 4)
        {
            String _Column =  BaseActivity.PLANS.get(PlanID);
            String limit = baseActivity.localDB.selectData("SELECT " + _Column + " FROM plans_limits WHERE id=2");

            if (baseActivity.isInteger(limit)) {
                SalesLimit = Integer.parseInt(limit);

                // Counts the saved, non-deleted sales items of this shop. Integer.parseInt throws
                // if the query result is not an integer.
                int total = Integer.parseInt(baseActivity.localDB.selectData("SELECT COUNT(id) total FROM sales_items WHERE shop_id=" + baseActivity.SHOP_ID + " and is_deleted=0"));

                //check salesCount
                if((total + baseActivity.gb.CART_ITEMS.size()) >= SalesLimit){
                    // Items in the cart count toward the limit too. With a limit of 50, 45 saved
                    // items and 5 in the cart give 50 >= 50, so the limit counts as reached and
                    // the upgrade notice is shown.
                    LIMIT_EXCEEDED = true;
                    baseActivity.ShowSubNotification("You have reached the <b>" + SalesLimit + " Total Sales</b> limit for your active plan. " +
                                    "Upgrade to a more higher plan to record more sales.",
                            "Plan Upgrade", "Upgrade Plan", false);
                }
                else{
                    LIMIT_EXCEEDED = false;
                }
            }
            else{
                // A non-numeric limit value clears the block instead of stopping sales.
                LIMIT_EXCEEDED = false;
                System.out.println("Non-integer value found in column: " +  limit);
            }

        }
    }

    /**
     * Takes a cart entry already built by MultiUnitSalesActivity, keyed by its "name" value. A new
     * name is stored as it is, while a repeated name asks before adding one unit.
     */
    private void AddMultiUnitItem(Map<String, String> map){
        String item = map.get("name");
        if (!baseActivity.gb.CART_ITEMS.containsKey(item)) {
            baseActivity.gb.CART_ITEMS.put(item, map);
            ComputeCartItems(false);
        }
        else{
            AlertDialog.Builder prompt = baseActivity.ShowPrompt("Duplicate Item","Item already added, do you want to increment its quantity ?");
            prompt.setPositiveButton("YES INCREMENT", (dialog1, which) -> {
                Map<String, String> cartMap = baseActivity.gb.CART_ITEMS.get(item);
                if(cartMap != null){
                    // Increments the stored cart entry. Quantity "2" becomes 3.0, and with instock
                    // 5 it is saved as "3" (trailing ".0" stripped) in both quantity and
                    // basequantity, with total = price × 3, e.g. 150 × 3.0 = "450.0". If the
                    // quantity already equals the stock, the new value exceeds it and only the
                    // alert is shown.
                    double stock = Double.parseDouble(Objects.requireNonNull(cartMap.get("instock")));
                    double q = Double.parseDouble(Objects.requireNonNull(cartMap.get("quantity"))) + 1;
                    if(q <= stock){
                        String strq = String.valueOf(q );
                        cartMap.put("quantity", strq.replaceAll("\\.0$", ""));
                        cartMap.put("basequantity", strq.replaceAll("\\.0$", ""));
                        cartMap.put("total",
                                String.valueOf(Double.parseDouble(Objects.requireNonNull(cartMap.get("price"))) * Double.parseDouble(strq)));

                        ComputeCartItems(false);
                    }
                    else{
                        baseActivity.Alert("Oops!", "\nCannot be incremented as it is greater than quantity in-stock");
                    }
                }
            });
            prompt.setNegativeButton("NO", null);
            prompt.create().show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the host to extend BaseActivity; gb, localDB and the helper methods
        // used throughout come from it.
        baseActivity = (BaseActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the cart label 1.5 s after each resume with resume=true, so the button
        // follows the current CART_ITEMS without the orange flash.
        new android.os.Handler().postDelayed(
                () -> ComputeCartItems(true),
                1500);
    }

    /**
     * Rebuilds the list with a row for each product whose remaining stock is above zero. It then
     * rebuilds productsAdapter and hides the loader shown by the category listener.
     */
    public void getAllProducts()
    {
        // Clearing first stops rows from a previous listing from staying on screen.
        productsArray.clear();
        linear_products_list.removeAllViews();

        for (Map.Entry<String, Map<String, String>> item : baseActivity.gb.PRODUCTS_MAP.entrySet()) {
            Map<String, String> values = item.getValue();

            String selling_price = "Sale Price:  " + baseActivity.formatCur(values.get("sellingprice"));
            String name = item.getKey();
            String productId = values.get("product_id");
            String info = " " + selling_price;

            // Needs a numeric "remaining" value. A missing value throws NullPointerException from
            // requireNonNull and a non-numeric one throws NumberFormatException; neither is caught
            // here.
            double remain = Double.parseDouble(Objects.requireNonNull(values.get("remaining")));
            if(remain > 0)
                setProducts(name,remain,productId, info);
        }

        productsArray.addAll(baseActivity.gb.PRODUCTS_MAP.keySet());
        productsAdapter =
                new ArrayAdapter<>(ctx,android.R.layout.simple_spinner_dropdown_item,productsArray);

        Global.hideLoader();
    }

    /**
     * Works like getAllProducts, but only products whose category_id equals the categoryId set by
     * the category listener just before this call get a row.
     */
    public void getProductsByCategory()
    {
        productsArray.clear();
        linear_products_list.removeAllViews();

        for (Map.Entry<String, Map<String, String>> item : baseActivity.gb.PRODUCTS_MAP.entrySet()) {
            Map<String, String> values = item.getValue();

            if(Objects.equals(values.get("category_id"), String.valueOf(categoryId)))
            {

                String selling_price = "Sale Price:  " + baseActivity.formatCur(values.get("sellingprice"));
                String name = item.getKey();
                String productId = values.get("product_id");
                String info = " " + selling_price;

                double remain = Double.parseDouble(Objects.requireNonNull(values.get("remaining")));
                if(remain > 0)
                    setProducts(name,remain,productId,info);
            }
        }

        // productsArray gets every product key, whatever its category or stock.
        productsArray.addAll(baseActivity.gb.PRODUCTS_MAP.keySet());
        Global.hideLoader();
        productsAdapter =
                new ArrayAdapter<>(ctx,android.R.layout.simple_spinner_dropdown_item,productsArray);
        Global.hideLoader();


    }

    /**
     * Inflates one product row, tags it with the product name for SearchItem2's filter, and
     * appends it to the list. Any exception while building the row is shown as a toast and the row
     * is not added.
     */
    public void setProducts(String name, double q, String productId, String value)
    {
        try {
            LayoutInflater li = getLayoutInflater();
            View productCardView = li.inflate(R.layout.template_checkout_row, linear_products_list, false);

            productCardView.setTag(name);
            productCardView.setOnClickListener(v -> {
                Map<String, String> values = baseActivity.gb.PRODUCTS_MAP.get(name);
                // The click reads the product from PRODUCTS_MAP again by name, so it uses the data
                // present at tap time. Multi-unit products go through MultiUnitSalesActivity; all
                // others go straight to AddItemToCart.
                if (values.get("sellby").equals("Multiple Units")) {
                    Intent intent = new Intent(ctx, MultiUnitSalesActivity.class);
                    intent.putExtra("ProductName", name);
                    multiUnitsLauncher.launch(intent);
                }
                else
                    AddItemToCart(values);
            });

            product = productCardView.findViewById(R.id.product_name);
            proQuan = productCardView.findViewById(R.id.proQuan_checkout);
            productInfo = productCardView.findViewById(R.id.product_info);
            proShortName = productCardView.findViewById(R.id.product_shortname);

            // The badge shows the first four characters: "Rice Bag" gives "Rice", while "Tea" is
            // shown whole.
            if(name.length() > 3)
                proShortName.setText(name.substring(0,4));
            else
                proShortName.setText(name);

            ShapeDrawable shapeDrawable = baseActivity.createShapeDrawable(15);
            proShortName.setBackground(shapeDrawable);

            product.setText(name);
            // Each row comes from the same template, so each title gets its own generated ID.
            product.setId(View.generateViewId());
            product.setSelected(true);
            // A stock of 3.0 shows as "3" and 2.5 stays "2.5"; a fractional stock below one, such
            // as 0.5, is drawn in red.
            proQuan.setText(String.valueOf(q).replaceAll("\\.0$",""));
            if(q < 1){
                proQuan.setTextColor(Color.RED);
            }
            productInfo.setText(value);

            linear_products_list. addView(productCardView);
        }catch (Exception e){
            Toast.makeText(ctx,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        masterView = inflater.inflate(R.layout.fragment_checkout, container, false);
        ctx = masterView.getContext();

        linear_products_list = masterView.findViewById(R.id.linear_sales_list);
        linear_name_search = masterView.findViewById(R.id.name_search_linear);
        linear_category = masterView.findViewById(R.id.category_linear);
        // The spinner is filled by gb.GetCategories, and its selection drives which listing method
        // rebuilds the rows.
        cmbCategory = masterView.findViewById(R.id.cmbCategory);

        //Get all categories
        baseActivity.gb.GetCategories(cmbCategory,false);

        cmbCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The placeholder "Select category" only clears the list. "ALL ITEMS" lists
                // everything, and any other name is looked up in CategoryId_Map for its id, which
                // throws if the name is missing.
                selectedCat = cmbCategory.getSelectedItem().toString().trim();
                linear_products_list.removeAllViews();

                if (!selectedCat.equals("Select category")) {
                    android.os.Handler h = new android.os.Handler();
                    Global.showLoader(ctx, "Loading products...");
                    // The work is posted 10 ms later on the main thread, so showLoader returns
                    // first and the listing runs in a later message; the listing methods hide the
                    // loader.
                    h.postDelayed(
                            () -> {
                                if (selectedCat.equals(  "ALL ITEMS")) {
                                    getAllProducts();
                                } else {
                                    //Get category id
                                    categoryId = Objects.requireNonNull(baseActivity.gb.CategoryId_Map.get(selectedCat)).get("id");
                                    getProductsByCategory();
                                }

                            }, 10);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        txtNameSearch = masterView.findViewById(R.id.txtNameSearch_checkout);
        SearchItem2();

        show_name_search = masterView.findViewById(R.id.show_name_search);
        // Search mode and category mode swap visibility. Hiding search also closes the keyboard,
        // but leaves the typed filter and any hidden rows as they are.
        show_name_search.setOnClickListener(view -> {
            linear_category.setVisibility(View.GONE);
            linear_name_search.setVisibility(View.VISIBLE);
            baseActivity.showKeyboard(txtNameSearch);
        });

        hide_name_search = masterView.findViewById(R.id.hide_name_search);
        hide_name_search.setOnClickListener(view -> {
            linear_name_search.setVisibility(View.GONE);
            linear_category.setVisibility(View.VISIBLE);

            //Close keyboard
            InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(txtNameSearch.getWindowToken(), 0);
        });

        btnShowCart = masterView.findViewById(R.id.btnSave_sale);
        scanBarCode = masterView.findViewById(R.id.scanBarcode);
        scanBarCode.setOnClickListener(v -> scanBarcode());

//initializing adapter
        productsAdapter =
                new ArrayAdapter<>(ctx,android.R.layout.simple_spinner_dropdown_item,new ArrayList<>());
        // productsAdapter starts with every product name; the listing methods later replace it.
        productsAdapter.addAll(baseActivity.gb.PRODUCTS_MAP.keySet());

        btnShowCart.setOnClickListener(view -> startActivity(new Intent(ctx, CartItemsActivity.class)));

        // A cart already held in the shared gb object shows on the button as soon as the view is
        // built.
        if(!baseActivity.gb.CART_ITEMS.isEmpty())
            ComputeCartItems(false);

        // The limit check runs 2 s after the view is created, so LIMIT_EXCEEDED stays false for
        // taps made before then.
        new android.os.Handler().postDelayed(this::CheckSalesLimit, 2000);

        return masterView;
    }

    /**
     * Filters the product rows by the typed name
     */
    private void SearchItem2()
    {
        // On each text change, shows only the rows whose tag (the product name) contains the typed
        // text, ignoring case. Typing "ric" keeps "Rice Bag" and hides "Tea".
        txtNameSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try
                {
                    String search = txtNameSearch.getText().toString();
                    for (int x = 0; x < linear_products_list.getChildCount(); x++)
                    {
                        View viewChild = linear_products_list.getChildAt(x);
                        String product_name = viewChild.getTag().toString().toLowerCase();
                        if(product_name.contains(search.toLowerCase()))
                            viewChild.setVisibility(View.VISIBLE);
                        else
                            viewChild.setVisibility(View.GONE);
                    }
                }
                catch (Exception error)
                {baseActivity.Alert("Search Error", error.getMessage());}
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }


    /**
     * Adds one unit of a single-unit product, or offers to increment it when its name is already
     * in the cart. Nothing is added while LIMIT_EXCEEDED is set.
     */
    private void AddItemToCart(Map<String, String> values){

        if(LIMIT_EXCEEDED){
            baseActivity.ShowSubNotification("You have reached the <b>" + SalesLimit + " Total Sales</b> limit for your active plan. " +
                            "Upgrade to a more higher plan to record more sales.",
                    "Plan Upgrade", "Upgrade Plan", false);
            return;
        }

        if(values != null) {
            try {
                double remain = Double.parseDouble(Objects.requireNonNull(values.get("remaining")));
                if (remain > 0) {
                    String item = values.get("name");
                    if (!baseActivity.gb.CART_ITEMS.containsKey(item)) {
                        // A new entry starts at quantity and basequantity 1, with total equal to
                        // the selling price, instock equal to the remaining stock, and empty
                        // model, serial and imei fields.
                        Map<String, String> map = new HashMap<>();

                        map.put("price", values.get("sellingprice"));
                        map.put("quantity", "1");
                        map.put("unit", values.get("stockunit"));
                        map.put("total", values.get("sellingprice"));
                        map.put("instock", values.get("remaining"));
                        map.put("apc", values.get("apc"));
                        map.put("proid", values.get("product_id"));
                        map.put("type", "Single");
                        map.put("basequantity", "1");
                        map.put("model", "");
                        map.put("serial", "");
                        map.put("imei", "");

                        baseActivity.gb.CART_ITEMS.put(item, map);
                        ComputeCartItems(false);
                    } else {
                        AlertDialog.Builder prompt = baseActivity.ShowPrompt("Duplicate Item","Item already added, do you want to increment its quantity ?");
                        prompt.setPositiveButton("YES INCREMENT", (dialog1, which) -> {
                            // Uses the same increment rule as AddMultiUnitItem: quantity plus one
                            // may not exceed instock.
                            Map<String, String> cartValues = baseActivity.gb.CART_ITEMS.get(item);
                            if(cartValues != null){
                                double stock = Double.parseDouble(Objects.requireNonNull(cartValues.get("instock")));
                                double q = Double.parseDouble(Objects.requireNonNull(cartValues.get("quantity"))) + 1;
                                if(q <= stock){
                                    String strq = String.valueOf(q );
                                    cartValues.put("quantity", strq.replaceAll("\\.0$", ""));
                                    cartValues.put("basequantity", strq.replaceAll("\\.0$", ""));
                                    cartValues.put("total",
                                            String.valueOf(Double.parseDouble(Objects.requireNonNull(cartValues.get("price"))) * Double.parseDouble(strq)));

                                    ComputeCartItems(false);
                                }
                                else{
                                    baseActivity.Alert("Oops!", "\nCannot be incremented as it is greater than quantity in-stock");
                                }
                            }
                        });
                        prompt.setNegativeButton("NO", null);
                        prompt.create().show();
                    }
                } else {
                    baseActivity.Alert("Oops!", "The item has zero stock quantity");
                }
            }
            catch (NumberFormatException e) {
                baseActivity.Alert("Add To Cart Error", e.getMessage());
            }
        }
        // Re-checks the limit after every attempt, including failed ones, so adding the item that
        // reaches the limit blocks the next add.
        CheckSalesLimit();
    }

    /**
     * Totals every cart entry into Total_Amount and writes the count and amount onto the show-cart
     * button; resume=false also flashes the button orange for 500 ms.
     */
    public void ComputeCartItems(boolean resume)
    {
        try {
            Total_Amount = BigDecimal.ZERO;
            for (Map.Entry<String, Map<String, String>> cartItems : baseActivity.gb.CART_ITEMS.entrySet()) {
                double quantity = Double.parseDouble(Objects.requireNonNull(cartItems.getValue().get("quantity")));
                double price = Double.parseDouble(Objects.requireNonNull(cartItems.getValue().get("price")));
                // An entry whose type is exactly lowercase "single" is priced as price × quantity.
                // Any other type, including the "Single" stored by AddItemToCart, uses its stored
                // total, so a total of "450.0" adds 450.
                BigDecimal grandAmount = Objects.requireNonNull(cartItems.getValue().get("type")).equals("single") ?
                        BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(quantity)):
                        BigDecimal.valueOf(Double.parseDouble(Objects.requireNonNull(cartItems.getValue().get("total"))));
                Total_Amount = Total_Amount.add(grandAmount);
            }

            if(!resume) {
                btnShowCart.setBackground(ContextCompat.getDrawable(ctx, R.drawable.btn_orange));
                android.os.Handler h = new android.os.Handler();
                h.postDelayed(() -> btnShowCart.setBackground(ContextCompat.getDrawable(ctx, R.drawable.btn_primary)), 500);
            }

            // The plural is used only above one: 1 gives "1 Item = ", 3 gives "3 Items = ", and an
            // empty cart gives "0 Item = ".
            String item = (baseActivity.gb.CART_ITEMS.size() > 1) ? " Items = " : " Item = ";
            btnShowCart.setText(baseActivity.gb.CART_ITEMS.size() + item + baseActivity.gb.getCurrencySymbol() + baseActivity.formatCur(String.valueOf(Total_Amount)));

            // Makes every product row visible again, which also undoes any name filter.
            for (int x = 0; x < linear_products_list.getChildCount(); x++)
            {
                View viewChild = linear_products_list.getChildAt(x);
                viewChild.setVisibility(View.VISIBLE);
            }
        }
        catch (NumberFormatException e) {
            // A non-numeric quantity, price or total stops the sum and shows an alert; the button
            // keeps its previous text.
            baseActivity.Alert("Compute Cart Error", e.getMessage());
        }
    }

    public void scanBarcode()
    {
        // Runs a portrait-locked scan using the app's BarcodeScanner activity; the result arrives
        // in barcodeLauncher.
        ScanOptions options = new ScanOptions();
        options.setOrientationLocked(true);
        options.setCaptureActivity(BarcodeScanner.class);
        barcodeLauncher.launch(options);
    }

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to be
     * called before the fragment is created.
     */
    private final ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(),
            (ActivityResultCallback<ScanIntentResult>) result -> {
                if(result.getContents() != null) {
                    // Get Last Scanned Content
                    String Barcode = result.getContents();
                    // Only the first product whose barcode matches is handled, and then the
                    // callback returns; reaching the end of the loop means no product matched.
                    for (Map.Entry<String, Map<String, String>> stringListEntry : baseActivity.gb.PRODUCTS_MAP.entrySet()) {
                        Map<String, String> values = stringListEntry.getValue();
                        if (Objects.equals(values.get("barcode"), Barcode)) {

                            double remain = Double.parseDouble(Objects.requireNonNull(values.get("remaining")));
                            if(remain > 0) {

                                if(Objects.requireNonNull(values.get("sellby")).equals("Multiple Units")) {

                                    Intent intent = new Intent(ctx, MultiUnitSalesActivity.class);
                                    intent.putExtra("isEdit", false);
                                    intent.putExtra("ProductName", values.get("name"));
                                    this.multiUnitsLauncher.launch(intent);
                                }
                                else
                                    AddItemToCart(values);
                            }
                            else {
                                baseActivity.Alert("Oops!", "The product is out of stock");
                            }

                            return;
                        }
                    }

                    baseActivity.Alert("Item not found", "\nBarcode [" + Barcode + "] is not assigned to any product.");
                }
                else
                {
                    // Null contents means no barcode was read. A missing original intent is
                    // reported as a cancel, and the missing-camera-permission extra gets its own
                    // message; any other case shows nothing.
                    Intent originalIntent = result.getOriginalIntent();
                    if (originalIntent == null) {
                        Toast.makeText(ctx,"Scan Cancelled",Toast.LENGTH_LONG).show();
                    }
                    else if(originalIntent.hasExtra("MISSING_CAMERA_PERMISSION")) {
                        Toast.makeText(ctx,"Cancelled due to missing camera permission",Toast.LENGTH_LONG).show();
                    }
                }
            });

    /**
     * Receives the multi-unit entry built by MultiUnitSalesActivity. Only RESULT_OK is handled,
     * and each string in the "product" bundle is copied into a map that is passed to
     * AddMultiUnitItem.
     */
    private final ActivityResultLauncher<Intent> multiUnitsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) { // there are no request codes
                    Intent data = result.getData();

                    Bundle bundle = data.getBundleExtra("product");
                    if(bundle != null) {
                        Map<String, String> map = new HashMap<>();
                        for (String key : bundle.keySet()) {
                            map.put(key, bundle.getString(key));
                        }
                        AddMultiUnitItem(map);
                    }
                    else{
                        baseActivity.Alert("Returned", "null");
                    }
                }
            });
}
