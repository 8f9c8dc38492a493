/*
 * Records repayments against one debt and shows its repayment history with paid and balance
 * totals. onCreate reads the debt id and total from the launching Intent extras, wires the date
 * picker and save button, then calls GetRepayments. GetRepayments lists rows from the local
 * repayments table and recomputes PAID and BALANCE. Saving checks the input against BALANCE,
 * inserts a row through localDB after a confirmation dialog, and calls GetRepayments again so the
 * list and totals include the new row.
 */
package com.sydenix.topsaler;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class DebtRepayment extends BaseActivity {
    Toolbar toolbar;
    Context ctx;
    EditText txtDate, txtAmount;
    Button btnSave;
    LinearLayout linear_list;
    TextView lblTotal, lblPaid, lblBalance;
    /**
     * Filled from the "debtID" and "debtTotal" extras; DEBT_TOTAL must parse as a double, or
     * GetRepayments stops in its catch before the totals are shown.
     */
    String DEBT_ID, DEBT_TOTAL;
    double PAID =0;
    /**
     * PAID and BALANCE only hold real values after GetRepayments has run; until then BALANCE is 0,
     * so the save check refuses every amount.
     */
    double BALANCE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debt_repayment);

        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener((View view) -> {
                finish();
            });

            linear_list = findViewById(R.id.linear_repayment_list);
            txtDate = findViewById(R.id.txtrepaymentDate);
            txtAmount = findViewById(R.id.txtrepaymentAmount);
            // Pre-fills today's date in the same dd/MM/yyyy shape the history query produces with
            // strftime; on save the text goes through ToServerDate before it is stored.
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            String date = inputFormat.format(new Date());
            txtDate.setText(date);
            btnSave = findViewById(R.id.btnSave);

            lblTotal = findViewById(R.id.lblDebtTotal);
            lblPaid = findViewById(R.id.lblDebtPaid);
            lblBalance = findViewById(R.id.lblDebtBalance);

            // requireNonNull throws when the activity starts without extras; the catch below then
            // reports it and the rest of the wiring is skipped.
            DEBT_ID= Objects.requireNonNull(getIntent().getExtras()).getString("debtID", "");
            DEBT_TOTAL= Objects.requireNonNull(getIntent().getExtras()).getString("debtTotal", "0");
            lblTotal.setText(formatNumber(DEBT_TOTAL));


            txtDate.setOnClickListener(view -> ShowDatePicker(txtDate, "Select repayment date", true));

            btnSave.setOnClickListener(view -> {
                String date1 =  txtDate.getText().toString().trim();
                String amount =  txtAmount.getText().toString().trim();

                if(date1.isEmpty()){
                    Alert("Oops!",  "Enter repayment date");
                    return;
                }

                if(amount.isEmpty()){
                    Alert("Oops!",  "Enter repayment amount");
                    return;
                }

                // Amounts under 1 are refused, so 0.5 fails here even though it parses.
                if(Double.parseDouble(amount) < 1){
                    Alert("Oops!",  "Enter repayment amount");
                    return;
                }

                // Example: a total of 5000 with repayments of 1500 and 1000 leaves BALANCE at
                // 2500, so 2500 is accepted and 2500.01 is refused.
                if(Double.parseDouble(amount) > BALANCE){
                    Alert("Oops!",  "Amount entered is greater than debt balance");
                    return;
                }

                // Columns and values are paired by index and must keep the same length and order;
                // each row gets a fresh 10-character random id, is_sync "0" and the current user.
                final String[] columns = {"id", "shop_id", "debt_id", "date", "amount", "user", "is_sync", "timestamp"};
                final String[] values = {getRandomChars(10), String.valueOf(SHOP_ID), DEBT_ID, ToServerDate(date1), amount, gb.getUserId_2(), "0", getTimeStamp()};

                AlertDialog.Builder builder = ShowPrompt("Confirmation", "Sure to save this repayment ?");
                builder.setPositiveButton("YES SAVE", (dialog, which) -> {

                    ContentValues contentVal = new ContentValues();
                    for(int a=0; a < columns.length; a++) {
                        contentVal.put(columns[a], values[a]);
                    }

                    Object resp = DebtRepayment.this.localDB.saveData("repayments", contentVal);
                    // saveData returns an Object, and only a Boolean true counts as success;
                    // anything else shows the error alert.
                    if (resp.equals(true)) {
                        // Reloading refreshes the list, PAID and BALANCE, so the next save is
                        // checked against the new balance.
                        GetRepayments(DEBT_ID);
                        Alert("SUCCESS", "Saved successfully.");
                    } else {
                        Alert("Oops!", "An error occurred saving repayment");
                    }


                });
                builder.setNegativeButton("CANCEL", null);
                AlertDialog viewAlert = builder.create();
                viewAlert.show();
            });

            // The first load fills the list and sets BALANCE, which the save button depends on.
            GetRepayments(DEBT_ID);
        } catch (Exception ex){
            CatchError("Repayment onCreate", ex.getMessage());
        }

    }



    private void GetRepayments( String debt ){

         // Quotes in the id are doubled so it stays a single SQL string literal
         String sql = "SELECT strftime('%d/%m/%Y', r.date) as date, r.amount, u.profile_name as user FROM repayments AS r  LEFT JOIN userstable AS u ON u.id = r.user  WHERE r.shop_id = " + SHOP_ID + " AND r.debt_id = '" + debt.replace("'", "''") + "'" +
                 " AND r.is_deleted=0 ORDER BY r.date DESC" ;

        try {

            // Clearing the views and zeroing both totals first keeps a reload from stacking rows
            // or adding onto the previous sum.
            linear_list.removeAllViews();
            PAID = 0;
            BALANCE = 0;

            JSONArray jsonArr = localDB.gridDataSource(sql);
            for(int k=0; k < jsonArr.length(); k++) {

                JSONObject record = jsonArr.getJSONObject(k);
                View vi = getLayoutInflater().inflate(R.layout.template_repayment_row, linear_list, false);

                TextView date = vi.findViewById(R.id.lbl_repay_date);
                TextView amount = vi.findViewById(R.id.lbl_repay_amount);
                TextView user = vi.findViewById(R.id.lbl_repay_user);

                date.setText(record.getString("date"));
                amount.setText(formatNumber(record.getString("amount")));
                user.setText(record.getString("user"));

                // PAID sums the amount strings of rows not flagged deleted; a non-numeric amount
                // throws and ends the loop before the labels and BALANCE are updated.
                PAID += Double.parseDouble(record.getString("amount"));

                linear_list.addView(vi);
            }

            // BALANCE is the total minus PAID, e.g. 5000 − 2500 = 2500; it goes negative if the
            // stored repayments exceed the total.
            BALANCE = Double.parseDouble(DEBT_TOTAL) - PAID;
            lblPaid.setText(formatNumber(String.valueOf(PAID)));
            lblBalance.setText(formatNumber(String.valueOf(BALANCE)));

        } catch (Exception e) {
            CatchError("Repayment History Error", e.getMessage());
        }

    }

}
