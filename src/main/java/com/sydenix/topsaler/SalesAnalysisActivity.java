/*
 * Lists which products sold most in a chosen year or month, counting sales_items rows per product
 * in the server database. On creation it fetches the distinct month and year pairs and groups
 * months by year in YEAR_MONTHS_MAP. Only after that does setInputs build the spinners, because
 * the year spinner is filled from that map. The spinners chain: a type choice enables the year
 * spinner and re-runs its listener. A year then either queries by year or fills the month spinner,
 * whose selection queries by month. Each query replaces linear_list's rows with one product and
 * count per row.
 */
package com.sydenix.topsaler;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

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

public class SalesAnalysisActivity extends BaseActivity
{
	Spinner cmbType, cmbYear, cmbMonth;
	String selectedType, SQL;
	/**
	 * Maps each year string to its distinct month strings. It is filled by GetFilterPeriod and
	 * read when the year and month spinners are built.
	 */
	Map<String, List<String>> YEAR_MONTHS_MAP = new HashMap<>();
	LinearLayout linear_list;
	Context ctx = this;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_analysis);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

		linear_list = findViewById(R.id.linear_analysis_list);

		// Without a connection nothing is fetched and setInputs never runs, so the spinners get no
		// adapters or listeners.
		if (gb.isNetworkConnected()) {GetFilterPeriod();}
		else {Global.alert(ctx, "Network Error", "No internet access detected, please retry");}
	}

	private void setInputs()
	{
        cmbType = findViewById(R.id.cmbType_sales_analysis);
        cmbYear = findViewById(R.id.cmbYear_sales_analysis);
        cmbMonth = findViewById(R.id.cmbMonth_sales_analysis);

        // Index 0 is a placeholder; the listeners recognize it by comparing its text.
        String[] types = {"select type", "Analysis By Year", "Analysis By Month"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, types);
        cmbType.setAdapter(adapter);
        cmbType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
	            // Every type change clears the previous results and disables both lower spinners
	            // until a real type is chosen.
	            linear_list.removeAllViews();

	            cmbMonth.setEnabled(false);
                cmbYear.setEnabled(false);

                selectedType = cmbType.getSelectedItem().toString();

                if (!selectedType.equals("select type"))
                {
                    cmbYear.setEnabled(true);
                    // The year listener is called directly, because a type change does not change
                    // the year selection and so would not fire it. This re-applies the current
                    // year to the new type.
                    cmbYear.getOnItemSelectedListener().onItemSelected(cmbYear, null, cmbYear.getSelectedItemPosition(), 0);
                }
                else
                {
                    cmbYear.setEnabled(false);
                    cmbMonth.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item);
        adapter1.add("select year");
        // Years appear in the HashMap's key order, after the "select year" placeholder.
        adapter1.addAll(YEAR_MONTHS_MAP.keySet());
        cmbYear.setAdapter(adapter1);
        cmbYear.setEnabled(false);

        cmbYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                String year = cmbYear.getSelectedItem().toString();

                if (!year.equals("select year"))
                {
                    if (selectedType.equals("Analysis By Year"))
                    {
                        cmbMonth.setEnabled(false);
                        getSalesAnalysis("YEAR", year);
                    }
                    else if (selectedType.equals("Analysis By Month"))
                    {
                        // Month mode fills a new month adapter from the map, sorted in place with
                        // SalesActivity.MonthComparator. The month spinner's listener then runs
                        // the month query for the selected entry.
                        cmbMonth.setEnabled(true);
                        List<String> months = YEAR_MONTHS_MAP.get(year);
                        if (months != null) {Collections.sort(months, new SalesActivity.MonthComparator());}

                        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, months);
                        cmbMonth.setAdapter(adapter2);
                    }
                }
                else {cmbMonth.setEnabled(false);}
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        cmbMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                String month = cmbMonth.getSelectedItem().toString();
                getSalesAnalysis("MONTH", month);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

	}

	private void getSalesAnalysis(String filter, String value)
	{
		linear_list.removeAllViews();

		// filter becomes the column name after "s.", for example YEAR or MONTH, and value is
		// compared as quoted text. Rows come back as product name and sale count, ordered by count
		// from high to low.
		SQL = "SELECT p.products, COUNT(s.product_id) AS count  FROM productstable AS p, sales_items AS s  " +
				"WHERE s.shop_id ="+SHOP_ID+" AND s."+filter+" =  '"+value+"' AND p.id = s.product_id " +
				"GROUP BY s.product_id ORDER BY count DESC";

        if (gb.isNetworkConnected())  {AnalyseSales(SQL);}
        else {Global.alert(ctx, "Network Error", "No internet access detected, please retry");}
	}

	private void AnalyseSales(String SQL)
	{
		Global.showLoader(ctx, "Loading stats...");

		// The result is parsed as a JSON array of objects with "products" and "count" keys. Empty
		// text is reported as an error instead of being parsed.
		disposable=SQL_Class.QueryServerDb(SQL, null, null, "gridDataSource").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {

            Global.hideLoader();

				if (!TextUtils.isEmpty(result))
				{
					try
					{
						JSONArray jsonArray = new JSONArray(result);

						for (int i=0;i < jsonArray.length(); i++)
						{
							JSONObject jsonObject = jsonArray.getJSONObject(i);

							View row;
                            LayoutInflater inflater = getLayoutInflater();    row = inflater.inflate(R.layout.template_sales_analysis_row, linear_list, false);

							TextView product = row.findViewById(R.id.lblProduct), count = row.findViewById(R.id.lblCount);

							product.setText(jsonObject.getString("products"));
							// Each product label's layout id is replaced with a freshly generated
							// one.
							product.setId(View.generateViewId());
							product.setSelected(true);

							count.setText(jsonObject.getString("count"));

							linear_list.addView(row);
						}
					}
					catch (JSONException e) {Alert("JSONException Error", e.getMessage());}
				}
				else {Alert("Error", "Empty result");}
			}, error -> NotifyTaskFailed(error.getMessage()));
	}

	private void GetFilterPeriod()
	{
        Global.showLoader(ctx, "Loading task");

		String SQL = "SELECT DISTINCT month, year FROM sales_items WHERE shop_id ="+SHOP_ID+" ORDER BY year DESC";

		disposable=SQL_Class.QueryServerDb(SQL, null, null, "gridDataSource").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
				Global.hideLoader();

    				if (!TextUtils.isEmpty(result))
    				{
    					try
    					{
    						JSONArray jsonArray = new JSONArray(result);

    						for (int i=0;i < jsonArray.length(); i++)
    						{
    							JSONObject jsonObject = jsonArray.getJSONObject(i);

    							String year = jsonObject.getString("year");
    							String month = jsonObject.getString("month");

                                // Both branches keep months unique per year. With rows (m1,Y),
                                // (m2,Y), (m1,Y), each gives Y→{m1,m2}. The HashSet path rebuilds
                                // the list each time and can reorder it, while the fallback keeps
                                // first-seen order.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                {
                                    Set<String> monthsSet = new HashSet<>(Objects.requireNonNull(YEAR_MONTHS_MAP.getOrDefault(year, new ArrayList<>())));
                                    monthsSet.add(month);
                                    YEAR_MONTHS_MAP.put(year, new ArrayList<>(monthsSet));
                                }
                                else
                                {
                                    // Fallback for API levels without Map.getOrDefault
                                    List<String> months = YEAR_MONTHS_MAP.get(year);
                                    if (months == null)
                                    {
                                        months = new ArrayList<>();
                                        YEAR_MONTHS_MAP.put(year, months);
                                    }
                                    if (!months.contains(month)) {months.add(month);}
                                }
    						}

    						// The spinners are built only after every row is merged into the map.
    						// An empty result or a parse error means setInputs is never called.
    						setInputs();
    					}
    					catch (JSONException e) {Alert("JSONException Error", e.getMessage());}
    				}
    				else {Alert("Error", "Empty result");}
			}, error ->  NotifyTaskFailed(error.getMessage()));
	}
}
