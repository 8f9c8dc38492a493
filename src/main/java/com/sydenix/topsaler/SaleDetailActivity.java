/*
 * Shows one recorded sale and lets the user open its invoice or cancel it. The launching intent
 * supplies a "sale_group" string as the key. onCreate looks up the sale's header, item rows and
 * payment methods in the static maps on SalesHistory and stores them on gb. It then hands them to
 * LoadDetail, which fills the labels and inflates one row per item. CancelTransaction branches on
 * the local is_sync value: an unsynced sale is deleted from the local tables. A synced one is
 * flagged deleted on the server, master row first and then items, and a synchronize call follows.
 */
package com.sydenix.topsaler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.sydenix.topsaler.fragments.SalesHistory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SaleDetailActivity extends BaseActivity
{
    Toolbar toolbar; Button cancelTrans;
    TextView time, customer, subTotal, Discount, Total, lblPMethods;
    LinearLayout linear_item_list, discountBox;		ImageView viewInvoice;
    /**
     * Holds the activity itself so the click lambdas below can pass it wherever a Context is
     * needed.
     */
    private Context ctx = this;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_detail);

        try
        {
            toolbar = findViewById(R.id.toolbar); setSupportActionBar(toolbar);    toolbar.setNavigationOnClickListener(view -> finish());
            // If the activity was started without extras this throws. The catch at the end reports
            // it, and none of the later steps run, so no listeners are attached and no labels are
            // filled.
            final String saleGroup = Objects.requireNonNull(getIntent().getExtras()).getString("sale_group");

            time = findViewById(R.id.lblDetail_Date);
            customer = findViewById(R.id.lblDetail_customer);
            linear_item_list = findViewById(R.id.linearDetail_item_list);
            discountBox = findViewById(R.id.discount_box);
            subTotal = findViewById(R.id.lblDetail_subTotal);
            Discount = findViewById(R.id.lblDetail_discount);
            Total = findViewById(R.id.lblDetail_total);

            viewInvoice = findViewById(R.id.saleDetail_view_invoice);
            // The invoice screen gets the same sale_group key, so it can locate the same sale.
            viewInvoice.setOnClickListener(view -> startActivity(new Intent(ctx, InvoiceActivity.class).putExtra("sale_group", saleGroup)));

            cancelTrans = findViewById(R.id.btnCancelTransaction);
            cancelTrans.setOnClickListener(view -> {
                AlertDialog.Builder dlg = ShowPrompt("WARNING", "This operation will permanently delete this transaction and return all products to stock. \n\nAre you sure you want to continue ?");
                dlg.setIcon(null);
                // Cancellation runs only from the positive button. The negative button has a null
                // listener, which just dismisses the dialog.
                dlg.setPositiveButton("YES CONTINUE", (dialogInterface, i) -> CancelTransaction(saleGroup));
                dlg.setNegativeButton("CANCEL", null);
                dlg.create().show();
            });

            lblPMethods = findViewById(R.id.lblDetail_payMethod);

            // All three lookups use the same key. If SalesHistory holds no entry for it, get
            // returns null and LoadDetail fails on its first map read, which its own catch
            // reports.
            gb.receiptInfo = SalesHistory.SALES_MASTER.get(saleGroup);
            gb.receiptItems = SalesHistory.SALES_ITEMS.get(saleGroup);
            gb.receiptPMethods = SalesHistory.SALES_PMethods.get(saleGroup);

            LoadDetail(gb.receiptInfo, gb.receiptItems, gb.receiptPMethods);
        }
        catch (Exception e) {CatchError("Sale Detail onLoad", e.getMessage());}
    }

    private void LoadDetail(Map<String,String> dataMap, List<LinkedHashMap<String, String>> itemsList, Map<String,String> pMethodsMap)
    {
        try
        {
            StringBuilder pMethods = new StringBuilder();

            toolbar.setTitle("Invoice: " + dataMap.get("receipt_no"));

            String timeDate = dataMap.get("_date")+" "+dataMap.get("_time");
            time.setText(timeDate);

            String currency = gb.getCurrencySymbol();

            // The stored name is compared with the literal text "null", so a sale without a
            // customer hides the label instead of showing that word.
            if (!Objects.equals(dataMap.get("name"), "null")) {customer.setText(dataMap.get("name"));}
            else {customer.setVisibility(View.GONE);}

            // The sub-total label shows the "total" field, while the Total label further down
            // shows the "paid" field.
            subTotal.setText(currency+formatCur(dataMap.get("total")));

            // Any discount other than the exact text "0%" is shown as stored, without currency
            // formatting. "0%" hides the whole discount box.
            if (!Objects.equals(dataMap.get("discount"), "0%")) {Discount.setText(dataMap.get("discount"));}
            else {discountBox.setVisibility(View.GONE);}

            Total.setText(currency+formatCur(dataMap.get("paid")));

            // pMthCount only decides whether to add the separator. For example, entries Cash→"500"
            // and Card→"200" produce "Cash: <formatted 500>  |  Card: <formatted 200>", in the
            // map's iteration order.
            int pMthCount = 0;
            for(Map.Entry<String,String> pMethod : pMethodsMap.entrySet())
            {
                pMthCount++;
                if (pMthCount > 1) {pMethods.append("  |  ").append(pMethod.getKey()).append(": ").append(formatCur(pMethod.getValue()));}
                else{pMethods.append(pMethod.getKey()).append(": ").append(formatCur(pMethod.getValue()));}
            }
            lblPMethods.setText(pMethods.toString());
            // A TextView has to be selected before a marquee ellipsis will scroll, so a long list
            // of methods can move across the label.
            lblPMethods.setSelected(true);

            for (LinkedHashMap<String, String> row : itemsList)
            {
                // Unit price is derived rather than stored: amount "1500" with quantity "3" gives
                // 500.0, shown as "3 x " plus formatCur("500.0"). A quantity of "0" makes a double
                // division, which gives Infinity or NaN rather than throwing. Non-numeric text
                // throws NumberFormatException, which the catch reports, and rows already added
                // stay on screen.
                double gotPrice = Double.parseDouble(row.get("amount")) / Double.parseDouble(row.get("quantity"));
                final String gotQtyPrice = row.get("quantity")+" x "+formatCur(String.valueOf(gotPrice));

                View listItem;
                // Inflating against linear_item_list with attachToRoot false applies that parent's
                // layout params. The row is attached explicitly by addView at the end of the loop.
                LayoutInflater inflater = getLayoutInflater();    listItem = inflater.inflate(R.layout.template_detail_item_row, linear_item_list, false);

                TextView productName = listItem.findViewById(R.id.product_name);
                TextView qtyPrice = listItem.findViewById(R.id.saleDetail_qty_price);
                TextView amount = listItem.findViewById(R.id.saleDetail_amount);

                productName.setText(row.get("name"));
                productName.setSelected(true);

                qtyPrice.setText(gotQtyPrice);
                amount.setText(currency+formatCur(row.get("amount")));

                linear_item_list.addView(listItem);
            }
        }
        catch (Exception e) {CatchError("Loading Sale Order Detail", e.getMessage());}
    }

    private void CancelTransaction(final String saleGroup)
    {
        // Reads the local is_sync value for this shop and sale. The branch below treats "0" as
        // never sent to the server.
        String SQL = "SELECT is_sync FROM sales_master WHERE shop_id="+SHOP_ID+" AND sale_group='"+saleGroup+"'";

        if (localDB.selectData(SQL).equals("0")) // transaction has not been saved on server.
        {
            Global.showLoader(ctx, "Cancelling transaction...");    // to update local db
            // The local path deletes the master row before the item rows, both matched by shop and
            // group through bound arguments. The success prompt appears only once both deletes
            // pass their checks.
            if (db.delete("sales_master", "shop_id=? AND sale_group=?", new String[]{String.valueOf(SHOP_ID), saleGroup}) > -1) // success deleting transaction master
            {
                if (db.delete("sales_items", "shop_id=? AND sale_group=?", new String[]{String.valueOf(SHOP_ID), saleGroup}) > -1)
                {
                    Global.hideLoader();
                    AlertDialog.Builder dlg = ShowPrompt("SUCCESS", "\nTransaction cancelled successfully. Reload sales history to update");
                    dlg.setPositiveButton("OK", (dialogInterface, i) -> finish());
                    dlg.create().show();
                }
            }
        }
        else // mark transaction as deleted on the server, then synchronize
        {
            // The server path checks connectivity before showing the loader, so returning early
            // leaves no loader on screen.
            if (!gb.isNetworkConnected())
            {
                Alert("Error", "This operation requires internet to cancel this order on the server.");
                return;
            }

            Global.showLoader(ctx, "Cancelling transaction..."); // update master
            SQL = "UPDATE sales_master SET is_deleted =?, timestamp=? WHERE shop_id =? AND sale_group=?";

            // keys and values pair up by position with the four ? placeholders. The same arrays
            // are reused for the items update, so both tables get the identical timestamp.
            String[] keys = {"is_deleted", "timestamp", "shop_id", "sale_group"};
            String[] values = {"1", getTimeStamp(), String.valueOf(SHOP_ID), saleGroup};

            // The query runs on the io scheduler and its result arrives on the main thread, where
            // the loader and dialogs can be touched. The exact string "true" counts as success,
            // and any other result text is shown as the error.
            disposable=SQL_Class.QueryServerDb(SQL, keys, values, "insert").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                        Global.hideLoader();
                        if (result.equals("true"))
                        {
                            String itemsSQL = "UPDATE sales_items SET is_deleted=?, timestamp=? WHERE shop_id=? AND sale_group=?";

                            // The items update is issued only after the master update reports
                            // "true". If it then fails, the master stays flagged and its error
                            // text is shown.
                            disposable=SQL_Class.QueryServerDb(itemsSQL, keys, values, "insert").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result2 -> {
                                        Global.hideLoader();
                                        if (result2.equals("true"))
                                        {
                                            // Synchronize runs only after both server updates
                                            // succeed, and the OK button on the prompt closes this
                                            // screen.
                                            Synchronize(false);
                                            AlertDialog.Builder dlg = ShowPrompt("SUCCESS", "\nTransaction cancelled successfully. Reload sales history to update");
                                            dlg.setPositiveButton("OK", (dialogInterface, i) -> finish());
                                            dlg.create().show();
                                        }
                                        else {Alert("ERROR", result2);}
                                    },
                                    error ->  CatchError("Error deleting sale order", error.getMessage())
                            );
                        }
                        else {Alert("ERROR", result);}
                    },
                    error ->  CatchError("Error deleting sale order", error.getMessage())
            );
        }
    }
}
