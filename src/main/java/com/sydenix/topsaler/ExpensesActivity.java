/*
 * Lists, adds and deletes a shop's expense records on a remote database. The calls go through
 * SQL_Class.QueryServerDb as RxJava streams that run on the io scheduler and deliver results on
 * the main thread. A save or delete that returns "true" calls GetExpenses to rebuild the list.
 * Deletion relies on shared state: a row's menu button stores that row's name and id in
 * targetingExpenseName and targetingExpenseId before it opens the context menu, and DeleteExpense
 * reads the id later. Each call replaces the disposable field with its new subscription.
 */
package com.sydenix.topsaler;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpensesActivity extends BaseActivity {
    Context ctx=this;
    EditText txtName, txtAmount;
    LinearLayout linear_list;
    Button btnSave;
    /**
     * Set only by a row's menu button click; the context menu header and DeleteExpense read them,
     * so they describe the last row whose button was pressed.
     */
    String targetingExpenseName;
    int targetingExpenseId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenses);
        setSupportActionBar(findViewById(R.id.toolbar));

        linear_list = findViewById(R.id.linear_expenses_list);

        // Only the first load depends on connectivity; setInputs runs either way, so the form is
        // still wired.
        if(gb.isNetworkConnected()) {
            GetExpenses();
        } else {
            Alert("Network Error", "No internet access detected, please retry");
        }

        setInputs();

    }


    @Override
    public void onCreateContextMenu (ContextMenu menu, View view, ContextMenu.ContextMenuInfo info){
        super.onCreateContextMenu(menu, view, info);
        menu.setHeaderTitle(targetingExpenseName);
        // The item takes the clicked view's id, which GetExpenses set to the expense id, but
        // onContextItemSelected matches the item by its title.
        menu.add(0, view.getId(), 0, "Delete Entry");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item){

        // Matching on the title text means renaming the item in onCreateContextMenu also means
        // changing this case; the method returns true whichever item was chosen.
        switch (item.getTitle().toString()){
            case "Delete Entry":

                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setTitle("Deleting... " + targetingExpenseName);
                builder.setMessage("Do you want to delete this Entry ?");
                // DeleteExpense uses targetingExpenseId as it stands when DELETE is pressed.
                builder.setPositiveButton("DELETE", (dialog, which) -> DeleteExpense());
                builder.setNegativeButton("CANCEL",null);
                AlertDialog delete_entry = builder.create();
                delete_entry.show();

                break;

        }
        return true;
    }

    private void setInputs(){
        txtName = findViewById(R.id.txtExpenseName);
        txtAmount = findViewById(R.id.txtExpenseAmount);
        btnSave = findViewById(R.id.btnSaveExpenses);


        btnSave.setOnClickListener((View view) -> {

            if (txtName.getText().toString().trim().isEmpty()) {
                txtName.setError("Enter expense purpose");
                return;
            }

            if (txtAmount.getText().toString().trim().isEmpty()) {
                txtAmount.setError("Enter expense amount");
                return;
            }

            // The checks run in order, so an empty amount shows "Enter expense amount" rather than
            // the validity message.
            if (!isValidAmount(txtAmount.getText().toString().trim())) {
                txtAmount.setError("Enter a valid amount");
                return;
            }

            if(gb.isNetworkConnected()) {
                SaveExpenses(txtName.getText().toString().trim(), txtAmount.getText().toString().trim());
            } else {
                Alert("Network Error", "Network is not connect or not strong");
            }


        });

    }

    /**
     * Accepts only whole numbers of at least 1: "7" passes; "0" and "-3" fail the comparison;
     * "12.50" and values beyond int range fail because Integer.parseInt throws.
     */
    public static boolean isValidAmount(String amount) {
        try {
            return Integer.parseInt(amount) >= 1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void SaveExpenses(String name, String amount){
        // Eight slots, one for each entry in columns below, matched by index.
        final  String[] values_hold = new String[8];

        Date d = new Date();
        // All four strings come from the same Date, so date, month and year agree; the patterns
        // use the device's default locale.
        final  String this_date_mysql = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(d);
        final  String month = new SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(d);
        final  String year = new SimpleDateFormat("yyyy",  Locale.getDefault()).format(d);
        // 12-hour clock followed by the AM/PM marker.
        final  String timeStamp = new SimpleDateFormat("hh:mm:ss a",  Locale.getDefault()).format(d);


        values_hold[0] = String.valueOf(SHOP_ID);  //shop_id
        values_hold[1] = name;  //expenses
        values_hold[2] = amount;  //amt
        values_hold[3] = timeStamp;
        values_hold[4] = this_date_mysql;  //date
        values_hold[5] = month;  //month
        values_hold[6] = year;  //year
        values_hold[7] = gb.getUserId_2();  //cashier

        final String[] columns = {"shop_id", "expenses", "amount", "time", "_date", "month", "year", "cashier"};
        String cols_str = TextUtils.join(",", columns);
        // The statement uses placeholders only; the values are passed to QueryServerDb separately,
        // paired with columns by position, along with the mode string "insert".
        String sql = " INSERT INTO expenses (" + cols_str + ") VALUES (?,?,?,?,?,?,?,?)";


        Global.showLoader(ctx, "Saving expenses...");
        disposable = SQL_Class.QueryServerDb(sql, columns, values_hold,"insert")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            Global.hideLoader();
                            // Success is the literal string "true"; any other result text goes to
                            // NotifyTaskFailed.
                            if (result.equals("true")) {
                                Alert("SUCCESS", "Expense saved successfully.");
                                GetExpenses();
                            } else {
                                NotifyTaskFailed(result);
                            }
                        },
                        error ->  NotifyTaskFailed(error.getMessage())
                );
    }

    private void GetExpenses(){

        Global.showLoader(ctx, "Loading expenses...");
        // Rows are filtered by shop only, so each load lists every expense of this shop.
        String hold_sql = "SELECT id, expenses, amount, _date, month, year, cashier FROM expenses WHERE shop_id = ?";
        disposable = SQL_Class.QueryServerDb(hold_sql, new String[] {"shop_id"}, new String[] {String.valueOf(SHOP_ID)},"gridDataSource")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            Global.hideLoader();

                            // Old rows are removed only when a non-empty result arrives, so an
                            // empty reply leaves the previous list on screen.
                            if (!TextUtils.isEmpty(result)) {
                                linear_list.removeAllViews();
                                try {
                                    JSONArray jsonArr = new JSONArray(result);

                                    for(int k=0; k < jsonArr.length(); k++) {
                                        final JSONObject record = jsonArr.getJSONObject(k);
                                        // A row that fails to build is reported and skipped, and
                                        // the loop goes on with the rest.
                                        try {

                                            View vi = getLayoutInflater().inflate(R.layout.template_expenses_row, linear_list, false);
                                            TextView name = vi.findViewById(R.id.lblExpense_item_name);
                                            Button menu = vi.findViewById(R.id.expense_item_menu);
                                            TextView details = vi.findViewById(R.id.expense_item_info);

                                            // The id must parse as an int; it becomes the view id
                                            // of both the name label and the menu button.
                                            int id = Integer.parseInt(Objects.requireNonNull(record.getString("id")));
                                            String expName = record.getString("expenses");
                                            String det = "Amt: " + record.getString("amount") + "  |  " + record.getString("_date") +
                                                    "  |  Cashier: " +  record.getString("cashier");

                                            name.setText(expName);
                                            name.setId(id);
                                            name.setSelected(true);

                                            menu.setId(id);
                                            // Copies this row's name and id into the shared fields
                                            // before opening the menu, which ties the later delete
                                            // to this row.
                                            menu.setOnClickListener((View view) -> {
                                                targetingExpenseName = expName;
                                                targetingExpenseId = id;
                                                openContextMenu(menu); });
                                            // Registration lets openContextMenu on this button
                                            // reach onCreateContextMenu.
                                            registerForContextMenu(menu);

                                            details.setText(det);
                                            linear_list.addView(vi);

                                        } catch (Exception e) {
                                            NotifyTaskFailed( e.getMessage());
                                        }
                                    }
                                } catch (JSONException e) {
                                    Alert("JSONException Error", e.getMessage());
                                }

                            } else {
                                Alert("Error", "Empty result");
                            }
                        },
                        error ->  NotifyTaskFailed(error.getMessage())
                );

    }

    private void DeleteExpense() {
        // Both shop_id and id are bound, so the DELETE only matches a row of this shop.
        final  String[] values = {String.valueOf(SHOP_ID), String.valueOf(targetingExpenseId)};
        final String[] columns = {"shop_id", "id"};
        String hold_sql = "DELETE FROM expenses WHERE shop_id =? AND id=?";

        Global.showLoader(ctx, "Deleting record...");
        disposable = SQL_Class.QueryServerDb(hold_sql, columns, values, "deleteRecord")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            Global.hideLoader();
                            if (result.equals("true")) {
                                Alert("SUCCESS", "Record deleted successfully");
                                GetExpenses();
                            } else {
                                NotifyTaskFailed(result);
                            }
                        },
                        error -> NotifyTaskFailed(error.getMessage())
                );

    }

}
