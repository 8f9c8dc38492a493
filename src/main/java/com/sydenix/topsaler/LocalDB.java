/*
 * Wraps one SQLiteDatabase for the activity that owns it. Read helpers turn query results into a
 * JSON array of rows, a single value or a distinct list. Write helpers insert, update, run raw
 * statements, and run bulk scripts or row sets inside one transaction. Errors inside the try
 * blocks are shown through the activity's Alert and turned into a fallback value (null, "", an
 * empty list, false or "0") instead of being thrown. Preferences are rows of store_preferences
 * keyed by the activity's SHOP_ID and a key.
 */
package com.sydenix.topsaler;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonWriter;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class LocalDB {
    private final BaseActivity ba;
    private final Global gb;
    private final SQLiteDatabase db;
    public LocalDB(Global gb, BaseActivity ba, SQLiteDatabase sqLiteDatabase){
        this.gb = gb;
        this.ba = ba;
        this.db = sqLiteDatabase;
    }

    /**
     * Each row becomes a JSON object with every column read by getString, so numbers arrive as
     * strings: a row id=1, name=NULL gives {"id":"1","name":null}. No rows gives an empty array,
     * and a failure returns null.
     */
    public JSONArray gridDataSource(String query){
        JSONArray provider = null;
        try{
            try (Cursor cursor = db.rawQuery(query, null)) {
                StringWriter stringWriter = new StringWriter();
                JsonWriter jsonWriter = new JsonWriter(stringWriter);

                jsonWriter.beginArray();
                while(cursor.moveToNext()){
                    jsonWriter.beginObject();
                    int totalColumn = cursor.getColumnCount();
                    for(int i=0;i < totalColumn; i++) {
                        String columnName = cursor.getColumnName(i);
                        String data = cursor.getString(i);
                        if (null != data) {
                            jsonWriter.name(columnName).value(data.toString());
                        } else {
                            jsonWriter.name(columnName).nullValue();
                        }
                    }
                    jsonWriter.endObject();
                }
                jsonWriter.endArray();
                jsonWriter.close();
                provider = new JSONArray(stringWriter.toString());
            }

        }catch (Exception e){
            ba.Alert("Grid Data Error",e.getMessage());
        }
        return provider;
    }

    /**
     * Walks every row and keeps overwriting, so with several rows the last row's first column
     * wins. It returns "" when there are no rows or the query fails, and null when that column is
     * NULL.
     */
    public String selectData(String query){
        String results = "";
        try (Cursor cur = db.rawQuery(query, null)) {
            while(cur.moveToNext()){
                results = cur.getString(0);
            }
        }catch (Exception e){
            ba.Alert("Selecting Local Data",e.getMessage());
        }
        return results;
    }

    /**
     * Keeps the first column once per distinct value, in the order first seen; contains scans the
     * list, so each row costs time proportional to the items collected.
     */
    public ArrayList<String> getComboItems(String query){
        ArrayList<String> items = new ArrayList<>();
        try(Cursor cur = db.rawQuery(query, null)){
            while (cur.moveToNext()){
                String value = cur.getString(0);
                if(!items.contains(value)) {
                    items.add(value);
                }
            }
        }catch (Exception e){
            ba.Alert("Getting combo items",e.getMessage());
        }
        return items;
    }

    /**
     * Runs any statement through execSQL, not only deletes; true means no exception was raised,
     * not that any row was removed.
     */
    public Boolean deleteRecord(String sqlStmt){
        Boolean success;
        try{
            db.execSQL(sqlStmt);
            success = true;
        }catch (Exception e){
            success = false;
            ba.Alert("Deleting Local Record",e.getMessage());
        }
        return success;
    }

    //Save data to a table using content values
    public Boolean saveData(String table, ContentValues values){
        Boolean saved;
        try {
            // insert returns -1 when SQLite rejects the row, for example on a constraint conflict,
            // which maps to false here.
            long savedId = db.insert(table, null, values);
            saved = savedId > (-1);
        }catch (Exception e){
            ba.Alert("Saving Local Data",e.getMessage());
            saved = false;
        }
        return saved;
    }
    //Update data from a table using content values
    public Boolean updateData(String table, ContentValues values, String where, String[] whereArgs){
        Boolean updated;
        try {
            // update returns the count of rows changed, which is 0 or more, so a WHERE that
            // matches nothing still yields true.
            int savedId = db.update(table, values,where, whereArgs);
            updated = savedId > (-1);
        }catch (Exception e){
            ba.Alert("Updating Local Data",e.getMessage());
            updated = false;
        }
        return updated;
    }

    /**
     * Splits on every semicolon, so statements must not contain semicolons inside literals. Blank
     * pieces are skipped, and any failing statement skips setTransactionSuccessful, so the whole
     * batch is rolled back.
     */
    public Boolean saveBulkData(String queries){
        Boolean isSaved=false;
        String[] sqlStatements = queries.split(";");
        db.beginTransaction();
        try {
            for (String sqlStmt: sqlStatements) {
                if(!sqlStmt.trim().isEmpty()) {
                    db.execSQL(sqlStmt.trim());
                }
            }
            db.setTransactionSuccessful();
            isSaved = true;
        }catch (Exception e){
            ba.Alert("Saving bulk local data",e.getMessage());
        }finally {
            db.endTransaction();
        }
        return isSaved;
    }
    public Boolean saveBulkData2(String table, String[] columns, List<ArrayList<String>> bulkData){
        boolean isSaved = false;
        db.beginTransaction();
        try {
            // Build column names
            String columnNames = String.join(",", columns);

            // Build placeholders
            String placeholders = new String(new char[columns.length]).replace("\0", "?,");
            // For 3 columns the array of three NUL chars becomes "?,?,?," and this strips the
            // trailing comma to give "?,?,?".
            placeholders = placeholders.replaceAll(",$", "");

            // Create SQL INSERT statement
            String sql = "INSERT INTO " + table + " (" + columnNames + ") VALUES (" + placeholders + ")";

            // Compiled once and reused for every row. Table and column names are concatenated into
            // the SQL, and only values are bound.
            try (SQLiteStatement stmt = db.compileStatement(sql)) {

            // Insert each row
            for (ArrayList<String> row : bulkData) {
                // Cleared per row so a row shorter than columns leaves its remaining parameters
                // NULL; a longer row fails to bind and rolls back the transaction.
                stmt.clearBindings();

                for (int i = 0; i < row.size(); i++) {
                    String value = row.get(i);
                    if (value != null) {
                        stmt.bindString(i + 1, value);
                    } else {
                        stmt.bindNull(i + 1);
                    }
                }

                stmt.execute();
            }
            }
            db.setTransactionSuccessful();
            isSaved = true;
        } catch (Exception e) {
            ba.Alert("Bulk saving 2", e.getMessage());
        } finally {
            db.endTransaction();
        }
        return isSaved;
    }

    //Preferences
    public Boolean SavePref(String prefKey, String prefValue){
        Boolean saved;
        try {
            ContentValues prefs = new ContentValues();
            prefs.put("pref_value", prefValue);
            prefs.put("timestamp", ba.getTimeStamp());
            // Only updates: a key with no row for this shop saves nothing and still returns true,
            // since the update count is 0.
            saved = db.update("store_preferences",prefs,"shop_id=? AND pref_key=?",new String[]{String.valueOf(ba.SHOP_ID), prefKey}) > -1;
        }catch (Exception e){
            saved = false;
            ba.Alert("Saving Local Preference",e.getMessage());
        }
        return saved;
    }

    public String GetPref(String prefKey){
        // "0" is returned when the key has no row for this shop or the query fails; with several
        // matching rows, the last one wins.
        String prefValue = "0";
        try{
            @SuppressLint("Recycle")
            Cursor c = db.rawQuery("SELECT pref_value FROM store_preferences WHERE shop_id = ? AND pref_key=?",new String[]{String.valueOf(ba.SHOP_ID), prefKey});
            while(c.moveToNext()) {
                prefValue = c.getString(0);
            }
            c.close();
        }catch (Exception e){
            ba.Alert("Get Local Preference",e.getMessage());
        }
        return prefValue;
    }
}
