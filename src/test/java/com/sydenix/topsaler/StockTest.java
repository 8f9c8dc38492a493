/*
 * Robolectric tests of the inventory screens, with a server database that the tests write through
 * Backend.execute and read back through Backend.rows. Each test seeds the server with seedStock
 * before starting the app, because the first sync is what loads those rows. It then drives the UI
 * through helpers that click or call listeners and then idle the looper. Checks read the shown
 * texts through rows and texts, the local product map in main.gb, and the server tables. After any
 * save, the tests wait for the screen's sync to end before reading the server.
 */
package com.sydenix.topsaler;

import static com.sydenix.topsaler.AdminTest.type;
import static com.sydenix.topsaler.App.pressAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StockTest extends BackendTest {
    /** What another device would have put on the server: two categories, two products, stock, a sale and a damaged item. */
    static void seedStock() {
        // Fixed ids let later assertions query by them, and every row uses shop_id 1.
        Backend.execute("INSERT INTO product_categories (id, shop_id, category) VALUES ('CAT0000001', 1, 'DRINKS'), ('CAT0000002', 1, 'SNACKS')");
        // Cola expires 10 days from today, which feeds the expiring list. Plantain Chips gets no
        // stocked_history row, so it has 0 in stock.
        Backend.execute("INSERT INTO productstable (id, shop_id, barcode, products, costprice, sellingprice, category_id, munit,"
                + " manu_date, exp_date, allow_price_change, description, low_stock, sellby, sku) VALUES"
                + " ('P00000000000001', 1, '5000000000011', 'Cola 50cl', 4, 6, 'CAT0000001', 'Bottle', '0000-00-00',"
                + " DATE_ADD(CURDATE(), INTERVAL 10 DAY), 0, '', 5, 0, ''),"
                + " ('P00000000000002', 1, '5000000000028', 'Plantain Chips', 2, 3, 'CAT0000002', 'Pack', '0000-00-00',"
                + " '0000-00-00', 0, '', 2, 0, '')");
        // 24 bottles of Cola stocked today at cost 4 and price 6.
        Backend.execute("INSERT INTO stocked_history (id, shop_id, product_id, dateadded, time, quantity, unit, stocklevel, costprice,"
                + " saleprice) VALUES ('SH0000000000001', 1, 'P00000000000001', CURDATE(), '09:00:00', 24, 'Bottle', 24, 4, 6)");
        // One Cash sale today: 4 bottles at 6 make the totals of 24.
        Backend.execute("INSERT INTO sales_master (id, shop_id, cash, _date, month, year, _time, cashier, sale_group, total_before_discount,"
                + " total, payment_method, receipt_no) VALUES ('SM0000000000001', 1, 24, CURDATE(), DATE_FORMAT(CURDATE(), '%b %Y'),"
                + " YEAR(CURDATE()), '10:30:00', 'U0000ADMIN', 'SG00000001', 24, 24, 'Cash', '00000001')");
        Backend.execute("INSERT INTO sales_items (id, shop_id, product_id, quantity, unit, sale_group, amount, _date, month, year,"
                + " base_quantity) VALUES ('SI0000000000001', 1, 'P00000000000001', 4, 'Bottle', 'SG00000001', 24, CURDATE(),"
                + " DATE_FORMAT(CURDATE(), '%b %Y'), YEAR(CURDATE()), 4)");
        // One Cola bottle recorded as used, so Cola ends at 24 - 4 - 1 = 19 in stock.
        Backend.execute("INSERT INTO used_others (id, shop_id, product_id, quantity, unit, date_time, comment, cashier, base_quantity)"
                + " VALUES ('UD0000000000001', 1, 'P00000000000001', 1, '', NOW(), 'Bottle broke', 'U0000ADMIN', 1)");
    }

    /**
     * Logs the Admin in on a fresh install, runs the first sync, then starts the app again as that sync asks; waits for
     * the syncs that this start runs (the splash's and the main screen's first periodic one).
     */
    private static MainActivity startAfterFirstSync() {
        App.loginAsAdmin();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The same three seconds of looper time that StartTest lets the splash wait before it
        // moves on.
        App.idleFor(3);
        MainActivity main = App.follow(splash, MainActivity.class);
        App.idleFor(0);
        syncedBy(splash);
        syncedBy(main);
        return main;
    }

    /** Waits until the sync that this screen started has run to its end. */
    private static void syncedBy(BaseActivity screen) {
        // A non-null disposable that has been disposed is what the tests take as the end of that
        // screen's sync.
        App.waitFor("the sync", () -> screen.disposable != null && screen.disposable.isDisposed());
    }

    private static Fragment open(MainActivity main, int navItem) {
        // Calls the navigation listener directly, as a drawer tap would; one second of idling lets
        // the fragment transaction run.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(navItem));
        App.idleFor(1);
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void menu(MainActivity main, int id) {
        // Passes the toolbar item as an options-panel pick, the same route as tapping it in the
        // overflow menu.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, main.toolbar.getMenu().findItem(id));
        App.idleFor(1);
    }

    private static void selectCategory(Fragment inventory, String category) {
        Spinner spinner = inventory.getView().findViewById(R.id.cmbCategory);
        // Every matching entry is selected, so the last one wins. If no entry matches, the spinner
        // keeps its selection.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (category.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        App.idleFor(1);
    }

    /** The texts of the rows a list shows, one string per row. */
    private static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Hidden rows are skipped, so a filtered-out row does not count.
            if (row.getVisibility() == View.VISIBLE) rows.add(texts(row));
        }
        return rows;
    }

    private static String texts(View view) {
        // A TextView gives its own text even if empty, and the parent then drops empty pieces. A
        // row holding "Cola" and "Cola 50cl" reads "Cola | Cola 50cl".
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = texts(((ViewGroup) view).getChildAt(i));
                // Nested groups are walked depth-first, so deeper texts join in screen order with
                // the same separator.
                if (!child.isEmpty()) text.append(text.length() > 0 ? " | " : "").append(child);
            }
        }
        return text.toString();
    }

    /** Picks an entry of the popup menu that a row's menu button has just opened. */
    private static void pickFromPopup(String entry) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            // Clicks every item whose title equals entry; if none does, nothing is clicked.
            if (entry.contentEquals(item.getTitle())) shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        }
        App.idleFor(0);
    }

    /** Opens a product row's menu in the inventory and picks one of its entries. */
    private static void rowMenu(Fragment inventory, String product, String entry) {
        // Rows are tagged with the product name, and their first child is a line whose last view
        // is the ⋮ menu button.
        View row = inventory.getView().findViewWithTag(product);
        ViewGroup line = (ViewGroup) ((ViewGroup) row).getChildAt(0);
        line.getChildAt(line.getChildCount() - 1).performClick();
        pickFromPopup(entry);
    }

    private static void waitForAlert(String text) {
        // Whitespace runs are collapsed to single spaces first, so a line break in the alert text
        // still matches a one-line prefix.
        App.waitFor("\"" + text + "\"", () -> App.alertText().replaceAll("\\s+", " ").startsWith(text));
    }

    /** Fills the new product form: 12 cans of Malt Drink in DRINKS at cost 5, price 8, with a generated barcode. */
    private static void fillMaltDrink(AddProductActivity add) {
        // Clicked first so the barcode field is filled with a generated barcode before the other
        // fields are typed.
        add.findViewById(R.id.lnk).performClick();
        type(add, R.id.txtName_stock, "Malt Drink");
        pickCategory(add, "DRINKS");
        // The unit, quantity and price fields are typed only after the second tab of the form is
        // selected.
        tab(add, R.id.tab_add_products, 1);
        type(add, R.id.cmbStockingUnit, "Can");
        type(add, R.id.txtQuantity_stock, "12");
        type(add, R.id.txtCostPrice_stock, "5");
        type(add, R.id.txtSellingPrice_stock, "8");
    }

    /**
     * Selecting a tab fires the TabLayout's listeners as a tap would.
     */
    private static void tab(Activity screen, int tabs, int index) {
        ((TabLayout) screen.findViewById(tabs)).getTabAt(index).select();
    }

    /** Picks a category in CategoriesActivity, opened from the product screen, and hands it back. */
    private static void pickCategory(AddProductActivity add, String category) {
        add.findViewById(R.id.cmbNewProCategory).performClick();
        // Robolectric records the started activity instead of running it, so the test builds
        // CategoriesActivity from that intent and hands its result back by hand.
        Intent request = shadowOf(add).getNextStartedActivityForResult().intent;
        CategoriesActivity categories = Robolectric.buildActivity(CategoriesActivity.class, request).setup().get();
        LinearLayout list = categories.findViewById(R.id.linear_categories);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Row texts start with the category name followed by its product count, so a prefix
            // match finds the row.
            if (texts(list.getChildAt(i)).startsWith(category)) list.getChildAt(i).performClick();
        }
        categories.findViewById(R.id.btnSetCategory).performClick();
        assertTrue(categories.isFinishing());
        // Delivers the category screen's result code and intent to the product form, which then
        // shows the picked category.
        shadowOf(add).receiveResult(request, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
    }

    private static Map<String, String> product(MainActivity main, String name) {
        // Returns null when the name is not in the map, which the rename and delete test uses to
        // confirm an old name is gone.
        return main.gb.PRODUCTS_MAP.get(name);
    }

    @Test
    public void inventoryListsInStockAndZeroStockProductsWithSearchFilterAndRefresh() {
        seedStock();
        MainActivity main = startAfterFirstSync();

        Fragment inventory = open(main, R.id.nav_inventory);
        // Three items in all: Cola and Eggs in stock and Plantain Chips at zero; of these, only
        // Cola and Plantain Chips come from seedStock.
        assertEquals("Inventory (3)", main.getSupportActionBar().getTitle());
        selectCategory(inventory, "ALL ITEMS");
        TabLayout tabs = inventory.getView().findViewById(R.id.tab_stock_list);
        LinearLayout inStock = inventory.getView().findViewById(R.id.linear_instock_list);
        LinearLayout zeroStock = inventory.getView().findViewById(R.id.linear_exhausted_list);
        assertEquals("IN-STOCK LIST (2)", tabs.getTabAt(0).getText());
        assertEquals("ZERO STOCK LIST (1)", tabs.getTabAt(1).getText());
        // Cola shows 19, that is 24 stocked less 4 sold and 1 used.
        assertEquals(List.of("Cola | Cola 50cl | Qty: 19  | Cost: 4.00  | Sale P: 6.00 | ⋮",
                "Eggs | Eggs | Qty: 300  | Cost: 1.50  | Sale P: 2.50 | ⋮"), rows(inStock));
        tabs.getTabAt(1).select();
        assertEquals(View.GONE, inStock.getVisibility());
        assertEquals(List.of("Plan | Plantain Chips | Qty: 0  | Cost: 2.00  | Sale P: 3.00 | ⋮"), rows(zeroStock));

        selectCategory(inventory, "DRINKS");
        // Only Cola is in DRINKS, and the zero-stock row is in SNACKS.
        assertEquals(1, rows(inStock).size());
        assertEquals(0, rows(zeroStock).size());

        selectCategory(inventory, "ALL ITEMS");
        ((SearchView) main.toolbar.getMenu().findItem(R.id.menu_search_stock).getActionView()).setQuery("chips", false);
        // The search "chips" leaves only Plantain Chips, which sits in the zero-stock list.
        assertEquals("IN-STOCK LIST (0)", tabs.getTabAt(0).getText());
        assertEquals(1, rows(zeroStock).size());

        inventory.getView().findViewById(R.id.btnFilterProduct).performClick();
        App.idleFor(0);
        Dialog filter = ShadowDialog.getLatestDialog();
        // The first ten characters of a product's timestamp hold today's date. Each period the
        // filter offers must be a prefix of it, and since every item falls inside today, the
        // counts stay at 2 and 1.
        String today = main.gb.PRODUCTS_MAP.get("Cola 50cl").get("timestamp").substring(0, 10);
        for (int unit : new int[]{R.id.rbtn_date_sale_filter, R.id.rbtn_month_sale_filter, R.id.rbtn_year_sale_filter}) {
            ((RadioButton) filter.findViewById(unit)).performClick();
            Spinner period = filter.findViewById(R.id.cmbUnit_sale_filter);
            assertTrue(today.startsWith(period.getSelectedItem().toString()));
            filter.findViewById(R.id.btnLodUnit_sales_filter).performClick();
            assertEquals("IN-STOCK LIST (2)", tabs.getTabAt(0).getText());
            assertEquals("ZERO STOCK LIST (1)", tabs.getTabAt(1).getText());
        }

        menu(main, R.id.menu_refresh_inventory);
        Fragment refreshed = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // A refresh puts a new fragment instance in the container, with the same title count.
        assertFalse(refreshed == inventory);
        assertEquals("Inventory (3)", main.getSupportActionBar().getTitle());
    }

    @Test
    public void stockSummaryIsComputedByTheServer() {
        seedStock();
        MainActivity main = startAfterFirstSync();
        open(main, R.id.nav_inventory);

        menu(main, R.id.menu_summary_stock);
        App.waitFor("the stock summary", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lblStockSummary_totalCount) != null);
        Dialog summary = ShadowDialog.getLatestDialog();
        assertEquals("3", ((TextView) summary.findViewById(R.id.lblStockSummary_totalCount)).getText().toString());
        // 19 + 300 + 0 = 319 units; the cost is 19 × 4 + 300 × 1.50 + 0 × 2 = 76 + 450 = 526.
        assertEquals("319", ((TextView) summary.findViewById(R.id.lblStockSummary_totalQuantity)).getText().toString());
        assertEquals("GH₵526.00", ((TextView) summary.findViewById(R.id.lblStockSummary_totalCost)).getText().toString());
    }

    @Test
    public void addingAProductWithAGeneratedBarcodeAPickedCategoryAndOpeningStockSyncsBack() {
        seedStock();
        MainActivity main = startAfterFirstSync();
        Fragment inventory = open(main, R.id.nav_inventory);
        inventory.getView().findViewById(R.id.btnAddProduct).performClick();
        AddProductActivity add = App.follow(main, AddProductActivity.class);

        fillMaltDrink(add);
        String barcode = ((EditText) add.findViewById(R.id.txtBarcode)).getText().toString();
        // The generated barcode has 13 characters, the same length as the seeded barcodes.
        assertEquals(13, barcode.length());
        assertEquals("DRINKS", ((EditText) add.findViewById(R.id.cmbNewProCategory)).getText().toString());
        add.findViewById(R.id.btnSave_stock).performClick();

        waitForAlert("SUCCESS: The product has been successfully saved");
        syncedBy(add);
        Map<String, String> server = Backend.rows("SELECT p.id, barcode, category_id, munit, s.quantity, stocklevel FROM productstable p"
                + " JOIN stocked_history s ON s.product_id = p.id WHERE products = 'Malt Drink'").get(0);
        assertEquals(barcode, server.get("barcode"));
        assertEquals("CAT0000001", server.get("category_id"));
        // The server returns the quantity column with three decimals, while the local map holds
        // the plain 12.
        assertEquals("12.000", server.get("quantity"));
        assertEquals("12", product(main, "Malt Drink").get("remaining"));
        // The local entry carries the id the server stored, so the sync brought the product back
        // with that id.
        assertEquals(server.get("id"), product(main, "Malt Drink").get("product_id"));
    }

    @Test
    public void aScannedBarcodeIsUsedAndAnEmptyRequiredFieldIsRefused() {
        seedStock();
        MainActivity main = startAfterFirstSync();
        open(main, R.id.nav_inventory).getView().findViewById(R.id.btnAddProduct).performClick();
        AddProductActivity add = App.follow(main, AddProductActivity.class);

        TextInputLayout barcodeBox = add.findViewById(R.id.TIL_proBarcode);
        View scanIcon = barcodeBox.findViewById(com.google.android.material.R.id.text_input_end_icon);
        assertTrue(scanIcon.isShown());
        scanIcon.performClick();
        Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(BarcodeScanner.class.getName(), scan.getComponent().getClassName());
        // Stands in for the scanner screen by returning its result extra straight to the form.
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "6001234567890"));
        assertEquals("6001234567890", ((EditText) add.findViewById(R.id.txtBarcode)).getText().toString());

        pickCategory(add, "SNACKS");
        tab(add, R.id.tab_add_products, 1);
        type(add, R.id.cmbStockingUnit, "Pack");
        type(add, R.id.txtQuantity_stock, "0");
        type(add, R.id.txtCostPrice_stock, "3");
        type(add, R.id.txtSellingPrice_stock, "5");
        add.findViewById(R.id.btnSave_stock).performClick();
        // With the name empty, save is refused with this alert, and the server check below
        // confirms nothing was written.
        assertEquals("Oops!: Enter item name", App.alertText());
        assertTrue(Backend.rows("SELECT id FROM productstable WHERE barcode = '6001234567890'").isEmpty());

        type(add, R.id.txtName_stock, "Groundnuts");
        add.findViewById(R.id.btnSave_stock).performClick();
        waitForAlert("SUCCESS: The product has been successfully saved");
        syncedBy(add);
        assertEquals("6001234567890", product(main, "Groundnuts").get("barcode"));
        assertEquals("0", product(main, "Groundnuts").get("remaining"));
        // Saving with quantity 0 writes the product without any stocked_history row, so it stays
        // at 0.
        assertTrue(Backend.rows("SELECT id FROM stocked_history WHERE product_id = ?", product(main, "Groundnuts").get("product_id")).isEmpty());
    }

    @Test
    public void updatingAProductAndRestockingItReachTheServerAndComeBack() {
        seedStock();
        MainActivity main = startAfterFirstSync();
        Fragment inventory = open(main, R.id.nav_inventory);
        rowMenu(inventory, "Cola 50cl", "Update/Re-Stock");
        AddProductActivity update = App.follow(main, AddProductActivity.class);
        assertEquals("Update Product", ((Button) update.findViewById(R.id.btnSave_stock)).getText().toString());
        // The update form shows the current stock of 19 and the product's category.
        assertEquals("19 Bottle(s)", ((TextView) update.findViewById(R.id.lblInStock_add_pro)).getText().toString());
        assertEquals("DRINKS", ((EditText) update.findViewById(R.id.cmbNewProCategory)).getText().toString());
        assertEquals("Update product", ((Toolbar) update.findViewById(R.id.toolbar)).getTitle().toString());

        type(update, R.id.txtSellingPrice_stock, "7");
        update.findViewById(R.id.btnSave_stock).performClick();
        waitForAlert("SUCCESS: The product has been successfully updated");
        syncedBy(update);
        assertEquals("7.00", Backend.rows("SELECT sellingprice FROM productstable WHERE id = 'P00000000000001'").get(0).get("sellingprice"));
        // The replace makes the local price "7.0" compare equal to "7".
        assertEquals("7", product(main, "Cola 50cl").get("sellingprice").replace(".0", ""));
        assertEquals("19", product(main, "Cola 50cl").get("remaining"));

        rowMenu(inventory, "Cola 50cl", "Update/Re-Stock");
        AddProductActivity restock = App.follow(main, AddProductActivity.class);
        type(restock, R.id.txtQuantity_stock, "6");
        restock.findViewById(R.id.btnSave_stock).performClick();
        waitForAlert("SUCCESS: The product has been successfully saved");
        syncedBy(restock);
        // The restock of 6 raises the stock from 19 to 25, recorded as the new stock level.
        assertEquals("25.000", Backend.rows("SELECT stocklevel FROM stocked_history WHERE product_id = 'P00000000000001'"
                + " AND quantity = 6").get(0).get("stocklevel"));
        assertEquals("25", product(main, "Cola 50cl").get("remaining"));
    }

    @Test
    public void renamingAndDeletingAProductReachTheServerAndComeBack() {
        seedStock();
        MainActivity main = startAfterFirstSync();
        Fragment inventory = open(main, R.id.nav_inventory);

        rowMenu(inventory, "Cola 50cl", "Rename");
        Dialog rename = ShadowDialog.getLatestDialog();
        assertEquals("Cola 50cl", ((TextView) rename.findViewById(R.id.dialog_title)).getText().toString());
        ((EditText) rename.findViewById(R.id.txtRename_stock)).setText("Cola 35cl");
        rename.findViewById(R.id.btnRename_stock).performClick();
        waitForAlert("SUCCESS: The product has been successfully renamed");
        // The rename is made from the inventory fragment, so the sync waited on is the main
        // screen's.
        syncedBy(main);
        assertNull(product(main, "Cola 50cl"));
        assertEquals("19", product(main, "Cola 35cl").get("remaining"));

        // After a refresh the row is found under its new name; the old fragment is replaced, so
        // the new one is fetched again.
        menu(main, R.id.menu_refresh_inventory);
        inventory = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        rowMenu(inventory, "Cola 35cl", "Delete");
        assertEquals("Deleting... Cola 35cl: Do you want to permanently delete this item?", App.alertText());
        pressAlert(AlertDialog.BUTTON_POSITIVE);
        waitForAlert("SUCCESS: Product deleted successfully");
        syncedBy(main);
        assertNull(product(main, "Cola 35cl"));
        // The delete keeps the row on the server and sets is_deleted to 1.
        assertEquals("1", Backend.rows("SELECT is_deleted FROM productstable WHERE id = 'P00000000000001'").get(0).get("is_deleted"));
    }

    @Test
    public void thePlanInventoryLimitRefusesANewProduct() {
        seedStock();
        // The limit of 2 is already exceeded by the 3 items, so both opening the form and saving
        // are refused.
        Backend.execute("UPDATE plans_limits SET lite = '2' WHERE id = 1");
        MainActivity main = startAfterFirstSync();
        open(main, R.id.nav_inventory).getView().findViewById(R.id.btnAddProduct).performClick();
        AddProductActivity add = App.follow(main, AddProductActivity.class);
        assertTrue(App.alertText().startsWith("Plan Upgrade: You have reached the 2 inventory items limit"));
        pressAlert(AlertDialog.BUTTON_NEGATIVE);

        fillMaltDrink(add);
        add.findViewById(R.id.btnSave_stock).performClick();
        // The save is refused again with the same alert, and the server gets no Malt Drink row.
        App.idleFor(1);
        assertTrue(App.alertText().startsWith("Plan Upgrade: You have reached the 2 inventory items limit"));
        assertTrue(Backend.rows("SELECT id FROM productstable WHERE products = 'Malt Drink'").isEmpty());
    }

    @Test
    public void categoriesAreAddedSeveralAtOnceRenamedAndDeleted() {
        seedStock();
        MainActivity main = startAfterFirstSync();
        Fragment inventory = open(main, R.id.nav_inventory);

        inventory.getView().findViewById(R.id.btnShowAddCategoryDialog).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtNewCategory)).setText("fruits; frozen foods");
        dialog.findViewById(R.id.btnSaveCategory).performClick();
        waitForAlert("SUCCESS: Category(s) added successfully.");
        syncedBy(main);
        assertTrue(main.gb.CategoryId_Map.keySet().containsAll(List.of("FRUITS", "FROZEN FOODS")));
        assertEquals(2, Backend.rows("SELECT id FROM product_categories WHERE category IN ('FRUITS', 'FROZEN FOODS')").size());

        inventory.getView().findViewById(R.id.btnAddProduct).performClick();
        AddProductActivity add = App.follow(main, AddProductActivity.class);
        add.findViewById(R.id.cmbNewProCategory).performClick();
        CategoriesActivity categories = Robolectric.buildActivity(CategoriesActivity.class,
                shadowOf(add).getNextStartedActivityForResult().intent).setup().get();
        LinearLayout list = categories.findViewById(R.id.linear_categories);
        // New categories start with 0 products, and the list is sorted by name.
        assertEquals(List.of("DRINKS | 1 product(s) | ⋮", "FROZEN FOODS | 0 product(s) | ⋮", "FRUITS | 0 product(s) | ⋮", "POULTRY | 1 product(s) | ⋮",
                "SNACKS | 1 product(s) | ⋮"), rows(list));

        categoryMenu(list, "FRUITS", "Rename");
        AlertDialog rename = App.latestAlert();
        ((EditText) ((ViewGroup) rename.findViewById(android.R.id.custom)).getChildAt(0)).setText("FRESH FRUITS");
        pressAlert(AlertDialog.BUTTON_POSITIVE);
        waitForAlert("SUCCESS: Category renamed successfully");
        syncedBy(categories);
        // Closes the success alert before the list is checked.
        pressAlert(AlertDialog.BUTTON_POSITIVE);
        assertTrue(texts(list).contains("FRESH FRUITS"));

        categoryMenu(list, "FROZEN FOODS", "Delete");
        pressAlert(AlertDialog.BUTTON_POSITIVE);
        waitForAlert("SUCCESS: Category deleted successfully");
        syncedBy(categories);
        pressAlert(AlertDialog.BUTTON_POSITIVE);
        assertFalse(texts(list).contains("FROZEN FOODS"));
        // This also checks key order, alphabetical here, after the rename and the delete.
        assertEquals(List.of("DRINKS", "FRESH FRUITS", "POULTRY", "SNACKS"), new ArrayList<>(main.gb.CategoryId_Map.keySet()));
    }

    private static void categoryMenu(LinearLayout list, String category, String entry) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matching on the name followed by " |" keeps a name from matching a longer one that
            // merely begins with it.
            if (texts(list.getChildAt(i)).startsWith(category + " |")) {
                // Same row layout as in the inventory: the last view of the first line is the ⋮
                // button.
                ViewGroup line = (ViewGroup) ((ViewGroup) list.getChildAt(i)).getChildAt(0);
                line.getChildAt(line.getChildCount() - 1).performClick();
            }
        }
        pickFromPopup(entry);
    }

    @Test
    public void productAnalysisShowsTheStockSalesAndUsedHistoryOfOneProduct() {
        seedStock();
        MainActivity main = startAfterFirstSync();
        rowMenu(open(main, R.id.nav_inventory), "Cola 50cl", "Analyse");
        ProductAnalysisActivity analysis = App.follow(main, ProductAnalysisActivity.class);
        App.idleFor(1);

        // 19 in stock, 4 sold in the seeded sale and 1 used, all for Cola.
        assertEquals("19", ((TextView) analysis.findViewById(R.id.lblAnalysis_instock)).getText().toString());
        assertEquals("4", ((TextView) analysis.findViewById(R.id.lblAnalysis_totalSold)).getText().toString());
        assertEquals("1", ((TextView) analysis.findViewById(R.id.lblAnalysis_udo)).getText().toString());
        List<String> stock = rows(analysis.findViewById(R.id.linear_analysis_stock_history));
        assertEquals(2, stock.size());
        // Of the two visible rows, index 1 holds the seeded stocking, with its time shown in
        // 12-hour form.
        assertTrue(stock.get(1), stock.get(1).endsWith("09:00 AM | 24 Bottle | 24 | 4.00 | 6.00"));
        tab(analysis, R.id.tab_product_analysis, 1);
        List<String> sales = rows(analysis.findViewById(R.id.linear_analysis_sales_history));
        assertTrue(sales.get(1), sales.get(1).endsWith("10:30 AM | 4 Bottle | Ama Mensah"));
        tab(analysis, R.id.tab_product_analysis, 2);
        List<String> used = rows(analysis.findViewById(R.id.linear_analysis_udo_history));
        assertTrue(used.get(1), used.get(1).endsWith(" | 1 | Ama Mensah | Bottle broke"));
        // Moving to another tab hides the stock history list.
        assertEquals(View.GONE, analysis.findViewById(R.id.linear_analysis_stock_history).getVisibility());
    }

    @Test
    public void stockOutAndExpiringListsAndTheirDrawerBadges() {
        seedStock();
        MainActivity main = startAfterFirstSync();
        // Static badge fields on MainActivity: one product out of stock (Plantain Chips) and one
        // expiring (Cola).
        assertEquals("1", MainActivity.stockOutCount.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.stockOutCount.getVisibility());
        assertTrue(main.navigationView.getMenu().findItem(R.id.nav_expiring).isVisible());
        assertEquals("1", MainActivity.expiringCount.getText().toString());

        Fragment stockOut = open(main, R.id.nav_stock_out);
        assertEquals("1 record(s)", ((TextView) stockOut.getView().findViewById(R.id.lblStockOut_count)).getText().toString());
        assertEquals(List.of("Plantain Chips | Qty:  0  | Cost Price:  2  | Sale Price:  3"),
                rows(stockOut.getView().findViewById(R.id.linear_stockout_list)));

        Fragment expiring = open(main, R.id.nav_expiring);
        assertEquals("1 record(s)", ((TextView) expiring.getView().findViewById(R.id.lblStockOut_count)).getText().toString());
        String row = rows(expiring.getView().findViewById(R.id.linear_stockout_list)).get(0);
        assertTrue(row, row.startsWith("1.  Cola 50cl |  EXP:") && row.contains("Expires in: 10 day(s)"));
    }

    @Test
    public void theExpiringListFollowsTheShopsPreferences() {
        seedStock();
        // Cola expires in 10 days, so a notify setting of 5 is expected to hide the badge and
        // empty the list.
        Backend.execute("UPDATE store_preferences SET pref_value = '5' WHERE pref_key = 'exp_notify_in'");
        MainActivity main = startAfterFirstSync();
        assertEquals(View.GONE, MainActivity.expiringCount.getVisibility());
        Fragment expiring = open(main, R.id.nav_expiring);
        assertEquals("0 record(s)", ((TextView) expiring.getView().findViewById(R.id.lblStockOut_count)).getText().toString());
    }

    @Test
    public void recordingUsedDamagedOrOtherLowersTheStockAndSyncsUp() {
        seedStock();
        MainActivity main = startAfterFirstSync();
        Fragment udo = open(main, R.id.nav_udo);
        View screen = udo.getView();
        assertEquals("1 record(s)", ((TextView) screen.findViewById(R.id.lblUDO_count)).getText().toString());

        ((EditText) screen.findViewById(R.id.txtName_udo)).setText("Plantain Chips");
        // Plantain Chips has 0 in stock, so save stays disabled.
        assertFalse(screen.findViewById(R.id.btnSaveUDO).isEnabled());
        assertEquals("In-Stock:  0", ((TextView) screen.findViewById(R.id.lbl_quan_remaining_udo)).getText().toString());

        ((EditText) screen.findViewById(R.id.txtName_udo)).setText("Cola 50cl");
        assertEquals("In-Stock:  19", ((TextView) screen.findViewById(R.id.lbl_quan_remaining_udo)).getText().toString());
        ((EditText) screen.findViewById(R.id.txtQuantity_udo)).setText("20");
        ((EditText) screen.findViewById(R.id.txtComment_udo)).setText("Seal broken");
        screen.findViewById(R.id.btnSaveUDO).performClick();
        // 20 is more than the 19 in stock, so the field shows this error and nothing is saved.
        assertEquals("Quantity must be above 0 and not exceed In-Stock: 19.0",
                String.valueOf(((EditText) screen.findViewById(R.id.txtQuantity_udo)).getError()));
        ((EditText) screen.findViewById(R.id.txtQuantity_udo)).setText("2");
        screen.findViewById(R.id.btnSaveUDO).performClick();
        assertEquals("SUCCESS: Saved successfully.", App.alertText());
        // The seeded record plus the new one; Cola drops from 19 to 17.
        assertEquals("2 record(s)", ((TextView) screen.findViewById(R.id.lblUDO_count)).getText().toString());
        assertEquals("17", product(main, "Cola 50cl").get("remaining"));

        // The record is made locally first, and the main screen's sync is what sends it to the
        // server.
        syncedBy(main);
        assertEquals("2.000", Backend.rows("SELECT quantity FROM used_others WHERE comment = 'Seal broken'").get(0).get("quantity"));
    }
}
