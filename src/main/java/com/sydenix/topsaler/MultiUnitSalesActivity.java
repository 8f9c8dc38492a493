/*
 * Lets the user pick one of a product's sale units and a quantity, prices that choice, and returns
 * it to the calling screen as a cart line. On creation it splits the product's remaining stock
 * into counts per unit from the sale_units table, which fills UNITS_DIC and the unit spinner. It
 * then loads pricing tiers from sale_units_rules into RULES_DIC and shows both as tabbed tables.
 * CalculateAmount runs on each unit or quantity change and leaves unit, quantity, unitInStock,
 * unitPrice and Amount in fields that addToCart reads. addToCart converts the chosen quantity to
 * the last unit and returns everything through setResult.
 */
package com.sydenix.topsaler;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiUnitSalesActivity extends BaseActivity
{

    /**
     * Maps each unit name to its stock entry, with keys unitQuan, unitPrice and unitId held as
     * strings. Insertion order is kept, and addToCart relies on it: the first key is the first
     * unit AddToInStock recorded, and the spinner lists units in this same order. A repeated unit
     * name replaces the values but keeps its first position.
     */
    private final Map<String, Map<String, String>> UNITS_DIC = new LinkedHashMap<>(); // unit Quantity-1 | Price-2 | Id-3

    /**
     * Maps each unit name to its price tiers, each with string keys min, max and price, where a
     * max of "0" means no upper bound. Tiers stay in the order getRules read them, and
     * CalculateAmount takes the first one that fits.
     */
    private final Map<String, List<Map<String, String>>> RULES_DIC = new HashMap<>(); // min Quantity-1 | max Quantity-2 | price-3

    Button BtnAddToCart;
    TextView lblAmt;
    String ProductName, unit, editUnit, editQuantity, proId;
    boolean isEdit = false;
    /**
     * call counts the rows AddToInStock has written, so the value 1 means the grey header row is
     * still to be drawn. baseQuantity is rebuilt by addToCart on each attempt.
     */
    int call = 1, baseQuantity = 1;
    /**
     * Set by CalculateAmount and read by addToCart. They keep their last values when the quantity
     * box is cleared.
     */
    Integer quantity, unitInStock;
    Double unitPrice, Amount;

    Spinner cmbUnit;
    EditText txtQuan;

    private LinearLayout linear_instock, linear_rules;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_multi_unit_sales);

        try
        {
            // Tool bar
            Toolbar toolbar = findViewById(R.id.toolbar);

            setSupportActionBar(toolbar);

            // Navigation Icon
            toolbar.setNavigationOnClickListener(view -> finish());

            // Initializing Widgets
            linear_instock = findViewById(R.id.linear_instock_multi_units_sales);
            linear_rules = findViewById(R.id.linear_sales_rules_multi_units_sales);

            cmbUnit = findViewById(R.id.cmbUnits);
            txtQuan = findViewById(R.id.txtQuan);
            BtnAddToCart = findViewById(R.id.btnAddToCart);

            lblAmt = findViewById(R.id.lblAmount);

            // Cmb Selected
            cmbUnit.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id)
                {
                    // Position 0 is the --select-- placeholder added by FillUnitsCmb, so choosing
                    // it does not recalculate.
                    if (cmbUnit.getSelectedItemPosition() != 0)
                    {
                        CalculateAmount();
                    }
                }

                @Override
                public void onNothingSelected(android.widget.AdapterView<?> parent)
                {

                }
            });

            // Bundle Values Passed From The Calling Screen
            ProductName = Objects.requireNonNull(getIntent().getExtras()).getString("ProductName", "");

            isEdit = Objects.requireNonNull(getIntent().getExtras()).getBoolean("isEdit", false);

            // editUnit is applied later, in FillUnitsCmb, once the spinner has its items.
            editUnit = Objects.requireNonNull(getIntent().getExtras()).getString("unit", "");

            editQuantity = Objects.requireNonNull(getIntent().getExtras()).getString("quantity", "");

            // The prefill is written before the text watcher below is attached, so it does not
            // trigger CalculateAmount.
            if (!editQuantity.isEmpty())
            {
                txtQuan.setText(editQuantity);
            }

            // Change Event
            txtQuan.addTextChangedListener(new android.text.TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    // CalculateAmount handles empty, zero and unparsable text itself.
                    CalculateAmount();
                }

                @Override
                public void afterTextChanged(android.text.Editable s)
                {

                }
            });

            // Tab Layout
            TabLayout tabLayout = findViewById(R.id.tab_multi_units_sales);

            tabLayout.addTab(tabLayout.newTab().setText("Available in Stock"));
            tabLayout.addTab(tabLayout.newTab().setText("Sale Rules"));

            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
            {
                @Override
                public void onTabSelected (TabLayout.Tab tab)
                {
                    // Tab 0 shows the stock breakdown and tab 1 shows the price tiers. The panels
                    // are toggled so only one is visible.
                    switch (tab.getPosition())
                    {
                        case 0:
                            linear_instock.setVisibility(View.VISIBLE);
                            linear_rules.setVisibility(View.GONE);

                            break;
                        case 1:
                            linear_instock.setVisibility(View.GONE);
                            linear_rules.setVisibility(View.VISIBLE);

                            break;
                    }
                }

                @Override
                public void onTabUnselected (TabLayout.Tab tab)
                {

                }

                @Override
                public void onTabReselected (TabLayout.Tab tab)
                {

                }
            });

            // Get Product Details For Selected Product
            Map<String, String> Product = gb.PRODUCTS_MAP.get(ProductName);

            // The product row from gb.PRODUCTS_MAP supplies stocked, sold and used as strings,
            // which are parsed below as doubles. A missing product or a failed parse ends onCreate
            // in the catch below.
            proId = Product.get("product_id");

            // Stock is split first because it fills UNITS_DIC and the spinner. getRules then adds
            // the tiers that CalculateAmount looks up for the selected unit.
            computeRemainingQuantity(proId, Double.parseDouble(Product.get("stocked")), Double.parseDouble(Product.get("sold")), Double.parseDouble(Product.get("used")));

            // Get Rules
            getRules(proId);

            // ToCart
            BtnAddToCart.setOnClickListener(v -> addToCart());
        }
        catch (Exception ex)
        {
            CatchError("MultiSales onCreate", ex.getMessage());
        }
    }

    /**
     * Prices the current unit and quantity. The first matching tier in RULES_DIC wins; otherwise
     * the unit's own price from UNITS_DIC is used. Any failure is passed to CatchError, and the
     * label stays at zero.
     */
    private void CalculateAmount()
    {
        // Calculates Total Amount When An Item Selected Or Changed
        try
        {
            // Reset first, so every early return below leaves a zero amount on screen.
            lblAmt.setText("Amt: 0.00");

            if (txtQuan.getText().toString().isEmpty())
            {
                return;
            }

            String selectedUnit = cmbUnit.getSelectedItem().toString();

            // Non-integer text such as "2.5" throws here and reaches the catch, so the label stays
            // at 0.00.
            int selectedQuantity = Integer.parseInt(txtQuan.getText().toString());

            // A placeholder unit or a non-positive count clears unit and quantity, so addToCart
            // rejects the line.
            if (cmbUnit.getSelectedItemPosition() == 0 || selectedQuantity <= 0)
            {
                quantity = 0;
                unit = "";
                return;
            }

            unit = selectedUnit;

            quantity = selectedQuantity;

            // This is the unit's count from the stock breakdown. addToCart compares it with the
            // quantity only when the unit is the first key of UNITS_DIC.
            unitInStock = Integer.valueOf(Objects.requireNonNull(UNITS_DIC.get(selectedUnit).get("unitQuan")));

            // Units without tiers fall straight through to the base price below.
            List<Map<String, String>> unitRules = RULES_DIC.containsKey(selectedUnit) ? RULES_DIC.get(selectedUnit) : new ArrayList<>();

            for (Map<String, String> rule : unitRules)
            {
                int min_quantity = Integer.parseInt(rule.get("min"));
                int max_quantity = Integer.parseInt(rule.get("max"));
                double price = Double.parseDouble(rule.get("price"));

                // A max of 0 leaves the tier open above min. With tiers 1–9 at 50 and 10–0 at 45,
                // a quantity of 12 fails the first tier (12 > 9) and matches the second, giving 12
                // × 45 = 540.
                if (quantity >= min_quantity && (max_quantity == 0 || quantity <= max_quantity))
                {
                    unitPrice = price;

                    Amount = quantity * unitPrice;

                    lblAmt.setText("Amt: " + formatCur(String.valueOf(Amount)));

                    return;
                }
            }
            // Reached when no tier matches, for example when the quantity is below every tier's
            // min.
            unitPrice = Double.valueOf(Objects.requireNonNull(UNITS_DIC.get(selectedUnit)).get("unitPrice"));

            Amount = quantity * unitPrice;

            lblAmt.setText("Amt: " + formatCur(String.valueOf(Amount)));

        }
        catch (Exception ex)
        {
            CatchError("MultiSales Calculate Amount", ex.getMessage());
        }
    }

    /**
     * Reads the product's tiers, draws a grey header and one white row per tier in the Sale Rules
     * panel, and appends each tier to RULES_DIC under its unit. A JSON read error is rethrown
     * unchecked and lands in onCreate's catch. A failure while building one row is reported, and
     * the loop moves on.
     */
    private void getRules(String ProID)
    {
        // Query Rules From SQLite
        String sqlQuery = "SELECT unit, min, max, price FROM sale_units_rules WHERE product_id ='" + ProID + "'";

        JSONArray jsonArray = localDB.gridDataSource(sqlQuery);

        if (jsonArray.length() > 0)
        {
            try
            {
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String unit = obj.getString("unit");
                    String min = obj.getString("min");
                    String max = obj.getString("max");
                    String price = obj.getString("price");

                    // The header is drawn only before the first tier, so an empty result leaves
                    // the panel without a header. If the header fails, continue also skips the
                    // first tier's own row and its RULES_DIC entry.
                    if (i == 0)
                    {
                        try
                        {
                            // Convert XML file into View

                            LayoutInflater li = getLayoutInflater();

                            @SuppressLint("InflateParams")
                            View view = li.inflate(R.layout.template_multiunits_rules_row, linear_rules, false);

                            view.setBackgroundColor(Color.LTGRAY);

                            // Find controls from view
                            TextView lblOne = view.findViewById(R.id.lbl_unit);
                            TextView lblTwo = view.findViewById(R.id.lbl_min);
                            TextView lblThree = view.findViewById(R.id.lbl_max);
                            TextView lblFour = view.findViewById(R.id.lbl_price);

                            // Controls values
                            lblOne.setText("Unit");
                            lblTwo.setText("Min qty");
                            lblThree.setText("Max qty");
                            lblFour.setText("Price");

                            // Add to layout
                            linear_rules.addView(view);
                        }
                        catch (Exception ex)
                        {
                            CatchError("MultiSales Rules Error", ex.getMessage());
                            continue;
                        }
                    }

                    try
                    {
                        // Convert XML file into View

                        LayoutInflater li = getLayoutInflater();

                        @SuppressLint("InflateParams")
                        View view = li.inflate(R.layout.template_multiunits_rules_row, linear_rules, false);

                        view.setBackgroundColor(Color.WHITE);

                        // Find controls from view
                        TextView lblOne = view.findViewById(R.id.lbl_unit);
                        TextView lblTwo = view.findViewById(R.id.lbl_min);
                        TextView lblThree = view.findViewById(R.id.lbl_max);
                        TextView lblFour = view.findViewById(R.id.lbl_price);

                        // Controls values
                        lblOne.setText(unit);
                        lblTwo.setText(min);
                        // A max of "0" is shown as Above, the same open upper bound that
                        // CalculateAmount applies.
                        lblThree.setText("0".equals(max)? "Above" : max);
                        lblFour.setText(formatCur(price));

                        // Add to layout
                        linear_rules.addView(view);

                        // Add to rules dictionary

                        Map<String, String> new_rule = new HashMap<>();

                        new_rule.put("min", min);
                        new_rule.put("max", obj.getString("max"));
                        new_rule.put("price", price);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        {
                            // Tiers for a unit keep the query's row order, which decides which
                            // tier CalculateAmount picks when ranges overlap.
                            RULES_DIC.computeIfAbsent(unit, k -> new ArrayList<>()).add(new_rule);
                        }
                        else
                        {
                            // The above version does not work for Android versions below 24
                            List<Map<String, String>> rules = RULES_DIC.get(unit);

                            if (rules == null)
                            {
                                rules = new ArrayList<>();

                                RULES_DIC.put(unit, rules);
                            }

                            rules.add(new_rule);
                        }
                    }
                    catch (Exception ex)
                    {
                        CatchError("MultiSales Rules Error", ex.getMessage());
                    }
                }
            }
            catch (JSONException e)
            {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Holds one sale_units row. computeRemainingQuantity reads quantity as how many of this unit
     * make up one of the unit in the row before it, so the id order fixes the unit sequence.
     */
    public static class UnitData
    {
        int quantity, id;
        String unit;
        double price;

        // Constructor
        UnitData(int quantity, String unit, double price, int id)
        {
            this.quantity = quantity;
            this.unit = unit;
            this.price = price;
            this.id = id;
        }

        // Getter methods
        public int getQuantity()
        {
            return quantity;
        }

        public String getUnit()
        {
            return unit;
        }

        public double getPrice()
        {
            return price;
        }

        public int getId()
        {
            return id;
        }
    }
    /**
     * Turns the remaining stock, counted in the last unit, into a breakdown that starts with the
     * first unit. It writes a row for each unit with a positive count, always writes one for the
     * last unit, and then fills the spinner.
     */
    public void computeRemainingQuantity(String ProID, double stocked, double sold, double used)
    {
        try
        {
            // When sold plus used exceeds stocked, this value is negative. floor then gives no
            // positive pack count, every pass is skipped, and the last unit is shown with the
            // negative remainder.
            double remaining_quantity = stocked - (sold + used);

            List<UnitData> unitData = new ArrayList<>();

            // ORDER BY id ASC matters because the breakdown treats earlier rows as the larger
            // units.
            String sqlQuery = "SELECT id, quantity, unit, price FROM sale_units WHERE shop_id =" + SHOP_ID + " AND product_id ='" + ProID + "' ORDER BY id ASC";

            JSONArray jsonArray = localDB.gridDataSource(sqlQuery);

            if (jsonArray.length() > 0)
            {
                try
                {
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        int quantity = obj.getInt("quantity");
                        String unit = obj.getString("unit");
                        double price = obj.getDouble("price");
                        int id = obj.getInt("id");

                        unitData.add(new UnitData(quantity, unit, price, id));
                    }
                }
                catch (JSONException e)
                {
                    throw new RuntimeException(e);
                }
            }

            if (!unitData.isEmpty())
            {
                int unit_length = unitData.size();

                // Each pass divides by the size of unit current-1 in last-unit terms, which is the
                // product of the quantities after it. With Carton, Box 12, Piece 10 and 275
                // remaining: size 120 gives 2 Cartons with 35 left, size 10 gives 3 Boxes with 5
                // left, and Piece takes the final 5.
                for (int current = 1; current < unit_length; current++)
                {
                    double packUnits = 1.0;

                    for (int unitCounter = unit_length - 1; unitCounter >= current; unitCounter--)
                    {
                        packUnits *= unitData.get(unitCounter).getQuantity();
                    }

                    // floor and % pass the remainder on to the next, smaller unit. Any fraction
                    // left at the end is dropped by the int cast below.
                    double required_packs = Math.floor(remaining_quantity / packUnits);
                    remaining_quantity %= packUnits;

                    // A unit with no whole packs gets no row and no UNITS_DIC entry, so it gets no
                    // spinner item.
                    if (required_packs > 0)
                    {
                        AddToInStock(unitData.get(current - 1).getUnit(), (int) required_packs, unitData.get(current - 1).getPrice(), unitData.get(current - 1).getId());
                    }
                }

                AddToInStock(unitData.get(unit_length - 1).getUnit(), (int) remaining_quantity, unitData.get(unit_length - 1).getPrice(), unitData.get(unit_length - 1).getId());
            }

            // Called even when the product has no units, which leaves only the placeholder in the
            // spinner.
            FillUnitsCmb();
        }
        catch (Exception ex)
        {
            CatchError("MultiSales Remaining Quantity", ex.getMessage());
        }
    }

    /**
     * Appends one row to the in-stock panel, with a grey header before it on the first call. It
     * records the unit's count, price and id in UNITS_DIC for CalculateAmount and addToCart.
     */
    private void AddToInStock(String Unit, int Quantity, double Price, int Id)
    {
        try
        {
            // Add Header for in stock views
            if (call == 1)
            {
                // Convert XML file into View

                LayoutInflater li = getLayoutInflater();

                @SuppressLint("InflateParams")
                View view = li.inflate(R.layout.template_multiunits_instock_row, linear_instock, false);

                view.setBackgroundColor(Color.LTGRAY);

                // Find controls from view
                TextView lblOne = view.findViewById(R.id.lbl_unit);
                TextView lblTwo = view.findViewById(R.id.lbl_quan);
                TextView lblThree = view.findViewById(R.id.lbl_price);

                // Controls values
                lblOne.setText("Unit");
                lblTwo.setText("Quantity");
                lblThree.setText("Price");

                // Add to layout
                linear_instock.addView(view);
            }

            // Convert XML file into View

            LayoutInflater li = getLayoutInflater();

            @SuppressLint("InflateParams")
            View view = li.inflate(R.layout.template_multiunits_instock_row, linear_instock, false);

            view.setBackgroundColor(Color.WHITE);

            // Find controls from view
            TextView lblOne = view.findViewById(R.id.lbl_unit);
            TextView lblTwo = view.findViewById(R.id.lbl_quan);
            TextView lblThree = view.findViewById(R.id.lbl_price);

            // Controls values
            lblOne.setText(Unit);
            lblTwo.setText(String.valueOf(Quantity));
            lblThree.setText(formatCur(String.valueOf(Price)));

            // Add to dictionary
            Map<String, String> single_unit = new HashMap<>();

            // Stored as strings. CalculateAmount parses unitQuan with Integer.valueOf and
            // unitPrice with Double.valueOf, and addToCart splices unitId into its SQL.
            single_unit.put("unitQuan", String.valueOf(Quantity));
            single_unit.put("unitPrice", String.valueOf(Price));
            single_unit.put("unitId", String.valueOf(Id));

            UNITS_DIC.put(Unit, single_unit);

            // Add to layout
            linear_instock.addView(view);

            // Incremented only after a row succeeds; the header test above depends on this count.
            call++;
        }
        catch (Exception ex)
        {
            CatchError("AddToInStock MultiSales Error", ex.getMessage());
        }
    }

    private void FillUnitsCmb()
    {
        // Fill Cmb from sale unit keys
        List<String> unitsArr = new ArrayList<>();

        // Index 0 is the placeholder that every handler treats as no choice, so unit i in
        // UNITS_DIC order sits at spinner position i+1.
        unitsArr.add("--select--");

        unitsArr.addAll(UNITS_DIC.keySet());

        ArrayAdapter<String> unitsAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, unitsArr);

        cmbUnit.setAdapter(unitsAdapter);

        //select item if editing
        if (!editUnit.isEmpty())
        {
            // indexOf gives -1 when the earlier unit has no stock row and so no item, which leaves
            // the placeholder selected.
            int index = unitsArr.indexOf(editUnit);

            if (index >= 0)
            {
                cmbUnit.setSelection(index);
            }
        }
    }

    /**
     * Validates the priced selection left by CalculateAmount and works out the quantity in the
     * last unit. It then returns the line to the caller in a Bundle under "product" with
     * RESULT_OK.
     */
    private void addToCart()
    {
        // Adds Item To Cart
        try
        {
            // Validating Fields
            if (cmbUnit.getSelectedItemPosition() == 0)
            {
                Alert("Oops!", "Select sale unit");
                return;
            }
            if (txtQuan.getText().toString().isEmpty())
            {
                Alert("Oops!", "Enter quantity");
                return;
            }
            // Covers the case where CalculateAmount zeroed quantity for a non-positive entry.
            if (quantity < 1)
            {
                Alert("Oops!", "Enter quantity");
                return;
            }

            // This is the LinkedHashMap's first key, the first unit AddToInStock recorded. The
            // stock limit below is enforced only when the chosen unit is that one.
            String minUnitUnit = UNITS_DIC.entrySet().iterator().next().getKey();

            if (quantity > unitInStock && unit.equals(minUnitUnit))
            {
                Alert("Oops!", "You do not have up to " + quantity + " " + unit + "(s) in stock");
                return;
            }

            // Compute base quantity
            String unitId = Objects.requireNonNull(UNITS_DIC.get(unit)).get("unitId");

            // Reset so that repeated taps do not multiply the previous result.
            baseQuantity = 1;

            // Collects the quantities of every unit with a larger id than the chosen one.
            // Multiplied together, they give the size of one chosen unit in the last unit. With
            // Carton, Box 12 and Piece 10, choosing Box multiplies only 10, and choosing Carton
            // gives 12 × 10 = 120.
            String sqlQuery = "SELECT quantity FROM sale_units WHERE product_id ='" + proId + "' AND id > " + unitId;

            JSONArray jsonArray = localDB.gridDataSource(sqlQuery);

            if (jsonArray.length() > 0)
            {
                try
                {
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        int quantity = obj.getInt("quantity");

                        baseQuantity *= quantity;
                    }
                }
                catch (JSONException e)
                {
                    throw new RuntimeException(e);
                }
            }

            // The loop's local quantity shadows the field, so this line uses the field, the count
            // the user entered. Choosing 3 Boxes gives 10 × 3 = 30.
            baseQuantity *= quantity;

            // Add to Map
            Map<String, String> onHand = new HashMap<>();

            onHand.put("name", ProductName);
            // Both price and total carry the line amount Amount, not the per-unit unitPrice.
            onHand.put("price", String.valueOf(Amount));
            onHand.put("quantity", String.valueOf(quantity));
            onHand.put("unit", unit);
            onHand.put("total", String.valueOf(Amount));
            onHand.put("instock", String.valueOf(unitInStock));
            onHand.put("apc", "0");
            onHand.put("proid", proId);
            onHand.put("type", "Multiple");
            onHand.put("basequantity", String.valueOf(baseQuantity));
            onHand.put("model", "");
            onHand.put("serial", "");
            onHand.put("imei", "");

            // Pass Map as bundle back to the caller
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            // Every value is a String, so the caller reads each key with getString.
            for (Map.Entry<String, String> entry : onHand.entrySet())
            {
                bundle.putString(entry.getKey(), entry.getValue());
            }

            intent.putExtra("product", bundle);

            setResult(RESULT_OK, intent);

            finish();
        }
        catch (RuntimeException ex)
        {
            // JSON errors above are rethrown as RuntimeException, so this catch also reports them.
            CatchError("Add MultiUnitSales To Cart", ex.getMessage());
        }
    }
}
