/*
 * Lists every product whose remaining quantity is below one unit, reading from the product map
 * held by the host activity, and shows how many were found. onCreate takes the activity before
 * onCreateView runs, and onCreateView fills the list right away, so the map must already be loaded
 * when the fragment is shown. GetStockOuts builds a one-line summary for each matching product and
 * passes it to setProducts, which inflates one row per product.
 */
package com.sydenix.topsaler.fragments;

import android.content.Context;
import android.os.Bundle;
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

import java.util.Map;
import java.util.Objects;

public class StockOutList extends Fragment {
    View masterView;
    Context ctx;
    TextView product, productInfo;
    LinearLayout list_linear;
    TextView lblCount;
    private BaseActivity ba;
    public StockOutList() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ba=(BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        masterView = inflater.inflate(R.layout.fragment_stock_out_list, container, false);
        ctx = masterView.getContext();
        list_linear=masterView.findViewById(R.id.linear_stockout_list);

        lblCount = masterView.findViewById(R.id.lblStockOut_count);

        GetStockOuts();

        return masterView;
    }
    private void GetStockOuts() {
        // Clearing first means calling this again rebuilds the list instead of appending duplicate
        // rows.
        list_linear.removeAllViews();
        Global.showLoader(ctx, "Loading stock-out products");
        int count = 0;

        for (Map.Entry<String, Map<String, String>> entry : ba.gb.PRODUCTS_MAP.entrySet()) {
            Map<String, String> mapPro = entry.getValue();
            // The remaining value is parsed as a double, so "0.5" counts as stock-out and "1" does
            // not. A missing value throws NullPointerException and non-numeric text throws
            // NumberFormatException, and neither is caught here.
            if(Double.parseDouble(Objects.requireNonNull(mapPro.get("remaining"))) < 1){
                // For remaining "0", cost "50" and price "70" the label reads "Qty:  0  | Cost
                // Price:  50  | Sale Price:  70".
                String label = "Qty:  "+mapPro.get("remaining");
                label += "  | Cost Price:  "+mapPro.get("costprice");
                label += "  | Sale Price:  "+mapPro.get("sellingprice");

                setProducts(mapPro.get("name"), label);
                count++;
            }
        }

        Global.hideLoader();
        lblCount.setText(count+" record(s)");
    }

    public void setProducts(String pname, String full_info) {
        try{
            // The row takes its layout params from list_linear but is not attached yet, because it
            // is added explicitly once its text is set.
            View view = getLayoutInflater().inflate(R.layout.template_stockout_row, list_linear, false);
            // These fields are overwritten for each row, so afterwards they hold only the last
            // row's views.
            product = view.findViewById(R.id.stockOut_item_name);
            productInfo = view.findViewById(R.id.stockOut_item_info);
            product.setText(pname);
            product.setSelected(true);
            productInfo.setText(full_info);
            list_linear.addView(view);
        }
        catch(Exception ex) {
            Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
