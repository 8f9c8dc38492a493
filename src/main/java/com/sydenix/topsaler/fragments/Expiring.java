/*
 * Lists the current shop's products whose expiry date falls within ba.gb.EXPIRY_DAYS of today,
 * already expired ones included, numbered in order of expiry date. GetExpiringPros reads products
 * from the local database and works out whole days until expiry. It passes each product that
 * qualifies to setProducts, which adds a row coloured as a warning, or red once expired. A count
 * label shows how many rows were added. The screen reuses the stock-out list layouts.
 */
package com.sydenix.topsaler.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sydenix.topsaler.BaseActivity;
import com.sydenix.topsaler.Global;
import com.sydenix.topsaler.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Expiring extends Fragment
{
    private BaseActivity ba;
    Context ctx;
    View masterView;
    LinearLayout list_linear;
    TextView product, productInfo;
    TextView lblCount;

    public Expiring()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ba = ((BaseActivity) getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        masterView =
                inflater.inflate(R.layout.fragment_stock_out_list, container, false);
        ctx = masterView.getContext();

        list_linear = masterView.findViewById(R.id.linear_stockout_list);
        lblCount = masterView.findViewById(R.id.lblStockOut_count);

        GetExpiringPros();
        return masterView;
    }

    /* EXPIRING PRODUCTS
     *
     * */
    private void GetExpiringPros()
    {
        // n is both the 1-based number shown before each product and, minus one, the count of rows
        // added.
        int n = 1;
        list_linear.removeAllViews();
        Global.showLoader(ctx,"Loading expiring products");

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());

        // Products with the placeholder date '0000-00-00' are left out; ascending exp_date puts
        // expired and soonest-expiring products first.
        String query = "SELECT products as name, manu_date, exp_date, p.id, sh.exp_notify_in FROM productstable AS p " +
                " LEFT JOIN shop_data AS sh ON sh.id = p.shop_id " +
                " WHERE p.shop_id = "+ba.SHOP_ID +" AND p.exp_date != '0000-00-00' " +
                " ORDER BY exp_date ASC";

        // Get data
        JSONArray dt = ba.localDB.gridDataSource(query);
        if(dt.length() > 0)
        {
            try
            {
                for (int i = 0; i < dt.length(); i++)
                {
                    JSONObject o1 = dt.getJSONObject(i);

                    try{
                        // The text "null" is stripped so a missing date becomes empty and the
                        // product is skipped.
                        String exp_date = Objects.requireNonNull(o1.getString("exp_date")).replace("null","");
                        if(!exp_date.isEmpty())
                        {
                            try
                            {
                                Date endDate = formatter.parse(exp_date);
                                // Today is formatted and parsed again to drop the time of day, so
                                // both dates sit at midnight.
                                Date startDate = formatter.parse(formatter.format(new Date()));

                                long getDiff = endDate.getTime() - startDate.getTime();
                                // Whole days, rounded to the nearest day (86,400,000 ms per day).
                                // Both dates parse to midnight, so a product expiring later today
                                // reads 0 days.
                                long getDaysDiff = Math.round(getDiff / (1000.0 * 60 * 60 * 24));
                                // Negative differences always pass this check, so every expired
                                // product is listed; e.g. with EXPIRY_DAYS 30, a product due in 10
                                // days is shown and one due in 40 is not.
                                if(getDaysDiff <= ba.gb.EXPIRY_DAYS)
                                {
                                    String expDesc = "EXP:  " + ba.ToClientDate(o1.getString("exp_date"));
                                    String productName = o1.getString("name");

                                    // check if product has expired
                                    boolean isExpired = getDaysDiff < 0;
                                    // For an expired product the count is negative, e.g. -3 gives
                                    // "Expired: -3 day(s) ago", and the hyphen removal below turns
                                    // that into "3 day(s) ago".
                                    String expiringTxt;
                                    if(isExpired){
                                        expiringTxt = "     Expired: "+getDaysDiff + " day(s) ago";
                                    }
                                    else{
                                        expiringTxt = "     Expires in: "+getDaysDiff + " day(s)";
                                    }

                                    String detail = " " + expDesc + " " + expiringTxt;
                                    // This removes every hyphen in the detail text, including any
                                    // in the formatted date, not just the minus sign.
                                    detail = detail.replace("-","");
                                    setProducts(n + ".  " + productName, detail, isExpired);

                                    // n advances only for products actually listed, so numbering
                                    // has no gaps.
                                    n++;
                                }

                            }
                            catch (ParseException e)
                            {
                                // A date that cannot be parsed is logged and that product is
                                // skipped.
                                Log.e("Parser Error", Objects.requireNonNull(e.getMessage()));
                            }
                        }
                    }
                    catch (Exception e){
                        ba.NotifyTaskFailed(e.getMessage());
                    }
                }
            }
            catch (JSONException e) {
                ba.Alert("JSONException Error",e.getMessage());
            }
        }
        // Hide loader
        Global.hideLoader();
        // Set after the loop, so with no qualifying products it shows 0 record(s).
        lblCount.setText((n-1)+ " record(s)");
    }

    /**
     * Adds one product row; the second argument is the detail text shown under the name.
     */
    public void setProducts(String product_name, String min_stock_and_current, boolean isExpired)
    {
        try
        {
            View v = getLayoutInflater().inflate(R.layout.template_stockout_row,list_linear,false);
            // Un-wrap the text view elements
            product= v.findViewById(R.id.stockOut_item_name);
            productInfo = v.findViewById(R.id.stockOut_item_info);

            // assign values
            product.setText(product_name);
            product.setSelected(true);
            // Every row starts in the warning colour; expired rows are then turned red.
            product.setTextColor(getResources().getColor(R.color.warning));
            // if expired
            if(isExpired)
                product.setTextColor(Color.RED);

            productInfo.setText(min_stock_and_current);

            // add to home view
            list_linear.addView(v);

        } catch (Exception e) {
            // If building a row fails, a toast shows the message and that row is not added.
            Toast.makeText(ctx,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

}
