/*
 * Runs the launch screen and tries to sign in with the email and password saved in preferences,
 * checking them against the local database. After a 3-second delay it either opens LoginActivity
 * or runs Login, which hands the matching user row to CheckAuthentication. CheckAuthentication
 * stores the user's details in global state and stops non-Admin users who are suspended or outside
 * their access hours. It then loads the head office's shops into SHOP_DETAIL_MAP. With exactly one
 * shop, AutoPickShop selects it and opens MainActivity; otherwise the user picks a store.
 */
package com.sydenix.topsaler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreen extends BaseActivity {
    /**
     * Kept so intents built after the delay still have a Context.
     */
    private final Context ctx = this;
    /**
     * Keyed by row index as text ("0", "1", ...), each value mapping a column name to its value as
     * a string; cleared and refilled by CheckAuthentication and read by AutoPickShop.
     */
    private final Map<String, HashMap<String, String>> SHOP_DETAIL_MAP = new HashMap<>();
    /**
     * Raw column text from the matched user row, set in CheckAuthentication.
     */
    String IS_SUSPENDED, ACCESS_START_HOURS, ACCESS_END_HOURS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        try {
            String userEmail = gb.getPrefs.getString("userEmail", "");
            String userPassword = gb.getPrefs.getString("userPassword", "");
            // Runs synchronously before the delayed login is scheduled.
            CreateTables();

            // The no-argument Handler uses this thread's looper, so after 3000 ms the login runs
            // on the main thread with the preference values read above.
            new Handler().postDelayed(() -> {
              // Both values must be non-empty; if either is missing the login screen opens
              // instead.
              if (!userEmail.isEmpty() && !userPassword.isEmpty())  Login(userEmail, userPassword);
              else {
                  startActivity(new Intent(this, LoginActivity.class));
                  finish();
              }
            }, 3000);

        } catch (Exception e) { CatchError("Splash Load", e.getMessage()); }
    }

    public void Login(String userMail, String userPassword) {
        try {
            //look up the saved credentials in the local database (quotes escaped for SQL)
            String sql_pass = "SELECT id, username, password, prq, pra, user_type, u.head_office_id, stock_access, profile_name, is_suspended, last_login, " +
                    "u.is_deleted, u.timestamp, start_hours, end_hours FROM userstable AS u " +
                    "LEFT JOIN users_access_hours AS ah ON ah.head_office_id = u.head_office_id " +
                    "WHERE username ='" + userMail.replace("'", "''") + "' AND password ='" + userPassword.replace("'", "''") + "' AND is_deleted =0";
            JSONArray pass_json_array = localDB.gridDataSource(sql_pass);

            // At least one row means the saved email and password match an undeleted user; zero
            // rows sends the user to the login screen.
            if (pass_json_array.length() > 0) { //check if credentials are correct
                CheckAuthentication(pass_json_array);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        } catch (Exception e) { CatchError("Splash Login", e.getMessage()); }
    }

    private void CheckAuthentication(JSONArray jsonArray) {
        try {
            // Only the first row is used, even if the access-hours join returns several rows for
            // this user.
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            gb.setUserType(jsonObject.getString("user_type"));
            gb.setStockAccess(jsonObject.getString("stock_access"));
            gb.setUserEmail(jsonObject.getString("username"));
            gb.setProfileName(jsonObject.getString("profile_name"));
            gb.setUserId(jsonObject.getString("id"));
            gb.setUserPassword(jsonObject.getString("password"));
            Global.PRQ = jsonObject.getString("prq");
            Global.PRA = jsonObject.getString("pra");
            IS_SUSPENDED = jsonObject.getString("is_suspended");
            ACCESS_START_HOURS = jsonObject.getString("start_hours");
            ACCESS_END_HOURS = jsonObject.getString("end_hours");

            // Admin users skip both the suspension check and the access-hours check.
            if (!gb.getUserType().equals("Admin")) {
                if (IS_SUSPENDED.equals("1")) {
                    Alert("Account Suspended", "Your account has been suspended by Admin");
                    return;
                } else {
                    //check access-hours
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                    try {
                        // Each time has only hours, minutes and seconds, so all three parse onto
                        // the same day and compare by time of day; e.g. with 08:00:00 to 17:00:00,
                        // 07:59:59 is refused and 17:00:00 itself is allowed.
                        Date accessStartTime = sdf.parse(this.ACCESS_START_HOURS), accessEndTime = sdf.parse(this.ACCESS_END_HOURS),
                                currentTime = sdf.parse(sdf.format(new Date()));

                        if (Objects.requireNonNull(currentTime).before(accessStartTime)) {
                            Alert("Access denied", "You can only login from "+ACCESS_START_HOURS);
                            return;
                        } else if (currentTime.after(accessEndTime)) {
                            Alert("Access denied", "Your access time ended at "+ACCESS_END_HOURS);
                            return;
                        }
                    } catch (ParseException e) {
                        // A parse failure is reported but does not stop the login, which carries
                        // on to load shops.
                        CatchError("Check Authen Parser Error", e.getMessage());
                    }
                }
            }

            //continue splash process
            //get shops if logged-in
            SHOP_DETAIL_MAP.clear();
            // Shops are filtered by the head office id currently held in gb.
            String sql = "SELECT id, shop_id, name, address, phone, shop_type, function_type, receipt_type, last_login, date_registered, " +
                    "head_office_id, admin_email, currency, topsaler_plan_id plan_id, license_expires_in plan_exp FROM shop_data WHERE head_office_id ='"+gb.getHeadOfficeId()+"'";
            JSONArray jArray = localDB.gridDataSource(sql);

            for(int x = 0; x < jArray.length(); x++){
                JSONObject jsonObject1 = jArray.getJSONObject(x);
                HashMap<String, String> map = new HashMap<>();
                Iterator<String> keysIterator = jsonObject1.keys();

                while(keysIterator.hasNext()){
                    String key_Name = keysIterator.next();
                    // String.valueOf turns every column, numbers included, into text.
                    String keyValue = String.valueOf(jsonObject1.get(key_Name));
                    map.put(key_Name, keyValue);
                }
                SHOP_DETAIL_MAP.put(String.valueOf(x), map);
            }

            // Zero or several shops both go to SelectStoreActivity, tagged with Caller "Splash".
            if (SHOP_DETAIL_MAP.size() == 1) AutoPickShop();
            else startActivity(new Intent(this, SelectStoreActivity.class).putExtra("Caller", "Splash"));
        } catch (Exception e) { CatchError("Splash Check Authen", e.getMessage()); }
    }

    private void AutoPickShop() {
        try {
            // With a single entry this key is "0".
            String shopRow = SHOP_DETAIL_MAP.keySet().iterator().next();
            setShopInfo(SHOP_DETAIL_MAP.get(shopRow), "Splash Set Store");
            // Products and customers are loaded before MainActivity opens.
            gb.setProductsMap();
            gb.GetCustomers();

            finish();
            startActivity(new Intent(ctx, MainActivity.class));

            // Sync runs only when online and after products have loaded.
            if (gb.isNetworkConnected() && !gb.PRODUCTS_MAP.isEmpty()) Synchronize(false);
        } catch (Exception e) { CatchError("Splash AutoPick", e.getMessage()); }
    }

    /**
     * IF NOT EXISTS makes this harmless on every launch; the UNIQUE pair allows one value per
     * preference key per shop, and a repeated id replaces the old row.
     */
    private void CreateTables() {
        //create shop preferences table
        String sql = "CREATE TABLE IF NOT EXISTS store_preferences (" +
                "    id INTEGER," +
                "    shop_id INTEGER NOT NULL," +
                "    pref_key VARCHAR(50) NOT NULL," +
                "    pref_value VARCHAR(50)," +
                "    timestamp TIMESTAMP," +
                "    PRIMARY KEY([id]) ON CONFLICT REPLACE," +
                "    UNIQUE([shop_id], [pref_key])" +
                ");";
        db.execSQL(sql);
    }
}
