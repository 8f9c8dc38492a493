/*
 * Uploads the shop's unsynced local records to the sync server one table at a time, then starts
 * the download pass. UploadToServer resets the per-run counters and calls the first step. Each
 * step reads rows with is_sync = 0, turns them into a JSON array and posts it through Upload. On
 * success it flags the returned ids as synced and calls the next step: sales, sales items,
 * customers, other services, UDO, debts, repayments, then DownloadAfterUpload. UPLOAD_COUNT and
 * UPLOAD_REPORT are shared across the steps and go into the global sync report at the end.
 */
package com.sydenix.topsaler;

import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Uploader extends AppCompatActivity {

    /**
     * Not used by the upload steps themselves; it is handed on to LocalDB and to the Downloader
     * started after the last step.
     */
    Global gb;
    /**
     * Supplies SHOP_ID for every query, ctx for the loader and NotifySyncError for reports. Its
     * disposable field is overwritten by each step, so it holds only the subscription started most
     * recently.
     */
    BaseActivity ba;
    /**
     * Used for the is_sync updates, which run in the subscribe callbacks on the main thread. It is
     * also passed to the LocalDB built in the constructor and to the Downloader.
     */
    SQLiteDatabase db;
    /**
     * Runs the SELECT for each table and returns the rows as a JSONArray of JSONObjects keyed by
     * column name.
     */
    LocalDB localDB;

    /**
     * Controls whether the loader is shown at the start of a run, and is passed unchanged to the
     * Downloader.
     */
    boolean isManualSync;
    /**
     * Counts tables, not rows: it goes up once for each table whose upload came back with at least
     * one accepted id. If sales had 3 accepted and customers 2, it ends at 2.
     */
    int UPLOAD_COUNT;
    /**
     * Holds one line per table with accepted records. Its text is copied into Global.SYNC_REPORT
     * only when UPLOAD_COUNT is above zero.
     */
    StringBuilder UPLOAD_REPORT = new StringBuilder();

    public Uploader(Global global, BaseActivity baseActivity, SQLiteDatabase dbConnection, boolean isManualSync) {
        this.gb = global;
        this.ba = baseActivity;
        this.db = dbConnection;
        // LocalDB gets the same connection, so its reads see the rows this class later flags as
        // synced.
        this.localDB = new LocalDB(gb, ba, db);
        this.isManualSync = isManualSync;
    }

    /**
     * Start a run here and not at a later step, because only this method resets the count and the
     * report. Calling a later step directly would carry over the totals from a previous run.
     */
    public void UploadToServer(){

        //Start upload
        if(isManualSync) Global.showLoader(ba.ctx, "Synchronizing data");

        UPLOAD_COUNT = 0;
        // A fresh builder is needed because the report from the last run would otherwise be
        // appended again to SYNC_REPORT.
        UPLOAD_REPORT = new StringBuilder();

        // Only the first step is called here. Each later step is started from the success callback
        // of the one before it, so the steps never overlap.
        UploadSales();
    }

    /**
     * Sends unsynced sales_master rows. The same pattern is repeated in each later step: query,
     * map to a list, serialize, post, mark the ids, then call the next step. A failure in any step
     * ends the chain, so later tables and the download are skipped for this run.
     */
    public void UploadSales(){
        String sql;
        // These names set which fields are sent and in what order. If a queried row lacks any of
        // them, getString throws JSONException, the catch below reports it, and the chain stops.
        String [] tablecolumn = {"id", "shop_id", "cash", "credit_card", "debit_card", "_check", "voucher",
                "gift_card", "credit", "_date", "month", "year", "_time", "cashier", "sale_group",
                "sc_key", "discount", "total_before_discount", "total","payment_method","customer_id",
                "comment","receipt_no","is_deleted", "timestamp"};

        List<LinkedHashMap<String, String>> dataList= new ArrayList();

        try{
            // Only rows for the current shop that have not yet been flagged as synced are picked
            // up. After a run is accepted, a rerun finds nothing and skips the network call.
            sql = "SELECT * FROM sales_master WHERE shop_id = " +ba.SHOP_ID+ " AND is_sync = 0";
            JSONArray jsonArray = localDB.gridDataSource(sql);
            // With no pending rows, no request is made and control passes straight to the next
            // step.
            if(jsonArray.length() > 0){
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsn = jsonArray.getJSONObject(i);
                    LinkedHashMap<String, String> rowData = new LinkedHashMap<>();
                    for (int m = 0; m < tablecolumn.length; m++){
                        // The LinkedHashMap keeps the column order of tablecolumn in the JSON
                        // output. Every value is read with getString, so each one is serialized as
                        // a JSON string: a row with id 5 gives {"id":"5",...}.
                        rowData.put(tablecolumn[m], jsn.getString(tablecolumn[m]));
                    }
                    dataList.add(rowData);
                }

                ObjectMapper Obj = new ObjectMapper();
                // Jackson writes the list as a JSON array with one object per row. Upload then
                // URL-encodes this text as the data field.
                String jsonData = Obj.writeValueAsString(dataList);

                ((BaseActivity)ba).disposable = Upload("uploadSales", jsonData)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(results -> {
                            // Reports the raw result pair through the error channel under the
                            // RESPONSE label before any record is updated.
                            ba.NotifySyncError("RESPONSE", results.toString());
                            /*  LISTEN TO RESULTS FROM SERVER BY UPDATING LOCAL RECORDS */
                            JSONArray recs = results.get(0);
                            // Index 0 holds the ids the server accepted and index 1 holds the ids
                            // it already had. This matches the order in which Upload fills its
                            // result list.
                            JSONArray duplicate_ids = results.get(1);

                            //Updates synced records
                            if(recs.length() > 0){
                                // Ends equal to recs.length(). Three accepted ids give the report
                                // line "    Sales 3 record(s)" followed by two breaks.
                                int syncedRows = 0;
                                for (int i = 0; i < recs.length(); i++) {
                                    String recd_id = recs.getString(i);
                                    // The id is bound as a parameter, so each statement updates
                                    // only the row whose id matches.
                                    db.execSQL("UPDATE sales_master SET is_sync = 1 WHERE id = ?", new Object[]{recd_id});
                                    syncedRows++;
                                }
                                UPLOAD_REPORT.append("    Sales ").append(syncedRows).append(" record(s)").append("<br><br>");
                                // Added once per table, whatever the number of rows, and only when
                                // the server accepted at least one.
                                UPLOAD_COUNT++;
                            }

                            //Updates Duplicates as synced
                            for (int i = 0; i < duplicate_ids.length(); i++) {
                                // Duplicates are flagged as synced so they are not sent again.
                                // They are left out of syncedRows and UPLOAD_COUNT, so a batch
                                // made only of duplicates adds no report line.
                                String duplicate_id = duplicate_ids.getString(i);
                                db.execSQL("UPDATE sales_master SET is_sync = 1 WHERE id = ?", new Object[]{duplicate_id});
                            }

                            // The next table is reached only from here, or from the empty-table
                            // branch below.
                            UploadSalesItems();
                        }, error -> {
                            // After this error nothing further runs in this run: no later table,
                            // no report merge and no download.
                            ba.NotifySyncError("UPLOAD SALES ERROR", error.getMessage());
                        });

            }
            else{
                UploadSalesItems();
            }

        } catch (JSONException | JsonProcessingException e) {
            // Errors from reading the rows or serializing them also end the chain, without calling
            // the next step.
            ba.NotifySyncError("Upload Sales Json Error", e.getMessage());
        }
    }

    /**
     * Same flow as UploadSales, for the sales_items table with its own column list. The request
     * uses type uploadSalesItems, and success leads on to UploadCustomers.
     */
    public void UploadSalesItems(){
        String sql;
        String [] tablecolumn = {"id", "shop_id", "product_id", "quantity", "unit", "sale_group",
                "discount", "amount", "_date", "month", "year", "is_deleted", "timestamp", "base_quantity",
                "model", "serial", "imei"};
        List<LinkedHashMap<String, String>> dataList= new ArrayList();
        try{
            //UPLOAD
            sql = "SELECT * FROM sales_items WHERE shop_id = " +ba.SHOP_ID+ " AND is_sync = 0";
            JSONArray jsonArray = localDB.gridDataSource(sql);
            if(jsonArray.length() > 0){
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsn = jsonArray.getJSONObject(i);
                    LinkedHashMap<String, String> rowData = new LinkedHashMap<>();
                    for (int m = 0; m < tablecolumn.length; m++){
                        rowData.put(tablecolumn[m], jsn.getString(tablecolumn[m]));
                    }
                    dataList.add(rowData);
                }

                ObjectMapper Obj = new ObjectMapper();
                String jsonData = Obj.writeValueAsString(dataList);

                ((BaseActivity)ba).disposable = Upload("uploadSalesItems", jsonData)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(results -> {
                            // The result pair is processed straight away here. Unlike the sales
                            // step, it is not reported first.
                            JSONArray recs = results.get(0);
                            JSONArray duplicate_ids = results.get(1);
                            //Updates synced records
                            if(recs.length() > 0){
                                int syncedRows = 0;
                                for (int i = 0; i < recs.length(); i++) {
                                    String recd_id = recs.getString(i);
                                    db.execSQL("UPDATE sales_items SET is_sync = 1 WHERE id = ?", new Object[]{recd_id});
                                    syncedRows++;
                                }
                                // Adds a line such as "    Sales Items 4 record(s)" with two
                                // breaks, using the number of accepted ids.
                                UPLOAD_REPORT.append("    Sales Items ").append(syncedRows).append(" record(s)").append("<br><br>");
                                UPLOAD_COUNT++;
                            }
                            //Updates Duplicates as synced
                            for (int i = 0; i < duplicate_ids.length(); i++) {
                                String duplicate_id = duplicate_ids.getString(i);
                                db.execSQL("UPDATE sales_items SET is_sync = 1 WHERE id = ?", new Object[]{duplicate_id});
                            }

                            UploadCustomers();
                        }, error -> {
                            // Stops the chain, so customers, later tables and the download are not
                            // attempted.
                            ba.NotifySyncError("Upload Sales Items Error", error.getMessage());
                        });

            }
            else{
                UploadCustomers();
            }

        } catch (JSONException | JsonProcessingException e) {
            // Ends the run just as the network error above does.
            ba.NotifySyncError("Upload Sales Items Json Error", e.getMessage());
        }
    }


    /**
     * Same flow for the customers table, sent as type uploadCustomers. Success leads on to
     * UploadOtherServices.
     */
    public void UploadCustomers(){
        String sql;
        String [] tablecolumn = {"id","shop_id","name","phone","gender","email","address","country",
                "is_deleted","timestamp"};
        List<LinkedHashMap<String, String>> dataList= new ArrayList();
        try{
            //UPLOAD
            sql = "SELECT * FROM customers WHERE shop_id = " +ba.SHOP_ID+ " AND  is_sync = 0";
            JSONArray jsonArray = localDB.gridDataSource(sql);
            if(jsonArray.length() > 0){
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsn = jsonArray.getJSONObject(i);
                    LinkedHashMap<String, String> rowData = new LinkedHashMap<>();
                    for (int m = 0; m < tablecolumn.length; m++){
                        rowData.put(tablecolumn[m], jsn.getString(tablecolumn[m]));
                    }
                    dataList.add(rowData);
                }

                ObjectMapper Obj = new ObjectMapper();
                String jsonData = Obj.writeValueAsString(dataList);

                ((BaseActivity)ba).disposable = Upload("uploadCustomers", jsonData)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(results -> {
                            JSONArray recs = results.get(0);
                            JSONArray duplicate_ids = results.get(1);
                            //Updates synced records
                            if(recs.length() > 0){
                                int syncedRows = 0;
                                for (int i = 0; i < recs.length(); i++) {
                                    String recd_id = recs.getString(i);
                                    db.execSQL("UPDATE customers SET is_sync = 1 WHERE id = ?", new Object[]{recd_id});
                                    syncedRows++;
                                }
                                // The report line reads "    Customers N record(s)", where N is
                                // the number of accepted ids.
                                UPLOAD_REPORT.append("    Customers ").append(syncedRows).append(" record(s)").append("<br><br>");
                                UPLOAD_COUNT++;
                            }
                            //Updates Duplicates as synced
                            for (int i = 0; i < duplicate_ids.length(); i++) {
                                String duplicate_id = duplicate_ids.getString(i);
                                db.execSQL("UPDATE customers SET is_sync = 1 WHERE id = ?", new Object[]{duplicate_id});
                            }

                            UploadOtherServices();
                        }, error -> {
                            // A failed customer upload ends the run here.
                            ba.NotifySyncError("Upload Customers Error", error.getMessage());
                        });

            }
            else{
                UploadOtherServices();
            }

        } catch (JSONException | JsonProcessingException e) {
            ba.NotifySyncError("Upload Customers Json Error", e.getMessage());
        }
    }

    /**
     * Same flow for other_services, sent as type uploadOtherServices. It carries a shorter column
     * set that includes month but no date field, and success leads on to UploadUDO.
     */
    public void UploadOtherServices(){
        String sql;
        String [] tablecolumn = {"id","shop_id","service","charge","timestamp","cashier",
                "is_deleted","month"};
        List<LinkedHashMap<String, String>> dataList= new ArrayList();
        try{
            //UPLOAD
            sql = "SELECT * FROM other_services WHERE shop_id = " +ba.SHOP_ID+ " AND is_sync = 0";
            JSONArray jsonArray = localDB.gridDataSource(sql);
            if(jsonArray.length() > 0){
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsn = jsonArray.getJSONObject(i);
                    LinkedHashMap<String, String> rowData = new LinkedHashMap<>();
                    for (int m = 0; m < tablecolumn.length; m++){
                        rowData.put(tablecolumn[m], jsn.getString(tablecolumn[m]));
                    }
                    dataList.add(rowData);
                }

                ObjectMapper Obj = new ObjectMapper();
                String jsonData = Obj.writeValueAsString(dataList);

                ((BaseActivity)ba).disposable = Upload("uploadOtherServices", jsonData)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(results -> {
                            JSONArray recs = results.get(0);
                            JSONArray duplicate_ids = results.get(1);
                            //Updates synced records
                            if(recs.length() > 0){
                                int syncedRows = 0;
                                for (int i = 0; i < recs.length(); i++) {
                                    String recd_id = recs.getString(i);
                                    db.execSQL("UPDATE other_services SET is_sync = 1 WHERE id = ?", new Object[]{recd_id});
                                    syncedRows++;
                                }
                                UPLOAD_REPORT.append("    Other Services ").append(syncedRows).append(" record(s)").append("<br><br>");
                                UPLOAD_COUNT++;
                            }
                            //Updates Duplicates as synced
                            for (int i = 0; i < duplicate_ids.length(); i++) {
                                String duplicate_id = duplicate_ids.getString(i);
                                db.execSQL("UPDATE other_services SET is_sync = 1 WHERE id = ?", new Object[]{duplicate_id});
                            }

                            // The UDO step runs only after the other_services ids have been
                            // marked.
                            UploadUDO();
                        }, error -> {
                            ba.NotifySyncError("Upload Other Services Error", error.getMessage());
                        });

            }
            else{
                UploadUDO();
            }

        } catch (JSONException | JsonProcessingException e) {
            ba.NotifySyncError("Upload Other Services Json Error", e.getMessage());
        }
    }

    /**
     * Same flow for the used_others table, sent as type uploadUDO. Success leads on to
     * UploadDebts.
     */
    public void UploadUDO(){
        String sql;
        String [] tablecolumn = {"id","shop_id","product_id","quantity","unit","date_time","comment",
                "cashier","is_deleted","timestamp","base_quantity"};
        List<LinkedHashMap<String, String>> dataList= new ArrayList();
        try{
            //UPLOAD
            sql = "SELECT * FROM used_others WHERE shop_id = " +ba.SHOP_ID+ " AND is_sync = 0";
            JSONArray jsonArray = localDB.gridDataSource(sql);
            if(jsonArray.length() > 0){
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsn = jsonArray.getJSONObject(i);
                    LinkedHashMap<String, String> rowData = new LinkedHashMap<>();
                    for (int m = 0; m < tablecolumn.length; m++){
                        rowData.put(tablecolumn[m], jsn.getString(tablecolumn[m]));
                    }
                    dataList.add(rowData);
                }

                ObjectMapper Obj = new ObjectMapper();
                String jsonData = Obj.writeValueAsString(dataList);

                ((BaseActivity)ba).disposable = Upload("uploadUDO", jsonData)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(results -> {
                            JSONArray recs = results.get(0);
                            JSONArray duplicate_ids = results.get(1);
                            //Updates synced records
                            if(recs.length() > 0){
                                int syncedRows = 0;
                                for (int i = 0; i < recs.length(); i++) {
                                    String recd_id = recs.getString(i);
                                    db.execSQL("UPDATE used_others SET is_sync = 1 WHERE id = ?", new Object[]{recd_id});
                                    syncedRows++;
                                }
                                // From this table on, each report line ends with a single break
                                // instead of two.
                                UPLOAD_REPORT.append("    UDO ").append(syncedRows).append(" record(s)").append("<br>");
                                UPLOAD_COUNT++;
                            }
                            //Updates Duplicates as synced
                            for (int i = 0; i < duplicate_ids.length(); i++) {
                                String duplicate_id = duplicate_ids.getString(i);
                                db.execSQL("UPDATE used_others SET is_sync = 1 WHERE id = ?", new Object[]{duplicate_id});
                            }

                            UploadDebts();
                        }, error -> {
                            // A failed UDO upload ends the run, so debts and repayments are not
                            // sent.
                            ba.NotifySyncError("Upload UDO Error", error.getMessage());
                        });

            }
            else{
                UploadDebts();
            }

        } catch (JSONException | JsonProcessingException e) {
            ba.NotifySyncError("Upload UDO Json Error", e.getMessage());
        }
    }

    /**
     * Same flow for creditorstable, sent as type uploadDebts. Success leads on to
     * UploadRepayments.
     */
    public void UploadDebts(){
        String sql;
        String [] tablecolumn = {"id","shop_id","name","phone","due_date","sale_group","is_deleted","timestamp"};
        List<LinkedHashMap<String, String>> dataList= new ArrayList();
        try{
            //UPLOAD
            sql = "SELECT * FROM creditorstable WHERE shop_id = " +ba.SHOP_ID+ " AND is_sync = 0";
            JSONArray jsonArray = localDB.gridDataSource(sql);
            if(jsonArray.length() > 0){
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsn = jsonArray.getJSONObject(i);
                    LinkedHashMap<String, String> rowData = new LinkedHashMap<>();
                    for (int m = 0; m < tablecolumn.length; m++){
                        rowData.put(tablecolumn[m], jsn.getString(tablecolumn[m]));
                    }
                    dataList.add(rowData);
                }

                ObjectMapper Obj = new ObjectMapper();
                String jsonData = Obj.writeValueAsString(dataList);

                ((BaseActivity)ba).disposable = Upload("uploadDebts", jsonData)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(results -> {
                            JSONArray recs = results.get(0);
                            JSONArray duplicate_ids = results.get(1);
                            //Updates synced records
                            if(recs.length() > 0){
                                int syncedRows = 0;
                                for (int i = 0; i < recs.length(); i++) {
                                    String recd_id = recs.getString(i);
                                    db.execSQL("UPDATE creditorstable SET is_sync = 1 WHERE id = ?", new Object[]{recd_id});
                                    syncedRows++;
                                }
                                UPLOAD_REPORT.append("    Debt List ").append(syncedRows).append(" record(s)").append("<br>");
                                UPLOAD_COUNT++;
                            }
                            //Updates Duplicates as synced
                            for (int i = 0; i < duplicate_ids.length(); i++) {
                                String duplicate_id = duplicate_ids.getString(i);
                                db.execSQL("UPDATE creditorstable SET is_sync = 1 WHERE id = ?", new Object[]{duplicate_id});
                            }

                            UploadRepayments();
                        }, error -> {
                            // A network or server failure here still ends the chain, unlike the
                            // JSON failure handled below.
                            ba.NotifySyncError("Upload Debts Error", error.getMessage());
                        });

            }
            else{
                UploadRepayments();
            }

        } catch (JSONException | JsonProcessingException e) {
            // Unlike the earlier steps, a local JSON failure does not stop the run. Repayments are
            // started before the error is reported, so the rest of the pass still runs.
            UploadRepayments();
            ba.NotifySyncError("Upload Debts Json Error", e.getMessage());
        }
    }

    /**
     * Last upload step, for the repayments table, sent as type uploadRepayments. Every way it
     * ends, except a local exception, leads into DownloadAfterUpload.
     */
    public void UploadRepayments(){
        String sql;
        // The date column here is named plainly, without the leading underscore used for _date in
        // the sales tables.
        String [] tablecolumn = {"id","shop_id","debt_id","date","amount","user","is_deleted","timestamp"};
        List<LinkedHashMap<String, String>> dataList= new ArrayList();
        try{
            //UPLOAD
            sql = "SELECT * FROM repayments WHERE shop_id = " +ba.SHOP_ID+ " AND is_sync = 0";
            JSONArray jsonArray = localDB.gridDataSource(sql);
            if(jsonArray.length() > 0){
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsn = jsonArray.getJSONObject(i);
                    LinkedHashMap<String, String> rowData = new LinkedHashMap<>();
                    for (int m = 0; m < tablecolumn.length; m++){
                        rowData.put(tablecolumn[m], jsn.getString(tablecolumn[m]));
                    }
                    dataList.add(rowData);
                }

                ObjectMapper Obj = new ObjectMapper();
                String jsonData = Obj.writeValueAsString(dataList);

                ((BaseActivity)ba).disposable = Upload("uploadRepayments", jsonData)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(results -> {
                            JSONArray recs = results.get(0);
                            JSONArray duplicate_ids = results.get(1);
                            //Updates synced records
                            if(recs.length() > 0){
                                int syncedRows = 0;
                                for (int i = 0; i < recs.length(); i++) {
                                    String recd_id = recs.getString(i);
                                    db.execSQL("UPDATE repayments SET is_sync = 1 WHERE id = ?", new Object[]{recd_id});
                                    syncedRows++;
                                }
                                // Accepted repayment ids add a line such as "    Debt Repayments 2
                                // record(s)" with a single break.
                                UPLOAD_REPORT.append("    Debt Repayments ").append(syncedRows).append(" record(s)").append("<br>");
                                UPLOAD_COUNT++;
                            }
                            //Updates Duplicates as synced
                            for (int i = 0; i < duplicate_ids.length(); i++) {
                                String duplicate_id = duplicate_ids.getString(i);
                                db.execSQL("UPDATE repayments SET is_sync = 1 WHERE id = ?", new Object[]{duplicate_id});
                            }

                            // The earlier steps' report lines are merged into the global report
                            // only from here, or from the two calls below.
                            DownloadAfterUpload();

                        }, error -> {
                            // A failed repayment upload is not reported here and still moves on to
                            // the download. Records uploaded by earlier steps are still counted in
                            // the report.
                            DownloadAfterUpload();
                        });

            }
            else{
                // With no pending repayments, control goes straight to the download.
                DownloadAfterUpload();
            }

        } catch (Exception e) {
            // This catch takes any Exception, not just JSON ones. When it fires,
            // DownloadAfterUpload is not called, so the download pass does not start.
            ba.NotifySyncError("Upload Repayments Json Error", e.getMessage());
        }
    }
    /**
     * Adds this run's upload report, whichever way the last upload step ended, then hands on to
     * Downloader. SYNC_COMPLETED and the shared report change only when at least one table had
     * accepted records in this run.
     */
    private void DownloadAfterUpload(){
        // When no table had accepted records, SYNC_COMPLETED stays the same and nothing is added
        // to SYNC_REPORT. The download still follows.
        if(UPLOAD_COUNT > 0){
            Global.SYNC_COMPLETED++;
            Global.SYNC_REPORT.append("<br>").append("DATA UPLOADED").append("<br><br>").append(UPLOAD_REPORT.toString()).append("<br>");
        }
        // Downloader gets the same shared objects and manual flag, so the download pass runs in
        // the same mode as this upload.
        Downloader dwn = new Downloader(gb, ba, db, isManualSync);
        dwn.DownloadFromServer();
    }

    /**
     * The returned Observable does nothing until it is subscribed to. The callers subscribe on
     * Schedulers.io, so the HTTP work happens off the main thread. On success it emits a single
     * list, [accepted ids, duplicate ids], and then completes.
     */
    public Observable<List<JSONArray>> Upload(String type, String data) {
        List result = new ArrayList<>();
        return Observable.create(emitter -> {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                // Every upload type is posted to the same URL. The server tells the tables apart
                // only by the type field.
                URL url = new URL(Global.SERVER_URL);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                Map<String, String> parameters = new HashMap<>();
                // Only the data value is URL-encoded, as UTF-8; type is appended as it is. For
                // example, the JSON text "[{" is sent as %5B%7B.
                String encodedData = URLEncoder.encode(data, "UTF-8");
                parameters.put("type", type);
                parameters.put("data", encodedData);
                StringBuilder postData = new StringBuilder();
                // HashMap gives no fixed order, so the body may start with either type= or data=.
                // Form fields are matched by name, so the order does not matter.
                for ( Map.Entry<String, String> param : parameters.entrySet () ) {
                    if ( postData.length() != 0 ) {
                        postData.append ('&');
                    }
                    postData.append ( param.getKey() );
                    postData.append('=');
                    postData.append (param.getValue());
                }
                // Try-with-resources closes the stream after the write. The write must be finished
                // before getInputStream is called.
                try (OutputStream os = urlConnection.getOutputStream()) {
                    os.write(postData.toString().getBytes(StandardCharsets.UTF_8));
                    os.flush();
                }
                catch (IOException e){
                    // A failed write is reported and ends the upload with an error.
                    ba.NotifySyncError("UPLOADER OUTPUT STREAM ERROR", e.getMessage());
                    urlConnection.disconnect();
                    throw e;
                }
                // Read the response from the server
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
                    String line;
                    // readLine drops line breaks and the lines are joined with nothing between
                    // them. This does not change valid JSON.
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    JSONObject response = new JSONObject(stringBuilder.toString());
                    // The keys duplicateIDs, count and error are required. A missing key throws
                    // JSONException, which neither IOException catch takes, so it leaves the
                    // create lambda and RxJava's create delivers it to onError.
                    JSONArray duplicate_ids = response.getJSONArray("duplicateIDs");

                    // The count decides whether the accepted-id array is read at all.
                    int count = response.getInt("count");

                    JSONArray recs = new JSONArray();
                    // The accepted ids are read from the key named after the type, such as
                    // "uploadSales", and only when count is above zero. With count 0 the server
                    // may leave that key out, and an empty array is returned instead.
                    if(count > 0){
                        recs = response.getJSONArray(type);
                    }
                    String error = response.getString("error");
                    // A non-empty server error is reported, but the result is still emitted. The
                    // ids the server did accept are therefore still marked as synced.
                    if(!error.isEmpty()) {
                        ba.NotifySyncError("UPLOADER SERVER ERROR", error);
                    }
                    // Accepted ids go first and duplicates second, because every caller reads
                    // get(0) and get(1) in that order.
                    result.add(recs);
                    result.add(duplicate_ids);
                }
                catch (IOException e){
                    ba.NotifySyncError("UPLOADER BUFFER READER ERROR", e.getMessage());
                    throw e;
                }
                finally {
                    // The connection is closed whether the read succeeds or fails.
                    urlConnection.disconnect();
                }
                // This runs only after a successful read, when the list holds both arrays.
                emitter.onNext(result);
                emitter.onComplete();

            } catch (IOException e) {
                // Write and read failures end here as onError. The caller's error lambda then
                // decides whether the chain stops or continues.
                emitter.onError(e);
            }

        });

    }

}
