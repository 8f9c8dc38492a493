/*
 * Drives the home dashboard: it hides module cards by the user type and stock access read from gb,
 * shows the sales total for the current year, checks a server table for a newer app build, and
 * opens an edit-account dialog or an about dialog from the menu. Server work goes through
 * SQL_Class.QueryServerDb on the IO scheduler, with results handled on the main thread and each
 * subscription stored in disposable. Editing an account follows a fixed order: the dialog unlocks
 * its inputs only after the current password matches, then Save validates and asks for
 * confirmation, then fills columns_values, and only then does UpdateAccount send them.
 */
package com.sydenix.topsaler;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity {
    /**
     * ctx aliases the activity, so lambdas and anonymous classes can pass a Context without
     * writing HomeActivity.this.
     */
    Context ctx = this;
    CardView stock_module, users_module, access_hours_module;
    /**
     * Because the field is public static, code outside this instance can reach the stock-out label
     * through the class, and every onCreate reassigns it.
     */
    public static TextView lblStockOutCount;
    TextView lblSalesSum, lblSalesFilter;
    Dialog editAccountDialog, aboutAppdialog;
    /**
     * The save confirmation fills this map, keyed "password", "prq" and "pra", just before
     * UpdateAccount reads it.
     */
    Map<String, String> columns_values;

    /**
     * hasUpdate starts false and only CheckUpdate sets it true; the three strings below hold the
     * server row that beat versionCode.
     */
    boolean hasUpdate;
    String version_name, whats_new, update_link;
    /**
     * versionCode is compared with the server's version_code, while deviceVersion is only shown as
     * text in the update dialog, so the two must be kept in step by hand.
     */
    int versionCode = 36;
    String deviceVersion = "2.3.6";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        lblStockOutCount = findViewById(R.id.lblStockOut);
        lblSalesSum = findViewById(R.id.lblSalesSum);
        lblSalesFilter = findViewById(R.id.lblSalesFilter);
        stock_module = findViewById(R.id.module_stock_mgt);
        users_module = findViewById(R.id.module_users_mgt);
        access_hours_module = findViewById(R.id.module_access_hours);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(gb.getShopName());
        setSupportActionBar(toolbar);

        // The update check starts only when gb reports a connection; otherwise an alert is shown
        // and the rest of onCreate still runs.
        if (gb.isNetworkConnected()) {
            CheckUpdate();
        } else {
            Global.alert(ctx, "Network Error", "No internet access detected, please retry");
        }

        try {
            // Non-Admin users lose the users and access-hours cards, and they also lose the stock
            // card unless their stock access is "1"; Admin keeps all three.
            if (!gb.getUserType().equals("Admin")) {
                users_module.setVisibility(View.GONE);
                access_hours_module.setVisibility(View.GONE);
                if (!gb.getStockAccess().equals("1")) {
                    stock_module.setVisibility(View.GONE);
                }
            }

            // A 4000 ms timer hides the loader; no query is waited on.
            Global.showLoader(ctx, "Loading tasks");
            new Handler().postDelayed(Global::hideLoader, 4000);

        } catch (Exception e) {
            // Any exception from the role checks or the loader is only printed, and the sales
            // total below is still requested.
            e.printStackTrace();
        }
        // Passing "%Y" together with the current year as a string makes the query match only rows
        // whose _date formats to that same four-digit year.
        CalculateSales("%Y", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // This replaces default back handling with a confirmation that can't be cancelled; only
        // YES finishes the activity, and super is never called.
        AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
        alert.setTitle("Exit Confirmation");
        alert.setMessage("Sure to exit Stock Manager?");
        alert.setCancelable(false);
        alert.setPositiveButton("YES", (dialog, which) -> finish());
        alert.setNegativeButton("NO", null);
        alert.create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboad_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two checks are independent, and in every case the item still goes to super, whose
        // result is returned.
        if (item.getItemId() == R.id.menu_home_edit_account) {
            showEditAccountDialog();
        }
        if (item.getItemId() == R.id.menu_home_about) {
            showAboutDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    private void CalculateSales(String format, String year) {

        // IFNULL turns an empty match into 0, so a year with no sales still returns one row with
        // total "0" instead of an empty set.
        String sql = "SELECT IFNULL(SUM(total), 0) as total FROM sales_master WHERE shop_id = " + SHOP_ID + " AND DATE_FORMAT(_date, '" + format + "') = '" + year + "'";
        // No bound parameters are used: null name and value arrays go to QueryServerDb because
        // every value is already in the SQL text.
        String[] params = null;
        String[] values = null;

        // The query runs on the IO scheduler and results are observed on the main thread, so the
        // label can be set directly in the callback.
        disposable = SQL_Class.QueryServerDb(sql, params, values, "gridDataSource")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            if (!TextUtils.isEmpty(response)) {
                                try {
                                    JSONArray arr = new JSONArray(response);
                                    // Only the first object is read, since the aggregate query
                                    // yields a single row.
                                    JSONObject jsonObject = arr.getJSONObject(0);
                                    lblSalesSum.setText("\u20a6" + formatCur(jsonObject.getString("total")));

                                } catch (JSONException e) {
                                    Global.alert(ctx, "JSONException Error", e.getMessage());
                                    e.printStackTrace();
                                }
                            } else {
                                // An empty response counts as an error, not as a zero total.
                                Global.alert(ctx, "Error", "Empty result");
                            }
                        },
                        e -> Global.alert(ctx, "ERROR", e.getMessage())
                );

    }

    /**
     * Each open* method takes a View so it matches the signature a layout onClick attribute needs,
     * and each starts its screen with an explicit intent that carries no extras.
     */
    public void openSales(View v) {
        Intent get = new Intent(ctx, SalesActivity.class);
        startActivity(get);
    }

    public void openAccount(View v) {
        Intent get = new Intent(ctx, AccountActivity.class);
        startActivity(get);
    }

    public void openStockManagement(View v) {
        Intent get = new Intent(ctx, StockManagementActivity.class);
        startActivity(get);
    }

    public void openExpenses(View v) {
        Intent get = new Intent(ctx, ExpensesActivity.class);
        startActivity(get);
    }

    public void openStockOut(View v) {
        Intent get = new Intent(ctx, StockOutActivity.class);
        startActivity(get);
    }

    public void openMostSelling(View v) {
        Intent get = new Intent(ctx, SalesAnalysisActivity.class);
        startActivity(get);
    }

    public void openUDO(View v) {
        Intent get = new Intent(ctx, UsedOthersActivity.class);
        startActivity(get);
    }

    public void openUsers(View v) {
        Intent get = new Intent(ctx, UsersActivity.class);
        startActivity(get);
    }

    public void openAccessHours(View v) {
        Intent get = new Intent(ctx, AccessHoursActivity.class);
        startActivity(get);
    }

    public void openDebtList(View v) {
        Intent get = new Intent(ctx, DebtActivity.class);
        startActivity(get);
    }

    private void showEditAccountDialog() {
        // Every menu tap builds a new Dialog, stored in editAccountDialog so closeAccountDialog
        // can dismiss it.
        editAccountDialog = new Dialog(ctx);
        editAccountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editAccountDialog.setContentView(R.layout.dialog_edit_account);
        editAccountDialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout draw its own shape; the window is then
        // stretched to full width and centred.
        editAccountDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = editAccountDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogTop);

        //add adapters
        ArrayAdapter<String> adapterQ = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, UsersActivity.questions);

        EditText currentPass, newPass, confirmPass, PRA;
        Spinner PRQ;
        Button btnSave;

        currentPass = editAccountDialog.findViewById(R.id.txtCurrentPass);
        newPass = editAccountDialog.findViewById(R.id.txtNewPass_edit_account);
        confirmPass = editAccountDialog.findViewById(R.id.txtConfirmNewPass_edit_account);
        PRQ = editAccountDialog.findViewById(R.id.cmbPRQ_edit_account);
        PRA = editAccountDialog.findViewById(R.id.txtPRA_edit_account);
        btnSave = editAccountDialog.findViewById(R.id.btnSave_edit_account);

        // The spinner lists UsersActivity.questions and starts disabled; only the watcher below
        // unlocks it and the other inputs.
        PRQ.setAdapter(adapterQ);
        PRQ.setEnabled(false);

        // This runs on every edit and compares the trimmed text with gb.getUserPassword(). A match
        // enables the inputs and fills in Global.PRQ and Global.PRA, while any other text, empty
        // included, locks them, resets the spinner to index 0 and clears PRA.
        currentPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int st, int c, int a) {
                String curP = currentPass.getText().toString().trim();
                if (curP.length() > 0) {
                    if (curP.equals(gb.getUserPassword())) {
                        //enable input
                        newPass.setEnabled(true);
                        confirmPass.setEnabled(true);
                        PRQ.setEnabled(true);
                        PRA.setEnabled(true);
                        btnSave.setEnabled(true);
                        btnSave.setTextColor(Color.WHITE);

                        // The loop finds the index of Global.PRQ in UsersActivity.questions by
                        // exact equals, and pos stays -1 when no entry matches.
                        int pos = -1;
                        for (int i = 0; i < UsersActivity.questions.length; i++) {
                            if (UsersActivity.questions[i].equals(Global.PRQ)) {
                                pos = i;
                                break;
                            }
                        }

                        PRQ.setSelection(pos);
                        PRA.setText(Global.PRA);

                    } else {
                        // A wrong password gives the same locked state as an empty field, so
                        // partial typing never leaves the inputs enabled.
                        newPass.setEnabled(false);
                        confirmPass.setEnabled(false);
                        PRQ.setEnabled(false);
                        PRA.setEnabled(false);
                        PRQ.setSelection(0);
                        btnSave.setEnabled(false);
                        btnSave.setTextColor(Color.BLACK);
                        PRA.setText("");
                    }
                } else {
                    newPass.setEnabled(false);
                    confirmPass.setEnabled(false);
                    PRQ.setEnabled(false);
                    PRA.setEnabled(false);
                    PRQ.setSelection(0);
                    btnSave.setEnabled(false);
                    btnSave.setTextColor(Color.BLACK);
                    PRA.setText("");
                }
            }

            // TextWatcher requires these two callbacks, and both are left empty because
            // onTextChanged does all the work.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Checks run in this order, and the first failure stops the rest: new password,
        // confirmation, their match, a chosen question, then an answer.
        btnSave.setOnClickListener(v -> {
            //validate
            if (newPass.getText().toString().trim().length() < 1) {
                newPass.setError("Enter new password");
            } else if (confirmPass.getText().toString().trim().length() < 1) {
                confirmPass.setError("Re-enter new password");
            } else if (!confirmPass.getText().toString().equals(newPass.getText().toString())) {
                Global.alert(ctx, "Error", "New password and Confirm Password does not match");

            } else if (PRQ.getSelectedItem().toString().equals("--select--")) {
                Global.alert(ctx, "Error", "Select Password Recovery Question");

            } else if (PRA.getText().toString().trim().length() < 1) {
                PRA.setError("Enter Password Recovery Answer");

            } else {
                // Network is checked before the confirmation appears; the loader is shown only
                // after YES, and UpdateAccount hides it.
                if (gb.isNetworkConnected()) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
                    alert.setTitle("Updating account details... ");
                    alert.setMessage("Are you sure you want to save these changes to your account ?");
                    alert.setPositiveButton("YES SAVE", (dialog, which) -> {
                        Global.showLoader(ctx, "Updating account details...");
                        // A new map is built on every confirmation, so each UpdateAccount call
                        // reads only the values entered for that save.
                        columns_values = new HashMap<>();
                        columns_values.put("password", newPass.getText().toString().trim());
                        columns_values.put("prq", PRQ.getSelectedItem().toString());
                        columns_values.put("pra", PRA.getText().toString());
                        UpdateAccount();
                    });
                    alert.setNegativeButton("CANCEL", null);
                    alert.create().show();
                } else {
                    Global.alert(ctx, "Network Error", "Network is not connect or not strong");
                }
            }
        });

        editAccountDialog.show();
    }

    /**
     * editAccountDialog is assigned only in showEditAccountDialog, so this handler expects that
     * dialog to have been shown first.
     */
    public void closeAccountDialog(View v) {
        editAccountDialog.dismiss();
    }

    private void showAboutDialog() {
        aboutAppdialog = new Dialog(ctx);
        aboutAppdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aboutAppdialog.setContentView(R.layout.dialog_about_app);
        // Unlike the account dialog, this one can be dismissed with back; it has no handlers of
        // its own and only shows its layout.
        aboutAppdialog.setCancelable(true);
        aboutAppdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = aboutAppdialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogTop);

        aboutAppdialog.show();
    }

    private void UpdateAccount() {
        // The four ? placeholders bind in order to values: new password, question, answer, then
        // gb.getUserEmail() as the username to match, with array holding the parallel names.
        String sql = " UPDATE userstable SET password =?, prq = ?, pra = ? WHERE username = ?";
        String[] array = new String[]{"password", "prq", "pra", "username"};
        String[] values = new String[]{
                columns_values.get("password"),
                columns_values.get("prq"),
                columns_values.get("pra"),
                gb.getUserEmail()};
        disposable = SQL_Class.QueryServerDb(sql, array, values, "insert")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            // The loader opened by the save confirmation is hidden on both success
                            // and error; only the exact reply "true" counts as success, and any
                            // other reply is shown as the failure message.
                            Global.hideLoader();
                            if (result.equals("true")) {
                                Global.alert(ctx, "SUCCESS", "Account updated successfully");
                            } else {
                                Global.alert(ctx, "FAILED", result);
                            }
                        },
                        e -> {
                            Global.hideLoader();
                            Global.alert(ctx, "ERROR", e.getMessage());
                        }
                );
    }

    private void CheckUpdate() {
        // version_info rows are filtered to type "Android" through a bound parameter.
        String sql = "SELECT version_code, version_name, whats_new, update_link FROM version_info WHERE type=?";

        String[] array = new String[]{"type"};
        String[] params = new String[]{"Android"};

        disposable = SQL_Class.QueryServerDb(sql, array, params, "gridDataSource")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONArray array1 = new JSONArray(result);
                                    // Every row is checked; for example, a row with version_code
                                    // 37 beats the built-in 36, so its name, notes and link are
                                    // stored.
                                    for (int i = 0; i < array1.length(); i++) {
                                        JSONObject jsonObject = array1.getJSONObject(i);

                                        if (jsonObject.getInt("version_code") > versionCode) {
                                            hasUpdate = true;
                                            version_name = jsonObject.getString("version_name");
                                            whats_new = jsonObject.getString("whats_new");
                                            update_link = jsonObject.getString("update_link");
                                        }
                                        // hasUpdate is not cleared inside the loop, so once it is
                                        // set a dialog is built for this row and every later one,
                                        // using the fields from the last row that beat
                                        // versionCode.
                                        if (hasUpdate) {
                                            AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
                                            alert.setCancelable(false);
                                            alert.setTitle("Update is available [" + version_name + "]");
                                            alert.setMessage("Your Version: " + deviceVersion + "\nLatest Version: " + version_name + "\n\n" + whats_new + "\n\nWhere do you want to update from?");
                                            alert.setPositiveButton("Official Site", (dialog, which) -> {
                                                // update_link is opened with ACTION_VIEW by whatever
                                                // app handles that URI.
                                                Intent get = new Intent(Intent.ACTION_VIEW, Uri.parse(update_link));
                                                startActivity(get);
                                            });
                                            alert.setNegativeButton("Play Store", (dialog, which) -> {
                                                    // An alert is shown first, then the market: URI is
                                                    // tried, with a fall back to the web store page when
                                                    // no app can handle it.
                                                    Global.alert(ctx, "Not Available", "We will inform you once update is available on play store. Use OFFICIAL SITE");
                                                    String appPackageName = getPackageName();
                                                    try {
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                    } catch (ActivityNotFoundException anfe) {
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                    }
                                                    });
                                            // "Remind me later" has no handler; the dialog just
                                            // closes, and the check runs again on the next
                                            // onCreate with network.
                                            alert.setNeutralButton("Remind me later", null);
                                            alert.create().show();
                                        }
                                    }
                                } catch (JSONException e) {
                                    Global.alert(ctx, "JSONException Error", e.getMessage());
                                    e.printStackTrace();
                                }
                            } else {
                                Global.alert(ctx, "Error", "Empty result");
                            }
                        },
                        e -> {
                            // Query errors only raise an alert, and hasUpdate keeps its earlier
                            // value.
                            Global.alert(ctx, "OB ERROR", e.getMessage());
                        }
                );
    }

}
