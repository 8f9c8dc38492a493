/*
 * Gives every screen the shared Global state plus common dialog, format and sync helpers. onCreate
 * copies the application's database, preference objects and shop id into fields, and creates a
 * LocalDB over that database. The dialog helpers check the window and thread first and build on
 * ShowPrompt or ShowDialog. The date and number helpers parse strictly and fall back to the input
 * or to zero. Off-thread work uses RxJava, and disposable holds the latest subscription, which
 * NotifySyncError checks before restoring the sync icon.
 */
package com.sydenix.topsaler;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

/**
 * Base of the app's activities: the shared database, preferences and shop, and the dialogs, formats
 * and sync start that every screen uses. Global and SalesAdapter also create it with plain new, so
 * nothing before onCreate touches a Context.
 */
public class BaseActivity extends AppCompatActivity {
    /** shop_data.id of the chosen shop. */
    public static int SHOP_ID;
    /** Plan id to its column of plans_limits. */
    public static final Map<Integer, String> PLANS = Map.of(1, "lite", 2, "standard", 3, "premium");

    /**
     * The application object; the cast in onCreate throws unless the application class is Global.
     */
    public Global gb;
    public SQLiteDatabase db;
    public LocalDB localDB;
    /**
     * Latest subscription, set by SendMail or other code; NotifySyncError treats a live one as a
     * chain still running.
     */
    public Disposable disposable;
    /** Global's "prefs"; static, so that an activity made with plain new (Downloader's restart) can write them too. */
    static SharedPreferences getPrefs;
    /**
     * Editor shared across activities; its changes take effect only once committed or applied.
     */
    static SharedPreferences.Editor setPref;
    /**
     * A field initializer, so ctx is the activity itself even when it is created with plain new.
     */
    Context ctx = this;
    /**
     * Built once when the class loads, in the default locale at that moment: the names sorted,
     * with a "Select country" placeholder at index 0.
     */
    public static final String[] countries = countryNames();
    /**
     * Stock unit names, with "None" first as the no-unit choice.
     */
    protected String[] StockingUnit = {"None", "Bag", "Bottle", "Box", "Can", "Carton", "Cup", "Pack", "Piece", "Tin", "Sachet", "Tube", "Roll", "Packet"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gb = (Global) getApplication();
        db = gb.db;
        // A new LocalDB per activity over the one shared database handle.
        localDB = new LocalDB(gb, this, db);
        getPrefs = gb.getPrefs;
        setPref = gb.setPref;
        // SHOP_ID is static, so the latest onCreate or setShopInfo call decides it for every
        // activity.
        SHOP_ID = gb.getShopId();
    }

    private static String[] countryNames() {
        String[] codes = Locale.getISOCountries();
        String[] names = new String[codes.length];
        // A locale with an empty language and only a country code gives the country's name, e.g.
        // GH gives Ghana in English.
        for (int i = 0; i < codes.length; i++) names[i] = new Locale("", codes[i]).getDisplayCountry();
        Arrays.sort(names);
        // One extra slot, so N names become N + 1 entries.
        String[] all = new String[names.length + 1];
        all[0] = "Select country";
        System.arraycopy(names, 0, all, 1, names.length);
        return all;
    }

    private boolean canShowDialog() {
        // False off the main thread or once the activity is finishing, destroyed or without a
        // window, so show() is not called on a dead window.
        return getWindow() != null && !isFinishing() && !isDestroyed() && Looper.myLooper() == Looper.getMainLooper();
    }

    /** Shown when a task ends, so a loader still up from it is taken down. */
    public void Alert(String title, String msg) {
        // Logged even when no dialog can be shown; valueOf turns a null message into "null".
        Log.i(title, String.valueOf(msg));
        if (!canShowDialog()) return;
        Global.hideLoader();
        try {
            ShowPrompt(title, msg).setPositiveButton("OK", null).show();
        } catch (Exception e) {
            Log.e(title, String.valueOf(e.getMessage()));
        }
    }

    public void CatchError(String where, String msg) {
        // Logged as an error here, then passed to Alert, which logs it again and shows it.
        Log.e(where, String.valueOf(msg));
        Alert(where, msg);
    }

    public void NotifyTaskFailed(String msg) {
        Alert("Task failed", msg);
    }

    /**
     * Sync errors come from io threads and every minute, so they are logged, not shown. Once the
     * chain has stopped (its last step's subscription is over), its loader and sync icon are restored.
     */
    public void NotifySyncError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        // Posted to the main thread because the loader and MainActivity's icon are views; the
        // disposable check runs there, after the post, and leaves everything as it is while that
        // subscription is still live.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (disposable != null && !disposable.isDisposed()) return;
            Global.hideLoader();
            // imgSync is static and null until a MainActivity has set it.
            if (MainActivity.imgSync != null) {
                MainActivity.imgSync.setImageResource(R.drawable.ic_sync);
                MainActivity.imgSync.setEnabled(true);
            }
        });
    }

    public AlertDialog.Builder ShowPrompt(String title, String msg) {
        // The message is parsed as HTML, so tags in it format the text; null becomes an empty
        // message.
        return new AlertDialog.Builder(this).setTitle(title).setMessage(Html.fromHtml(msg == null ? "" : msg));
    }

    /** Plan notice. A blocking one is the suspended business: it cannot be dismissed and closes the app. */
    public void ShowSubNotification(String htmlMsg, String title, String buttonText, boolean blocking) {
        if (!canShowDialog()) return;
        // A blocking notice ignores back and outside taps, and its button calls finishAffinity,
        // closing every activity of the task; a non-blocking one also gets Later, and both of its
        // buttons only dismiss it.
        AlertDialog.Builder builder = ShowPrompt(title, htmlMsg).setCancelable(!blocking)
                .setPositiveButton(buttonText, (dialog, which) -> {
                    if (blocking) finishAffinity();
                });
        if (!blocking) builder.setNegativeButton("Later", null);
        builder.show();
    }

    /**
     * Common frame for the picker and list dialogs: the layout must contain a dialog_title
     * TextView, while close_btn is optional. The dialog is already shown when returned, so callers
     * only wire their views.
     */
    private Dialog ShowDialog(int layout, String title) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setWindowAnimations(R.style.DialogTop);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        View close = dialog.findViewById(R.id.close_btn);
        if (close != null) close.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    /** Writes the picked date as dd/MM/yyyy; pastOnly stops at today. */
    protected void ShowDatePicker(EditText target, String title, boolean pastOnly) {
        Dialog dialog = ShowDialog(R.layout.dialog_date_picker, title);
        DatePicker picker = dialog.findViewById(R.id.datePicker);
        // Now, in milliseconds, as the upper bound; without pastOnly any date can be picked.
        if (pastOnly) picker.setMaxDate(System.currentTimeMillis());
        Button set = dialog.findViewById(R.id.btnSetDate);
        set.setOnClickListener(v -> {
            // getMonth is zero-based, hence +1: day 5, month index 2, year 2024 gives 05/03/2024.
            target.setText(String.format(Locale.getDefault(), "%02d/%02d/%04d",
                    picker.getDayOfMonth(), picker.getMonth() + 1, picker.getYear()));
            dialog.dismiss();
        });
    }

    /** Writes the picked time as hh:mm a. */
    public void ShowTimePicker(EditText target, String title) {
        Dialog dialog = ShowDialog(R.layout.dialog_time_picker, title);
        TimePicker picker = dialog.findViewById(R.id.timePicker);
        Button set = dialog.findViewById(R.id.btnSetTime);
        set.setOnClickListener(v -> {
            Calendar time = Calendar.getInstance();
            // Today's date with the picked hour and minute; only the time is formatted, so 14 and
            // 5 give 02:05 PM in an English locale.
            time.set(Calendar.HOUR_OF_DAY, picker.getHour());
            time.set(Calendar.MINUTE, picker.getMinute());
            target.setText(new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(time.getTime()));
            dialog.dismiss();
        });
    }

    protected void ShowListDialog(EditText target, List<String> items, String title) {
        Dialog dialog = ShowDialog(R.layout.dialog_dropdown_list, title);
        ListView list = dialog.findViewById(R.id.listItems);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes items directly because the adapter wraps the same list.
            target.setText(items.get(position));
            dialog.dismiss();
        });
    }

    /** Uploads the local changes, then downloads the server's (Uploader hands on to Downloader). */
    public void Synchronize(boolean isManualSync) {
        // Offline, it returns without touching the counters or the icon.
        if (!gb.isNetworkConnected()) return;
        // Counters and report are reset before the upload, so a report covers one sync only.
        Global.SYNC_COMPLETED = 0;
        Global.SYNC_REPORT.setLength(0);
        if (MainActivity.imgSync != null) {
            // Disabled so another tap cannot start a second sync while this one runs.
            MainActivity.imgSync.setImageResource(R.drawable.sync);
            MainActivity.imgSync.setEnabled(false);
        }
        new Uploader(gb, this, db, isManualSync).UploadToServer();
    }

    /** dd/MM/yyyy to yyyy-MM-dd; text that is no such date comes back as it is. */
    public String ToServerDate(String date) {
        return reformat(date, "dd/MM/yyyy", "yyyy-MM-dd");
    }

    public String ToClientDate(String date) {
        // yyyy-MM-dd to dd/MM/yyyy, with the same fallback.
        return reformat(date, "yyyy-MM-dd", "dd/MM/yyyy");
    }

    public String ToClientTime(String time) {
        // Server 24-hour time to 12-hour display: 14:05:00 gives 02:05 PM in an English locale.
        return reformat(time, "HH:mm:ss", "hh:mm a");
    }

    /**
     * Non-lenient parsing rejects impossible values such as 31/02/2024 instead of rolling them
     * over, and null or unparseable input comes back unchanged. parse only needs a matching
     * prefix, so text after a valid value is dropped.
     */
    private static String reformat(String value, String from, String to) {
        try {
            SimpleDateFormat in = new SimpleDateFormat(from, Locale.getDefault());
            in.setLenient(false);
            return new SimpleDateFormat(to, Locale.getDefault()).format(in.parse(value));
        } catch (ParseException | NullPointerException e) {
            return value;
        }
    }

    /**
     * Two decimals with grouping: "1234.5" gives 1,234.50 in an English locale; null or
     * non-numeric input gives 0.00.
     */
    public String formatCur(String amount) {
        return format(amount, "#,##0.00");
    }

    /**
     * Up to two decimals with trailing zeros dropped: "2.50" gives 2.5 and "3" gives 3; bad input
     * gives 0.
     */
    public String formatNumber(String number) {
        return format(number, "#,##0.##");
    }

    private static String format(String number, String pattern) {
        try {
            return new DecimalFormat(pattern).format(Double.parseDouble(number));
        } catch (NumberFormatException | NullPointerException e) {
            return new DecimalFormat(pattern).format(0);
        }
    }

    /**
     * Each character is drawn independently from 36 uppercase letters and digits; length 0 gives
     * an empty string, and a negative length throws.
     */
    public String getRandomChars(int length) {
        char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        char[] text = new char[length];
        Random random = new Random();
        for (int i = 0; i < length; i++) text[i] = chars[random.nextInt(chars.length)];
        return new String(text);
    }

    public String getTimeStamp() {
        // Current time in the server's date layout with a 24-hour clock, in the default locale and
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * Null, decimals such as 12.5 and values outside the int range all give false.
     */
    public boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean isExpirable() {
        // Only the exact stored string 1 counts; any other value, including null, gives false.
        return "1".equals(localDB.GetPref("expirable"));
    }

    public void showKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Posted, so the request runs after the view has handled the focus change.
        editText.post(() -> imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT));
    }

    /**
     * Opaque ARGB colours; each drawable gets one at random.
     */
    private static final int[] SHAPE_COLOURS = {0xFF1565C0, 0xFF2E7D32, 0xFFAD1457, 0xFF6A1B9A, 0xFFEF6C00, 0xFF00838F};

    /** Rounded background for avatars and short names; a radius of 100 gives a circle. */
    public ShapeDrawable createShapeDrawable(float radius) {
        // RoundRectShape takes an x and a y radius for each of the four corners, hence eight
        // values, all set to the same radius.
        float[] radii = new float[8];
        Arrays.fill(radii, radius);
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        drawable.getPaint().setColor(SHAPE_COLOURS[new Random().nextInt(SHAPE_COLOURS.length)]);
        return drawable;
    }

    protected String GetUserName(String userId) {
        // try-with-resources closes the cursor; an id with no row comes back as the id itself.
        try (Cursor cursor = db.rawQuery("SELECT profile_name FROM userstable WHERE id = ?", new String[]{userId})) {
            return cursor.moveToFirst() ? cursor.getString(0) : userId;
        }
    }

    protected TextInputLayout getMyParent(int id) {
        // Throws ClassCastException if the id names a view that is not a TextInputLayout; an
        // unknown id gives null.
        return findViewById(id);
    }

    /** Sends off the main thread, then reports on it. */
    protected void SendMail(String to, String subject, String html, String shopName) {
        Global.showLoader(this, "Sending email");
        // Sends on an io thread and reports on the main thread, keeping the subscription in
        // disposable; a failure goes to NotifyTaskFailed, whose Alert takes the loader down.
        disposable = Completable.fromAction(() -> new EmailClass(to, subject, html, shopName).sendEmail())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    Global.hideLoader();
                    Alert("Email", "Sent to " + to);
                }, throwable -> NotifyTaskFailed(throwable.getMessage()));
    }

    protected void ShareFile(File file, String mimeType) {
        // The authority is the package name, so a FileProvider must be declared under exactly that
        // authority; the read grant lets the chosen app open the uri.
        Uri uri = FileProvider.getUriForFile(this, getPackageName(), file);
        Intent share = new Intent(Intent.ACTION_SEND).setType(mimeType)
                .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share via"));
    }

    protected void setShopInfo(HashMap<String, String> shop, String errTitle) {
        try {
            // id and plan_id must parse as integers; a missing or bad one throws, setters that
            // already ran stay applied, and the error is shown under errTitle.
            gb.setShopId(Integer.parseInt(shop.get("id")));
            gb.setShopReg(shop.get("shop_id"));
            gb.setShopName(shop.get("name"));
            gb.setShopAddress(shop.get("address"));
            gb.setShopPhone(shop.get("phone"));
            gb.setShopEmail(shop.get("admin_email"));
            gb.setFunctionType(shop.get("function_type"));
            gb.setCurrencySymbol(shop.get("currency"));
            gb.setLastLogin(shop.get("last_login"));
            gb.setHeadOfficeId(shop.get("head_office_id"));
            gb.setPlanId(Integer.parseInt(shop.get("plan_id")));
            gb.setPlanExp(shop.get("plan_exp"));
            // Updated only after every setter has succeeded.
            SHOP_ID = gb.getShopId();
        } catch (Exception e) {
            CatchError(errTitle, e.getMessage());
        }
    }
}
