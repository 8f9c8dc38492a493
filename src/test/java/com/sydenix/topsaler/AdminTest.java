/*
 * Robolectric tests drive the admin screens through their real views against a backend database,
 * which they seed with Backend.execute and read back with Backend.rows. Each test logs in,
 * navigates with the drawer or toolbar, types into fields and taps buttons and popup items. It
 * then checks alerts, the device's copy through LocalDB, and the server's tables. Saves and syncs
 * finish asynchronously, so checks go through App.waitFor helpers rather than reading results
 * straight after a click. The static helpers find rows and menu buttons by the text inside a view
 * tree, which ties the tests to displayed strings rather than view positions.
 */
package com.sydenix.topsaler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;

import com.sydenix.topsaler.settings.BusinessInformation;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Calendar;

/** Expenses, debts and repayments, users and rights, access hours, settings and business information. */
public class AdminTest extends BackendTest {
    /**
     * Login of the cashier that the tests add; cashier() and chooseOnUser find that user by it.
     */
    static final String CASHIER = "efua@cornershop.test";

    /**
     * Selects the drawer item the way a tap would, then calls App.idleFor(1) before the test looks
     * at the screen.
     */
    static void open(MainActivity main, int navId) {
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(navId));
        App.idleFor(1);
    }

    /** Taps a row's menu button, then the popup's item with this title. */
    static void choose(View menuButton, String title) {
        menuButton.performClick();
        // The shadow returns the popup that the click just built; its listener is then called
        // directly instead of tapping an item view.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // contentEquals compares the CharSequence title by content, whatever its concrete
            // type.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
                App.idleFor(0);
                return;
            }
        }
        // Naming the missing title shows a renamed menu entry in the test output.
        throw new AssertionError("no menu item " + title);
    }

    static void confirm() {
        App.pressAlert(AlertDialog.BUTTON_POSITIVE);
    }

    static void waitForAlert(String text) {
        App.waitFor("the alert " + text, () -> App.alertText().contains(text));
    }

    /** Waits until a sync has brought the device's copy to this value. */
    static void waitForLocal(BaseActivity activity, String sql, String expected) {
        // selectData returns text, so numbers are compared as strings, e.g. is_deleted as "1".
        App.waitFor(sql + " = " + expected, () -> expected.equals(activity.localDB.selectData(sql)));
    }

    /** Taps the sync icon and waits for the whole sync's report, then closes it with back (its button would shut the app). */
    static void manualSync(MainActivity main) {
        // Remembering the alert already showing stops an earlier report from satisfying the wait.
        AlertDialog before = App.latestAlert();
        main.findViewById(R.id.imgSync).performClick();
        App.waitFor("the sync report", () -> App.latestAlert() != before && App.alertText().startsWith("SYNC REPORT: "));
        App.latestAlert().cancel();
        App.idleFor(0);
    }

    static String cashier(String column) {
        // Query for one column of the cashier's row, e.g. cashier("stock_access").
        return "SELECT " + column + " FROM userstable WHERE username = '" + CASHIER + "'";
    }

    static String texts(View view) {
        // Every TextView, Buttons included, adds its text and a newline in depth-first order, so
        // neighbouring views can be matched together as "Granted\nSUSPENDED".
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        // Views that are neither TextView nor ViewGroup add nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The list's row whose text contains this. */
    static View row(ViewGroup list, String text) {
        // The first matching child wins, so the search text should be unique in the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text + " in\n" + texts(list));
    }

    static View menuButtonOf(View row) {
        // The first Button found depth-first; null when the row has none.
        if (row instanceof Button) return row;
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
            View found = menuButtonOf(((ViewGroup) row).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void addCashier(String stockAccess, String suspended) {
        // Fixed id and password, with stock access and suspension given as "0" or "1"; the login
        // calls use the same password.
        Backend.execute("INSERT INTO userstable (id, username, password, user_type, stock_access, head_office_id, profile_name, "
                + "is_suspended) VALUES ('U000000002', ?, 'Efua#2024', 'Cashier', ?, 'HO-0001', 'Efua Owusu', ?)",
                CASHIER, stockAccess, suspended);
    }

    static LoginActivity logout(MainActivity main) {
        main.findViewById(R.id.btnLogout).performClick();
        confirm();
        // Logout asks for confirmation before returning to the login screen.
        return App.follow(main, LoginActivity.class);
    }

    static void login(LoginActivity login, String email, String password) {
        App.typeCredentials(login, email, password);
        login.findViewById(R.id.btnlogin).performClick();
        App.idleFor(0);
    }

    static void chooseOnUser(MainActivity main, String title) {
        // Waits for the list to load before searching it, then confirms the action's prompt.
        App.waitFor("the user's row", () -> texts(main.findViewById(R.id.linear_users_list)).contains(CASHIER));
        choose(menuButtonOf(row(main.findViewById(R.id.linear_users_list), CASHIER)), title);
        confirm();
    }

    @Test
    public void expenseIsRecordedListedAndDeleted() throws Exception {
        MainActivity main = App.loginAsAdmin();
        open(main, R.id.nav_expenses);
        type(main, R.id.txtExpenseName, "Fuel for generator");
        main.findViewById(R.id.btnSaveExpenses).performClick();
        // A name alone is refused because the amount is missing.
        assertEquals("Enter expense amount", String.valueOf(((EditText) main.findViewById(R.id.txtExpenseAmount)).getError()));

        type(main, R.id.txtExpenseAmount, "12.5");
        main.findViewById(R.id.btnSaveExpenses).performClick();
        // An amount of 12.5 is refused as well.
        assertEquals("Enter a valid amount", String.valueOf(((EditText) main.findViewById(R.id.txtExpenseAmount)).getError()));

        type(main, R.id.txtExpenseAmount, "150");
        main.findViewById(R.id.btnSaveExpenses).performClick();
        waitForAlert("Expense saved successfully");
        // The expense reaches the device's copy once the save has finished.
        waitForLocal(main, "SELECT expenses FROM expenses", "Fuel for generator");
        // Reopened so that the list is rebuilt with the new entry.
        open(main, R.id.nav_expenses);
        View entry = row(main.findViewById(R.id.linear_expenses_list), "Fuel for generator");
        assertTrue(texts(entry).contains("Amt: 150"));
        assertTrue(texts(entry).contains("Cashier: Ama Mensah"));
        choose(menuButtonOf(entry), "Delete Entry");
        confirm();
        waitForAlert("Record deleted successfully");
        // Deletion only sets a flag: locally is_deleted becomes 1, the server still has its one
        // row, and the list shows nothing.
        waitForLocal(main, "SELECT is_deleted FROM expenses", "1");
        open(main, R.id.nav_expenses);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.linear_expenses_list)).getChildCount());
        assertEquals("1", Backend.rows("SELECT COUNT(*) AS n FROM expenses").get(0).get("n"));
    }

    @Test
    public void creditSaleIsListedAndARepaymentLowersItsBalanceAndSyncsUp() {
        // Seeds a 500 credit sale and a debt on the same sale_group, due in a week, so the debt
        // list shows 500 owed.
        Backend.execute("INSERT INTO sales_master (id, shop_id, credit, total, _date, month, year, _time, cashier, sale_group, "
                + "payment_method) VALUES ('SM00000001', 1, 500, 500, CURDATE(), DATE_FORMAT(CURDATE(), '%b %Y'), "
                + "YEAR(CURDATE()), '10:15:00', 'U0000ADMIN', 'GRP0000001', 'CREDIT')");
        Backend.execute("INSERT INTO creditorstable (id, shop_id, name, phone, due_date, sale_group) VALUES ('DEBT000001', 1, "
                + "'Kofi Boateng', '0244000000', DATE_ADD(CURDATE(), INTERVAL 7 DAY), 'GRP0000001')");
        MainActivity main = App.loginAsAdmin();
        open(main, R.id.nav_debt_list);
        View debt = row(main.findViewById(R.id.linear_debt_list), "Kofi Boateng - 0244000000");
        assertTrue(texts(debt), texts(debt).contains("Paid: 0.00 | Bal: 500.00"));
        assertEquals("500.00", text(main, R.id.lblDebtTotal));

        choose(menuButtonOf(debt), "Update Payment");
        DebtRepayment repayment = App.follow(main, DebtRepayment.class);
        type(repayment, R.id.txtrepaymentAmount, "600");
        repayment.findViewById(R.id.btnSave).performClick();
        // 600 exceeds the 500 balance and is refused before any confirmation.
        assertEquals("Oops!: Amount entered is greater than debt balance", App.alertText());
        type(repayment, R.id.txtrepaymentAmount, "200");
        repayment.findViewById(R.id.btnSave).performClick();
        confirm();
        assertEquals("SUCCESS: Saved successfully.", App.alertText());
        // 200 paid of 500 leaves 300, shown here without decimals and in the list as 200.00 and
        // 300.00.
        assertEquals("200 300", text(repayment, R.id.lblDebtPaid) + " " + text(repayment, R.id.lblDebtBalance));
        repayment.finish();

        // Only after the sync does the server hold the repayment, with its amount stored to two
        // decimals.
        manualSync(main);
        assertEquals("[{debt_id=DEBT000001, amount=200.00, user=U0000ADMIN}]",
                Backend.rows("SELECT debt_id, amount, user FROM repayments").toString());
        open(main, R.id.nav_debt_list);
        assertTrue(texts(main.findViewById(R.id.linear_debt_list)).contains("Paid: 200.00 | Bal: 300.00"));
        assertEquals("300.00", text(main, R.id.lblDebtTotal));
    }

    static void openAddUserDialog(MainActivity main) {
        main.toolbar.getMenu().performIdentifierAction(R.id.menu_add_user, 0);
        App.idleFor(0);
    }

    @Test
    public void adminAddsAUserGrantsStockAndSuspendsAndTheUsersNextLoginIsRefused() throws Exception {
        MainActivity main = App.loginAsAdmin();
        open(main, R.id.nav_users);
        openAddUserDialog(main);
        // The form lives in the latest dialog, not in the activity, so its fields are found from
        // the save button's root view.
        View form = ShadowDialog.getLatestDialog().findViewById(R.id.btnSave_user).getRootView();
        type(form, R.id.txtEmail_user_reg, CASHIER);
        type(form, R.id.txtProfileName_user_reg, "Efua Owusu");
        type(form, R.id.txtPass_user_reg, "Efua#2024");
        type(form, R.id.txtConfirmPass_user_reg, "Efua#2024");
        ((Spinner) form.findViewById(R.id.cmbUserType_user_reg)).setSelection(3);
        ((Spinner) form.findViewById(R.id.cmbPRQ_user_reg)).setSelection(2);
        type(form, R.id.txtPRA_user_reg, "Banku");
        // With the user type spinner at index 3, the user is saved with user_type Cashier, as
        // checked below.
        form.findViewById(R.id.btnSave_user).performClick();
        waitForAlert("User created successfully.");
        waitForLocal(main, cashier("user_type"), "Cashier");
        // A new user starts with stock access denied.
        App.waitFor("the user's row", () -> texts(main.findViewById(R.id.linear_users_list)).contains("Stock Access: Denied"));
        chooseOnUser(main, "Grant Stock Access");
        waitForAlert("Stock access updated successfully");
        waitForLocal(main, cashier("stock_access"), "1");
        chooseOnUser(main, "Suspend User");
        waitForAlert("Suspension updated successfully");
        waitForLocal(main, cashier("is_suspended"), "1");
        // The row shows Granted and then SUSPENDED in adjacent views, hence the newline.
        App.waitFor("the suspension", () -> texts(main.findViewById(R.id.linear_users_list)).contains("Granted\nSUSPENDED"));

        LoginActivity login = logout(main);
        login(login, CASHIER, "Efua#2024");
        assertEquals("Account Suspended: Your account has been suspended by Admin", App.alertText());
        // No activity is started, so the refused user stays on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void resumedUserLogsInWithoutTheRevokedStockAccessAndADeletedUserIsRefused() throws Exception {
        // The cashier starts with stock access and suspended, the reverse of the state the admin
        // then sets.
        addCashier("1", "1");
        MainActivity main = App.loginAsAdmin();
        open(main, R.id.nav_users);
        chooseOnUser(main, "Resume User");
        waitForLocal(main, cashier("is_suspended"), "0");
        chooseOnUser(main, "Revoke Stock Access");
        waitForLocal(main, cashier("stock_access"), "0");

        LoginActivity login = logout(main);
        login(login, CASHIER, "Efua#2024");
        MainActivity cashier = App.follow(login, MainActivity.class);
        Menu drawer = cashier.navigationView.getMenu();
        // Without stock access the inventory item is hidden, and the users item is hidden for the
        // cashier, while expenses stay visible.
        assertFalse(drawer.findItem(R.id.nav_inventory).isVisible());
        assertFalse(drawer.findItem(R.id.nav_users).isVisible());
        assertTrue(drawer.findItem(R.id.nav_expenses).isVisible());

        login = logout(cashier);
        login(login, Backend.ADMIN_EMAIL, Backend.ADMIN_PASSWORD);
        MainActivity admin = App.follow(login, MainActivity.class);
        open(admin, R.id.nav_users);
        chooseOnUser(admin, "Delete User");
        waitForAlert("User deleted successfully");
        waitForLocal(admin, cashier("is_deleted"), "1");

        login = logout(admin);
        login(login, CASHIER, "Efua#2024");
        // A deleted user gets the same message as wrong credentials.
        waitForAlert("Incorrect email Or password");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void planUserLimitStopsTheAdminAddingUsers() {
        addCashier("0", "0");
        // A further user with only the columns needed, so the user count reaches the plan's limit.
        Backend.execute("INSERT INTO userstable (id, username, user_type, head_office_id) VALUES ('U000000003', "
                + "'kwame@cornershop.test', 'Sales Person', 'HO-0001')");
        MainActivity main = App.loginAsAdmin();
        open(main, R.id.nav_users);
        // Opening the users screen alone brings up the limit notice; its negative button dismisses
        // it.
        waitForAlert("You have reached the 2 Total Users/Sellers limit for your active plan.");
        App.latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        openAddUserDialog(main);
        // At the limit the add-user form does not open, and a Plan Upgrade alert is shown instead.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnSave_user));
        assertTrue(App.latestAlert().isShowing());
        assertTrue(App.alertText().startsWith("Plan Upgrade: "));
    }

    /**
     * Picks the hour with minute 30 through the time dialog, whose set button writes the field.
     */
    static void pickTime(Activity screen, int field, int hour) {
        screen.findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((TimePicker) picker.findViewById(R.id.timePicker)).setHour(hour);
        ((TimePicker) picker.findViewById(R.id.timePicker)).setMinute(30);
        picker.findViewById(R.id.btnSetTime).performClick();
    }

    /**
     * Clicks save, then presses the positive button of the latest dialog, fetched as an androidx
     * AlertDialog, before waiting for the result.
     */
    static void saveHours(Activity screen) {
        screen.findViewById(R.id.btnSaveHours).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitForAlert("Access hours set successfully");
    }

    @Test
    public void accessHoursAreSavedAndACashierOutsideThemIsRefused() {
        addCashier("0", "0");
        MainActivity main = App.loginAsAdmin();
        open(main, R.id.nav_access_hours);
        // The window starts one hour ahead, so the current time is outside it: at 23:xx it runs
        // from 00:30 to 01:30, and at 22:xx from 23:30 to 00:30.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        pickTime(main, R.id.start_hours, (hour + 1) % 24);
        pickTime(main, R.id.end_hours, (hour + 2) % 24);
        saveHours(main);
        // The server stores 24-hour time with seconds, so at 9:xx this is 10:30:00.
        String start = String.format("%02d:30:00", (hour + 1) % 24);
        assertEquals(start, Backend.rows("SELECT start_hours FROM users_access_hours").get(0).get("start_hours"));

        manualSync(main);
        // The sync brings the same value to the device before the cashier tries to log in.
        assertEquals(start, main.localDB.selectData("SELECT start_hours FROM users_access_hours"));
        LoginActivity login = logout(main);
        login(login, CASHIER, "Efua#2024");
        assertTrue(App.alertText(), App.alertText().startsWith("Access denied: "));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void expirableSwitchHidesTheExpiringListAndClearDataEmptiesTheDevice() {
        App.loginAsAdmin();
        MainActivity main = App.start(MainActivity.class); // the fresh start the first sync asks for
        assertTrue(main.navigationView.getMenu().findItem(R.id.nav_expiring).isVisible());
        main.findViewById(R.id.imgSettings).performClick();
        SettingsActivity settings = App.follow(main, SettingsActivity.class);
        SwitchCompat expirable = settings.findViewById(R.id.switchExpirable);
        assertTrue(expirable.isChecked());
        expirable.performClick();
        // Switching it off stores "0" in the local preferences at once, with no save button.
        assertEquals("0", settings.localDB.GetPref("expirable"));
        open(main, R.id.nav_dashboard);
        App.idleFor(1);
        assertEquals(View.GONE, main.findViewById(R.id.grid_expiring).getVisibility());
        // A newly started MainActivity reads the flag when it builds its drawer.
        assertFalse(App.start(MainActivity.class).navigationView.getMenu().findItem(R.id.nav_expiring).isVisible());

        settings.findViewById(R.id.btnClearData).performClick();
        assertTrue(App.alertText().startsWith("ATTENTION!!: "));
        confirm();
        assertTrue(App.alertText(), App.alertText().startsWith("Data cleared: "));
        // The four counts are summed, so a single query shows that all four tables are empty.
        assertEquals("0", settings.localDB.selectData("SELECT (SELECT COUNT(*) FROM userstable) + (SELECT COUNT(*) FROM "
                + "shop_data) + (SELECT COUNT(*) FROM plans_limits) + (SELECT COUNT(*) FROM store_preferences)"));
    }

    @Test
    public void businessInformationIsSavedAndShownOnTheNextInvoice() {
        // Seeds a cash sale of two items at 45 for 90, so the sales history has a Cash row with an
        // invoice.
        Backend.execute("INSERT INTO productstable (id, shop_id, products, sellingprice) VALUES ('P000000001', 1, 'Milo 400g', 45)");
        Backend.execute("INSERT INTO sales_master (id, shop_id, cash, total, _date, month, year, _time, cashier, sale_group, "
                + "payment_method, customer_id) VALUES ('SM00000002', 1, 90, 90, CURDATE(), DATE_FORMAT(CURDATE(), '%b %Y'), "
                + "YEAR(CURDATE()), '09:30:00', 'U0000ADMIN', 'GRP0000002', 'Cash', '0')");
        Backend.execute("INSERT INTO sales_items (id, shop_id, product_id, quantity, sale_group, amount, _date) VALUES "
                + "('SI00000001', 1, 'P000000001', 2, 'GRP0000002', 90, CURDATE())");
        MainActivity main = App.loginAsAdmin();
        main.findViewById(R.id.imgSettings).performClick();
        SettingsActivity settings = App.follow(main, SettingsActivity.class);
        settings.findViewById(R.id.TIL_business_info).performClick();
        BusinessInformation info = App.follow(settings, BusinessInformation.class);
        // The form opens with the currently stored shop name.
        assertEquals("Corner Shop", text(info, R.id.txtStoreName));
        type(info, R.id.txtStoreName, "Mensah Provisions");
        type(info, R.id.txtStoreAddress, "4 Ring Road, Kumasi");
        type(info, R.id.txtStorePhone, "+233 32 000 0002");
        type(info, R.id.txtStoreEmail, "sales@mensah.test");
        info.findViewById(R.id.btnSave).performClick();
        info.finish();
        // Reopening the form shows the saved email, so the save was kept.
        settings.findViewById(R.id.TIL_business_info).performClick();
        assertEquals("sales@mensah.test", text(App.follow(settings, BusinessInformation.class), R.id.txtStoreEmail));

        open(main, R.id.nav_saleshistory);
        App.idleFor(1);
        choose(menuButtonOf(row(main.findViewById(R.id.linear_sales_list), "Cash")), "View Order Invoice");
        InvoiceActivity invoice = App.follow(main, InvoiceActivity.class);
        // The invoice HTML is what the previewer WebView last loaded, read from its shadow.
        String html = shadowOf(invoice.previewer).getLastLoadDataWithBaseURL().data;
        // The new name is the invoice heading, and the address and phone share one paragraph.
        assertTrue(html, html.contains(">Mensah Provisions</h2>") && html.contains(">4 Ring Road, Kumasi<br>+233 32 000 0002</p>"));
    }
}
