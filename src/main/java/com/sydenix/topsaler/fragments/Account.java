/*
 * Computes one shop's sales summary for a chosen period from the local database and shows totals,
 * net figures and a breakdown by payment method. onCreateView calls GetFilterPeriod, which reads
 * the distinct sale dates into YEAR_DATES_MAP and YEAR_MONTHS_MAP and then calls fillInputs to
 * fill the spinners and attach listeners to the radio buttons and load buttons. Each load button
 * builds one aggregate query, either through CalculateSales for a single date, month or year or
 * inline for a date range. The query runs after a 500 ms delay, and its first row goes to
 * setOutputs. setOutputs fills the labels, rebuilds PAYMENT_METHODS and rebinds the credit
 * checkbox, so the maps, PAYMENT_METHODS, CREDIT_AMOUNT and isYearSelected are shared state
 * between these steps.
 */
package com.sydenix.topsaler.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sydenix.topsaler.BaseActivity;
import com.sydenix.topsaler.Global;
import com.sydenix.topsaler.LocalDB;
import com.sydenix.topsaler.R;
import com.sydenix.topsaler.SalesActivity;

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

/**
 * Fragment whose filter controls are only usable after GetFilterPeriod has found at least one
 * sales_master row for the current shop.
 */
public class Account extends Fragment {
    /**
     * Host activity, cast in onCreate. It supplies SHOP_ID, the database handle, the date
     * converters, currency formatting and the alert dialogs used throughout.
     */
    private BaseActivity baseActivity;
    View masterView;
    Context ctx;
    Button btnloadUnit, btnLoadRange;
    RadioButton rbtndate, rbtnMonth, rbtnYear,rbtnOthers;
    Spinner  cmbStartDate, cmbEndDate, cmbYear, cmbUnit;
    TextView lblTotalExpense, lblTotalSales, lblNetSales, lblTotalCost, lblNetProfit, lblServices;
    TextView lblViewPMethods, lblTotalCredit;
    CheckBox chbMinusCredit;
    /**
     * Set to 0 at the start of every setOutputs and then set to total_credit, so it always
     * reflects the last computed period.
     */
    double CREDIT_AMOUNT = 0;
    /**
     * Becomes true on the first year spinner selection and is never reset. Both load buttons
     * refuse to run until it is true.
     */
    boolean isYearSelected;
    /**
     * Maps each year string to its sale dates in client format, in the descending _date order of
     * the GetFilterPeriod query.
     */
    Map<String, List<String>> YEAR_DATES_MAP = new HashMap<>();
    /**
     * Maps each year to its distinct month values. On API N and above the order is arbitrary until
     * fillUnitFilter sorts the list.
     */
    Map<String, List<String>> YEAR_MONTHS_MAP = new HashMap<>();
    /**
     * Stays empty until setOutputs first runs. After that it always starts with a newline, so the
     * payment-method label treats any non-empty value as meaning a calculation was done.
     */
    StringBuilder PAYMENT_METHODS = new StringBuilder();
    /**
     * These labels must match the case strings in the load-unit switch exactly, or a selection
     * computes nothing.
     */
    String[] OTHERS = {"Today", "Yesterday","This Month", "Last Month", "This Year", "Last Year"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's menu is never inflated and onOptionsItemSelected is
        // never called for its items.
        setHasOptionsMenu(true);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        baseActivity = (BaseActivity) getActivity();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.account_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reloading runs GetFilterPeriod again, which clears and rebuilds both maps and, when rows
        // exist, calls fillInputs to replace the year adapter and every listener. Every path
        // through GetFilterPeriod hides the loader shown here. The reload only starts when gb
        // reports a network connection.
        if (item.getItemId() == R.id.menu_reload_account_inputs) {
            if (baseActivity.gb.isNetworkConnected()) {
                Global.showLoader(ctx, "Reloading inputs...");
                GetFilterPeriod();
            } else baseActivity.Alert("Network Error", "No internet access detected, please retry");
        }

        if (item.getItemId() == R.id.menu_output_detail_account) {
            // The formulas listed here match the arithmetic in setOutputs: S = R - SE and P = S -
            // T + Q.
            AlertDialog.Builder dlg = baseActivity.ShowPrompt("Output Explanation",
                    "* Total Sales = Sum of products sold" +
                            "<br><br>* Net Sales = Total Sales - Total Expenses" +
                            "<br><br>* Total Cost = Sum of (Cost Price x Quantity) of each" +
                            " product sold in the calculated period" +
                            "<br><br>* Net Profit = Net Sales - Total Cost + Other Services");
            dlg.setPositiveButton("GOT IT", null);
            dlg.create().show();
        }
        // The super result is returned for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            masterView = inflater.inflate(R.layout.fragment_account, container, false);
            ctx = masterView.getContext();

            // Runs before the labels are looked up, which is safe because fillInputs only touches
            // spinners, radio buttons and buttons. If the shop has no sales_master rows,
            // fillInputs is never called and the filter controls get no adapters or listeners.
            GetFilterPeriod();
            lblServices = masterView.findViewById(R.id.lblTotalServices);
            lblTotalSales = masterView.findViewById(R.id.lblTotalSale);
            lblTotalExpense = masterView.findViewById(R.id.lblTotalExpenses);
            lblTotalCredit = masterView.findViewById(R.id.lblTotalCredit);
            lblNetSales = masterView.findViewById(R.id.lblNetSale);
            lblTotalCost = masterView.findViewById(R.id.lblTotalCost);
            lblNetProfit = masterView.findViewById(R.id.lblNetProfit);
            lblViewPMethods = masterView.findViewById(R.id.lblViewPMethods);
            chbMinusCredit = masterView.findViewById(R.id.chbMinus_credit_account);

            // The breakdown text comes from the last setOutputs. Before any calculation, an alert
            // is shown instead.
            lblViewPMethods.setOnClickListener(view -> {
                if (!PAYMENT_METHODS.toString().isEmpty()) {
                    AlertDialog.Builder dlg = baseActivity.ShowPrompt("Payment methods breakdown", "");
                    dlg.setMessage(PAYMENT_METHODS.toString());
                    dlg.setCancelable(false);
                    dlg.setPositiveButton("CLOSE", null);
                    dlg.create().show();
                } else baseActivity.Alert("Oops!", "Perform calculation to view payment methods");
            });
        }catch (Exception ex){
            baseActivity.CatchError("Account onCreateView Error", ex.getMessage());
        }
        return masterView;
    }

    /**
     * Hides the loader first, because GetFilterPeriod reaches here straight after a reload shows
     * it. Then it looks up the filter controls and fills the year spinner from the map keys.
     * HashMap key order is used, so years are not necessarily chronological.
     */
    private void fillInputs() {
        Global.hideLoader();
        try {
            cmbYear = masterView.findViewById(R.id.cmbYear_account);
            cmbUnit = masterView.findViewById(R.id.cmbUnit_account);
            cmbStartDate = masterView.findViewById(R.id.cmbStartDate_account);
            cmbEndDate = masterView.findViewById(R.id.cmbEndDate_account);

            rbtndate = masterView.findViewById(R.id.rbtn_date_account);
            rbtnMonth = masterView.findViewById(R.id.rbtn_month_account);
            rbtnYear = masterView.findViewById(R.id.rbtn_year_account);
            rbtnOthers = masterView.findViewById(R.id.rbtn_other_account);

            btnloadUnit = masterView.findViewById(R.id.btnLodUnit_account);
            btnLoadRange = masterView.findViewById(R.id.btnLoadRange_account);
            String currentYear = new SimpleDateFormat("yyyy", Locale.US).format(new Date());

            ArrayAdapter<String> adapterYear = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_dropdown_item);
            adapterYear.addAll(YEAR_DATES_MAP.keySet());
            cmbYear.setAdapter(adapterYear);

            // A year selection refreshes the unit spinner for whichever radio button is checked.
            // It also resets the start and end spinners to that year's dates, so a range is always
            // picked within one year.
            cmbYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String year = cmbYear.getSelectedItem().toString();
                    isYearSelected = true;
                    if (rbtndate.isChecked()) fillUnitFilter(cmbUnit, "date", year);
                    if (rbtnMonth.isChecked()) fillUnitFilter(cmbUnit, "month", year);
                    if (rbtnYear.isChecked()) fillUnitFilter(cmbUnit, "year", year);
                    if (rbtnOthers.isChecked()) fillUnitFilter(cmbUnit, "others", year);

                    List<String> dates = YEAR_DATES_MAP.get(year);
                    if(dates != null) {
                        // Each adapter gets its own copy of the list, so the map's list is never
                        // shared with, or changed through, an adapter.
                        cmbStartDate.setAdapter(new ArrayAdapter<String>(ctx,
                                android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(dates)));
                        cmbEndDate.setAdapter(new ArrayAdapter<String>(ctx,
                                android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(dates)));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // Switching the unit type immediately refills cmbUnit for the currently selected year.
            rbtndate.setOnClickListener(view -> fillUnitFilter(cmbUnit, "date", cmbYear.getSelectedItem().toString()));
            rbtnMonth.setOnClickListener(view -> fillUnitFilter(cmbUnit, "month", cmbYear.getSelectedItem().toString()));
            rbtnYear.setOnClickListener(view -> fillUnitFilter(cmbUnit, "year", cmbYear.getSelectedItem().toString()));
            rbtnOthers.setOnClickListener(view -> fillUnitFilter(cmbUnit, "others", cmbYear.getSelectedItem().toString()));
            // Turns the checked radio button and the chosen unit into a (field, value,
            // other_services expression) triple for CalculateSales. Example: Year with unit 2023
            // filters on the year column and on strftime('%Y', timestamp) = '2023' for other
            // services.
            btnloadUnit.setOnClickListener(view -> {
                if (isYearSelected && cmbUnit.getSelectedItem() != null) {
                    String unit = cmbUnit.getSelectedItem().toString();
                    // The spinner shows client-format dates, so the value is converted back to
                    // server format before comparing it against _date.
                    if (rbtndate.isChecked())
                        CalculateSales("_date", baseActivity.ToServerDate(unit),
                                "strftime('%Y-%m-%d', timestamp)");
                    // Month values are passed exactly as stored, and other_services is filtered on
                    // its own month column.
                    if (rbtnMonth.isChecked()) CalculateSales("month", unit, "month");
                    if (rbtnYear.isChecked())
                        CalculateSales("year", unit, "strftime('%Y', timestamp)");
                    // Values are derived from the current device time with the device locale. The
                    // date uses yyyy-MM-dd, the same pattern the range handler uses to parse
                    // ToServerDate output, and months use MMM yyyy.
                    if (rbtnOthers.isChecked()) {
                        Date now = new Date();
                        SimpleDateFormat cDate= new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        Calendar c = Calendar.getInstance();
                        c.setTime(now);

                        SimpleDateFormat cMonth = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
                        String currMonth = cMonth.format(now);
                        SimpleDateFormat cYear = new SimpleDateFormat("yyyy", Locale.getDefault());
                        String year = cYear.format(now);

                        switch (unit){
                            case "Today":
                                CalculateSales("_date", cDate.format(now),
                                        "strftime('%Y-%m-%d', timestamp)");
                                break;
                            case "Yesterday":
                                // Calendar.add adjusts larger fields too. On the first of January,
                                // Yesterday gives the last day of the previous year, and Last
                                // Month in January gives December of the previous year.
                                c.add(Calendar.DAY_OF_YEAR, -1);
                                CalculateSales("_date", cDate.format(c.getTime()),
                                        "strftime('%Y-%m-%d', timestamp)");
                                break;
                            case "This Month":
                                CalculateSales("month", currMonth,"month");
                                break;
                            case "Last Month":
                                c.add(Calendar.MONTH, -1);
                                CalculateSales("month", cMonth.format(c.getTime()),"month");
                                break;
                            case "This Year":
                                CalculateSales("year", year,"strftime('%Y', timestamp)");
                                break;
                            case "Last Year":
                                c.add(Calendar.YEAR, -1);
                                CalculateSales("year", cYear.format(c.getTime()),
                                        "strftime('%Y', timestamp)");
                                break;
                        }
                    }
                } else Toast.makeText(ctx, "Select year above and unit type", Toast.LENGTH_LONG).show();
            });

            // Computes totals between two dates of the selected year. Both are converted to server
            // format and parsed to check their order, and SQL BETWEEN then includes both end
            // dates.
            btnLoadRange.setOnClickListener(view -> {
                if (isYearSelected) {
                    String startDate = baseActivity.ToServerDate(cmbStartDate.getSelectedItem().toString());
                    String endDate = baseActivity.ToServerDate(cmbEndDate.getSelectedItem().toString());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                    try {
                        Date sDate = sdf.parse(startDate), eDate = sdf.parse(endDate);
                        // after() is strict, so choosing the same date for start and end is
                        // rejected. A single day has to be loaded through the unit button instead.
                        if (eDate.after(sDate)) {
                            // Joins the range's sales_items rows to three one-row aggregate
                            // subqueries (expenses, other service charges and sales_master payment
                            // sums) on shop_id, and to productstable for cost. When a subquery
                            // matches nothing, its SUM is NULL with a NULL shop_id, the join
                            // misses, and IFNULL turns the total into 0.
                            String query = "SELECT si.shop_id, si.sale_group, IFNULL(total, 0) AS total_sales," +
                                    " IFNULL(cash, 0) as total_cash, IFNULL(cCard, 0) as total_credit_card," +
                                    " IFNULL(dCard, 0) as total_debit_card, IFNULL(_check, 0) as total_check," +
                                    " IFNULL(voucher, 0) as total_voucher, IFNULL(gCard, 0) as total_gift_card," +
                                    " IFNULL(credit, 0) as total_credit, IFNULL(SUM(P.CostPrice * si.quantity)," +
                                    " 0) As total_cost, IFNULL(expenses, 0) AS total_expenses, " +
                                    "IFNULL(charge, 0) AS total_services FROM sales_items as si LEFT JOIN (SELECT shop_id," +
                                    " SUM(amount) AS expenses FROM expenses WHERE _date BETWEEN '" + startDate + "' AND '" +
                                    endDate + "' AND shop_id = " + baseActivity.SHOP_ID + " AND is_deleted=0) AS E ON " +
                                    "si.shop_id = E.shop_id LEFT JOIN (SELECT shop_id, SUM(charge) AS charge FROM " +
                                    "other_services WHERE strftime('%Y-%m-%d', timestamp) BETWEEN '" +
                                    startDate + "' AND '" + endDate + "' AND shop_id = " + baseActivity.SHOP_ID +
                                    " AND is_deleted=0) AS O ON si.shop_id = O.shop_id LEFT JOIN (SELECT shop_id, SUM(total) AS total," +
                                    " SUM(cash) AS cash, SUM(credit_card) AS cCard, SUM(debit_card) AS dCard, SUM(_check)" +
                                    " AS _check, SUM(voucher) AS voucher, SUM(gift_card) AS gCard, SUM(credit) AS credit" +
                                    " FROM sales_master WHERE _date BETWEEN '" + startDate + "' AND '" + endDate + "' AND shop_id = " +
                                    baseActivity.SHOP_ID + " AND is_deleted=0) AS S ON si.shop_id = S.shop_id" +
                                    " LEFT JOIN productstable AS P ON P.id = si.product_id AND P.shop_id = si.shop_id" +
                                    " WHERE si.shop_id = " + baseActivity.SHOP_ID + " AND si._date BETWEEN '" +
                                    startDate + "' AND '" + endDate + "' AND si.is_deleted=0";
                            // The Handler is created on the main thread, so the query still runs
                            // there. It is delayed 500 ms after the loader is shown.
                            Global.showLoader(ctx, "Computing sales...");
                            new Handler().postDelayed(() -> {
                                JSONArray result = new LocalDB(baseActivity.gb,
                                        baseActivity, baseActivity.db).gridDataSource(query);
                                // With no rows, only the loader is hidden and the labels keep
                                // their previous values.
                                if (result.length() > 0) {
                                    try {
                                        // The query aggregates with no GROUP BY, so only the first
                                        // row is used.
                                        setOutputs(result.getJSONObject(0));
                                    } catch (JSONException e) {
                                        baseActivity.Alert("JSONException Error", e.getMessage());
                                    }
                                } else Global.hideLoader();
                            }, 500);
                        } else baseActivity.Alert("Error", "End date must be greater than start date.");
                    } catch (Exception ex){
                        // Parse failures and any other exception from the range check end here and
                        // are reported through CatchError.
                        baseActivity.CatchError("PARSER ERROR", Objects.requireNonNull(ex.getMessage()));
                    }
                } else
                    Toast.makeText(ctx, "Select year above", Toast.LENGTH_LONG).show();
            });
        }catch (Exception ex){
            baseActivity.CatchError("Account FillInput Error", ex.getMessage());
        }
    }

    /**
     * Builds the same query as the range handler with equality filters. field filters expenses,
     * sales_master and the outer sales_items WHERE, and colExpression is applied only to
     * other_services. Example: ("month", value, "month") filters all four tables on their month
     * column.
     */
    private void CalculateSales(String field, String fieldValue, String colExpression){
        String query = "SELECT si.shop_id, si.sale_group, IFNULL(total, 0) AS total_sales," +
                " IFNULL(cash, 0) as total_cash, IFNULL(cCard, 0) as total_credit_card, IFNULL(dCard, 0) as total_debit_card," +
                " IFNULL(_check, 0) as total_check, IFNULL(voucher, 0) as total_voucher, IFNULL(gCard, 0) as total_gift_card," +
                " IFNULL(credit, 0) as total_credit, IFNULL(SUM(P.costprice * si.quantity)," +
                " 0) As total_cost, IFNULL(expenses, 0) AS total_expenses, " +
                "IFNULL(charge, 0) AS total_services FROM sales_items as si LEFT JOIN (SELECT shop_id," +
                " SUM(amount) AS expenses FROM expenses WHERE " + field + " = '" +
                fieldValue + "' AND shop_id = " + baseActivity.SHOP_ID + " AND is_deleted=0) AS E ON " +
                "si.shop_id = E.shop_id LEFT JOIN (SELECT shop_id, SUM(charge) AS charge FROM " +
                "other_services WHERE " + colExpression + " = '" +
                fieldValue + "' AND shop_id = " + baseActivity.SHOP_ID +
                " AND is_deleted=0) AS O ON si.shop_id = O.shop_id LEFT JOIN (SELECT shop_id, SUM(total) AS total," +
                " SUM(cash) AS cash, SUM(credit_card) AS cCard, SUM(debit_card) AS dCard, SUM(_check)" +
                " AS _check, SUM(voucher) AS voucher, SUM(gift_card) AS gCard, SUM(credit) AS credit" +
                " FROM sales_master WHERE " + field + " = '" + fieldValue + "' AND shop_id = " +
                baseActivity.SHOP_ID + " AND is_deleted=0) AS S ON si.shop_id = S.shop_id" +
                " LEFT JOIN productstable AS P ON P.id = si.product_id AND P.shop_id = si.shop_id" +
                " WHERE si.shop_id = " + baseActivity.SHOP_ID + " AND " + field + " = '" +
                fieldValue + "' AND si.is_deleted=0";

        // The loader is shown, then the query runs on the main thread 500 ms later, as in the
        // range handler.
        Global.showLoader(ctx, "Computing sales...");
        new Handler().postDelayed(() -> {
            JSONArray result = new LocalDB(baseActivity.gb,
                    baseActivity, baseActivity.db).gridDataSource(query);
            if (result.length() > 0) {
                try {
                    setOutputs(result.getJSONObject(0));
                } catch (JSONException e) {
                    baseActivity.Alert("JSONException Error", e.getMessage());
                }
            } else Global.hideLoader();
        }, 500);
    }

    /**
     * Fills every label from one aggregate row. total_cost and total_services default to 0, but
     * any other missing key throws and ends in the Output Error alert. Example: R=1000, SE=200,
     * T=500 and Q=50 give S=800 and P=350. With credit 100 and the box checked, the labels show
     * 700 and 250.
     */
    public void setOutputs(JSONObject data) {
        Global.hideLoader();
        // Reset before the null check, so a null row leaves CREDIT_AMOUNT at 0 while the labels
        // keep their old text.
        CREDIT_AMOUNT = 0;
        if (data != null) {
            try {
                double A, B, C, D, E, F, P, Q, R, S, T, SE;
                A = data.getDouble("total_cash");
                B = data.getDouble("total_credit_card");
                C = data.getDouble("total_debit_card");
                D = data.getDouble("total_check");
                E = data.getDouble("total_voucher");
                F = data.getDouble("total_gift_card");
                CREDIT_AMOUNT = data.getDouble("total_credit");
                R = data.getDouble("total_sales");
                SE = data.getDouble("total_expenses");
                S = R - SE;
                T = data.optDouble("total_cost", 0);
                Q = data.optDouble("total_services", 0);

                lblTotalSales.setText(format(R));
                lblTotalExpense.setText(format(SE));
                lblTotalCredit.setText(format(CREDIT_AMOUNT));
                lblNetSales.setText(format(S));
                lblServices.setText(format(Q));
                lblTotalCost.setText(format(T));
                P = S - T + Q;
                lblNetProfit.setText(format(P));

                // Rebuilt on each call. Only methods with a positive amount are listed, while the
                // leading newline keeps the text non-empty.
                PAYMENT_METHODS = new StringBuilder();
                PAYMENT_METHODS.append("\n");
                if (A > 0) PAYMENT_METHODS.append("    Cash:               ").append(format(A)).append("\n\n");
                if (B > 0) PAYMENT_METHODS.append("    Credit Card:    ").append(format(B)).append("\n\n");
                if (C > 0) PAYMENT_METHODS.append("    Debit Card:     ").append(format(C)).append("\n\n");
                if (D > 0) PAYMENT_METHODS.append("    Check:          ").append(format(D)).append("\n\n");
                if (E > 0) PAYMENT_METHODS.append("    Voucher:        ").append(format(E)).append("\n\n");
                if (F > 0) PAYMENT_METHODS.append("    Gift Card:        ").append(format(F)).append("\n\n");
                if (CREDIT_AMOUNT > 0) PAYMENT_METHODS.append("    Credit Sale:     ").append(format(CREDIT_AMOUNT)).append("\n\n");

                // Final copies let the listener use this calculation's figures. Each call replaces
                // the previous listener, so stale values are never shown.
                double finalP = P;
                double finalS = S;
                double finalCredit = CREDIT_AMOUNT;
                chbMinusCredit.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (chbMinusCredit.isChecked()) {
                        lblNetSales.setText(format(finalS - finalCredit));
                        lblNetProfit.setText(format(finalP - finalCredit));
                    } else {
                        lblNetSales.setText(format(finalS));
                        lblNetProfit.setText(format(finalP));
                    }
                });
                // The listener only fires on a change, so the current checkbox state is applied
                // here once.
                if (chbMinusCredit.isChecked()) {
                    lblNetSales.setText(format(finalS - finalCredit));
                    lblNetProfit.setText(format(finalP - finalCredit));
                }
            } catch (JSONException e) {
                baseActivity.Alert("Output Error", e.getMessage());
            }
        }
    }

    /**
     * Prefixes gb's currency symbol to formatCur applied to the double's decimal string.
     */
    private String format(double value){
        return baseActivity.gb.getCurrencySymbol() + baseActivity.formatCur(String.valueOf(value));
    }

    /**
     * Replaces the unit spinner's adapter for the given type. A year equal to "select year" only
     * shows a toast, and an unknown type leaves the spinner unchanged.
     */
    public void fillUnitFilter(Spinner spnr, String type, String year) {
        if (!year.equals("select year")) {
            switch (type) {
                case "date":
                    List<String> dates = YEAR_DATES_MAP.get(year);
                    if (dates != null) {
                        spnr.setAdapter(new ArrayAdapter<>(ctx,
                                android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(dates)));
                    }
                    break;
                case "month":
                    List<String> months = YEAR_MONTHS_MAP.get(year);
                    if (months != null) {
                        // Sorts the map's own list in place using SalesActivity.MonthComparator,
                        // then hands a copy to the adapter.
                        Collections.sort(months, new SalesActivity.MonthComparator());
                        spnr.setAdapter(new ArrayAdapter<>(ctx,
                                android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(months)));
                    }
                    break;
                case "year":
                    // Lists every known year, whatever year is selected above.
                    spnr.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item,
                            new ArrayList(YEAR_DATES_MAP.keySet())));
                    break;
                case "others":
                    // Uses the fixed OTHERS labels. The year only matters for the "select year"
                    // check.
                    spnr.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item,
                            new ArrayList(Arrays.asList(OTHERS))));
                    break;
            }
        } else
            Toast.makeText(ctx, "Select year above", Toast.LENGTH_LONG).show();
    }

    /**
     * Rebuilds both maps from the shop's non-deleted sales_master rows, newest first. Clearing
     * first keeps a reload from duplicating entries.
     */
    private void GetFilterPeriod() {
        String sql = "SELECT DISTINCT _date, month, year FROM sales_master WHERE shop_id =" +
                baseActivity.SHOP_ID + " AND is_deleted=0 ORDER BY _date DESC";
        // Runs synchronously on the calling thread, which is the main thread both at view creation
        // and on reload.
        JSONArray result = new LocalDB(baseActivity.gb, baseActivity, baseActivity.db).gridDataSource(sql);
        YEAR_DATES_MAP.clear();
        YEAR_MONTHS_MAP.clear();
        if (result.length() > 0) {
            try {
                for (int i = 0; i < result.length(); i++) {
                    JSONObject row = result.getJSONObject(i);
                    String year = row.getString("year");
                    // Converted to client format for display. The load buttons convert it back
                    // with ToServerDate before querying.
                    String fullDate = baseActivity.ToClientDate(row.getString("_date"));
                    String month = row.getString("month");

                    // Both branches build the same map contents. The API N branch rebuilds each
                    // month list through a HashSet on every row, losing order, while the older
                    // branch keeps first-seen order and removes duplicates with contains.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        YEAR_DATES_MAP.computeIfAbsent(year, k -> new ArrayList<>()).add(fullDate);

                        // getOrDefault is given a non-null default here, so requireNonNull never
                        // throws.
                        Set<String> months = new HashSet<>(Objects.requireNonNull(YEAR_MONTHS_MAP.getOrDefault(year, new ArrayList<>())));
                        months.add(month);
                        YEAR_MONTHS_MAP.put(year, new ArrayList<>(months));
                    } else {
                        List<String> dates = YEAR_DATES_MAP.get(year);
                        if (dates == null) {
                            dates = new ArrayList<>();
                            YEAR_DATES_MAP.put(year, dates);
                        }
                        dates.add(fullDate);

                        List<String> yearMonths = YEAR_MONTHS_MAP.get(year);
                        if (yearMonths == null) {
                            yearMonths = new ArrayList<>();
                            YEAR_MONTHS_MAP.put(year, yearMonths);
                        }
                        if (!yearMonths.contains(month)) {
                            yearMonths.add(month);
                        }
                    }
                }
                // Called only when rows exist. If a reload returns no rows, the maps are empty
                // while the spinners keep their old adapters, and the null checks in the listeners
                // then skip refilling.
                fillInputs();
            } catch (JSONException ex) {
                // A malformed row aborts the whole rebuild, leaving the maps partly filled, and
                // fillInputs is not called.
                Global.hideLoader();
                baseActivity.NotifyTaskFailed("JSONException Error");
            }
        } else Global.hideLoader();
    }
}
