/*
 * Tests that the app syncs customer rows both ways with a backend server, and that it shows the
 * server's update offer and its trial and licence notices. Each test sets up state through the
 * local database, the backend database or a form post to the server. It then drives MainActivity
 * through the App helpers. Last, it checks the rows on either side or the alert text shown.
 */
package com.sydenix.topsaler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class SyncTest extends BackendTest {
    /**
     * Writes a customer straight into the local database under this shop, stamped with the
     * activity's current timestamp, so the next sync has a local row to upload.
     */
    private static void addLocalCustomer(MainActivity main, String id, String name) {
        ContentValues customer = new ContentValues();
        customer.put("id", id);
        customer.put("shop_id", BaseActivity.SHOP_ID);
        customer.put("name", name);
        customer.put("timestamp", main.getTimeStamp());
        main.localDB.saveData("customers", customer);
    }

    /** What another install's sync sends. */
    private static String uploadFromAnotherInstall(String type, String rowsJson) throws Exception {
        // Posts type and data as a form, as the app's own upload would. The JSON is URL-encoded so
        // that its quotes, commas and colons cannot break the form fields. Reading the response
        // makes the upload finish before the test goes on.
        HttpURLConnection http = (HttpURLConnection) new URL(Global.SERVER_URL).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("type=" + type + "&data=" + URLEncoder.encode(rowsJson, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void theManualSyncSendsThisInstallsRowsAndBringsAnotherInstallsRows() throws Exception {
        MainActivity main = App.loginAsAdmin();
        addLocalCustomer(main, "CUSTLOCAL1", "Kofi Boateng");
        uploadFromAnotherInstall("uploadCustomers", "[{\"id\":\"CUSTOTHER1\",\"shop_id\":\"1\",\"name\":\"Efua Asante\","
                + "\"phone\":\"0200000002\",\"is_deleted\":\"0\",\"timestamp\":\"2026-01-01 08:00:00\"}]");

        // The manual sync starts from a click on the sync icon. The test then runs pending work
        // and waits for that sync before checking either database.
        MainActivity.imgSync.performClick();
        App.idleFor(0);
        App.waitForSync(main);

        assertEquals("Kofi Boateng", Backend.rows("SELECT name FROM customers WHERE id = 'CUSTLOCAL1'").get(0).get("name"));
        assertEquals("Efua Asante", main.localDB.selectData("SELECT name FROM customers WHERE id = 'CUSTOTHER1'"));
        // The alert text doubles as the failure message, so a failed check shows what the summary
        // actually said.
        assertTrue(App.alertText(), App.alertText().contains("Customers 1 record(s)"));

        // rows that came down (the server stamps its own time on what it receives) are confirmed by the next sync
        MainActivity.imgSync.performClick();
        App.idleFor(0);
        App.waitForSync(main);
        // selectData returns the single value as a string, hence "0" and not 0.
        assertEquals("0", main.localDB.selectData("SELECT COUNT(*) FROM customers WHERE is_sync = 0"));
    }

    @Test
    public void thePeriodicSyncRunsEveryMinuteOnceTheShopHasProducts() {
        // The product goes into the backend before login and start, so the shop already has a
        // product when the app first loads.
        Backend.execute("INSERT INTO productstable (id, shop_id, barcode, products, costprice, sellingprice, munit, low_stock) "
                + "VALUES ('PROD000001', 1, '6001234567890', 'Rice 5kg', 40, 55, 'Bag', 2)");
        App.loginAsAdmin();
        MainActivity main = App.start(MainActivity.class);
        App.waitForSync(main);

        addLocalCustomer(main, "CUSTLOCAL2", "Yaw Darko");
        // 61 s is one second past a minute, so a run due a minute after the first sync falls
        // inside the idle time.
        App.idleFor(61);
        App.waitFor("the periodic upload", () -> !Backend.rows("SELECT id FROM customers WHERE id = 'CUSTLOCAL2'").isEmpty());
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheUpdate() {
        // The server's version row changes before login, so any offer the app shows at login is
        // among the dialogs scanned below.
        Backend.execute("UPDATE version_info SET version_code = 37, version_name = '2.3.7', whats_new = 'Faster checkout'");
        App.loginAsAdmin();

        AlertDialog update = null;
        // Other dialogs may be showing too, so only one whose title starts with "Update available"
        // is kept. If none matches, update stays null and the checks below fail.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && shadowOf((AlertDialog) dialog).getTitle().toString().startsWith("Update available")) {
                update = (AlertDialog) dialog;
            }
        }
        assertEquals("Update available [2.3.7]", shadowOf(update).getTitle().toString());
        assertTrue(((TextView) update.findViewById(android.R.id.message)).getText().toString().contains("Faster checkout"));
    }

    /** MainActivity.CheckTrialExpiration, as it runs 2 s after start, on the shop's dates. */
    private static String noticeFor(MainActivity main, String trialEnds, String licenceExpires) {
        // SQLite's date('now', modifier) shifts today's date, so "+3 days" means three days from
        // now and "-30 days" thirty days ago.
        main.gb.db.execSQL("UPDATE shop_data SET trial_ends = date('now', ?), license_expires_in = date('now', ?)",
                new Object[]{trialEnds, licenceExpires});
        // Clearing the shown alerts makes alertText report only what this call shows, or "" when
        // it shows nothing.
        ShadowAlertDialog.reset();
        main.CheckTrialExpiration();
        return App.alertText();
    }

    @Test
    public void theTrialAndLicenceNoticesFollowTheShopsDates() {
        MainActivity main = App.loginAsAdmin();

        assertEquals("", noticeFor(main, "+20 days", "+20 days"));
        assertTrue(noticeFor(main, "+3 days", "+3 days").startsWith("Trial Notification: Your TopSaler trial will end in"));
        // A trial still running ten days out gives no notice, even though the licence date lies
        // thirty days in the past.
        assertTrue(noticeFor(main, "+10 days", "-30 days").isEmpty());
        assertTrue(noticeFor(main, "-30 days", "+10 days").startsWith("Subscription Renewal"));
        // Three days past the licence gives the grace notice and twelve days past gives expiry, so
        // the grace ends somewhere between those two.
        assertTrue(noticeFor(main, "-30 days", "-3 days").startsWith("Grace Period"));
        assertTrue(noticeFor(main, "-30 days", "-12 days").startsWith("Subscription Expired"));

        assertTrue(noticeFor(main, "-3 days", "-3 days").startsWith("Trial Expired"));
        AlertDialog suspended = App.latestAlert();
        // The trial-expired alert cannot be dismissed, and its positive button finishes the
        // activity.
        assertFalse(shadowOf(suspended).isCancelable());
        suspended.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idleFor(0);
        assertTrue(main.isFinishing());
    }
}
