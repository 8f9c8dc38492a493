/*
 * Lists the current shop's products ranked by how many sales_items rows reference them, filtered
 * by a chosen year or month. When the view is created, a background server query collects the
 * distinct year/month pairs into YEAR_MONTHS_MAP, and only then are the three spinners wired up.
 * Choosing a type enables the year spinner. A year either runs the yearly query or fills the month
 * spinner, and a month runs the monthly query. Each query runs on the local database and adds one
 * inflated row per product to linear_list.
 */
package com.sydenix.topsaler.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sydenix.topsaler.BaseActivity;
import com.sydenix.topsaler.Global;
import com.sydenix.topsaler.R;
import com.sydenix.topsaler.SQL_Class;
import com.sydenix.topsaler.SalesActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesAnalysis extends Fragment {
    View masterView;
    Context ctx;
    LinearLayout linear_list;

    Spinner cmbType,cmbYear,cmbMonth;
    String selectedType,SQL;
    /**
     * Maps each year string to its distinct month strings. It is filled by GetFilterPeriod before
     * setInputs reads its keys, so the year spinner lists years in the HashMap's iteration order
     * rather than the query's descending order.
     */
    Map<String,List<String>> YEAR_MONTHS_MAP = new HashMap<>();
    private BaseActivity ba;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a BaseActivity. It supplies SHOP_ID, localDB, Alert,
        // disposable and NotifyTaskFailed used below.
        ba = (BaseActivity) getActivity();
    }


    @Override public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        masterView = inflater.inflate(R.layout.fragment_sales_analysis,container,false);
        ctx = masterView.getContext();
        linear_list = masterView.findViewById(R.id.linear_analysis_list);
        // The period query is asynchronous, so the spinners get their adapters and listeners only
        // after it returns, not before this view is returned.
        GetFilterPeriod();
        return masterView;

    }


    private void setInputs(){
        cmbType = masterView.findViewById(R.id.cmbType_sales_analysis);
        cmbYear  = masterView.findViewById(R.id.cmbYear_sales_analysis);
        cmbMonth = masterView.findViewById(R.id.cmbMonth_sales_analysis);


        // Position 0 is a placeholder. The listeners compare against these exact labels, so any
        // label change must be matched in those checks.
        String[] ANALYSIS_OPT = new String[] {"select type","Analysis By Year","Analysis By Month"};
        ArrayAdapter<String> AnalysisAdapter = new ArrayAdapter <>(ctx,android.R.layout.simple_spinner_dropdown_item,ANALYSIS_OPT);
        cmbType.setAdapter(AnalysisAdapter);
        cmbType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override public void onItemSelected(AdapterView<?>adapterView,View view,int pos,long l){
                // Any type change clears earlier results and disables both dependent spinners
                // before deciding which to re-enable.
                linear_list.removeAllViews();
                cmbMonth.setEnabled(false);
                cmbYear.setEnabled(false);
                selectedType= cmbType.getSelectedItem().toString();
                if(!selectedType.equals("select type")){
                    cmbYear.setEnabled(true);
                    // The year listener is invoked by hand because changing the type does not
                    // change the year selection, so the spinner would not fire again. With a year
                    // already chosen, switching to monthly analysis immediately fills the months.
                    cmbYear.getOnItemSelectedListener().onItemSelected(cmbYear,null,cmbYear.getSelectedItemPosition(),0);
                }
                else {
                    cmbYear.setEnabled(false);
                    cmbMonth.setEnabled(false);
                }
            }
            @Override public void onNothingSelected(AdapterView <?>a){}
        });

        ArrayAdapter<String> yearAdapter = new ArrayAdapter <>(ctx,android.R.layout.simple_spinner_dropdown_item);
        yearAdapter.add("select year");
        yearAdapter.addAll(YEAR_MONTHS_MAP.keySet());
        cmbYear.setAdapter(yearAdapter);
        cmbYear.setEnabled(false);
        cmbYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override public void onItemSelected(AdapterView<?>adapterView,View v,int pos,long l){
                // This reads selectedType, which is set only by the type listener above.
                String selectedYear=(String)cmbYear.getSelectedItem().toString();
                if(!selectedYear.equals("select year")){
                    if(selectedType.equals("Analysis By Year")) {
                        cmbMonth.setEnabled(false);
                        getSalesAnalysis("YEAR",selectedYear);
                    }else if(selectedType.equals("Analysis By Month")){
                        cmbMonth.setEnabled(true);
                        List<String> months = YEAR_MONTHS_MAP.get(selectedYear);
                        // The month list stored in the map is sorted in place, so later lookups
                        // for the same year see it already ordered.
                        if(months!=null)Collections.sort(months,new SalesActivity.MonthComparator());
                        ArrayAdapter<String> monthAdapter = new ArrayAdapter <>(ctx,android.R.layout.simple_spinner_dropdown_item,months);
                        cmbMonth.setAdapter(monthAdapter);

                    }
                    

                }
                else cmbMonth.setEnabled(false);


            }
            @Override public void onNothingSelected(AdapterView <?>a){}
        });

        cmbMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override public void onItemSelected(AdapterView<?>adapterView,View v,int pos,long l){
                String selectedMonth=(String)cmbMonth.getSelectedItem().toString();
                // The month value alone becomes the filter against s.month; the selected year is
                // not part of this query.
                getSalesAnalysis("MONTH",selectedMonth);

            }
            @Override public void onNothingSelected(AdapterView <?>a){}
        });



    }


    /**
     * option is concatenated unquoted as a column name, and the listeners pass only "YEAR" or
     * "MONTH". filter is quoted, so a value a'b becomes 'a''b'. The query joins products to their
     * sale rows, counts rows per product_id and lists the highest count first.
     */
    private void getSalesAnalysis(String option, String filter){
        linear_list.removeAllViews();
        // quotes in the filter value are doubled so it stays a single SQL string literal
        SQL = "SELECT p.products, COUNT(s.product_id) AS count  FROM productstable AS p, sales_items AS s  WHERE s.shop_id ="+ba.SHOP_ID+
                " AND s."+option+" =  '"+filter.replace("'", "''")+"' AND p.id = s.product_id GROUP BY s.product_id ORDER BY count DESC";
        AnalyseSales(SQL);

    }

    private void AnalyseSales(String SQL) {

        // The local query runs synchronously on the calling thread, which is the main thread when
        // a listener triggers it.
        Global.showLoader(ctx,"Loading stats...");
        try {

            JSONArray queryResult = ba.localDB.gridDataSource(SQL);
            for (int x = 0; x < queryResult.length(); x++) {
                JSONObject jsonObject = queryResult.getJSONObject(x);
                View rowTemp = getLayoutInflater().inflate(R.layout.template_sales_analysis_row,linear_list,false);
                TextView lblProduct = rowTemp.findViewById(R.id.lblProduct);
                TextView lblCount = rowTemp.findViewById(R.id.lblCount);
                lblProduct.setText(jsonObject.getString("products"));
                // Every row is inflated from the same template, so the product label gets a
                // freshly generated id to keep ids distinct among sibling rows.
                lblProduct.setId(View.generateViewId());
                lblProduct.setSelected(true);
                lblCount.setText(jsonObject.getString("count"));
                linear_list.addView(rowTemp);
            }
        }catch( JSONException e){
            // On a parse error, the rows added so far stay in the list. The loader is still hidden
            // because hideLoader runs after the catch.
            ba.Alert("JSONException Error",e.getMessage());
        }

        Global.hideLoader();

    }

    private void GetFilterPeriod() {
        Global.showLoader(ctx,"Loading task");
        // Asks the server for every distinct month/year pair the shop has sales in. The work runs
        // on the io scheduler, and the result is handled on the main thread.
        String SQL = "SELECT DISTINCT month, year FROM sales_items WHERE shop_id ="+ ba.SHOP_ID+" ORDER BY year DESC";
        ((BaseActivity) ba).disposable = SQL_Class.QueryServerDb(SQL, null, null, "gridDataSource")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSet -> {
                    // The loader is hidden first so that it is gone before either the spinners
                    // appear or an alert is shown.
                    Global.hideLoader();
                    if(! TextUtils.isEmpty(resultSet)) {
                        try {
                            JSONArray queryResult = new JSONArray(resultSet);
                            for (int x = 0; x < queryResult.length(); x++) {


                                 JSONObject jsonObject = queryResult.getJSONObject(x);
                                 String year = jsonObject.getString("year");
                                 String month= jsonObject.getString("month");


                                // Both branches build the same per-year set of distinct months,
                                // because Map.getOrDefault needs API level N. Given rows (Jan,X),
                                // (Feb,X), (Jan,X), year X maps to Jan and Feb. The HashSet branch
                                // loses the first-seen order that the other branch keeps. The sort
                                // in the year listener makes that difference invisible in the
                                // month spinner.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    Set<String> set = new HashSet<>(Objects.requireNonNull(YEAR_MONTHS_MAP.getOrDefault(year, new ArrayList<>())));
                                    set.add(month);
                                    YEAR_MONTHS_MAP.put(year, new ArrayList<>(set));
                                }else {
                                    List<String> months = YEAR_MONTHS_MAP.get(year);
                                    if (months == null) {
                                        months = new ArrayList<>();
                                        YEAR_MONTHS_MAP.put(year, months);
                                    }
                                    if (!months.contains(month)) {
                                        months.add(month);
                                    }


                                }
                             }

                            // The year adapter copies the map's keys when it is built, so it is
                            // created only after every row is merged. If the result is empty or
                            // fails to parse, the spinners are never set up.
                            setInputs();
                        } catch (JSONException e) {
                            ba.Alert("JSONException Error",e.getMessage());
                        }


                    } else ba.Alert("Error","Empty result");
                }, error -> ((BaseActivity) ba).NotifyTaskFailed(error.getMessage()));
    }
}
