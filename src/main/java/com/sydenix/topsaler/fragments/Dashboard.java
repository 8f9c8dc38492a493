/*
 * A dashboard screen that shows the shop's plan, stock, expiry, customer and unpaid-debt counts,
 * plus a bar chart of sales totals read from the local database. onCreateView binds the views,
 * schedules the count refresh, loads the current year's monthly totals into salesEntries and
 * barLabels, draws them with InitializeChart, and collects the years and months that have sales
 * into YEAR_MONTHS_MAP. The filter dialog reads that map to offer periods and reloads the chart
 * per month (daily bars) or per year (monthly bars). The options menu opens an account-editing
 * dialog whose save step sends a parameterised update to the server through an Rx chain, and an
 * about dialog.
 */
package com.sydenix.topsaler.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sydenix.topsaler.BaseActivity;
import com.sydenix.topsaler.CustomersActivity;
import com.sydenix.topsaler.Global;
import com.sydenix.topsaler.MainActivity;
import com.sydenix.topsaler.R;
import com.sydenix.topsaler.SQL_Class;
import com.sydenix.topsaler.SalesActivity;
import com.sydenix.topsaler.UsersActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import org.json.JSONObject;

public class Dashboard extends Fragment {
    View masterView;
    Context ctx;
    BaseActivity baseActivity;
    TextView lblSalesSum, lblShowFilter, lblPlan;
    TextView debtTotal, lowStock, zeroStock, expiring;
    TextView customers;
    LinearLayout grid_debts, grid_expiring, grid_stockout, grid_customers;
    /**
     * Bar values for the chart; entry i has x = i + 1, so it lines up with barLabels.get(i)
     * through the axis formatter in InitializeChart.
     */
    ArrayList<BarEntry> salesEntries;
    /**
     * Axis labels in the same order as salesEntries, replaced together with it on every reload.
     */
    ArrayList<String> barLabels;
    Dialog filterSaleDialog;
    String curYear;
    /**
     * Maps a year to the distinct month values that have sales in it; filled by GetFilterPeriod
     * and read by the filter dialog.
     */
    Map<String, List<String>> YEAR_MONTHS_MAP = new HashMap<>();
    /**
     * Set once the year spinner reports a selection and never reset; the load button refuses to
     * act until it is true.
     */
    boolean isYearSelected;
    /**
     * Guards showFilterDialog so the dialog and its listeners are built only on the first open and
     * reused afterwards.
     */
    boolean hasInitialized;
    Dialog editAccountDialog;
    /**
     * Carries the new password, question and answer from the save confirmation to UpdateAccount,
     * which reads them by key.
     */
    Map<String, String> columns_values;
    Dialog aboutAppdialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        baseActivity = (BaseActivity) getActivity();
        barLabels = new ArrayList<>();
        // Formats today's date as a four-digit year; with Locale.US the digits are ASCII, so the
        // string matches the year column used in SQL filters.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.US);
        curYear = sdf.format(new Date());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.dashboad_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two checks are independent ifs and the super call still runs, so the base handler
        // always sees the item as well.
        if (item.getItemId() == R.id.menu_home_edit_account) {
            showEditAccountDialog();
        }
        if (item.getItemId() == R.id.menu_home_about) {
            showAboutDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the chart from the current salesEntries and barLabels, so it must run after
     * MonthlySales or DailySales has replaced them.
     */
    private void InitializeChart() {
        BarChart barChart = masterView.findViewById(R.id.bar_chart);
        barChart.setNoDataText("No sales data to display. Your sales chart will be displayed here");
        barChart.setClickable(false);
        barChart.setFocusable(false);
        barChart.setNoDataTextColor(getResources().getColor(R.color.warning));
        BarDataSet barDataSet = new BarDataSet(salesEntries, "Sales Chart");
        int[] colors = {Color.parseColor("#4CAF50"),
                Color.rgb(128, 0, 0),
                Color.rgb(255, 0, 255), Color.rgb(255, 0, 0),
                Color.rgb(0, 0, 255), Color.rgb(0, 128, 128),
                Color.rgb(0, 255, 0), Color.rgb(200, 200, 0),
                Color.rgb(0, 200, 200), Color.rgb(0, 128, 0),
                Color.rgb(0, 0, 128), Color.rgb(128, 0, 128)};
        // Colours cycle through the 12-entry palette by index; with 14 bars, bar index 12 gets
        // colors[0] and index 13 gets colors[1].
        List<Integer> colorList = new ArrayList<>();
        for (int i = 0; i < salesEntries.size(); i++) {
            colorList.add(colors[i % colors.length]);
        }
        barDataSet.setColors(colorList);
        barDataSet.setValueTextSize(10f);
        barDataSet.setValueTextColor(Color.BLACK);
        BarData barData = new BarData(barDataSet);
        barChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Entries start at x = 1, so x = 1 maps to barLabels[0]; x = 0, negatives or
                // values past the list give an empty label.
                int index = (int) value;
                if (index > 0 && index <= barLabels.size()) {
                    return barLabels.get(index - 1);
                } else {
                    return "";
                }
            }
        });
        barChart.getDescription().setEnabled(false);
        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps the axis from placing labels at fractional x values, which the
        // formatter would truncate onto the same bar.
        barChart.getXAxis().setGranularity(1f);
        barChart.getXAxis().setGranularityEnabled(true);
        barChart.getXAxis().setLabelRotationAngle(-40);
        barChart.getLegend().setEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setData(barData);
        barChart.getAxisRight().setEnabled(false);
        barChart.invalidate();
        // With no entries the data set is cleared so the chart shows its no-data text instead of
        // an empty grid.
        if (salesEntries.isEmpty()) {
            barChart.clear();
            barChart.invalidate();
        }
    }

    private void showEditAccountDialog() {
        editAccountDialog = new Dialog(ctx);
        editAccountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editAccountDialog.setContentView(R.layout.dialog_edit_account);
        editAccountDialog.setCanceledOnTouchOutside(false);
        // requireNonNull throws here if the dialog has no window, before the layout parameters are
        // read.
        Objects.requireNonNull(editAccountDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = editAccountDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        editAccountDialog.getWindow().setAttributes(params);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, UsersActivity.questions);
        EditText txtCurrentPass = editAccountDialog.findViewById(R.id.txtCurrentPass);
        EditText txtNewPass = editAccountDialog.findViewById(R.id.txtNewPass_edit_account);
        EditText txtConfirmPass = editAccountDialog.findViewById(R.id.txtConfirmNewPass_edit_account);
        Spinner cmbPRQ = editAccountDialog.findViewById(R.id.cmbPRQ_edit_account);
        EditText txtPRA = editAccountDialog.findViewById(R.id.txtPRA_edit_account);
        Button btnSave = editAccountDialog.findViewById(R.id.btnSave_edit_account);
        cmbPRQ.setAdapter(arrayAdapter);
        cmbPRQ.setEnabled(false);
        // The rest of the form stays disabled until the typed current password matches the stored
        // one; this check runs on every keystroke.
        txtCurrentPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String streamCurPass = txtCurrentPass.getText().toString().trim();
                if (!streamCurPass.isEmpty() && streamCurPass.equals(baseActivity.gb.getUserPassword())) {
                    txtNewPass.setEnabled(true);
                    txtConfirmPass.setEnabled(true);
                    cmbPRQ.setEnabled(true);
                    txtPRA.setEnabled(true);
                    btnSave.setEnabled(true);
                    btnSave.setTextColor(Color.WHITE);
                    int selectionIndex = -1;
                    // Finds the stored recovery question in the shared question list so the
                    // spinner starts on it; without a match the index stays -1.
                    for (int i = 0; i < UsersActivity.questions.length; i++) {
                        if (UsersActivity.questions[i].equals(Global.PRQ)) {
                            selectionIndex = i;
                            break;
                        }
                    }
                    cmbPRQ.setSelection(selectionIndex);
                    txtPRA.setText(Global.PRA);
                } else {
                    txtNewPass.setEnabled(false);
                    txtConfirmPass.setEnabled(false);
                    cmbPRQ.setEnabled(false);
                    txtPRA.setEnabled(false);
                    cmbPRQ.setSelection(0);
                    btnSave.setEnabled(false);
                    btnSave.setTextColor(Color.BLACK);
                    txtPRA.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnSave.setOnClickListener(v -> {
            String newPass = txtNewPass.getText().toString().trim();
            String confirmPass = txtConfirmPass.getText().toString().trim();
            // Checks run in order and stop at the first failure: empty fields, mismatch,
            // unselected question, empty answer, then network.
            if (newPass.isEmpty()) {
                txtNewPass.setError("Enter new password");
            } else if (confirmPass.isEmpty()) {
                txtConfirmPass.setError("Re-enter new password");
            } else if (!txtConfirmPass.getText().toString().equals(txtNewPass.getText().toString())) {
                baseActivity.Alert("Error", "New password and Confirm Password does not match");
            } else if (cmbPRQ.getSelectedItem().toString().equals("--select--")) {
                baseActivity.Alert("Error", "Select Password Recovery Question");
            } else if (txtPRA.getText().toString().trim().isEmpty()) {
                txtPRA.setError("Enter Password Recovery Answer");
            } else if (baseActivity.gb.isNetworkConnected()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setTitle("Updating account details... ");
                builder.setMessage("Are you sure you want to save these changes to your account ?");
                builder.setPositiveButton("YES SAVE", (dialog, which) -> {
                    Global.showLoader(ctx, "Updating account details...");
                    // The values are read when YES is pressed, not when Save was clicked, so edits
                    // made while the confirmation is open are included.
                    columns_values = new HashMap<>();
                    columns_values.put("password", txtNewPass.getText().toString().trim());
                    columns_values.put("prq", cmbPRQ.getSelectedItem().toString());
                    columns_values.put("pra", txtPRA.getText().toString());
                    UpdateAccount();
                });
                builder.setNegativeButton("CANCEL", null);
                builder.create().show();
            } else {
                baseActivity.Alert("Network Error", "Network is not connect or not strong");
            }
        });
        editAccountDialog.show();
    }

    private void UpdateAccount() {
        // Four placeholders bound in the order of the values array: password, question, answer,
        // then the logged-in user's email as username.
        String sql = " UPDATE userstable SET password =?, prq = ?, pra = ? WHERE username = ?";
        String[] columns = {"password", "prq", "pra", "username"};
        String[] values = {columns_values.get("password"), columns_values.get("prq"),
                columns_values.get("pra"), baseActivity.gb.getUserEmail()};
        ((BaseActivity) baseActivity).disposable = SQL_Class.QueryServerDb(sql, columns, values, "insert")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(server_response -> {
                    // The loader is hidden on both the success and error paths, so it never stays
                    // up after a reply or failure.
                    Global.hideLoader();
                    // Only the exact reply "true" counts as success; any other reply text is shown
                    // to the user as the failure reason.
                    if (server_response.equals("true")) {
                        baseActivity.Alert("SUCCESS", "Account updated successfully");
                    } else {
                        baseActivity.Alert("FAILED", server_response);
                    }
                }, throwable -> {
                    Global.hideLoader();
                    baseActivity.Alert("ERROR", throwable.getMessage());
                });

    }

    private void showAboutDialog() {
        aboutAppdialog = new Dialog(ctx);
        aboutAppdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aboutAppdialog.setContentView(R.layout.dialog_about_app);
        // Cancelable with back or an outside tap, unlike the account dialog, which blocks outside
        // taps.
        aboutAppdialog.setCancelable(true);
        Objects.requireNonNull(aboutAppdialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = aboutAppdialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        aboutAppdialog.getWindow().setAttributes(params);
        aboutAppdialog.show();
    }

    private void openFragment(Fragment fragment, String title, int navItemId) {
        // Assumes the host is MainActivity; another host makes this cast throw. The drawer item is
        // checked so the menu matches the opened screen.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.switchFragment(fragment, title);
        mainActivity.navigationView.setCheckedItem(navItemId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            masterView = inflater.inflate(R.layout.frag_dashboard, container, false);
            ctx = masterView.getContext();
            lblSalesSum = masterView.findViewById(R.id.lblSalesSum);
            lblShowFilter = masterView.findViewById(R.id.lblSalesFilter);

            // Looks up the plan name by plan ID and renders it with the formatted expiry date;
            // fromHtml turns the <b> and <br/> tags into bold text and a line break.
            String activePlan = BaseActivity.PLANS.get(baseActivity.gb.getPlanID());
            String planInfo = "Active Plan: <b>" + activePlan + "</b><br/>Expires on: <b>" + baseActivity.ToClientDate(baseActivity.gb.getPlanExp()) + "</b>";
            lblPlan = masterView.findViewById(R.id.lblPlan);
            lblPlan.setText(Html.fromHtml(planInfo));

            grid_expiring = masterView.findViewById(R.id.grid_expiring);
            grid_debts = masterView.findViewById(R.id.grid_debts);
            grid_stockout = masterView.findViewById(R.id.grid_stockout);
            grid_customers = masterView.findViewById(R.id.grid_customers);

            // Each tile opens its list screen inside MainActivity, except the customer tile, which
            // starts a separate activity.
            grid_expiring.setOnClickListener(v -> openFragment(new Expiring(), "Expiring/Expired", R.id.nav_expiring));
            grid_debts.setOnClickListener(v -> openFragment(new DebtList(), "Debt List", R.id.nav_debt_list));
            grid_stockout.setOnClickListener(v -> openFragment(new StockOutList(), "Stock-Out List", R.id.nav_stock_out));
            grid_customers.setOnClickListener(v -> startActivity(new Intent(ctx, CustomersActivity.class)));
            lblShowFilter.setText(curYear + " Sales");
            lblShowFilter.setOnClickListener(v -> showFilterDialog());

            lowStock = masterView.findViewById(R.id.dashboard_lowstock);
            zeroStock = masterView.findViewById(R.id.dashboard_zerostock);
            expiring = masterView.findViewById(R.id.dashboard_expiring);
            customers = masterView.findViewById(R.id.dashboard_customers);
            debtTotal = masterView.findViewById(R.id.dashboard_debts);
            // Counts load after a 500 ms delay, while the chart and filter data below are read
            // right away.
            UpdateDashboard();
            MonthlySales(curYear);
            InitializeChart();
            // The filter map is built once here; later sales are not added until the view is
            // created again.
            GetFilterPeriod();
        } catch (Exception e) {
            // Any failure while binding views is reported through the activity, and the partly
            // built view is still returned.
            baseActivity.CatchError("Dashboard > onCreateView Error", e.getMessage());
        }
        return masterView;
    }

    /**
     * Loads one bar per month of the given year, in date order; each label is the month value with
     * the year text removed by REPLACE.
     */
    private void MonthlySales(String year) {
        String sql = "SELECT _date, REPLACE(month, '" + year + "', '' ) AS month, SUM(total) as Total " +
                " FROM sales_master WHERE shop_id =" + baseActivity.SHOP_ID + " AND year='" + year + "' " +
                "GROUP BY month ORDER BY _date ASC";
        try {
            // Both lists are replaced, not cleared, so the chart from a previous filter is fully
            // dropped.
            salesEntries = new ArrayList<>();
            barLabels = new ArrayList<>();
            float sum_total = 0f;
            JSONArray rows = baseActivity.localDB.gridDataSource(sql);
            // With no rows the total label keeps its previous text, while the chart is rebuilt
            // empty and shows its no-data message.
            if (rows.length() > 0) {
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    float total = Float.parseFloat(row.getString("Total"));
                    salesEntries.add(new BarEntry((i + 1), total));
                    barLabels.add(row.getString("month"));
                    sum_total += total;
                }

                // Example: months totalling 1200 and 800 set the label to the currency symbol
                // followed by formatCur("2000.0").
                lblSalesSum.setText(baseActivity.gb.getCurrencySymbol() + baseActivity.formatCur(String.valueOf(sum_total)));
            }
        } catch (Exception e) {
            // On a parse or query error, entries added before the failure stay and are still drawn
            // by the InitializeChart call below.
            baseActivity.CatchError("Dashboard > Calculate Monthly Sales Error", e.getMessage());
        }
        InitializeChart();
    }

    /**
     * Loads one bar per sale date in the given month; strftime('%d') gives a two-digit day such as
     * "07" as the label.
     */
    private void DailySales(String month) {
        String sql = "SELECT _date, strftime('%d', _date) as dd, SUM(total) as Total " +
                " FROM sales_master WHERE shop_id =" + baseActivity.SHOP_ID + " AND month='" + month + "' " +
                "GROUP BY _date ORDER BY _date ASC";
        try {
            salesEntries = new ArrayList<>();
            barLabels = new ArrayList<>();
            float sum_total = 0f;
            JSONArray rows = baseActivity.localDB.gridDataSource(sql);
            if (rows.length() > 0) {
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    float total = Float.parseFloat(row.getString("Total"));
                    salesEntries.add(new BarEntry((i + 1), total));
                    barLabels.add(row.getString("dd"));
                    sum_total += total;
                }

                lblSalesSum.setText(baseActivity.gb.getCurrencySymbol() + baseActivity.formatCur(String.valueOf(sum_total)));
            }
        } catch (Exception e) {
            baseActivity.CatchError("Dashboard > Calculate Daily Sales Error", e.getMessage());
        }
        InitializeChart();
    }

    private void UpdateDashboard() {
        // Handler() binds to the calling thread's looper; called from onCreateView, the block runs
        // on the main thread, so it may set view text.
        new Handler().postDelayed(() -> {
            try {
                // Refreshes the customer map first so that CUSTOMERS_MAP.size() below counts the
                // current customers.
                baseActivity.gb.GetCustomers();
                int lowStock_int = baseActivity.gb.CalculateLowStock();
                int zeroStock_int = baseActivity.gb.CalculateStockOut();
                int customers_int = baseActivity.gb.CUSTOMERS_MAP.size();
                lowStock.setText(String.valueOf(lowStock_int));
                zeroStock.setText(String.valueOf(zeroStock_int));
                customers.setText(String.valueOf(customers_int));

                // The expiring tile is shown only when the shop tracks expiry; its count text is
                // written in either case.
                if (baseActivity.isExpirable()) {
                    grid_expiring.setVisibility(View.VISIBLE);
                    expiring.setText(String.valueOf(baseActivity.gb.GetExpiringCount()));
                } else {
                    grid_expiring.setVisibility(View.GONE);
                }
                expiring.setText(String.valueOf(baseActivity.gb.GetExpiringCount()));

                // One row per undeleted credit record, joined to its sale's credit amount and to
                // the summed repayments per debt; IFNULL turns a missing repayment sum into 0.
                String sql = "SELECT c.id, sm.credit as amount, sm.total as paid, IFNULL(paid, 0) AS total_paid " +
                        "FROM creditorstable AS c " +
                        " LEFT JOIN sales_master AS sm ON sm.sale_group = c.sale_group AND sm.shop_id = " + baseActivity.SHOP_ID +
                        "  LEFT JOIN (SELECT debt_id, SUM(amount) as paid FROM repayments WHERE shop_id=" + baseActivity.SHOP_ID + " GROUP BY debt_id) AS r ON r.debt_id=c.id " +
                        "WHERE c.shop_id = " + baseActivity.SHOP_ID + " AND c.is_deleted=0 ORDER BY c.timestamp DESC";
                JSONArray sqlArray = baseActivity.localDB.gridDataSource(sql);
                double totalCredit = 0;
                for (int i = 0; i < sqlArray.length(); i++) {
                    JSONObject row = sqlArray.getJSONObject(i);
                    double sale_amount = Double.parseDouble(row.getString("amount"));
                    double repaid = Double.parseDouble(row.getString("total_paid"));
                    // Only positive balances count: credit 500 with 200 repaid adds 300, while
                    // credit 100 with 150 repaid is skipped rather than lowering the total.
                    double bal = sale_amount - repaid;
                    if(bal > 0) totalCredit +=bal;
                }
                debtTotal.setText(baseActivity.formatCur(String.valueOf(totalCredit)));
            } catch (Exception ex) {
                baseActivity.CatchError("Update Dashboard Error", ex.getMessage());
            }
        }, 500);
    }

    private void GetFilterPeriod() {
        // Rows are distinct by date, so each month can appear many times; the code below keeps one
        // entry per month per year.
        String sql = "SELECT DISTINCT _date, month, year FROM sales_master WHERE shop_id =" + baseActivity.SHOP_ID + "  ORDER BY _date ASC";
        JSONArray rows = baseActivity.localDB.gridDataSource(sql);
        if (rows.length() > 0) {
            try {
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    String year = row.getString("year");
                    String month = row.getString("month");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // On API 24+ the month list is copied into a HashSet and back, which
                        // removes duplicates but does not keep date order; fillUnitFilter sorts it
                        // later.
                        Set<String> uniqueMonths = new HashSet<>(Objects.requireNonNull(YEAR_MONTHS_MAP.getOrDefault(year, new ArrayList<>())));
                        uniqueMonths.add(month);
                        List<String> uniqueMonthsList = new ArrayList<>(uniqueMonths);
                        YEAR_MONTHS_MAP.put(year, uniqueMonthsList);
                    } else {
                        // For Android versions below Nougat
                        List<String> monthsList = YEAR_MONTHS_MAP.get(year);
                        if (monthsList == null) {
                            monthsList = new ArrayList<>();
                            YEAR_MONTHS_MAP.put(year, monthsList);
                        }
                        // Check if the month is not already in the list
                        if (!monthsList.contains(month)) {
                            monthsList.add(month);
                        }
                    }
                }
            } catch (Exception e) {
                // A bad row stops the loop here, so years and months after it are not added to the
                // map.
                baseActivity.CatchError("Dashboard > Filter Error", e.getMessage());
            }
        }
    }

    public void showFilterDialog() {
        if (!hasInitialized) {
            filterSaleDialog = new Dialog(ctx);
            filterSaleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            filterSaleDialog.setContentView(R.layout.dialog_dashboard_sales_filter);
            Objects.requireNonNull(filterSaleDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = filterSaleDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            filterSaleDialog.getWindow().setAttributes(params);

            Spinner yearSpinner = filterSaleDialog.findViewById(R.id.cmbYear_sale_filter);
            Spinner unitSpinner = filterSaleDialog.findViewById(R.id.cmbUnit_sale_filter);
            RadioButton monthFilter = filterSaleDialog.findViewById(R.id.rbtn_month_sale_filter);
            RadioButton yearFilter = filterSaleDialog.findViewById(R.id.rbtn_year_sale_filter);
            Button loadFilter = filterSaleDialog.findViewById(R.id.btnLodUnit_sales_filter);

            // Year choices are captured from the map's keys when the dialog is first built;
            // HashMap key order is not sorted.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item);
            adapter.addAll(YEAR_MONTHS_MAP.keySet());
            yearSpinner.setAdapter(adapter);

            yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing a year refills the period spinner for whichever radio button is
                    // checked; with neither checked, only isYearSelected changes.
                    String selectedYear = yearSpinner.getSelectedItem().toString();
                    isYearSelected = true;
                    if (monthFilter.isChecked()) // months
                        fillUnitFilter(unitSpinner, "month", selectedYear);
                    if (yearFilter.isChecked()) // years
                        fillUnitFilter(unitSpinner, "year", selectedYear);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // When no year is selected, Objects.toString supplies "select year", which
            // fillUnitFilter treats as a request to pick a year first.
            monthFilter.setOnClickListener(v -> fillUnitFilter(unitSpinner, "month", Objects.toString(yearSpinner.getSelectedItem(), "select year")));
            yearFilter.setOnClickListener(v -> fillUnitFilter(unitSpinner, "year", Objects.toString(yearSpinner.getSelectedItem(), "select year")));

            // The dialog is dismissed before reloading; a month period draws daily bars for that
            // month, a year period draws monthly bars for that year.
            loadFilter.setOnClickListener(v -> {
                if (isYearSelected && unitSpinner.getSelectedItem() != null) {
                    String unit = unitSpinner.getSelectedItem().toString();
                    // The heading shows the chosen period, for example a year value followed by "
                    // Sales".
                    lblShowFilter.setText(unit + " Sales");
                    filterSaleDialog.dismiss();
                    if (monthFilter.isChecked()) DailySales(unit);
                    if (yearFilter.isChecked()) MonthlySales(unit);
                } else {
                    Toast.makeText(ctx, "Select year above and period", Toast.LENGTH_LONG).show();
                }
            });

            ImageView closeFilter = filterSaleDialog.findViewById(R.id.closeFilterDialog);
            closeFilter.setOnClickListener(v -> filterSaleDialog.dismiss());
            hasInitialized = true;
        }
        filterSaleDialog.show();
    }

    /**
     * Fills the period spinner with the chosen year's months, or with every known year; the year
     * argument only gates the call in the "year" case.
     */
    public void fillUnitFilter(Spinner spinner, String period, String year) {
        if (!year.equals("select year")) {
            switch (period) {
                case "month":
                    // fill in month values
                    List<String> monthsList = YEAR_MONTHS_MAP.get(year);
                    // A year missing from the map leaves the spinner's previous adapter unchanged.
                    if (monthsList != null) {
                        // Sorts the list stored in the map in place with MonthComparator, so it
                        // stays sorted for later calls; the adapter gets a copy.
                        Collections.sort(monthsList, new SalesActivity.MonthComparator());
                        ArrayAdapter<String> adapterMonthUnit = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(monthsList));
                        spinner.setAdapter(adapterMonthUnit);
                    }
                    break;
                case "year":
                    // Lists all years from the map, not only the selected one, so any year can be
                    // loaded as monthly bars.
                    ArrayAdapter<String> adapterYear = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(YEAR_MONTHS_MAP.keySet()));
                    spinner.setAdapter(adapterYear);
                    break;
            }
        } else {
            Toast.makeText(ctx, "Select year above", Toast.LENGTH_LONG).show();
        }
    }
}
