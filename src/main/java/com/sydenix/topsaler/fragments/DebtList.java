/*
 * Shows the current shop's outstanding credit sales as a list with a grand total of the balances
 * still owed. When the view is created, GetDebt runs one local-database query that joins each
 * debtor record to its sale and to its summed repayments. It keeps only rows with a positive
 * balance and passes each one to setDebtRow, which inflates a row and gives it a popup menu.
 * Choosing "Update Payment" on a row opens DebtRepayment with that debt's id and credited amount.
 */
package com.sydenix.topsaler.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sydenix.topsaler.BaseActivity;
import com.sydenix.topsaler.DebtRepayment;
import com.sydenix.topsaler.Global;
import com.sydenix.topsaler.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class DebtList extends Fragment
{
    /**
     * Host activity cast in onCreate; it supplies SHOP_ID, the local database and the number,
     * currency, date and time formatters used to build each row.
     */
    private BaseActivity ba;
    View masterView;

    Context ctx;
    LinearLayout linear_list;
    PopupMenu menu;
    TextView lblProName, lblDebtor, lblOtherInfo;
    TextView lblDeptTotal;
    /**
     * Set by a row's menu button to that row's values, so they hold whichever row's menu was
     * opened last.
     */
    String targetingDebtor, targetingDebtId;

    public DebtList()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so ba is ready when GetDebt builds its query; the
        // cast throws if the host activity is not a BaseActivity.
        ba = ((BaseActivity) getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        masterView =
                inflater.inflate(R.layout.fragment_debt_list, container, false);
        // Context of the inflated layout, reused for the loader, the popup menus and the repayment
        // intent.
        ctx = masterView.getContext();

        linear_list = masterView.findViewById(R.id.linear_debt_list);

        lblDeptTotal = masterView.findViewById(R.id.lblDebtTotal);

        GetDebt();
        return masterView;
    }

    /* OUTSTANDING DEBTS
     *
     * */
    private void GetDebt()
    {
        Global.showLoader(ctx,"Loading debts...");

        // IFNULL turns a debt with no repayments into total_paid 0, and the subquery sums all
        // repayments per debt, so several partial payments count together; newest debts come
        // first.
        String query = "SELECT c.id, c.timestamp, c.name, c.phone, sm.credit as amount, sm.total as paid, date(c.due_date) as due_date, "+
                " u.profile_name as cashier, date(c.timestamp) as date, time(c.timestamp) as time, IFNULL(paid,0) AS total_paid FROM creditorstable AS c "+

                " LEFT JOIN sales_master AS sm ON sm.sale_group = c.sale_group AND sm.shop_id = "+ba.SHOP_ID+ " " +
                " LEFT JOIN userstable AS u ON u.id = sm.cashier " +
                " LEFT JOIN (SELECT debt_id, SUM(amount) as paid FROM repayments WHERE shop_id="+ba.SHOP_ID+" GROUP BY debt_id) AS r ON r.debt_id=c.id " +
                " WHERE c.shop_id = " + ba.SHOP_ID + " AND c.is_deleted=0 " +
                " ORDER BY c.timestamp DESC";

        try{
            double totalDeptAmt = 0;
            // Existing rows are removed first so that a rebuild replaces the list instead of
            // appending to it.
            linear_list.removeAllViews();
            JSONArray dt = ba.localDB.gridDataSource(query);
            for (int n = 0; n < dt.length(); n++)
            {
                JSONObject ob = dt.getJSONObject(n);
                // A debt with no matching sales record has no credit amount and is left out.
                if (ob.isNull("amount")) continue;
                // Balance is credit minus everything repaid, e.g. amount 500 with total_paid 120
                // gives 380; a debt repaid in full gives 0 and is skipped below.
                double amountDue = Double.parseDouble(ob.getString("amount")) - Double.parseDouble(ob.getString("total_paid"));
                // Check if amount due is greater than 0
                if(amountDue > 0)
                {
                    totalDeptAmt = (totalDeptAmt+amountDue);
                    // A balance that is above zero but below one, e.g. 0.5, marks the row as
                    // nearly paid, which turns its name black.
                    boolean isNearlyPaid = (amountDue < 1);
                    // The raw, unformatted amount string goes in as card_amount so it can be
                    // passed on as the debt total when the repayment screen opens.
                    setDebtRow(ob.getString("id"),ob.getString("name")+" - "+ob.getString("phone"), "Amount: "+ ba.formatNumber(ob.getString("amount"))+ " | Paid: "+ba.formatCur(ob.getString("total_paid"))
                            +" | Bal: "+ba.formatCur(String.valueOf(amountDue))+"\nDue date: "+ ba.ToClientDate(ob.getString("due_date")), "User: "+ ob.getString("cashier")+
                            " | "+ba.ToClientDate(ob.getString("date"))+" "+ba.ToClientTime(ob.getString("time")), ob.getString("amount"), isNearlyPaid);
                }
            }
            // set total debt amount
            lblDeptTotal.setText(ba.formatCur(String.valueOf(totalDeptAmt)));

            // The loader is hidden on both paths; any exception, such as a non-numeric amount,
            // stops the loop, so later rows and the total are not shown.
            Global.hideLoader();
        }
        catch (Exception ex){
            Global.hideLoader();
            ba.CatchError("Debt List Error",ex.getMessage());
        }
    }

    /**
     * Inflates one row: the name text goes on the top label, the amount summary on the debtor
     * label and the details below; the menu lambda captures debtId and card_amount, so each row's
     * menu acts on its own debt.
     */
    public void setDebtRow(String debtId,String name, String amount, String details, String card_amount, boolean isNearlyPaid)
    {
        try
        {
            View v = getLayoutInflater().inflate(R.layout.template_debt_row,linear_list,false);
            // Un-wrap the text view elements
            lblProName= v.findViewById(R.id.product_name_debt);
            lblDebtor = v.findViewById(R.id.debtor_name);
            Button btn_Menu= v.findViewById(R.id.debt_row_menu);
            lblOtherInfo = v.findViewById(R.id.debt_other_info);

            // assign values
            lblProName.setText(name);
            lblProName.setSelected(true);
            if(isNearlyPaid){
                lblProName.setTextColor(Color.BLACK);
            }
            lblDebtor.setText(amount);

            // Associate, assign the id to the menu button
            btn_Menu.setId(View.generateViewId());
            btn_Menu.setOnClickListener(v1 -> {

                // set item amount
                targetingDebtId=debtId;
                targetingDebtor=amount;

                Context wrapper = new ContextThemeWrapper(ctx, R.style.menuLight);
                // A new menu is built on every click and anchored to the clicked row's button.
                menu = new PopupMenu(wrapper, btn_Menu);

                menu.getMenu().add(Menu.NONE, 1, 0, "Update Payment");
                menu.getMenu().add(Menu.NONE, 2, 0, "Clear Debt");

                menu.setOnMenuItemClickListener(item -> {

                    // The choice is matched by title text, not by item id, so these strings must
                    // stay equal to the titles added above.
                    if(item.getTitle().toString().equals("Update Payment"))
                    {
                        // Open the repayment screen for this debt
                        Intent i4= new Intent(ctx, DebtRepayment.class);
                        i4.putExtra("debtID",debtId);
                        // debtTotal carries the original credit amount, not the remaining balance.
                        i4.putExtra("debtTotal",card_amount);
                        startActivity(i4);
                    }
                    if(item.getTitle().toString().equals("Clear Debt"))
                    {
                        Global.alert(ctx, "Action", "Coming soon");
                    }
                    return true;
                });

                menu.show();
            });

            lblOtherInfo.setText(details);

            // add to home view
            linear_list.addView(v);

        } catch (Exception e) {
            // If building a row fails, an alert is shown and that row is not added.
            Global.alert(ctx,"Error Setting Debts",e.getMessage());
        }
    }

}
