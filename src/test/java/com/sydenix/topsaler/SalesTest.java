package com.sydenix.topsaler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sydenix.topsaler.fragments.Checkout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SalesTest {
    @Before
    public void resetServer() {
        Backend.reset();
        seedStock();
    }

    /** Products with stock, as the inventory screens of another device would have put them on the server. */
    static void seedStock() {
        Backend.execute("INSERT INTO product_categories (id, shop_id, category) VALUES ('CAT0000001', 1, 'GROCERY'), ('CAT0000002', 1, 'DRINKS')");
        product("PRODSUGAR000001", "6001001", "Sugar 1kg", 10, 15, "CAT0000001", "Bag", 1, 0, 50);
        product("PRODCOLA0000001", "6001002", "Cola 50cl", 3, 5, "CAT0000002", "Bottle", 0, 0, 24);
        product("PRODEGGS0000001", "6001003", "Eggs", 1.5, 2.5, "CAT0000001", "Piece", 0, 1, 300);
        Backend.execute("INSERT INTO sale_units (shop_id, product_id, unit, quantity, price) VALUES "
                + "(1, 'PRODEGGS0000001', 'Crate', 1, 60), (1, 'PRODEGGS0000001', 'Piece', 30, 2.5)");
        Backend.execute("INSERT INTO sale_units_rules (shop_id, product_id, unit, min, max, price) VALUES "
                + "(1, 'PRODEGGS0000001', 'Piece', 1, 9, 2.5), (1, 'PRODEGGS0000001', 'Piece', 10, 29, 2.2), "
                + "(1, 'PRODEGGS0000001', 'Crate', 1, 4, 60), (1, 'PRODEGGS0000001', 'Crate', 5, 100, 55)");
    }

    static void product(String id, String barcode, String name, double cost, double price, String category, String unit,
                        int allowPriceChange, int sellBy, int stock) {
        Backend.execute("INSERT INTO productstable (id, shop_id, barcode, products, costprice, sellingprice, category_id, munit, "
                        + "manu_date, exp_date, allow_price_change, description, low_stock, sellby, sku) "
                        + "VALUES (?, 1, ?, ?, ?, ?, ?, ?, '0000-00-00', '0000-00-00', ?, '', 5, ?, '')",
                id, barcode, name, cost, price, category, unit, allowPriceChange, sellBy);
        Backend.execute("INSERT INTO stocked_history (id, shop_id, product_id, dateadded, time, quantity, unit, stocklevel, "
                + "costprice, saleprice) VALUES (?, 1, ?, CURDATE(), CURTIME(), ?, ?, ?, ?, ?)", "SH" + id, id, stock, unit, stock, cost, price);
    }

    static Checkout openCheckout(MainActivity main) {
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_checkout));
        App.idleFor(2);
        return (Checkout) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static void pickCategory(Checkout checkout, String category) {
        Spinner spinner = checkout.requireView().findViewById(R.id.cmbCategory);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (category.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        App.idleFor(1);
    }

    static List<String> shownProducts(Checkout checkout) {
        LinearLayout list = checkout.requireView().findViewById(R.id.linear_sales_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getVisibility() == View.VISIBLE) names.add(list.getChildAt(i).getTag().toString());
        }
        return names;
    }

    static View productRow(Checkout checkout, String name) {
        return checkout.requireView().findViewWithTag(name);
    }

    static String cartButton(Checkout checkout) {
        return ((TextView) checkout.requireView().findViewById(R.id.btnSave_sale)).getText().toString();
    }

    @Test
    public void browseByCategoryAndNameThenAddSingleAndMultiUnitItems() {
        MainActivity main = App.loginAsAdmin();
        Checkout checkout = openCheckout(main);

        pickCategory(checkout, "DRINKS");
        assertEquals(List.of("Cola 50cl"), shownProducts(checkout));
        pickCategory(checkout, "ALL ITEMS");
        assertEquals(3, shownProducts(checkout).size());

        checkout.requireView().findViewById(R.id.show_name_search).performClick();
        ((EditText) checkout.requireView().findViewById(R.id.txtNameSearch_checkout)).setText("SUG");
        assertEquals(List.of("Sugar 1kg"), shownProducts(checkout));

        productRow(checkout, "Sugar 1kg").performClick();
        assertEquals("1 Item = GH₵15.00", cartButton(checkout));

        productRow(checkout, "Eggs").performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        MultiUnitSalesActivity multi = Robolectric.buildActivity(MultiUnitSalesActivity.class, request).setup().get();
        Spinner units = multi.findViewById(R.id.cmbUnits);
        units.setSelection(2);
        ((EditText) multi.findViewById(R.id.txtQuan)).setText("12");
        App.idleFor(1);
        assertEquals("Amt: 26.40", ((TextView) multi.findViewById(R.id.lblAmount)).getText().toString());
        multi.findViewById(R.id.btnAddToCart).performClick();
        assertTrue(multi.isFinishing());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(multi).getResultIntent());
        App.idleFor(1);

        assertEquals("2 Items = GH₵41.40", cartButton(checkout));
        assertEquals("12", main.gb.CART_ITEMS.get("Eggs").get("basequantity"));
    }
}
