package com.sydenix.topsaler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.Button;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.google.zxing.client.android.Intents;
import com.sydenix.topsaler.fragments.Checkout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.widget.Toolbar;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

    // ---- helpers for the cart ----

    static ActivityController<CartItemsActivity> openCart(MainActivity main, Checkout checkout) {
        checkout.requireView().findViewById(R.id.btnSave_sale).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CartItemsActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CartItemsActivity> cart = Robolectric.buildActivity(CartItemsActivity.class, intent).setup();
        App.idleFor(1);
        return cart;
    }

    /** A cart holding the given products, each added once from the checkout list. */
    static CartItemsActivity cartWith(MainActivity main, String... products) {
        Checkout checkout = openCheckout(main);
        pickCategory(checkout, "ALL ITEMS");
        for (String product : products) productRow(checkout, product).performClick();
        return openCart(main, checkout).get();
    }

    static void pickDate(EditText field) {
        field.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSetDate).performClick();
    }

    static void pickFromList(EditText field, String item) {
        field.performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listItems);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
        }
        App.idleFor(0);
    }

    static void pressAlert(int button) {
        App.latestAlert().getButton(button).performClick();
        App.idleFor(0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Dates the sale today, picks the payment method and confirms; a credit sale stops at its debtor dialog. */
    static void checkOut(CartItemsActivity cart, String method) {
        pickDate(cart.findViewById(R.id.txtSaleDate));
        pickFromList(cart.findViewById(R.id.txtPaymentMethod), method);
        cart.findViewById(R.id.btnSave_sale).performClick();
        App.idleFor(0);
        if (!"CREDIT".equals(method)) {
            pressAlert(AlertDialog.BUTTON_POSITIVE);
            waitForSaleSaved();
        }
    }

    static void waitForSaleSaved() {
        App.idleFor(2);
        App.waitFor("the order completed prompt", () -> App.alertText().startsWith("SUCCESS"));
    }

    static Map<String, String> localRow(BaseActivity activity, String sql) {
        try {
            JSONArray rows = activity.localDB.gridDataSource(sql);
            assertEquals(sql, 1, rows.length());
            Map<String, String> row = new HashMap<>();
            for (java.util.Iterator<String> keys = rows.getJSONObject(0).keys(); keys.hasNext(); ) {
                String key = keys.next();
                row.put(key, rows.getJSONObject(0).getString(key));
            }
            return row;
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void clickPopupItem(View anchor, String title) {
        anchor.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (title.equals(item.getTitle().toString())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                App.idleFor(0);
                return;
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    static List<String> popupTitles(View anchor) {
        anchor.performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    static View cartRowMenu(CartItemsActivity cart, int row) {
        return ((ViewGroup) cart.findViewById(R.id.linear_sales_list)).getChildAt(row).findViewById(R.id.product_item_menu);
    }

    static EditText editTextIn(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static void answerPrompt(String value) {
        editTextIn(App.latestAlert().getWindow().getDecorView()).setText(value);
        pressAlert(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void editCartQuantityPriceMetadataRemoveAndClear() {
        MainActivity main = App.loginAsAdmin();
        CartItemsActivity cart = cartWith(main, "Sugar 1kg", "Cola 50cl");
        assertEquals("20.00", text(cart, R.id.add_sales_totalAmount));

        clickPopupItem(cartRowMenu(cart, 0), "Edit quantity");
        answerPrompt("3");
        clickPopupItem(cartRowMenu(cart, 0), "Edit price");
        answerPrompt("14");
        assertEquals("47.00", text(cart, R.id.add_sales_totalAmount));
        answerQuantityAboveStock(cart);
        // Cola does not allow a price change
        assertEquals(List.of("Edit quantity", "Edit metadata", "Remove item"), popupTitles(cartRowMenu(cart, 1)));

        clickPopupItem(cartRowMenu(cart, 1), "Edit metadata");
        Dialog meta = ShadowDialog.getLatestDialog();
        ((EditText) meta.findViewById(R.id.txtModel_meta)).setText("CC-50");
        ((EditText) meta.findViewById(R.id.txtSerial_meta)).setText("SN-1");
        ((EditText) meta.findViewById(R.id.txtimei_meta)).setText("35-000");
        meta.findViewById(R.id.btnSave_meta).performClick();
        assertEquals("SN-1", main.gb.CART_ITEMS.get("Cola 50cl").get("serial"));

        clickPopupItem(cartRowMenu(cart, 1), "Remove item");
        pressAlert(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Cart (1)", ((Toolbar) cart.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("42.00", text(cart, R.id.add_sales_totalAmount));

        shadowOf(cart).clickMenuItem(R.id.menu_clear_cart);
        pressAlert(AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.gb.CART_ITEMS.isEmpty());
        assertTrue(cart.isFinishing());
    }

    static void answerQuantityAboveStock(CartItemsActivity cart) {
        clickPopupItem(cartRowMenu(cart, 0), "Edit quantity");
        answerPrompt("51");
        assertEquals("Oops!: Value is greater than quantity in-stock", App.alertText());
        assertEquals("3", cart.gb.CART_ITEMS.get("Sugar 1kg").get("quantity"));
    }

    static final String KOFI = "CUST000001";

    static void seedCustomer() {
        Backend.execute("INSERT INTO customers (id, shop_id, name, phone, gender, email, address, country) "
                + "VALUES (?, 1, 'Kofi Boateng', '0244000001', 'Male', 'kofi@example.test', 'Accra', 'Ghana')", KOFI);
    }

    static double number(String value) {
        return Double.parseDouble(value);
    }

    @Test
    public void customerDiscountAndCommentGoIntoTheSale() {
        seedCustomer();
        MainActivity main = App.loginAsAdmin();
        Checkout checkout = openCheckout(main);
        pickCategory(checkout, "ALL ITEMS");
        productRow(checkout, "Sugar 1kg").performClick();
        productRow(checkout, "Cola 50cl").performClick();
        ActivityController<CartItemsActivity> controller = openCart(main, checkout);
        CartItemsActivity cart = controller.get();

        shadowOf(cart).clickMenuItem(R.id.menu_add_customer);
        CustomersActivity customers = App.follow(cart, CustomersActivity.class);
        customers.findViewById(R.id.linear_customers).findViewWithTag(KOFI).performClick();
        customers.findViewById(R.id.btnSetCustomer).performClick();
        assertTrue(customers.isFinishing());
        controller.pause().resume();
        assertEquals("Kofi Boateng", text(cart, R.id.lblSelectedCustomer));

        shadowOf(cart).clickMenuItem(R.id.menu_add_discount);
        Dialog discount = ShadowDialog.getLatestDialog();
        ((EditText) discount.findViewById(R.id.txtDiscountValue)).setText("10");
        discount.findViewById(R.id.btnApplyDiscount).performClick();
        assertEquals("2.00", text(cart, R.id.add_sales_discount));
        assertEquals("18.00", text(cart, R.id.add_sales_totalAmount));

        shadowOf(cart).clickMenuItem(R.id.menu_add_discount);
        discount = ShadowDialog.getLatestDialog();
        discount.findViewById(R.id.btnDiscountAmount).performClick();
        ((EditText) discount.findViewById(R.id.txtDiscountValue)).setText("5");
        discount.findViewById(R.id.btnApplyDiscount).performClick();
        assertEquals("15.00", text(cart, R.id.add_sales_totalAmount));

        shadowOf(cart).clickMenuItem(R.id.menu_add_comment);
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.txtSaleComment)).setText("Deliver on Friday");
        comment.findViewById(R.id.btnSaveComment).performClick();

        checkOut(cart, "Cash");
        Map<String, String> sale = localRow(cart, "SELECT customer_id, discount, comment, total_before_discount, total, cash FROM sales_master");
        assertEquals(KOFI, sale.get("customer_id"));
        assertEquals("5.0", sale.get("discount"));
        assertEquals("Deliver on Friday", sale.get("comment"));
        assertEquals(20, number(sale.get("total_before_discount")), 0);
        assertEquals(15, number(sale.get("total")), 0);
        assertEquals(15, number(sale.get("cash")), 0);
    }

    @Test
    public void cashSaleIsSavedSyncedAndShowsItsReceipt() {
        MainActivity main = App.loginAsAdmin();
        CartItemsActivity cart = cartWith(main, "Sugar 1kg", "Cola 50cl");
        clickPopupItem(cartRowMenu(cart, 0), "Edit quantity");
        answerPrompt("2");
        checkOut(cart, "Cash");

        Map<String, String> sale = localRow(cart, "SELECT sale_group, cash, total, payment_method, receipt_no FROM sales_master");
        assertEquals("Cash", sale.get("payment_method"));
        assertEquals(35, number(sale.get("cash")), 0);
        String group = sale.get("sale_group");
        Map<String, String> item = localRow(cart, "SELECT quantity, base_quantity, amount FROM sales_items WHERE product_id = 'PRODSUGAR000001'");
        assertEquals(2, number(item.get("base_quantity")), 0);
        assertEquals(30, number(item.get("amount")), 0);
        assertEquals("48", main.gb.PRODUCTS_MAP.get("Sugar 1kg").get("remaining"));

        App.waitFor("the sale on the server", () -> Backend.rows("SELECT id FROM sales_items WHERE sale_group = ?", group).size() == 2);
        assertEquals("35.00", Backend.rows("SELECT cash FROM sales_master WHERE sale_group = ?", group).get(0).get("cash"));
        App.waitFor("the rows marked synced", () -> "1".equals(cart.localDB.selectData("SELECT MIN(is_sync) FROM sales_items")));

        pressAlert(AlertDialog.BUTTON_POSITIVE);
        InvoiceActivity invoice = App.follow(cart, InvoiceActivity.class);
        String html = shadowOf((WebView) invoice.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Corner Shop"));
        assertTrue(html.contains(sale.get("receipt_no")));
        assertTrue(html.contains("2 x 15.00"));
        assertTrue(html.contains("GH₵35.00"));
    }

    static void addSplit(Dialog split, String method, String amount) {
        Spinner options = split.findViewById(R.id.cmbSplitOption);
        for (int i = 0; i < options.getCount(); i++) if (method.equals(options.getItemAtPosition(i))) options.setSelection(i);
        App.idleFor(1);
        ((EditText) split.findViewById(R.id.txtSplitAmt)).setText(amount);
        split.findViewById(R.id.split_add).performClick();
    }

    @Test
    public void splitPaymentMustAddUpToTheTotal() {
        MainActivity main = App.loginAsAdmin();
        CartItemsActivity cart = cartWith(main, "Sugar 1kg", "Cola 50cl");
        pickDate(cart.findViewById(R.id.txtSaleDate));
        pickFromList(cart.findViewById(R.id.txtPaymentMethod), "Split payment");
        Dialog split = ShadowDialog.getLatestDialog();
        addSplit(split, "Cash", "12");
        addSplit(split, "Voucher", "5");
        split.findViewById(R.id.btnSaveSplit).performClick();
        assertEquals("Oops!: The added amount is less than the total amount of the sale", App.alertText());

        split.findViewById(R.id.btnClearSplit).performClick();
        addSplit(split, "Cash", "12");
        addSplit(split, "Voucher", "8");
        split.findViewById(R.id.btnSaveSplit).performClick();
        assertTrue(!split.isShowing());
        cart.findViewById(R.id.btnSave_sale).performClick();
        pressAlert(AlertDialog.BUTTON_POSITIVE);
        waitForSaleSaved();

        Map<String, String> sale = localRow(cart, "SELECT sale_group, cash, voucher, payment_method FROM sales_master");
        assertEquals("Cash,Voucher", sale.get("payment_method"));
        assertEquals(12, number(sale.get("cash")), 0);
        assertEquals(8, number(sale.get("voucher")), 0);
        App.waitFor("the split sale on the server", () -> !Backend.rows(
                "SELECT id FROM sales_master WHERE sale_group = ? AND cash = 12 AND voucher = 8", sale.get("sale_group")).isEmpty());
    }

    @Test
    public void creditSaleRecordsTheDebtor() {
        MainActivity main = App.loginAsAdmin();
        CartItemsActivity cart = cartWith(main, "Sugar 1kg");
        checkOut(cart, "CREDIT");
        Dialog credit = ShadowDialog.getLatestDialog();
        credit.findViewById(R.id.btnSave_credit).performClick();
        assertEquals("Oops!: Fill all input fields", App.alertText());

        ((EditText) credit.findViewById(R.id.txtCredit_name)).setText("Yaw Mensah");
        ((EditText) credit.findViewById(R.id.txtCredit_phone)).setText("0209999999");
        pickDate(credit.findViewById(R.id.txtCredit_duedate));
        credit.findViewById(R.id.btnSave_credit).performClick();
        waitForSaleSaved();

        Map<String, String> sale = localRow(cart, "SELECT sale_group, credit, cash, payment_method FROM sales_master");
        assertEquals("CREDIT", sale.get("payment_method"));
        assertEquals(15, number(sale.get("credit")), 0);
        Map<String, String> debtor = localRow(cart, "SELECT name, phone, sale_group FROM creditorstable");
        assertEquals("Yaw Mensah", debtor.get("name"));
        assertEquals(sale.get("sale_group"), debtor.get("sale_group"));
        App.waitFor("the debtor on the server", () -> !Backend.rows(
                "SELECT id FROM creditorstable WHERE sale_group = ? AND phone = '0209999999'", sale.get("sale_group")).isEmpty());
    }

    @Test
    public void thePlansSalesLimitStopsFurtherItems() {
        Backend.execute("UPDATE plans_limits SET lite = '1' WHERE id = 2");
        MainActivity main = App.loginAsAdmin();
        Checkout checkout = openCheckout(main);
        pickCategory(checkout, "ALL ITEMS");
        productRow(checkout, "Sugar 1kg").performClick();
        productRow(checkout, "Cola 50cl").performClick();

        assertEquals(List.of("Sugar 1kg"), new ArrayList<>(main.gb.CART_ITEMS.keySet()));
        assertTrue(App.alertText().startsWith("Plan Upgrade: You have reached the 1 Total Sales limit"));
    }

    @Test
    public void customersAreListedAndANewOneSyncsUp() {
        seedCustomer();
        MainActivity main = App.loginAsAdmin();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_customers));
        App.idleFor(1);
        CustomersActivity customers = App.follow(main, CustomersActivity.class);
        App.idleFor(1);
        ViewGroup list = customers.findViewById(R.id.linear_customers);
        assertEquals(1, list.getChildCount());
        assertEquals("Kofi Boateng", ((TextView) list.getChildAt(0).findViewById(R.id.customer_name)).getText().toString());

        customers.findViewById(R.id.btnSave_customer).performClick();
        assertEquals("Name is required", ((TextInputLayout) customers.findViewById(R.id.TIL_custName)).getError().toString());

        ((EditText) customers.findViewById(R.id.cName)).setText("Esi Owusu");
        ((EditText) customers.findViewById(R.id.cPhone)).setText("0501234567");
        ((EditText) customers.findViewById(R.id.custEmail)).setText("esi@example.test");
        customers.findViewById(R.id.rbtn_female).performClick();
        Spinner countries = customers.findViewById(R.id.cmbCountries);
        for (int i = 0; i < countries.getCount(); i++) if ("Ghana".equals(countries.getItemAtPosition(i))) countries.setSelection(i);
        customers.findViewById(R.id.btnSave_customer).performClick();
        assertEquals("SUCCESS: Customer added successfully.", App.alertText());

        App.waitFor("the new customer on the server", () -> !Backend.rows(
                "SELECT id FROM customers WHERE name = 'Esi Owusu' AND gender = 'Female' AND country = 'Ghana'").isEmpty());
        customers.findViewById(R.id.btnRefreshCustomers).performClick();
        assertEquals(2, list.getChildCount());
    }

    static InvoiceActivity invoiceOfASale(MainActivity main) {
        CartItemsActivity cart = cartWith(main, "Sugar 1kg");
        checkOut(cart, "Cash");
        pressAlert(AlertDialog.BUTTON_POSITIVE);
        return App.follow(cart, InvoiceActivity.class);
    }

    static View button(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(label, 1, found.size());
        return found.get(0);
    }

    @Test
    public void invoicePdfIsViewedThroughTheFileProviderAndShared() throws Exception {
        MainActivity main = App.loginAsAdmin();
        InvoiceActivity invoice = invoiceOfASale(main);

        button(invoice, "PDF").performClick();
        Intent view = shadowOf(invoice).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content://com.sydenix.topsaler/files/Documents/sale_invoice.pdf", view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File pdf = new File(invoice.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "sale_invoice.pdf");
        String written = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(written.startsWith("%PDF") && written.contains("/MediaBox [0 0 420 1120]"));

        button(invoice, "Share").performClick();
        Intent chooser = shadowOf(invoice).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(view.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void invoiceEmailGoesToTheSmtpServerAndNeedsAnAddress() throws Exception {
        GreenMail smtp = new GreenMail(new ServerSetup(Integer.parseInt(System.getProperty("topsaler.smtp_port")), "127.0.0.1", "smtp"));
        // the shop's mail account on that server, as the app signs in with it
        smtp.setUser("sales.mailhost.example", "YOUR_SMTP_PASSWORD");
        smtp.start();
        try {
            MainActivity main = App.loginAsAdmin();
            InvoiceActivity invoice = invoiceOfASale(main);
            button(invoice, "Email").performClick();
            Dialog email = ShadowDialog.getLatestDialog();
            email.findViewById(R.id.send_receipt).performClick();
            assertEquals("Enter email address", ShadowToast.getTextOfLatestToast());
            assertTrue(email.isShowing());

            ((EditText) email.findViewById(R.id.receipt_to)).setText("buyer@example.test");
            email.findViewById(R.id.send_receipt).performClick();
            App.waitFor("the email sent", () -> App.alertText().startsWith("Email"));
            assertEquals("Email: Sent to buyer@example.test", App.alertText());
            jakarta.mail.internet.MimeMessage message = smtp.getReceivedMessages()[0];
            assertEquals("Sales Invoice", message.getSubject());
            assertEquals("buyer@example.test", message.getAllRecipients()[0].toString());
            assertTrue(GreenMailUtil.getBody(message).contains("Sugar 1kg"));
        } finally {
            smtp.stop();
        }
    }

    @Test
    public void barcodeScanAddsTheProductAndAnUnknownCodeIsReported() {
        MainActivity main = App.loginAsAdmin();
        Checkout checkout = openCheckout(main);
        checkout.requireView().findViewById(R.id.scanBarcode).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(BarcodeScanner.class.getName(), scan.getComponent().getClassName());

        // the capture screen itself: its layout and the flashlight switch (a device with a flash)
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        BarcodeScanner scanner = Robolectric.buildActivity(BarcodeScanner.class, scan).setup().get();
        assertTrue(scanner.findViewById(R.id.zxing_viewfinder_view).isShown());
        Button torch = scanner.findViewById(R.id.switch_flashlight);
        assertEquals("Turn on flashlight", torch.getText().toString());
        torch.performClick();
        assertEquals("Turn off flashlight", torch.getText().toString());

        // the camera is the host's: it hands the decoded code back to the caller
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "6001002"));
        App.idleFor(1);
        assertEquals("1 Item = GH₵5.00", cartButton(checkout));

        checkout.requireView().findViewById(R.id.scanBarcode).performClick();
        Intent again = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(again, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "9999999"));
        App.idleFor(1);
        assertEquals("Item not found: Barcode [9999999] is not assigned to any product.", App.alertText());
    }
}
