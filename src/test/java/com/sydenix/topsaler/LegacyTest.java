/*
 * Drives HomeActivity's module buttons and the screens they open against the server's database,
 * which each test first fills with a shared set of stock, one sale and one expense. Most tests log
 * in through home(), open a screen by its module view, act on its views, then poll for the text or
 * alert the app shows and read back the rows it wrote through Backend.rows(). The last test
 * renders a PDF and checks the file on disk and the viewer's loaded URL.
 */
package com.sydenix.topsaler;

import static com.sydenix.topsaler.AdminTest.choose;
import static com.sydenix.topsaler.AdminTest.confirm;
import static com.sydenix.topsaler.AdminTest.menuButtonOf;
import static com.sydenix.topsaler.AdminTest.row;
import static com.sydenix.topsaler.AdminTest.text;
import static com.sydenix.topsaler.AdminTest.texts;
import static com.sydenix.topsaler.AdminTest.type;
import static com.sydenix.topsaler.AdminTest.waitForAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** HomeActivity and the legacy screens it opens, started by an explicit intent after log-in; GeneratePDFActivity. */
public class LegacyTest extends BackendTest {
    /**
     * Three SQL expressions filling the _date, month and year columns, in that order, so seeded
     * rows count as today on any run date; '%b %Y' gives a three-letter month and the year.
     */
    private static final String TODAY = "CURDATE(), DATE_FORMAT(CURDATE(), '%b %Y'), YEAR(CURDATE())";

    @Before
    public void seed() {
        // another device's stock and today's sale: Milo 10 stocked, 2 sold; Sugar 5 stocked, 5 sold
        Backend.execute("INSERT INTO product_categories (id, shop_id, category) VALUES ('911', 1, 'GROCERIES')");
        Backend.execute("INSERT INTO productstable (id, shop_id, products, costprice, sellingprice, category_id, munit) "
                + "VALUES ('101', 1, 'Milo 400g', 30, 45, '911', 'Tin'), ('102', 1, 'Sugar 1kg', 10, 15, '911', 'Bag')");
        Backend.execute("INSERT INTO stocked_history (id, shop_id, product_id, dateadded, quantity, unit, stocklevel) "
                + "VALUES ('921', 1, '101', CURDATE(), 10, 'Tin', 10), ('922', 1, '102', CURDATE(), 5, 'Bag', 5)");
        // One sale with cash 165 whose items share sale_group 'G931'; TODAY fills _date, month and
        // year after total.
        Backend.execute("INSERT INTO sales_master (id, shop_id, cash, total_before_discount, total, _date, month, year, _time, "
                + "cashier, sale_group, payment_method, customer_id, receipt_no) VALUES ('931', 1, 165, 165, 165, " + TODAY
                + ", '09:30 AM', 'U0000ADMIN', 'G931', 'Cash', '0', '10000931')");
        // Item amounts are 2 x 45 = 90 and 5 x 15 = 75, adding up to the master's 165.
        Backend.execute("INSERT INTO sales_items (id, shop_id, product_id, quantity, unit, sale_group, amount, _date, month, year, "
                + "base_quantity) VALUES ('941', 1, '101', 2, 'Tin', 'G931', 90, " + TODAY + ", 2), ('942', 1, '102', 5, 'Bag', "
                + "'G931', 75, " + TODAY + ", 5)");
        Backend.execute("INSERT INTO expenses (id, shop_id, expenses, amount, _date, month, year, cashier) VALUES ('951', 1, "
                + "'Rent', 40, " + TODAY + ", 'U0000ADMIN')");
    }

    /** Logs in, restarts after the first sync as the app asks, and starts HomeActivity. */
    static HomeActivity home() {
        // The first log-in runs the first sync; starting again through the splash must then lead
        // straight to MainActivity, since follow() asserts the class.
        App.loginAsAdmin();
        App.start(MainActivity.class);
        // Built directly rather than from an intent, so it reads whatever the log-in and sync left
        // on the device.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Clicks the module view and builds the activity it started; follow() fails the test if a
     * different class was started.
     */
    static <T extends Activity> T open(HomeActivity home, int module, Class<T> screen) {
        home.findViewById(module).performClick();
        return App.follow(home, screen);
    }

    static void waitForText(Activity activity, int id, String text) {
        // Screens load their data off the main thread, so this polls, idling the looper between
        // checks, until the texts gathered from the view contain the wanted string.
        App.waitFor(text, () -> texts(activity.findViewById(id)).contains(text));
    }

    @Test
    public void homeOpensEachScreen() {
        HomeActivity home = home();
        // 165.00 is the seeded sale's total.
        waitForText(home, R.id.lblSalesSum, "165.00");      // this year's sales
        int[] modules = {R.id.module_sales, R.id.module_account, R.id.module_stock_mgt, R.id.module_expenses,
                R.id.module_stock_out, R.id.module_most_selling, R.id.module_udo, R.id.module_users_mgt,
                R.id.module_access_hours, R.id.module_debt_list};
        Class<?>[] screens = {SalesActivity.class, AccountActivity.class, StockManagementActivity.class,
                ExpensesActivity.class, StockOutActivity.class, SalesAnalysisActivity.class, UsedOthersActivity.class,
                UsersActivity.class, AccessHoursActivity.class, DebtActivity.class};
        // modules[i] and screens[i] are paired by index; getNextStartedActivity consumes each
        // intent, so every check sees only its own click, and no screen is actually built.
        for (int i = 0; i < modules.length; i++) {
            home.findViewById(modules[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void cashierWithStockAccessSeesStockManagementButNotUsersOrHours() {
        // A cashier whose stock_access is '1': stock management must show while user and hours
        // management stay hidden.
        Backend.execute("INSERT INTO userstable (id, username, password, user_type, stock_access, head_office_id, profile_name) "
                + "VALUES ('U000000003', 'yaw@cornershop.test', 'Yaw#2024', 'Cashier', '1', 'HO-0001', 'Yaw')");
        LoginActivity login = App.start(LoginActivity.class);
        AdminTest.login(login, "yaw@cornershop.test", "Yaw#2024");
        App.follow(login, MainActivity.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.module_stock_mgt).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.module_users_mgt).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.module_access_hours).getVisibility());
    }

    @Test
    public void saleAddedInAddSalesAppearsInSales() {
        HomeActivity home = home();
        SalesActivity sales = open(home, R.id.module_sales, SalesActivity.class);
        // The seeded sale with its two items.
        waitForText(sales, R.id.lblSale_list_count, "1 sale(s), 2 item(s)");
        sales.findViewById(R.id.btnAddSale).performClick();
        AddSalesActivity add = App.follow(sales, AddSalesActivity.class);
        type(add, R.id.txtProName_add_sales, "Milo 400g");
        // a split's balance after an amount with cents is offered exactly; closing it drops the split
        SalesTest.pickFromList(add.findViewById(R.id.txtPaymentMethod), "Split payment");
        Dialog split = ShadowDialog.getLatestDialog();
        SalesTest.addSplit(split, "Cash", "4.02");
        SalesTest.select(split.findViewById(R.id.cmbSplitOption), "Voucher");
        // Milo sells at 45, so after 4.02 in cash the voucher part offered is 45 - 4.02 = 40.98,
        // cents kept exactly.
        assertEquals("40.98", SalesTest.text(split.findViewById(R.id.txtSplitAmt)));
        split.findViewById(R.id.close_btn).performClick();
        add.findViewById(R.id.txtPaymentMethod).performClick();
        ListView methods = ShadowDialog.getLatestDialog().findViewById(R.id.listItems);
        // Position 0 is the method the save ends up with, Cash, as the row check below confirms.
        methods.performItemClick(null, 0, 0);
        assertEquals("45.00", text(add, R.id.add_sales_totalAmount));
        add.findViewById(R.id.btnSave_sale).performClick();
        confirm();
        waitForAlert("Sale saved successfully");

        SalesActivity again = open(home, R.id.module_sales, SalesActivity.class);
        // One more sale and one more item than the seeded one.
        waitForText(again, R.id.lblSale_list_count, "2 sale(s), 3 item(s)");
        // The seeded sale 931 is excluded so only the new one is compared; quantity is written
        // with three decimals.
        assertEquals("[{cash=45.00, payment_method=Cash, product_id=101, quantity=1.000}]", Backend.rows("SELECT cash, "
                + "payment_method, product_id, si.quantity FROM sales_master m JOIN sales_items si USING (sale_group) "
                + "WHERE m.id <> '931'").toString());

        // Delete Sale on a row deletes that sale's entry in the legacy sales table
        Backend.execute("INSERT INTO sales_table (id, shop_id, quantity) VALUES (931, 1, 2)");
        // The row showing 165 is the seeded sale 931, whose legacy row was just inserted.
        choose(menuButtonOf(row(again.findViewById(R.id.linear_sales_list), "165")), "Delete Sale");
        confirm();
        App.waitFor("sale 931 deleted", () -> Backend.rows("SELECT id FROM sales_table").isEmpty());
    }

    @Test
    public void accountReportsTodaysSalesExpensesAndProfit() {
        AccountActivity account = open(home(), R.id.module_account, AccountActivity.class);
        Spinner year = account.findViewById(R.id.cmbYear_account);
        // The year list loads asynchronously; two entries are awaited before index 1 is picked.
        App.waitFor("the years", () -> year.getCount() == 2);
        year.setSelection(1);
        App.idleFor(1);
        account.findViewById(R.id.rbtn_other_account).performClick();
        assertEquals("Today", ((Spinner) account.findViewById(R.id.cmbUnit_account)).getSelectedItem());
        account.findViewById(R.id.btnLodUnit_account).performClick();
        // Shown totals: 165 sales, 40 expenses, 110 cost, so with 50 of other services the net
        // profit is 165 - 40 - 110 + 50 = 65.
        waitForText(account, R.id.lblTotalSale, "GH₵165.00");
        // net profit: 165 sales - 40 expenses - 110 cost + 50 other services
        assertEquals("GH₵40.00 GH₵110.00 GH₵65.00", text(account, R.id.lblTotalExpenses) + " " + text(account, R.id.lblTotalCost)
                + " " + text(account, R.id.lblNetProfit));

        // after yesterday's empty figures, today picked by date counts its other services too
        SalesTest.select(account.findViewById(R.id.cmbUnit_account), "Yesterday");
        account.findViewById(R.id.btnLodUnit_account).performClick();
        // Nothing was seeded for yesterday, so every figure is zero.
        waitForText(account, R.id.lblNetProfit, "GH₵0.00");
        account.findViewById(R.id.rbtn_date_account).performClick();
        account.findViewById(R.id.btnLodUnit_account).performClick();
        // Picking by date with the screen's default date gives today again, and this time the 50
        // of services is counted too.
        waitForText(account, R.id.lblNetProfit, "GH₵65.00");
        assertEquals("GH₵50.00", text(account, R.id.lblTotalServices));
    }

    @Test
    public void stockManagementAddsAProductWithItsStock() {
        StockManagementActivity stock = open(home(), R.id.module_stock_mgt, StockManagementActivity.class);
        stock.findViewById(R.id.btnAddProduct).performClick();
        AddProductActivity add = App.follow(stock, AddProductActivity.class);
        type(add, R.id.txtBarcode, "6001087000011");
        type(add, R.id.txtName_stock, "Peak Milk 160g");
        type(add, R.id.cmbStockingUnit, "Tin");
        type(add, R.id.txtQuantity_stock, "24");
        type(add, R.id.cmbNewProCategory, "GROCERIES");
        type(add, R.id.txtCostPrice_stock, "8");
        type(add, R.id.txtSellingPrice_stock, "12");
        add.findViewById(R.id.btnSave_stock).performClick();
        waitForAlert("The product has been successfully saved");
        // The join checks that saving also wrote a stocked_history row with the typed 24, linked
        // to the new product.
        assertEquals("[{products=Peak Milk 160g, quantity=24.000}]", Backend.rows("SELECT products, quantity FROM productstable "
                + "p JOIN stocked_history s ON s.product_id = p.id WHERE p.products LIKE 'Peak%'").toString());
    }

    @Test
    public void expensesAreRecordedListedAndDeleted() {
        ExpensesActivity expenses = open(home(), R.id.module_expenses, ExpensesActivity.class);
        // The seeded Rent expense is listed before anything is added.
        waitForText(expenses, R.id.linear_expenses_list, "Rent");
        type(expenses, R.id.txtExpenseName, "Transport");
        type(expenses, R.id.txtExpenseAmount, "25");
        expenses.findViewById(R.id.btnSaveExpenses).performClick();
        waitForAlert("Expense saved successfully.");
        waitForText(expenses, R.id.linear_expenses_list, "Transport");

        menuButtonOf(row(expenses.findViewById(R.id.linear_expenses_list), "Rent")).performClick();
        // The menu button of the Rent row is clicked first; the chosen item is then delivered as a
        // RoboMenuItem that carries only its title.
        expenses.onContextItemSelected(new RoboMenuItem().setTitle("Delete Entry"));
        confirm();
        waitForAlert("Record deleted successfully");
        // Only Transport is left once Rent is deleted.
        assertEquals("[{expenses=Transport}]", Backend.rows("SELECT expenses FROM expenses").toString());
    }

    @Test
    public void stockOutListsProductsWithNothingLeft() {
        StockOutActivity out = open(home(), R.id.module_stock_out, StockOutActivity.class);
        // Sugar is at 5 - 5 = 0 and Milo still at 8, so exactly one product is listed.
        waitForText(out, R.id.lblStockOut_count, "1 record(s)");
        assertTrue(texts(out.findViewById(R.id.linear_stockout_list)).startsWith("Sugar 1kg\nQty:  0.000"));
    }

    @Test
    public void salesAnalysisCountsTheYearsSalesPerProduct() {
        SalesAnalysisActivity analysis = open(home(), R.id.module_most_selling, SalesAnalysisActivity.class);
        Spinner type = analysis.findViewById(R.id.cmbType_sales_analysis);
        // Three type entries must load before index 1 can be picked; each selection is followed by
        // a second of looper time for the list to reload.
        App.waitFor("the inputs", () -> type.getCount() == 3);
        type.setSelection(1);
        App.idleFor(1);
        ((Spinner) analysis.findViewById(R.id.cmbYear_sales_analysis)).setSelection(1);
        App.idleFor(1);
        // Each product shows 1 even though 2 and 5 units were sold, as both sat in the one seeded
        // sale.
        waitForText(analysis, R.id.linear_analysis_list, "Milo 400g\n1\n");
        waitForText(analysis, R.id.linear_analysis_list, "Sugar 1kg\n1\n");
    }

    @Test
    public void usedOthersRecordsADamagedItem() {
        UsedOthersActivity udo = open(home(), R.id.module_udo, UsedOthersActivity.class);
        type(udo, R.id.txtName_udo, "Milo 400g");
        // 10 stocked minus 2 sold.
        assertEquals("In-Stock:  8", text(udo, R.id.lbl_quan_remaining_udo));
        type(udo, R.id.txtQuantity_udo, "1");
        type(udo, R.id.txtComment_udo, "Dented tin");
        udo.findViewById(R.id.btnSaveUDO).performClick();
        waitForAlert("Saved successfully.");
        waitForText(udo, R.id.linear_udo_list, "Dented tin");
        // cashier holds the logged-in admin's profile name, not a user id like the seeded
        // U0000ADMIN.
        assertEquals("[{product_id=101, quantity=1.000, cashier=Ama Mensah}]",
                Backend.rows("SELECT product_id, quantity, cashier FROM used_others").toString());
    }

    @Test
    public void usersScreenGrantsStockAccessToAUserWithout() {
        // A cashier with stock_access '0', so granting it must flip the column to '1'.
        Backend.execute("INSERT INTO userstable (id, username, password, user_type, stock_access, head_office_id, profile_name) "
                + "VALUES ('U000000003', 'yaw@cornershop.test', 'Yaw#2024', 'Cashier', '0', 'HO-0001', 'Yaw')");
        UsersActivity users = open(home(), R.id.module_users_mgt, UsersActivity.class);
        waitForText(users, R.id.linear_users_list, "yaw@cornershop.test");
        choose(menuButtonOf(row(users.findViewById(R.id.linear_users_list), "Yaw")), "Grant Stock Access");
        confirm();
        waitForAlert("Stock access updated successfully");
        assertEquals("1", Backend.rows("SELECT stock_access FROM userstable WHERE id = 'U000000003'").get(0).get("stock_access"));
    }

    @Test
    public void accessHoursScreenSavesTheHours() {
        AccessHoursActivity hours = open(home(), R.id.module_access_hours, AccessHoursActivity.class);
        AdminTest.pickTime(hours, R.id.start_hours, 8);
        AdminTest.pickTime(hours, R.id.end_hours, 18);
        AdminTest.saveHours(hours);
        // Only the hours are passed, yet the saved times end in :30.
        assertEquals("[{start_hours=08:30:00, end_hours=18:30:00}]",
                Backend.rows("SELECT start_hours, end_hours FROM users_access_hours").toString());
    }

    @Test
    public void debtListShowsCreditWithABalance() {
        // The first credit still owes 45 - 20 = 25; the second is paid in full, 15 of 15, so only
        // one row should be listed.
        Backend.execute("INSERT INTO creditorstable (shop_id, name, phone, product_id, quantity, amount, paid, _date, _time, "
                + "cashier) VALUES (1, 'Kofi', '0244000000', '101', 1, 45, 20, CURDATE(), '10:00 AM', 'Ama Mensah'), "
                + "(1, 'Esi', '0244000001', '102', 1, 15, 15, CURDATE(), '11:00 AM', 'Ama Mensah')");
        DebtActivity debts = open(home(), R.id.module_debt_list, DebtActivity.class);
        waitForText(debts, R.id.linear_debt_list, "Kofi - 0244000000\nMilo 400g\nQty: 1.000 | Amt: 45.00 | Paid: 20.00");
        assertEquals(1, ((ViewGroup) debts.findViewById(R.id.linear_debt_list)).getChildCount());
    }

    @Test
    public void generatePdfWritesAReadablePdf() throws Exception {
        App.loginAsAdmin();
        GeneratePDFActivity pdf = Robolectric.buildActivity(GeneratePDFActivity.class).setup().get();
        // The file is read right after the click with no waiting, so the PDF must be fully written
        // within the click handler.
        pdf.findViewById(R.id.btnGeneratePdf).performClick();
        File file = new File(pdf.getExternalFilesDir(null), "SM_Receipts/sample.pdf");
        // ISO-8859-1 maps every byte to one char, so binary PDF content cannot break the decoding
        // before the header and trailer checks.
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-1."));
        assertTrue(text.contains("/Type /Page") && text.trim().endsWith("%%EOF"));
        // The viewer must have been pointed at the same file.
        assertTrue(shadowOf(pdf.pdfViewer).getLastLoadedUrl().endsWith("SM_Receipts/sample.pdf"));
    }
}
