/*
 * Tests the records screens against seeded server data. Helper methods insert products, stock, a
 * customer, other devices' sales and an expense into the backend before the first sync. open()
 * logs in and starts MainActivity again, and the navigation, spinner and click helpers drive the
 * app as a user would, idling the looper after each step. sell goes through checkout and the cart,
 * then finds the one receipt the sale added by comparing against the receipt list taken before it.
 * The tests check dashboard figures, history filters and counts, sale detail, cancelling and
 * search, and the financial and analysis reports.
 */
package com.sydenix.topsaler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.sydenix.topsaler.fragments.DebtList;
import com.sydenix.topsaler.fragments.Expiring;
import com.sydenix.topsaler.fragments.StockOutList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;


import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

/** Dashboard, sales history, sale detail and cancel, search by receipt, financial report, sales analysis. */
public class RecordsTest extends BackendTest {
    /**
     * Seeded data is dated relative to the day the tests run. TODAY_SHOWN is the dd/MM/yyyy form
     * that the tests type into date fields and pick from spinners.
     */
    private static final LocalDate TODAY = LocalDate.now();
    private static final String TODAY_SHOWN = client(TODAY);

    // ---- data that other screens and devices make, on the server before the first sync

    private static String client(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    /**
     * Gives month labels in the MMM yyyy pattern of the default locale; for example 2025-03-10
     * gives "Mar 2025" in an English locale. The month columns and the tests' labels use this
     * form.
     */
    private static String month(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern("MMM yyyy", Locale.getDefault()));
    }

    /** A category, Sugar (20 in stock), Rice (6 in stock) and Milk (none, expiring in 10 days), and a customer. */
    private static void stockShop() {
        Backend.execute("INSERT INTO product_categories (id, shop_id, category) VALUES ('CAT1', 1, 'GROCERY')");
        product("P1", "Sugar", 8, 10, 20, "2030-01-01");
        product("P2", "Rice", 40, 50, 6, "2030-01-01");
        product("P3", "Milk", 2, 3, 0, TODAY.plusDays(10).toString());
        Backend.execute("INSERT INTO customers (id, shop_id, name, phone, gender, email, address, country) "
                + "VALUES ('K1', 1, 'Kofi Boateng', '0244000111', 'Male', 'kofi@mail.test', 'Accra', 'Ghana')");
    }

    /**
     * Inserts one product of shop 1 whose barcode is its id and whose low_stock is 5. A
     * stocked_history row of the given quantity is added only when stock is positive, so a product
     * with stock 0 has no stock record.
     */
    private static void product(String id, String name, int cost, int price, int stock, String expires) {
        Backend.execute("INSERT INTO productstable (id, shop_id, barcode, products, costprice, sellingprice, category_id, munit, "
                + "manu_date, exp_date, allow_price_change, description, low_stock, sellby, sku) "
                + "VALUES (?, 1, ?, ?, ?, ?, 'CAT1', 'Piece', '2024-01-01', ?, 0, '', 5, 0, '')", id, id, name, cost, price, expires);
        if (stock > 0) Backend.execute("INSERT INTO stocked_history (id, shop_id, product_id, dateadded, time, quantity, unit, "
                + "stocklevel, costprice, saleprice) VALUES (?, 1, ?, '2024-01-01', '08:00:00', ?, 'Piece', ?, ?, ?)",
                "H" + id, id, stock, stock, cost, price);
    }

    /** Another device's credit sale of one Rice to Kofi today (receipt 55550001), with its debt and a repayment of 20. */
    private static void creditSaleElsewhere() {
        // One array supplies the ISO date, month label and year to both the master and the item
        // insert.
        Object[] when = {TODAY.toString(), month(TODAY), String.valueOf(TODAY.getYear())};
        Backend.execute("INSERT INTO sales_master (id, shop_id, credit, _date, month, year, _time, cashier, sale_group, discount, "
                + "total_before_discount, total, payment_method, customer_id, comment, receipt_no) VALUES ('SM1', 1, 50, ?, ?, ?, "
                + "'08:30:00', 'U0000ADMIN', 'GRP1', '0%', 50, 50, 'CREDIT', 'K1', '', '55550001')", when);
        Backend.execute("INSERT INTO sales_items (id, shop_id, product_id, quantity, unit, sale_group, amount, _date, month, year, "
                + "base_quantity) VALUES ('SI1', 1, 'P2', 1, 'Piece', 'GRP1', 50, ?, ?, ?, 1)", when);
        // The debt is linked to the sale through sale_group GRP1, and the repayment to the debt
        // through debt_id D1. This leaves 50 - 20 = 30 outstanding, the figure the dashboard test
        // expects.
        Backend.execute("INSERT INTO creditorstable (id, shop_id, name, phone, due_date, sale_group) "
                + "VALUES ('D1', 1, 'Kofi Boateng', '0244000111', ?, 'GRP1')", TODAY.plusDays(7).toString());
        Backend.execute("INSERT INTO repayments (id, shop_id, debt_id, date, amount, user) VALUES ('R1', 1, 'D1', ?, 20, 'U0000ADMIN')",
                TODAY.toString());
    }

    // ---- the app, as its user drives it

    /** Logs in on a fresh install, runs the first sync, then starts the app again as that sync asks. */
    private static MainActivity open() {
        App.loginAsAdmin();
        // settle runs pending work so the first sync finishes before MainActivity starts again;
        // the second settle lets the new activity finish loading.
        App.settle();
        MainActivity main = App.start(MainActivity.class);
        App.settle();
        return main;
    }

    /**
     * Calls the activity's drawer handler directly, idles one second and returns whatever fragment
     * is then in the container. Callers call getView on it or check its type.
     */
    private static Fragment nav(MainActivity main, int item) {
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(item));
        App.idleFor(1);
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Selects the first entry whose toString equals value, then idles so the selection listeners
     * run. The test fails when no entry matches.
     */
    private static void pick(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (value.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                App.idleFor(0);
                return;
            }
        }
        fail(value + " is not offered");
    }

    private static void click(View view) {
        view.performClick();
        App.idleFor(1);
    }

    /** Presses a button of the latest alert, which must be the one titled so (never the first sync's shutdown). */
    private static void press(String title, int button) {
        // As the asserted texts show, App.alertText gives the title followed by a colon. Checking
        // that prefix keeps the test from pressing a different alert.
        assertTrue(App.alertText(), App.alertText().startsWith(title + ":"));
        App.pressAlert(button);
    }

    /**
     * Sets the shadowed active network to a connected Wi-Fi network, or to none when on is false.
     * Code that reads the active network through ConnectivityManager then sees the device as
     * online or offline.
     */
    private static void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Sells the products (one each click) at Checkout on the given date (dd/MM/yyyy); returns the receipt number. */
    private static String sell(MainActivity main, String date, String method, String... products) {
        // The receipts that exist before the sale, joined with commas, so the new one can be
        // picked out afterwards.
        String before = main.localDB.selectData("SELECT GROUP_CONCAT(receipt_no) FROM sales_master");
        nav(main, R.id.nav_checkout);
        pick(main.findViewById(R.id.cmbCategory), "ALL ITEMS");
        App.idleFor(1);
        View list = main.findViewById(R.id.linear_sales_list);
        for (String product : products) {
            // Checkout rows are found by a tag equal to the product name. Selling the same product
            // again raises a Duplicate Item alert, and its positive button is pressed; for
            // example, Sugar, Sugar sells two Sugar.
            list.findViewWithTag(product).performClick();
            App.idleFor(0);
            if (App.latestAlert().isShowing() && App.alertText().startsWith("Duplicate Item:")) {
                press("Duplicate Item", AlertDialog.BUTTON_POSITIVE);
            }
        }
        main.findViewById(R.id.btnSave_sale).performClick();
        CartItemsActivity cart = App.follow(main, CartItemsActivity.class);
        ((EditText) cart.findViewById(R.id.txtSaleDate)).setText(date);
        ((EditText) cart.findViewById(R.id.txtPaymentMethod)).setText(method);
        // Saving asks for confirmation, then offers an invoice, which is declined with the
        // negative button.
        cart.findViewById(R.id.btnSave_sale).performClick();
        App.idleFor(0);
        press("Save confirmation", AlertDialog.BUTTON_POSITIVE);
        App.idleFor(3);
        assertEquals("SUCCESS: Order completed successfully. Do you want to generate invoice ?", App.alertText());
        press("SUCCESS", AlertDialog.BUTTON_NEGATIVE);
        App.settle();
        // Wraps the old list in commas and keeps the receipt that instr finds nowhere in it. For
        // example, with before = "55550001" the old receipt matches ",55550001," and is left out.
        return main.localDB.selectData("SELECT receipt_no FROM sales_master WHERE instr('," + before + ",', ',' || receipt_no || ',') = 0");
    }

    /** A sync's own download brings the new sale back unsynced; the next background sync (a minute on) marks it synced. */
    private static void waitSynced(MainActivity main, String receipt) {
        // Sixty idle seconds cover the minute until the next background sync, and settle lets that
        // sync finish before is_sync is read.
        App.idleFor(60);
        App.settle();
        assertEquals("1", main.localDB.selectData("SELECT is_sync FROM sales_master WHERE receipt_no = '" + receipt + "'"));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks the toolbar menu item; returns the shown dialog that holds the view. */
    private static Dialog menuDialog(MainActivity main, int item, int view) {
        // clickMenuItem goes through the activity's options menu handling. The dialog is then
        // looked up among the shown dialogs by the view it holds.
        shadowOf(main).clickMenuItem(item);
        App.idleFor(1);
        return dialogWith(view);
    }

    private static Dialog dialogWith(int view) {
        // Returns the first dialog that is still showing and contains the view id; dialogs that
        // were shown and later dismissed are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(view) != null) return dialog;
        }
        throw new AssertionError("no dialog shown");
    }

    /** The history's rows (sale master views) whose first line holds the text. */
    private static View saleRow(MainActivity main, String shown) {
        // Only the first matching row is returned. Tests match on the amount between bars, e.g. "|
        // 50  |".
        ViewGroup list = main.findViewById(R.id.linear_sales_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.sale_master_info1).contains(shown)) return list.getChildAt(i);
        }
        throw new AssertionError("no sale row with " + shown);
    }

    private static void rowMenu(View row, String choice) {
        // the row's menu button gets a new id when drawn: it is the row's only button
        button(row).performClick();
        // The latest popup is the one the button just opened. Its listener is called directly for
        // each item whose title matches, so a choice that no item offers does nothing.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (choice.equals(popup.getMenu().getItem(i).getTitle().toString())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
            }
        }
    }

    /**
     * Depth-first search that returns the first Button in child index order, or null when the
     * subtree has none.
     */
    private static View button(View view) {
        if (view instanceof Button) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Reads the list header of the current fragment, in the form "N sale(s), M item(s)  |  Total:
     * T".
     */
    private static String count(MainActivity main) {
        return text(main.findViewById(R.id.fragment_container), R.id.lblSale_list_count);
    }

    // ---- dashboard

    @Test
    public void dashboardShowsCountsPlanAndSalesChart() {
        stockShop();
        creditSaleElsewhere();
        MainActivity main = open();
        // Two clicks on Sugar sell two at 10. That gives 20 today plus the other device's 50 on
        // credit, the 70 shown by the sum and by the single month bar.
        sell(main, TODAY_SHOWN, "Cash", "Sugar", "Sugar");

        View dash = nav(main, R.id.nav_dashboard).getView();
        assertEquals("2", text(dash, R.id.dashboard_lowstock));      // Rice 5 left, Milk none (both at or under 5)
        assertEquals("1", text(dash, R.id.dashboard_zerostock));     // Milk
        assertEquals("1", text(dash, R.id.dashboard_expiring));      // Milk, in 10 days
        assertEquals("1", text(dash, R.id.dashboard_customers));
        assertEquals("30.00", text(dash, R.id.dashboard_debts));     // credit 50 less 20 repaid
        assertEquals(TODAY.getYear() + " Sales", text(dash, R.id.lblSalesFilter));
        assertEquals("GH₵70.00", text(dash, R.id.lblSalesSum));
        // The test expects the plan to expire 21 days from today.
        assertEquals("Active Plan: lite\nExpires on: " + client(TODAY.plusDays(21)), text(dash, R.id.lblPlan));
        BarChart chart = dash.findViewById(R.id.bar_chart);
        List<BarEntry> bars = chart.getData().getDataSet().getEntries();
        assertEquals(1, bars.size());
        assertEquals(70f, bars.get(0).getY(), 0.001);
        // The x-axis label is the month label without the year, so "Mar 2025" becomes "Mar " with
        // its trailing space, as "Apr " is in the year view.
        assertEquals(month(TODAY).replace(String.valueOf(TODAY.getYear()), ""), chart.getXAxis().getLabel(bars.get(0).getX()));
    }

    @Test
    public void chartFilterShowsDailySalesOfAMonthAndMonthlySalesOfAYear() {
        stockShop();
        MainActivity main = open();
        sell(main, "10/03/2025", "Cash", "Sugar");
        sell(main, "20/03/2025", "Cash", "Rice");
        sell(main, "02/04/2025", "Cash", "Sugar", "Sugar");
        View dash = nav(main, R.id.nav_dashboard).getView();

        // March has 10 on the 10th and 50 on the 20th, so the month view shows two daily bars that
        // add up to 60. The year view shows March at 60 and April at 20, a total of 80.
        click(dash.findViewById(R.id.lblSalesFilter));
        Dialog filter = dialogWith(R.id.cmbYear_sale_filter);
        pick(filter.findViewById(R.id.cmbYear_sale_filter), "2025");
        pick(filter.findViewById(R.id.cmbUnit_sale_filter), "Mar 2025");
        click(filter.findViewById(R.id.btnLodUnit_sales_filter));
        BarChart chart = dash.findViewById(R.id.bar_chart);
        List<BarEntry> bars = chart.getData().getDataSet().getEntries();
        assertEquals("Mar 2025 Sales", text(dash, R.id.lblSalesFilter));
        assertEquals(2, bars.size());
        assertEquals("10", chart.getXAxis().getLabel(bars.get(0).getX()));
        assertEquals(50f, bars.get(1).getY(), 0.001);
        assertEquals("GH₵60.00", text(dash, R.id.lblSalesSum));

        click(dash.findViewById(R.id.lblSalesFilter));
        // Clicking the label shows the same filter dialog object again. Switching to the year
        // radio button makes the unit spinner offer years.
        click(filter.findViewById(R.id.rbtn_year_sale_filter));
        pick(filter.findViewById(R.id.cmbUnit_sale_filter), "2025");
        click(filter.findViewById(R.id.btnLodUnit_sales_filter));
        bars = chart.getData().getDataSet().getEntries();
        assertEquals(2, bars.size());
        assertEquals("Apr ", chart.getXAxis().getLabel(bars.get(1).getX()));
        assertEquals(20f, bars.get(1).getY(), 0.001);
        assertEquals("GH₵80.00", text(dash, R.id.lblSalesSum));
    }

    @Test
    public void dashboardTilesOpenTheirListsAndTheMenuShowsAbout() {
        stockShop();
        MainActivity main = open();
        View dash = nav(main, R.id.nav_dashboard).getView();
        // After each tile click the dashboard is shown again, because the click replaces the
        // fragment.
        click(dash.findViewById(R.id.grid_expiring));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof Expiring);
        assertEquals(R.id.nav_expiring, main.navigationView.getCheckedItem().getItemId());

        click(nav(main, R.id.nav_dashboard).getView().findViewById(R.id.grid_debts));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DebtList);
        assertEquals(R.id.nav_debt_list, main.navigationView.getCheckedItem().getItemId());

        click(nav(main, R.id.nav_dashboard).getView().findViewById(R.id.grid_stockout));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof StockOutList);

        click(nav(main, R.id.nav_dashboard).getView().findViewById(R.id.grid_customers));
        // The customers tile starts an activity instead of replacing the fragment.
        assertEquals(CustomersActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Dialog about = menuDialog(main, R.id.menu_home_about, R.id.con);
        assertTrue(about.isShowing());
        assertEquals("Version 2.3.6", text(about.findViewById(R.id.con), R.id.l1));
    }

    @Test
    public void editAccountChecksTheCurrentPasswordThenSavesOnTheServer() {
        MainActivity main = open();
        Dialog edit = menuDialog(main, R.id.menu_home_edit_account, R.id.txtCurrentPass);
        EditText current = edit.findViewById(R.id.txtCurrentPass);
        EditText newPass = edit.findViewById(R.id.txtNewPass_edit_account);
        current.setText("wrong");
        // With a wrong current password, the new password field and the save button stay disabled.
        // The right password enables them and fills in the stored recovery answer.
        assertTrue(!newPass.isEnabled() && !edit.findViewById(R.id.btnSave_edit_account).isEnabled());
        current.setText(Backend.ADMIN_PASSWORD);
        assertTrue(newPass.isEnabled());
        assertEquals("Jollof", ((EditText) edit.findViewById(R.id.txtPRA_edit_account)).getText().toString());

        newPass.setText("Fresh#2025");
        ((EditText) edit.findViewById(R.id.txtConfirmNewPass_edit_account)).setText("Other#2025");
        click(edit.findViewById(R.id.btnSave_edit_account));
        assertEquals("Error: New password and Confirm Password does not match", App.alertText());

        ((EditText) edit.findViewById(R.id.txtConfirmNewPass_edit_account)).setText("Fresh#2025");
        Spinner question = edit.findViewById(R.id.cmbPRQ_edit_account);
        // The question is taken from UsersActivity.questions, so the saved prq can be compared
        // with the same string.
        pick(question, UsersActivity.questions[2]);
        ((EditText) edit.findViewById(R.id.txtPRA_edit_account)).setText("Accra");
        click(edit.findViewById(R.id.btnSave_edit_account));
        press("Updating account details... ", AlertDialog.BUTTON_POSITIVE);
        App.waitFor("the account update", () -> App.alertText().startsWith("SUCCESS"));
        assertEquals("SUCCESS: Account updated successfully", App.alertText());
        // The server row is read directly, and password, question and answer are checked as one
        // concatenated value.
        assertEquals("Fresh#2025|" + UsersActivity.questions[2] + "|Accra", Backend.rows(
                "SELECT CONCAT(password, '|', prq, '|', pra) AS v FROM userstable WHERE username = ?", Backend.ADMIN_EMAIL).get(0).get("v"));

        // a new password typed with a trailing space is saved as log-in reads it, trimmed
        edit = menuDialog(main, R.id.menu_home_edit_account, R.id.txtCurrentPass);
        ((EditText) edit.findViewById(R.id.txtCurrentPass)).setText(Backend.ADMIN_PASSWORD);
        ((EditText) edit.findViewById(R.id.txtNewPass_edit_account)).setText("Spaced#2026 ");
        ((EditText) edit.findViewById(R.id.txtConfirmNewPass_edit_account)).setText("Spaced#2026 ");
        pick(edit.findViewById(R.id.cmbPRQ_edit_account), UsersActivity.questions[2]);
        click(edit.findViewById(R.id.btnSave_edit_account));
        press("Updating account details... ", AlertDialog.BUTTON_POSITIVE);
        // The wait ends once the server password starts with Spaced; the exact value then shows
        // that the trailing space was dropped.
        App.waitFor("the new password", () -> Backend.rows("SELECT password FROM userstable WHERE username = ?",
                Backend.ADMIN_EMAIL).get(0).get("password").startsWith("Spaced"));
        assertEquals("Spaced#2026", Backend.rows("SELECT password FROM userstable WHERE username = ?", Backend.ADMIN_EMAIL).get(0).get("password"));
    }

    // ---- sales history, detail, cancel, search

    @Test
    public void salesHistoryListsTodaysSalesFiltersAndExpands() {
        stockShop();
        // another device's sale of 15/06/2024: 100 before a 10% discount, 90 paid
        LocalDate june = LocalDate.of(2024, 6, 15);
        Backend.execute("INSERT INTO sales_master (id, shop_id, cash, _date, month, year, _time, cashier, sale_group, discount, "
                + "total_before_discount, total, payment_method, customer_id, comment, receipt_no) VALUES ('SM3', 1, 90, ?, ?, "
                + "'2024', '09:00:00', 'U0000ADMIN', 'GRP3', '10%', 100, 90, 'Cash', '0', '', '55550003')", june.toString(), month(june));
        Backend.execute("INSERT INTO sales_items (id, shop_id, product_id, quantity, unit, sale_group, amount, _date, month, year, "
                + "base_quantity) VALUES ('SI3', 1, 'P2', 2, 'Piece', 'GRP3', 100, ?, ?, '2024', 2)", june.toString(), month(june));
        MainActivity main = open();
        sell(main, "10/03/2025", "Cash", "Sugar");
        sell(main, "20/03/2025", "Cash", "Rice");
        sell(main, "02/04/2025", "Cash", "Sugar");
        sell(main, TODAY_SHOWN, "Debit Card", "Sugar", "Rice");
        nav(main, R.id.nav_saleshistory);
        App.idleFor(1);
        // The history opens on today's sales: one Debit Card sale of Sugar and Rice, 10 + 50 = 60.
        assertEquals("1 sale(s), 2 item(s)  |  Total: 60", count(main));

        Dialog filter = menuDialog(main, R.id.menu_filter_sales, R.id.cmbYear_sale_filter);
        pick(filter.findViewById(R.id.cmbYear_sale_filter), "2025");
        pick(filter.findViewById(R.id.cmbUnit_sale_filter), "20/03/2025");
        click(filter.findViewById(R.id.btnLodUnit_sales_filter));
        assertEquals("1 sale(s), 1 item(s)  |  Total: 50", count(main));

        // The filter dialog from the first call is used again below, so the test depends on the
        // menu item showing that same dialog.
        menuDialog(main, R.id.menu_filter_sales, R.id.cmbYear_sale_filter);
        click(filter.findViewById(R.id.rbtn_month_sale_filter));
        pick(filter.findViewById(R.id.cmbUnit_sale_filter), "Mar 2025");
        click(filter.findViewById(R.id.btnLodUnit_sales_filter));
        // March 2025 holds the Sugar at 10 and the Rice at 50.
        assertEquals("2 sale(s), 2 item(s)  |  Total: 60", count(main));

        menuDialog(main, R.id.menu_filter_sales, R.id.cmbYear_sale_filter);
        click(filter.findViewById(R.id.rbtn_year_sale_filter));
        pick(filter.findViewById(R.id.cmbUnit_sale_filter), "2025");
        click(filter.findViewById(R.id.btnLodUnit_sales_filter));
        // The year 2025 adds April's Sugar: 10 + 50 + 10 = 70 over three sales.
        assertEquals("3 sale(s), 3 item(s)  |  Total: 70", count(main));

        menuDialog(main, R.id.menu_filter_sales, R.id.cmbYear_sale_filter);
        pick(filter.findViewById(R.id.cmbStartDate_sale_filter), "20/03/2025");
        pick(filter.findViewById(R.id.cmbEndDate_sale_filter), "02/04/2025");
        click(filter.findViewById(R.id.btnLoadRange_sale_filter));
        // The range from 20/03 to 02/04 includes both end days: 50 + 10 = 60.
        assertEquals("2 sale(s), 2 item(s)  |  Total: 60", count(main));

        ViewGroup list = main.findViewById(R.id.linear_sales_list);
        // The second child of each row holds its item views, which stay hidden until the toolbar
        // toggle shows every group.
        LinearLayout items = (LinearLayout) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
        assertEquals(View.GONE, items.getVisibility());
        shadowOf(main).clickMenuItem(R.id.menu_toggle_sales_group);
        assertEquals(View.VISIBLE, items.getVisibility());
        assertTrue(text(items.getChildAt(0), R.id.sale_item_info).contains("Quantity: 1"));
        shadowOf(main).clickMenuItem(R.id.menu_toggle_sales_group);
        assertEquals(View.GONE, items.getVisibility());

        // the header adds up what each sale's row shows: paid, after its discount
        menuDialog(main, R.id.menu_filter_sales, R.id.cmbYear_sale_filter);
        // 2024 holds only the seeded June sale: 100 before its 10% discount, shown and totalled as
        // the 90 paid.
        pick(filter.findViewById(R.id.cmbYear_sale_filter), "2024");
        click(filter.findViewById(R.id.rbtn_year_sale_filter));
        pick(filter.findViewById(R.id.cmbUnit_sale_filter), "2024");
        click(filter.findViewById(R.id.btnLodUnit_sales_filter));
        assertEquals("1 sale(s), 1 item(s)  |  Total: 90", count(main));
    }

    @Test
    public void rowMenuOpensTheSaleDetailWithItsCustomerAndTheInvoice() {
        stockShop();
        creditSaleElsewhere();
        MainActivity main = open();
        nav(main, R.id.nav_saleshistory);
        App.idleFor(1);
        // The other device's credit sale is the row that shows 50.
        View row = saleRow(main, "|  50  |");

        rowMenu(row, "View Order Detail");
        SaleDetailActivity detail = App.follow(main, SaleDetailActivity.class);
        App.idleFor(1);
        assertEquals("Kofi Boateng", text(detail.getWindow().getDecorView(), R.id.lblDetail_customer));
        assertEquals("Credit: 50.00", text(detail.getWindow().getDecorView(), R.id.lblDetail_payMethod));
        ViewGroup items = detail.findViewById(R.id.linearDetail_item_list);
        assertEquals("Rice", text(items.getChildAt(0), R.id.product_name));
        assertEquals("1 x 50.00", text(items.getChildAt(0), R.id.saleDetail_qty_price));

        rowMenu(row, "View Order Invoice");
        // The detail's toolbar shows the receipt, and the invoice choice starts InvoiceActivity
        // with the sale group as an extra.
        assertEquals("Invoice: 55550001", detail.toolbar.getTitle().toString());
        Intent invoice = shadowOf(main).getNextStartedActivity();
        assertEquals(InvoiceActivity.class.getName(), invoice.getComponent().getClassName());
        assertEquals("GRP1", invoice.getStringExtra("sale_group"));
        // its email goes by default to the sale's customer
        SalesTest.button(Robolectric.buildActivity(InvoiceActivity.class, invoice).setup().get(), "Email").performClick();
        assertEquals("kofi@mail.test", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.receipt_to)).getText().toString());
    }

    @Test
    public void cancellingDeletesAnUnsyncedSaleLocallyAndMarksASyncedOneDeletedOnTheServer() {
        stockShop();
        MainActivity main = open();
        // The first sale syncs before the network is cut, so the second sale, Rice at 50, exists
        // only locally.
        String synced = sell(main, TODAY_SHOWN, "Cash", "Sugar");
        waitSynced(main, synced);
        setNetwork(false);
        String offline = sell(main, TODAY_SHOWN, "Cash", "Rice");
        nav(main, R.id.nav_saleshistory);
        App.idleFor(1);

        rowMenu(saleRow(main, "|  50  |"), "View Order Detail");
        SaleDetailActivity detail = App.follow(main, SaleDetailActivity.class);
        click(detail.findViewById(R.id.btnCancelTransaction));
        press("WARNING", AlertDialog.BUTTON_POSITIVE);
        press("SUCCESS", AlertDialog.BUTTON_POSITIVE);
        // Cancelling an unsynced sale removes its master row and its item rows from the local
        // database.
        assertEquals("0", main.localDB.selectData("SELECT COUNT(*) FROM sales_master WHERE receipt_no = '" + offline + "'"));
        assertEquals("0", main.localDB.selectData("SELECT COUNT(*) FROM sales_items WHERE product_id = 'P2'"));

        // Back online, the synced Sugar sale at 10 is cancelled on the server, which flags its
        // rows is_deleted. The flag then reaches the local row through sync.
        setNetwork(true);
        rowMenu(saleRow(main, "|  10  |"), "View Order Detail");
        detail = App.follow(main, SaleDetailActivity.class);
        click(detail.findViewById(R.id.btnCancelTransaction));
        press("WARNING", AlertDialog.BUTTON_POSITIVE);
        App.waitFor("the cancel on the server", () -> App.alertText().startsWith("SUCCESS: "));
        assertEquals("1", Backend.rows("SELECT is_deleted FROM sales_master WHERE receipt_no = ?", synced).get(0).get("is_deleted"));
        assertEquals("1", Backend.rows("SELECT is_deleted FROM sales_items WHERE product_id = 'P1'").get(0).get("is_deleted"));
        App.waitFor("the cancel synced down", () -> "1".equals(
                main.localDB.selectData("SELECT is_deleted FROM sales_master WHERE receipt_no = '" + synced + "'")));
        nav(main, R.id.nav_saleshistory);
        App.idleFor(1);
        // With both sales gone, the history shows its empty-state view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_record).getVisibility());
    }

    @Test
    public void searchFindsASaleByReceiptOpensItsInvoiceAndCancelsIt() {
        stockShop();
        // another device's sale to Kofi with a 10% discount, receipt 55550002
        Backend.execute("INSERT INTO sales_master (id, shop_id, cash, _date, month, year, _time, cashier, sale_group, discount, "
                + "total_before_discount, total, payment_method, customer_id, comment, receipt_no) VALUES ('SM2', 1, 45, ?, ?, ?, "
                + "'09:00:00', 'U0000ADMIN', 'GRP2', '10%', 50, 45, 'Cash', 'K1', '', '55550002')", TODAY.toString(), month(TODAY),
                String.valueOf(TODAY.getYear()));
        Backend.execute("INSERT INTO sales_items (id, shop_id, product_id, quantity, unit, sale_group, amount, _date, month, year, "
                + "base_quantity) VALUES ('SI2', 1, 'P2', 1, 'Piece', 'GRP2', 50, ?, ?, ?, 1)", TODAY.toString(), month(TODAY),
                String.valueOf(TODAY.getYear()));
        MainActivity main = open();
        String receipt = sell(main, "10/03/2025", "Cash", "Rice");       // not among today's sales in the history
        waitSynced(main, receipt);
        nav(main, R.id.nav_saleshistory);
        shadowOf(main).clickMenuItem(R.id.menu_search_sale);
        SearchSaleActivity search = App.follow(main, SearchSaleActivity.class);
        EditText number = search.findViewById(R.id.txtSearch_invoice);

        number.setText("00000000");
        // A receipt that no sale carries brings up the not-found alert.
        click(search.findViewById(R.id.btnsearch_sale));
        assertEquals("Oops!: We couldn't find any sale with the supplied invoice number.", App.alertText());

        number.setText(receipt);
        click(search.findViewById(R.id.btnsearch_sale));
        View screen = search.getWindow().getDecorView();
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_sale_header).getVisibility());
        assertEquals("GH₵50.00", text(screen, R.id.lblDetail_total));
        assertEquals("Rice", text(((ViewGroup) search.findViewById(R.id.linearDetail_item_list)).getChildAt(0), R.id.product_name));
        // The local sale has no customer and no discount, so both fields are hidden.
        assertEquals(View.GONE, search.findViewById(R.id.lblDetail_customer).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.discount_box).getVisibility());

        // a second search on the same screen shows the customer and discount of the sale found
        number.setText("55550002");
        click(search.findViewById(R.id.btnsearch_sale));
        assertEquals("Kofi Boateng", text(screen, R.id.lblDetail_customer));
        assertEquals(View.VISIBLE, search.findViewById(R.id.lblDetail_customer).getVisibility());
        assertEquals("10%", text(screen, R.id.lblDetail_discount));
        assertEquals(View.VISIBLE, search.findViewById(R.id.discount_box).getVisibility());

        number.setText(receipt);
        click(search.findViewById(R.id.btnsearch_sale));
        // The invoice opens in a WebView, and the HTML it loaded holds the receipt and the
        // product.
        click(search.findViewById(R.id.saleDetail_view_invoice));
        InvoiceActivity invoice = App.follow(search, InvoiceActivity.class);
        String html = shadowOf((WebView) invoice.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(receipt) && html.contains("Rice"));
        assertTrue(!App.alertText().startsWith("Invoice Preview Error"));

        // The search screen's cancel button marks the synced sale deleted on the server.
        click(search.findViewById(R.id.btnCancelTransaction));
        press("WARNING", AlertDialog.BUTTON_POSITIVE);
        App.waitFor("the cancel on the server", () -> App.alertText().startsWith("SUCCESS: "));
        assertEquals("1", Backend.rows("SELECT is_deleted FROM sales_master WHERE receipt_no = ?", receipt).get(0).get("is_deleted"));
    }

    // ---- reports

    @Test
    public void financialReportTotalsADayWithItsPaymentBreakdown() {
        stockShop();
        creditSaleElsewhere();
        // Adds an expense of 15 today to the seeded data.
        Backend.execute("INSERT INTO expenses (id, shop_id, expenses, amount, time, _date, month, year, cashier) "
                + "VALUES ('E1', 1, 'Transport', 15, '10:00:00', ?, ?, ?, 'U0000ADMIN')", TODAY.toString(), month(TODAY), TODAY.getYear());
        MainActivity main = open();
        sell(main, TODAY_SHOWN, "Cash", "Sugar", "Sugar");
        sell(main, TODAY_SHOWN, "Credit Card", "Rice");
        View report = nav(main, R.id.nav_account).getView();
        pick(report.findViewById(R.id.cmbYear_account), String.valueOf(TODAY.getYear()));
        pick(report.findViewById(R.id.cmbUnit_account), TODAY_SHOWN);
        click(report.findViewById(R.id.btnLodUnit_account));

        // Today's sales: two Sugar in cash at 20, Rice on a credit card at 50, and the other
        // device's credit sale at 50.
        assertEquals("GH₵120.00", text(report, R.id.lblTotalSale));      // 20 + 50 + 50 on credit
        assertEquals("GH₵15.00", text(report, R.id.lblTotalExpenses));
        assertEquals("GH₵50.00", text(report, R.id.lblTotalCredit));
        // Net sale is total sales less expenses: 120 - 15 = 105.
        assertEquals("GH₵105.00", text(report, R.id.lblNetSale));
        assertEquals("GH₵96.00", text(report, R.id.lblTotalCost));       // 2 x 8 + 40 + 40
        assertEquals("GH₵50.00", text(report, R.id.lblTotalServices));   // the seeded service
        // Net profit is net sale less cost plus services: 105 - 96 + 50 = 59.
        assertEquals("GH₵59.00", text(report, R.id.lblNetProfit));
        // Ticking the credit box takes off the 50 on credit: net sale 105 - 50 = 55, and net
        // profit 55 - 96 + 50 = 9.
        click(report.findViewById(R.id.chbMinus_credit_account));
        assertEquals("GH₵55.00", text(report, R.id.lblNetSale));
        assertEquals("GH₵9.00", text(report, R.id.lblNetProfit));

        click(report.findViewById(R.id.lblViewPMethods));
        TextView breakdown = App.latestAlert().findViewById(android.R.id.message);
        // Runs of spaces are collapsed, so the check does not depend on how label and amount are
        // spaced. A method with no sales, such as Voucher, is expected to be missing.
        String shown = breakdown.getText().toString().replaceAll(" +", " ");
        assertTrue(shown, shown.contains("Cash: GH₵20.00") && shown.contains("Credit Card: GH₵50.00")
                && shown.contains("Credit Sale: GH₵50.00") && !shown.contains("Voucher"));
    }

    @Test
    public void salesAnalysisRanksProductsForAMonthAndForAYear() {
        stockShop();
        MainActivity main = open();
        sell(main, "10/03/2025", "Cash", "Sugar");
        sell(main, "20/03/2025", "Cash", "Sugar", "Rice");
        sell(main, "05/11/2024", "Cash", "Rice");
        // The test waits until all four sold items are on the server: one Sugar, then Sugar and
        // Rice, then one Rice.
        App.waitFor("the sales on the server", () -> Backend.rows("SELECT id FROM sales_items").size() == 4);
        View analysis = nav(main, R.id.nav_sales_analysis).getView();
        Spinner type = analysis.findViewById(R.id.cmbType_sales_analysis);
        // The type spinner has no adapter until the periods have arrived.
        App.waitFor("the periods from the server", () -> type.getAdapter() != null);
        ViewGroup list = analysis.findViewById(R.id.linear_analysis_list);

        pick(type, "Analysis By Month");
        pick(analysis.findViewById(R.id.cmbYear_sales_analysis), "2025");
        pick(analysis.findViewById(R.id.cmbMonth_sales_analysis), "Mar 2025");
        // March 2025 sold two Sugar and one Rice, ranked by count.
        assertEquals(2, list.getChildCount());
        assertEquals("Sugar 2", ranked(list, 0));
        assertEquals("Rice 1", ranked(list, 1));

        pick(type, "Analysis By Year");
        pick(analysis.findViewById(R.id.cmbYear_sales_analysis), "2024");
        // 2024 holds only the November sale of Rice.
        assertEquals(1, list.getChildCount());
        assertEquals("Rice 1", ranked(list, 0));
    }

    /**
     * Builds "name count" from a row: the product label is the first child of the row's first
     * child, and lblCount holds the count, e.g. "Sugar 2".
     */
    private static String ranked(ViewGroup list, int row) {
        View view = list.getChildAt(row);
        TextView product = (TextView) ((ViewGroup) ((ViewGroup) view).getChildAt(0)).getChildAt(0);
        return product.getText() + " " + text(view, R.id.lblCount);
    }
}
