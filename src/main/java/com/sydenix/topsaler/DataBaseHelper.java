/*
 * Ships the app's SQLite database as an asset file and copies it into the app's databases
 * directory when the helper is built and the file is not yet there. The constructor sets the
 * static DB_PATH before calling copyDataBase. That method checks for the file and, when it is
 * absent, creates a placeholder through getReadableDatabase, closes it and overwrites it with the
 * asset bytes. Version changes reach onUpgrade, which adds the plans_limits table when the version
 * goes up and then calls updateDataBase.
 */
package com.sydenix.topsaler;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * Set from the context's data directory on every constructor call; every file check builds its
     * path from it, so it must be set before copyDataBase runs.
     */
    private static String DB_PATH = "";
    private static final String DB_NAME = "TopSaler.db";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing file is
     * opened.
     */
    private static final int DB_VERSION = 11;

    private final Context mContext;
    private SQLiteDatabase mDataBase;
    /**
     * updateDataBase deletes and recopies the file only while this is true.
     */
    private boolean mNeedUpdate = false;

    public DataBaseHelper(Context ctx) {
        super(ctx, DB_NAME, null, DB_VERSION);

        DB_PATH = ctx.getApplicationInfo().dataDir + "/databases/";

        mContext = ctx;
        copyDataBase();
        // Opens the database at once, so onUpgrade runs during construction when the stored
        // version is older.
        this.getReadableDatabase();
    }

    public void updateDataBase() throws IOException {
        if (mNeedUpdate) {
            File dbFile = new File(DB_PATH + DB_NAME);
            if (dbFile.exists())
                dbFile.delete();

            copyDataBase();

            mNeedUpdate = false;
        }
    }

    private boolean checkDataBase() {
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    private void copyDataBase() {
        if (!checkDataBase()) {
            //Allows a readable database to be retrieved locally
            this.getReadableDatabase();

            // Closing releases the placeholder database before its file is overwritten by the
            // copy.
            this.close();

            try {
                copyDBFile();
            } catch (Exception mIOException) {
                // Any copy failure is rethrown as an Error, which the catch (Exception) blocks in
                // this class do not catch.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    /**
     * Streams the asset into the target file in 1 KB chunks until read returns no more bytes.
     */
    private void copyDBFile() throws IOException {
        InputStream mInput = mContext.getAssets().open(DB_NAME);
        OutputStream mOutput = new FileOutputStream(DB_PATH + DB_NAME);
        byte[] mBuffer = new byte[1024];
        int mLength;
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    private void replaceDatabase() {
        Toast.makeText(mContext, "Replacing database", Toast.LENGTH_LONG).show();

        try {
            SQLiteDatabase writableDB = this.getWritableDatabase();
            writableDB.close();

            File dbFile = new File(DB_PATH + DB_NAME);
            if (dbFile.exists())
                dbFile.delete();

            copyDataBase();

        } catch (Exception e) { Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show(); }
    }

    public boolean openDataBase() throws SQLException {
        String mPath = DB_PATH + DB_NAME;
        mDataBase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase != null;
    }

    @Override
    public synchronized void close() {
        if(mDataBase != null)
            mDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            if (newVersion > oldVersion) {
                // ON CONFLICT REPLACE on the primary key means inserting an id that already exists
                // replaces that row.
                db.execSQL("CREATE TABLE IF NOT EXISTS plans_limits (" +
                        "[id] INTEGER," +
                        "[feature] VARCHAR(100)," +
                        "[lite] VARCHAR(20)," +
                        "[standard] VARCHAR(20)," +
                        "[premium] VARCHAR(20)," +
                        "[description] TEXT," +
                        "[is_deleted] TINYINT DEFAULT 0," +
                        "[timestamp] TIMESTMAMP," +
                        "PRIMARY KEY([id]) ON CONFLICT REPLACE);"
                );

                Toast.makeText(mContext, "Updating db", Toast.LENGTH_LONG).show();
            }

            updateDataBase();
        }
        catch (Exception e) { Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show(); }
    }
}
