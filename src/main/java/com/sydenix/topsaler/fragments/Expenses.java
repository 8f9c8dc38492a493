/*
 * Lists the current shop's expenses that are not marked deleted, using the local database, and
 * lets the user record a new expense or delete one. Saves and deletes are sent to the server
 * through SQL_Class.QueryServerDb on an io thread, and the result is handled on the main thread. A
 * result of "true" makes the activity synchronize, shows a success alert and rebuilds the list
 * from the local database. A row's popup menu stores the chosen expense in targetingExpenseName
 * and targetingExpenseId, which the delete confirmation and DeleteExpense read later. Both server
 * calls are made only after a network check.
 */
package com.sydenix.topsaler.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import com.sydenix.topsaler.BaseActivity;
import com.sydenix.topsaler.ExpensesActivity;
import com.sydenix.topsaler.Global;
import com.sydenix.topsaler.R;
import com.sydenix.topsaler.SQL_Class;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Expenses extends Fragment
{
    private BaseActivity ba;
    View masterView;
    PopupMenu itemMenu;

    // Expense selected from a row menu
    String targetingExpenseName, targetingExpenseId;
    Button btnSave;
    EditText txtName, txtAmount;
    LinearLayout linear_list;

    Context ctx;

    public Expenses()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment for options-menu callbacks from its host activity.
        setHasOptionsMenu(true);
        // Host activity; every query, formatter, alert and server call below goes through it.
        ba = ((BaseActivity) getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        masterView = inflater.inflate(R.layout.fragment_expenses, container, false);
        // Context of the inflated layout, used for loaders, popup menus and dialogs.
        ctx = masterView.getContext();

        // set widgets
        linear_list = masterView.findViewById(R.id.linear_expenses_list);

        // Generate
        GetExpenses();

        // set up inputs
        setInputs();

        return masterView;
    }

    /**
     * Binds the form and its save handler; the list is already built by the time this runs, since
     * onCreateView calls GetExpenses first.
     */
    private void setInputs()
    {
        txtName = masterView.findViewById(R.id.txtExpenseName);
        txtAmount = masterView.findViewById(R.id.txtExpenseAmount);

        btnSave = masterView.findViewById(R.id.btnSaveExpenses);

        // onClick
        btnSave.setOnClickListener(v -> {

            // Both inputs are trimmed, so text made only of spaces counts as empty.
            String name = txtName.getText().toString().trim();
            String amount = txtAmount.getText().toString().trim();

            // Checks run in order: purpose, amount present, then amount format through
            // ExpensesActivity.isValidAmount; the first failure marks its field and stops the
            // save.
            if(name.isEmpty()){
                txtName.setError("Enter expense purpose");
                return;
            }
            else if(amount.isEmpty()){
                txtAmount.setError("Enter expense amount");
                return;
            }
            else if(!ExpensesActivity.isValidAmount(amount)){
                txtAmount.setError("Enter a valid amount");
                return;
            }
            else{

                // Saving needs the server, so nothing is written while offline.
                if(ba.gb.isNetworkConnected()){
                    SaveExpenses(txtName.getText().toString().trim(),txtAmount.getText().toString().trim());
                }
                else{
                    ba.Alert("Network Error","Network is not connect or not strong");
                }
            }
        });
    }

    /**
     * Inserts one expense row on the server, with all date parts taken from a single Date so that
     * date, month, year and time describe the same moment.
     */
    private void SaveExpenses(String reason, String amount)
    {
        try{
            // get date details
            Date time = new Date();
            SimpleDateFormat dateF = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String date = dateF.format(time);
            // The month label uses the default locale, so the month name follows the device
            // language.
            SimpleDateFormat dateF2 = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
            String month = dateF2.format(time);
            SimpleDateFormat dateF3 = new SimpleDateFormat("yyyy", Locale.getDefault());
            String year = dateF3.format(time);

            SimpleDateFormat dateF4 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            String t = dateF4.format(time);

            // fields, dataIn and the placeholders must stay in the same order and count (ten
            // each), because values are matched to columns by position.
            String[] fields = new String[]{
                    "id", "shop_id", "expenses", "amount", "time", "_date", "month", "year", "cashier", "timestamp"
            } ;
            // The row id is fifteen random characters from getRandomChars, created on the device
            // before the insert.
            String[] dataIn = new String[]{
                    ba.getRandomChars(15), String.valueOf(ba.SHOP_ID), reason, amount, t, date, month, year, ba.gb.getUserId_2(), ba.getTimeStamp()
            };

            // Only column names are joined into the SQL; the user's text goes in through the ?
            // placeholders.
            String params = " INSERT INTO expenses ("+TextUtils.join(",",fields)+") " +
                    " VALUES (?,?,?,?,?,?,?,?,?,?)";

            // The loader is shown before subscribing and hidden in the success callback once the
            // server replies.
            Global.showLoader(ctx, "Saving expenses...");

            ((BaseActivity)ba).disposable = SQL_Class.QueryServerDb(params, fields, dataIn,"insert")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result ->
                    {
                        Global.hideLoader();
                        // The server answers with the text "true" on success; any other text is
                        // passed to NotifyTaskFailed as the message.
                        if(result.equals("true"))
                        {
                            // Synchronize runs before GetExpenses because the list is read from
                            // the local database, not from the server.
                            ba.Synchronize(false);

                            ba.Alert("SUCCESS","Expense saved successfully.");

                            // Re-generate expenses item
                            GetExpenses();

                        }
                        else
                        {
                            ba.NotifyTaskFailed(result);
                        }

                    }, error -> ba.NotifyTaskFailed(error.getMessage()));
        }
        catch (Exception e){
            // Catches failures that happen while the request is being built, before the
            // subscription starts.
            ba.CatchError("Saving Expense",e.getMessage());
        }
    }

    /**
     * Rebuilds the whole list from the local database; with no ORDER BY, rows come in whatever
     * order the database returns them.
     */
    private void GetExpenses()
    {
        try {
            Global.showLoader(ctx,"Loading expenses...");

            String query =
                    " SELECT e.id, e.expenses, e.amount, e._date, month, year, u.profile_name " +
                            " FROM expenses AS e " +
                            " LEFT JOIN userstable AS u ON u.id = e.cashier " +
                            " WHERE e.shop_id = " + ba.SHOP_ID + " AND e.is_deleted=0";

            JSONArray dt = ba.localDB.gridDataSource(query);
            // Cleared after the query, so a rebuild replaces the old rows instead of adding to
            // them.
            linear_list.removeAllViews();
            // With no rows the list stays empty and only the loader is hidden.
            if (dt.length() > 0) {

                try {
                    for (int n = 0; n < dt.length(); n++) {
                        JSONObject ob = dt.getJSONObject(n);
                        // Each row has its own catch, so one bad row is reported and the remaining
                        // rows are still built.
                        try {

                            View v = getLayoutInflater().inflate(R.layout.template_expenses_row, linear_list, false);

                            TextView lblName = v.findViewById(R.id.lblExpense_item_name);
                            Button btnOption = v.findViewById(R.id.expense_item_menu);
                            TextView lblInfo = v.findViewById(R.id.expense_item_info);

                            // assign variable to local provided id + name
                            String targetId = ob.getString("id");
                            String targetName = ob.getString("expenses");
                            String info = "Amt: "+ob.getString("amount") + "  |  " + ob.getString("_date") + "  |  Cashier: " + ob.getString("profile_name");

                            lblName.setText(targetName);
                            // Rows share one layout, so label and button get generated ids to keep
                            // ids unique in the list.
                            lblName.setId(View.generateViewId());
                            lblName.setSelected(true);

                                /* Options item*/
                            btnOption.setId(View.generateViewId());
                            // assign click listener
                            btnOption.setOnClickListener(v1 -> {

                                // set item target
                                targetingExpenseName = targetName;
                                // Overwritten on every menu click; whichever row's menu was opened
                                // last decides what DeleteExpense removes.
                                targetingExpenseId = targetId;

                                Context wrapper = new ContextThemeWrapper(ctx, R.style.menuLight);
                                itemMenu = new PopupMenu(wrapper, btnOption);

                                itemMenu.getMenu().add(Menu.NONE, 2, 0, "Delete Entry");

                                itemMenu.setOnMenuItemClickListener(item -> {

                                    // Choices are matched by title text; requireNonNull throws if
                                    // an item has no title.
                                    switch (Objects.requireNonNull(item.getTitle()).toString()) {

                                        case "Delete Entry":

                                            // Returning false while offline leaves the click
                                            // unhandled and no dialog is shown.
                                            if (!ba.gb.isNetworkConnected()) {
                                                ba.Alert("Oops!", "Operation requires network");
                                                return false;
                                            }
                                            // prompt
                                            AlertDialog.Builder dA2 = new AlertDialog.Builder(ctx);
                                            dA2.setTitle("Deleting... " + targetingExpenseName);
                                            dA2.setMessage("Do you want to delete this Entry ?");
                                            dA2.setPositiveButton("YES DELETE", (dialog, which) ->
                                            {
                                                // DeleteExpense reads targetingExpenseId when YES is
                                                // pressed, not when the menu was built.
                                                DeleteExpense();
                                            });
                                            dA2.setNegativeButton("CANCEL", null);
                                            dA2.create().show();

                                            break;
                                    }
                                    return true;
                                });
                                itemMenu.show();
                            });
                            /* end menu item*/
                            registerForContextMenu(btnOption);

                            lblInfo.setText(info);
                            // Add to home view
                            linear_list.addView(v);

                        } catch (Exception e) {
                            ba.NotifyTaskFailed(e.getMessage());
                        }
                    }
                } catch (JSONException e) {
                    ba.Alert("JSONException Error", e.getMessage());
                }
            }
            Global.hideLoader();
        }
        catch (Exception e){
            ba.CatchError("Loading Expenses",e.getMessage());
        }
    }

    /**
     * Soft-deletes the selected expense on the server: it sets is_deleted to 1 and refreshes
     * timestamp, and GetExpenses then filters the row out through is_deleted=0.
     */
    private void DeleteExpense()
    {
        try
        {
            // supply field and values
            String[] fields = new String[]{
                    "is_deleted",
                    "timestamp",
                    "shop_id",
                    "id"
            };
            // Values follow the placeholder order: is_deleted, timestamp, then shop_id and id for
            // the WHERE clause.
            String[] values = new String[]{
                    "1",
                    ba.getTimeStamp(),
                    String.valueOf(ba.SHOP_ID),
                    targetingExpenseId
            };

            // Matching shop_id as well as id limits the update to the current shop's record.
            String params = " UPDATE expenses SET is_deleted=?, timestamp=?" +
                    " WHERE shop_id =? AND id=?";
            Global.showLoader(ctx,"Deleting record...");

            ((BaseActivity)ba).disposable = SQL_Class.QueryServerDb(params,fields,values,"insert")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result ->
                    {
                        Global.hideLoader();
                        // On success the local database is synchronized before the list is
                        // rebuilt, so the deleted entry can drop out.
                        if(result.equals("true")){

                            // Update local database
                            ba.Synchronize(false);

                            ba.Alert("SUCCESS","Record deleted successfully");

                            // Regenerate
                            GetExpenses();
                        }
                        else{
                            ba.NotifyTaskFailed(result);
                        }

                    }, error -> ba.NotifyTaskFailed(error.getMessage()));
        }
        catch (Exception e){
            ba.CatchError("Deleting Expenses",e.getMessage());
        }
    }

}
