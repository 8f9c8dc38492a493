/*
 * Fetches the shop's credit sales from the server and lists those that still have an unpaid
 * balance. onCreate calls GetDebt only when gb reports a network connection. GetDebt runs a joined
 * query on the io scheduler, parses the JSON array reply on the main thread and passes each
 * outstanding record to setDebtRow, which inflates one row with its own popup menu.
 */
package com.sydenix.topsaler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetTextI18n")
public class DebtActivity extends BaseActivity {
    LinearLayout linear_list;
    /**
     * Reassigned for every inflated row, so they end up referring to the last row's views.
     */
    TextView lblDebtor, lblProName, lblOtherInfo;
    PopupMenu menu;
    /**
     * Filled when a row's menu button is pressed, recording which debt the menu was opened for.
     */
    String targetingDebtor, targetingDebtId;
    Context ctx = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debt);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        linear_list = findViewById(R.id.linear_debt_list);

        if(gb.isNetworkConnected())
            GetDebt();
        else Global.alert(ctx, "Network Error", "No internet access detected, please retry");
    }

    private void GetDebt() {
        String[] columnNames = {"shop_id"};
        String[] columnValues = {String.valueOf(SHOP_ID)};

        Global.showLoader(ctx, "Loading debts...");
        // The left join keeps debts even when no product matches, and rows come newest first; the
        // reply is parsed as a JSON array of these columns.
        disposable = SQL_Class.QueryServerDb("SELECT c.id, c.timestamp, c.name, c.phone, p.products, c.quantity, c.amount, c.paid, c._date, c._time, c.cashier " +
                        "FROM creditorstable AS c LEFT JOIN productstable AS p ON p.id = c.product_id WHERE c.shop_id = ? ORDER BY timestamp DESC",
                columnNames, columnValues, "gridDataSource").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Global.hideLoader();
                    String debtId, debtor, product, otherInfo;
                    JSONObject item;
                    JSONArray arrJsonObjects;

                    // An empty reply is reported as an error instead of showing an empty list; a
                    // non-empty reply clears the existing rows before adding new ones.
                    if (!TextUtils.isEmpty(response)) {
                        linear_list.removeAllViews();

                        try {
                            arrJsonObjects = new JSONArray(response);
                            // Each record is listed only when amount minus paid is above zero:
                            // amount 500 with paid 200 leaves 300 and the row is shown, while paid
                            // 500 leaves 0 and the row is skipped.
                            for (int i = 0; i < arrJsonObjects.length(); i++) {
                                item = arrJsonObjects.getJSONObject(i);

                                debtId = item.getString("id");
                                debtor = item.getString("name") + " - " + item.getString("phone");
                                product = item.getString("products");
                                // Amount and paid go through formatCur, while quantity, cashier,
                                // date and time are shown raw, with the cashier line on a second
                                // line.
                                otherInfo = "Qty: " + item.getString("quantity") + " | Amt: " + formatCur(item.getString("amount")) +
                                        " | Paid: " + formatCur(item.getString("paid")) +
                                        "\nCashier: " + item.getString("cashier") + " | " + item.getString("_date") + " " + item.getString("_time");

                                // only list debts with an outstanding balance
                                if ((Double.parseDouble(item.getString("amount")) - Double.parseDouble(item.getString("paid"))) > 0)
                                    setDebtRow(debtId, debtor, product, otherInfo);
                            }
                        } catch (JSONException e) {
                            // A malformed record ends the loop, and rows added before it stay on
                            // screen.
                            Alert("JSONException Error", e.getMessage());
                        }

                    } else Alert("Error", "Empty result");
                }, e1 -> NotifyTaskFailed(e1.getMessage()));
    }

    /**
     * Builds one row: the product_name_debt view gets the debtor's name and phone, and the
     * debtor_name view gets the product.
     */
    public void setDebtRow(String debtId, String debtor, String product, String otherInfo) {
        try {
            View itemView = getLayoutInflater().inflate(R.layout.template_debt_row, linear_list, false);

            lblProName = itemView.findViewById(R.id.product_name_debt);
            lblDebtor = itemView.findViewById(R.id.debtor_name);
            Button itemMenuBtn = itemView.findViewById(R.id.debt_row_menu);
            lblOtherInfo = itemView.findViewById(R.id.debt_other_info);

            lblProName.setText(debtor);
            lblProName.setSelected(true);
            lblDebtor.setText(product);

            // Each row's button gets a freshly generated id, because every inflated row starts
            // with the same layout id.
            itemMenuBtn.setId(View.generateViewId());
            itemMenuBtn.setOnClickListener( e -> {
                targetingDebtId = debtId;
                targetingDebtor = product;

                // popup menu
                Context wrapper = new ContextThemeWrapper(ctx, R.style.menuLight);
                // A new PopupMenu is built on every press and replaces the previous one held in
                // menu.
                menu = new PopupMenu(wrapper, itemMenuBtn);
                menu.getMenu().add(0, 1, 0, "Update Payment");
                menu.getMenu().add(0, 2, 0, "Clear Debt");
                menu.setOnMenuItemClickListener(item -> {
                    if(item.getTitle().toString().equals("Update Payment")) {
                        Global.alert(ctx, "Action", "Coming soon");
                    }

                    if(item.getTitle().toString().equals("Clear Debt")) {
                        Global.alert(ctx, "Action", "Coming soon");
                    }

                    return true;
                });

                menu.show();
            });

            lblOtherInfo.setText(otherInfo);

            linear_list.addView(itemView);
        } catch (Exception e) { Global.alert(ctx, "Error Setting Debts", e.getMessage()); }
    }
}
