/*
 * Loads one shop's sales from the local database for a chosen period and shows them as expandable
 * rows, each with a header line and a hidden panel of its line items. GetSales builds the master
 * and item queries from a WHERE fragment and fills the static maps keyed by sale_group.
 * GetSalesItems then groups the items and calls SetRecord, which inflates the rows and writes the
 * count and total header. GetFilterPeriod indexes the years, months and dates that have sales. The
 * filter dialog builds its spinners from those indexes and turns the user's choice into a new
 * WHERE fragment for GetSales.
 */
package com.sydenix.topsaler.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import com.sydenix.topsaler.BaseActivity;
import com.sydenix.topsaler.Global;
import com.sydenix.topsaler.InvoiceActivity;
import com.sydenix.topsaler.LocalDB;
import com.sydenix.topsaler.MainActivity;
import com.sydenix.topsaler.R;
import com.sydenix.topsaler.SaleDetailActivity;
import com.sydenix.topsaler.SalesActivity;
import com.sydenix.topsaler.SearchSaleActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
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

/**
 * The host must be a BaseActivity, because onCreate casts to it, and the add button also needs a
 * MainActivity; any other host throws ClassCastException.
 */
public class SalesHistory extends Fragment {
    /**
     * Static, so every instance shares it and it outlives the view. It maps sale_group to that
     * sale's item rows in timestamp order, oldest first, and each GetSales clears and refills it.
     */
    public static Map<String, List<LinkedHashMap<String, String>>> SALES_ITEMS = new LinkedHashMap<>();
    /**
     * Maps sale_group to the master row's columns as strings. LinkedHashMap keeps the query's
     * newest-first order, which is the order SetRecord draws the rows. A repeated sale_group
     * replaces the earlier entry.
     */
    public static Map<String, Map<String, String>> SALES_MASTER = new LinkedHashMap<>();
    /**
     * Maps sale_group to that sale's non-zero payment amounts. Unlike the two maps above it is
     * never cleared here, so groups from earlier loads stay and a reload overwrites each group it
     * loads.
     */
    public static Map<String, Map<String, String>> SALES_PMethods = new LinkedHashMap<>();
    LinearLayout linear_sales_list;
    Context ctx;
    Dialog saleDetailDialog;
    View masterView;
    TextView sale_count, no_record;
    private BaseActivity baseActivity;
    /**
     * This sums the "paid" column (the stored total), the same amount each row shows. With sales
     * of 100 and 80 before discounts of 10 and 0, the header reads 170 and the rows read 90 and 80.
     */
    double SALES_TOTAL = 0;
    Dialog filterSaleDialog;
    /**
     * Set once showFilterDialog has built the dialog; later calls only show it again, so the
     * spinners keep their earlier selections.
     */
    boolean hasInitialized;
    /**
     * Maps each year to its client-format sale dates, newest first, as filled by GetFilterPeriod.
     * It is a HashMap, so the year spinner follows hash order, not calendar order.
     */
    Map<String, List<String>> YEAR_DATES_MAP = new HashMap<>();
    /**
     * Maps each year to the distinct month values seen in it; the list is sorted only when it is
     * shown in the unit spinner.
     */
    Map<String, List<String>> YEAR_MONTHS_MAP = new HashMap<>();
    Button addSales;
    /**
     * Set by any selection event on the year spinner and never reset; both load buttons check it.
     */
    boolean isYearSelected;
    String filterDesc;
    PopupMenu saleMenu;
    /**
     * 0 means the next ToggleAllSales shows the panels and 1 means it hides them; the value flips
     * after each pass.
     */
    int visibility = 0;

    public SalesHistory() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Cached for SHOP_ID, the database handles and the formatting helpers used throughout; the
        // fragment is already attached when onCreate runs.
        baseActivity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        masterView = inflater.inflate(R.layout.frag_sales_history, container, false);
        ctx = masterView.getContext();
        linear_sales_list = masterView.findViewById(R.id.linear_sales_list);
        sale_count = masterView.findViewById(R.id.lblSale_list_count);
        no_record = masterView.findViewById(R.id.no_record);
        no_record.setVisibility(View.GONE);
        addSales = masterView.findViewById(R.id.btnAddSales);

        // Switches the host to the Checkout fragment and checks the matching drawer item, so the
        // navigation menu stays in step with the screen.
        addSales.setOnClickListener(v -> {
            MainActivity activity = (MainActivity) getActivity();
            activity.switchFragment(new Checkout(), "Checkout");
            activity.navigationView.setCheckedItem(R.id.nav_checkout);
        });
        // Order matters here: GetSales only schedules its query 500 ms ahead, so GetFilterPeriod
        // fills the year, month and date maps synchronously before any sale rows are drawn.
        getTodaySales();
        GetFilterPeriod();
        return masterView;
    }

    /**
     * wClause is a SQL condition on the alias s, such as "s.month = 'X'". It goes verbatim into
     * the master query and, with its alias rewritten, into the items query. desc is only stored in
     * filterDesc.
     */
    public void GetSales(String wClause, String desc) {
        // Reset before the delayed block adds to it, so the header total covers only this load.
        SALES_TOTAL = 0;
        try {
            if (filterSaleDialog != null && filterSaleDialog.isShowing()) {
                filterSaleDialog.dismiss();
            }
            // Cleared synchronously, so SetRecord never mixes rows from two loads; SALES_PMethods
            // is left as it is.
            SALES_MASTER.clear();
            SALES_ITEMS.clear();
            Global.showLoader(ctx, "Loading sales...");
            // Handler() binds to the calling thread's looper, so the queries, the parsing and the
            // view building run on that thread 500 ms later, behind the loader. The outer try
            // covers only the code up to this post; the block has its own catch.
            new Handler().postDelayed(() -> {
                String masterSQL = "SELECT s.id AS id, s.is_sync AS is_sync, sale_group, u.profile_name as cashier, total_before_discount as total, " +
                        "total as paid, discount, payment_method, strftime('%d/%m/%Y', _date) as _date, _time, month, year, s.customer_id, c.name, " +
                        "c.phone, c.email, comment, receipt_no, cash, credit_card, debit_card, _check, voucher, gift_card, credit " +
                        "FROM sales_master as s LEFT JOIN customers as c ON c.id = s.customer_id LEFT JOIN userstable as u ON u.id = s.cashier WHERE " +
                        "s.shop_id =" + baseActivity.SHOP_ID + " AND " + wClause + " AND s.is_deleted=0" +
                        " ORDER BY s._date DESC";
                // Every "s." becomes "si.", so the same filter runs on sales_items under the same
                // column names. For example, "s._date BETWEEN 'a' AND 'b'" becomes "si._date
                // BETWEEN 'a' AND 'b'".
                String itemsClause = wClause.replace("s.", "si.");
                String itemsSQL = "SELECT si.id AS id, si.is_sync AS is_sync, si.sale_group, p.products AS name, si.quantity, si.amount, si.discount " +
                        "FROM sales_items AS si, productstable AS p " +
                        "WHERE si.shop_id =" + baseActivity.SHOP_ID + " AND " + itemsClause + " AND p.shop_id=si.shop_id " +
                        "AND p.id=si.product_id AND si.is_deleted=0 ORDER BY si.timestamp ASC";
                filterDesc = desc;

                LocalDB localDB = new LocalDB(baseActivity.gb, baseActivity, baseActivity.db);
                JSONArray jsonArray = localDB.gridDataSource(masterSQL);

                try {
                    for (int i = 0; i < jsonArray.length(); i++) { //populate sales to array
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Map<String, String> map = new HashMap<>();
                        Iterator<String> keyIterator = jsonObject.keys();

                        while (keyIterator.hasNext()) {
                            String key = keyIterator.next();
                            String value = String.valueOf(jsonObject.get(key));
                            map.put(key, value);
                            // Only the paid column, the stored total, feeds SALES_TOTAL; the total
                            // column here holds total_before_discount.
                            if (key.equals("paid")) {
                                SALES_TOTAL += Double.parseDouble(value);
                            }
                        }
                        // sale_group is the key that links the master, item and payment maps.
                        String group = jsonObject.getString("sale_group");
                        SALES_MASTER.put(group, map);
                        SetPaymentMethods(jsonObject, group);
                    }
                    // Items load right after the masters, in the same delayed block. GetSalesItems
                    // always calls SetRecord, so even a load with no sales empties the old list.
                    GetSalesItems(itemsSQL);

                    // With no sales the loader is hidden here; otherwise SetRecord hides it after
                    // drawing.
                    if (jsonArray.length() > 0) {
                        no_record.setVisibility(View.GONE);
                    } else {
                        Global.hideLoader();
                        no_record.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    Global.alert(ctx, "JSONException Error", e.getMessage());
                }
            }, 500);
        } catch (Exception ex) {
            baseActivity.Alert("Get Sales Error", ex.getMessage());
        }
    }

    /**
     * Groups the item rows under their sale_group in SALES_ITEMS, keeping the query's timestamp
     * order within each group, then draws everything through SetRecord. Items whose group has no
     * master row are stored but never drawn, because SetRecord walks SALES_MASTER.
     */
    private void GetSalesItems(String itemsSQL) {
        LocalDB localDB = new LocalDB(baseActivity.gb, baseActivity, baseActivity.db);
        JSONArray jsonArray = localDB.gridDataSource(itemsSQL);

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                Iterator<String> keyIterator = jsonObject.keys();

                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    map.put(key, String.valueOf(jsonObject.get(key)));
                }
                String saleGroup = jsonObject.getString("sale_group");
                List<LinkedHashMap<String, String>> list = SALES_ITEMS.get(saleGroup);
                // The first item of a group creates its list and later items of that group append
                // to it.
                if (list == null) {
                    list = new ArrayList<>();
                    SALES_ITEMS.put(saleGroup, list);
                }

                list.add(map);
            }
            SetRecord();
            // Covers the case with no items; SetRecord has already hidden the loader, so this is a
            // repeat call.
            if (jsonArray.length() < 1) Global.hideLoader();

        } catch (JSONException e) {
            Global.hideLoader();
            baseActivity.Alert("JSONException Error", e.getMessage());
        }
    }

    /**
     * Keeps only columns whose text is not exactly "0". For example, cash "50", credit_card "0"
     * and voucher "20" give {Cash=50, Voucher=20}. A value like "0.00" counts as non-zero and is
     * kept. Iteration order is fixed: Cash, Credit Card, Debit Card, Check, Voucher, Gift Card,
     * Credit. A missing column makes getString throw JSONException, which stops GetSales's loop.
     */
    public static void SetPaymentMethods(JSONObject jsonObject, String sale_group) throws JSONException {
        Map<String, String> methods = new LinkedHashMap<>();
        if (!jsonObject.getString("cash").equals("0")) {
            methods.put("Cash", jsonObject.getString("cash")); //payment method
        }

        if (!jsonObject.getString("credit_card").equals("0")) {
            methods.put("Credit Card", jsonObject.getString("credit_card")); //payment method
        }

        if (!jsonObject.getString("debit_card").equals("0")) {
            methods.put("Debit Card", jsonObject.getString("debit_card")); //payment method
        }

        if (!jsonObject.getString("_check").equals("0")) {
            methods.put("Check", jsonObject.getString("_check")); //payment method
        }

        if (!jsonObject.getString("voucher").equals("0")) {
            methods.put("Voucher", jsonObject.getString("voucher")); //payment method
        }

        if (!jsonObject.getString("gift_card").equals("0")) {
            methods.put("Gift Card", jsonObject.getString("gift_card")); //payment method
        }

        if (!jsonObject.getString("credit").equals("0")) {
            methods.put("Credit", jsonObject.getString("credit")); //payment method
        }

        SALES_PMethods.put(sale_group, methods);
    }

    /**
     * Rebuilds the whole list from SALES_MASTER in its newest-first order. Each sale gets one
     * inflated row, plus an item panel when SALES_ITEMS has entries for its group. The method then
     * writes the count and total header and hides the loader.
     */
    private void SetRecord() {
        try {
            // Removes the rows of the previous load; without this a reload would append below
            // them.
            linear_sales_list.removeAllViews();
            int count = 0;
            int itemCount = 0;
            // Each row gets sequential ids: the first row's toggle is 500 and its panel 100, the
            // second row's are 501 and 101, and so on.
            int toggleId = 500, detailsId = 100;

            Iterator<Map.Entry<String, Map<String, String>>> salesLooper = SALES_MASTER.entrySet().iterator();
            while (salesLooper.hasNext()) {
                Map.Entry<String, Map<String, String>> salesData = salesLooper.next();
                Map<String, String> sale = salesData.getValue();

                View saleView = getLayoutInflater().inflate(R.layout.template_sale_master_row, linear_sales_list, false);
                TextView masterInfo1 = saleView.findViewById(R.id.sale_master_info1);
                TextView masterInfo2 = saleView.findViewById(R.id.sale_master_info2);
                Button menu = saleView.findViewById(R.id.sale_master_menu);
                ImageView toggle = saleView.findViewById(R.id.sale_master_toggle);
                LinearLayout linearLayout = saleView.findViewById(R.id.master_linear);

                // count numbers the rows from 1 in display order.
                count++;
                String cashier = sale.get("cashier");
                String paid = baseActivity.formatCur(sale.get("paid"));
                // Drops every ".00" from the formatted amount. If formatCur returns "1,250.00" the
                // row shows "1,250", while "1,250.50" stays as it is.
                paid = paid.replace(".00", "");
                String saleDate = sale.get("_date");
                String sale_group = sale.get("sale_group");
                masterInfo1.setTextColor(Color.BLACK);

                masterInfo1.setText(count + "   " + cashier + "  |  " + paid + "  |  " + saleDate);
                String synced = sale.get("is_sync");
                // An is_sync of "0" marks a sale not yet synced, and its header text turns from
                // black to the secondary colour.
                if (Objects.equals(synced, "0")) {
                    masterInfo1.setTextColor(getResources().getColor(R.color.secondary));
                }
                masterInfo2.setText("      " + sale.get("_time") + "  |  " + sale.get("payment_method"));
                // Each button gets a fresh id, so the inflated rows do not share one id.
                menu.setId(View.generateViewId());

                menu.setOnClickListener(v -> {
                    ContextThemeWrapper ctw = new ContextThemeWrapper(ctx, R.style.menuDark);
                    saleMenu = new PopupMenu(ctw, menu);
                    saleMenu.getMenu().add(Menu.NONE, 1, Menu.NONE, "View Order Invoice");
                    saleMenu.getMenu().add(Menu.NONE, 2, Menu.NONE, "View Order Detail");
                    saleMenu.getMenu().add(Menu.NONE, 3, Menu.NONE, "Add sales to group");

                    // Items are matched by their title text, so the strings passed to add() must
                    // stay identical to the case labels. Returning true marks the click as
                    // handled.
                    saleMenu.setOnMenuItemClickListener(item -> {
                        String itemText = Objects.requireNonNull(item.getTitle()).toString();
                        switch (itemText) {
                            case "View Order Invoice":
                                // The invoice and detail screens receive only the sale_group as an
                                // extra.
                                startActivity(new Intent(ctx, InvoiceActivity.class).putExtra("sale_group", sale_group));
                                break;
                            case "View Order Detail":
                                startActivity(new Intent(ctx, SaleDetailActivity.class).putExtra("sale_group", sale_group));
                                break;
                            case "Add sales to group":
                                break;
                        }

                        return true;
                    });
                    saleMenu.show();
                });

                toggle.setId(toggleId);

                List<LinkedHashMap<String, String>> list = SALES_ITEMS.get(sale_group);  //get sale items

                // A sale with no items gets no panel and no click handlers, so tapping its arrow
                // or its row does nothing.
                if (list != null) {
                    LinearLayout linearSaleDetails = new LinearLayout(ctx);
                    linearSaleDetails.setOrientation(LinearLayout.VERTICAL);
                    // Panels start collapsed; toggleSaleDetail or ToggleAllSales opens them.
                    linearSaleDetails.setVisibility(View.GONE);
                    linearSaleDetails.setId(detailsId);

                    toggle.setOnClickListener(v -> toggleSaleDetail(linearSaleDetails, toggle));

                    saleView.setOnClickListener(v -> toggleSaleDetail(linearSaleDetails, toggle));

                    int j = 0;
                    Iterator<LinkedHashMap<String, String>> saleItemLooper = list.iterator();
                    while (saleItemLooper.hasNext()) {
                        Map<String, String> item = saleItemLooper.next();

                        // linearLayout is passed only for layout parameters, since attachToRoot is
                        // false; the view itself is added to the detail panel below.
                        View itemView = getLayoutInflater().inflate(R.layout.template_sale_item_row, linearLayout, false);
                        TextView itemName = itemView.findViewById(R.id.sale_item_name);
                        TextView saleItemInfo = itemView.findViewById(R.id.sale_item_info);

                        j++;
                        itemName.setTextColor(Color.BLACK);
                        itemName.setText(j + ".  " + item.get("name"));
                        String itemSynced = item.get("is_sync");
                        if (Objects.equals(itemSynced, "0")) {
                            itemName.setTextColor(getResources().getColor(R.color.secondary));
                        }
                        String amnt = baseActivity.formatCur(item.get("amount"));
                        amnt = amnt.replace(".00", "");
                        saleItemInfo.setText("      Quantity: " + item.get("quantity") + "    |    Amount: " + amnt);
                        linearSaleDetails.addView(itemView);
                        // itemCount runs across all sales for the header, while j restarts at 1
                        // for each sale.
                        itemCount++;
                    }

                    // The panel sits inside the row's master_linear container, below the row's
                    // header lines.
                    linearLayout.addView(linearSaleDetails);
                }
                linear_sales_list.addView(saleView);
                detailsId++;
                toggleId++;
            }
            // The sale count is the number of distinct sale_group keys. For example, 3 sales with
            // 2, 1 and 4 items read "3 sale(s), 7 item(s)".
            sale_count.setText(SALES_MASTER.size() + " sale(s), " + itemCount + " item(s)  |  Total: " +
                    baseActivity.formatNumber(String.valueOf(SALES_TOTAL)));

            Global.hideLoader();
            // The filter dialog is checked again here because this code runs after the delay.
            if (filterSaleDialog != null && filterSaleDialog.isShowing()) {
                filterSaleDialog.dismiss();
            }

        } catch (Exception ex) {
            baseActivity.CatchError("Set Record - Sales History", ex.getMessage());
        }
    }

    /**
     * Flips one panel between shown and gone and swaps the arrow to match: up when open, down when
     * closed.
     */
    private void toggleSaleDetail(LinearLayout linearDetail, ImageView imageView) {
        try {
            if (linearDetail.getVisibility() == View.VISIBLE) {
                linearDetail.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.arrow_down);
            } else {
                linearDetail.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.arrow_up);
            }

        } catch (Exception ex) {
            baseActivity.CatchError("Toggle Sale", ex.getMessage());
        }
    }

    /**
     * Builds an equality filter on today's date in yyyy-MM-dd form, which is the form s._date is
     * compared against, and loads it under the label "Today's sales".
     */
    public void getTodaySales() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date sysDate = new Date();
        String date = dateFormat.format(sysDate);

        String wClause = "s._date = '" + date + "'";
        GetSales(wClause, "Today's sales");
    }

    //Toolbar menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sales_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles filter, expand-all and search; the super call still runs for every item and its
        // result is what is returned.
        int itemId = item.getItemId();
        if (itemId == R.id.menu_filter_sales) {
            showFilterDialog();

        } else if (itemId == R.id.menu_toggle_sales_group) {
            ToggleAllSales();

        } else if (itemId == R.id.menu_search_sale) {
            startActivity(new Intent(ctx, SearchSaleActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the dialog on the first call only and shows it on every call. The year spinner is
     * filled from YEAR_DATES_MAP keys as they are at build time. Choosing a year refills the unit
     * spinner for the checked radio button and fills both range spinners with that year's dates.
     */
    public void showFilterDialog() {
        if (!hasInitialized) {
            filterSaleDialog = new Dialog(ctx);
            filterSaleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            filterSaleDialog.setContentView(R.layout.dialog_sale_filter);
            Objects.requireNonNull(filterSaleDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

            Window window = filterSaleDialog.getWindow();
            // Full width, pinned to the top of the screen and animated with the DialogTop style.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.TOP);
            window.setWindowAnimations(R.style.DialogTop);

            Spinner cmbYear = filterSaleDialog.findViewById(R.id.cmbYear_sale_filter);
            Spinner cmbUnit = filterSaleDialog.findViewById(R.id.cmbUnit_sale_filter);
            Spinner cmbStartDate = filterSaleDialog.findViewById(R.id.cmbStartDate_sale_filter);
            Spinner cmbEndDate = filterSaleDialog.findViewById(R.id.cmbEndDate_sale_filter);

            RadioButton rbtnDate = filterSaleDialog.findViewById(R.id.rbtn_date_sale_filter);
            RadioButton rbtnMonth = filterSaleDialog.findViewById(R.id.rbtn_month_sale_filter);
            RadioButton rbtnYear = filterSaleDialog.findViewById(R.id.rbtn_year_sale_filter);

            Button btnLoadUnit = filterSaleDialog.findViewById(R.id.btnLodUnit_sales_filter);
            Button btnLoadRange = filterSaleDialog.findViewById(R.id.btnLoadRange_sale_filter);

            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy", Locale.US);
            String currentYear = dateFormatter.format(new Date());
            ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item);

            yearAdapter.addAll(YEAR_DATES_MAP.keySet());
            cmbYear.setAdapter(yearAdapter);

            cmbYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String year = cmbYear.getSelectedItem().toString();
                    isYearSelected = true;

                    if (rbtnDate.isChecked()) {
                        fillUnitFilter(cmbUnit, "date", year);
                    }

                    if (rbtnMonth.isChecked()) {
                        fillUnitFilter(cmbUnit, "month", year);
                    }

                    if (rbtnYear.isChecked()) {
                        fillUnitFilter(cmbUnit, "year", year);
                    }

                    // The adapters get copies, because ArrayAdapter works on the list it is given
                    // and the map's list must stay intact. Both range spinners start at the first
                    // entry, the newest date.
                    List<String> dateList = YEAR_DATES_MAP.get(year);
                    if (dateList != null) {
                        cmbStartDate.setAdapter(new ArrayAdapter<>(ctx,
                                android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(dateList)));
                        cmbEndDate.setAdapter(new ArrayAdapter<>(ctx,
                                android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(dateList)));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // With no year chosen, getSelectedItem is null, and the "select year" fallback makes
            // fillUnitFilter show a toast instead.
            rbtnDate.setOnClickListener(v -> fillUnitFilter(cmbUnit, "date", Objects.toString(cmbYear.getSelectedItem(), "select year")));

            rbtnMonth.setOnClickListener(v -> fillUnitFilter(cmbUnit, "month", Objects.toString(cmbYear.getSelectedItem(), "select year")));

            rbtnYear.setOnClickListener(v -> fillUnitFilter(cmbUnit, "year", Objects.toString(cmbYear.getSelectedItem(), "select year")));

            btnLoadUnit.setOnClickListener(v -> {
                if (isYearSelected && cmbUnit.getSelectedItem() != null) {
                    String unit = cmbUnit.getSelectedItem().toString();
                    if (rbtnDate.isChecked()) {
                        // Date units are shown in client format, so ToServerDate converts them
                        // back before they are compared with s._date; months and years are
                        // compared as stored.
                        String wClause = "s._date = '" + baseActivity.ToServerDate(unit) + "'";
                        GetSales(wClause, "Sales of " + unit);
                    }

                    if (rbtnMonth.isChecked()) {
                        String wClause = "s.month = '" + unit + "'";
                        GetSales(wClause, "Sales of " + unit);
                    }

                    if (rbtnYear.isChecked()) {
                        String wClause = "s.year = '" + unit + "'";
                        GetSales(wClause, "Sales of " + unit);
                    }
                } else {
                    Toast.makeText(ctx, "Select year above and unit type", Toast.LENGTH_LONG).show();
                }
            });

            btnLoadRange.setOnClickListener(v -> {
                if (isYearSelected) {
                    String item1 = cmbStartDate.getSelectedItem().toString();
                    String item2 = cmbEndDate.getSelectedItem().toString();

                    // The spinners hold client-format dates parsed as dd/MM/yyyy; text in any
                    // other form raises ParseException, which is shown as a toast.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    try {
                        Date startDate = sdf.parse(item1);
                        Date endDate = sdf.parse(item2);
                        // after() is strict, so the same day for start and end shows the error.
                        // Both spinners default to the newest date, so at least one must be
                        // changed before a range loads.
                        if (endDate.after(startDate)) {
                            // BETWEEN is inclusive, so sales on both end dates are included.
                            String wClause = "s._date BETWEEN '" + baseActivity.ToServerDate(item1) + "' AND '" + baseActivity.ToServerDate(item2) + "'";
                            GetSales(wClause, "Sales of " + item1 + " - " + item2);
                        } else {
                            Global.alert(ctx, "Error", "End date must be greater than start date.");
                        }
                    } catch (ParseException e) {
                        Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ctx, "Select year above", Toast.LENGTH_LONG).show();
                }
            });

            ImageView closeFilter = filterSaleDialog.findViewById(R.id.closeFilterDialog);
            closeFilter.setOnClickListener(b -> filterSaleDialog.dismiss());

            hasInitialized = true;
        }
        filterSaleDialog.show();
    }

    /**
     * year is the spinner's text or the "select year" fallback, and the fallback only shows a
     * toast. A year missing from the maps leaves cmbUnit unchanged in the month and date modes.
     */
    public void fillUnitFilter(Spinner cmbUnit, String unitType, String year) {
        if (!year.equals("select year")) {
            List<String> units;
            switch (unitType) {
                case "month":
                    units = YEAR_MONTHS_MAP.get(year);
                    if (units != null) {
                        // Sort the months list
                        Collections.sort(units, new SalesActivity.MonthComparator());

                        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(ctx,
                                android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(units));
                        cmbUnit.setAdapter(monthAdapter);
                    }
                    break;
                case "date":
                    units = YEAR_DATES_MAP.get(year);

                    if (units != null) {
                        ArrayAdapter<String> dateAdapter = new ArrayAdapter<>(ctx,
                                android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(units));
                        cmbUnit.setAdapter(dateAdapter);
                    }
                    break;
                case "year":
                    // Year mode lists every year that has sales, not just the selected one.
                    units = new ArrayList<>(YEAR_DATES_MAP.keySet());
                    ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(ctx,
                            android.R.layout.simple_spinner_dropdown_item, units);
                    cmbUnit.setAdapter(yearAdapter);
                    break;
            }
        } else {
            Toast.makeText(ctx, "Select year above", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * For each child of the list that is a LinearLayout, sets each of its direct LinearLayout
     * children to shown or gone according to the visibility flag, then flips the flag. With no
     * rows, a toast is shown and the flag is unchanged.
     */
    private void ToggleAllSales() {
        try {
            if (linear_sales_list.getChildCount() > 0) {
                for (int i = 0; i <= linear_sales_list.getChildCount(); i++) {
                    View saleView = linear_sales_list.getChildAt(i);
                    if (saleView instanceof LinearLayout) {
                        LinearLayout _linear = (LinearLayout) saleView;

                        for (int j = 0; j <= _linear.getChildCount(); j++) {
                            View saleItemView = _linear.getChildAt(j);

                            if (saleItemView instanceof LinearLayout) {
                                LinearLayout detailLayout = (LinearLayout) saleItemView;
                                if (visibility == 0) {
                                    detailLayout.setVisibility(View.VISIBLE);
                                } else {
                                    detailLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }

                if (visibility == 0) {
                    visibility = 1;
                } else {
                    visibility = 0;
                }
            } else {
                Toast.makeText(ctx, "No sales to expand", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    //Filter
    private void GetFilterPeriod() {
        // DISTINCT applies to the (_date, month, year) triple. is_deleted is not filtered, so
        // dates holding only deleted sales still appear. This runs on every onCreateView and the
        // maps are cleared first, so a repeated call rebuilds the same dates.
        YEAR_DATES_MAP.clear();
        YEAR_MONTHS_MAP.clear();
        // _date is read as stored and converted with ToClientDate for the spinners, which is the
        // form the load buttons later parse and convert back.
        String saleSQL = "SELECT DISTINCT _date, month, year FROM sales_master " +
                "WHERE shop_id =" + baseActivity.SHOP_ID + "  ORDER BY _date DESC";

        // Uses the activity's localDB instead of a new LocalDB, as GetSales does.
        JSONArray jsonArray = baseActivity.localDB.gridDataSource(saleSQL);
        if (jsonArray.length() > 0) {
            try {
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    String year = jsonObject.getString("year");
                    String date = baseActivity.ToClientDate(jsonObject.getString("_date"));
                    String month = jsonObject.getString("month");

                    // Both branches build the same contents, and date lists keep the query's
                    // newest-first order. On API 24 and later the month list is rebuilt from a
                    // HashSet on each row, so its order is hash order; the other branch keeps
                    // first-seen order. fillUnitFilter sorts months before showing them either
                    // way.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        YEAR_DATES_MAP.computeIfAbsent(year, k -> new ArrayList<>()).add(date);

                        List<String> mnts = YEAR_MONTHS_MAP.getOrDefault(year, new ArrayList<>());
                        Set<String> monthSet = new HashSet<>(Objects.requireNonNull(mnts));
                        monthSet.add(month);
                        List<String> monthList = new ArrayList<>(monthSet);
                        YEAR_MONTHS_MAP.put(year, monthList);
                    } else {
                        List<String> dateInYear = YEAR_DATES_MAP.get(year);
                        if (dateInYear == null) {
                            dateInYear = new ArrayList<>();
                            YEAR_DATES_MAP.put(year, dateInYear);
                        }
                        dateInYear.add(date);

                        List<String> monthInYear = YEAR_MONTHS_MAP.get(year);
                        if (monthInYear == null) {
                            monthInYear = new ArrayList<>();
                            YEAR_MONTHS_MAP.put(year, monthInYear);
                        }
                        // Several dates share one month, so contains() keeps each month once per
                        // year.
                        if (!monthInYear.contains(month)) {
                            monthInYear.add(month);
                        }
                    }
                }
            } catch (JSONException e) {
                Global.alert(ctx, "JSONException Error", e.getMessage());
            }
        }
    }
}
