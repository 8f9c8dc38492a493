/*
 * Shows the stock, sales and UDO history of one product for the current shop. onCreate binds the
 * views, reads ProductId and ProductName from the launching intent, titles the toolbar and wires
 * three tabs, each of which shows one of the three list containers and hides the other two. A
 * loader is shown first. One second later setTotal fills the three counters from intent extras and
 * runs the three history methods. Each of those queries the local database and, when rows come
 * back, rebuilds its container with a header row followed by one row per record. The loader is
 * hidden only after all three have returned.
 */
package com.sydenix.topsaler;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductAnalysisActivity extends BaseActivity {
    /**
     * Context for the loader and toasts; it is the activity itself.
     */
    Context ctx = this;
    TextView instockCount, soldCount, udoCount;
    TabLayout tabLayout;
    LinearLayout linear_sales_list, linear_stock_list, linear_udo_list;
    /**
     * Set from the intent extras in onCreate. ProductId is inserted into all three history queries
     * as a quoted string literal, so those queries depend on onCreate having read it first.
     */
    String ProductId, ProductName;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_analysis);

        try{
            // The loader shown here stays up until setTotal hides it after the delayed load.
            Global.showLoader(ctx, "Loading product statistics...");
            instockCount = findViewById(R.id.lblAnalysis_instock);
            soldCount = findViewById(R.id.lblAnalysis_totalSold);
            udoCount = findViewById(R.id.lblAnalysis_udo);
            linear_stock_list = findViewById(R.id.linear_analysis_stock_history);
            linear_sales_list = findViewById(R.id.linear_analysis_sales_history);
            linear_udo_list = findViewById(R.id.linear_analysis_udo_history);

            //GET PRODUCT ID
            ProductId = getIntent().getExtras().getString("ProductId");
            // getExtras() returns null when the intent carries no extras. That throws here and
            // lands in the catch below, before the toolbar, tabs and delayed load are set up.
            ProductName = getIntent().getExtras().getString("ProductName");

            //TOOLBAR
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(ProductName);
            setSupportActionBar(toolbar);
            // Tapping the navigation icon finishes this activity.
            toolbar.setNavigationOnClickListener(view -> finish());

            //TabLayout
            tabLayout = findViewById(R.id.tab_product_analysis);
            // Tab positions 0, 1 and 2 follow the order of these addTab calls, and the switch in
            // the listener relies on it; reordering these lines would show the wrong list for a
            // tab.
            tabLayout.addTab(tabLayout.newTab().setText("Stock History"));
            tabLayout.addTab(tabLayout.newTab().setText("Sales History"));
            tabLayout.addTab(tabLayout.newTab().setText("UDO History"));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            // The lists change visibility only through this listener; until a selection reaches
            // it, each list keeps the visibility the layout gives it.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Each case makes exactly one container visible and sets the other two to GONE
                    // so they take no space. Positions outside 0 to 2 change nothing.
                    switch (tab.getPosition()) {
                        case 0:
                            linear_stock_list.setVisibility(View.VISIBLE);
                            linear_sales_list.setVisibility(View.GONE);
                            linear_udo_list.setVisibility(View.GONE);
                            break;

                        case 1:
                            linear_sales_list.setVisibility(View.VISIBLE);
                            linear_stock_list.setVisibility(View.GONE);
                            linear_udo_list.setVisibility(View.GONE);
                            break;

                        case 2:
                            linear_udo_list.setVisibility(View.VISIBLE);
                            linear_stock_list.setVisibility(View.GONE);
                            linear_sales_list.setVisibility(View.GONE);
                            break;
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) { }

                @Override
                public void onTabReselected(TabLayout.Tab tab) { }
            });

            // Handler() binds to this thread's looper, which is the main thread in onCreate, so
            // setTotal runs on the UI thread about 1000 ms later. Because this is the last step of
            // the try, it is skipped if any earlier step throws.
            new Handler().postDelayed(this::setTotal, 1000);

        }catch (Exception e){
            // Any setup failure, such as missing extras or a missing view, ends here with the
            // exception message; no delayed load is scheduled on this path.
            Alert("Product Analysis Error", e.getMessage());
        }
    }

    /**
     * Runs from the delayed post. The counter labels show the raw strings passed as the extras
     * remaining, sold and used, with no formatting. The lists are then built in stock, sales, UDO
     * order.
     */
    private void setTotal(){
        try{
            // requireNonNull turns missing extras into a NullPointerException caught below; the
            // next two lines call getExtras again without the check and rely on this one having
            // passed.
            instockCount.setText(Objects.requireNonNull(getIntent().getExtras()).getString("remaining"));
            soldCount.setText(getIntent().getExtras().getString("sold"));
            udoCount.setText(getIntent().getExtras().getString("used"));

            GetStockedHistory();
            GetSoldHistory();
            GetUDOHistory();

            // Reached only if the counters and all three history methods return without throwing.
            // The query calls in the sales and UDO methods sit outside their own try blocks, so
            // exceptions from them come here instead.
            Global.hideLoader();

        }catch (Exception e){
            // String.valueOf turns a null exception message into the text null, so the toast
            // always gets a string.
            Toast.makeText(ctx, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the non-deleted stocked_history rows for this product and shop, newest date and then
     * time first, under a header row. When the query returns no rows, the container is left as it
     * was, with no header and no rows.
     */
    private void GetStockedHistory() {
        try{
            // The quantity column joins quantity, a space and unit, with any literal text null
            // removed from unit. Quantity 5 with unit 'kg' comes back as '5 kg', and with unit
            // 'null' as '5 ' with a trailing space.
            String qry = "SELECT id, " +
                            "dateadded as date, " +
                            "time, " +
                            "quantity || ' ' || REPLACE(unit, 'null', '') As quantity, " +
                            "stocklevel, " +
                            "costprice, " +
                            "saleprice " +
                            "FROM stocked_history " +
                            " WHERE product_id = '" + ProductId + "' " +
                            "AND shop_id =" + SHOP_ID + " " +
                            "AND is_deleted=0 " +
                            "ORDER BY dateadded DESC, time DESC";

            JSONArray stock_array = localDB.gridDataSource(qry);

            if (stock_array.length()>0){
                try {
                    String d1, q1, sl1, cp1, sp1;

                    //CLEAR LIST
                    linear_stock_list.removeAllViews();

                    //ADD HEADERS
                    View layout0 = getLayoutInflater().inflate(R.layout.template_analysis_stocked_history_row, linear_stock_list, false);
                    // The header reuses the data-row template so its columns line up with the data
                    // columns. The container was cleared just before this, so repeated loads do
                    // not stack headers.
                    TextView dt0 = layout0.findViewById(R.id.lbl_analysis_data);
                    TextView qt0 = layout0.findViewById(R.id.lbl_analysis_qty);
                    TextView sl0 = layout0.findViewById(R.id.lbl_analysis_stocklevel);
                    TextView cp0 = layout0.findViewById(R.id.lbl_analysis_costp);
                    TextView sp0 = layout0.findViewById(R.id.lbl_analysis_salep);
                    dt0.setText("Date/Time");
                    qt0.setText("Qty");
                    sl0.setText("Stock Level");
                    cp0.setText("Cost Price");
                    sp0.setText("Sale Price");
                    // The header goes in first, so rows appended in query order sit below it,
                    // newest first.
                    linear_stock_list.addView(layout0);

                    for (int i = 0; i < stock_array.length(); i++) {
                        JSONObject stock_obj = stock_array.getJSONObject(i);

                        // Inflating with attachToRoot false gives the row the container's layout
                        // parameters without adding it; addView at the end of each pass adds it.
                        View layout = getLayoutInflater().inflate(R.layout.template_analysis_stocked_history_row, linear_stock_list, false);
                        TextView dt = layout.findViewById(R.id.lbl_analysis_data);
                        TextView qt = layout.findViewById(R.id.lbl_analysis_qty);
                        TextView sl = layout.findViewById(R.id.lbl_analysis_stocklevel);
                        TextView cp = layout.findViewById(R.id.lbl_analysis_costp);
                        TextView sp = layout.findViewById(R.id.lbl_analysis_salep);

                        // Date and time go through ToClientDate and ToClientTime and are stacked
                        // on two lines in this list, while the sales and UDO lists join them with
                        // a space.
                        d1 = ToClientDate(stock_obj.getString("date")) +"\n" + ToClientTime(stock_obj.getString("time"));
                        // The pattern deletes '.0' only when no digit follows it. So '5.0 kg'
                        // becomes '5 kg' and '10.0' becomes '10', while '5.05' stays as it is
                        // because its '.0' is followed by 5.
                        q1 = stock_obj.getString("quantity").replaceAll("\\.0(?!\\d)", "");
                        sl1 = stock_obj.getString("stocklevel");
                        // Cost and sale prices pass through formatCur; the stock level is shown
                        // exactly as returned.
                        cp1 = formatCur(stock_obj.getString("costprice"));
                        sp1 = formatCur(stock_obj.getString("saleprice"));

                        dt.setText(d1);
                        qt.setText(q1);
                        sl.setText(sl1);
                        cp.setText(cp1);
                        sp.setText(sp1);
                        linear_stock_list.addView(layout);
                    }

                } catch (JSONException e) {
                    // A malformed row stops the loop here, and the header and rows added so far
                    // stay in the list.
                    Alert("JSONException Error", e.getMessage());
                }
            }

        }catch (Exception e){
            // Failures other than JSON parsing, including the query call, are reported here and do
            // not reach setTotal.
            CatchError("Stocked History Error", e.getMessage());
        }
    }

    /**
     * Lists this product's non-deleted sales_items rows for the shop. Date, time and cashier come
     * from the sales_master row that shares the item's sale_group. The LEFT JOIN keeps items with
     * no matching master row, and those rows have no master date, time or cashier values.
     */
    private void GetSoldHistory(){
        // Quantity and unit are joined as in the stocked query. Rows are sorted by si._date and
        // then _time, newest first.
        String qry = "SELECT sm._date, sm._time, sm.cashier, si.quantity || ' ' || REPLACE(si.unit, 'null', '') as qty " +
                "FROM sales_items as si " +
                "LEFT JOIN sales_master AS sm ON sm.sale_group = si.sale_group " +
                "WHERE si.product_id ='" + ProductId + "' " +
                "AND si.shop_id =" + SHOP_ID + " " +
                " AND si.is_deleted=0 " +
                "ORDER BY si._date DESC, _time DESC";
        JSONArray sale_array = localDB.gridDataSource(qry);

        if (sale_array.length()>0){
            try{
                String gd1, gt1, qt2, uid1;

                //CLEAR LIST
                linear_sales_list.removeAllViews();

                //ADD HEADERS
                View layout0 = getLayoutInflater().inflate(R.layout.template_analysis_sold_history_row, linear_sales_list, false);
                TextView dt0 = layout0.findViewById(R.id.lbl_analysis_date_time);
                TextView qt0 = layout0.findViewById(R.id.lbl_analysis_qty);
                TextView u0 = layout0.findViewById(R.id.lbl_analysis_cashier);
                dt0.setText("Date/Time");
                qt0.setText("Qty");
                u0.setText("User");
                // The header goes in before any data row, so the three columns are labelled above
                // the newest sale.
                linear_sales_list.addView(layout0);

                //PAINT ROWS
                for (int i = 0; i < sale_array.length(); i++){
                    JSONObject sale_obj = sale_array.getJSONObject(i);

                    View layout = getLayoutInflater().inflate(R.layout.template_analysis_sold_history_row, linear_sales_list, false);
                    TextView dt = layout.findViewById(R.id.lbl_analysis_date_time);
                    TextView qt = layout.findViewById(R.id.lbl_analysis_qty);
                    TextView u = layout.findViewById(R.id.lbl_analysis_cashier);

                    gd1 = sale_obj.getString("_date");
                    gt1 = sale_obj.getString("_time");
                    qt2 = sale_obj.getString("qty").replaceAll("\\.0(?!\\d)", "");
                    uid1 = sale_obj.getString("cashier");

                    dt.setText(ToClientDate(gd1) +" "+ToClientTime(gt1));
                    qt.setText(qt2);
                    // The stored cashier value is passed through GetUserName before display, not
                    // shown raw.
                    u.setText(GetUserName(uid1));

                    linear_sales_list.addView(layout);
                }
            } catch (Exception e){
                // Catches JSON and inflation errors for the rows; rows added before the failure
                // stay visible.
                CatchError("Sales History Error", e.getMessage());
            }
        }
    }

    /**
     * Lists the non-deleted used_others rows for this product and shop, newest date_time first.
     * Each row shows date/time, quantity, user and comment under a header row.
     */
    private void GetUDOHistory(){
        // SQLite date() and time() split date_time into 'YYYY-MM-DD' and 'HH:MM:SS' parts for the
        // same converters the other lists use. Quantity here has no unit appended.
        String qry = "SELECT id, date(date_time) as date, time(date_time) as time, quantity, cashier, comment " +
                "FROM used_others  " +
                "WHERE product_id ='" + ProductId + "' " +
                "AND shop_id =" + SHOP_ID + " " +
                "AND is_deleted=0 " +
                "ORDER BY date_time DESC";
        JSONArray dam = localDB.gridDataSource(qry);

        if (dam.length()>0){
            try{
                String gd, gt, qt, cs, cm;

                //CLEAR LIST
                linear_udo_list.removeAllViews();

                //HEADERS
                View layout_headers = getLayoutInflater().inflate(R.layout.template_analysis_udo_history_row, linear_udo_list, false);
                ((TextView)layout_headers.findViewById(R.id.lbl_analysis_data_time)).setText("Date/Time");
                ((TextView)layout_headers.findViewById(R.id.lbl_analysis_qty)).setText("Qty");
                ((TextView)layout_headers.findViewById(R.id.lbl_analysis_user)).setText("User");
                ((TextView)layout_headers.findViewById(R.id.lbl_analysis_comment)).setText("Comment");
                linear_udo_list.addView(layout_headers);

                //ROWS
                for (int i = 0; i < dam.length(); i++){
                    JSONObject damObj = dam.getJSONObject(i);

                    View layout_row = getLayoutInflater().inflate(R.layout.template_analysis_udo_history_row, linear_udo_list, false);
                    TextView dt_ = layout_row.findViewById(R.id.lbl_analysis_data_time);
                    TextView qt_ = layout_row.findViewById(R.id.lbl_analysis_qty);
                    TextView cas_ = layout_row.findViewById(R.id.lbl_analysis_user);
                    TextView com_ = layout_row.findViewById(R.id.lbl_analysis_comment);

                    gd = damObj.getString("date");
                    gt = damObj.getString("time");
                    // The same '.0' trimming as the other lists, so '2.0' shows as '2'.
                    qt = damObj.getString("quantity").replaceAll("\\.0(?!\\d)", "");
                    cs = damObj.getString("cashier");
                    cm = damObj.getString("comment");

                    dt_.setText(ToClientDate(gd) + " "+ToClientTime(gt));
                    qt_.setText(qt);
                    cas_.setText(GetUserName(cs));
                    com_.setText(cm);

                    linear_udo_list.addView(layout_row);
                }
            }catch (Exception e){
                // Rows already added before a failure stay in the list.
                CatchError("UDO History Error", e.getMessage());
            }
        }
    }
}
