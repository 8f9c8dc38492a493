/*
 * Pulls the shop's data from the server into the local SQLite database as a fixed chain of
 * per-table downloads. Each step runs its request on an IO thread and handles the result on the
 * main thread. DownloadFromServer resets the shared counters and starts the chain at products.
 * Each step's success handler starts the next step, so the requests run one at a time and end at
 * repayments, which shows the sync report. Most steps send the table's last sync time from
 * sync_metadata, turn the JSON rows into string lists in a fixed column order, save them in bulk
 * through LocalDB, and write the newest row timestamp back to sync_metadata. The shared fields
 * DOWNLOAD_COUNT, DOWNLOAD_REPORT, maxTimestamp and maxTime depend on the steps never overlapping.
 */
package com.sydenix.topsaler;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class extends AppCompatActivity, but the code shown here only works through the objects
 * passed to its constructor. The BaseActivity supplies the shop id, preferences, dialogs and error
 * reporting. Global supplies the head office id and the in-memory caches. LocalDB runs every query
 * and save.
 */
public class Downloader extends AppCompatActivity {
    /**
     * Provides the head office id for the head-office-scoped requests. Its caches (products map,
     * categories, customers) are rebuilt after the matching tables are saved.
     */
    Global gb;
    /**
     * Provides SHOP_ID, getPrefs, ShowPrompt, Alert and NotifySyncError. Its disposable field is
     * overwritten by each step with that step's subscription, so at any moment it holds only the
     * most recent request.
     */
    BaseActivity ba;
    /**
     * Only handed to LocalDB in the constructor. The class itself never queries this handle
     * directly.
     */
    SQLiteDatabase db;
    LocalDB localDB;
    /**
     * When true, the last step always shows a dialog: either the report or a "nothing pending"
     * notice. When false, the chain ends without a dialog and only resets the sync icon.
     */
    boolean isManualSync;

    /**
     * The number of steps in the current run whose bulk save succeeded. DownloadFromServer resets
     * it, and the repayments step checks it to decide whether this run adds anything to the global
     * report. Plans limits and silent shop data saves never add to it.
     */
    int DOWNLOAD_COUNT;
    /**
     * An HTML fragment with one indented line per saved table, each ending in two <br> tags. At
     * the end of the chain it is appended to Global.SYNC_REPORT.
     */
    StringBuilder DOWNLOAD_REPORT = new StringBuilder();

    /**
     * Each row's timestamp is parsed with this pattern so that rows are compared as points in time
     * rather than as text. A value in any other layout makes parse throw ParseException.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The newest parsed row time in the current step. Each step that tracks sync time sets it back
     * to null before its loop, so a value left over from the previous table cannot win.
     */
    Date maxTimestamp = null;
    /**
     * The exact string of the row that last raised maxTimestamp, later written unchanged to
     * sync_metadata.last_sync. It is never cleared between steps. That is why updateSyncTable is
     * only called when maxTimestamp shows this step produced a value.
     */
    String maxTime = null;

    /**
     * Builds one LocalDB over the same Global, activity and database handle. Every lookup and bulk
     * save in the chain goes through that single helper.
     */
    public Downloader(Global gb, BaseActivity ba, SQLiteDatabase db,boolean isManualSync){
        this.gb =gb;
        this.ba =ba;
        this.db =db;
        this.localDB = new LocalDB(gb,ba,db);
        this.isManualSync = isManualSync;
    }

    /**
     * Entry point for a full download. The counters are reset here because every step only adds to
     * them. Without the reset, a reused Downloader would carry rows from an earlier run into the
     * new report.
     */
    public void DownloadFromServer() {
        DOWNLOAD_COUNT = 0;
        DOWNLOAD_REPORT = new StringBuilder();
        // Returns as soon as the products request has been scheduled. Every later step is started
        // from the callback of the one before it.
        GetProducts();
    }

    /**
     * Keeps the newest timestamp seen in the current step. For rows with times A, C, B where C is
     * the latest: maxTimestamp becomes A, then C, and stays C at B because B is not after C.
     * maxTime ends holding C's original string. A row with a time equal to the current maximum
     * does not replace it, so the first of equal strings is kept.
     */
    private void setMaxTimestamp(String timestamp) throws ParseException {
        // A malformed value throws ParseException. The step handlers catch only JSONException, so
        // the exception leaves the success handler and RxJava passes it to that step's error
        // handler. That handler reports it before anything is saved and does not start the next
        // step.
        Date currentDate = dateFormat.parse(timestamp);
        // The null test makes the first row of each step always win. After that, a row replaces
        // the stored value only when its time is strictly later.
        if (maxTimestamp == null || Objects.requireNonNull(currentDate).after(maxTimestamp)) {
        maxTimestamp = currentDate;
            maxTime = timestamp;
        }
    }

    /**
     * Stores maxTime as last_sync for this shop and table, so the next run sends it as the lower
     * bound and the server can return only newer rows. Callers invoke this only after a successful
     * bulk save and only when maxTimestamp is non-null. A failed save therefore leaves the old
     * last_sync in place, and the same rows are asked for again next time.
     */
    private void updateSyncTable(String table) {
        ContentValues sync_args = new ContentValues();
        sync_args.put("last_sync", maxTime);
        // Updates the row matched by shop id and table name, using bound arguments. The table name
        // passed here must be the same string the step used in its sync_metadata lookup, or the
        // stored time will never be read back.
        localDB.updateData("sync_metadata", sync_args, "shop_id = ? AND table_name = ?", new String[]{String.valueOf(ba.SHOP_ID), table});
    }

    /**
     * First step of the chain. It reads the products sync time and requests type products. On
     * success it saves rows into productstable, rebuilds the products map and advances the sync
     * time. It then starts GetStockHistory whether or not anything was saved.
     */
    public void GetProducts() {
        try {
            // IFNULL turns a NULL last_sync into 0. A shop whose sync_metadata row has no time yet
            // therefore sends 0, asking for rows newer than that.
            String timestamp = localDB.selectData("SELECT IFNULL(last_sync, 0) AS last_sync FROM sync_metadata WHERE shop_id='" + ba.SHOP_ID + "' AND table_name='productstable'");
            ((BaseActivity) this.ba).disposable = Download("products", timestamp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // An empty body or the literal [] means there is nothing to parse. The
                        // step skips straight to starting the next step, as it does after a parse
                        // or save.
                        if (!TextUtils.isEmpty(response) && !response.equals("[]")) {
                            List<ArrayList<String>> result = new ArrayList<>();
                            // This order serves two purposes: it lists the JSON keys read from
                            // each row, and it is the column order handed to saveBulkData2 with
                            // the values. Adding a field means adding it here and raising the loop
                            // bound below to match.
                            String[] columns = {
                                    "id", "shop_id", "barcode", "products", "costprice", "sellingprice",
                                    "category_id", "munit", "manu_date", "exp_date", "allow_price_change", "description",
                                    "low_stock", "sellby", "is_deleted", "timestamp", "sku"
                            };
                            // num counts parsed rows for the report line. After a complete loop it
                            // equals the array length.
                            int rec, num = 0;
                            try {
                                JSONObject jsonRootObject = new JSONObject(response);
                                // The server's count field gates the whole step. With count 0
                                // nothing is parsed even if the array has entries. A missing count
                                // throws JSONException, and the step moves on without saving.
                                int count = jsonRootObject.getInt("count");
                                if (count > 0) {
                                    // Reset before the loop so that the newest time is computed
                                    // from this table's rows alone.
                                    maxTimestamp = null;
                                    JSONArray jsonArray = jsonRootObject.getJSONArray("products");
                                    for (rec = 0; rec < jsonArray.length(); rec++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(rec);
                                        ArrayList<String> list = new ArrayList<>();
                                        // The bound 17 equals columns.length. A smaller bound
                                        // silently drops the trailing columns, and a larger one
                                        // throws ArrayIndexOutOfBoundsException out of the
                                        // handler.
                                        for (int i = 0; i < 17; i++) {
                                            // getString throws JSONException when a key is
                                            // missing. That abandons the whole batch: no row from
                                            // this response is saved, and last_sync stays where it
                                            // was.
                                            list.add(jsonObject.getString(columns[i]));
                                        }
                                        result.add(list);
                                        num++;
                                        // Because this runs for every row, maxTime ends with the
                                        // latest time in the batch whatever order the server sent
                                        // the rows in.
                                        setMaxTimestamp(jsonObject.getString("timestamp")); // Update max timestamp
                                    }

                                    // saveBulkData2 returns a Boolean, which is compared with
                                    // true. Only on success does the step refresh caches, extend
                                    // the report, count the step and advance the sync time. A
                                    // failed save is therefore retried in full on the next run.
                                    if (localDB.saveBulkData2("productstable", columns, result).equals(true)) {
                                        // Called after the save so that the rebuilt products map
                                        // reflects the downloaded rows.
                                        gb.setProductsMap();
                                        // With 42 parsed rows this appends "    Products 42
                                        // record(s)" followed by two <br> tags.
                                        DOWNLOAD_REPORT.append("    Products ").append(num).append(" record(s)").append("<br><br>");
                                        DOWNLOAD_COUNT++;
                                        if (maxTimestamp != null) updateSyncTable("productstable");
                                    }
                                }
                            } catch (JSONException e) {
                                // A JSON error is reported and then absorbed inside the handler,
                                // so the chain still continues below with GetStockHistory.
                                ba.NotifySyncError("Download Products Json Error", e.getMessage());
                            }
                        }
                        // Starting the next request from inside this callback is what keeps the
                        // steps strictly one after another.
                        GetStockHistory();
                    }, throwable -> {
                        // A failure raised by Download itself, or any non-JSON exception thrown in
                        // the handler above, ends up here. It is reported and no later step is
                        // started.
                        ba.NotifySyncError("Download Products Error", throwable.getMessage());
                    });
        } catch (Exception e) {
            // A failure while preparing the request, such as in the sync_metadata lookup, still
            // moves the chain on to stock history before it is reported.
            GetStockHistory();
            ba.NotifySyncError("PRODUCTS ERROR", e.getMessage());
        }
    }


    /**
     * Second step. It follows GetProducts but targets the stocked_history table with the
     * stockhistory request type and twelve columns. It also rebuilds the products map after
     * saving, then hands over to GetCategories.
     */
    public void GetStockHistory() {
        try {
            // sync_metadata is keyed by the local table name, stocked_history, while the request
            // type and JSON array key are stockhistory. The two names are used in different places
            // and are not interchangeable.
            String timestamp = localDB.selectData("SELECT IFNULL(last_sync, 0) AS last_sync FROM sync_metadata WHERE shop_id='" + ba.SHOP_ID + "' AND table_name='stocked_history'");
            ((BaseActivity) this.ba).disposable = Download("stockhistory", timestamp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (!TextUtils.isEmpty(response) && !response.equals("[]")) {
                            List<ArrayList<String>> result = new ArrayList<>();
                            // Twelve keys, read in this order and saved in the same order. The
                            // loop bound of 12 below must track this length.
                            String[] columns = {
                                    "id", "shop_id", "product_id", "dateadded", "time", "quantity",
                                    "unit", "is_deleted", "timestamp", "stocklevel", "costprice", "saleprice"
                            };
                            // num feeds only the report line; the sync time comes from
                            // maxTimestamp.
                            int rec, num = 0;
                            try {
                                JSONObject jsonRootObject = new JSONObject(response);
                                int count = jsonRootObject.getInt("count");
                                // With count 0 the step saves nothing, leaves last_sync untouched
                                // and adds no report line.
                                if (count > 0) {
                                    // Cleared so that the products step's newest time is not
                                    // mistaken for this table's.
                                    maxTimestamp = null;
                                    // The array key matches the request type, not the local table
                                    // name.
                                    JSONArray jsonArray = jsonRootObject.getJSONArray("stockhistory");
                                    for (rec = 0; rec < jsonArray.length(); rec++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(rec);
                                        ArrayList<String> list = new ArrayList<>();
                                        // Bound of 12 equals columns.length.
                                        for (int i = 0; i < 12; i++) {
                                            list.add(jsonObject.getString(columns[i]));
                                        }
                                        result.add(list);
                                        num++;
                                        setMaxTimestamp(jsonObject.getString("timestamp")); // Update max timestamp
                                    }

                                    // On a failed save the products map is not rebuilt and the
                                    // stock history sync time is not advanced.
                                    if (localDB.saveBulkData2("stocked_history", columns, result).equals(true)) {
                                        // The products map is rebuilt after stock history is saved
                                        // as well as after products.
                                        gb.setProductsMap();
                                        DOWNLOAD_REPORT.append("    Stock History ").append(num).append(" record(s)").append("<br><br>");
                                        DOWNLOAD_COUNT++;
                                        // Uses the local table name so the next run's lookup above
                                        // finds the stored time.
                                        if (maxTimestamp != null) updateSyncTable("stocked_history");
                                    }
                                }
                            } catch (JSONException e) {
                                // Absorbed here, so categories are still downloaded.
                                ba.NotifySyncError("Download Stock History Json Error", e.getMessage());
                            }
                        }
                        // Continues the chain with categories whether or not this step saved
                        // anything.
                        GetCategories();
                    }, throwable -> {
                        // Reported only; the chain stops at stock history on this path.
                        ba.NotifySyncError("Download Stock History Error", throwable.getMessage());
                    });
        } catch (Exception e) {
            // Moves on to categories even when preparation fails, the same as the first step.
            GetCategories();
            ba.NotifySyncError("Download Stock History Exception", e.getMessage());
        }
    }


    /**
     * Third step. It downloads product categories into product_categories with five columns. After
     * a successful save it refreshes the categories held by Global, then continues with GetSales.
     */
    public void GetCategories() {
        try {
            // Looks up the last sync time stored for product_categories, or 0 when it is NULL.
            String timestamp = localDB.selectData("SELECT IFNULL(last_sync, 0) AS last_sync FROM sync_metadata WHERE shop_id='" + ba.SHOP_ID + "' AND table_name='product_categories'");
            ((BaseActivity) this.ba).disposable = Download("categories", timestamp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (!TextUtils.isEmpty(response) && !response.equals("[]")) {
                            List<ArrayList<String>> result = new ArrayList<>();
                            // Five keys, read and saved in this order. The loop bound of 5 below
                            // must match.
                            String[] columns = {
                                    "id", "shop_id", "category", "is_deleted", "timestamp"
                            };
                            int rec, num = 0;
                            try {
                                JSONObject jsonRootObject = new JSONObject(response);
                                int count = jsonRootObject.getInt("count");
                                // A zero count skips parsing, saving and the sync update, but the
                                // chain still continues.
                                if (count > 0) {
                                    // Cleared so the newest time comes only from category rows.
                                    maxTimestamp = null;
                                    // The categories array is read from the same root object that
                                    // supplied count.
                                    JSONArray jsonArray = jsonRootObject.getJSONArray("categories");
                                    for (rec = 0; rec < jsonArray.length(); rec++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(rec);
                                        ArrayList<String> list = new ArrayList<>();
                                        // Bound of 5 equals columns.length.
                                        for (int i = 0; i < 5; i++) {
                                            list.add(jsonObject.getString(columns[i]));
                                        }
                                        result.add(list);
                                        num++;
                                        setMaxTimestamp(jsonObject.getString("timestamp")); // Update max timestamp
                                    }

                                    // Only a successful save refreshes Global's categories and
                                    // advances the sync time.
                                    if (localDB.saveBulkData2("product_categories", columns, result).equals(true)) {
                                        // Refreshes the categories held by Global after the new
                                        // rows are in the table; the arguments are passed as they
                                        // stand.
                                        gb.GetCategories(null, true);
                                        DOWNLOAD_REPORT.append("    Categories ").append(num).append(" record(s)").append("<br><br>");
                                        DOWNLOAD_COUNT++;
                                        // Writes the newest category timestamp against
                                        // product_categories.
                                        if (maxTimestamp != null) updateSyncTable("product_categories");
                                    }
                                }
                            } catch (JSONException e) {
                                // Absorbed, so the chain still reaches sales.
                                ba.NotifySyncError("Download Categories Json Error", e.getMessage());
                            }
                        }
                        // Continues with sales after handling the categories response.
                        GetSales();
                    }, throwable -> {
                        // Reported only; the chain stops after categories on this path.
                        ba.NotifySyncError("Download Categories Error", throwable.getMessage());
                    });
        } catch (Exception e) {
            // As in the first two steps, a preparation failure still lets the chain continue.
            GetSales();
            ba.NotifySyncError("Download Categories Exception", e.getMessage());
        }
    }

    /**
     * Fourth step. It downloads sale headers into sales_master with 25 columns, then starts
     * GetSaleItems. Unlike the three steps before it, a preparation failure here is only reported,
     * and the chain does not move on.
     */
    public void GetSales() {
        try {
            // Looks up the last sync time for sales_master, or 0 when it is NULL.
            String timestamp = localDB.selectData("SELECT IFNULL(last_sync, 0) AS last_sync FROM sync_metadata WHERE shop_id='" + ba.SHOP_ID + "' AND table_name='sales_master'");
            ((BaseActivity) this.ba).disposable = Download("sales", timestamp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (!TextUtils.isEmpty(response) && !response.equals("[]")) {
                            List<ArrayList<String>> result = new ArrayList<>();
                            // Keys beginning with an underscore, such as _check, _date and _time,
                            // are read from the JSON under exactly those names and saved to
                            // columns with the same names.
                            String[] columns = {
                                    "id", "shop_id", "cash", "credit_card", "debit_card", "_check",
                                    "voucher", "gift_card", "credit", "_date", "month", "year",
                                    "_time", "cashier", "sale_group", "sc_key", "discount",
                                    "total_before_discount", "total", "payment_method",
                                    "customer_id", "comment", "receipt_no", "is_deleted", "timestamp"
                            };
                            // num counts sale rows for the report line.
                            int rec, num = 0;
                            try {
                                JSONObject jsonRootObject = new JSONObject(response);
                                int count = jsonRootObject.getInt("count");
                                // Only a positive count leads to parsing and saving.
                                if (count > 0) {
                                    // Cleared so that the newest time comes only from sale rows.
                                    maxTimestamp = null;
                                    JSONArray jsonArray = jsonRootObject.getJSONArray("sales");
                                    for (rec = 0; rec < jsonArray.length(); rec++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(rec);
                                        ArrayList<String> list = new ArrayList<>();
                                        // Bound of 25 equals columns.length. With this many
                                        // fields, any key the server omits discards the whole
                                        // batch.
                                        for (int i = 0; i < 25; i++) {
                                            list.add(jsonObject.getString(columns[i]));
                                        }
                                        result.add(list);
                                        num++;
                                        setMaxTimestamp(jsonObject.getString("timestamp")); // Update max timestamp
                                    }

                                    // No cache is rebuilt after sales; the step only reports,
                                    // counts and advances the sync time.
                                    if (localDB.saveBulkData2("sales_master", columns, result).equals(true)) {
                                        DOWNLOAD_REPORT.append("    Sales ").append(num).append(" record(s)").append("<br><br>");
                                        DOWNLOAD_COUNT++;
                                        // The stored time becomes the lower bound for the next
                                        // sales request.
                                        if (maxTimestamp != null) updateSyncTable("sales_master");
                                    }
                                }
                            } catch (JSONException e) {
                                // Absorbed, so sale items are still downloaded.
                                ba.NotifySyncError("Download Sales Json Error", e.getMessage());
                            }
                        }
                        // Continues with the line items of the sales just handled.
                        GetSaleItems();
                    }, throwable -> {
                        // Reported only; no later step runs after a failed sales request.
                        ba.NotifySyncError("Download Sales Error", throwable.getMessage());
                    });
        } catch (Exception e) {
            // Reported only. GetSaleItems is not called on this path, so the chain ends at sales.
            ba.NotifySyncError("Download Sales Exception", e.getMessage());
        }
    }

    /**
     * Fifth step. It downloads sale line items into sales_items and then calls GetShopData with
     * false, which keeps the shop data step inside the chain.
     */
    public void GetSaleItems() {
        try {
            // Looks up the last sync time for sales_items, or 0 when it is NULL.
            String timestamp = localDB.selectData("SELECT IFNULL(last_sync, 0) AS last_sync FROM sync_metadata WHERE shop_id='" + ba.SHOP_ID + "' AND table_name='sales_items'");
            ((BaseActivity) this.ba).disposable = Download("saleitems", timestamp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (!TextUtils.isEmpty(response) && !response.equals("[]")) {
                            List<ArrayList<String>> result = new ArrayList<>();
                            // Sixteen columns, including base_quantity, model, serial and imei.
                            // The loop below reads exactly this many.
                            String[] columns = {
                                    "id", "shop_id", "product_id", "quantity", "unit", "sale_group", "amount",
                                    "_date", "month", "year", "is_deleted", "timestamp", "base_quantity",
                                    "model", "serial", "imei"
                            };
                            // num feeds the report line.
                            int rec, num = 0;
                            try {
                                JSONObject jsonRootObject = new JSONObject(response);
                                int count = jsonRootObject.getInt("count");
                                // A zero count leaves sales_items and its sync time unchanged.
                                if (count > 0) {
                                    // Cleared so the newest time comes only from sale item rows.
                                    maxTimestamp = null;
                                    JSONArray jsonArray = jsonRootObject.getJSONArray("saleitems");
                                    for (rec = 0; rec < jsonArray.length(); rec++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(rec);
                                        ArrayList<String> list = new ArrayList<>();
                                        // Bound of 16 equals columns.length.
                                        for (int i = 0; i < 16; i++) {
                                            list.add(jsonObject.getString(columns[i]));
                                        }
                                        result.add(list);
                                        num++;
                                        setMaxTimestamp(jsonObject.getString("timestamp")); // Update max timestamp
                                    }

                                    // Only a successful save reports, counts and advances the sync
                                    // time.
                                    if (localDB.saveBulkData2("sales_items", columns, result).equals(true)) {
                                        DOWNLOAD_REPORT.append("    Sales Items ").append(num).append(" record(s)").append("<br><br>");
                                        DOWNLOAD_COUNT++;
                                        // Stored against sales_items for the next lookup.
                                        if (maxTimestamp != null) updateSyncTable("sales_items");
                                    }
                                }
                            } catch (JSONException e) {
                                // Absorbed, so the chain still reaches shop data.
                                ba.NotifySyncError("Download Sales Items Json Error", e.getMessage());
                            }
                        }
                        // false makes GetShopData add its report line and go on to customers.
                        GetShopData(false);
                    }, throwable -> {
                        // Reported only; the chain stops at sale items on this path.
                        ba.NotifySyncError("Download Sales Items Error", throwable.getMessage());
                    });
        } catch (Exception e) {
            // Reported only; shop data and every later step are skipped.
            ba.NotifySyncError("Download Sales Items Exception", e.getMessage());
        }
    }


    /**
     * Downloads shop records into shop_data. With silent false it is a chain step: it adds to the
     * report and then starts GetCustomers. With silent true it only saves, leaving the report, the
     * count and the chain untouched. It does not use sync_metadata; the lower bound is the largest
     * timestamp already stored for this head office.
     */
    public Boolean GetShopData(boolean silent) {
        // A one-element array lets the lambda write the flag. It is set to true only inside the
        // success handler, after a successful save.
        final Boolean[] result = {false};
        try {
            // Sends the largest stored shop timestamp for this head office, or 0 when there are no
            // rows. Download also adds headOfficeId for the shopdata type.
            String timestamp = localDB.selectData("SELECT IFNULL(MAX(timestamp), 0) AS timestamp FROM shop_data WHERE head_office_id = '" + gb.getHeadOfficeId() + "'");
            ((BaseActivity) this.ba).disposable = Download("shopdata", timestamp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (!TextUtils.isEmpty(response) && !response.equals("[]")) {
                            List<ArrayList<String>> result1 = new ArrayList<>();
                            // Twenty-three columns, including head_office_id and the plan and
                            // licence fields, saved as strings in this order.
                            String[] columns = {
                                    "id", "shop_id", "name", "country", "address", "phone",
                                    "shop_type", "currency", "function_type", "receipt_type", "last_login",
                                    "topsaler_plan_id", "monthly_rate", "date_registered", "trial_ends",
                                    "license_expires_in", "head_office_id", "admin_email", "exp_notify_in",
                                    "first_time", "is_deleted", "timestamp", "expirable"
                            };
                            // num is used only when the call is not silent.
                            int rec, num = 0;
                            try {
                                JSONObject jsonRootObject = new JSONObject(response);
                                int count = jsonRootObject.getInt("count");
                                // There is no maxTimestamp reset or setMaxTimestamp call here,
                                // because this table's lower bound is read back from its own rows
                                // rather than from sync_metadata.
                                if (count > 0) {
                                    JSONArray jsonArray = jsonRootObject.getJSONArray("shopdata");
                                    for (rec = 0; rec < jsonArray.length(); rec++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(rec);
                                        ArrayList<String> list = new ArrayList<>();
                                        // Bound of 23 equals columns.length.
                                        for (int i = 0; i < 23; i++) {
                                            list.add(jsonObject.getString(columns[i]));
                                        }
                                        result1.add(list);
                                        num++;
                                    }

                                    if (localDB.saveBulkData2("shop_data", columns, result1).equals(true)) {
                                        // Records the successful save in the shared array.
                                        result[0] = true;
                                        // Only non-silent calls count toward DOWNLOAD_COUNT and
                                        // the report.
                                        if (!silent) {
                                            DOWNLOAD_REPORT.append("    Shop Data ").append(num).append(" record(s)").append("<br><br>");
                                            DOWNLOAD_COUNT++;
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // Absorbed; a non-silent call still continues to customers.
                                ba.NotifySyncError("Download ShopData Json Error", e.getMessage());
                            }
                        }
                        // Only non-silent calls continue the chain; a silent call ends here.
                        if (!silent) GetCustomers();
                    }, throwable -> {
                        // Reported only; customers and every later step are skipped.
                        ba.NotifySyncError("Download ShopData Error", throwable.getMessage());
                    });
        } catch (Exception e) {
            // Reported only; customers and every later step are skipped.
            ba.NotifySyncError("Download ShopData Exception", e.getMessage());
        }
        return result[0];
    }


    /**
     * Seventh step. It downloads customers into customers with ten columns, reloads Global's
     * customer data after a successful save, and then calls GetUsers with false.
     */
    public void GetCustomers() {
        try {
            // Looks up the last sync time for customers, or 0 when it is NULL.
            String timestamp = localDB.selectData("SELECT IFNULL(last_sync, 0) AS last_sync FROM sync_metadata WHERE shop_id='" + ba.SHOP_ID + "' AND table_name='customers'");
            ((BaseActivity) this.ba).disposable = Download("customers", timestamp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (!TextUtils.isEmpty(response) && !response.equals("[]")) {
                            List<ArrayList<String>> result = new ArrayList<>();
                            // Ten keys, read and saved in this order. The loop bound of 10 must
                            // match.
                            String[] columns = {
                                    "id", "shop_id", "name", "phone", "gender", "email", "address",
                                    "country", "is_deleted", "timestamp"
                            };
                            int rec, num = 0;
                            try {
                                JSONObject jsonRootObject = new JSONObject(response);
                                int count = jsonRootObject.getInt("count");
                                if (count > 0) {
                                    // Cleared so the newest time comes only from customer rows.
                                    maxTimestamp = null;
                                    JSONArray jsonArray = jsonRootObject.getJSONArray("customers");
                                    for (rec = 0; rec < jsonArray.length(); rec++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(rec);
                                        ArrayList<String> list = new ArrayList<>();
                                        // Bound of 10 equals columns.length.
                                        for (int i = 0; i < 10; i++) {
                                            list.add(jsonObject.getString(columns[i]));
                                        }
                                        result.add(list);
                                        num++;
                                        setMaxTimestamp(jsonObject.getString("timestamp")); // Update max timestamp
                                    }

                                    if (localDB.saveBulkData2("customers", columns, result).equals(true)) {
                                        // Reloads Global's customer data from the table that was
                                        // just written.
                                        gb.GetCustomers();
                                        DOWNLOAD_REPORT.append("    Customers ").append(num).append(" record(s)").append("<br><br>");
                                        DOWNLOAD_COUNT++;
                                        // Advances the customers sync time only after the save
                                        // above succeeded.
                                        if (maxTimestamp != null) updateSyncTable("customers");
                                    }
                                }
                            } catch (JSONException e) {
                                // Absorbed, so users are still downloaded.
                                ba.NotifySyncError("Download Customers Json Error", e.getMessage());
                            }
                        }
                        // false tells GetUsers it is running inside the chain, so it goes on to
                        // access hours.
                        GetUsers(false);
                    }, throwable -> {
                        // Reported only; users and every later step are skipped.
                        ba.NotifySyncError("Download Customers Error", throwable.getMessage());
                    });
        } catch (Exception e) {
            // Reported only; users and every later step are skipped.
            ba.NotifySyncError("Download Customers Exception", e.getMessage());
        }
    }


    /**
     * Downloads user accounts for the head office into userstable. With isLogin true it saves
     * users without starting the remaining steps; with false it continues with GetAccessHour. Like
     * shop data, it uses the table's own largest timestamp for the head office and never writes to
     * sync_metadata.
     */
    public void GetUsers(boolean isLogin) {
        try {
            // Scoped by head office rather than by shop, matching the headOfficeId argument that
            // Download adds for the user type.
            String timestamp = localDB.selectData("SELECT IFNULL(MAX(timestamp), 0) AS timestamp FROM userstable WHERE head_office_id = '" + gb.getHeadOfficeId() + "'");
            ((BaseActivity) this.ba).disposable = Download("user", timestamp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (!TextUtils.isEmpty(response) && !response.equals("[]")) {
                            List<ArrayList<String>> result = new ArrayList<>();
                            // Thirteen columns. The quote replacement in the loop applies to every
                            // one of them, not only to text fields.
                            String[] columns = {
                                    "id", "username", "password", "prq", "pra", "user_type", "stock_access",
                                    "head_office_id", "profile_name", "is_suspended", "last_login", "is_deleted", "timestamp"
                            };
                            int rec, num = 0;
                            try {
                                JSONObject jsonRootObject = new JSONObject(response);
                                int count = jsonRootObject.getInt("count");
                                // No maxTimestamp handling here, since the next lower bound is
                                // read from userstable itself.
                                if (count > 0) {
                                    JSONArray jsonArray = jsonRootObject.getJSONArray("user");
                                    for (rec = 0; rec < jsonArray.length(); rec++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(rec);
                                        ArrayList<String> list = new ArrayList<>();
                                        // Bound of 13 equals columns.length.
                                        for (int i = 0; i < 13; i++) {
                                            // Every single quote in every field becomes a backtick
                                            // before saving. A value such as it's is stored as
                                            // it`s, and later reads see the replaced character.
                                            list.add(jsonObject.getString(columns[i]).replace("'", "`"));
                                        }
                                        result.add(list);
                                        num++;
                                    }

                                    // Only a successful save adds the users line to the report and
                                    // counts the step.
                                    if (localDB.saveBulkData2("userstable", columns, result).equals(true)) {
                                        DOWNLOAD_REPORT.append("    Users ").append(num).append(" record(s)").append("<br><br>");
                                        DOWNLOAD_COUNT++;
                                    }
                                }
                            } catch (JSONException e) {
                                // Absorbed; a chain call still goes on to access hours.
                                ba.NotifySyncError("Download Users Json Error", e.getMessage());
                            }
                        }
                        // A login-time call stops after users; only a chain call continues.
                        if (!isLogin) GetAccessHour();
                    }, throwable -> {
                        // Reported only; the remaining steps are skipped.
                        ba.NotifySyncError("Download Users Error", throwable.getMessage());
                    });
        } catch (Exception e) {
            ba.NotifySyncError("Download Users Exception", e.getMessage());
        }
    }

    /**
     * Downloads access hour rows for the head office into users_access_hours, four columns with no
     * id, and then continues with GetUDO. The lower bound is the largest stored timestamp for the
     * head office, and sync_metadata is not touched.
     */
    public void GetAccessHour() {
        try {
            // Sends MAX(timestamp) for this head office, or 0 when there are no rows. Download
            // adds headOfficeId for the accesshours type.
            String timestamp = localDB.selectData("SELECT IFNULL(MAX(timestamp), 0) AS timestamp FROM users_access_hours WHERE head_office_id = '" + gb.getHeadOfficeId() + "'");
            ((BaseActivity) this.ba).disposable = Download("accesshours", timestamp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (!TextUtils.isEmpty(response) && !response.equals("[]")) {
                            List<ArrayList<String>> result = new ArrayList<>();
                            // Four keys, matched by the loop bound of 4 below.
                            String[] columns = {"head_office_id", "start_hours", "end_hours", "timestamp"};
                            int rec, num = 0;
                            try {
                                JSONObject jsonRootObject = new JSONObject(response);
                                int count = jsonRootObject.getInt("count");
                                // A zero count leaves the table unchanged, and the chain
                                // continues.
                                if (count > 0) {
                                    JSONArray jsonArray = jsonRootObject.getJSONArray("accesshours");
                                    for (rec = 0; rec < jsonArray.length(); rec++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(rec);
                                        ArrayList<String> list = new ArrayList<>();
                                        // Bound of 4 equals columns.length.
                                        for (int i = 0; i < 4; i++) {
                                            list.add(jsonObject.getString(columns[i]));
                                        }
                                        result.add(list);
                                        num++;
                                    }

                                    // Only a successful save adds the access hours line and counts
                                    // the step.
                                    if (localDB.saveBulkData2("users_access_hours", columns, result).equals(true)) {
                                        DOWNLOAD_REPORT.append("    Access Hours ").append(num).append(" record(s)").append("<br><br>");
                                        DOWNLOAD_COUNT++;
                                    }
                                }
                            } catch (JSONException e) {
                                // Absorbed, so the chain still reaches the udo step.
                                ba.NotifySyncError("Download AccessHours Json Error", e.getMessage());
                            }
                        }
                        // Continues with the udo request.
                        GetUDO();
                    }, throwable -> {
                        // Reported only; the remaining steps are skipped.
                        ba.NotifySyncError("Download AccessHours Error", throwable.getMessage());
                    });
        } catch (Exception e) {
            // Reported only; the remaining steps are skipped.
            ba.NotifySyncError("Download AccessHours Exception", e.getMessage());
        }
    }

    /**
     * Downloads rows of type udo into used_others with eleven columns, including base_quantity,
     * then starts GetExpenses. Sync time is tracked in sync_metadata as in the shop-scoped steps.
     */
    public void GetUDO() {
        try {
            // Looks up the last sync time for used_others, or 0 when it is NULL.
            String timestamp = localDB.selectData("SELECT IFNULL(last_sync, 0) AS last_sync FROM sync_metadata WHERE shop_id='" + ba.SHOP_ID + "' AND table_name='used_others'");
            ((BaseActivity) this.ba).disposable = Download("udo", timestamp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (!TextUtils.isEmpty(response) && !response.equals("[]")) {
                            List<ArrayList<String>> result = new ArrayList<>();
                            // Eleven keys, read and saved in this order.
                            String[] columns = {
                                    "id", "shop_id", "product_id", "quantity", "unit",
                                    "date_time", "comment", "cashier", "is_deleted", "timestamp", "base_quantity"
                            };
                            int rec, num = 0;
                            try {
                                JSONObject jsonRootObject = new JSONObject(response);
                                int count = jsonRootObject.getInt("count");
                                if (count > 0) {
                                    // Cleared so the newest time comes only from used_others rows.
                                    maxTimestamp = null;
                                    JSONArray jsonArray = jsonRootObject.getJSONArray("udo");
                                    for (rec = 0; rec < jsonArray.length(); rec++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(rec);
                                        ArrayList<String> list = new ArrayList<>();
                                        // Bound of 11 equals columns.length.
                                        for (int i = 0; i < 11; i++) {
                                            list.add(jsonObject.getString(columns[i]));
                                        }
                                        result.add(list);
                                        num++;
                                        setMaxTimestamp(jsonObject.getString("timestamp")); // Update max timestamp
                                    }

                                    // Only a successful save reports, counts and advances the
                                    // used_others sync time.
                                    if (localDB.saveBulkData2("used_others", columns, result).equals(true)) {
                                        DOWNLOAD_REPORT.append("    UDO ").append(num).append(" record(s)").append("<br><br>");
                                        DOWNLOAD_COUNT++;
                                        if (maxTimestamp != null) updateSyncTable("used_others");
                                    }
                                }
                            } catch (JSONException e) {
                                // Absorbed, so expenses are still downloaded.
                                ba.NotifySyncError("Download UDO Json Error", e.getMessage());
                            }
                        }
                        // Continues with expenses.
                        GetExpenses();
                    }, throwable -> {
                        // Reported only; the remaining steps are skipped.
                        ba.NotifySyncError("Download UDO Error", throwable.getMessage());
                    });
        } catch (Exception e) {
            ba.NotifySyncError("Download UDO Exception", e.getMessage());
        }
    }

    /**
     * Downloads expense records into expenses with eleven columns and then starts
     * GetOtherServices.
     */
    public void GetExpenses() {
        try {
            // Looks up the last sync time for expenses, or 0 when it is NULL.
            String timestamp = localDB.selectData("SELECT IFNULL(last_sync, 0) AS last_sync FROM sync_metadata WHERE shop_id='" + ba.SHOP_ID + "' AND table_name='expenses'");
            ((BaseActivity) this.ba).disposable = Download("expenses", timestamp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (!TextUtils.isEmpty(response) && !response.equals("[]")) {
                            List<ArrayList<String>> result = new ArrayList<>();
                            // Eleven keys, read and saved in this order. The loop bound of 11 must
                            // match.
                            String[] columns = {
                                    "id", "shop_id", "expenses", "amount", "time", "_date", "month",
                                    "year", "cashier", "is_deleted", "timestamp"
                            };
                            int rec, num = 0;
                            try {
                                JSONObject jsonRootObject = new JSONObject(response);
                                int count = jsonRootObject.getInt("count");
                                if (count > 0) {
                                    // Cleared so the newest time comes only from expense rows.
                                    maxTimestamp = null;
                                    JSONArray jsonArray = jsonRootObject.getJSONArray("expenses");
                                    for (rec = 0; rec < jsonArray.length(); rec++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(rec);
                                        ArrayList<String> list = new ArrayList<>();
                                        // Bound of 11 equals columns.length.
                                        for (int i = 0; i < 11; i++) {
                                            list.add(jsonObject.getString(columns[i]));
                                        }
                                        result.add(list);
                                        num++;
                                        setMaxTimestamp(jsonObject.getString("timestamp")); // Update max timestamp
                                    }

                                    // Only a successful save reports, counts and advances the
                                    // expenses sync time.
                                    if (localDB.saveBulkData2("expenses", columns, result).equals(true)) {
                                        DOWNLOAD_REPORT.append("    Expenses ").append(num).append(" record(s)").append("<br><br>");
                                        DOWNLOAD_COUNT++;
                                        if (maxTimestamp != null) updateSyncTable("expenses");
                                    }
                                }
                            } catch (JSONException e) {
                                // Absorbed, so other services are still downloaded.
                                ba.NotifySyncError("Download Expenses Json Error", e.getMessage());
                            }
                        }
                        // Continues with other services.
                        GetOtherServices();
                    }, throwable -> {
                        ba.NotifySyncError("Download Expenses Error", throwable.getMessage());
                    });
        } catch (Exception e) {
            // Reported only; the remaining steps are skipped.
            ba.NotifySyncError("Download Expenses Exception", e.getMessage());
        }
    }


    /**
     * Downloads rows of type otherservices into other_services with eight columns and then starts
     * GetSaleUnits.
     */
    public void GetOtherServices() {
        try {
            // Looks up the last sync time for other_services, or 0 when it is NULL.
            String timestamp = localDB.selectData("SELECT IFNULL(last_sync, 0) AS last_sync FROM sync_metadata WHERE shop_id='" + ba.SHOP_ID + "' AND table_name='other_services'");
            ((BaseActivity) this.ba).disposable = Download("otherservices", timestamp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (!TextUtils.isEmpty(response) && !response.equals("[]")) {
                            List<ArrayList<String>> result = new ArrayList<>();
                            // Here timestamp is the fifth key, ahead of cashier, is_deleted and
                            // month. Whatever order is used is the order passed to saveBulkData2
                            // together with the values.
                            String[] columns = {
                                    "id", "shop_id", "service", "charge", "timestamp", "cashier", "is_deleted", "month"
                            };
                            int rec, num = 0;
                            try {
                                JSONObject jsonRootObject = new JSONObject(response);
                                int count = jsonRootObject.getInt("count");
                                if (count > 0) {
                                    // Cleared so the newest time comes only from other_services
                                    // rows.
                                    maxTimestamp = null;
                                    JSONArray jsonArray = jsonRootObject.getJSONArray("otherservices");
                                    for (rec = 0; rec < jsonArray.length(); rec++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(rec);
                                        ArrayList<String> list = new ArrayList<>();
                                        // Bound of 8 equals columns.length.
                                        for (int i = 0; i < 8; i++) {
                                            list.add(jsonObject.getString(columns[i]));
                                        }
                                        result.add(list);
                                        num++;
                                        setMaxTimestamp(jsonObject.getString("timestamp")); // Update max timestamp
                                    }

                                    // Only a successful save reports, counts and advances the sync
                                    // time.
                                    if (localDB.saveBulkData2("other_services", columns, result).equals(true)) {
                                        DOWNLOAD_REPORT.append("    Other Services ").append(num).append(" record(s)").append("<br><br>");
                                        DOWNLOAD_COUNT++;
                                        if (maxTimestamp != null) updateSyncTable("other_services");
                                    }
                                }
                            } catch (JSONException e) {
                                // Absorbed, so sale units are still downloaded.
                                ba.NotifySyncError("Download Other Services Json Error", e.getMessage());
                            }
                        }
                        // Continues with sale units.
                        GetSaleUnits();
                    }, throwable -> {
                        ba.NotifySyncError("Download Other Services Error", throwable.getMessage());
                    });
        } catch (Exception e) {
            // Reported only; the remaining steps are skipped.
            ba.NotifySyncError("Download Other Services Exception", e.getMessage());
        }
    }


    /**
     * Downloads sale unit rows into sale_units with seven columns, including product_id, unit,
     * quantity and price, then starts GetSaleUnitsRules.
     */
    public void GetSaleUnits() {
        try {
            // Looks up the last sync time for sale_units, or 0 when it is NULL.
            String timestamp = localDB.selectData("SELECT IFNULL(last_sync, 0) AS last_sync FROM sync_metadata WHERE shop_id='" + ba.SHOP_ID + "' AND table_name='sale_units'");
            ((BaseActivity) this.ba).disposable = Download("saleunits", timestamp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (!TextUtils.isEmpty(response) && !response.equals("[]")) {
                            List<ArrayList<String>> result = new ArrayList<>();
                            // Seven keys, the only shop-scoped table here without is_deleted. The
                            // loop bound of 7 below must match.
                            String[] columns = {
                                    "id", "shop_id", "product_id", "unit", "quantity", "price", "timestamp"
                            };
                            int rec, num = 0;
                            try {
                                JSONObject jsonRootObject = new JSONObject(response);
                                int count = jsonRootObject.getInt("count");
                                if (count > 0) {
                                    // Cleared so the newest time comes only from sale unit rows.
                                    maxTimestamp = null;
                                    JSONArray jsonArray = jsonRootObject.getJSONArray("saleunits");
                                    for (rec = 0; rec < jsonArray.length(); rec++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(rec);
                                        ArrayList<String> list = new ArrayList<>();
                                        // Bound of 7 equals columns.length.
                                        for (int i = 0; i < 7; i++) {
                                            list.add(jsonObject.getString(columns[i]));
                                        }
                                        result.add(list);
                                        num++;
                                        setMaxTimestamp(jsonObject.getString("timestamp")); // Update max timestamp
                                    }

                                    // Only a successful save reports, counts and advances the sync
                                    // time.
                                    if (localDB.saveBulkData2("sale_units", columns, result).equals(true)) {
                                        DOWNLOAD_REPORT.append("    Sale Units ").append(num).append(" record(s)").append("<br><br>");
                                        DOWNLOAD_COUNT++;
                                        if (maxTimestamp != null) updateSyncTable("sale_units");
                                    }
                                }
                            } catch (JSONException e) {
                                ba.NotifySyncError("Download Sale Units Json Error", e.getMessage());
                            }
                        }
                        // Continues with the rules for the sale units just handled.
                        GetSaleUnitsRules();
                    }, throwable -> {
                        ba.NotifySyncError("Download Sale Units Error", throwable.getMessage());
                    });
        } catch (Exception e) {
            ba.NotifySyncError("Download Sale Units Exception", e.getMessage());
        }
    }


    /**
     * Downloads sale unit rules into sale_units_rules with eight columns, including min, max and
     * price per product unit, then starts GetPreferences.
     */
    public void GetSaleUnitsRules() {
        try {
            // Looks up the last sync time for sale_units_rules, or 0 when it is NULL.
            String timestamp = localDB.selectData("SELECT IFNULL(last_sync, 0) AS last_sync FROM sync_metadata WHERE shop_id='" + ba.SHOP_ID + "' AND table_name='sale_units_rules'");
            ((BaseActivity) this.ba).disposable = Download("saleunitsrules", timestamp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (!TextUtils.isEmpty(response) && !response.equals("[]")) {
                            List<ArrayList<String>> result = new ArrayList<>();
                            // Eight keys, read and saved in this order.
                            String[] columns = {
                                    "id", "shop_id", "product_id", "unit", "min", "max", "price", "timestamp"
                            };
                            int rec, num = 0;
                            try {
                                JSONObject jsonRootObject = new JSONObject(response);
                                int count = jsonRootObject.getInt("count");
                                if (count > 0) {
                                    // Cleared so the newest time comes only from rule rows.
                                    maxTimestamp = null;
                                    JSONArray jsonArray = jsonRootObject.getJSONArray("saleunitsrules");
                                    for (rec = 0; rec < jsonArray.length(); rec++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(rec);
                                        ArrayList<String> list = new ArrayList<>();
                                        // Bound of 8 equals columns.length.
                                        for (int i = 0; i < 8; i++) {
                                            list.add(jsonObject.getString(columns[i]));
                                        }
                                        result.add(list);
                                        num++;
                                        setMaxTimestamp(jsonObject.getString("timestamp")); // Update max timestamp
                                    }

                                    // Only a successful save reports, counts and advances the sync
                                    // time.
                                    if (localDB.saveBulkData2("sale_units_rules", columns, result).equals(true)) {
                                        DOWNLOAD_REPORT.append("    Sale Units Rules ").append(num).append(" record(s)").append("<br><br>");
                                        DOWNLOAD_COUNT++;
                                        if (maxTimestamp != null) updateSyncTable("sale_units_rules");
                                    }
                                }
                            } catch (JSONException e) {
                                ba.NotifySyncError("Download Sale Units Rules Json Error", e.getMessage());
                            }
                        }
                        // Continues with store preferences.
                        GetPreferences();
                    }, throwable -> {
                        ba.NotifySyncError("Download Sale Units Rules Error", throwable.getMessage());
                    });
        } catch (Exception e) {
            ba.NotifySyncError("Download Sale Units Exception", e.getMessage());
        }
    }


    /**
     * Downloads key and value pairs into store_preferences and then starts GetDebts. After setting
     * up the request it also calls Global.hideLoader.
     */
    public void GetPreferences() {
        try {
            // Looks up the last sync time for store_preferences, or 0 when it is NULL.
            String timestamp = localDB.selectData("SELECT IFNULL(last_sync, 0) AS last_sync FROM sync_metadata WHERE shop_id='" + ba.SHOP_ID + "' AND table_name='store_preferences'");
            ((BaseActivity) this.ba).disposable = Download("preferences", timestamp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (!TextUtils.isEmpty(response) && !response.equals("[]")) {
                            List<ArrayList<String>> result = new ArrayList<>();
                            // Five keys, each preference row holding pref_key and pref_value. The
                            // loop bound of 5 must match.
                            String[] columns = {
                                    "id", "shop_id", "pref_key", "pref_value", "timestamp"
                            };
                            int rec, num = 0;
                            try {
                                JSONObject jsonRootObject = new JSONObject(response);
                                int count = jsonRootObject.getInt("count");
                                if (count > 0) {
                                    // Cleared so the newest time comes only from preference rows.
                                    maxTimestamp = null;
                                    JSONArray jsonArray = jsonRootObject.getJSONArray("preferences");
                                    for (rec = 0; rec < jsonArray.length(); rec++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(rec);
                                        ArrayList<String> list = new ArrayList<>();
                                        // Bound of 5 equals columns.length.
                                        for (int i = 0; i < 5; i++) {
                                            list.add(jsonObject.getString(columns[i]));
                                        }
                                        result.add(list);
                                        num++;
                                        setMaxTimestamp(jsonObject.getString("timestamp")); // Update max timestamp
                                    }

                                    // Only a successful save reports, counts and advances the sync
                                    // time.
                                    if (localDB.saveBulkData2("store_preferences", columns, result).equals(true)) {
                                        DOWNLOAD_REPORT.append("    Preferences ").append(num).append(" record(s)").append("<br><br>");
                                        DOWNLOAD_COUNT++;
                                        if (maxTimestamp != null) updateSyncTable("store_preferences");
                                    }
                                }
                            } catch (JSONException e) {
                                ba.NotifySyncError("Download Preferences JSONException Error", e.getMessage());
                            }
                        }
                        // Continues with the debt list.
                        GetDebts();
                    }, throwable -> {
                        ba.NotifySyncError("Download Preferences Error", throwable.getMessage());
                    });
        } catch (Exception e) {
            ba.NotifySyncError("Download Preferences Exception", e.getMessage());
        }
        // Runs on the calling thread as soon as the try block finishes, after the request has been
        // scheduled. It does not wait for the preferences response.
        Global.hideLoader();
    }


    /**
     * Downloads the request type debtors into creditorstable with eight columns, reported as Debt
     * List, then starts GetPlansLimits.
     */
    public void GetDebts() {
        try {
            // sync_metadata is keyed by creditorstable, while the request type and array key are
            // debtors.
            String timestamp = localDB.selectData("SELECT IFNULL(last_sync, 0) AS last_sync FROM sync_metadata WHERE shop_id='" + ba.SHOP_ID + "' AND table_name='creditorstable'");
            ((BaseActivity) this.ba).disposable = Download("debtors", timestamp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (!TextUtils.isEmpty(response) && !response.equals("[]")) {
                            List<ArrayList<String>> result = new ArrayList<>();
                            // Eight keys, read and saved in this order.
                            String[] columns = {
                                    "id", "shop_id", "name", "phone", "due_date",
                                    "sale_group", "is_deleted", "timestamp"
                            };
                            int rec, num = 0;
                            try {
                                JSONObject jsonRootObject = new JSONObject(response);
                                int count = jsonRootObject.getInt("count");
                                if (count > 0) {
                                    // Cleared so the newest time comes only from debt rows.
                                    maxTimestamp = null;
                                    JSONArray jsonArray = jsonRootObject.getJSONArray("debtors");
                                    for (rec = 0; rec < jsonArray.length(); rec++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(rec);
                                        ArrayList<String> list = new ArrayList<>();
                                        // Bound of 8 equals columns.length.
                                        for (int i = 0; i < 8; i++) {
                                            list.add(jsonObject.getString(columns[i]));
                                        }
                                        result.add(list);
                                        num++;
                                        setMaxTimestamp(jsonObject.getString("timestamp")); // Update max timestamp
                                    }

                                    // Only a successful save reports, counts and advances the
                                    // creditorstable sync time.
                                    if (localDB.saveBulkData2("creditorstable", columns, result).equals(true)) {
                                        DOWNLOAD_REPORT.append("    Debt List ").append(num).append(" record(s)").append("<br><br>");
                                        DOWNLOAD_COUNT++;
                                        if (maxTimestamp != null) updateSyncTable("creditorstable");
                                    }
                                }
                            } catch (JSONException e) {
                                ba.NotifySyncError("Download Debt List Json Error", e.getMessage());
                            }
                        }
                        // Continues with plan limits.
                        GetPlansLimits();
                    }, throwable -> {
                        ba.NotifySyncError("Download Debt List Error", throwable.getMessage());
                    });
        } catch (Exception e) {
            ba.NotifySyncError("Download Debt List Exception", e.getMessage());
        }
    }


    /**
     * Downloads plan feature limits into plans_limits, then starts GetRepayments. Rows are saved
     * and the sync time is advanced, but nothing is added to the report or to DOWNLOAD_COUNT. A
     * run that changes only plan limits therefore counts as nothing downloaded.
     */
    public void GetPlansLimits() {
        try {
            // Looks up the last sync time for plans_limits, or 0 when it is NULL. The request
            // still carries this shop's id.
            String timestamp = localDB.selectData("SELECT IFNULL(last_sync, 0) AS last_sync FROM sync_metadata WHERE shop_id='" + ba.SHOP_ID + "' AND table_name='plans_limits'");
            ((BaseActivity) this.ba).disposable = Download("plans_limits", timestamp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (!TextUtils.isEmpty(response) && !response.equals("[]")) {
                            List<ArrayList<String>> result = new ArrayList<>();
                            // Each row holds one feature with its lite, standard and premium
                            // values. There are eight keys, matched by the loop bound.
                            String[] columns = {"id", "feature", "lite", "standard", "premium", "description", "is_deleted", "timestamp"};
                            // No row counter, since this step writes no report line.
                            int rec;
                            try {
                                JSONObject jsonRootObject = new JSONObject(response);
                                int count = jsonRootObject.getInt("count");
                                if (count > 0) {
                                    // Cleared so the newest time comes only from plan limit rows.
                                    maxTimestamp = null;
                                    JSONArray jsonArray = jsonRootObject.getJSONArray("plans_limits");
                                    for (rec = 0; rec < jsonArray.length(); rec++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(rec);
                                        ArrayList<String> list = new ArrayList<>();
                                        for (int i = 0; i < 8; i++) {
                                            list.add(jsonObject.getString(columns[i]));
                                        }
                                        result.add(list);
                                        setMaxTimestamp(jsonObject.getString("timestamp")); // Update max timestamp
                                    }

                                    // A successful save only advances the sync time here;
                                    // DOWNLOAD_COUNT is not incremented.
                                    if (localDB.saveBulkData2("plans_limits", columns, result).equals(true)) {
                                        if (maxTimestamp != null) updateSyncTable("plans_limits");
                                    }
                                }
                            } catch (JSONException e) {
                                ba.NotifySyncError("Download Plans Limits Json Error", e.getMessage());
                            }
                        }
                        // Continues with repayments, the last step.
                        GetRepayments();
                    }, throwable -> {
                        ba.NotifySyncError("Download Plans Limits Error", throwable.getMessage());
                    });
        } catch (Exception e) {
            ba.NotifySyncError("Download Plans Limits Exception", e.getMessage());
        }
    }


    /**
     * Last step. It downloads repayments into repayments, then closes the run: it adds this run's
     * report to the global one when anything was saved, shows the dialog for a manual sync, and
     * resets the sync icon.
     */
    public void GetRepayments() {
        try {
            // Looks up the last sync time for repayments, or 0 when it is NULL.
            String timestamp = localDB.selectData("SELECT IFNULL(last_sync, 0) AS last_sync FROM sync_metadata WHERE shop_id='" + ba.SHOP_ID + "' AND table_name='repayments'");
            ((BaseActivity) this.ba).disposable = Download("repayments", timestamp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (!TextUtils.isEmpty(response) && !response.equals("[]")) {
                            List<ArrayList<String>> result = new ArrayList<>();
                            // Eight keys, including debt_id, read and saved in this order.
                            String[] columns = {
                                    "id", "shop_id", "debt_id", "date", "amount", "user", "is_deleted", "timestamp"
                            };
                            int rec, num = 0;
                            try {
                                JSONObject jsonRootObject = new JSONObject(response);
                                int count = jsonRootObject.getInt("count");
                                if (count > 0) {
                                    // Cleared so the newest time comes only from repayment rows.
                                    maxTimestamp = null;
                                    JSONArray jsonArray = jsonRootObject.getJSONArray("repayments");
                                    for (rec = 0; rec < jsonArray.length(); rec++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(rec);
                                        ArrayList<String> list = new ArrayList<>();
                                        // Bound of 8 equals columns.length.
                                        for (int i = 0; i < 8; i++) {
                                            list.add(jsonObject.getString(columns[i]));
                                        }
                                        result.add(list);
                                        num++;
                                        setMaxTimestamp(jsonObject.getString("timestamp")); // Update max timestamp
                                    }

                                    // Only a successful save reports, counts and advances the sync
                                    // time.
                                    if (localDB.saveBulkData2("repayments", columns, result).equals(true)) {
                                        DOWNLOAD_REPORT.append("    Repayments ").append(num).append(" record(s)").append("<br><br>");
                                        DOWNLOAD_COUNT++;
                                        if (maxTimestamp != null) updateSyncTable("repayments");
                                    }
                                }
                            } catch (JSONException e) {
                                ba.NotifySyncError("Download Repayments Json Error", e.getMessage());
                            }
                        }
                        // The run is counted in Global.SYNC_COMPLETED, with its report appended
                        // under a DATA DOWNLOADED heading, only when at least one step saved rows.
                        // With zero saves the global report is left as it was.
                        if (DOWNLOAD_COUNT > 0) {
                            Global.SYNC_COMPLETED++;
                            Global.SYNC_REPORT.append("<br>DATA DOWNLOADED").append("<br><br>").append(DOWNLOAD_REPORT.toString()).append("<br>");
                        }
                        // For a manual sync the user always gets a dialog. It shows the report
                        // when Global records completed work and a non-empty report, and otherwise
                        // says nothing was pending.
                        if(isManualSync) {
                            // SYNC_COMPLETED and SYNC_REPORT are static, so this test covers
                            // whatever they hold, not just this download's contribution.
                            if (Global.SYNC_COMPLETED > 0 && !Global.SYNC_REPORT.toString().isEmpty()){
                                // The isFirstSync preference, read with a default of false, picks
                                // the restart prompt over the plain alert.
                                if(ba.getPrefs.getBoolean("isFirstSync",false)) {
                                    MainActivity ma = new MainActivity();
                                    // The report text is HTML with <br> breaks; the prompt appends
                                    // a notice that the app will shut down.
                                    AlertDialog.Builder ad = ba.ShowPrompt("SYNC REPORT", Global.SYNC_REPORT.toString() + "<br> <b>TopSaler</b> will shutdown for a fresh start");
                                    // restartApp is called only when the user presses this button.
                                    ad.setPositiveButton("OK SHUTDOWN", (dialog, which) -> ma.restartApp());
                                    ad.create().show();
                                }else{
                                    // Shows the combined report without restarting.
                                    ba.Alert("SYNC REPORT", Global.SYNC_REPORT.toString());
                                }
                            }else {ba.Alert("SYNC REPORT", "No pending data to synchronize");}
                        }
                        // Runs for manual and automatic syncs alike once the repayments response
                        // is handled. The static icon is touched only when it is not null.
                        if(MainActivity.imgSync != null) {
                            // Restores the idle sync icon and re-enables the control.
                            MainActivity.imgSync.setImageResource(R.drawable.ic_sync);
                            MainActivity.imgSync.setEnabled(true);
                        }
                    }, throwable -> {
                        // Reported only. On this path the final report, the dialog and the icon
                        // reset all do not happen.
                        ba.NotifySyncError("Download repayments Error", throwable.getMessage());
                    });
        } catch (Exception e) {
            // Reported only. On this path the final report, the dialog and the icon reset all do
            // not happen.
            ba.NotifySyncError("Download repayments Exception", e.getMessage());
        }
    }

    /**
     * Returns a cold Observable that, on each subscription, POSTs a form body to
     * Global.SERVER_URL, emits the whole response text once and completes. Every step subscribes
     * on Schedulers.io(), so this body runs off the main thread. Write and read failures are
     * reported and still end in an emission of whatever was read, possibly an empty string, which
     * callers treat as no data. Only failures before writing, such as creating the URL or opening
     * the connection, reach onError.
     */
    public Observable<String> Download(String type, String timestamp) {
        return Observable.create(emitter -> {
            URL url = null;
            HttpURLConnection con;
            String in;
            StringBuilder sb = new StringBuilder();
            try {
                // The same server address serves every request type; the type argument in the body
                // tells them apart.
                url = new URL(Global.SERVER_URL);
                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("POST");
                // Enables the request body that is written below.
                con.setDoOutput(true);

                Map<String, String> arguments = new HashMap<>();
                // Only these three types are scoped by head office. Every request also carries
                // shopid, type and timestamp.
                if (type.equals("user") || type.equals("shopdata") || type.equals("accesshours")) {
                    arguments.put("headOfficeId", gb.getHeadOfficeId());
                }
                arguments.put("shopid", String.valueOf(ba.SHOP_ID));
                arguments.put("type", type);
                arguments.put("timestamp", timestamp);

                StringBuilder sbB = new StringBuilder();
                // Parameter order follows HashMap iteration, not insertion. With type products and
                // timestamp 0, the body contains shopid=…, type=products and timestamp=0 joined by
                // &, in whatever order the map yields.
                for (Map.Entry<String, String> entry : arguments.entrySet()) {
                    if (sbB.length() != 0) sbB.append('&');
                    sbB.append(entry.getKey());
                    sbB.append('=');
                    sbB.append(entry.getValue());
                }

                // Output
                try {
                    // try-with-resources closes the stream after the write, which finishes the
                    // request body before the response is read.
                    try (OutputStream os = con.getOutputStream()) {
                        os.write(sbB.toString().getBytes(StandardCharsets.UTF_8));
                        os.flush();
                    }
                } catch (Exception e) {
                    // A write failure is reported, and the code still goes on to try reading a
                    // response.
                    ba.NotifySyncError("DOWNLOADER OUTPUT STREAM ERROR: ", (e.getMessage() != null) ? e.getMessage() : e.toString());
                }

                // Input
                try {
                    // readLine drops the line breaks, so a response spread over several lines is
                    // joined into one string. Valid JSON parses the same either way. An HTTP error
                    // status makes getInputStream throw, which lands in the catch below.
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                        while ((in = br.readLine()) != null) {
                            sb.append(in);
                        }
                    }
                } catch (Exception e) {
                    // A read failure is reported, and whatever was read before it is still
                    // emitted.
                    ba.NotifySyncError("DOWNLOADER BUFFER READER ERROR: ", (e.getMessage() != null) ? e.getMessage() : e.toString());
                }
                // Releases the connection after reading and before emitting.
                con.disconnect();

                // Exactly one value is emitted per subscription, even when nothing was read.
                emitter.onNext(sb.toString());
                emitter.onComplete();
            } catch (Exception e) {
                // The error reaches the subscribing step's error handler, which reports it and
                // does not start the next step.
                emitter.onError(e);
            }
        });
    }
}
