/*
 * Looks up one sale by its receipt number in the local database, shows its header, payment
 * breakdown and item rows, and lets the user preview the invoice or cancel the sale. A search
 * clears the three static maps and the detail views, waits half a second behind a loader, fills
 * SALES_MASTER and SALES_PMethods from the master row, then GetSalesItems fills SALES_ITEMS and
 * calls LoadDetail to draw everything. All three maps are keyed by sale_group, which the invoice
 * preview and CancelTransaction also use. Cancelling deletes the local rows of a sale that was
 * never synced, or marks both server tables deleted and then synchronizes.
 */
package com.sydenix.topsaler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.sydenix.topsaler.fragments.SalesHistory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSaleActivity extends BaseActivity {

    Context ctx = this;
    Toolbar toolbar;
    LinearLayout header_linear, discountBox, linear_item_list;
    EditText txtSearch;
    Button cancelTrans, btnSearch;
    TextView time, customer, subTotal, Discount, Total, lblPMethods;
    ImageView viewInvoice;
    /**
     * Set only when a search finds a sale; the invoice and cancel handlers read it, and
     * SearchInvoice shows those controls only after it has set this value.
     */
    String sale_group;
    /**
     * SearchInvoice clears all three maps before each lookup, so after a search they hold only the
     * sale it found, if any. They are static so that SetPaymentMethods, itself static, can write
     * into SALES_PMethods.
     */
    public static Map<String,Map<String, String>> SALES_PMethods = new LinkedHashMap<>();
    public static Map<String,Map<String, String>> SALES_MASTER = new LinkedHashMap<>();
    public static Map<String,List<LinkedHashMap<String, String>>> SALES_ITEMS = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_sale);

        try {

            toolbar = findViewById(R.id.toolbar);

            //Setting toolbar as the ActionBar with setSupportActionBar() call
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(v -> finish());

 //Instantiate Views
            header_linear = findViewById(R.id.search_sale_header);
            txtSearch = findViewById(R.id.txtSearch_invoice);
            btnSearch = findViewById(R.id.btnsearch_sale);
            time = findViewById(R.id.lblDetail_Date);
            customer = findViewById(R.id.lblDetail_customer);
            linear_item_list = findViewById(R.id.linearDetail_item_list);
            discountBox = findViewById(R.id.discount_box);
            subTotal = findViewById(R.id.lblDetail_subTotal);
            Discount = findViewById(R.id.lblDetail_discount);
            Total = findViewById(R.id.lblDetail_total);
            viewInvoice = findViewById(R.id.saleDetail_view_invoice);

 //On invoice click, go to preview
            // InvoiceActivity reads the sale from SalesHistory's maps, so the found sale is handed on there.
            viewInvoice.setOnClickListener(v -> {
                // The copies go in before startActivity so the preview finds them under the same
                // key it receives as the "sale_group" extra.
                SalesHistory.SALES_MASTER.put(sale_group, SALES_MASTER.get(sale_group));
                SalesHistory.SALES_ITEMS.put(sale_group, SALES_ITEMS.get(sale_group));
                SalesHistory.SALES_PMethods.put(sale_group, SALES_PMethods.get(sale_group));
                startActivity(new Intent(ctx, InvoiceActivity.class).putExtra("sale_group", sale_group));
            });

 //On search click
            btnSearch.setOnClickListener(v -> {

                // Trimming makes input of only spaces count as empty, so it shows the alert
                // instead of querying.
                String invoice = txtSearch.getText().toString().trim();
                if(invoice.isEmpty()){

                    Alert("Oops!","Enter invoice to search");

                } else {

                    SearchInvoice(invoice);
                }

            });

 //Payment methods label
            lblPMethods = findViewById(R.id.lblDetail_payMethod);
            cancelTrans = findViewById(R.id.btnCancelTransaction);

 //Cancel transaction
            cancelTrans.setOnClickListener(v -> {

                // The dialog only schedules the cancel: CancelTransaction runs on "YES CONTINUE"
                // with whatever sale_group holds at that moment, and the negative button just
                // closes the dialog.
                AlertDialog.Builder prompt = ShowPrompt("WARNING","This operation will permanently delete this transaction " +
                        "and return all products to stock." +
                        " \n\nAre you sure you want to continue ?");
                prompt.setIcon(null);
                prompt.setPositiveButton("YES CONTINUE", (dialog, which) -> CancelTransaction(sale_group));
                prompt.setNegativeButton("CANCEL", null);

                AlertDialog dialog = prompt.create();
                dialog.show();
            });

        } catch (Exception e) {

            // An exception while wiring views is reported through CatchError, and listeners set
            // before the failure stay in place.
            CatchError("Search Sale onLoad",e.getMessage());
        }

    }

    /**
     * Called from the search click on the main thread; the no-argument Handler posts the lookup to
     * that same thread's looper 500 ms later, after the loader is already showing.
     */
    public void SearchInvoice(String invoice){

        // Clearing first means a search that finds nothing leaves the maps empty, and the header,
        // item rows, invoice and cancel controls are hidden or emptied to match.
        SALES_MASTER.clear();
        SALES_ITEMS.clear();
        SALES_PMethods.clear();

        header_linear.setVisibility(View.GONE);
        linear_item_list.removeAllViews();
        viewInvoice.setVisibility(View.GONE);
        cancelTrans.setVisibility(View.GONE);

        Global.showLoader(ctx,"Searching invoice...");

        new Handler().postDelayed(()-> {
            // The receipt number is the only user text in the query; doubling single quotes keeps
            // it inside the SQL literal, e.g. 12'A becomes '12''A'. total_before_discount is
            // aliased total and total is aliased paid, so LoadDetail shows "total" as the subtotal
            // and "paid" as the final amount. Dates come back as dd/mm/yyyy, and the LEFT JOINs
            // keep a sale that has no customer or cashier row, with those columns empty.
            String query = "SELECT s.id AS id, sale_group, u.profile_name as cashier, total_before_discount as total, total as paid, " +
                    "discount, payment_method, strftime('%d/%m/%Y', _date) as _date, _time, month, year, " +
                    "s.customer_id, c.name, c.phone, c.email, comment, receipt_no, cash, credit_card, debit_card, _check, voucher, gift_card, credit " +
                    "FROM sales_master as s LEFT JOIN customers as c ON c.id = s.customer_id " +
                    "LEFT JOIN userstable as u ON u.id = s.cashier WHERE s.shop_id =" + SHOP_ID +
                    " AND receipt_no ='" + invoice.replace("'", "''") + "' AND s.is_deleted=0";

            try {
                JSONArray sales = localDB.gridDataSource(query);
                // Only the first row is used; if several non-deleted sales in this shop share the
                // receipt number, the others are ignored.
                if (sales.length() > 0) {

 //Move sale data to Map
                    JSONObject master = sales.getJSONObject(0);
                    Map<String, String> mapMaster = new HashMap<>();
                    Iterator<String> keysMaster = master.keys();

                    while (keysMaster.hasNext()) {
                        String key = keysMaster.next();
                        // Every column is stored as text through String.valueOf; LoadDetail relies
                        // on this text form when it tests the customer name against "null".
                        mapMaster.put(key, String.valueOf(master.get(key)));
                    }

                    // sale_group, not the typed receipt number, keys the maps and drives the item
                    // query and cancellation.
                    sale_group = master.getString("sale_group");
                    SALES_MASTER.put(sale_group, mapMaster);


                    // SetPaymentMethods reads the raw JSONObject, not mapMaster, and a missing
                    // payment column throws JSONException into the catch below while the header is
                    // still hidden.
                    SetPaymentMethods(master,sale_group);

                    header_linear.setVisibility(View.VISIBLE);
                    viewInvoice.setVisibility(View.VISIBLE);
                    cancelTrans.setVisibility(View.VISIBLE);

                    // GetSalesItems draws the detail and, through LoadDetail, hides the loader on
                    // success, so this branch does not hide it itself.
                    GetSalesItems(sale_group);

                } else {

                    Global.hideLoader();
                    Alert("Oops!","We couldn't find any sale with the supplied invoice number.");
                }

            } catch (Exception e) {

                CatchError("Search Sale Error", e.getMessage());
            }
        }, 500);



    }

    /**
     * Loads the items of one sale_group joined to their product names, stores them in SALES_ITEMS,
     * points gb's receipt fields at this sale's entries and hands them to LoadDetail. The inner
     * join drops items whose product row is missing, so a sale made only of such items reports
     * "Invoice items not found".
     */
    private void GetSalesItems(String receipt){

        String query = "SELECT si.id AS id, si.sale_group, p.products AS name, si.quantity, " +
                "si.amount FROM sales_items AS si, productstable AS p WHERE si.shop_id =" + SHOP_ID +
                " AND si.sale_group ='" + receipt + "' AND p.shop_id=si.shop_id AND p.id=si.product_id AND si.is_deleted=0";
        JSONArray sale_items = localDB.gridDataSource(query);

        try {

            if (sale_items.length() > 0) {

                // Removing the key and the rows before refilling keeps items from doubling if this
                // runs twice for the same sale.
                SALES_ITEMS.remove(receipt);
                linear_item_list.removeAllViews();

                for (int i = 0; i < sale_items.length(); i++) {

 //Move sale items to Map
                    JSONObject items_parent = sale_items.getJSONObject(i);
                    LinkedHashMap<String, String> items = new LinkedHashMap<>();
                    Iterator<String> keysItems = items_parent.keys();

                    while (keysItems.hasNext()) {
                        String key = keysItems.next();
                        items.put(key, String.valueOf(items_parent.get(key)));
                    }

                    // receipt is reassigned from each row, but the query filters on one
                    // sale_group, so its value does not change; the gb lookups after the loop use
                    // it.
                    receipt = items_parent.getString("sale_group");

                    // The list is created on the group's first item and the rest are appended,
                    // keeping query order.
                    List<LinkedHashMap<String, String>> itemsList = SALES_ITEMS.get(receipt);
                    if (itemsList == null) {
                        itemsList = new ArrayList<>();
                        SALES_ITEMS.put(receipt, itemsList);
                    }
                    itemsList.add(items);

                }

 //Assign objects
                gb.receiptInfo = SALES_MASTER.get(receipt);
                gb.receiptItems = SALES_ITEMS.get(receipt);
                gb.receiptPMethods = SALES_PMethods.get(receipt);

                LoadDetail(gb.receiptInfo, gb.receiptItems, gb.receiptPMethods);

            } else {
                Global.hideLoader();
                Alert("Oops!","Invoice items not found");
            }

        }catch (Exception e){

            CatchError("Search Invoice Items",e.getMessage());
        }
    }


    /**
     * Builds an ordered label-to-amount map of the tenders used, always in the order Cash, Credit
     * Card, Debit Card, Check, Voucher, Gift Card, Credit, and stores it in SALES_PMethods under
     * sale_group, replacing any earlier entry. A column is skipped only when its text is exactly
     * "0", so any other text is listed. Example: cash 500 and credit_card 200 with all others 0
     * give {Cash=500, Credit Card=200}. getString throws JSONException if any of the seven columns
     * is absent.
     */
    public static void SetPaymentMethods(JSONObject master, String sale_group) throws JSONException {

        Map<String, String> mapPMethods = new LinkedHashMap<>();

        if (!master.getString("cash").equals("0")) {
            mapPMethods.put("Cash", master.getString("cash"));
        }

        if (!master.getString("credit_card").equals("0")) {
            mapPMethods.put("Credit Card", master.getString("credit_card"));
        }

        if (!master.getString("debit_card").equals("0")) {
            mapPMethods.put("Debit Card", master.getString("debit_card"));
        }

        if (!master.getString("_check").equals("0")) {
            mapPMethods.put("Check", master.getString("_check"));
        }

        if (!master.getString("voucher").equals("0")) {
            mapPMethods.put("Voucher", master.getString("voucher"));
        }

        if (!master.getString("gift_card").equals("0")) {
            mapPMethods.put("Gift Card", master.getString("gift_card"));
        }

        if (!master.getString("credit").equals("0")) {
            mapPMethods.put("Credit", master.getString("credit"));
        }

        SALES_PMethods.put(sale_group,mapPMethods);
    }

 //Set receipt header details
    private void LoadDetail(Map<String, String> master, List<LinkedHashMap<String, String>> sale_items, Map<String, String> mapPMethods) {

        // Fills the header, payment line and item rows from the three structures GetSalesItems
        // passes in, then hides the loader; any exception goes to CatchError.
        try {

            String moment = master.get("_date") + " " + master.get("_time");
            time.setText(moment);
            String _symbol = gb.getCurrencySymbol();

            // The name is compared with the text "null", the form an absent value takes after
            // String.valueOf in SearchInvoice; in that case the customer label is hidden.
            if (!Objects.equals(master.get("name"), "null")) {
                customer.setText(master.get("name"));
                customer.setVisibility(View.VISIBLE);
            } else {
                customer.setVisibility(View.GONE);
            }

            subTotal.setText(_symbol + formatCur(master.get("total")));
            // The discount is shown as its stored text, without the currency symbol or formatCur;
            // only the exact text "0%" hides the box.
            if (!Objects.equals(master.get("discount"), "0%")) {
                Discount.setText(master.get("discount"));
                discountBox.setVisibility(View.VISIBLE);
            } else {
                discountBox.setVisibility(View.GONE);
            }

            Total.setText(_symbol + formatCur(master.get("paid")));
            StringBuilder sb = new StringBuilder();

            // y counts entries so only the second and later get the "  |  " separator; {Cash=500,
            // Credit Card=200} becomes "Cash: 500  |  Credit Card: 200" with each amount passed
            // through formatCur, and unlike the totals these amounts carry no currency symbol.
            int y = 0;
            for(Map.Entry<String,String> entry : mapPMethods.entrySet()) {
                y++;
                if (y > 1){

                    sb.append("  |  ");
                    sb.append(entry.getKey());
                    sb.append(": ");
                    sb.append(formatCur(entry.getValue()));

                } else {
                    sb.append(entry.getKey());
                    sb.append(": ");
                    sb.append(formatCur(entry.getValue()));
                }
            }

            lblPMethods.setText(sb.toString());
            // Selecting the label lets it scroll when its layout uses marquee ellipsizing, which
            // runs only on a selected view.
            lblPMethods.setSelected(true);

 //Add items
            for (LinkedHashMap<String, String> sale : sale_items) {

                // Unit price is amount divided by quantity, e.g. amount 1500 and quantity 3 give
                // 500.0, shown as "3 x " plus formatCur of "500.0". A zero quantity yields
                // Infinity or NaN instead of an exception, while non-numeric text throws into the
                // catch.
                double _unit_price = Double.parseDouble(sale.get("amount")) / Double.parseDouble(sale.get("quantity"));
                String _qty = sale.get("quantity") + " x " + formatCur(String.valueOf(_unit_price));

                // Inflating with attachToRoot false takes the list's layout params; addView below
                // attaches the row.
                View row = getLayoutInflater().inflate(R.layout.template_detail_item_row, linear_item_list, false);
                TextView prodName = row.findViewById(R.id.product_name);
                TextView detailQtyPrice = row.findViewById(R.id.saleDetail_qty_price);
                TextView detailAmt = row.findViewById(R.id.saleDetail_amount);

                prodName.setText(sale.get("name"));
                prodName.setSelected(true);
                detailQtyPrice.setText(_qty);
                detailAmt.setText(_symbol + formatCur(sale.get("amount")));

                linear_item_list.addView(row);
            }

            // The loader shown by SearchInvoice is hidden only here, after every row has been
            // added.
            Global.hideLoader();

        } catch (Exception e) {

            CatchError("Setting Sale Search Details",e.getMessage());
        }

    }


    /**
     * Chooses by the sale's is_sync flag: "0" means the sale exists only locally, so its master
     * and item rows are deleted outright; any other value means it reached the server, so both
     * server tables get is_deleted=1 and a fresh timestamp, one update after the other, followed
     * by Synchronize(false). The server path does not start without a network connection.
     */
    private void CancelTransaction(String receipt) {

 //Firstly, check if nature of sale: offline or online
        String check_ = localDB.selectData("SELECT is_sync FROM sales_master WHERE shop_id=" + SHOP_ID + " AND sale_group='" + receipt + "'");
        if(check_.equals("0")) { //offline

            Global.showLoader(ctx,"Cancelling transaction...");
 //If offline, delete from local tables

            long del_master = db.delete("sales_master", "shop_id=? AND sale_group=?", new String[]{String.valueOf(SHOP_ID), receipt});
            // Master rows are deleted before item rows; the success dialog's OK finishes the
            // activity, since the displayed sale no longer exists.
            if(del_master > -1) {

                long del_items = db.delete("sales_items", "shop_id=? AND sale_group=?", new String[]{String.valueOf(SHOP_ID), receipt});
                if (del_items > -1) {

                    Global.hideLoader();

                    AlertDialog.Builder prompt = ShowPrompt("SUCCESS","\nTransaction cancelled successfully. " +
                            "Reload sales history to update");
                    prompt.setPositiveButton("OK", (dialog, which) -> finish());

                    AlertDialog dialog = prompt.create();
                    dialog.show();
                }
            }

        } else {

            if(gb.isNetworkConnected()) {

 //If online: update sales_master and sale_items, then synchronize
                Global.showLoader(ctx,"Cancelling transaction...");

                String tableName = "sales_master";
                String columnNames[] = {"is_deleted", "timestamp", "shop_id", "sale_group"};
                // One name and value array serves both updates, and the names follow placeholder
                // order, so 1, the timestamp, SHOP_ID and receipt bind to the four ? marks in
                // turn.
                String columnValues[] = {"1", getTimeStamp(), String.valueOf(SHOP_ID), receipt};

                disposable = SQL_Class.QueryServerDb("UPDATE " + tableName + " SET is_deleted =?, timestamp=? " +
                                "WHERE shop_id =? AND sale_group=?", columnNames, columnValues,
                        "insert").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(query1ReturnJSON -> {
                            Global.hideLoader();
                            // The server answers with the text "true" on success; any other reply
                            // is shown as the error, and the sales_items update, nested inside
                            // this branch, is never sent.
                            if (query1ReturnJSON.equals("true")) {

                                String tableName2 = "sales_items";

                                disposable = SQL_Class.QueryServerDb("UPDATE " + tableName2 + " SET is_deleted=?, timestamp=? " +
                                                "WHERE shop_id=? AND sale_group=?", columnNames, columnValues, "insert")
                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(query2Json -> {
                                            Global.hideLoader();
                                            if (query2Json.equals("true")) {

                                                // Synchronize starts before the success dialog
                                                // appears; the dialog's OK closes the activity.
                                                Synchronize(false);

                                                AlertDialog.Builder prompt = ShowPrompt("SUCCESS","\nTransaction cancelled successfully. " +
                                                        "Reload sales history to update");
                                                prompt.setPositiveButton("OK", (dialog, which) -> finish());

                                                AlertDialog dialog = prompt.create();
                                                dialog.show();
                                            } else {

                                                Alert("ERROR", query2Json);
                                            }


                                        }, error -> {

                                            CatchError("Error deleting sale order", error.getMessage());
                                        });

                            } else {

                                Alert("ERROR", query1ReturnJSON);
                            }


                        }, error -> CatchError("Error deleting sale order", error.getMessage()));


            } else {

                // Without a network connection nothing is changed, locally or on the server.
                Alert("Error","This operation requires internet to cancel this order on the server.");
            }
        }

    }
}
