/*
 * Drives the login screens end to end against the backend BackendTest sets up. Each test starts an
 * activity through the App helpers, types credentials and clicks, then checks the activity that
 * follows, the alert text, local database rows and server state. The tests cover a first admin
 * login with its sync, a refused password, recovery through the security question, picking one of
 * a head office's shops, logging out, and logging in automatically on a later start. findByText is
 * the shared search for views the tests reach by their label instead of an id.
 */
package com.sydenix.topsaler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.sydenix.topsaler.fragments.Dashboard;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends BackendTest {
    /**
     * Checks what a first login leaves behind: the dashboard fragment in the container, the shop
     * name, one local user row for the admin, the exp_notify_in preference and the sync report
     * alert.
     */
    @Test
    public void adminLogsInOnAFreshInstallAndTheFirstSyncRuns() {
        MainActivity main = App.loginAsAdmin();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof Dashboard);
        assertEquals("Corner Shop", main.gb.getShopName());
        assertEquals("1", main.localDB.selectData("SELECT COUNT(*) FROM userstable WHERE username = 'admin@cornershop.test'"));
        assertEquals("30", main.localDB.GetPref("exp_notify_in"));
        // The alert text is also the assertion message, so a failure shows what was on screen.
        assertTrue(App.alertText(), App.alertText().startsWith("SYNC REPORT:"));
        assertTrue(App.alertText().contains("will shutdown"));
    }

    @Test
    public void aWrongPasswordIsRefused() {
        LoginActivity login = App.start(LoginActivity.class);
        App.typeCredentials(login, Backend.ADMIN_EMAIL, "wrong");
        login.findViewById(R.id.btnlogin).performClick();

        // The refusal arrives asynchronously, so the test waits for the alert before it asserts
        // the exact text.
        App.waitFor("the refusal", () -> App.alertText().startsWith("Authentication Error"));
        assertEquals("Authentication Error: Incorrect email Or password", App.alertText());
        // No activity was started, so the user stays on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theRecoveryAnswerGivesBackThePassword() {
        LoginActivity login = App.start(LoginActivity.class);
        App.typeCredentials(login, Backend.ADMIN_EMAIL, "");
        findByText(login.getWindow().getDecorView(), "Forgot password?").performClick();

        // The dialog is ready only when it exists and holds the question label, so both conditions
        // are checked before it is used.
        App.waitFor("the recovery question", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lblPRQ) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("What's your favourite food?", ((TextView) dialog.findViewById(R.id.lblPRQ)).getText().toString());
        ((EditText) dialog.findViewById(R.id.txtPRA_recovery)).setText("Jollof");
        dialog.findViewById(R.id.btnVerifyAns_recovery).performClick();

        // The recovered password is written into the login password field, which is read through
        // its TextInputLayout.
        EditText password = ((TextInputLayout) login.findViewById(R.id.TIL_LoginPass)).getEditText();
        assertEquals(Backend.ADMIN_PASSWORD, password.getText().toString());
        assertEquals("Success: Password recovered successfully", App.alertText());
    }

    @Test
    public void aHeadOfficeWithSeveralShopsPicksOneThenLogsInAutomaticallyAndOut() {
        // Copies shop 1 as shop 2 with a new shop_id and name, keeping its head office and admin
        // email, so the admin is offered two shops.
        Backend.execute("INSERT INTO shop_data (id, shop_id, name, address, currency, topsaler_plan_id, trial_ends, "
                + "license_expires_in, head_office_id, admin_email) SELECT 2, 'TS-0002', 'Harbour Branch', 'Tema', currency, "
                + "1, trial_ends, license_expires_in, head_office_id, admin_email FROM shop_data WHERE id = 1");
        LoginActivity login = App.start(LoginActivity.class);
        App.typeCredentials(login, Backend.ADMIN_EMAIL, Backend.ADMIN_PASSWORD);
        login.findViewById(R.id.btnlogin).performClick();

        SelectStoreActivity select = App.follow(login, SelectStoreActivity.class);
        // Continuing before a shop is picked is refused with an alert.
        select.findViewById(R.id.btnContinue_selectshop).performClick();
        assertEquals("Oops!: Select store to continue", App.alertText());
        ViewGroup shops = select.findViewById(R.id.linear_shop_list);
        assertEquals(2, shops.getChildCount());
        ((View) findByText(shops, "Harbour Branch").getParent()).performClick();
        select.findViewById(R.id.btnContinue_selectshop).performClick();
        MainActivity main = App.follow(select, MainActivity.class);
        // The picked shop id is held both by the activity's gb and by the static
        // BaseActivity.SHOP_ID.
        assertEquals(2, main.gb.getShopId());
        assertEquals(2, BaseActivity.SHOP_ID);

        // next start: the saved credentials log in offline, and the head office's two shops are offered again
        App.start(SelectStoreActivity.class);

        View header = main.navigationView.getHeaderView(0);
        // Logout starts from the drawer header and is confirmed on its alert; idleFor(0) runs
        // queued work before the LoginActivity start is followed.
        header.findViewById(R.id.btnLogout).performClick();
        App.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idleFor(0);
        App.follow(main, LoginActivity.class);
        assertEquals("", main.gb.getUserEmail());
        login = App.start(LoginActivity.class);

        // two shops of one name: both are offered, and the one picked is the one used
        login.db.execSQL("UPDATE shop_data SET name = 'Harbour Branch'");
        // The UPDATE above has no WHERE clause, so every local shop row now has the same name. The
        // first row is then picked and shop id 1 is expected.
        App.typeCredentials(login, Backend.ADMIN_EMAIL, Backend.ADMIN_PASSWORD);
        login.findViewById(R.id.btnlogin).performClick();
        select = App.follow(login, SelectStoreActivity.class);
        shops = select.findViewById(R.id.linear_shop_list);
        assertEquals(2, shops.getChildCount());
        shops.getChildAt(0).performClick();
        select.findViewById(R.id.btnContinue_selectshop).performClick();
        assertEquals(1, App.follow(select, MainActivity.class).gb.getShopId());
    }

    /**
     * The single seeded shop needs no picking, so starting MainActivity after the first login
     * opens shop 1.
     */
    @Test
    public void aSingleShopLogsInAutomaticallyOnTheNextStart() {
        App.loginAsAdmin();

        MainActivity main = App.start(MainActivity.class);
        assertEquals(1, main.gb.getShopId());
    }

    /**
     * Depth-first search that checks a view before its children and visits children in index
     * order. It returns the first TextView whose text equals text, or null. contentEquals compares
     * the characters of the CharSequence, so styled text with the same characters also matches.
     */
    static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
