/*
 * Loads one shop's sales figures for a chosen period and shows totals, net sales, cost and profit.
 * GetFilterPeriod runs on create and on the reload menu item. It groups the shop's distinct sale
 * dates by year into YEAR_DATES_MAP and YEAR_MONTHS_MAP, then calls fillInputs to bind the
 * spinners, radio buttons and load buttons. The load buttons build a server query for either one
 * unit (a date, month, year or relative period) or a start–end range, and pass the first result
 * row to setOutputs. setOutputs fills the labels, rebuilds the PAYMENT_METHODS text read by
 * ViewPaymentMethods, and rewires the subtract-credit checkbox. The inputs get their listeners
 * only after the period data arrives, so nothing can be calculated until fillInputs has run.
 */
package com.sydenix.topsaler;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends BaseActivity {
    Context ctx = this;
    TextView lblCredit, lblTotalSales, lblNetSales, lblTotalExpense, lblServices, lblTotalCost, lblNetProfit;
    Spinner cmbUnit, cmbYear, cmbStartDate, cmbEndDate;
    CheckBox chbMinusCredit;
    RadioButton rbtndate, rbtnYear, rbtnMonth, rbtnOthers;
    Button btnloadUnit;
    /**
     * Set true the first time a real year is picked, and nothing shown sets it back to false. Both
     * load buttons check it before querying.
     */
    boolean isYearSelected;
    Button btnLoadRange;
    /**
     * Reset to 0 at the start of each setOutputs call, then set to that result's total_credit.
     */
    double CREDIT_AMOUNT = 0.0;
    /**
     * Maps a year string to its dd-MM-yyyy sale dates in the order the server sent them, which is
     * newest first. GetFilterPeriod fills it, and it feeds the year, date and range spinners.
     */
    Map<String, List<String>> YEAR_DATES_MAP = new HashMap<>();
    /**
     * Maps a year to its distinct month values. On API 24 and up their order is lost through a
     * HashSet, so fillUnitFilter sorts them before showing them.
     */
    Map<String, List<String>> YEAR_MONTHS_MAP = new HashMap<>();
    /**
     * Empty until the first successful setOutputs. ViewPaymentMethods reads a non-empty value as
     * proof that a calculation has run.
     */
    StringBuilder PAYMENT_METHODS = new StringBuilder();
    /**
     * These labels feed the unit spinner in "others" mode and must match the case strings in the
     * load-unit switch exactly. A label with no matching case does nothing when loaded.
     */
    String[] OTHERS = {"Today", "Yesterday", "This Month", "Last Month", "This Year", "Last Year"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The loader shown here is hidden by GetFilterPeriod's callbacks. Without a network the
        // inputs are never bound, so the reload menu item is the only way to retry.
        if (gb.isNetworkConnected()) {
            Global.showLoader(ctx, "Loading task");
            GetFilterPeriod();
        } else Global.alert(ctx, "Network Error", "No internet access detected, please retry");

        // Looking these labels up after starting the query still works: the result is delivered on
        // the main thread, so it cannot run before onCreate returns.
        lblServices = findViewById(R.id.lblTotalServices);
        lblTotalSales = findViewById(R.id.lblTotalSale);
        lblTotalExpense = findViewById(R.id.lblTotalExpenses);
        lblNetSales = findViewById(R.id.lblNetSale);
        lblTotalCost = findViewById(R.id.lblTotalCost);
        lblNetProfit = findViewById(R.id.lblNetProfit);

        chbMinusCredit = findViewById(R.id.chbMinus_credit_account);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.account_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Reload reruns GetFilterPeriod, which clears both maps and calls fillInputs again,
        // replacing every adapter and listener.
        if (id == R.id.menu_reload_account_inputs) {
            if (gb.isNetworkConnected()) {
                Global.showLoader(ctx, "Reloading inputs...");
                GetFilterPeriod();
            } else Global.alert(ctx, "Network Error", "No internet access detected, please retry");
        }

        if (id == R.id.menu_output_detail_account) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Output Explanation");

            // The formulas in this text match the arithmetic in setOutputs. Keep the two in step
            // if either changes.
            builder.setMessage("* Total Sales = Sum of products sold\n\n" +
                    "* Net Sales = Total Sales - Total Expenses\n\n" +
                    "* Total Cost = Sum of (Cost Price x Quantity) of each product sold in the calculated period\n\n" +
                    "* Net Profit = Net Sales - Total Cost + Other Services");
            builder.setPositiveButton("GOT IT", null);
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        // Both custom items fall through to the superclass as well, after their own handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs after each successful period load. The spinners and buttons are looked up here rather
     * than in onCreate, so they stay unwired until data exists.
     */
    private void fillInputs() {
        Global.hideLoader();
        cmbYear = findViewById(R.id.cmbYear_account);
        cmbUnit = findViewById(R.id.cmbUnit_account);

        cmbStartDate = findViewById(R.id.cmbStartDate_account);
        cmbEndDate = findViewById(R.id.cmbEndDate_account);

        rbtndate = findViewById(R.id.rbtn_date_account);
        rbtnMonth = findViewById(R.id.rbtn_month_account);
        rbtnYear = findViewById(R.id.rbtn_year_account);
        rbtnOthers = findViewById(R.id.rbtn_other_account);

        btnloadUnit = findViewById(R.id.btnLodUnit_account);

        btnLoadRange = findViewById(R.id.btnLoadRange_account);

        // A spinner selects its first item by default, so the listener fires at once with this
        // placeholder, which it ignores. Years follow HashMap key order, which is unspecified.
        ArrayAdapter<String> its = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item);
        its.add("select year");
        its.addAll(YEAR_DATES_MAP.keySet());
        cmbYear.setAdapter(its);

        cmbYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selected = cmbYear.getSelectedItem().toString();
                if (!selected.equals("select year")) {
                    isYearSelected = true;
                    // Whichever radio button is checked decides how the unit spinner refills. If
                    // none is checked, the unit spinner keeps its previous items.
                    if (rbtndate.isChecked())
                        fillUnitFilter(cmbUnit, "date", selected);
                    if (rbtnMonth.isChecked())
                        fillUnitFilter(cmbUnit, "month", selected);
                    if (rbtnYear.isChecked())
                        fillUnitFilter(cmbUnit, "year", selected);
                    if (rbtnOthers.isChecked())
                        fillUnitFilter(cmbUnit, "others", selected);

                    // The range spinners get copies of the selected year's sale dates, so a range
                    // can only run between days of one year that have sales.
                    List<String> daysList = YEAR_DATES_MAP.get(selected);
                    if (daysList != null) {
                        cmbStartDate.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(daysList)));
                        cmbEndDate.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(daysList)));
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Clicking a radio button refills the unit spinner for the current year. If the
        // placeholder is still selected, fillUnitFilter shows a toast instead.
        rbtndate.setOnClickListener(view -> fillUnitFilter(cmbUnit, "date", cmbYear.getSelectedItem().toString()));

        rbtnMonth.setOnClickListener(view -> fillUnitFilter(cmbUnit, "month", cmbYear.getSelectedItem().toString()));

        rbtnYear.setOnClickListener(view -> fillUnitFilter(cmbUnit, "year", cmbYear.getSelectedItem().toString()));

        rbtnOthers.setOnClickListener(view -> fillUnitFilter(cmbUnit, "others", cmbYear.getSelectedItem().toString()));

        btnloadUnit.setOnClickListener(view -> {
            if (isYearSelected && (cmbUnit.getSelectedItem() != null)) {

                String selected = cmbUnit.getSelectedItem().toString();

                // For the date unit, expenses, sales_master and sales_items are compared through
                // DATE_FORMAT(_date), while other_services uses its timestamp column. The selected
                // value is a dd-MM-yyyy string from YEAR_DATES_MAP.
                if (rbtndate.isChecked())
                    CalculateSales("DATE_FORMAT(_date, '%d-%m-%Y')", selected, "DATE_FORMAT(timestamp, '%d-%m-%Y')");

                // Month and year pass plain column names as the filter, and other_services is
                // matched through DATE_FORMAT on its timestamp. For example, '%b %Y' gives an
                // abbreviated month name followed by a four-digit year.
                if (rbtnMonth.isChecked())
                    CalculateSales("month", selected, "DATE_FORMAT(timestamp, '%b %Y')");

                if (rbtnYear.isChecked())
                    CalculateSales("year", selected, "DATE_FORMAT(timestamp, '%Y')");

                // Relative periods are worked out from the device clock when the button is
                // pressed, not from the selected year.
                if (rbtnOthers.isChecked()) {
                    Date currentDate = new Date();
                    // The yyyy-MM-dd pattern matches the '%Y-%m-%d' format used for services and
                    // is compared with _date directly. The month name from "MMM yyyy" follows the
                    // device's default locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(currentDate);

                    SimpleDateFormat currentMonthFormat = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
                    String thisMonth = currentMonthFormat.format(currentDate);

                    SimpleDateFormat currentYearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
                    String thisYear = currentYearFormat.format(currentDate);

                    switch (selected) {
                        case "Today":
                            String today = sdf.format(currentDate);
                            CalculateSales("_date", today, "DATE_FORMAT(timestamp, '%Y-%m-%d')");
                            break;

                        case "Last Month":
                            // Calendar.add carries into the year, so in January, minus one month
                            // gives December of the previous year.
                            cal.add(Calendar.MONTH, -1);
                            CalculateSales("month", currentMonthFormat.format(cal.getTime()), "DATE_FORMAT(timestamp, '%b %Y')");
                            break;

                        case "Last Year":
                            cal.add(Calendar.YEAR, -1);
                            CalculateSales("year", currentYearFormat.format(cal.getTime()), "DATE_FORMAT(timestamp, '%Y')");
                            break;

                        case "Yesterday":
                            // Going back one DAY_OF_YEAR from the first of January also carries,
                            // giving the last day of the previous year.
                            cal.add(Calendar.DAY_OF_YEAR, -1);
                            CalculateSales("_date", sdf.format(cal.getTime()), "DATE_FORMAT(timestamp, '%Y-%m-%d')");
                            break;

                        case "This Month":
                            CalculateSales("month", thisMonth, "DATE_FORMAT(timestamp, '%b %Y')");
                            break;

                        case "This Year":
                            CalculateSales("year", thisYear, "DATE_FORMAT(timestamp, '%Y')");
                            break;
                    }

                }

            } else Toast.makeText(ctx, "Select year above and unit type", Toast.LENGTH_LONG).show();
        });

        // The range button needs only a selected year. The start and end values come from the date
        // spinners filled by the year listener.
        btnLoadRange.setOnClickListener(view -> {
            if (isYearSelected) {
                String start = cmbStartDate.getSelectedItem().toString();
                String end = cmbEndDate.getSelectedItem().toString();

                // This pattern matches both the date strings from GetFilterPeriod and the
                // '%d-%m-%Y' used by STR_TO_DATE in the query.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

                try {
                    Date startDate = sdf.parse(start);
                    Date endDate = sdf.parse(end);

                    // An end date equal to or before the start is rejected, so the same day for
                    // both fails. A single day goes through the date unit instead.
                    if ((endDate != null) && !endDate.after(startDate)) {
                        Global.alert(ctx, "Error", "End date must be greater than start date.");
                        return;
                    }

                    // The same start and end bounds filter expenses, other services, sales_master
                    // and the outer sales_items rows. IFNULL turns an unmatched join into 0, so
                    // setOutputs always reads numbers.
                    String query = "SELECT si.shop_id, si.sale_group, IFNULL(total, 0) AS total_sales, IFNULL(cash, 0) as total_cash, " +
                            "IFNULL(cCard, 0) as total_credit_card, IFNULL(dCard, 0) as total_debit_card, IFNULL(_check, 0) as total_check, " +
                            "IFNULL(voucher, 0) as total_voucher, IFNULL(gCard, 0) as total_gift_card, IFNULL(credit, 0) as total_credit, " +
                            "IFNULL(SUM(P.CostPrice * si.quantity), 0) As total_cost, IFNULL(expenses, 0) AS total_expenses, " +
                            "IFNULL(charge, 0) AS total_services " +

                            "FROM sales_items as si " +

                            "LEFT JOIN (SELECT shop_id, SUM(amount) AS expenses FROM expenses WHERE DATE(_date) " +
                            "BETWEEN STR_TO_DATE(?, '%d-%m-%Y') AND STR_TO_DATE(?, '%d-%m-%Y')) AS E ON si.shop_id = E.shop_id " +

                            "LEFT JOIN (SELECT shop_id, SUM(charge) AS charge FROM other_services WHERE DATE(timestamp) " +
                            "BETWEEN STR_TO_DATE(?, '%d-%m-%Y') AND STR_TO_DATE(?, '%d-%m-%Y')) AS O ON si.shop_id = O.shop_id " +

                            "LEFT JOIN (SELECT shop_id, SUM(total) AS total, SUM(cash) AS cash, SUM(credit_card) AS cCard, " +
                            "SUM(debit_card) AS dCard, SUM(_check) AS _check, SUM(voucher) AS voucher, SUM(gift_card) AS gCard, " +
                            "SUM(credit) AS credit FROM sales_master WHERE DATE(_date) BETWEEN STR_TO_DATE(?, '%d-%m-%Y') " +
                            "AND STR_TO_DATE(?, '%d-%m-%Y')) AS S ON si.shop_id = S.shop_id " +

                            "LEFT JOIN productstable AS P ON P.id = si.product_id AND P.shop_id = si.shop_id " +

                            "WHERE si.shop_id = ? AND DATE(si._date) BETWEEN STR_TO_DATE(?, '%d-%m-%Y') AND STR_TO_DATE(?, '%d-%m-%Y')";

                    // Names and values are positional pairs in the order of the ? marks: the
                    // expenses range, the services range, the sales_master range, the shop id,
                    // then the sales_items range.
                    String[] paramNames = {"start_e", "end_e", "start_o", "end_o", "start_s", "end_s", "shop_id", "start_si", "end_si"};
                    String[] paramValues = {start, end, start, end, start, end, String.valueOf(SHOP_ID), start, end};

                    Global.showLoader(ctx, "Computing sales...");
                    // The query runs on the IO scheduler and its result is handled on the main
                    // thread, where the views can be updated. The new subscription replaces the
                    // one held in disposable.
                    disposable = SQL_Class.QueryServerDb(query, paramNames, paramValues, "gridDataSource")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(json -> {
                                        Global.hideLoader();
                                        if (!TextUtils.isEmpty(json)) {
                                            try {
                                                JSONArray jArr = new JSONArray(json);
                                                // Only the first row is used. The query aggregates
                                                // everything into one row per call.
                                                setOutputs(jArr.getJSONObject(0));
                                            } catch (JSONException e) {
                                                Global.alert(ctx, "JSONException Error", e.getMessage());
                                            }
                                        } else Global.alert(ctx, "Error", "Empty result");
                                    }
                                    , error -> {
                                        Global.hideLoader();
                                        Global.alert(ctx, "ERROR", error.getMessage());
                                    });

                } catch (ParseException e) {
                    Log.e("PARSER ERROR", e.getMessage());
                    e.printStackTrace();
                }

            } else Toast.makeText(ctx, "Select year above", Toast.LENGTH_LONG).show();
        });
    }

    /**
     * field and col are inserted into the SQL as column expressions, and only fieldValue is bound.
     * field filters expenses, sales_master and the outer sales_items rows, while col filters only
     * other_services. For "This Month" that is field "month", col "DATE_FORMAT(timestamp, '%b
     * %Y')" and fieldValue the formatted current month.
     */
    private void CalculateSales(String field, String fieldValue, String col) {
        String query = "SELECT si.shop_id, si.sale_group, IFNULL(total, 0) AS total_sales, IFNULL(cash, 0) as total_cash, " +
                "IFNULL(cCard, 0) as total_credit_card, IFNULL(dCard, 0) as total_debit_card, IFNULL(_check, 0) as total_check, " +
                "IFNULL(voucher, 0) as total_voucher, IFNULL(gCard, 0) as total_gift_card, IFNULL(credit, 0) as total_credit, " +
                "IFNULL(SUM(P.CostPrice * si.quantity), 0) As total_cost, IFNULL(expenses, 0) AS total_expenses, " +
                "IFNULL(charge, 0) AS total_services " +

                "FROM sales_items as si " +

                "LEFT JOIN (SELECT shop_id, SUM(amount) AS expenses FROM expenses WHERE " + field + " = ?) AS E ON si.shop_id = E.shop_id " +
                "LEFT JOIN (SELECT shop_id, SUM(charge) AS charge FROM other_services WHERE " + col + " = ?) AS O ON si.shop_id = O.shop_id " +

                "LEFT JOIN (SELECT shop_id, SUM(total) AS total, SUM(cash) AS cash, SUM(credit_card) AS cCard, " +
                "SUM(debit_card) AS dCard, SUM(_check) AS _check, SUM(voucher) AS voucher, SUM(gift_card) AS gCard, " +
                "SUM(credit) AS credit FROM sales_master WHERE " + field + " = ?) AS S ON si.shop_id = S.shop_id " +

                "LEFT JOIN productstable AS P ON P.id = si.product_id AND P.shop_id = si.shop_id " +

                "WHERE si.shop_id = ? AND " + field + " = ?";

        // Five bindings in the order of the ? marks. fieldValue fills four of them and the shop id
        // fills the fourth.
        String[] paramNames = {"value_e", "value_o", "value_s", "shop_id", "value_si"};
        String[] paramValues = {fieldValue, fieldValue, fieldValue, String.valueOf(SHOP_ID), fieldValue};

        Global.showLoader(ctx, "Computing sales...");
        disposable = SQL_Class.QueryServerDb(query, paramNames, paramValues, "gridDataSource")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    Global.hideLoader();
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONArray jArr = new JSONArray(json);
                            setOutputs(jArr.getJSONObject(0));
                        } catch (JSONException e) {
                            Global.alert(ctx, "JSONException Error", e.getMessage());
                        }
                    } else Global.alert(ctx, "Error", "Empty result");
                }, error -> {
                    Global.hideLoader();
                    Global.alert(ctx, "ERROR", error.getMessage());
                });

    }


    /**
     * Every required key is read before any label changes. A missing or non-numeric key therefore
     * throws, shows an alert, and leaves all labels and PAYMENT_METHODS as they were.
     */
    public void setOutputs(JSONObject jsonObject) {
        Global.hideLoader();
        CREDIT_AMOUNT = 0.0;
        gb.getCurrencySymbol();

        if (jsonObject != null) {

            try {
                double cash = jsonObject.getDouble("total_cash");
                double cCard = jsonObject.getDouble("total_credit_card");
                double dCard = jsonObject.getDouble("total_debit_card");
                double _check = jsonObject.getDouble("total_check");
                double voucher = jsonObject.getDouble("total_voucher");
                double giftCard = jsonObject.getDouble("total_gift_card");
                double credit = jsonObject.getDouble("total_credit");
                CREDIT_AMOUNT = credit;

                double totalSales = jsonObject.getDouble("total_sales");
                double expensesTotal = jsonObject.getDouble("total_expenses");
                // Example: total sales 1000 and expenses 200 give net sales 800. With cost 500 and
                // services 50, net profit is 800 - 500 + 50 = 350.
                double netSales = totalSales - expensesTotal;
                // Cost and services use optDouble, so a missing key counts as 0 instead of
                // aborting.
                double totalCost = jsonObject.optDouble("total_cost", 0);
                double totalServices = jsonObject.optDouble("total_services", 0);

                lblTotalSales.setText(format(totalSales));
                lblTotalExpense.setText(format(expensesTotal));
                lblNetSales.setText(format(netSales));
                lblServices.setText(format(totalServices));
                lblTotalCost.setText(format(totalCost));
                lblNetProfit.setText(format(netSales - totalCost + totalServices));


                // Rebuilt for every result, listing only methods with a positive amount. When all
                // are zero it still holds a newline, so ViewPaymentMethods shows an empty
                // breakdown rather than its error.
                PAYMENT_METHODS = new StringBuilder();
                PAYMENT_METHODS.append("\n");
                if (cash > 0){
                    PAYMENT_METHODS.append("    Cash:               ").append(format(cash)).append("\n\n");
                }

                if (cCard > 0){
                    PAYMENT_METHODS.append("    Credit Card:    ").append(format(cCard)).append("\n\n");
                }

                if (dCard > 0){
                    PAYMENT_METHODS.append("    Debit Card:     ").append(format(dCard)).append("\n\n");
                }

                if (_check > 0){
                    PAYMENT_METHODS.append("    Check:          ").append(format(_check)).append("\n\n");
                }

                if (voucher > 0){
                    PAYMENT_METHODS.append("    Voucher:        ").append(format(voucher)).append("\n\n");
                }

                if (giftCard > 0){
                    PAYMENT_METHODS.append("    Gift Card:        ").append(format(giftCard)).append("\n\n");
                }

                if (credit > 0){
                    PAYMENT_METHODS.append("    Credit Sale:     ").append(format(credit)).append("\n\n");
                }

                // This local copy is captured by the listener below, which keeps the credit from
                // this result even after CREDIT_AMOUNT changes.
                double creditNet = credit;

                // Each result replaces the previous listener, so toggling always uses the latest
                // figures. With credit 100 in the example above, checking it shows net sales 700
                // and net profit 250.
                chbMinusCredit.setOnCheckedChangeListener((compoundButton, b) -> {
                    if (chbMinusCredit.isChecked()) {
                        lblNetSales.setText(format(netSales - creditNet));
                        lblNetProfit.setText(format(netSales - totalCost + totalServices - creditNet));
                    }else {
                        lblNetSales.setText(format(netSales));
                        lblNetProfit.setText(format(netSales - totalCost + totalServices));
                    }
                });

                // The listener fires only on a change, so an already-checked box is applied here
                // to the fresh figures.
                if (chbMinusCredit.isChecked()) {
                    lblNetSales.setText(format(netSales - creditNet));
                    lblNetProfit.setText(format(netSales - totalCost + totalServices - creditNet));
                }
            } catch (JSONException e) {
                Global.alert(ctx, "Output Error", e.getMessage());
            }
        }
    }

    private String format(double total) {
        // Prefixes the current currency symbol to formatCur's rendering of the raw double string,
        // for example "1500.0" for 1500.
        return gb.getCurrencySymbol() + formatCur(String.valueOf(total));
    }


    /**
     * Replaces the given spinner's adapter with items for the chosen unit. With the placeholder
     * year selected it only shows a toast.
     */
    public void fillUnitFilter(Spinner cmbSpinner, String unit, String selectedYear) {
        if (!selectedYear.equals("select year")) {
            switch (unit) {
                case "date": {
                    List<String> daysList = YEAR_DATES_MAP.get(selectedYear);
                    if (daysList != null) {
                        cmbSpinner.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(daysList)));
                    }
                    break;
                }

                case "month": {
                    List<String> monthsList = YEAR_MONTHS_MAP.get(selectedYear);
                    if (monthsList != null) {
                        // The sort works on the list stored in YEAR_MONTHS_MAP, so the map's order
                        // changes too, not just the spinner's copy.
                        Collections.sort(monthsList, new SalesActivity.MonthComparator());
                        cmbSpinner.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(monthsList)));
                    }
                    break;
                }

                case "year": {
                    // The year unit lists every loaded year, not only the one selected above.
                    cmbSpinner.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(YEAR_DATES_MAP.keySet())));
                    break;
                }

                case "others": {
                    cmbSpinner.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(Arrays.asList(OTHERS))));
                    break;
                }
            }
        } else Toast.makeText(ctx, "Select year above", Toast.LENGTH_LONG).show();
    }

    private void GetFilterPeriod() {
        // Fetches each distinct date with its month and year for this shop, newest first. It fills
        // both maps and then calls fillInputs.
        disposable = SQL_Class.QueryServerDb("SELECT DISTINCT DATE_FORMAT(_date, '%d-%m-%Y') AS _date, month, year FROM sales_master WHERE shop_id =? ORDER BY sales_master._date DESC", new String[]{"shop_id"}, new String[]{String.valueOf(SHOP_ID)}, "gridDataSource")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    Global.hideLoader();
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONArray jArr = new JSONArray(json);

                            // Start fresh so a reload does not duplicate dates
                            YEAR_DATES_MAP.clear();
                            // Both maps are cleared before rebuilding, so an empty result set
                            // leaves the spinners with only the placeholder year.
                            YEAR_MONTHS_MAP.clear();

                            for (int j = 0; j < jArr.length(); j++) {
                                JSONObject jsonObject = jArr.getJSONObject(j);

                                String year = jsonObject.getString("year");
                                String date = jsonObject.getString("_date");
                                String month = jsonObject.getString("month");

                                // Both branches build the same grouping. The API 24+ branch uses
                                // computeIfAbsent and getOrDefault, which lower levels lack.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    YEAR_DATES_MAP.computeIfAbsent(year, k -> new ArrayList<>()).add(date);

                                    // Each row rebuilds the year's month list through a HashSet to
                                    // drop duplicates, which also discards insertion order. The
                                    // older branch keeps first-seen order by checking contains.
                                    Set<String> monthsSet = new HashSet<>(Objects.requireNonNull(YEAR_MONTHS_MAP.getOrDefault(year, new ArrayList<>())));
                                    monthsSet.add(month);
                                    YEAR_MONTHS_MAP.put(year, new ArrayList<>(monthsSet));

                                } else {
                                    List<String> days = YEAR_DATES_MAP.get(year);
                                    if (days == null) {
                                        days = new ArrayList<>();
                                        YEAR_DATES_MAP.put(year, days);
                                    }
                                    days.add(date);

                                    List<String> months = YEAR_MONTHS_MAP.get(year);
                                    if (months == null) {
                                        months = new ArrayList<>();
                                        YEAR_MONTHS_MAP.put(year, months);
                                    }
                                    if (!months.contains(month)) {
                                        months.add(month);
                                    }
                                }

                            }

                            // Runs only when the response parsed. A "[]" response is not empty
                            // text, so it still reaches here with empty maps.
                            fillInputs();

                        } catch (JSONException e) {
                            // On a parse failure the maps may be partly filled and fillInputs is
                            // skipped, so the inputs stay as they were.
                            Global.alert(ctx, "JSONException Error", e.getMessage());
                            e.printStackTrace();
                        }

                    } else Global.alert(ctx, "Error", "Empty result");
                }, error -> {
                    Global.hideLoader();
                    Global.alert(ctx, "ERROR", error.getMessage());
                });
    }

    /**
     * Its signature takes the clicked View, the shape a layout click handler needs. It shows the
     * breakdown built by the latest setOutputs.
     */
    public void ViewPaymentMethods(View view){
        if (PAYMENT_METHODS.toString().length() > 0){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);

            alertDialogBuilder.setTitle("Payment methods breakdown");

            alertDialogBuilder.setMessage(PAYMENT_METHODS.toString());
            // The dialog cannot be dismissed by back or an outside tap, only by CLOSE.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("CLOSE", null);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }else Global.alert(ctx, "Error", "Perform calculation to view payment methods");
    }

}
