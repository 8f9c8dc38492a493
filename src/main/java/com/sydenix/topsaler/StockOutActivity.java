/*
 * Lists the current shop's products whose remaining stock is zero or below, using a query against
 * the server database. It does this only if a network connection is present when the screen opens.
 * The reply is parsed from a JSON array, and for each product a row view is inflated and added to
 * list_linear. The label then shows how many rows were added.
 */
package com.sydenix.topsaler;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockOutActivity extends BaseActivity {
    /**
     * Holds the product rows; emptied before each non-empty result is drawn.
     */
    LinearLayout list_linear;
    /**
     * product and productInfo are reassigned for every inflated row, so they refer only to the
     * last row added.
     */
    TextView lblCount, product, productInfo;
    Context ctx = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_out);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        list_linear = findViewById(R.id.linear_stockout_list);
        lblCount = findViewById(R.id.lblStockOut_count);

        if (gb.isNetworkConnected()) GetStockOuts();
        else Alert("Network Error", "No internet access detected, please retry");
    }

    private void GetStockOuts() {
        // Hidden first thing in the success callback.
        Global.showLoader(ctx, "Loading stock-out products");
        // Remaining stock is stocked minus sold and used for this shop, each missing sum counting
        // as 0; e.g. 10 stocked, 7 sold and 3 used gives 0 and is listed, and a product with no
        // history at all also gives 0 and is listed.
        String sql = "SELECT p.products, (IFNULL(stocked, 0) - (IFNULL(sold, 0) + IFNULL(used, 0))) AS qty_remain, " +
                " p.costprice, p.sellingprice " +
                " FROM productstable AS p " +
                " LEFT JOIN (SELECT product_id, SUM(quantity) AS stocked FROM stocked_history WHERE shop_id = "+ SHOP_ID+" " +
                " GROUP BY product_id) AS sh ON p.id = sh.product_id " +
                " LEFT JOIN (SELECT product_id, SUM(quantity) AS sold FROM sales_items WHERE shop_id = "+ SHOP_ID +" " +
                " GROUP BY product_id) AS s ON p.id = s.product_id " +
                " LEFT JOIN (SELECT product_id, SUM(quantity) AS used FROM used_others WHERE shop_id = "+ SHOP_ID +" " +
                " GROUP BY product_id) AS uo ON p.id = uo.product_id " +
                " WHERE p.shop_id ="+ SHOP_ID +" AND (IFNULL(stocked, 0) - (IFNULL(sold, 0) + IFNULL(used, 0))) <= 0 ORDER BY p.products ASC";
        // The query runs on the io scheduler and its text reply is handled on the main thread.
        disposable = SQL_Class.QueryServerDb(sql, null, null, "gridDataSource")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Global.hideLoader();
                    // An empty reply only raises an alert and leaves the current rows in place.
                    if (!TextUtils.isEmpty(response)) {
                        list_linear.removeAllViews();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            int recordCount = 0;

                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                                String qty = "Qty:  "+jsonObject2.getString("qty_remain"),
                                        costPrice = " | Cost Price:  "+jsonObject2.getString("costprice"),
                                        sellingPrice = " | Selling Price:  "+jsonObject2.getString("sellingprice");

                                // For example: "Qty:  0  | Cost Price:  5  | Selling Price:  8".
                                String info_text = qty+" "+costPrice+" "+sellingPrice;
                                setProducts(jsonObject2.getString("products"), info_text);
                                recordCount++;
                            }

                            // By this point the count equals the number of array entries.
                            lblCount.setText(recordCount+" record(s)");
                        } catch (JSONException e) { Alert("JSONException Error", e.getMessage()); }
                    } else Alert("Error", "Empty result");
                }, error -> NotifyTaskFailed(error.getMessage()));
    }

    public void setProducts(String productName, String productInfoText) {
        try {
            LayoutInflater layoutInflater = getLayoutInflater();
            // Inflating with the parent but not attaching applies list_linear's layout params; the
            // view is added explicitly below.
            View customView = layoutInflater.inflate(R.layout.template_stockout_row, list_linear, false);
            product = customView.findViewById(R.id.stockOut_item_name);
            productInfo = customView.findViewById(R.id.stockOut_item_info);

            product.setText(productName);
            // Selecting the TextView is what lets marquee ellipsizing scroll a long name.
            product.setSelected(true);

            productInfo.setText(productInfoText);
            list_linear.addView(customView);
        } catch (Exception e) { Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show(); }
    }
}
