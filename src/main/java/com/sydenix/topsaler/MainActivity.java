/*
 * Runs the main screen of a sales app: a navigation drawer whose items swap fragments into one
 * container, a toolbar with manual sync and settings buttons, and drawer badges for stock-out and
 * expiring items. On creation it seeds per-table sync metadata in the local SQLite database. It
 * then picks between a first full synchronization and periodic background sync, depending on
 * whether the shop has any local products. Periodic sync follows network changes and the
 * pause/resume lifecycle. When online it asks the server for a newer app version and offers a
 * signature-checked download and install. Two seconds after creation it reads the shop's plan
 * dates to show trial or subscription notices.
 */
package com.sydenix.topsaler;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sydenix.topsaler.fragments.AccessHours;
import com.sydenix.topsaler.fragments.Account;
import com.sydenix.topsaler.fragments.Checkout;
import com.sydenix.topsaler.fragments.Dashboard;
import com.sydenix.topsaler.fragments.DebtList;
import com.sydenix.topsaler.fragments.Expenses;
import com.sydenix.topsaler.fragments.Expiring;
import com.sydenix.topsaler.fragments.Inventory;
import com.sydenix.topsaler.fragments.SalesAnalysis;
import com.sydenix.topsaler.fragments.SalesHistory;
import com.sydenix.topsaler.fragments.StockOutList;
import com.sydenix.topsaler.fragments.UDOList;
import com.sydenix.topsaler.fragments.Users;
import com.google.android.material.navigation.NavigationView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Activity that also acts as the drawer's item listener; most shared state (gb, localDB, setPref,
 * SHOP_ID, disposable) and the dialog helpers come from BaseActivity.
 */
@SuppressWarnings({"deprecation", "LintLogConditional", "LogConditional", "NullableProblems"})
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    // Helper and writable database opened in onCreate; db receives the sync_metadata statements
    // and is handed to Downloader.
    DataBaseHelper dataBaseHelper;
    private SQLiteDatabase db;

    PeriodicSync periodicSync;
    // Static so other classes can reach these views without an activity reference; each onCreate
    // overwrites them with the newest instance's views.
    public static TextView netStatus;
    NetworkDetector detector;

    public Context ctx = this;
    private static FragmentManager fragmentManager;
    public Toolbar toolbar;
    public static GifImageView imgSync;
    private ImageView imgSettings;
    DrawerLayout drawer;
    public NavigationView navigationView;

    // Set once in onCreate when the shop has at least one local product row; it gates automatic
    // periodic sync and product-map loading in onResume.
    boolean HAS_PRODUCTS;
    boolean hasUpdate;
    // True only when products already existed at startup, so onResume restarts the periodic sync
    // that onPause stopped.
    boolean resumeSync = false;

    TextView lblUserName;
    TextView lblCompanyLogo;
    TextView lblCompanyName;
    Button btnLogout;
    // Compared against the server's version_code in CheckUpdate; deviceVersion is only shown in
    // the update dialog.
    int versionCode = 36;
    String deviceVersion = "2.3.6";
    String version_name, whats_new, update_link;

    public static TextView stockOutCount;
    public static TextView expiringCount;

    // Request code passed to requestPermissions together with the three permissions below.
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.REQUEST_INSTALL_PACKAGES
    };

    private void hideNavs() {
        MenuItem menuItem = navigationView.getMenu().findItem(R.id.nav_account);
        MenuItem menuItem2 = navigationView.getMenu().findItem(R.id.nav_inventory);
        MenuItem menuItem3 = navigationView.getMenu().findItem(R.id.nav_users);
        MenuItem menuItem4 = navigationView.getMenu().findItem(R.id.nav_access_hours);

        // Non-admin users lose the account, inventory, users and access-hours items; inventory
        // comes back only when stock access is "1".
        if (!gb.getUserType().equals("Admin")) {
            menuItem.setVisible(false);
            menuItem2.setVisible(false);
            menuItem3.setVisible(false);
            menuItem4.setVisible(false);
            if (gb.getStockAccess().equals("1")) {
                menuItem2.setVisible(true);
            }
        }
        // Shown only when isExpirable() is true, matching the expiring-count query that onCreate
        // runs under the same condition.
        navigationView.getMenu().findItem(R.id.nav_expiring).setVisible(isExpirable());
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_main);

            periodicSync = new PeriodicSync();

            netStatus = findViewById(R.id.lblNoNet);
            detector = new NetworkDetector();

            dataBaseHelper = new DataBaseHelper(ctx);
            db = dataBaseHelper.getWritableDatabase();

            try {
                // The composite key with ON CONFLICT IGNORE makes the inserts below repeatable on
                // every launch: an existing (shop, table) row and its last_sync value are left as
                // they are, and a new table gets a fresh row with last_sync 0.
                String sql = "CREATE TABLE IF NOT EXISTS sync_metadata( [shop_id] INTEGER NOT NULL, [table_name] VARCHAR(50) NOT NULL, [last_sync] VARCHAR(50) DEFAULT 0, PRIMARY KEY([shop_id], [table_name]) ON CONFLICT IGNORE);";
                db.execSQL(sql);

                //INITIALIZE SYNC META DATA (IF EMPTY)
                String metaQ = "SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name NOT IN('PREF_TABLE', 'cart_items', 'sync_metadata', 'android_metadata', 'users_access_hours', 'shop_data', 'userstable')";
                // Lists the user tables, leaving out SQLite internals and the local-only tables
                // named in the NOT IN list, so only those tables get sync rows.
                JSONArray jArray = localDB.gridDataSource(metaQ);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jRow = jArray.getJSONObject(i);

                    String table = jRow.getString("name");
                    db.execSQL("INSERT INTO sync_metadata (shop_id, table_name) VALUES ('" + SHOP_ID + "', '" + table + "')");
                }
            } catch (Exception e) {
                // A failure here is reported but does not stop the rest of onCreate.
                CatchError("Sync Table Error", e.getMessage());
            }

            // Any returned row means the current shop has products locally; an empty result leads
            // to the first-sync prompt.
            String hasProduct = "SELECT 1 FROM productstable WHERE shop_id=" + SHOP_ID;
            JSONArray jArray = localDB.gridDataSource(hasProduct);
            if (jArray.length() > 0) {
                HAS_PRODUCTS = true;
            }

            if (!HAS_PRODUCTS) {
                // With no local products the user must run a first full sync; the prompt has only
                // OK, and offline it just points to the sync button.
                AlertDialog.Builder u1Builder = ShowPrompt("Synchronization", "Let's check for cloud data and synchronize with your device. You will restart the app after this first synchronization.");
                u1Builder.setPositiveButton("OK", (dialog, which) -> {
                    if (gb.isNetworkConnected()) {
                        // Marks the pending first sync; restartApp clears this flag.
                        setPref.putBoolean("isFirstSync", true).apply();
                        Synchronize(true);
                    } else {
                        Alert("Network Error", "No active internet, please connect and click the sync button at the top right");
                    }
                });
                u1Builder.show();
            } else {
                resumeSync = true;
                // Storage and install permissions are requested only on this path, after products
                // exist.
                if (!hasPermissions(ctx, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
                }
            }

            //Check network status and decide sync
            detector.setNetworkChangeListener(networkStatus -> {
                try {
                    // Both the listener's flag and gb's own check must report a connection before
                    // the offline label hides.
                    if (networkStatus && gb.isNetworkConnected()) {
                        netStatus.setVisibility(View.GONE);
                        // Periodic sync never starts before the first sync has filled the products
                        // table.
                        if (HAS_PRODUCTS)
                            periodicSync.startSync(MainActivity.this);
                    } else {
                        netStatus.setVisibility(View.VISIBLE);
                        // Losing connectivity always stops periodic sync, even when it was never
                        // started.
                        periodicSync.stopSync();
                    }
                } catch (Exception e) {
                    Alert("Auto Sync Error", e.getMessage());
                }
            });
            // Paired with unregisterNetworkChangeReceiver in onDestroy.
            detector.registerNetworkChangeReceiver(MainActivity.this);

            toolbar = findViewById(R.id.toolbar);
            drawer = findViewById(R.id.drawer_layout);

            setSupportActionBar(toolbar);
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            // Draws the drawer indicator to match the drawer's current open or closed state.
            toggle.syncState();

            // Must be assigned before switchFragment on the next lines, which uses this static
            // manager.
            fragmentManager = getSupportFragmentManager();

            navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            navigationView.setCheckedItem(R.id.nav_dashboard);
            // Dashboard is the initial fragment and the checked drawer item.
            switchFragment(new Dashboard(), getString(R.string.dashboard));

            View headerView = navigationView.getHeaderView(0);
            lblCompanyLogo = headerView.findViewById(R.id.lblBusinessLogo);
            lblCompanyName = headerView.findViewById(R.id.lblBusinessName);
            lblUserName = headerView.findViewById(R.id.lblUserName);
            btnLogout = headerView.findViewById(R.id.btnLogout);

            imgSync = findViewById(R.id.imgSync);
            imgSync.setOnClickListener(syncView -> {
                if (gb.isNetworkConnected()) {
                    // Periodic sync is stopped before the full manual sync; nothing here restarts
                    // it, so it resumes on the next network change or onResume.
                    periodicSync.stopSync();
                    Synchronize(true);
                } else {
                    Alert("Oops!", "No internet access for this operation");
                }
            });

            imgSettings = findViewById(R.id.imgSettings);
            imgSettings.setOnClickListener(setView -> startActivity(new Intent(ctx, SettingsActivity.class)));

            btnLogout.setOnClickListener(logoutView -> {
                drawer.closeDrawer(GravityCompat.START);
                AlertDialog.Builder a1Builder = ShowPrompt("LOGOUT CONFIRMATION", "You will be required to login with your email and password. Are you sure you want to logout your account ?");
                a1Builder.setPositiveButton("YES LOGOUT", (dialog, which) -> {
                    // Clearing the stored credentials and the cached category and customer maps
                    // keeps the next login from reusing this account's data.
                    setPref.putString("userEmail", "").apply();
                    setPref.putString("userPassword", "").apply();
                    gb.categoriesAdapter.clear();
                    gb.CategoryId_Map.clear();
                    gb.CUSTOMERS_MAP.clear();
                    // Finishes this screen before opening the login screen, so back from login
                    // cannot return here.
                    finish();
                    startActivity(new Intent(ctx, LoginActivity.class));
                });
                a1Builder.setNegativeButton("CANCEL", null);
                a1Builder.create().show();
            });

            MenuItem outItem = navigationView.getMenu().findItem(R.id.nav_stock_out);
            MenuItem expItem = navigationView.getMenu().findItem(R.id.nav_expiring);
            // Reuses an action view declared in the menu if there is one; otherwise a badge layout
            // is inflated and attached below with setActionView.
            View outView = outItem.getActionView();
            if (outView == null) {
                outView = LayoutInflater.from(this).inflate(R.layout.badge_layout, null);
            }

            View expView = expItem.getActionView();
            if (expView == null) {
                expView = LayoutInflater.from(this).inflate(R.layout.badge_layout, null);
            }

            // Both badge labels are stored in static fields so count calculations can update them.
            stockOutCount = outView.findViewById(R.id.lblBadge);
            expiringCount = expView.findViewById(R.id.lblBadge);

            gb.CalculateStockOut();
            if (isExpirable()) gb.GetExpiringCount();

            outItem.setActionView(outView);
            expItem.setActionView(expView);

            // Header avatar text, e.g. "Blue Ocean Stores" gives "BO".
            lblCompanyLogo.setText(getBusinessInitials(gb.getShopName()));
            lblCompanyName.setText(gb.getShopName());
            // A TextView set to marquee ellipsizing scrolls only while selected, which lets long
            // shop names scroll in the header.
            lblCompanyName.setSelected(true);
            lblUserName.setText(gb.getProfileName());

            hideNavs();

            // The update check and shop-data download are skipped entirely when offline; there is
            // no retry in this class.
            if (gb.isNetworkConnected()) {
                CheckUpdate();
                new Downloader(gb, this, db, false).GetShopData(true);
            }

        } catch (Exception e) {
            // Any exception in setup is reported, and the later trial check below is still
            // scheduled.
            CatchError("Main onCreate", e.getMessage());
        }

        // Runs two seconds after creation on the main thread, even if setup failed.
        new Handler().postDelayed(this::CheckTrialExpiration, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Background sync runs only while the activity is in the foreground.
        periodicSync.stopSync();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeSync)
            periodicSync.startSync(this);
        // The name label is filled from gb.getShopName() in onCreate; an empty name ends this
        // activity.
        if (lblCompanyName.getText().toString().isEmpty()) finish();

        if (!HAS_PRODUCTS) {
            // Without products at startup the products map is rebuilt on each resume, so it picks
            // up data from the first sync.
            gb.setProductsMap();
        }
        if (gb.CategoryId_Map.isEmpty()) {
            // Reloads categories when the map is empty, e.g. after logout cleared it.
            gb.GetCategories(null, true);
        }
    }

    public void restartApp() {
        // Clears the first-sync flag, then System.exit ends the whole process rather than just
        // this activity.
        setPref.putBoolean("isFirstSync", false).apply();
        System.exit(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate and makes sure periodic sync is not left
        // running.
        detector.unregisterNetworkChangeReceiver(this);
        periodicSync.stopSync();
    }

    public static String getBusinessInitials(String businessName) {
        // Check if the business name is null or empty
        if (businessName == null || businessName.isEmpty()) {
            return "";
        }

        // Splits on runs of whitespace, so "Acme   Retail Hub" gives three words and initials
        // "AR"; only the first two words count, and a single word like "market" gives "M".
        String[] words = businessName.split("\\s+");
        String initials;

        if (words.length == 1) {
            initials = words[0].substring(0, 1);
        } else
            initials = words[0].charAt(0) + words[1].substring(0, 1);

        return initials.toUpperCase();
    }

    public Menu getMenu() {
        return menu;
    }

    private Menu menu;

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        try {
            drawer.closeDrawer(GravityCompat.START);
            // The title is read right away so the delayed task uses the tapped item's label.
            final String title = Objects.requireNonNull(item.getTitle()).toString();
            // The 300 ms delay lets the drawer close animation start before the fragment
            // transaction runs.
            new Handler().postDelayed(() -> {
                int id = item.getItemId();
                if (id == R.id.nav_dashboard) {
                    switchFragment(new Dashboard(), title);
                } else if (id == R.id.nav_checkout) {
                    switchFragment(new Checkout(), title);
                } else if (id == R.id.nav_saleshistory) {
                    switchFragment(new SalesHistory(), title);
                } else if (id == R.id.nav_account) {
                    switchFragment(new Account(), title);
                } else if (id == R.id.nav_inventory) {
                    // Inventory's title carries the current product count from gb, e.g. "Inventory
                    // (42)".
                    switchFragment(new Inventory(), "Inventory (" + gb.PRODUCTS_MAP.size() + ")");
                } else if (id == R.id.nav_expenses) {
                    switchFragment(new Expenses(), title);
                } else if (id == R.id.nav_stock_out) {
                    switchFragment(new StockOutList(), title);
                } else if (id == R.id.nav_sales_analysis) {
                    switchFragment(new SalesAnalysis(), title);
                } else if (id == R.id.nav_expiring) {
                    switchFragment(new Expiring(), title);
                } else if (id == R.id.nav_udo) {
                    // UDO uses a fixed title rather than the menu label.
                    switchFragment(new UDOList(), "Used/Damaged/Other List");
                } else if (id == R.id.nav_users) {
                    switchFragment(new Users(), title);
                } else if (id == R.id.nav_access_hours) {
                    switchFragment(new AccessHours(), title);
                } else if (id == R.id.nav_debt_list) {
                    switchFragment(new DebtList(), title);
                } else if (id == R.id.nav_customers) {
                    // Customers opens a separate activity instead of swapping a fragment.
                    startActivity(new Intent(ctx, CustomersActivity.class));
                }
            }, 300);
        } catch (Exception e) {
            CatchError("Main onNavSelection", e.getMessage());
        }
        // Returning true keeps the tapped item shown as selected.
        return true;
    }


    public void switchFragment(Fragment fragment, String title) {
        Objects.requireNonNull(getSupportActionBar()).setTitle(title);
        // replace without addToBackStack keeps no fragment history; back presses go to
        // onBackPressed instead.
        fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Back never goes to the superclass, so every back press asks before finishing the
        // activity.
        AlertDialog.Builder a1Builder = ShowPrompt("Exit Confirmation", "Sure to exit app ?");
        a1Builder.setPositiveButton("YES EXIT", (dialog, which) -> finish());
        a1Builder.setNegativeButton("CANCEL", null);
        a1Builder.create().show();
    }


    public void CheckTrialExpiration() {
        // Reads this shop's plan id and its license and trial end dates from the local shop_data
        // table; no row means no notice.
        String sql = "SELECT topsaler_plan_id, license_expires_in, trial_ends FROM shop_data WHERE id = " + SHOP_ID;
        JSONArray jArray = localDB.gridDataSource(sql);
        try {
            if (jArray.length() > 0) {
                JSONObject jo = jArray.getJSONObject(0);

                int topsaler_plan_id = jo.getInt("topsaler_plan_id");
                String licenseExpiration = jo.getString("license_expires_in");
                // Both dates must be "yyyy-MM-dd" text; a parse failure is shown through the catch
                // below.
                String trialEnds = jo.getString("trial_ends");

                // Define the date format
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                // Parse the date string into a Date object
                Date expirationDate = sdf.parse(licenseExpiration);
                // SimpleDateFormat parses each date to midnight in the device's default time zone.
                Date endDate = sdf.parse(trialEnds);

                // Notices apply only to plan ids below 4; higher plans are never checked.
                if (topsaler_plan_id < 4) {
                    // Equal dates mean the shop is still on its trial; a license date after the
                    // trial end means a paid license. A license date before the trial end shows
                    // nothing.
                    if (expirationDate.equals(endDate)) {
                        CheckTrial(expirationDate);
                    } else if (expirationDate.after(endDate)) {
                        CheckLicense(expirationDate);
                    }
                }
            }
        } catch (Exception e) {
            Alert("Trial Expiration", e.getMessage());
        }
    }

    private void CheckTrial(Date expirationDate) {
        // Milliseconds from now until midnight of the trial end date; negative once that moment
        // has passed.
        long millisecondsDiff = expirationDate.getTime() - System.currentTimeMillis();
        // Integer division truncates toward zero, e.g. 3.5 days ahead gives 3 and 10 hours past
        // gives 0.
        int days = (int) (millisecondsDiff / (1000 * 60 * 60 * 24));
        // After the increment, 3.5 days ahead shows "4 day(s)". Anything within a day either side
        // of the end gives 1 ("24 hours"). 1.5 days past gives 0 ("TODAY").
        days++;

        if (days <= 7 && days > 1) {
            ShowSubNotification("Your <b>TopSaler</b> trial will end in <b>" + days + " day(s)</b>.<br><br>Click the <b>SUBSCRIBE NOW</b> button to explore our various plans and choose the one that suits your business", "Trial Notification", "Subscribe Now", false);
        } else if (days == 1) {
            ShowSubNotification("Your <b>TopSaler</b> trial ends in <b>24 hours</b>. Your business will be suspended (your data will be intact) until you subscribe to one of our plans.<br><br>Click the <b>SUBSCRIBE NOW</b> button to explore our various plans and choose the one that suits your business", "Trial Notification", "Subscribe Now", false);
        } else if (days == 0) {
            ShowSubNotification("Your <b>TopSaler</b> trial ends <b>TODAY</b>. Your business will be suspended (your data will be intact) until you subscribe to one of our plans.<br><br>Click the <b>SUBSCRIBE NOW</b> button to explore our various plans and choose the one that suits your business", "Trial Notification", "Subscribe Now", false);
        } else if (days < 0) {
            // Only the ended-trial notice passes true as the last argument.
            ShowSubNotification("Your trial has ended and your business <b>[" + gb.getShopName() + "]</b> has been suspended due to inactive subscription. Your data is intact, and you will be able to continue your business once you subscribe to any of our plans.<br><br>Click the <b>SUBSCRIBE NOW</b> button to explore our various plans and choose the one that suits your business<br><br>Thank you for evaluating <b>TopSaler</b>", "Trial Expired", "Subscribe Now", true);
        }
    }

    @SuppressLint("SetTextI18n")
    private void CheckLicense(Date expirationDate) {
        long millisecondsDiff = expirationDate.getTime() - System.currentTimeMillis();
        // Same day arithmetic as CheckTrial: 20 days ahead gives 21, outside the 15-day warning
        // window, so nothing is shown.
        int days = (int) (millisecondsDiff / (1000 * 60 * 60 * 24));
        days++;

        if (days <= 15 && days > 1) {
            ShowSubNotification("Your <b>TopSaler</b> subscription will expire in <b>" + days + " day(s)</b>. Please consider renewing your subscription to avoid business suspension.", "Subscription Renewal", "Renew subscription", false);
        } else if (days == 1) {
            ShowSubNotification("Your <b>TopSaler</b> subscription expires in <b>24 hours</b>. Your business will be suspended (your data will be intact) until you renew your subscription. Please consider renewing your subscription to avoid business suspension.", "Subscription Renewal", "Renew subscription", false);
        } else if (days == 0) {
            ShowSubNotification("Your <b>TopSaler</b> subscription expires <b>TODAY</b>. Your business will be suspended (your data will be intact) until you renew your subscription. Please consider renewing your subscription to avoid business suspension.", "Subscription Renewal", "Renew subscription", false);
        } else if (days < 0 && days > -7) {
            // Grace days left are 7 minus the overdue count, e.g. days -3 shows "4 days".
            ShowSubNotification("Your <b>TopSaler</b> subscription has expired. You are on a <b>7 days grace period</b> which ends in <b>" + (7 - Math.abs(days)) + " days</b>.<br><br>Your business will be suspended (your data will be intact) after this grace period until you renew your subscription. Please consider renewing your subscription to avoid business suspension.", "Grace Period", "Renew subscription", false);
        } else if (days == -7) {
            // days -7 marks the last grace day; anything below shows the suspension notice with
            // true as the last argument.
            ShowSubNotification("Your <b>TopSaler</b> subscription has expired, and your <b>7 days grace period</b> ends <b>TODAY</b>.<br><br>Your business will be suspended (your data will be intact) after today until you renew your subscription. Please consider renewing your subscription to avoid business suspension.", "Grace Period", "Renew subscription", false);
        } else if (days < -7) {
            ShowSubNotification("Your <b>TopSaler</b> subscription has expired, and your <b>7 days grace period</b> ended. <br>Your business <b>[" + gb.getShopName() + "]</b> has been suspended due to inactive subscription. Your data is intact, and you will be able to continue your business once you renew your subscription.<br><br>Thank you for using <b>TopSaler</b>", "Subscription Expired", "Renew subscription", true);
        }
    }

    private void CheckUpdate() {
        // The version row is selected through where arguments and tags handed to
        // SQL_Class.QueryServerDb rather than by literal values in the SQL.
        String whereClause = "type=?";
        String[] whereArgs = new String[]{"type"};
        String[] tags = new String[]{"Android"};

        // The server query runs on the IO scheduler, and the dialog code below runs on the main
        // thread.
        disposable = SQL_Class.QueryServerDb("SELECT version_code, version_name, whats_new, update_link FROM version_info WHERE " + whereClause, whereArgs, tags, "gridDataSource")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A null, empty or "[]" result is shown as an error dialog.
                    if (!TextUtils.isEmpty(result) && !result.equals("[]")) {

                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);

                                int version_code = jo.getInt("version_code");

                                // Only rows whose version_code exceeds the built-in 36 record a
                                // newer version's name, notes and download link.
                                if (version_code > versionCode) {
                                    hasUpdate = true;
                                    version_name = jo.getString("version_name");
                                    whats_new = jo.getString("whats_new");
                                    update_link = jo.getString("update_link");
                                }

                                // The dialog offers three paths: signature-checked auto install,
                                // opening the link externally, or closing the app.
                                if (hasUpdate) {
                                    String aMsg = "<br>Installed Version: " + deviceVersion + "<br>Latest Version: " + version_name + "<br><br>" + whats_new + "<br><br>------------------------------------------------<br>- Allow installation from this app if not allowed<br>- Use <b>Manual Install</b> if Auto Install fails";

                                    AlertDialog.Builder a1Builder = ShowPrompt("Update available [" + version_name + "]", aMsg);
                                    a1Builder.setPositiveButton("Auto Install", (dialog, which) -> {
                                        // The download runs on the IO scheduler and the install
                                        // starts on the main thread; any failure, including a
                                        // signature mismatch, goes to NotifySyncError.
                                        disposable = DownloadUpdate(update_link)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(file -> {
                                                    // The loader shown by DownloadUpdate is hidden on
                                                    // the main thread once a file arrives.
                                                    Global.hideLoader();
                                                    if (file != null) {
                                                        installAPK(file);
                                                    } else {
                                                        Alert("Error", "Use Manual Installation");
                                                    }
                                                }, throwable -> {
                                                    NotifySyncError("Download Update Error", throwable.getMessage());
                                                });
                                    });
                                    // Manual install hands the link to any app that can view it,
                                    // usually a browser.
                                    a1Builder.setNegativeButton("Manual Install", (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update_link))));
                                    a1Builder.setNeutralButton("Exit App", (dialog, which) -> finish());
                                    a1Builder.create().show();
                                }
                            }
                        } catch (Exception e) {
                            CatchError("Update Error", e.getMessage());
                        }
                    } else {
                        Alert("Error", "Empty result");
                    }
                }, throwable -> Alert("OB ERROR", throwable.getMessage()));
    }

    public Observable<File> DownloadUpdate(String update_link) {
        // The loader appears when DownloadUpdate is called, before anything subscribes to the
        // returned Observable.
        Global.showLoader(ctx, "Downloading update");
        // The body runs only on subscription, on whichever scheduler the caller chooses, and emits
        // at most one file or one error.
        return Observable.create(emitter -> {
            try {
                URL url = new URL(update_link);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Create the output file
                File outFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "TopSaler_update.apk");
                // The APK goes to a fixed file name in the app-specific Downloads directory,
                // replacing any earlier download.
                try {
                    connection.connect();

                    // Create a buffered input stream for reading from the URL
                    try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                         FileOutputStream output = new FileOutputStream(outFile)) {
                        // Copies the response in 1 KB chunks until read returns -1; the
                        // try-with-resources closes both streams.
                        byte[] data = new byte[1024];
                        int count;
                        while ((count = input.read(data)) != -1) {
                            output.write(data, 0, count);
                        }

                        // Flush the output; both streams close when this block ends
                        output.flush();
                    }
                } finally {
                    // The connection is disconnected whether the copy succeeds or throws.
                    connection.disconnect();
                }

                // A file whose signature does not match is deleted before the error is raised, so
                // it never reaches installAPK.
                if (!hasMatchingSignature(outFile)) {
                    //noinspection ResultOfMethodCallIgnored
                    outFile.delete();
                    throw new SecurityException("Downloaded update is not signed with the application certificate");
                }
                // Emits the verified file once, then completes.
                emitter.onNext(outFile);
                emitter.onComplete();
            } catch (Exception e) {
                // Every failure, from the URL to the signature check, reaches the subscriber as an
                // error.
                emitter.onError(e);
            }
            // Runs after both the success and error paths, so the loader is hidden either way.
            Global.hideLoader();
        });
    }

    private boolean hasMatchingSignature(File apkFile) throws PackageManager.NameNotFoundException {
        PackageManager pm = getPackageManager();
        // Reads package name and signing certificates straight from the downloaded APK without
        // installing it.
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // An unreadable archive, one with no signatures, or one for another package name fails the
        // check.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        // Arrays.equals needs the same number of certificates in the same order as the installed
        // app, each equal byte for byte.
        return Arrays.equals(archive.signatures, installed.signatures);
    }

    private void installAPK(final File apkFile) {
        Log.e("APK", "INSTALLING...");
        // From Android N on, file URIs cannot be shared with other apps, so a content URI from
        // FileProvider is used with temporary read permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority passed is the package name, so the manifest's FileProvider must
            // declare that same authority.
            Uri apkUri = FileProvider.getUriForFile(this, getPackageName(), apkFile);
            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setData(apkUri);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } else {
            // Older versions accept a plain file URI with the APK MIME type.
            Uri apkUri = Uri.fromFile(apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Below Android M permissions are granted at install, so the method returns true; a null
        // context or permission list also yields true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    // Returns false at the first permission not granted; an empty list returns
                    // true.
                    return false;
                }
            }
        }
        return true;
    }
}
