package com.sydenix.topsaler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;

import com.sydenix.topsaler.settings.BusinessInformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Expenses, debts and repayments, users and rights, access hours, settings and business information. */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {
    private static final String CASHIER = "efua@cornershop.test";

    @Before
    public void resetServer() {
        Backend.reset();
    }

    // ---- helpers: the user's taps -------------------------------------------------------------

    static void open(MainActivity main, int navId) {
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(navId));
        App.idleFor(1);
    }

    /** Taps a row's menu button, then the popup item with this title. */
    static void choose(View menuButton, String title) {
        menuButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                App.idleFor(0);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    static void confirm() {
        App.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idleFor(0);
    }

    static void waitForAlert(String text) {
        App.waitFor("the alert " + text, () -> App.alertText().contains(text));
    }

    /** Waits until the sync has brought the device's copy to this (the first column of the last row). */
    static void waitForLocal(BaseActivity activity, String sql, String expected) {
        App.waitFor(sql + " = " + expected, () -> expected.equals(activity.localDB.selectData(sql)));
    }

    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Rows of a list whose text contains this. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text + " in\n" + texts(list));
    }

    static View menuButtonOf(View row) {
        if (row instanceof android.widget.Button) return row;
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                View found = menuButtonOf(((ViewGroup) row).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void type(android.app.Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    static void pause() {
        // the server stamps rows to the second, and a sync asks for rows newer than the last one it saw
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static void addCashier(String stockAccess, String suspended) {
        Backend.execute("INSERT INTO userstable (id, username, password, prq, pra, user_type, stock_access, head_office_id, "
                + "profile_name, is_suspended) VALUES (?, ?, 'Efua#2024', 'What''s your favourite food?', 'Banku', 'Cashier', ?, "
                + "'HO-0001', 'Efua Owusu', ?)", "U" + Math.abs(CASHIER.hashCode()), CASHIER, stockAccess, suspended);
    }

    static LoginActivity logout(MainActivity main) {
        main.findViewById(R.id.btnLogout).performClick();
        confirm();
        return App.follow(main, LoginActivity.class);
    }

    // ---- expenses -----------------------------------------------------------------------------

    @Test
    public void expenseIsRecordedListedAndDeleted() {
        MainActivity main = App.loginAsAdmin();
        open(main, R.id.nav_expenses);

        type(main, R.id.txtExpenseName, "Fuel for generator");
        main.findViewById(R.id.btnSaveExpenses).performClick();
        assertEquals("Enter expense amount", String.valueOf(((EditText) main.findViewById(R.id.txtExpenseAmount)).getError()));
        assertTrue(Backend.rows("SELECT id FROM expenses").isEmpty());

        type(main, R.id.txtExpenseAmount, "150");
        main.findViewById(R.id.btnSaveExpenses).performClick();
        waitForAlert("Expense saved successfully");
        waitForLocal(main, "SELECT expenses FROM expenses", "Fuel for generator");
        assertEquals("150.00", Backend.rows("SELECT amount FROM expenses WHERE expenses = 'Fuel for generator'").get(0).get("amount"));

        open(main, R.id.nav_expenses);
        ViewGroup list = main.findViewById(R.id.linear_expenses_list);
        View entry = row(list, "Fuel for generator");
        assertTrue(texts(entry).contains("Cashier: Ama Mensah"));

        pause();
        choose(menuButtonOf(entry), "Delete Entry");
        confirm();
        waitForAlert("Record deleted successfully");
        waitForLocal(main, "SELECT is_deleted FROM expenses", "1");
        assertEquals("1", Backend.rows("SELECT is_deleted FROM expenses").get(0).get("is_deleted"));
        open(main, R.id.nav_expenses);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.linear_expenses_list)).getChildCount());
    }

    // ---- debts and repayments -----------------------------------------------------------------

    @Test
    public void creditSaleIsListedAndARepaymentLowersItsBalanceAndSyncsUp() {
        Backend.execute("INSERT INTO sales_master (id, shop_id, credit, total_before_discount, total, _date, month, year, _time, "
                + "cashier, sale_group, payment_method, customer_id, receipt_no) VALUES ('SM00000001', 1, 500, 500, 500, CURDATE(), "
                + "DATE_FORMAT(CURDATE(), '%b %Y'), YEAR(CURDATE()), '10:15:00', 'U0000ADMIN', 'GRP0000001', 'CREDIT', '0', '10000001')");
        Backend.execute("INSERT INTO creditorstable (id, shop_id, name, phone, due_date, sale_group) VALUES ('DEBT000001', 1, "
                + "'Kofi Boateng', '0244000000', DATE_ADD(CURDATE(), INTERVAL 7 DAY), 'GRP0000001')");
        MainActivity main = App.loginAsAdmin();
        open(main, R.id.nav_debt_list);

        ViewGroup list = main.findViewById(R.id.linear_debt_list);
        View debt = row(list, "Kofi Boateng - 0244000000");
        assertTrue(texts(debt), texts(debt).contains("Paid: 0.00 | Bal: 500.00"));
        assertEquals("500.00", ((TextView) main.findViewById(R.id.lblDebtTotal)).getText().toString());

        choose(menuButtonOf(debt), "Update Payment");
        DebtRepayment repayment = App.follow(main, DebtRepayment.class);
        assertEquals("500", ((TextView) repayment.findViewById(R.id.lblDebtBalance)).getText().toString());
        type(repayment, R.id.txtrepaymentAmount, "600");
        repayment.findViewById(R.id.btnSave).performClick();
        assertEquals("Oops!: Amount entered is greater than debt balance", App.alertText());
        type(repayment, R.id.txtrepaymentAmount, "200");
        repayment.findViewById(R.id.btnSave).performClick();
        confirm();
        assertEquals("SUCCESS: Saved successfully.", App.alertText());
        assertEquals("200", ((TextView) repayment.findViewById(R.id.lblDebtPaid)).getText().toString());
        assertEquals("300", ((TextView) repayment.findViewById(R.id.lblDebtBalance)).getText().toString());
        assertEquals(1, ((ViewGroup) repayment.findViewById(R.id.linear_repayment_list)).getChildCount());
        repayment.finish();

        main.findViewById(R.id.imgSync).performClick();
        waitForLocal(main, "SELECT is_sync FROM repayments", "1");
        List<Map<String, String>> up = Backend.rows("SELECT debt_id, amount, user FROM repayments");
        assertEquals("[{debt_id=DEBT000001, amount=200.00, user=U0000ADMIN}]", up.toString());
        open(main, R.id.nav_debt_list);
        assertTrue(texts(main.findViewById(R.id.linear_debt_list)).contains("Paid: 200.00 | Bal: 300.00"));
        assertEquals("300.00", ((TextView) main.findViewById(R.id.lblDebtTotal)).getText().toString());
    }

    // ---- users and rights ---------------------------------------------------------------------

    static void openAddUserDialog(MainActivity main) {
        main.toolbar.getMenu().performIdentifierAction(R.id.menu_add_user, 0);
        App.idleFor(0);
    }

    @Test
    public void adminAddsAUserGrantsStockAndSuspendsAndTheUsersNextLoginIsRefused() {
        MainActivity main = App.loginAsAdmin();
        open(main, R.id.nav_users);
        openAddUserDialog(main);
        Dialog add = ShadowDialog.getLatestDialog();
        View form = add.findViewById(R.id.btnSave_user).getRootView();
        type(form, R.id.txtEmail_user_reg, CASHIER);
        type(form, R.id.txtProfileName_user_reg, "Efua Owusu");
        type(form, R.id.txtPass_user_reg, "Efua#2024");
        type(form, R.id.txtConfirmPass_user_reg, "Efua#2024");
        ((Spinner) form.findViewById(R.id.cmbUserType_user_reg)).setSelection(3);
        ((Spinner) form.findViewById(R.id.cmbPRQ_user_reg)).setSelection(2);
        type(form, R.id.txtPRA_user_reg, "Banku");
        form.findViewById(R.id.btnSave_user).performClick();
        waitForAlert("User created successfully.");
        waitForLocal(main, "SELECT user_type FROM userstable WHERE username = '" + CASHIER + "'", "Cashier");
        App.waitFor("the user's row", () -> ((ViewGroup) main.findViewById(R.id.linear_users_list)).getChildCount() == 1);
        assertEquals("[{user_type=Cashier, stock_access=0, is_suspended=0}]",
                Backend.rows("SELECT user_type, stock_access, is_suspended FROM userstable WHERE username = ?", CASHIER).toString());
        ViewGroup list = main.findViewById(R.id.linear_users_list);
        assertTrue(texts(list).contains("Stock Access: Denied"));

        pause();
        choose(menuButtonOf(row(list, CASHIER)), "Grant Stock Access");
        confirm();
        waitForAlert("Stock access updated successfully");
        App.waitFor("the new rights", () -> texts(main.findViewById(R.id.linear_users_list)).contains("Stock Access: Granted"));
        waitForLocal(main, "SELECT stock_access FROM userstable WHERE username = '" + CASHIER + "'", "1");

        pause();
        choose(menuButtonOf(row(main.findViewById(R.id.linear_users_list), CASHIER)), "Suspend User");
        confirm();
        waitForAlert("Suspension updated successfully");
        App.waitFor("the suspension", () -> texts(main.findViewById(R.id.linear_users_list)).contains("SUSPENDED"));
        waitForLocal(main, "SELECT is_suspended FROM userstable WHERE username = '" + CASHIER + "'", "1");
        assertEquals("[{stock_access=1, is_suspended=1}]",
                Backend.rows("SELECT stock_access, is_suspended FROM userstable WHERE username = ?", CASHIER).toString());

        LoginActivity login = logout(main);
        App.typeCredentials(login, CASHIER, "Efua#2024");
        login.findViewById(R.id.btnlogin).performClick();
        App.idleFor(0);
        assertEquals("Account Suspended: Your account has been suspended by Admin", App.alertText());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void resumedUserLogsInWithoutTheRevokedStockAccessAndADeletedUserIsRefused() {
        addCashier("1", "1");
        MainActivity main = App.loginAsAdmin();
        open(main, R.id.nav_users);
        App.waitFor("the users", () -> texts(main.findViewById(R.id.linear_users_list)).contains("SUSPENDED"));
        choose(menuButtonOf(row(main.findViewById(R.id.linear_users_list), CASHIER)), "Resume User");
        confirm();
        waitForAlert("Suspension updated successfully");
        waitForLocal(main, "SELECT is_suspended FROM userstable WHERE username = '" + CASHIER + "'", "0");
        pause();
        App.waitFor("the resumed user", () -> !texts(main.findViewById(R.id.linear_users_list)).contains("SUSPENDED"));
        choose(menuButtonOf(row(main.findViewById(R.id.linear_users_list), CASHIER)), "Revoke Stock Access");
        confirm();
        waitForAlert("Stock access updated successfully");
        waitForLocal(main, "SELECT stock_access FROM userstable WHERE username = '" + CASHIER + "'", "0");

        LoginActivity login = logout(main);
        App.typeCredentials(login, CASHIER, "Efua#2024");
        login.findViewById(R.id.btnlogin).performClick();
        MainActivity cashier = App.follow(login, MainActivity.class);
        Menu drawer = cashier.navigationView.getMenu();
        assertFalse(drawer.findItem(R.id.nav_inventory).isVisible());
        assertFalse(drawer.findItem(R.id.nav_users).isVisible());
        assertTrue(drawer.findItem(R.id.nav_expenses).isVisible());

        login = logout(cashier);
        App.typeCredentials(login, Backend.ADMIN_EMAIL, Backend.ADMIN_PASSWORD);
        login.findViewById(R.id.btnlogin).performClick();
        MainActivity admin = App.follow(login, MainActivity.class);
        open(admin, R.id.nav_users);
        App.waitFor("the users", () -> texts(admin.findViewById(R.id.linear_users_list)).contains(CASHIER));
        pause();
        choose(menuButtonOf(row(admin.findViewById(R.id.linear_users_list), CASHIER)), "Delete User");
        confirm();
        waitForAlert("User deleted successfully");
        waitForLocal(admin, "SELECT is_deleted FROM userstable WHERE username = '" + CASHIER + "'", "1");
        App.waitFor("the list without the user", () -> ((ViewGroup) admin.findViewById(R.id.linear_users_list)).getChildCount() == 0);

        login = logout(admin);
        App.typeCredentials(login, CASHIER, "Efua#2024");
        login.findViewById(R.id.btnlogin).performClick();
        waitForAlert("Incorrect email Or password");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void planUserLimitStopsTheAdminAddingUsers() {
        addCashier("0", "0");
        Backend.execute("INSERT INTO userstable (id, username, password, user_type, head_office_id, profile_name) "
                + "VALUES ('U000000002', 'kwame@cornershop.test', 'Kwame#2024', 'Sales Person', 'HO-0001', 'Kwame')");
        MainActivity main = App.loginAsAdmin();
        open(main, R.id.nav_users);
        waitForAlert("Total Users/Sellers limit");
        assertEquals("Plan Upgrade: You have reached the 2 Total Users/Sellers limit for your active plan. "
                + "Upgrade to a more higher plan to add more users.", App.alertText());
        App.latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        openAddUserDialog(main);
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnSave_user));
        assertTrue(App.latestAlert().isShowing());
        assertTrue(App.alertText().startsWith("Plan Upgrade"));
    }

    // ---- access hours -------------------------------------------------------------------------

    static void pickTime(MainActivity main, int field, int hour) {
        main.findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        TimePicker time = picker.findViewById(R.id.timePicker);
        time.setHour(hour);
        time.setMinute(0);
        picker.findViewById(R.id.btnSetTime).performClick();
    }

    @Test
    public void accessHoursAreSavedAndACashierOutsideThemIsRefused() {
        addCashier("0", "0");
        MainActivity main = App.loginAsAdmin();
        open(main, R.id.nav_access_hours);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        pickTime(main, R.id.start_hours, (hour + 1) % 24);
        pickTime(main, R.id.end_hours, (hour + 2) % 24);
        main.findViewById(R.id.btnSaveHours).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForAlert("Access hours set successfully");
        String start = String.format("%02d:00:00", (hour + 1) % 24);
        assertEquals(start, Backend.rows("SELECT start_hours FROM users_access_hours WHERE head_office_id = 'HO-0001'")
                .get(0).get("start_hours"));
        open(main, R.id.nav_access_hours);
        App.waitFor("the saved hours", () -> ((TextView) main.findViewById(R.id.start_hours)).length() > 0);

        main.findViewById(R.id.imgSync).performClick();
        waitForLocal(main, "SELECT start_hours FROM users_access_hours", start);
        LoginActivity login = logout(main);
        App.typeCredentials(login, CASHIER, "Efua#2024");
        login.findViewById(R.id.btnlogin).performClick();
        App.idleFor(0);
        assertTrue(App.alertText(), App.alertText().startsWith("Access denied: "));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // ---- settings and business information ----------------------------------------------------

    @Test
    public void expirableSwitchHidesTheExpiringListAndClearDataEmptiesTheDevice() {
        App.loginAsAdmin();
        MainActivity main = App.start(MainActivity.class); // the fresh start after the first sync
        assertTrue(main.navigationView.getMenu().findItem(R.id.nav_expiring).isVisible());

        main.findViewById(R.id.imgSettings).performClick();
        SettingsActivity settings = App.follow(main, SettingsActivity.class);
        SwitchCompat expirable = settings.findViewById(R.id.switchExpirable);
        assertTrue(expirable.isChecked());
        expirable.performClick();
        assertEquals("0", settings.localDB.GetPref("expirable"));
        open(main, R.id.nav_dashboard);
        App.idleFor(1);
        assertEquals(View.GONE, main.findViewById(R.id.grid_expiring).getVisibility());
        assertFalse(App.start(MainActivity.class).navigationView.getMenu().findItem(R.id.nav_expiring).isVisible());

        settings.findViewById(R.id.btnClearData).performClick();
        assertTrue(App.alertText().startsWith("ATTENTION!!"));
        confirm();
        assertTrue(App.alertText(), App.alertText().startsWith("Data cleared: "));
        assertEquals("0", settings.localDB.selectData("SELECT COUNT(*) FROM userstable"));
        assertEquals("0", settings.localDB.selectData("SELECT COUNT(*) FROM shop_data"));
        assertEquals("0", settings.localDB.selectData("SELECT COUNT(*) FROM plans_limits"));
    }

    @Test
    public void businessInformationIsSavedAndShownOnTheNextInvoice() {
        Backend.execute("INSERT INTO productstable (id, shop_id, products, costprice, sellingprice, munit) "
                + "VALUES ('P000000001', 1, 'Milo 400g', 30, 45, 'Tin')");
        Backend.execute("INSERT INTO sales_master (id, shop_id, cash, total_before_discount, total, _date, month, year, _time, "
                + "cashier, sale_group, payment_method, customer_id, receipt_no) VALUES ('SM00000002', 1, 90, 90, 90, CURDATE(), "
                + "DATE_FORMAT(CURDATE(), '%b %Y'), YEAR(CURDATE()), '09:30:00', 'U0000ADMIN', 'GRP0000002', 'Cash', '0', '10000002')");
        Backend.execute("INSERT INTO sales_items (id, shop_id, product_id, quantity, unit, sale_group, amount, _date, month, year, "
                + "base_quantity) VALUES ('SI00000001', 1, 'P000000001', 2, 'Tin', 'GRP0000002', 90, CURDATE(), "
                + "DATE_FORMAT(CURDATE(), '%b %Y'), YEAR(CURDATE()), 2)");
        MainActivity main = App.loginAsAdmin();
        main.findViewById(R.id.imgSettings).performClick();
        SettingsActivity settings = App.follow(main, SettingsActivity.class);
        settings.findViewById(R.id.TIL_business_info).performClick();
        BusinessInformation info = App.follow(settings, BusinessInformation.class);
        assertEquals("Corner Shop", ((TextView) info.findViewById(R.id.txtStoreName)).getText().toString());
        type(info, R.id.txtStoreName, "Mensah Provisions");
        type(info, R.id.txtStoreAddress, "4 Ring Road, Kumasi");
        type(info, R.id.txtStorePhone, "+233 32 000 0002");
        type(info, R.id.txtStoreEmail, "sales@mensah.test");
        info.findViewById(R.id.btnSave).performClick();
        info.finish();
        settings.findViewById(R.id.TIL_business_info).performClick();
        BusinessInformation again = App.follow(settings, BusinessInformation.class);
        assertEquals("sales@mensah.test", ((TextView) again.findViewById(R.id.txtStoreEmail)).getText().toString());

        open(main, R.id.nav_saleshistory);
        App.idleFor(1);
        choose(menuButtonOf(row(main.findViewById(R.id.linear_sales_list), "Cash")), "View Order Invoice");
        InvoiceActivity invoice = App.follow(main, InvoiceActivity.class);
        String html = shadowOf(invoice.previewer).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Mensah Provisions") && html.contains("4 Ring Road, Kumasi") && html.contains("+233 32 000 0002"));
    }
}
