/*
 * Keeps app-wide state for one process: the shop and user settings in the "prefs"
 * SharedPreferences file, the local SQLite database behind LocalDB, and in-memory caches of
 * products, customers, categories, cart and receipt. onCreate must run before anything else,
 * because the preference fields, db and localDB start as null and are only assigned there.
 * setProductsMap builds a per-shop stock query and GetProducts turns each row into a PRODUCTS_MAP
 * entry, with computeRemainingQuantity giving the multi-unit breakdown. CalculateLowStock,
 * CalculateStockOut and GetExpiringCount read that map, and the last two also update badge
 * TextViews held statically by MainActivity.
 */
package com.sydenix.topsaler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Global extends Application {
    public static StringBuilder SYNC_REPORT = new StringBuilder();
    public static int SYNC_COMPLETED;
    /**
     * One loading dialog for the whole process. showLoader sets isLoaderInitialized to true and
     * hideLoader sets it back to false, so whenever the flag is true the loader is non-null.
     */
    private static Dialog loader;
    private static boolean isLoaderInitialized;
    /**
     * SQL is overwritten on each setProductsMap call. LoadDbCategories and GetCustomers declare
     * their own local SQL and leave this field alone.
     */
    public String SQL, SALE_COMMENT = "", SELECTED_CUSTOMER_ID = "0", discount_type = "%";
    public static String PRA, PRQ;
    public ArrayAdapter<String> categoriesAdapter;
    public boolean hasDiscount;
    public SQLiteDatabase db;
    /**
     * Both fields point at the same private "prefs" file, so a value written through setPref can
     * be read back through getPrefs.
     */
    SharedPreferences getPrefs;
    SharedPreferences.Editor setPref;
    BaseActivity ba;
    LocalDB localDB;
    public DataBaseHelper dataBaseHelper;
    public BigDecimal cart_discount = BigDecimal.ZERO;
    /**
     * Keyed by the trimmed product name. Two products with the same name share one entry, and the
     * row that comes later in the name-ordered query overwrites the earlier one.
     */
    public Map<String, Map<String, String>> PRODUCTS_MAP = new HashMap<>();
    /**
     * Keyed by the customer id as a string, and filled by GetCustomers.
     */
    public Map<String, Map<String, String>> CUSTOMERS_MAP = new HashMap<>();
    public Map<String, String> receiptInfo = new HashMap<>();
    public List<LinkedHashMap<String, String>> receiptItems = new ArrayList<>();
    public Map<String, String> receiptPMethods = new LinkedHashMap<>();
    public LinkedHashMap<String, Map<String, String>> CART_ITEMS = new LinkedHashMap<>();
    /**
     * Stays 0 until GetProducts reads the exp_notify_in preference. Until then GetExpiringCount
     * counts only items that expire today or have already expired.
     */
    public int EXPIRY_DAYS = 0;
    public static String SERVER_URL;
    /**
     * Each getter returns "" (or 0 for the int keys) when its key has never been written.
     */
    public String getHeadOfficeId() {
        return getPrefs.getString("headOfficeId", "");
    }
    public String getShopReg() {
        return getPrefs.getString("shopReg", "");
    }
    public int getShopId() {
        return getPrefs.getInt("shopId", 0);
    }
    public String getShopName() {
        return getPrefs.getString("shopName", "");
    }
    public String getShopAddress() {
        return getPrefs.getString("shopAddress", "");
    }
    public String getShopPhone() {
        return getPrefs.getString("shopPhone", "");
    }
    public String getShopEmail() {
        return getPrefs.getString("shopEmail", "");
    }
    public String getFunctionType() {
        return getPrefs.getString("functionType", "");
    }
    public String getCurrencySymbol() {
        return getPrefs.getString("currencySymbol", "");
    }
    public String getLastLogin() {
        return getPrefs.getString("lastLogin", "");
    }
    public String getUserType() {
        return getPrefs.getString("userType", "");
    }
    public String getStockAccess() {
        return getPrefs.getString("stockAccess", "");
    }
    public String getUserEmail() {
        return getPrefs.getString("userEmail", "");
    }
    public String getProfileName() {
        return getPrefs.getString("profileName", "");
    }
    /**
     * Reads the same "userId" key that setUserId writes.
     */
    public String getUserId_2() {
        return getPrefs.getString("userId", "");
    }
    public String getUserPassword() {
        return getPrefs.getString("userPassword", "");
    }
    public int getPlanID(){
        return getPrefs.getInt("planId", 0);
    }
    public String getPlanExp() {
        return getPrefs.getString("expDate", "");
    }
    /**
     * Returns the topsaler.jdbc_url system property when it is set, and the built-in default when
     * it is not.
     */
    public String getConnectionString(){
        return System.getProperty("topsaler.jdbc_url", "jdbc:mysql://127.0.0.1:0/example_stock_manager?user=DB_USER&password=DB_PASSWORD");
    }
    // location data
    public void setHeadOfficeId(String id) {
        // Each setter writes through the single shared editor and calls apply(), so the new value
        // can be read through getPrefs at once while the disk write finishes in the background.
        setPref.putString("headOfficeId", id).apply();
    }
    public void setShopReg(String id) {
        setPref.putString("shopReg", id).apply();
    }
    public void setShopId(int shopId) {
        setPref.putInt("shopId", shopId).apply();
    }
    public void setPlanId(int id) {
        setPref.putInt("planId", id).apply();
    }
    public void setPlanExp(String value) {
        setPref.putString("expDate", value).apply();
    }
    // location data
    public void setShopName(String name) {
        setPref.putString("shopName", name).apply();
    }
    public void setShopAddress(String address) {
        setPref.putString("shopAddress", address).apply();
    }
    public void setShopPhone(String value) {
        setPref.putString("shopPhone", value).apply();
    }
    public void setShopEmail(String value) {
        setPref.putString("shopEmail", value).apply();
    }
    public void setFunctionType(String value) {
        setPref.putString("functionType", value).apply();
    }
    public void setCurrencySymbol(String value) {
        setPref.putString("currencySymbol", value).apply();
    }
    public void setLastLogin(String value) {
        setPref.putString("lastLogin", value).apply();
    }
    public void setUserType(String value) {
        setPref.putString("userType", value).apply();
    }
    public void setStockAccess(String value) {
        setPref.putString("stockAccess", value).apply();
    }
    public void setUserEmail(String value) {
        setPref.putString("userEmail", value).apply();
    }
    public void setProfileName(String value) {
        setPref.putString("profileName", value).apply();
    }
    public void setUserId(String value) {
        setPref.putString("userId", value).apply();
    }
    public void setUserPassword(String value) {
        setPref.putString("userPassword", value).apply();
    }
    public boolean isNetworkConnected() {
        // Only checks that a default network is reported. A connected network with no working
        // internet still returns true.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null);
    }
    /**
     * Sets the night mode before super.onCreate. Below Android Q it goes through UiModeManager,
     * and on Q and later through AppCompatDelegate.
     */
    @Override
    public void onCreate() {
        //force light mode
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            UiModeManager uiModeManager = (UiModeManager)this.getSystemService(Context.UI_MODE_SERVICE);
            if (uiModeManager != null) {
                uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_NO);
            }
        }else{
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        super.onCreate();
        //initialize local user_db
        dataBaseHelper = new DataBaseHelper(this);
        // Gets a writable handle that stays open. It is passed to LocalDB, which every query in
        // this class goes through.
        db = dataBaseHelper.getWritableDatabase();
        // Passed to LocalDB, and used by GetProducts to show an alert when a JSONException occurs.
        ba = new BaseActivity();
        localDB = new LocalDB(this, ba, db);
        // Static, so it is only set once the Application has been created. A setting (system
        // property) can point it at another server.
        SERVER_URL = System.getProperty("topsaler.server_url", "https://pos-backend.example/app-scripts/db-query");
        // The preference fields are assigned last, so code run inside the DataBaseHelper or
        // LocalDB constructors cannot use the preference getters or setters yet.
        getPrefs = this.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        setPref = this.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
    }
    //loader
    public static void showLoader(Context context, String info) {
        // If a dialog's owner activity is finishing or destroyed, a new dialog must be built on
        // the new context instead of reusing that one.
        Activity owner = loader != null ? loader.getOwnerActivity() : null;
        // Short-circuit evaluation keeps this check from running on a null dialog.
        // loader.isShowing() is reached only when the flag is true, and the flag is true only when
        // loader is non-null.
        if (!isLoaderInitialized || !loader.isShowing() || (owner != null && (owner.isFinishing() || owner.isDestroyed()))) {
            loader = new Dialog(context);
            loader.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loader.setContentView(R.layout.loader);
            loader.setCancelable(false);
            Objects.requireNonNull(loader.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            TextView lbl_loadertext = loader.findViewById(R.id.lbl_loadertext);
            lbl_loadertext.setText(info);
            loader.show();
            // The window is sized to WRAP_CONTENT after show(), so the dialog fits around the
            // loader layout.
            final Window window = loader.getWindow();
            window.setLayout(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            isLoaderInitialized = true;
        } else {
            // A loader is already on screen for a live activity. It is left as it is, its text is
            // not changed to the new info, and a toast appears instead.
            Toast.makeText(context, "Not to show", Toast.LENGTH_LONG).show();
        }
    }
    public static void hideLoader() {
        // The flag is reset only when a visible dialog is dismissed here. If the dialog was closed
        // some other way, the flag stays true, but showLoader still builds a new dialog because
        // isShowing() is false.
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
            isLoaderInitialized = false;
        }
    }
    public static void alert(Context context, String title, String msg) {
        // Builds a plain dialog with one OK button. Its listener is null, so pressing OK only
        // dismisses the dialog.
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(context);
        dlgAlert.setTitle(title);
        dlgAlert.setMessage(msg);
        dlgAlert.setPositiveButton("OK", null);
        AlertDialog alertDialog  = dlgAlert .create();
        alertDialog.show();
    }
    public void setProductsMap(){
        // Each quantity comes from its own subquery, filtered by shop and is_deleted=0. The LEFT
        // JOINs with IFNULL let a product with no history read 0. Example: stocked 50, sold 12,
        // used 3 gives qty_remain 35.0. Dates come out as dd/mm/yyyy, the pattern GetExpiringCount
        // parses.
        SQL = "SELECT p.barcode, p.products, p.id, " +
                "(CAST(IFNULL(stocked, 0) AS DECIMAL(10,1)) - (CAST(IFNULL(sold, 0) AS DECIMAL(10,1)) + CAST(IFNULL(used, 0) AS DECIMAL(10,1)))) AS qty_remain, " +
                "IFNULL(stocked, 0) AS qty_stocked, IFNULL(sold, 0) AS qty_sold, IFNULL(used, 0) AS qty_used, " +
                "p.costprice, p.sellingprice, p.category_id, munit, strftime('%d/%m/%Y', manu_date) AS manu_date, strftime('%d/%m/%Y', exp_date) AS exp_date, " +
                "p.timestamp, allow_price_change, description, sh.exp_notify_in, low_stock, sellby, sku " +
                "FROM productstable AS p " +
                "LEFT JOIN (SELECT product_id, SUM(quantity) AS stocked FROM stocked_history WHERE shop_id = "+getShopId()+" AND is_deleted=0 GROUP BY product_id) AS sh ON p.id = sh.product_id " +
                "LEFT JOIN (SELECT product_id, SUM(base_quantity) AS sold FROM sales_items WHERE shop_id = "+getShopId()+" AND is_deleted=0 GROUP BY product_id) AS s ON p.id = s.product_id " +
                "LEFT JOIN (SELECT product_id, SUM(base_quantity) AS used FROM used_others WHERE shop_id = "+getShopId()+" AND is_deleted=0 GROUP BY product_id) AS uo ON p.id = uo.product_id " +
                "LEFT JOIN shop_data AS sh ON sh.id = p.shop_id " +
                "WHERE p.shop_id ="+getShopId()+" AND p.is_deleted = 0  ORDER BY p.products ASC";
        GetProducts(SQL);
    }
    //for retrieving products, their stock remaining etc.
    private void GetProducts(String sql) {
        String pro_barcode, pro_name, pro_remainingStock ;
        Map<String, String> PROPERTIES_MAP;
        // The map is cleared before loading, so a reload replaces all entries. If a JSONException
        // stops the loop, the map keeps only the rows read before it.
        PRODUCTS_MAP.clear();
        try {
            JSONArray jsonArray = localDB.gridDataSource(sql);
            if(jsonArray.length() > 0){
                JSONObject jsonObject;
                for(int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    pro_barcode = jsonObject.getString("barcode").trim();
                    pro_name = jsonObject.getString("products").trim();
                    PROPERTIES_MAP = new HashMap<>();
                    PROPERTIES_MAP.put("barcode", pro_barcode);
                    PROPERTIES_MAP.put("name", pro_name);
                    PROPERTIES_MAP.put("product_id", jsonObject.getString("id"));
                    PROPERTIES_MAP.put("costprice", jsonObject.getString("costprice"));
                    PROPERTIES_MAP.put("sellingprice", jsonObject.getString("sellingprice"));
                    PROPERTIES_MAP.put("category_id", jsonObject.getString("category_id"));
                    PROPERTIES_MAP.put("lastupdated", jsonObject.getString("timestamp"));
                    PROPERTIES_MAP.put("lowStock", jsonObject.getString("low_stock"));
                    PROPERTIES_MAP.put("sku", jsonObject.getString("sku").replace("null", ""));
                    // Removes only a trailing ".0". For example "35.0" becomes "35", while "35.5"
                    // and "-2.0" become "35.5" and "-2".
                    pro_remainingStock = jsonObject.getString("qty_remain").replaceAll("\\.0$", "");
                    PROPERTIES_MAP.put("remaining", pro_remainingStock);
                    // Only the exact string "1" means Multiple Units. Any other value, including
                    // null, gives Single Unit.
                    if(jsonObject.getString("sellby").equals("1")){
                        PROPERTIES_MAP.put("sellby", "Multiple Units");
                    }else{
                        PROPERTIES_MAP.put("sellby", "Single Unit");
                    }

                    PROPERTIES_MAP.put("stockunit", jsonObject.getString("munit"));
                    // replace removes the text "null" anywhere in the string, not just when it is
                    // the whole value. A missing date therefore ends up as "".
                    String manu_date = jsonObject.getString("manu_date").replace("null", "");
                    if(manu_date.equals("0000-00-00")){
                        PROPERTIES_MAP.put("mfd", "");
                    }else{
                        PROPERTIES_MAP.put("mfd", manu_date);
                    }

                    String exp_date = jsonObject.getString("exp_date").replace("null", "");
                    if(exp_date.equals("0000-00-00")){
                        PROPERTIES_MAP.put("exp", "");
                    }else{
                        PROPERTIES_MAP.put("exp", exp_date);
                    }
                    PROPERTIES_MAP.put("apc", jsonObject.getString("allow_price_change"));
                    PROPERTIES_MAP.put("desc", jsonObject.getString("description"));
                    PROPERTIES_MAP.put("stocked",jsonObject.getString("qty_stocked"));
                    PROPERTIES_MAP.put("sold",jsonObject.getString("qty_sold"));
                    PROPERTIES_MAP.put("used",jsonObject.getString("qty_used"));
                    PROPERTIES_MAP.put("timestamp",jsonObject.getString("timestamp"));
                    // getLong drops any fractional part of the summed quantities, so this
                    // breakdown works in whole base units, while "remaining" above keeps one
                    // decimal place.
                    PROPERTIES_MAP.put("exp_remaining", computeRemainingQuantity(jsonObject.getString("id"),
                            jsonObject.getLong("qty_stocked"), jsonObject.getLong("qty_sold"),
                            jsonObject.getLong("qty_used"), jsonObject.getString("munit")));
                    PRODUCTS_MAP.put(pro_name, PROPERTIES_MAP);
                }
                // Read only when at least one product row exists. The preference must hold an
                // integer string, because parseInt throws NumberFormatException, which the
                // JSONException handler below does not catch.
                EXPIRY_DAYS = Integer.parseInt(localDB.GetPref("exp_notify_in"));
            }
        } catch (JSONException e) {
            // Reports the error through the BaseActivity instance created in onCreate.
            ba.Alert("Local Products JSON Error", e.getMessage());
        }
    }
    public int CalculateLowStock() {
        // Every entry must hold numeric "remaining" and "lowStock" values. A missing value throws
        // from requireNonNull, and text that is not a number throws from parseDouble.
        int lowStockCount = 0;
        double remaining, StockTrigger;
        for (Map.Entry<String, Map<String, String>> entry : PRODUCTS_MAP.entrySet()) {
            // Threshold data
            Map<String, String> details = entry.getValue();
            remaining = Double.parseDouble(Objects.requireNonNull(details.get("remaining")));
            StockTrigger = Double.parseDouble(Objects.requireNonNull(details.get("lowStock")));
            // Uses <=, so a product exactly at its threshold counts. Example: remaining 5 with
            // lowStock 5 is counted. Out-of-stock and negative products count here too.
            if(remaining <= StockTrigger){
                lowStockCount++;
            }
        }
        return lowStockCount;
    }
    public int CalculateStockOut(){
        int StockOutCount = 0; double remaining;
        for(Map.Entry<String, Map<String, String>> entry : PRODUCTS_MAP.entrySet()){
            remaining = Double.parseDouble(Objects.requireNonNull(entry.getValue().get("remaining")));
            // Anything below one counts as out, so remaining 0.5 is included.
            if (remaining < 1){
                StockOutCount++;
            }
        }
        // MainActivity.stockOutCount must already be set, and this call must run on the UI thread,
        // because the view is changed directly.
        TextView stockOutCount = MainActivity.stockOutCount;
        if(StockOutCount > 0){
            stockOutCount.setText(String.valueOf(StockOutCount));
            stockOutCount.setVisibility(View.VISIBLE);
        }else{
            stockOutCount.setVisibility(View.GONE);
        }
        return StockOutCount;
    }
    public int GetExpiringCount() {
        // Uses the same dd/MM/yyyy pattern that the product query writes with strftime. Parsing
        // today's formatted date back gives today's local midnight.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        int Expiring_Count = 0;
        long days_difference;
        String item_exp_date;
        for (Map.Entry<String, Map<String, String>> entry : PRODUCTS_MAP.entrySet()) {
            item_exp_date = Objects.requireNonNull(entry.getValue().get("exp")).replace("null", "");
            // Products with no expiry date are skipped and never counted.
            if(!item_exp_date.isEmpty()) {
                try {
                    Date date;
                    // Both dates are midnight local time, today's and the expiry day's, so the
                    // count is whole days whatever the hour, as in the Expiring list.
                    date = formatter.parse(item_exp_date);
                    long epoch_exp = date.getTime();
                    // Rounding also absorbs a daylight-saving shift. A 23- or 25-hour day between
                    // the two midnights still comes out as a whole day.
                    long difference = epoch_exp - formatter.parse(formatter.format(new Date())).getTime();
                    // Rounded to the nearest day. Expired items give negative numbers. All of
                    // these count, because they are at or below EXPIRY_DAYS. Example: with
                    // EXPIRY_DAYS = 7, an item 7 days away counts and one 8 days away does not.
                    days_difference = Math.round(difference / (1000.0 * 60 * 60 * 24));
                    if (days_difference <= EXPIRY_DAYS) {
                        Expiring_Count++;
                    }
                } catch (ParseException e) {
                    //wrong pattern--use logs instead not failure
                    Log.e("Parser Error", Objects.requireNonNull(e.getMessage()));
                }
            }
        }
        // Like CalculateStockOut, this needs MainActivity.expiringCount to be set and must run on
        // the UI thread.
        TextView expiringCount = MainActivity.expiringCount;
        if(Expiring_Count > 0){
            expiringCount.setText(String.valueOf(Expiring_Count));
            expiringCount.setVisibility(View.VISIBLE);
        }else{
            expiringCount.setVisibility(View.GONE);
        }
        return Expiring_Count;
    }
    public void GetCategories(Spinner dropdown, boolean reload){
        // Reuses the cached adapter unless a reload is asked for or the cache is empty. A null
        // dropdown only refreshes the cache.
        if(categoriesAdapter != null) {
            if(reload || categoriesAdapter.isEmpty()){
               LoadDbCategories(dropdown);
            }else{
                if(dropdown != null){
                    dropdown.setAdapter(categoriesAdapter);
                }
            }
        }else{
            LoadDbCategories(dropdown);
        }
    }
    private void LoadDbCategories(Spinner dropdown){
        // Each load builds a new adapter and a new CategoryId_Map. Spinners still bound to the old
        // adapter keep showing the old list.
        categoriesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        CategoryId_Map = new LinkedHashMap<>();
        Map<String, String> PROPERTIES_MAP;
        // pro_count counts every productstable row with that category_id, with no shop or
        // is_deleted filter applied to p. Grouping by category keeps names unique, so they can
        // serve as map keys.
        String SQL = "SELECT DISTINCT pc.category, pc.id, IFNULL(COUNT(p.category_id), 0) AS pro_count FROM product_categories AS pc " +
                "LEFT JOIN productstable AS p ON p.category_id = pc.id WHERE pc.shop_id ="+getShopId()+" AND pc.is_deleted=0 " +
                "GROUP BY pc.category";
        try {
            JSONArray jsonArray = localDB.gridDataSource(SQL);
            if(jsonArray.length() > 0){
                JSONObject jsonObject;
                for(int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    categoriesAdapter.add(jsonObject.getString("category"));
                    PROPERTIES_MAP = new HashMap<>();
                    PROPERTIES_MAP.put("id", jsonObject.getString("id"));
                    PROPERTIES_MAP.put("pro_count", jsonObject.getString("pro_count"));
                    CategoryId_Map.put(jsonObject.getString("category"), PROPERTIES_MAP);
                }
                //Use to add all item option
                categoriesAdapter.add("ALL ITEMS");
                // ALL ITEMS is appended only when at least one category exists. With no rows the
                // adapter stays empty and no spinner gets it, so the next GetCategories call
                // queries again.
                categoriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                if(dropdown != null){
                    dropdown.setAdapter(categoriesAdapter);
                }
            }
        } catch (JSONException e) {
            Log.e("Cat JSONException Error", Objects.requireNonNull(e.getMessage()));
        }
    }
    public void GetCustomers() {
        // The map is cleared first, so customers deleted since the last load disappear from it.
        String SQL = "SELECT id, name, phone, gender, email, address, country FROM customers WHERE shop_id ="+getShopId()+" AND is_deleted =0";
        CUSTOMERS_MAP.clear();
        try {
            JSONArray jsonArray = localDB.gridDataSource(SQL);
            if(jsonArray.length() > 0) {
                JSONObject jsonObject;
                for(int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    Map<String, String> PROPERTIES_MAP = new HashMap<>();
                    // Copies every column as a string. A JSON null becomes the text "null",
                    // because String.valueOf goes through JSONObject.NULL's toString.
                    Iterator<String> keysIterator = jsonObject.keys();
                    while (keysIterator.hasNext()) {
                        String key = keysIterator.next(); // Get the current key
                        Object value = jsonObject.get(key);
                        PROPERTIES_MAP.put(key, String.valueOf(value));
                    }
                    String id = jsonObject.getString("id");
                    CUSTOMERS_MAP.put(id, PROPERTIES_MAP);
                }

            }
        } catch (JSONException e) {
            Log.e("Customers JSON Error", Objects.requireNonNull(e.getMessage()));
        }
    }
    /**
     * One builder is reused and cleared at the start of each computeRemainingQuantity call. The
     * method returns a new String, so a caller's result is not changed by later calls.
     */
    private final StringBuilder remainingQuan = new StringBuilder();
    /**
     * Splits the remaining base quantity over the product's sale_units rows, read in id order from
     * largest unit to smallest. Row i-1's unit is worth the product of the quantities of rows i
     * through n-1, and row 0's quantity is never used. Example: rows (1 carton), (12 box), (10
     * piece) with 275 remaining give "2 carton(s), 3 box(s), 5 piece(s)".
     */
    public String computeRemainingQuantity(String product_id, long stocked, long sold, long used, String munit) {
        remainingQuan.setLength(0);
        try {
            // Both inputs are longs, so remaining is always a whole number and can be negative
            // when sales and use exceed stock.
            double remaining = stocked - (sold + used);
            List<UnitData> unitDataList = new ArrayList<>();
            String query = "SELECT quantity, unit FROM sale_units WHERE shop_id ="+getShopId()+" AND product_id ='"+product_id+"' ORDER BY id ASC";
            JSONArray jsonArray = localDB.gridDataSource(query);
            if(jsonArray.length() > 0) {
                JSONObject jsonObject;
                for(int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    int quantity = jsonObject.getInt("quantity");
                    String unit = jsonObject.getString("unit");
                    unitDataList.add(new UnitData(quantity, unit));
                }
            }
            // With no sale_units rows the else branch below uses munit as the only unit.
            if (!unitDataList.isEmpty()) {
                int n = unitDataList.size();
                // working copy, the total stays in 'remaining'
                double leftover = remaining;
                // Trace for the example: i=1 gives capacity 12*10=120, so count 2 and leftover 35.
                // i=2 gives capacity 10, so count 3 and leftover 5. Units with a zero count are
                // left out of the text.
                for (int i = 1; i < n; ++i) {
                    double unitCapacity = 1;
                    for (int j = n - 1; j >= i; --j) {
                        unitCapacity *= unitDataList.get(j).getQuantity(); // Calculate combined capacity of lower units
                    }

                    // With a negative leftover, floor gives a negative count that is never
                    // appended, and the leftover stays at or below zero.
                    double count = Math.floor(leftover / unitCapacity);
                    leftover %= unitCapacity;

                    if (count > 0) {
                        int count_ = (int) count;
                        remainingQuan.append(count_).append(" ").append(unitDataList.get(i - 1).getUnit()).append("(s), ");
                    }
                }

                // Add remaining quantity in the smallest unit
                if (leftover > 0) {
                    // The leftover is whole and not negative at this point, so the cast does not
                    // lose anything.
                    int remaining_ = (int) leftover;
                    remainingQuan.append(remaining_).append(" ").append(unitDataList.get(n - 1).getUnit()).append("(s), ");
                }

                // Edge case: nothing was added above, fall back to the total
                if (remainingQuan.length() == 0) {
                    // Reached when remaining is zero or negative, since any positive total has
                    // already added text above. A single sale_units row with a positive total is
                    // handled by the leftover step, because the loop does not run.
                    if (remaining > 0) {
                        int remaining_ = (int) remaining;

                        remainingQuan.append(remaining_).append(" ").append(unitDataList.get(0).getUnit()).append("(s), ");
                    }else {
                        // A zero or negative total is shown as a bare number with no unit, such as
                        // "0" or "-4".
                        int remaining_ = (int) remaining;
                        remainingQuan.append(remaining_).append(", ");
                    }
                }
            }else{
                if(remaining > 0){
                    int remaining_ = (int) remaining;
                    remainingQuan.append(remaining_).append(" ").append(munit).append("(s), ");
                }else{
                    int remaining_ = (int) remaining;
                    remainingQuan.append(remaining_).append(", ");
                }
            }
        } catch (Exception e) {
            // On any failure the text built so far is kept, trimmed below and returned, and may be
            // empty.
            Log.e("Remaining Quantity", e.getMessage());
        }
        // Each part ends in ", ". This step removes the last one, so "0, " becomes "0". An empty
        // builder is returned as "".
        if (remainingQuan.length() > 2) {
            remainingQuan.setLength(remainingQuan.length() - 2); // Remove trailing comma and space
        }
        return remainingQuan.toString();
    }
    /**
     * Holds one sale_units row: how many of the next smaller unit it contains, and the unit's
     * name.
     */
    public static class UnitData {
        int quantity;
        String unit;
        UnitData(int quantity, String unit) {
            this.quantity = quantity;
            this.unit = unit;
        }
        public int getQuantity() {
            return quantity;
        }
        public String getUnit() {
            return unit;
        }
    }
    /**
     * Category name to its id and product count. LoadDbCategories replaces this field with a new
     * map on each load, so a reference held from an earlier load keeps the old data.
     */
    public LinkedHashMap<String, Map<String, String>> CategoryId_Map = new LinkedHashMap<>();
}
