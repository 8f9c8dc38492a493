/*
 * Drives the app's sales screens end to end under Robolectric against a backend database, and
 * checks what the user sees, what is written to the local SQLite tables and what reaches the
 * server. Before each test the server gets two categories and two stocked products. The static
 * helpers then play the user's steps in order: open Checkout from the drawer, pick a category, tap
 * product rows, open the cart, act on a row's popup menu, date the sale, pick a payment method and
 * confirm. Robolectric does not launch started activities by itself, so each screen is built from
 * the intent the previous step recorded, and its result is handed back through receiveResult. Each
 * helper therefore relies on the one before it having started the expected activity. Assertions
 * read alerts, dialogs, toasts, the CART_ITEMS and PRODUCTS_MAP maps, and rows queried locally or
 * on the server.
 */
package com.sydenix.topsaler;

import static com.sydenix.topsaler.App.pressAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.client.android.Intents;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.sydenix.topsaler.fragments.Checkout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The sales jobs from the drawer's Checkout: cart, customers, payments, invoice and barcode scanning. */
public class SalesTest extends BackendTest {
    /**
     * Id of the one seeded customer. The customer list tags its rows with this id, and the sale's
     * customer_id is compared against it.
     */
    static final String KOFI = "CUST000001";

    /**
     * Runs before every test, ahead of any login, so each test starts with the same two products
     * on the server.
     */
    @Before
    public void seed() {
        seedStock();
    }

    /** Products with stock, as the inventory screens of another device would have put them on the server. */
    static void seedStock() {
        // Both categories belong to shop 1, as do the products inserted below; product() refers to
        // these ids through category_id.
        Backend.execute("INSERT INTO product_categories (id, shop_id, category) VALUES ('CAT0000001', 1, 'GROCERY'), ('CAT0000002', 1, 'DRINKS')");
        // Sugar allows price changes (allowPriceChange 1) and starts with 50 in stock. That is why
        // a cart quantity of 51 is refused and a sale of 2 leaves 48.
        product("PRODSUGAR000001", "6001001", "Sugar 1kg", 15, "CAT0000001", "Bag", 1, 0, 50);
        // Cola has allowPriceChange 0, so its cart row menu has no "Edit price" entry. Its barcode
        // is the one the scan test hands back.
        product("PRODCOLA0000001", "6001002", "Cola 50cl", 5, "CAT0000002", "Bottle", 0, 0, 24);
        // the seed's Eggs (POULTRY) sell by the crate of 30 or by the piece, cheaper from 10 pieces
    }

    /**
     * Inserts one product and one matching stock record. The cost price is 60% of the selling
     * price, so 15 gives 9.0. The low-stock level is fixed at 5, and both dates are zero dates.
     */
    static void product(String id, String barcode, String name, double price, String category, String unit,
                        int allowPriceChange, int sellBy, int stock) {
        Backend.execute("INSERT INTO productstable (id, shop_id, barcode, products, costprice, sellingprice, category_id, munit, "
                + "manu_date, exp_date, allow_price_change, description, low_stock, sellby, sku) "
                + "VALUES (?, 1, ?, ?, ?, ?, ?, ?, '0000-00-00', '0000-00-00', ?, '', 5, ?, '')",
                id, barcode, name, price * 0.6, price, category, unit, allowPriceChange, sellBy);
        // The stock row's id is the product id prefixed with "SH". The stock count is written as
        // both the quantity added and the current stock level, and the cost is again 0.6 × price.
        Backend.execute("INSERT INTO stocked_history (id, shop_id, product_id, dateadded, time, quantity, unit, stocklevel, "
                + "costprice, saleprice) VALUES (?, 1, ?, CURDATE(), CURTIME(), ?, ?, ?, ?, ?)", "SH" + id, id, stock, unit, stock, price * 0.6, price);
    }

    /**
     * Adds one customer under the KOFI id; the customer and invoice tests look for this name and
     * phone. Only the tests that need the customer call this.
     */
    static void seedCustomer() {
        Backend.execute("INSERT INTO customers (id, shop_id, name, phone, gender, email, address, country) "
                + "VALUES (?, 1, 'Kofi Boateng', '0244000001', 'Male', 'kofi@example.test', 'Accra', 'Ghana')", KOFI);
    }

    // ---- the user's steps ----

    static Checkout openCheckout(MainActivity main) {
        // Taps the drawer item the way a user would, then waits so the fragment transaction and
        // its data load finish before the fragment is looked up.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_checkout));
        App.idleFor(2);
        // Assumes Checkout is now the fragment in the container; the cast throws if a different
        // fragment is there.
        return (Checkout) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Selects every position whose item equals the text, so with duplicates the last match wins,
     * and with no match the selection stays unchanged. The idle lets selection listeners run in
     * either case.
     */
    static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) if (item.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        App.idleFor(1);
    }

    /**
     * Product rows carry the product name as their tag. Rows filtered out by category or name
     * search are hidden, so only visible rows are collected, in list order.
     */
    static List<String> shownProducts(Checkout checkout) {
        ViewGroup list = checkout.requireView().findViewById(R.id.linear_sales_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getVisibility() == View.VISIBLE) names.add(list.getChildAt(i).getTag().toString());
        }
        return names;
    }

    /**
     * Returns the first view tagged with the product name; tapping it adds that product to the
     * cart.
     */
    static View productRow(Checkout checkout, String name) {
        return checkout.requireView().findViewWithTag(name);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * The checkout's total button starts the cart screen. The intent recorded by the shadow is
     * used to build the cart, so the cart gets the same extras a real launch would.
     */
    static ActivityController<CartItemsActivity> openCart(MainActivity main, Checkout checkout) {
        checkout.requireView().findViewById(R.id.btnSave_sale).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails early if the button started some activity other than the cart.
        assertEquals(CartItemsActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CartItemsActivity> cart = Robolectric.buildActivity(CartItemsActivity.class, intent).setup();
        App.idleFor(1);
        return cart;
    }

    /** The cart after adding each product once from the checkout list. */
    static ActivityController<CartItemsActivity> cartWith(MainActivity main, String... products) {
        Checkout checkout = openCheckout(main);
        // ALL ITEMS is chosen first so that every product row is visible and any named product can
        // be tapped.
        select(checkout.requireView().findViewById(R.id.cmbCategory), "ALL ITEMS");
        for (String product : products) productRow(checkout, product).performClick();
        return openCart(main, checkout);
    }

    /**
     * Robolectric records the last dialog shown; the helpers below read fields from it right after
     * the tap that opens it.
     */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Opens the date dialog from the field and confirms whatever date it shows.
     */
    static void pickDate(View field) {
        field.performClick();
        dialog().findViewById(R.id.btnSetDate).performClick();
    }

    /**
     * Taps the field to open a list dialog, then clicks each entry equal to the item. An item
     * missing from the list leaves the field unset.
     */
    static void pickFromList(View field, String item) {
        field.performClick();
        ListView list = dialog().findViewById(R.id.listItems);
        for (int i = 0; i < list.getCount(); i++) if (item.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        App.idleFor(0);
    }

    /** Types into the latest alert's own field (a quantity or price prompt) and confirms. */
    static void answerPrompt(String value) {
        ((EditText) shadowOf(App.latestAlert()).getView()).setText(value);
        // The prompt's own view is the EditText, so setting its text and pressing the positive
        // button does what typing an answer and tapping OK would.
        pressAlert(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Opens the popup menu of the given cart row through its menu icon, and returns the menu
     * Robolectric recorded as last shown. Rows are counted from 0 in cart order.
     */
    static Menu rowMenu(CartItemsActivity cart, int row) {
        ((ViewGroup) cart.findViewById(R.id.linear_sales_list)).getChildAt(row).findViewById(R.id.product_item_menu).performClick();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    /**
     * Calls the popup's click listener directly for every item whose title matches, as a tap
     * would. A title that is not in the menu does nothing, so a misspelled title only shows up as
     * a later failed assertion.
     */
    static void rowAction(CartItemsActivity cart, int row, String title) {
        Menu menu = rowMenu(cart, row);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
        }
        App.idleFor(0);
    }

    /** Dates the sale today, picks the payment method and confirms; a credit sale stops at its debtor dialog. */
    static void checkOut(CartItemsActivity cart, String method) {
        // The sale date and the payment method are both set before saving. A non-credit sale then
        // accepts the confirmation alert and waits for the success prompt.
        pickDate(cart.findViewById(R.id.txtSaleDate));
        pickFromList(cart.findViewById(R.id.txtPaymentMethod), method);
        cart.findViewById(R.id.btnSave_sale).performClick();
        App.idleFor(0);
        // A credit sale opens a debtor dialog instead of a confirmation, so the caller has to fill
        // in and save that dialog itself.
        if (!"CREDIT".equals(method)) {
            pressAlert(AlertDialog.BUTTON_POSITIVE);
            waitForSaleSaved(cart);
        }
    }

    /**
     * The sale is saved in the background. Waiting for an alert that starts with SUCCESS ties the
     * test to the end of that work instead of to a fixed delay.
     */
    static void waitForSaleSaved(CartItemsActivity cart) {
        App.idleFor(2);
        App.waitFor("the order completed prompt", () -> App.alertText().startsWith("SUCCESS"));
    }

    /**
     * A one-item cash sale of sugar. Its success prompt is accepted so that the app moves on to
     * the invoice screen.
     */
    static InvoiceActivity invoiceOfASale(MainActivity main) {
        CartItemsActivity cart = cartWith(main, "Sugar 1kg").get();
        checkOut(cart, "Cash");
        pressAlert(AlertDialog.BUTTON_POSITIVE);
        return App.follow(cart, InvoiceActivity.class);
    }

    /**
     * Finds buttons by their visible text. Asserting exactly one match stops a label that also
     * appears elsewhere on screen from being clicked by mistake.
     */
    static View button(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(label, 1, found.size());
        return found.get(0);
    }

    /**
     * Runs the query on the activity's local database and asserts that it returns exactly one row.
     * Every column comes back as a string, keyed by its name or alias, and try-with-resources
     * closes the cursor.
     */
    static Map<String, String> localRow(BaseActivity activity, String sql) {
        try (Cursor cursor = activity.db.rawQuery(sql, null)) {
            assertEquals(sql, 1, cursor.getCount());
            cursor.moveToFirst();
            Map<String, String> row = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) row.put(cursor.getColumnName(i), cursor.getString(i));
            return row;
        }
    }

    // ---- the jobs ----

    @Test
    public void browseByCategoryAndNameThenAddSingleAndMultiUnitItems() {
        // a rule with no upper bound (max 0, shown as "Above"): 30 pieces and more at 2.00
        Backend.execute("INSERT INTO sale_units_rules (shop_id, product_id, unit, min, max, price) VALUES (1, '901', 'Piece', 30, 0, 2)");
        // The rule inserted above is for product '901' and prices pieces at 2.00 from 30 pieces
        // upward.
        MainActivity main = App.loginAsAdmin();
        Checkout checkout = openCheckout(main);
        View view = checkout.requireView();

        select(view.findViewById(R.id.cmbCategory), "DRINKS");
        assertEquals(List.of("Cola 50cl"), shownProducts(checkout));
        select(view.findViewById(R.id.cmbCategory), "ALL ITEMS");
        // Three rows: the two products seeded here plus the seed's Eggs.
        assertEquals(3, shownProducts(checkout).size());
        // The name search field has to be revealed first. The lowercase query "SUG" still matches
        // "Sugar 1kg".
        view.findViewById(R.id.show_name_search).performClick();
        ((EditText) view.findViewById(R.id.txtNameSearch_checkout)).setText("SUG");
        assertEquals(List.of("Sugar 1kg"), shownProducts(checkout));

        productRow(checkout, "Sugar 1kg").performClick();
        // One sugar at 15.00.
        assertEquals("1 Item = GH₵15.00", text(view.findViewById(R.id.btnSave_sale)));

        // Eggs sell in more than one unit, so tapping the row starts the unit screen instead of
        // adding to the cart at once. That screen is built from the recorded intent.
        productRow(checkout, "Eggs").performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        MultiUnitSalesActivity multi = Robolectric.buildActivity(MultiUnitSalesActivity.class, request).setup().get();
        select(multi.findViewById(R.id.cmbUnits), "Piece");
        ((EditText) multi.findViewById(R.id.txtQuan)).setText("40");
        // 40 pieces reaches the rule's minimum of 30, and the rule has no upper bound: 40 × 2.00 =
        // 80.00.
        assertEquals("Amt: 80.00", text(multi.findViewById(R.id.lblAmount)));
        ((EditText) multi.findViewById(R.id.txtQuan)).setText("12");
        // 12 pieces are below the rule's minimum of 30, so the seed's cheaper-from-10 piece price
        // applies: 26.40 / 12 = 2.20 a piece.
        assertEquals("Amt: 26.40", text(multi.findViewById(R.id.lblAmount)));
        multi.findViewById(R.id.btnAddToCart).performClick();
        // The unit screen's result is handed back to the main activity by hand, as finishing the
        // screen would do on a device.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(multi).getResultIntent());
        App.idleFor(1);

        // 15.00 for the sugar plus 26.40 for the eggs gives 41.40.
        assertEquals("2 Items = GH₵41.40", text(view.findViewById(R.id.btnSave_sale)));
        // basequantity keeps the eggs' count in pieces, the unit that was picked.
        assertEquals("12", main.gb.CART_ITEMS.get("Eggs").get("basequantity"));

        // an edit in the cart may not take more pieces than the 300 left
        CartItemsActivity cart = openCart(main, checkout).get();
        // Row 1 is the eggs, the second item added.
        rowAction(cart, 1, "Edit quantity");
        Intent edit = shadowOf(cart).getNextStartedActivity();
        MultiUnitSalesActivity editing = Robolectric.buildActivity(MultiUnitSalesActivity.class, edit).setup().get();
        ((EditText) editing.findViewById(R.id.txtQuan)).setText("301");
        editing.findViewById(R.id.btnAddToCart).performClick();
        shadowOf(cart).receiveResult(edit, Activity.RESULT_OK, shadowOf(editing).getResultIntent());
        assertEquals("Oops!: Value is greater than quantity in-stock", App.alertText());
        // The refused edit leaves the eggs' count at 12.
        assertEquals("12", main.gb.CART_ITEMS.get("Eggs").get("basequantity"));
    }

    @Test
    public void editCartQuantityPriceRemoveAndClear() {
        MainActivity main = App.loginAsAdmin();
        CartItemsActivity cart = cartWith(main, "Sugar 1kg", "Cola 50cl").get();
        // 15.00 for sugar plus 5.00 for cola.
        assertEquals("20.00", text(cart.findViewById(R.id.add_sales_totalAmount)));

        rowAction(cart, 0, "Edit quantity");
        answerPrompt("3");
        rowAction(cart, 0, "Edit price");
        answerPrompt("14");
        // 3 × 14.00 for the repriced sugar plus 5.00 for cola gives 47.00.
        assertEquals("47.00", text(cart.findViewById(R.id.add_sales_totalAmount)));
        rowAction(cart, 0, "Edit quantity");
        // 51 is one more than the 50 sugars in stock.
        answerPrompt("51");
        assertEquals("Oops!: Value is greater than quantity in-stock", App.alertText());
        // The refused edit leaves the quantity at 3.
        assertEquals("3", main.gb.CART_ITEMS.get("Sugar 1kg").get("quantity"));
        // the cola's price may not be changed
        Menu colaMenu = rowMenu(cart, 1);
        // Three entries, with no "Edit price" because cola has allowPriceChange 0; "Edit metadata"
        // is the second entry.
        assertEquals(3, colaMenu.size());
        assertEquals("Edit metadata", colaMenu.getItem(1).getTitle().toString());

        rowAction(cart, 1, "Remove item");
        pressAlert(AlertDialog.BUTTON_POSITIVE);
        // The toolbar title counts the items left in the cart.
        assertEquals("Cart (1)", ((Toolbar) cart.findViewById(R.id.toolbar)).getTitle().toString());
        // Only the sugar is left: 3 × 14.00 = 42.00.
        assertEquals("42.00", text(cart.findViewById(R.id.add_sales_totalAmount)));

        shadowOf(cart).clickMenuItem(R.id.menu_clear_cart);
        pressAlert(AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.gb.CART_ITEMS.isEmpty());
        // Clearing empties the cart map and also finishes the cart screen.
        assertTrue(cart.isFinishing());
    }

    @Test
    public void customerDiscountAndCommentGoIntoTheSale() {
        seedCustomer();
        MainActivity main = App.loginAsAdmin();
        ActivityController<CartItemsActivity> controller = cartWith(main, "Sugar 1kg", "Cola 50cl");
        CartItemsActivity cart = controller.get();

        // SET CUSTOMER before any row is tapped leaves the sale without a customer
        shadowOf(cart).clickMenuItem(R.id.menu_add_customer);
        // The customer screen is confirmed without tapping any customer row.
        App.follow(cart, CustomersActivity.class).findViewById(R.id.btnSetCustomer).performClick();
        // The cart is paused and resumed, as it would be on returning from the customer screen.
        controller.pause().resume();
        assertFalse(App.alertText(), App.alertText().startsWith("Cart on Resume"));

        // the customer is picked from a search
        shadowOf(cart).clickMenuItem(R.id.menu_add_customer);
        CustomersActivity customers = App.follow(cart, CustomersActivity.class);
        ((EditText) customers.findViewById(R.id.txtSearch_customer)).setText("kofi");
        // Customer rows are tagged with the customer id; the search for "kofi" has to leave the
        // seeded customer's row in the list.
        customers.findViewById(R.id.linear_customers).findViewWithTag(KOFI).performClick();
        customers.findViewById(R.id.btnSetCustomer).performClick();
        assertTrue(customers.isFinishing());
        // Resuming after the customer screen finishes is when the chosen customer's name shows on
        // the cart.
        controller.pause().resume();
        assertEquals("Kofi Boateng", text(cart.findViewById(R.id.lblSelectedCustomer)));

        shadowOf(cart).clickMenuItem(R.id.menu_add_discount);
        ((EditText) dialog().findViewById(R.id.txtDiscountValue)).setText("10");
        dialog().findViewById(R.id.btnApplyDiscount).performClick();
        // The value 10 is taken as a percentage: 10% of 20.00 is 2.00, which leaves 18.00.
        assertEquals("2.00", text(cart.findViewById(R.id.add_sales_discount)));
        assertEquals("18.00", text(cart.findViewById(R.id.add_sales_totalAmount)));
        shadowOf(cart).clickMenuItem(R.id.menu_add_discount);
        // Switches the discount to a fixed amount. 5 is then taken as 5.00 off 20.00, and it
        // replaces the earlier percentage instead of adding to it, so the total is 15.00.
        dialog().findViewById(R.id.btnDiscountAmount).performClick();
        ((EditText) dialog().findViewById(R.id.txtDiscountValue)).setText("5");
        dialog().findViewById(R.id.btnApplyDiscount).performClick();
        assertEquals("15.00", text(cart.findViewById(R.id.add_sales_totalAmount)));

        shadowOf(cart).clickMenuItem(R.id.menu_add_comment);
        ((EditText) dialog().findViewById(R.id.txtSaleComment)).setText("Deliver on Friday");
        dialog().findViewById(R.id.btnSaveComment).performClick();

        checkOut(cart, "Cash");
        // The cash taken equals the discounted total, while total_before_discount keeps 20.00.
        // printf formats the numeric columns to two decimals so they compare as text.
        assertEquals(Map.of("customer_id", KOFI, "discount", "5.0", "comment", "Deliver on Friday", "before", "20.00", "total", "15.00",
                        "cash", "15.00"), localRow(cart, "SELECT customer_id, discount, comment, printf('%.2f', total_before_discount) "
                        + "AS before, printf('%.2f', total) AS total, printf('%.2f', cash) AS cash FROM sales_master"));

        // the receipt names the customer with the customer's own phone, and the shop with its phone
        pressAlert(AlertDialog.BUTTON_POSITIVE);
        // The invoice loads its HTML into a WebView; the shadow keeps the last data it loaded.
        String html = shadowOf((WebView) App.follow(cart, InvoiceActivity.class).findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        for (String shown : new String[]{"Kofi Boateng", "0244000001", "+233 20 000 0001"}) assertTrue(shown, html.contains(shown));
    }

    @Test
    public void cashSaleIsSavedSyncedAndShowsItsReceipt() {
        MainActivity main = App.loginAsAdmin();
        CartItemsActivity cart = cartWith(main, "Sugar 1kg", "Cola 50cl").get();
        // Raises the sugar to 2 before checkout.
        rowAction(cart, 0, "Edit quantity");
        answerPrompt("2");
        // Model, serial and IMEI are stored for the cola line only.
        rowAction(cart, 1, "Edit metadata");
        ((EditText) dialog().findViewById(R.id.txtModel_meta)).setText("CC-50");
        ((EditText) dialog().findViewById(R.id.txtSerial_meta)).setText("SN-1");
        ((EditText) dialog().findViewById(R.id.txtimei_meta)).setText("35-000");
        dialog().findViewById(R.id.btnSave_meta).performClick();
        checkOut(cart, "Cash");

        Map<String, String> sale = localRow(cart, "SELECT sale_group, printf('%.2f', cash) AS cash, payment_method, receipt_no FROM sales_master");
        assertEquals("Cash", sale.get("payment_method"));
        // 2 × 15.00 + 5.00 = 35.00.
        assertEquals("35.00", sale.get("cash"));
        assertEquals(Map.of("base", "2.00", "amount", "30.00"), localRow(cart,
                "SELECT printf('%.2f', base_quantity) AS base, printf('%.2f', amount) AS amount FROM sales_items WHERE product_id = 'PRODSUGAR000001'"));
        assertEquals(Map.of("model", "CC-50", "serial", "SN-1", "imei", "35-000"),
                localRow(cart, "SELECT model, serial, imei FROM sales_items WHERE product_id = 'PRODCOLA0000001'"));
        // 50 − 2 = 48; saving also updates the in-memory product map.
        assertEquals("48", main.gb.PRODUCTS_MAP.get("Sugar 1kg").get("remaining"));

        String group = sale.get("sale_group");
        // sale_group links the local rows to the server rows. The wait lasts until both item rows
        // appear on the server.
        App.waitFor("the sale on the server", () -> Backend.rows("SELECT id FROM sales_items WHERE sale_group = ?", group).size() == 2);
        assertEquals("35.00", Backend.rows("SELECT cash FROM sales_master WHERE sale_group = ?", group).get(0).get("cash"));
        assertEquals("SN-1", Backend.rows("SELECT serial FROM sales_items WHERE product_id = 'PRODCOLA0000001'").get(0).get("serial"));
        // MIN over is_sync is '1' only once no item row holds a lower value, that is, once every
        // line has been marked as sent.
        App.waitFor("the rows marked synced", () -> "1".equals(cart.localDB.selectData("SELECT MIN(is_sync) FROM sales_items")));

        // Accepts the success prompt, which leads on to the invoice.
        pressAlert(AlertDialog.BUTTON_POSITIVE);
        InvoiceActivity invoice = App.follow(cart, InvoiceActivity.class);
        String html = shadowOf((WebView) invoice.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // "2 x 15.00" is the sugar line and GH₵35.00 is the total.
        for (String shown : new String[]{"Corner Shop", sale.get("receipt_no"), "2 x 15.00", "GH₵35.00"}) assertTrue(shown, html.contains(shown));
    }

    /**
     * Picks the method, types the amount and adds them as one split line.
     */
    static void addSplit(Dialog split, String method, String amount) {
        select(split.findViewById(R.id.cmbSplitOption), method);
        ((EditText) split.findViewById(R.id.txtSplitAmt)).setText(amount);
        split.findViewById(R.id.split_add).performClick();
    }

    @Test
    public void splitPaymentMustAddUpToTheTotal() {
        MainActivity main = App.loginAsAdmin();
        // The cart's total is 20.00.
        CartItemsActivity cart = cartWith(main, "Sugar 1kg", "Cola 50cl").get();
        pickDate(cart.findViewById(R.id.txtSaleDate));
        pickFromList(cart.findViewById(R.id.txtPaymentMethod), "Split payment");
        Dialog split = dialog();
        addSplit(split, "Cash", "12");
        addSplit(split, "Voucher", "5");
        split.findViewById(R.id.btnSaveSplit).performClick();
        // 12 + 5 = 17 is short of 20, so saving is refused.
        assertEquals("Oops!: The added amount is less than the total amount of the sale", App.alertText());

        // the balance after an amount with cents is offered, and taken, exactly
        split.findViewById(R.id.btnClearSplit).performClick();
        // Cash of 2.24, an amount with cents.
        addSplit(split, "Cash", "2.24");
        select(split.findViewById(R.id.cmbSplitOption), "Voucher");
        // Choosing the next method pre-fills the balance 20.00 − 2.24 = 17.76, with no rounding
        // drift.
        assertEquals("17.76", text(split.findViewById(R.id.txtSplitAmt)));
        split.findViewById(R.id.split_add).performClick();
        split.findViewById(R.id.btnSaveSplit).performClick();
        // The dialog closes once the lines add up to the total.
        assertFalse(split.isShowing());

        // choosing split payment again starts a new split in place of the saved one
        pickFromList(cart.findViewById(R.id.txtPaymentMethod), "Split payment");
        split = dialog();
        // 12 + 8 = 20, the full total again.
        addSplit(split, "Cash", "12");
        addSplit(split, "Voucher", "8");
        split.findViewById(R.id.btnSaveSplit).performClick();
        assertFalse(split.isShowing());
        // The split already sets the method, so the sale is saved and confirmed directly.
        cart.findViewById(R.id.btnSave_sale).performClick();
        pressAlert(AlertDialog.BUTTON_POSITIVE);
        waitForSaleSaved(cart);

        Map<String, String> sale = localRow(cart, "SELECT sale_group, printf('%.2f', cash) AS cash, printf('%.2f', voucher) AS voucher, "
                + "payment_method FROM sales_master");
        // payment_method joins the methods with commas in the order they were added. The earlier
        // 2.24 and 17.76 split is not kept.
        assertEquals(Map.of("sale_group", sale.get("sale_group"), "cash", "12.00", "voucher", "8.00", "payment_method", "Cash,Voucher"), sale);
        App.waitFor("the split sale on the server", () -> !Backend.rows(
                "SELECT id FROM sales_master WHERE sale_group = ? AND cash = 12 AND voucher = 8", sale.get("sale_group")).isEmpty());
    }

    @Test
    public void creditSaleRecordsTheDebtor() {
        MainActivity main = App.loginAsAdmin();
        CartItemsActivity cart = cartWith(main, "Sugar 1kg").get();
        // checkOut stops at the debtor dialog for a credit sale.
        checkOut(cart, "CREDIT");
        Dialog credit = dialog();
        credit.findViewById(R.id.btnSave_credit).performClick();
        // Saving with empty fields is refused.
        assertEquals("Oops!: Fill all input fields", App.alertText());

        ((EditText) credit.findViewById(R.id.txtCredit_name)).setText("Yaw Mensah");
        ((EditText) credit.findViewById(R.id.txtCredit_phone)).setText("0209999999");
        // The due date is set through the same date dialog as the sale date.
        pickDate(credit.findViewById(R.id.txtCredit_duedate));
        credit.findViewById(R.id.btnSave_credit).performClick();
        waitForSaleSaved(cart);

        Map<String, String> sale = localRow(cart, "SELECT sale_group, printf('%.2f', credit) AS credit, payment_method FROM sales_master");
        // The whole 15.00 is recorded as credit.
        assertEquals(Map.of("sale_group", sale.get("sale_group"), "credit", "15.00", "payment_method", "CREDIT"), sale);
        // The debtor row is linked to the sale by its sale_group.
        assertEquals(Map.of("name", "Yaw Mensah", "sale_group", sale.get("sale_group")), localRow(cart, "SELECT name, sale_group FROM creditorstable"));
        App.waitFor("the debtor on the server", () -> !Backend.rows(
                "SELECT id FROM creditorstable WHERE sale_group = ? AND phone = '0209999999'", sale.get("sale_group")).isEmpty());
    }

    @Test
    public void thePlansSalesLimitStopsFurtherItems() {
        // Sets the lite value on plans_limits row 2 to 1, so one item is allowed.
        Backend.execute("UPDATE plans_limits SET lite = '1' WHERE id = 2");
        MainActivity main = App.loginAsAdmin();
        Checkout checkout = openCheckout(main);
        select(checkout.requireView().findViewById(R.id.cmbCategory), "ALL ITEMS");
        productRow(checkout, "Sugar 1kg").performClick();
        productRow(checkout, "Cola 50cl").performClick();

        // The second tap is refused, so the cart holds only the sugar.
        assertEquals(List.of("Sugar 1kg"), new ArrayList<>(main.gb.CART_ITEMS.keySet()));
        assertTrue(App.alertText().startsWith("Plan Upgrade: You have reached the 1 Total Sales limit"));
    }

    @Test
    public void customersAreListedAndANewOneSyncsUp() {
        seedCustomer();
        MainActivity main = App.loginAsAdmin();
        // The drawer item starts the customer screen, which follow builds from the started intent.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_customers));
        App.idleFor(1);
        CustomersActivity customers = App.follow(main, CustomersActivity.class);
        App.idleFor(1);
        ViewGroup list = customers.findViewById(R.id.linear_customers);
        // Only the seeded customer is listed at first.
        assertEquals(1, list.getChildCount());
        assertEquals("Kofi Boateng", text(list.getChildAt(0).findViewById(R.id.customer_name)));

        customers.findViewById(R.id.btnSave_customer).performClick();
        // Saving with an empty name shows the error on the name field's layout.
        assertEquals("Name is required", ((TextInputLayout) customers.findViewById(R.id.TIL_custName)).getError().toString());
        ((EditText) customers.findViewById(R.id.cName)).setText("Esi Owusu");
        ((EditText) customers.findViewById(R.id.cPhone)).setText("0501234567");
        ((EditText) customers.findViewById(R.id.custEmail)).setText("esi@example.test");
        customers.findViewById(R.id.rbtn_female).performClick();
        select(customers.findViewById(R.id.cmbCountries), "Ghana");
        customers.findViewById(R.id.btnSave_customer).performClick();
        assertEquals("SUCCESS: Customer added successfully.", App.alertText());

        // The new customer is sent to the server in the background; the wait lasts until a row
        // with the same gender and country exists there.
        App.waitFor("the new customer on the server", () -> !Backend.rows(
                "SELECT id FROM customers WHERE name = 'Esi Owusu' AND gender = 'Female' AND country = 'Ghana'").isEmpty());
        // Refreshing reloads the list, which now includes the new customer.
        customers.findViewById(R.id.btnRefreshCustomers).performClick();
        assertEquals(2, list.getChildCount());

        ((EditText) customers.findViewById(R.id.txtSearch_customer)).setText("esi");
        // "esi" matches Esi Owusu, ignoring case, but not Kofi.
        assertEquals(1, list.getChildCount());
        assertEquals("Esi Owusu", text(list.getChildAt(0).findViewById(R.id.customer_name)));
        ((EditText) customers.findViewById(R.id.txtSearch_customer)).setText("");
        // Clearing the search shows both customers again.
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void invoicePdfIsViewedThroughTheFileProviderAndShared() throws Exception {
        InvoiceActivity invoice = invoiceOfASale(App.loginAsAdmin());

        // The PDF is written to the app's external Documents folder and opened through a
        // file-provider content URI. The read permission flag lets the viewer open it.
        button(invoice, "PDF").performClick();
        Intent view = shadowOf(invoice).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content://com.sydenix.topsaler/files/Documents/sale_invoice.pdf", view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File pdf = new File(invoice.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "sale_invoice.pdf");
        // ISO_8859_1 maps each byte to one char, so the PDF's text markers can be searched as a
        // string.
        String written = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        // A one-item invoice gets a page of this size.
        assertTrue(written.startsWith("%PDF") && written.contains("/MediaBox [0 0 420 1120]"));
        // thirteen items: the page grows to hold them, the totals and the payment method
        for (int i = 0; i < 12; i++) invoice.gb.receiptItems.add(new LinkedHashMap<>(invoice.gb.receiptItems.get(0)));
        // After twelve copies of the first item are added to the receipt, regenerating gives a
        // page 211 points taller.
        button(invoice, "PDF").performClick();
        written = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(written.contains("/MediaBox [0 0 420 1331]"));

        // Share wraps its send intent in a chooser; the send intent itself is the chooser's
        // EXTRA_INTENT.
        button(invoice, "Share").performClick();
        Intent share = shadowOf(invoice).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream is the same content URI that was viewed.
        assertEquals(view.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void invoiceEmailGoesToTheSmtpServerAndNeedsAnAddress() throws Exception {
        // GreenMail listens on localhost, on the port given by the topsaler.smtp_port system
        // property; parseInt throws if that property is missing.
        GreenMail smtp = new GreenMail(new ServerSetup(Integer.parseInt(System.getProperty("topsaler.smtp_port")), "127.0.0.1", "smtp"));
        // the shop's mail account on that server, as the app signs in with it
        smtp.setUser("sales.mailhost.example", "YOUR_SMTP_PASSWORD");
        // The mail server is started before the sale so it is ready when the email is sent.
        smtp.start();
        try {
            InvoiceActivity invoice = invoiceOfASale(App.loginAsAdmin());
            button(invoice, "Email").performClick();
            Dialog email = dialog();
            // With no address only a toast is shown, and the dialog stays open.
            email.findViewById(R.id.send_receipt).performClick();
            assertEquals("Enter email address", ShadowToast.getTextOfLatestToast());
            assertTrue(email.isShowing());

            ((EditText) email.findViewById(R.id.receipt_to)).setText("buyer@example.test");
            email.findViewById(R.id.send_receipt).performClick();
            // Sending runs in the background; the wait lasts until an alert starting with "Email"
            // appears.
            App.waitFor("the email sent", () -> App.alertText().startsWith("Email"));
            assertEquals("Email: Sent to buyer@example.test", App.alertText());
            // The first message the server received.
            jakarta.mail.internet.MimeMessage message = smtp.getReceivedMessages()[0];
            assertEquals("Sales Invoice", message.getSubject());
            assertEquals("buyer@example.test", message.getAllRecipients()[0].toString());
            assertTrue(GreenMailUtil.getBody(message).contains("Sugar 1kg"));

            // sent again, the invoice still ends with one footer
            button(invoice, "Email").performClick();
            email = dialog();
            ((EditText) email.findViewById(R.id.receipt_to)).setText("buyer@example.test");
            email.findViewById(R.id.send_receipt).performClick();
            App.waitFor("the second email", () -> smtp.getReceivedMessages().length == 2);
            String first = GreenMailUtil.getBody(message), again = GreenMailUtil.getBody(smtp.getReceivedMessages()[1]);
            // Splitting with limit −1 keeps trailing empty parts, so each array's length is the
            // number of footers plus one. Equal lengths mean the second send added no extra
            // footer.
            assertEquals(first.split("Powered by", -1).length, again.split("Powered by", -1).length);
        } finally {
            // Stopped in finally so that a failed assertion does not leave the port bound for
            // later tests.
            smtp.stop();
        }
    }

    @Test
    public void barcodeScanAddsTheProductAndAnUnknownCodeIsReported() {
        MainActivity main = App.loginAsAdmin();
        Checkout checkout = openCheckout(main);
        // The scan button starts BarcodeScanner, built below from the recorded intent.
        checkout.requireView().findViewById(R.id.scanBarcode).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(BarcodeScanner.class.getName(), scan.getComponent().getClassName());

        // the capture screen itself: its layout and the flashlight switch (on a device with a flash)
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // The flash feature is set before the scanner is built, so the torch switch is offered.
        BarcodeScanner scanner = Robolectric.buildActivity(BarcodeScanner.class, scan).setup().get();
        assertTrue(scanner.findViewById(R.id.zxing_viewfinder_view).isShown());
        Button torch = scanner.findViewById(R.id.switch_flashlight);
        assertEquals("Turn on flashlight", text(torch));
        torch.performClick();
        // Tapping the switch turns the torch on and changes the label.
        assertEquals("Turn off flashlight", text(torch));

        // the camera is the host's: it hands the decoded code back to the caller
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "6001002"));
        // The barcode 6001002 belongs to the cola, so the cart gets one item at 5.00.
        App.idleFor(1);
        assertEquals("1 Item = GH₵5.00", text(checkout.requireView().findViewById(R.id.btnSave_sale)));

        checkout.requireView().findViewById(R.id.scanBarcode).performClick();
        Intent again = shadowOf(main).getNextStartedActivity();
        // No seeded product has this barcode.
        shadowOf(main).receiveResult(again, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "9999999"));
        App.idleFor(1);
        // An unknown code is reported in an alert, with the code shown in brackets.
        assertEquals("Item not found: Barcode [9999999] is not assigned to any product.", App.alertText());
    }
}
