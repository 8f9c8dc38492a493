/*
 * Lists one shop's sales, lets the user filter them by day, month, year or date range, and offers
 * per-sale actions to print, view, edit or delete. GetSales runs a master query and then chains
 * GetSalesItems. Together they fill the static SALES_MASTER, SALES_PMethods and SALES_ITEMS maps,
 * all keyed by sale group, and SetRecord then rebuilds the list views from those maps.
 * GetFilterPeriod fills the year maps that the filter dialog reads, and the dialog is rebuilt only
 * after those maps reload. Product reloads, edits, deletions and credit records run as AsyncTask
 * classes over their own JDBC connections. The edit, delete and credit tasks read their inputs
 * from activity fields that are set just before execute().
 */
package com.sydenix.topsaler;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesActivity extends BaseActivity {
    /**
     * Keeps the activity as a Context so that lambdas and the inner task classes can build
     * dialogs, adapters and toasts against it without writing SalesActivity.this.
     */
    Context ctx = this;
    /**
     * Makes showFilterDialog build the filter dialog and its listeners only once. GetFilterPeriod
     * sets it back to false after reloading the year maps, so the next opening rebuilds the
     * spinners from the fresh data.
     */
    boolean hasInitialized;
    Dialog saleDetailDialog, saveSaleDialog, filterSaleDialog, modifySaleDialog, creditSaleNameDialog;
    ImageView expandCollapse;
    ArrayAdapter<String> productsAdapter;
    LinearLayout linear_sales_list;
    TextView sale_count, no_record, cost_selling_price;
    /**
     * These maps carry requests to background tasks. The edit dialog fills columns_values for
     * ModifySaleTask, and the credit dialog fills credit_columns_values for SaveCreditTask. Each
     * map is replaced on every submit, so a task reads whatever the most recent submit stored.
     */
    Map<String, String> columns_values, credit_columns_values;
    PopupMenu saleMenu;
    TextView saveStatus;
    /**
     * filterDesc holds the caption of the last filter passed to GetSales. SALE_TIME supplies the
     * _time column when SaveCreditTask inserts a credit row.
     */
    String filterDesc, SALE_TIME;

    /**
     * Backing list for productsAdapter. It is refilled with the keys of gb.PRODUCTS_MAP, which are
     * product names, both in onCreate and when GetProductsTask finishes.
     */
    ArrayList<String> productsArray = new ArrayList<>();
    /**
     * Keyed by the numeric sale id held in targetingSaleId. The detail and edit dialogs and
     * ModifySaleTask read the targeted sale's fields from it, such as name, quantity, amount_cash,
     * amount_credit, amount_pos and sc_key.
     */
    Map<Integer, Map<String, String>> SALES_MAP = new HashMap<>();
    /**
     * Filled by GetFilterPeriod: each year maps to its dd/MM/yyyy dates, appended in the query's
     * newest-first order. These are HashMaps, so the order in which years reach the filter
     * spinners is not fixed.
     */
    Map<String, List<String>> YEAR_DATES_MAP = new HashMap<>();
    /**
     * Each year maps to its distinct month labels in "MMM yyyy" form. fillUnitFilter sorts these
     * labels before showing them.
     */
    Map<String, List<String>> YEAR_MONTHS_MAP = new HashMap<>();

    /**
     * Reloads the list for a SQL condition. FILTER is pasted after AND into both queries, so it
     * must be a valid condition on the sales_master alias s, for example s.month = '...'. For the
     * items query every "s." is rewritten to "si.", so the same condition applies to sales_items.
     * SALES_MASTER and SALES_ITEMS are cleared first. SALES_PMethods is not cleared; its entries
     * are only overwritten per sale group.
     */
    @SuppressLint("CheckResult")
    public void GetSales(final String FILTER, String FILTER_DESC) {
        if (filterSaleDialog != null && filterSaleDialog.isShowing()) filterSaleDialog.dismiss();
        SALES_MASTER.clear();
        SALES_ITEMS.clear();
        // The loader stays up through both chained queries. It is hidden by SetRecord, by
        // GetSalesItems when no items come back, or in the JSON error branches.
        Global.showLoader(ctx, "Loading sales...");
        final String SQL_MASTER = "SELECT s.id, sale_group, cashier, total, discount, payment_method, DATE_FORMAT(_date, '%d/%m/%Y') as _date, _time, month, year, c.name as customer, comment, receipt_no, cash, credit_card, debit_card, _check, voucher, gift_card, credit FROM sales_master as s LEFT JOIN customers as c ON c.id = s.customer_id WHERE s.shop_id =" + SHOP_ID + " AND " + FILTER + " ORDER BY id DESC";
        final String SQL_ITEMS = "SELECT si.id, si.sale_group, p.products AS name, si.quantity, si.amount, si.discount FROM sales_items AS si, productstable AS p WHERE si.shop_id =" + SHOP_ID + " AND " + FILTER.replace("s.", "si.") + " AND p.shop_id=si.shop_id AND p.id=si.product_id ORDER BY id ASC";
        filterDesc = FILTER_DESC;
        // The new subscription replaces the disposable field. The query runs on the io scheduler,
        // and the callback updates views on the main thread.
        disposable = SQL_Class.QueryServerDb(SQL_MASTER, null, null, "gridDataSource")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // An empty body or "[]" goes straight to SetRecord and skips the items query.
                    // Since the maps were just cleared, SetRecord empties the list and shows "0
                    // sale(s), 0 item(s)".
                    if (TextUtils.isEmpty(response) || response.equals("[]")) {
                        SetRecord();
                        no_record.setVisibility(TextView.VISIBLE);
                    } else {
                        no_record.setVisibility(TextView.GONE);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Each column is copied as text through String.valueOf, so numbers
                                // become their decimal strings and a JSON null becomes the text
                                // "null".
                                Map<String, String> map = new HashMap<>();

                                Iterator<String> keysIterator = jsonObject.keys();
                                while (keysIterator.hasNext()) {
                                    String key = keysIterator.next();
                                    map.put(key, String.valueOf(jsonObject.get(key)));
                                }
                                String group_id = jsonObject.getString("sale_group");
                                // Keyed by sale_group in a LinkedHashMap, so SetRecord shows sales
                                // in the query's id-descending order. A repeated sale_group
                                // replaces the earlier values but keeps the first position.
                                SALES_MASTER.put(group_id, map);
                                //READ THE PAYMENT METHODS
                                Map<String, String> payments = new LinkedHashMap<>();
                                // The check compares text, so only a value that is exactly "0" is
                                // skipped. The LinkedHashMap keeps the fixed order Cash, Credit
                                // Card, Debit Card, Check, Voucher, Gift Card, Credit. Example:
                                // cash "1500", credit "500" and every other tender "0" gives
                                // {Cash=1500, Credit=500}.
                                if (!jsonObject.getString("cash").equals("0")) payments.put("Cash", jsonObject.getString("cash"));
                                if (!jsonObject.getString("credit_card").equals("0")) payments.put("Credit Card", jsonObject.getString("credit_card"));
                                if (!jsonObject.getString("debit_card").equals("0")) payments.put("Debit Card", jsonObject.getString("debit_card"));
                                if (!jsonObject.getString("_check").equals("0")) payments.put("Check", jsonObject.getString("_check"));
                                if (!jsonObject.getString("voucher").equals("0")) payments.put("Voucher", jsonObject.getString("voucher"));
                                if (!jsonObject.getString("gift_card").equals("0")) payments.put("Gift Card", jsonObject.getString("gift_card"));
                                if (!jsonObject.getString("credit").equals("0")) payments.put("Credit", jsonObject.getString("credit"));
                                SALES_PMethods.put(group_id, payments);
                            }
                            // The items query starts only after every master row is stored,
                            // because SetRecord, reached from GetSalesItems, draws its rows from
                            // SALES_MASTER.
                            GetSalesItems(SQL_ITEMS);
                        } catch (JSONException e) {
                            Global.hideLoader();
                            Global.alert(ctx, "JSONException Error", e.getMessage());
                        }
                    }
                }, throwable -> {
                    NotifyTaskFailed(throwable.getMessage());
                });
    }

    /**
     * Fetches the line items for the same filter and groups them by sale_group into SALES_ITEMS.
     * Each group's list is in the query's ascending id order. SetRecord is then called to draw the
     * list.
     */
    private void GetSalesItems(String SQL) {
        disposable = SQL_Class.QueryServerDb(SQL, null, null, "gridDataSource")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (TextUtils.isEmpty(response) || response.equals("[]")) {
                        Global.hideLoader();
                    } else {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                LinkedHashMap<String, String> item = new LinkedHashMap<>();

                                Iterator<String> keysIterator = jsonObject.keys();
                                while (keysIterator.hasNext()) {
                                    String key = keysIterator.next();
                                    item.put(key, String.valueOf(jsonObject.get(key)));
                                }

                                String group_id = jsonObject.getString("sale_group");
                                // The group's list is created the first time a sale_group is seen.
                                // All rows of a sale with several items end up in that one list.
                                List<LinkedHashMap<String, String>> items = SALES_ITEMS.get(group_id);
                                if (items == null) {
                                    items = new ArrayList<>();
                                    SALES_ITEMS.put(group_id, items);
                                }
                                items.add(item);
                            }
                            SetRecord();
                        } catch (JSONException e) {
                            Global.hideLoader();
                            Alert("JSONException Error", e.getMessage());
                        }
                    }
                }, throwable -> NotifyTaskFailed(throwable.getMessage()));
    }

    /**
     * Redraws the whole list from SALES_MASTER and SALES_ITEMS. It finishes the load by writing
     * the sale and item counts, hiding the loader and closing the filter dialog if it is open.
     */
    private void SetRecord() {
        // Old rows are removed first, so each call replaces the list rather than appending to it.
        linear_sales_list.removeAllViews();

        // masterCount is the row number shown to the user. detailCount and imgDetailCount start at
        // 100 and 500 and become the view ids of each sale's detail layout and toggle icon. The
        // third sale therefore gets number 3, detail id 102 and icon id 502.
        int masterCount = 1;
        int detailCount = 100;
        int imgDetailCount = 500;
        // tCost counts item rows across all sales, not cost. For example, sales with 3 and 2 items
        // give "2 sale(s), 5 item(s)".
        int tCost = 0;

        for (Map.Entry<String, Map<String, String>> entry : SALES_MASTER.entrySet()) {
            Map<String, String> master_map = entry.getValue();
            final View view = getLayoutInflater().inflate(R.layout.template_sale_master_row, linear_sales_list, false);
            final TextView sale_master_info1 = view.findViewById(R.id.sale_master_info1);
            final TextView sale_master_info2 = view.findViewById(R.id.sale_master_info2);
            final Button sale_master_menu = view.findViewById(R.id.sale_master_menu);
            final ImageView sale_master_toggle = view.findViewById(R.id.sale_master_toggle);
            final LinearLayout master_linear = view.findViewById(R.id.master_linear);
            final String sale_group = master_map.get("sale_group");
            // The ".00" in formatCur's text is removed, so a whole amount shows without decimals.
            // replace removes every occurrence of ".00" in the string.
            String total = formatCur(master_map.get("total")).replace(".00", "");
            sale_master_info1.setText(masterCount + "  |  " + master_map.get("cashier") + "  |  " + total + "  |  " + master_map.get("_date"));
            sale_master_info2.setText("      " + master_map.get("_time") + "  |  " + master_map.get("payment_method"));

            // The menu button's view id is set to the sale's database id so the click handler can
            // read it back. A missing id throws from requireNonNull, and a non-numeric id throws
            // from parseInt.
            sale_master_menu.setId(Integer.parseInt(Objects.requireNonNull(master_map.get("id"))));
            sale_master_menu.setOnClickListener((View v) -> {
                // targetingSaleId is the shared selection read by showDetailDialog,
                // showModifyDialog and DeleteSaleTask, so it must be set before any of them runs.
                targetingSaleId = v.getId();
                Context wrapper = new ContextThemeWrapper(ctx, R.style.menuLight);
                saleMenu = new PopupMenu(wrapper, sale_master_menu);
                // The switch below dispatches on each item's title text, not its item id, so a
                // title changed here must also be changed in the switch.
                saleMenu.getMenu().add(Menu.NONE, 1, 0, "Print receipt");
                saleMenu.getMenu().add(Menu.NONE, 1, 0, "View Detail");
                saleMenu.getMenu().add(Menu.NONE, 2, 0, "Edit Sale");
                saleMenu.getMenu().add(Menu.NONE, 3, 0, "Delete Sale");

                saleMenu.setOnMenuItemClickListener((MenuItem item) -> {
                    switch (item.getTitle().toString()) {
                        case "View Detail":
                            showDetailDialog();
                            break;
                        case "Edit Sale":
                            showModifyDialog();
                            break;
                        case "Print receipt":
                            // The receipt screen receives only the sale_group string of this row.
                            startActivity(new Intent(ctx, InvoiceActivity.class).putExtra("sale_group", sale_group));
                            break;
                        case "Delete Sale":
                            final AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
                            alert.setTitle("Deleting... " + targetingSaleName);
                            alert.setMessage("The sold quantity will be returned to stock. Do you want to delete this sale?");
                            // The delete task runs only after the user confirms. It deletes the
                            // sale whose id is in targetingSaleId at that moment.
                            alert.setPositiveButton("DELETE", (dialog, which) -> {
                                Global.showLoader(ctx, "Deleting sale...");
                                new DeleteSaleTask().execute();
                            });
                            alert.setNegativeButton("CANCEL", null);
                            final AlertDialog alertDialog = alert.create();
                            alertDialog.show();
                            break;
                    }
                    return true;
                });
                //showing popup menu
                saleMenu.show();
            });

            sale_master_toggle.setId(imgDetailCount);
            final int detailId = detailCount;
            final int imgDetailId = imgDetailCount;
            // detailId and imgDetailId are copied into effectively final locals because the
            // lambdas cannot capture the counters, which change each iteration. The toggle icon
            // and a tap anywhere on the row open or close the same detail.
            sale_master_toggle.setOnClickListener(vi -> {
                toggleSaleDetail(detailId, imgDetailId);
            });
            view.setOnClickListener(vi -> {
                toggleSaleDetail(detailId, imgDetailId);
            });

            List<LinkedHashMap<String, String>> SALE_ITEMS = SalesActivity.SALES_ITEMS.get(entry.getKey());
            // A detail layout is built only when the sale has item rows. It starts hidden and
            // carries the id detailCount so toggleSaleDetail can look it up. Each item row shows
            // quantity, the formatted amount and the raw discount text.
            if (SALE_ITEMS != null) {
                LinearLayout detailLayout = new LinearLayout(ctx);
                detailLayout.setOrientation(LinearLayout.VERTICAL);
                detailLayout.setVisibility(LinearLayout.GONE);
                detailLayout.setId(detailCount);

                for (Map<String, String> map : SALE_ITEMS) {
                    final View view_item = getLayoutInflater().inflate(R.layout.template_sale_item_row, master_linear, false);
                    final TextView sale_item_name = view_item.findViewById(R.id.sale_item_name);
                    final TextView sale_item_info = view_item.findViewById(R.id.sale_item_info);
                    sale_item_name.setText(map.get("name"));
                    String amt = formatCur(map.get("amount")).replace(".00", "");
                    sale_item_info.setText("Qty: " + map.get("quantity") + "  |  Amt: " + amt + "  |  " + map.get("discount"));
                    detailLayout.addView(view_item);
                    tCost += 1;
                }
                master_linear.addView(detailLayout);
            }
            // The counters advance once per sale, whether or not it had items. Row n therefore
            // always gets detail id 99 + n and icon id 499 + n.
            linear_sales_list.addView(view);
            masterCount += 1;
            detailCount += 1;
            imgDetailCount += 1;
        }
        // The counts cover every sale drawn in this pass, including sales without items.
        sale_count.setText(SALES_MASTER.size() + " sale(s), " + tCost + " item(s)");

        Global.hideLoader();
        if (filterSaleDialog != null && filterSaleDialog.isShowing()) filterSaleDialog.dismiss();
    }

    /**
     * Resolves each numeric id through getIdentifier under the app package and finds the matching
     * views. It then flips the detail between VISIBLE and GONE, setting the arrow to up when open
     * and down when closed.
     */
    private void toggleSaleDetail(int detailCount, int imgDetailCount2) {
        @SuppressLint("DiscouragedApi") final int sale_detail_id = getResources().getIdentifier(String.valueOf(detailCount), "id", getPackageName());
        @SuppressLint("DiscouragedApi") final int sale_detail_id1 = getResources().getIdentifier(String.valueOf(imgDetailCount2), "id", getPackageName());
        final View detail_view = findViewById(sale_detail_id);
        final ImageView toggle_icon = findViewById(sale_detail_id1);
        if (detail_view.getVisibility() == View.VISIBLE) {
            detail_view.setVisibility(View.GONE);
            toggle_icon.setImageResource(R.drawable.arrow_down);
        } else {
            detail_view.setVisibility(View.VISIBLE);
            toggle_icon.setImageResource(R.drawable.arrow_up);
        }
    }

    /**
     * These three maps are static, so every instance of this class shares them and they outlive a
     * single activity. All three are keyed by sale_group; SALES_PMethods holds each sale's
     * non-zero tenders in display order.
     */
    public static Map<String, Map<String, String>> SALES_PMethods = new LinkedHashMap<>();
    public static Map<String, Map<String, String>> SALES_MASTER = new LinkedHashMap<>();
    public static Map<String, List<LinkedHashMap<String, String>>> SALES_ITEMS = new LinkedHashMap<>();

    /**
     * Sets the toolbar's back arrow to call finish(). It then prepares the product adapter and,
     * when online, starts both today's sales query and the filter-period query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());

        linear_sales_list = findViewById(R.id.linear_sales_list);
        sale_count = findViewById(R.id.lblSale_list_count);
        no_record = findViewById(R.id.no_record);
        no_record.setVisibility(TextView.GONE);
        expandCollapse = findViewById(R.id.expand_collapse_sales);
        expandCollapse.setOnClickListener(vw -> ToggleAllSales());

        // The product adapter is built from gb.PRODUCTS_MAP when that map already has entries.
        // Otherwise GetProductsTask fetches the products and builds the adapter in onPostExecute.
        // Offline with an empty map, productsAdapter stays null.
        if (gb.PRODUCTS_MAP.size() > 0) {
            productsArray.clear();
            productsArray.addAll(gb.PRODUCTS_MAP.keySet());
            productsAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, productsArray);
        } else {
            if (gb.isNetworkConnected()) {
                Global.showLoader(ctx, "Loading products...");
                new GetProductsTask().execute();
            }
        }

        // Both loads run only when gb.isNetworkConnected() returns true. Offline, the list stays
        // empty and the year maps stay unfilled, so the filter dialog offers only its placeholder.
        if (gb.isNetworkConnected()) {
            getTodaySales();
            GetFilterPeriod();
        }
    }

    /**
     * Becomes true once a real year is picked in the filter dialog. Picking the placeholder again
     * does not reset it. Both load buttons check it.
     */
    boolean isYearSelected;

    /**
     * Formats the device's current local date as yyyy-MM-dd, the form the queries compare s._date
     * against.
     */
    public void getTodaySales() {
        GetSales("s._date = '" + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()) + "'", "Today's sales");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sales_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Passes straight to the base handling; no sales_menu item gets its own case here.
        return super.onOptionsItemSelected(item);
    }

    public void closeSaleDialog(View view) {
        saveSaleDialog.dismiss();
    }

    /**
     * When 0, the next ToggleAllSales call expands every detail; when 1, it collapses them. The
     * flag flips only when the list has at least one row.
     */
    int visibility = 0;

    /**
     * Opens a non-cancelable dialog asking for the buyer's name and phone for a sale on credit.
     * The product and payment arguments are gathered with the typed fields into
     * credit_columns_values, which SaveCreditTask then reads in the background.
     */
    public void showCreditDialog(final String product_id, final String model, final String serial, final String imei, final String quantity, final String amount, final String paid) {
        creditSaleNameDialog = new Dialog(ctx);
        creditSaleNameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        creditSaleNameDialog.setContentView(R.layout.dialog_credit_sale_name);
        creditSaleNameDialog.setCancelable(false);
        Objects.requireNonNull(creditSaleNameDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        Window window = creditSaleNameDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogTop);
        final EditText txtDebtorName = creditSaleNameDialog.findViewById(R.id.txtDebtorName);
        final EditText txtDebtorPhone = creditSaleNameDialog.findViewById(R.id.txtDebtorPhone);
        Button btnSave_creditor_name = creditSaleNameDialog.findViewById(R.id.btnSave_creditor_name);
        btnSave_creditor_name.setOnClickListener(view -> {
            final String namex = txtDebtorName.getText().toString().trim();
            // A blank or whitespace-only name marks the field with an error, and nothing is saved.
            if (namex.length() < 1) {
                txtDebtorName.setError("Enter buyer name to proceed");
                return;
            } else {
                // Saving goes ahead only when gb.isNetworkConnected() is true. Otherwise a network
                // alert appears and the dialog stays open.
                if (gb.isNetworkConnected()) {
                    try {
                        credit_columns_values = new HashMap<>();
                        credit_columns_values.put("name", txtDebtorName.getText().toString());
                        credit_columns_values.put("product_id", product_id);
                        credit_columns_values.put("model", model);
                        credit_columns_values.put("serial", serial);
                        credit_columns_values.put("imei", imei);
                        credit_columns_values.put("quantity", quantity);
                        credit_columns_values.put("amount", amount);
                        credit_columns_values.put("paid", paid);
                        credit_columns_values.put("phone", txtDebtorPhone.getText().toString());

                        Global.showLoader(ctx, "Saving credit...");
                        new SaveCreditTask().execute();
                    } catch (Exception ex) {
                        Global.alert(ctx, "Error Saving", ex.getMessage());
                    }
                } else {
                    Global.alert(ctx, "Network Error", "Network is not connect or not strong");
                }
            }
        });

        creditSaleNameDialog.show();
    }

    public void closeCreditDialog(View v) {
        creditSaleNameDialog.dismiss();
    }

    /**
     * Builds the bottom-anchored filter dialog on the first call after each GetFilterPeriod load.
     * Other calls just show it again, so the chosen year and option survive between openings.
     */
    public void showFilterDialog(View view) {
        if (!hasInitialized) {
            filterSaleDialog = new Dialog(ctx);
            filterSaleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            filterSaleDialog.setContentView(R.layout.dialog_sale_filter);
            Objects.requireNonNull(filterSaleDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            Window window = filterSaleDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            wlp.gravity = Gravity.BOTTOM;
            window.setGravity(wlp.gravity);
            window.setWindowAnimations(R.style.DialogBottom);

            final Spinner cmbYear = filterSaleDialog.findViewById(R.id.cmbYear_sale_filter);
            final Spinner cmbUnit = filterSaleDialog.findViewById(R.id.cmbUnit_sale_filter);
            final Spinner cmbStartDate = filterSaleDialog.findViewById(R.id.cmbStartDate_sale_filter);
            final Spinner cmbEndDate = filterSaleDialog.findViewById(R.id.cmbEndDate_sale_filter);

            final RadioButton rbtndate = filterSaleDialog.findViewById(R.id.rbtn_date_sale_filter);
            final RadioButton rbtnMonth = filterSaleDialog.findViewById(R.id.rbtn_month_sale_filter);
            final RadioButton rbtnYear = filterSaleDialog.findViewById(R.id.rbtn_year_sale_filter);

            final Button btnLodUnit_sales_filter = filterSaleDialog.findViewById(R.id.btnLodUnit_sales_filter);
            final Button btnLoadRange_sale_filter = filterSaleDialog.findViewById(R.id.btnLoadRange_sale_filter);

            // "select year" is position 0, so nothing is filtered until the user picks a real
            // year. The years themselves come from YEAR_DATES_MAP.
            ArrayAdapter<String> YearsAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item);
            YearsAdapter.add("select year");
            YearsAdapter.addAll(YEAR_DATES_MAP.keySet());
            cmbYear.setAdapter(YearsAdapter);
            cmbYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The Spinner also reports the initial placeholder selection; the placeholder
                    // check stops that from filling anything.
                    String YEAR_SELECTED = cmbYear.getSelectedItem().toString();

                    if (!YEAR_SELECTED.equals("select year")) {
                        isYearSelected = true;
                        // Refills the unit spinner for whichever of the date, month or year
                        // options is checked. Each range spinner gets its own copy of the year's
                        // date list, so neither adapter shares the map's list.
                        if (rbtndate.isChecked()) fillUnitFilter(cmbUnit, "date", YEAR_SELECTED);
                        if (rbtnMonth.isChecked()) fillUnitFilter(cmbUnit, "month", YEAR_SELECTED);
                        if (rbtnYear.isChecked()) fillUnitFilter(cmbUnit, "year", YEAR_SELECTED);

                        List<String> dateList = YEAR_DATES_MAP.get(YEAR_SELECTED);
                        if (dateList != null) {
                            // Set the new adapter with data from the selected year
                            cmbStartDate.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(dateList)));
                            cmbEndDate.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(dateList)));
                        }
                    }
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            // Switching options reloads the unit spinner for the currently selected year. With the
            // placeholder still selected, fillUnitFilter only shows a toast.
            rbtndate.setOnClickListener(v -> fillUnitFilter(cmbUnit, "date", cmbYear.getSelectedItem().toString()));
            rbtnMonth.setOnClickListener(v -> fillUnitFilter(cmbUnit, "month", cmbYear.getSelectedItem().toString()));
            rbtnYear.setOnClickListener(v -> fillUnitFilter(cmbUnit, "year", cmbYear.getSelectedItem().toString()));

            btnLodUnit_sales_filter.setOnClickListener(v -> {
                // Needs a picked year and a unit item. Each checked option issues its own GetSales
                // call with a condition on _date, month or year. A picked date is passed through
                // ToServerDate; month and year labels are compared as stored.
                if (isYearSelected && cmbUnit.getSelectedItem() != null) {
                    String FILTER, FILTER_DESC;
                    String selectedItem = cmbUnit.getSelectedItem().toString();
                    if (rbtndate.isChecked()) {
                        FILTER = "s._date = '" + ToServerDate(selectedItem) + "'";
                        FILTER_DESC = "Sales of " + (selectedItem);
                        GetSales(FILTER, FILTER_DESC);
                    }
                    if (rbtnMonth.isChecked()) {
                        FILTER = "s.month = '" + selectedItem + "'";
                        FILTER_DESC = "Sales of " + selectedItem;
                        GetSales(FILTER, FILTER_DESC);
                    }
                    if (rbtnYear.isChecked()) {
                        FILTER = "s.year = '" + selectedItem + "'";
                        FILTER_DESC = "Sales of " + selectedItem;
                        GetSales(FILTER, FILTER_DESC);
                    }
                } else {
                    Toast.makeText(ctx, "Select year above and unit type", Toast.LENGTH_LONG).show();
                }
            });

            btnLoadRange_sale_filter.setOnClickListener(v -> {
                // Both ends of the range come from the selected year's dates. The end must be
                // strictly after the start, so choosing the same day for both is rejected with an
                // alert.
                if (isYearSelected) {
                    String start_date = cmbStartDate.getSelectedItem().toString();
                    String end_date = cmbEndDate.getSelectedItem().toString();

                    // dd/MM/yyyy matches the '%d/%m/%Y' DATE_FORMAT that GetFilterPeriod used to
                    // produce these strings.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    try {
                        Date date1 = sdf.parse(start_date);
                        Date date2 = sdf.parse(end_date);

                        if (Objects.requireNonNull(date2).after(date1)) {
                            String FILTER = "s._date BETWEEN '" + ToServerDate(start_date) + "' AND '" + ToServerDate(end_date) + "'";
                            String FILTER_DESC = "Sales of " + start_date + " - " + end_date;
                            GetSales(FILTER, FILTER_DESC);
                        } else {
                            Global.alert(ctx, "Error", "End date must be greater than start date.");
                        }
                    } catch (ParseException pe) {
                        Toast.makeText(ctx, pe.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ctx, "Select year above", Toast.LENGTH_LONG).show();
                }
            });
            // Set only after every listener is attached. GetFilterPeriod clears it again when new
            // period data arrives.
            hasInitialized = true;
        }

        filterSaleDialog.show();
    }

    public void closeFilterDialog(View v) {
        filterSaleDialog.dismiss();
    }

    /**
     * Fills the unit spinner for the chosen granularity: every date of the year, the year's
     * distinct months newest first, or every known year. Each adapter gets a copy, so later
     * changes to the map's lists do not reach a live adapter.
     */
    public void fillUnitFilter(Spinner cmbUnit, String pattern, String SELECTED_YEAR) {
        if (!SELECTED_YEAR.equals("select year")) {
            switch (pattern) {
                case "date":
                    List<String> dateList = YEAR_DATES_MAP.get(SELECTED_YEAR);
                    if (dateList != null) {
                        cmbUnit.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(dateList)));
                    }
                    break;
                case "month":
                    List<String> monthList = YEAR_MONTHS_MAP.get(SELECTED_YEAR);
                    if (monthList != null) {
                        // The stored month list is sorted in place, so YEAR_MONTHS_MAP keeps the
                        // sorted order afterwards.
                        Collections.sort(monthList, new MonthComparator());
                        cmbUnit.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(monthList)));
                    }
                    break;
                case "year":
                    // For year granularity the selected year only gates the call. The spinner
                    // lists every year in YEAR_DATES_MAP, in HashMap order.
                    cmbUnit.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(YEAR_DATES_MAP.keySet())));
                    break;
            }
        } else {
            Toast.makeText(ctx, "Select year above", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a text summary of the sale in targetingSaleId, read from SALES_MAP. Every amount goes
     * through formatCur, and only the sold amount is prefixed with gb.getCurrencySymbol().
     */
    @SuppressLint("SetTextI18n")
    public void showDetailDialog() {
        saleDetailDialog = new Dialog(ctx);
        saleDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        saleDetailDialog.setContentView(R.layout.dialog_sale_detail);
        saleDetailDialog.setCancelable(true);
        Objects.requireNonNull(saleDetailDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        Window window = saleDetailDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        final TextView dialog_title = saleDetailDialog.findViewById(R.id.dialog_title);
        TextView lblSale_detail = saleDetailDialog.findViewById(R.id.lblSale_detail);

        Map<String, String> mp = SALES_MAP.get(targetingSaleId);

        String name = mp.get("name");
        String model = mp.get("model");
        String serial = mp.get("serial");
        String imei = mp.get("imei");
        String quantity = mp.get("quantity");
        String amount = gb.getCurrencySymbol() + (formatCur(mp.get("soldAmount")));
        String SoldBy = mp.get("cashier");
        String date = mp.get("date");
        String amount_cash = (formatCur(mp.get("amount_cash")));
        String amount_credit = (formatCur(mp.get("amount_credit")));
        String amount_pos = (formatCur(mp.get("amount_pos")));
        dialog_title.setText(mp.get("name"));
        String details = "Name:         " + name + "\n\n"
                + "Model:         " + model + "\n\n"
                + "Serial No.:   " + serial + "\n\n"
                + "IMEI:            " + imei + "\n\n"
                + "Quantity:     " + quantity + "\n\n"
                + "Amount:     " + amount + "\n\n"
                + "Sold By:         " + SoldBy + "\n\n"
                + "Date:             " + date + "\n\n"
                + "--------- payment method---------\n\n"
                + "Cash:            " + amount_cash + "\n\n"
                + "Credit:           " + amount_credit + "\n\n"
                + "POS/Trans.:  " + amount_pos + "\n\n";
        lblSale_detail.setText(details);
        saleDetailDialog.show();
    }

    /**
     * Opens a non-cancelable edit dialog prefilled from the SALES_MAP entry of targetingSaleId.
     * The sale's current quantity is stored in initialQuan as the upper bound for the new
     * quantity.
     */
    public void showModifyDialog() {
        modifySaleDialog = new Dialog(ctx);
        modifySaleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        modifySaleDialog.setContentView(R.layout.dialog_modify_sale);
        modifySaleDialog.setCancelable(false);
        Objects.requireNonNull(modifySaleDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        Window window = modifySaleDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        final TextView lblName_modify_sale = modifySaleDialog.findViewById(R.id.lblName_modify_sale);
        final CheckBox chbQuantity_modify_same = modifySaleDialog.findViewById(R.id.chbQuantity_modify_same);
        final EditText txtQuan_modify_sale = modifySaleDialog.findViewById(R.id.txtQuan_modify_sale);
        final EditText txtCash_modify_sale = modifySaleDialog.findViewById(R.id.txtCash_modify_sale);
        final EditText txtCredit_modify_sale = modifySaleDialog.findViewById(R.id.txtCredit_modify_sale);
        final EditText txtPOS_modify_sale = modifySaleDialog.findViewById(R.id.txtPOS_modify_sale);
        Button btnSave_modify = modifySaleDialog.findViewById(R.id.btnSave_modify);

        // The quantity field is enabled while the box is checked and disabled while it is
        // unchecked. Its state before the first click comes from the layout.
        chbQuantity_modify_same.setOnClickListener(v -> {
            txtQuan_modify_sale.setEnabled(chbQuantity_modify_same.isChecked());
        });

        Map<String, String> map_ = SALES_MAP.get(targetingSaleId);
        lblName_modify_sale.setText(map_.get("name"));
        txtQuan_modify_sale.setText(map_.get("quantity"));
        txtCash_modify_sale.setText(map_.get("amount_cash"));
        txtCredit_modify_sale.setText(map_.get("amount_credit"));
        txtPOS_modify_sale.setText(map_.get("amount_pos"));

        initialQuan = Integer.parseInt(Objects.requireNonNull(map_.get("quantity")));
        // Checks run in order: a whole-number quantity from 1 to initialQuan, then whole-number
        // amounts with a blank field counting as 0, then a total above zero. Example: with
        // initialQuan 3, quantity 2, cash blank, credit 0 and POS 500, the total is 0 + 0 + 500 =
        // 500 and the edit passes; quantity 4 would be rejected.
        btnSave_modify.setOnClickListener(v -> {
            int quan;
            try {
                quan = Integer.parseInt(txtQuan_modify_sale.getText().toString().trim());
            } catch (NumberFormatException e) {
                Global.alert(ctx, "Error", "Enter a valid whole number for quantity");
                return;
            }
            if (quan < 1) {
                Global.alert(ctx, "Error", "Quantity can not be 0. If you want to delete this sale record, use the delete menu option");
                return;
            }
            if (quan > initialQuan) {
                Global.alert(ctx, "Error", "Quantity can not be greater than initial quantity of this sale");
                return;
            }
            String amount_cash_mod = txtCash_modify_sale.getText().toString().trim();
            String amount_credit_mod = txtCredit_modify_sale.getText().toString().trim();
            String amount_pos_mod = txtPOS_modify_sale.getText().toString().trim();

            int cash_, credit_, pos_;
            try {
                cash_ = amount_cash_mod.isEmpty() ? 0 : Integer.parseInt(amount_cash_mod);
                credit_ = amount_credit_mod.isEmpty() ? 0 : Integer.parseInt(amount_credit_mod);
                pos_ = amount_pos_mod.isEmpty() ? 0 : Integer.parseInt(amount_pos_mod);
            } catch (NumberFormatException e) {
                Global.alert(ctx, "Error", "Enter valid whole number amounts");
                return;
            }

            if ((cash_ + credit_ + pos_ < 1)) {
                Global.alert(ctx, "Error", "Enter amount (Cash, Credit or POS/Transfer)");
                return;
            }

            if (gb.isNetworkConnected()) {
                try {
                    // The request map is built before the confirmation, but ModifySaleTask runs
                    // only if the user picks YES SAVE. Amounts are stored as the parsed integers,
                    // so a blank field goes in as "0".
                    columns_values = new HashMap<>();
                    columns_values.put("sale_id", String.valueOf(targetingSaleId));
                    columns_values.put("quantity", txtQuan_modify_sale.getText().toString());
                    columns_values.put("amount_cash", String.valueOf(cash_));
                    columns_values.put("amount_credit", String.valueOf(credit_));
                    columns_values.put("amount_pos", String.valueOf(pos_));

                    final AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
                    alert.setTitle("Editing sale entry... " + targetingSaleName);
                    alert.setMessage("Carefully confirm that all the amounts are correct before saving. Do you u really want to save the  changes ?");
                    alert.setPositiveButton("YES SAVE", (dialog, which) -> {
                        Global.showLoader(ctx, "Saving edit...");
                        new ModifySaleTask().execute();
                    });
                    alert.setNegativeButton("CANCEL", null);
                    final AlertDialog alertDialog = alert.create();
                    alertDialog.show();
                } catch (Exception ex) {
                    Global.alert(ctx, "Error Saving", ex.getMessage());
                }
            } else {
                Global.alert(ctx, "Network Error", "Network is not connect or not strong");
            }
        });

        modifySaleDialog.show();
    }

    public void closeModifyDialog(View v) {
        modifySaleDialog.dismiss();
    }

    /**
     * Expands or collapses every sale at once. It walks each row and sets every LinearLayout child
     * to VISIBLE or GONE according to visibility, then swaps the header icon and flips the flag.
     * The per-row arrow icons are left unchanged.
     */
    private void ToggleAllSales() {
        try {
            if (linear_sales_list.getChildCount() > 0) {
                // When x equals the child count, getChildAt returns null; null fails the
                // instanceof test and is skipped.
                for (int x = 0; x <= linear_sales_list.getChildCount(); x++) {
                    final View view = linear_sales_list.getChildAt(x);
                    if (view instanceof LinearLayout) {
                        LinearLayout master_linear = (LinearLayout) view;
                        for (int y = 0; y <= master_linear.getChildCount(); y++) {
                            final View view1 = master_linear.getChildAt(y);
                            if (view1 instanceof LinearLayout) {
                                LinearLayout detail = (LinearLayout) view1;
                                if (visibility == 0) {
                                    detail.setVisibility(View.VISIBLE);
                                } else {
                                    detail.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
                if (visibility == 0) {
                    expandCollapse.setImageResource(R.drawable.collapse);
                    visibility = 1;
                } else {
                    expandCollapse.setImageResource(R.drawable.expand);
                    visibility = 0;
                }
            } else {
                Toast.makeText(ctx, "No sales to expand", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * initialQuan is the sale's quantity when its edit dialog opened. targetingSaleId is the
     * database id of the sale chosen from a row menu.
     */
    int initialQuan;
    int targetingSaleId;
    String targetingSaleName;

    public void AddSale(View view) {
        startActivity(new Intent(ctx, AddSalesActivity.class));
    }

    /**
     * Reads every distinct sale date of the shop, with its month and year, newest first. Dates are
     * filed under their year in YEAR_DATES_MAP and distinct months in YEAR_MONTHS_MAP. The shop id
     * is bound as a query parameter rather than pasted into the SQL.
     */
    @SuppressLint("CheckResult")
    private void GetFilterPeriod() {
        String sql = "SELECT DISTINCT DATE_FORMAT(_date, '%d/%m/%Y') AS _date, month, year FROM sales_master WHERE shop_id =? ORDER BY sales_master._date DESC";
        disposable = SQL_Class.QueryServerDb(sql, new String[]{"shop_id"}, new String[]{String.valueOf(SHOP_ID)}, "gridDataSource")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The loader is hidden as soon as this reply arrives, even if the sales
                    // queries started alongside it are still running.
                    Global.hideLoader();
                    // "[]" is not empty text, so a shop with no sales parses to zero rows and
                    // leaves the maps empty without an alert.
                    if (TextUtils.isEmpty(response)) {
                        Global.alert(ctx, "Error", "Empty result");
                    } else {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String year = jsonObject.getString("year");
                                String date = jsonObject.getString("_date");
                                String month = jsonObject.getString("month");

                                // API 24 and later use computeIfAbsent and getOrDefault, and older
                                // versions do the same by hand. Both paths append every date in
                                // query order and keep each month once. The newer path rebuilds
                                // the month list from a HashSet, which loses its order, while the
                                // older path keeps first-seen order; fillUnitFilter sorts the
                                // months in either case.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    YEAR_DATES_MAP.computeIfAbsent(year, k -> new ArrayList<>()).add(date);

                                    Set<String> monthSet = new HashSet<>(Objects.requireNonNull(YEAR_MONTHS_MAP.getOrDefault(year, new ArrayList<>())));
                                    monthSet.add(month);
                                    YEAR_MONTHS_MAP.put(year, new ArrayList<>(monthSet));
                                } else {
                                    List<String> dateList = YEAR_DATES_MAP.get(year);
                                    if (dateList == null) {
                                        dateList = new ArrayList<>();
                                        YEAR_DATES_MAP.put(year, dateList);
                                    }
                                    dateList.add(date);

                                    List<String> monthList = YEAR_MONTHS_MAP.get(year);
                                    if (monthList == null) {
                                        monthList = new ArrayList<>();
                                        YEAR_MONTHS_MAP.put(year, monthList); // put if absent using older approach
                                    }
                                    if (!monthList.contains(month)) {
                                        monthList.add(month);
                                    }
                                }
                            }
                            // Makes the next showFilterDialog call rebuild its spinners from the
                            // maps just filled.
                            hasInitialized = false;
                        } catch (JSONException e) {
                            Global.alert(ctx, "JSONException Error", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }, throwable -> {
                    Global.hideLoader();
                    Global.alert(ctx, "ERROR", throwable.getMessage());
                });
    }

    /**
     * Orders "MMM yyyy" labels newest first by comparing the second parsed date with the first, so
     * a later month of a year sorts ahead of an earlier one. Labels that fail to parse compare as
     * equal. Parsing uses the default locale, so the labels must use that locale's month
     * abbreviations.
     */
    public static class MonthComparator implements Comparator<String> {
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM yyyy", Locale.getDefault());

        @Override
        public int compare(String month1, String month2) {
            try {
                Date date1 = dateFormat.parse(month1);
                return Objects.requireNonNull(dateFormat.parse(month2)).compareTo(date1);
            } catch (ParseException e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Reloads gb.PRODUCTS_MAP on a background thread over a direct JDBC connection, binding the
     * shop id as the only parameter of gb.SQL. It then rebuilds productsArray and productsAdapter
     * on the main thread. The result is always null; failures are reported only through the error
     * field.
     */
    public class GetProductsTask extends AsyncTask<Void, Void, List<Map<String, String>>> {
        String error;

        @Override
        protected List<Map<String, String>> doInBackground(Void... voids) {
            try (Connection connection = DriverManager.getConnection(gb.getConnectionString())) {
                // The map is cleared before the query runs. After a failure it holds only the rows
                // read before the error, or nothing at all.
                gb.PRODUCTS_MAP.clear();

                PreparedStatement ps = connection.prepareStatement(gb.SQL);
                ps.setInt(1, SHOP_ID);
                ResultSet rs = ps.executeQuery();

                while (rs.next()) {
                    // Products are keyed by trimmed name, so two products with the same name leave
                    // only the later row. A null products column throws and ends the whole load.
                    final String products = rs.getString("products").trim();
                    final String id = rs.getString("id");
                    final String remaining = rs.getString("qty_remain");
                    final String costprice = rs.getString("costprice");
                    final String sellingprice = rs.getString("sellingprice");
                    final String model = rs.getString("model");
                    final String serial = rs.getString("serial");
                    final String imei = rs.getString("imei");

                    Map<String, String> mp = new HashMap<>();
                    mp.put("name", products);
                    mp.put("product_id", id);
                    mp.put("costprice", costprice);
                    mp.put("sellingprice", sellingprice);
                    mp.put("model", model);
                    mp.put("serial", serial);
                    mp.put("imei", imei);
                    mp.put("category_id", rs.getString("category_id"));
                    mp.put("remaining", remaining);
                    mp.put("sold", rs.getString("qty_sold"));
                    mp.put("used", rs.getString("qty_used"));
                    gb.PRODUCTS_MAP.put(products, mp);
                }
                rs.close();
                ps.close();
            } catch (Exception ex) {
                Log.e("ERROR READING", String.valueOf(ex));
                error = String.valueOf(ex.getMessage());
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Map<String, String>> result) {
            Global.hideLoader();
            // The list is rebuilt even after an error, from whatever the map holds.
            if (error != null) Global.alert(ctx, "Error loading products", error);
            productsArray.clear();
            productsArray.addAll(gb.PRODUCTS_MAP.keySet());
            productsAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, productsArray);
        }
    }

    /**
     * Updates the quantity and the three payment amounts of the sale whose id is in
     * columns_values, limited to the current shop. It returns "true", "false" when no row matched,
     * or the SQL error message.
     */
    public class ModifySaleTask extends AsyncTask<Void, Void, String> {
        String isSuccess;

        @Override
        protected String doInBackground(Void... voids) {
            try (Connection connection = DriverManager.getConnection(gb.getConnectionString())) {
                String sql = "UPDATE sales_table SET quantity=?, amount_cash=?, amount_credit=?, amount_pos=? WHERE shop_id =? AND id=?";
                PreparedStatement preparedStatement = connection.prepareStatement(sql);
                preparedStatement.setString(1, columns_values.get("quantity"));
                preparedStatement.setString(2, columns_values.get("amount_cash"));
                preparedStatement.setString(3, columns_values.get("amount_credit"));
                preparedStatement.setString(4, columns_values.get("amount_pos"));

                preparedStatement.setInt(5, SHOP_ID);
                preparedStatement.setString(6, columns_values.get("sale_id"));
                int rowsAffected = preparedStatement.executeUpdate();

                // After a successful update, the credit link is checked. If the old entry's credit
                // amount was positive and the new one is below 1, the creditor row matching the
                // old sc_key is deleted on the same connection. Example: an old amount_credit of
                // "2000" and a new one of "0" deletes the row; a new one of "500" keeps it.
                if (rowsAffected >= 1) {
                    if (SALES_MAP.containsKey(targetingSaleId)) {
                        Map<String, String> olderMap = SALES_MAP.get(targetingSaleId);
                        //IF OLDER AMOUNT CREDIT IS GREATER THAN ZERO AND EDITED AMOUNT CREDIT IS LESS THAN 1, DELETE ASSOCIATED CREDIT FROM DATA SERVER
                        if (Integer.parseInt(Objects.requireNonNull(olderMap.get("amount_credit"))) > 0 && Integer.parseInt(Objects.requireNonNull(columns_values.get("amount_credit"))) < 1) {
                            //DELETE THE ENTRY FROM CREDITOR TABLE IF SALE WAS ON CREDIT BEFORE EDITING
                            String SC_KEY = olderMap.get("sc_key");
                            final String credit_query = "DELETE FROM creditorstable WHERE sc_key = ?";
                            final PreparedStatement preparedStatement1 = connection.prepareStatement(credit_query);
                            preparedStatement1.setString(1, SC_KEY);

                            final int rowsAffected1 = preparedStatement1.executeUpdate();
                            if (rowsAffected1 >= 1) {
                                Log.e("CREDIT", "CREDIT DELETED");
                            }
                        }
                    }
                    isSuccess = "true";
                } else {
                    isSuccess = "false";
                }
            } catch (SQLException ex) {
                Log.e("ERROR EDITING", ex.toString());
                isSuccess = ex.getMessage();
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(String isSuccess) {
            Global.hideLoader();
            // Success is signalled only by the exact string "true". In that case the product cache
            // is reloaded and the edit dialog is closed.
            if (isSuccess.equals("true")) {
                new GetProductsTask().execute();
                modifySaleDialog.dismiss();
                Global.alert(ctx, "SUCCESS", "Sale edited successfully");
            } else {
                Global.alert(ctx, "ERROR", isSuccess);
            }
        }
    }

    /**
     * Deletes the sale row whose id is in targetingSaleId for the current shop. It returns "true",
     * "false" when nothing matched, or the SQL error message, and on success the product cache is
     * reloaded.
     */
    public class DeleteSaleTask extends AsyncTask<Void, Void, String> {
        String isSuccess;

        @Override
        protected String doInBackground(Void... voids) {
            try (Connection connection = DriverManager.getConnection(gb.getConnectionString())) {
                PreparedStatement preparedStatement = connection.prepareStatement("DELETE FROM sales_table WHERE shop_id =? AND id=?");
                preparedStatement.setInt(1, SHOP_ID);
                preparedStatement.setInt(2, targetingSaleId);

                final int rowsAffected = preparedStatement.executeUpdate();
                if (rowsAffected >= 1) {
                    isSuccess = "true";
                } else {
                    isSuccess = "false";
                    Log.e("SALE NOT DELETED", "ERROR DELETING SALE");
                }
            } catch (SQLException ex) {
                Log.e("ERROR DELETING", ex.toString());
                isSuccess = ex.getMessage();
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(String isSuccess) {
            Global.hideLoader();
            if (isSuccess.equals("true")) {
                new GetProductsTask().execute();
                Global.alert(ctx, "SUCCESS", "Sale deleted successfully");
            } else {
                Global.alert(ctx, "FAILED", isSuccess);
            }
        }
    }

    /**
     * Written into the sc_key column of each new credit row. ModifySaleTask later finds a credit
     * to remove through the sale's sc_key, so that cleanup reaches only rows whose keys match.
     */
    private String SC_Key = "";

    /**
     * Inserts one creditorstable row from credit_columns_values. The row is stamped with the shop
     * id, the device's current date, month and year, SALE_TIME, gb.getProfileName() and SC_Key.
     */
    public class SaveCreditTask extends AsyncTask<Void, Void, String> {
        String date;
        String isSuccess;
        String month;
        String year;

        @Override
        protected String doInBackground(Void... voids) {
            try (Connection connection = DriverManager.getConnection(gb.getConnectionString())) {
                // PREPARE THE TIME
                Date date_ = new Date();
                // All three stamps come from one Date, so they always agree. The month uses "MMM
                // yyyy", the pattern MonthComparator parses, and the date uses yyyy-MM-dd like the
                // sales queries.
                date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date_);
                month = new SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(date_);
                year = new SimpleDateFormat("yyyy", Locale.getDefault()).format(date_);

                //SAVE TO CREDITOR TABLE
                final String query = "INSERT INTO creditorstable (shop_id, name, phone, product_id, model, serial, imei, quantity, amount, paid, _date, _time, _month, year, cashier, sc_key) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                final PreparedStatement preparedStatement = connection.prepareStatement(query);
                preparedStatement.setInt(1, SHOP_ID);
                preparedStatement.setString(2, credit_columns_values.get("name"));
                preparedStatement.setString(3, credit_columns_values.get("phone"));
                preparedStatement.setString(4, credit_columns_values.get("product_id"));
                preparedStatement.setString(5, credit_columns_values.get("model"));
                preparedStatement.setString(6, credit_columns_values.get("serial"));
                preparedStatement.setString(7, credit_columns_values.get("imei"));
                preparedStatement.setString(8, credit_columns_values.get("quantity"));
                preparedStatement.setString(9, credit_columns_values.get("amount"));
                preparedStatement.setString(10, credit_columns_values.get("paid"));
                preparedStatement.setString(11, date);
                preparedStatement.setString(12, SALE_TIME);
                preparedStatement.setString(13, month);
                preparedStatement.setString(14, year);
                preparedStatement.setString(15, gb.getProfileName());
                preparedStatement.setString(16, SC_Key);

                final int rowsAffected = preparedStatement.executeUpdate();
                if (rowsAffected >= 1) {
                    isSuccess = "true";
                } else {
                    isSuccess = "false";
                    Log.e("CREDIT NOT SAVED", "ERROR SAVING TO CREDIT");
                }
            } catch (SQLException ex) {
                Log.e("ERROR SAVING", ex.toString());
                isSuccess = ex.getMessage();
            }
            return isSuccess;
        }

        /**
         * The credit dialog closes whatever the outcome. On success the loader is shown again with
         * "Saving sale...", and on failure the error text is shown in an alert.
         */
        @Override
        protected void onPostExecute(String isSuccess) {
            Global.hideLoader();
            creditSaleNameDialog.dismiss();
            if (isSuccess.equals("true")) {
                Global.showLoader(ctx, "Saving sale...");
            } else {
                Global.alert(ctx, "Error saving credit", isSuccess);
            }
        }
    }
}
