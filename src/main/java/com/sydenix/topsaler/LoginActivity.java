/*
 * Runs the sign-in screen: it tries the entered credentials against the local userstable first,
 * then against the server when no local row matches. After a match it runs suspension and
 * access-hour checks for non-Admin users, then loads the head office's shops. With one shop it
 * opens MainActivity directly; otherwise it opens SelectStoreActivity. On the server path, missing
 * shop rows are first downloaded and saved locally, so the local shop query in CheckAuthentication
 * has data. A separate flow, started by the forgotPassword view handler, fetches recovery data by
 * email and fills the password field once the answer matches.
 */
package com.sydenix.topsaler;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every login path ends either in CheckAuthentication or in resetting btnLogin to "LOGIN" with an
 * alert, so the button label doubles as the progress indicator.
 */
public class LoginActivity extends BaseActivity {
    Context ctx = LoginActivity.this;
    Disposable disposable;
    /**
     * Holds every server subscription made here so onDestroy can dispose them all together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    AutoCompleteTextView loginEmail;
    TextInputEditText loginPwd;
    TextInputLayout emailLayout;
    TextView lblCopyrightt;
    Button btnLogin;
    ArrayAdapter<String> emailsAdapter, shopsAdapter;
    /**
     * Keyed by the shop's row index as a string ("0", "1", ...), each value holds that shop row's
     * columns as strings.
     */
    private final Map<String, HashMap<String,String>> SHOP_DETAIL_MAP = new HashMap<>();
    /**
     * Read by CheckAuthentication to choose between loading shops and showing LOGIN_ERROR; each
     * login attempt resets it first.
     */
    boolean IS_AUTHENTICATED = false;
    /**
     * Holds the user rows of the latest successful query, local or server; CheckAuthentication
     * reads only the first row.
     */
    JSONArray LoginArray = new JSONArray();
    String LOGIN_ERROR, IS_SUSPENDED, ACCESS_START_HOURS,ACCESS_END_HOURS, PRQ,PRA,PASSWORD; Dialog PRDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        try {
            emailLayout = findViewById(R.id.TIL_LoginEmail);
            loginEmail = (AutoCompleteTextView) getMyParent(R.id.TIL_LoginEmail).getEditText();
            loginPwd = (TextInputEditText) getMyParent(R.id.TIL_LoginPass).getEditText();
            emailsAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_dropdown_item_1line);
            btnLogin = findViewById(R.id.btnlogin);
            lblCopyrightt = findViewById(R.id.lblCopyright);

            @SuppressLint("SimpleDateFormat") String year = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
            lblCopyrightt.setText("© "+year+" Northwind Software");

            // Load Emails Into Auto Complete EditText
            @SuppressLint("Recycle") Cursor cursor = db.rawQuery("SELECT username AS emails FROM userstable", null);
            // Each stored username becomes a dropdown suggestion; an empty table leaves the
            // adapter empty and the field works as plain input.
            while (cursor.moveToNext()) {
                String Email = cursor.getString(0);
                emailsAdapter.add(Email);
            }
            cursor.close();
            loginEmail.setAdapter(emailsAdapter);

            shopsAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_dropdown_item_1line);

            // The listener runs after onCreate returns, so the surrounding try does not cover it.
            btnLogin.setOnClickListener(view -> {
                // Collect data to login from inputs
                String email = loginEmail.getText().toString().trim();
                String pwd = Objects.requireNonNull(loginPwd.getText()).toString().trim();

                // Login is attempted only when both trimmed fields are non-empty.
                if(email.isEmpty()||pwd.isEmpty()){
                    emailLayout.setErrorEnabled(true);
                    emailLayout.setError("Enter login email");
                }else {
                    Login(email, pwd);
                }
            });

        }catch (Exception e){
            CatchError("Login OnCreate", e.getMessage()); }
    }

    public void Login(String loginEmail, String password){
        try {
            // Reset so a flag left set by an earlier attempt cannot carry into this one.
            IS_AUTHENTICATED = false;
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard so the alerts and the status label are not covered.
            inputManager.hideSoftInputFromWindow(btnLogin.getWindowToken(),0);
            btnLogin.setText("Authenticating...");

            // Escape quotes so the credentials cannot break out of the SQL string literals
            String safeEmail = loginEmail.replace("'", "''");
            String safePassword = password.replace("'", "''");
            // Used for the local database, where values are spliced into the text after quote
            // doubling; server_query below carries the same columns with placeholders instead.
            String query_params="SELECT id, username, password, prq, pra, user_type, u.head_office_id, stock_access, profile_name, is_suspended, last_login, u.is_deleted, u.timestamp, start_hours, end_hours FROM userstable AS u LEFT JOIN users_access_hours AS ah ON ah.head_office_id = u.head_office_id WHERE username ='"+safeEmail+"' AND password ='"+safePassword+"' AND is_deleted =0";
            String server_query="SELECT id, username, password, prq, pra, user_type, u.head_office_id, stock_access, profile_name, is_suspended, last_login, u.is_deleted, u.timestamp, start_hours, end_hours FROM userstable AS u LEFT JOIN users_access_hours AS ah ON ah.head_office_id = u.head_office_id WHERE username =? AND password =? AND is_deleted =0";

            // One JSON object per matching row; a length of zero sends control to the server path.
            JSONArray array = new LocalDB(gb, this, db).gridDataSource(query_params);

            // Do local Login starts here
            if (array.length() > 0) {
                // Validate login in local login credentials
                IS_AUTHENTICATED = true;
                LoginArray = array;
                CheckAuthentication(array);
            }
            // Do online Login Starts here
            else {
                if(gb.isNetworkConnected()) {
                    // Column names and values pair up by position: "username" binds loginEmail,
                    // "password" binds password.
                    disposable = SQL_Class.QueryServerDb(server_query, new String[]{"username", "password"},
                                    new String[]{loginEmail, password}, "gridDataSource")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::AuthenticateUser,
                                    throwable -> {
                                        btnLogin.setText("LOGIN");
                                        Alert("LOGIN ERROR", throwable.getMessage());
                                    });
                    // Registered so a reply arriving after the screen is destroyed is not
                    // delivered to its views.
                    disposables.add(disposable);
                } else{
                    btnLogin.setText("LOGIN");
                    // Reached only when the local query found nothing and there is no network.
                    LOGIN_ERROR = "We couldn't authenticate you offline, turn ON internet for online authentication. Once you'r successfully authenticated online, futher logins will processed offline";
                    Alert("Authentication Error", LOGIN_ERROR);
                }
            }
        } catch(Exception e){
            CatchError("Login, Login Error", e.getMessage());
        }
    }

    /**
     * Handles the server's JSON reply for the credential query; an empty string or an empty array
     * means no match.
     */
    private void AuthenticateUser(String result){
        if(!TextUtils.isEmpty(result)) {
            try {
                JSONArray array = new JSONArray(result);
                if(array.length()>0) {
                    LoginArray = array;
                    JSONObject login_data = array.getJSONObject(0);
                    // Set before the shop query because the query on the next lines reads the
                    // value back through getHeadOfficeId.
                    gb.setHeadOfficeId(login_data.getString("head_office_id"));

                    Downloader downloader = new Downloader(gb, LoginActivity.this, db, false);
                    // Starts a users download through Downloader.
                    downloader.GetUsers(true);

                    String query_params2="SELECT name FROM shop_data WHERE head_office_id = '"+gb.getHeadOfficeId()+"'";
                    JSONArray shop_array = new LocalDB(gb, this, db).gridDataSource(query_params2);

                    // if we dont see shop data in local database, try retrieve them from server
                    if(shop_array.length() < 1){
                        String query_params3="SELECT * FROM shop_data WHERE head_office_id = ?";
                        disposable = SQL_Class.QueryServerDb(query_params3,
                                        new String[]{"head_office_id"},
                                        new String[]{gb.getHeadOfficeId()}, "gridDataSource")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(server_shop_result -> {
                                    if(!TextUtils.isEmpty(server_shop_result)) {
                                        try {
                                            List<ArrayList<String>> rows = new ArrayList<>();
                                            StringBuilder query = new StringBuilder();
                                            // The order here fixes both the INSERT column list and
                                            // the order of each row's values, so rows and cols
                                            // stay aligned for saveBulkData2; there are 22
                                            // columns.
                                            String[] cols = new String[]{"id","shop_id","name","country","address","phone","shop_type",
                                                    "currency","function_type","receipt_type","last_login",
                                                    "topsaler_plan_id","monthly_rate","date_registered","trial_ends",
                                                    "license_expires_in","head_office_id","admin_email","exp_notify_in",
                                                    "first_time","is_deleted","timestamp"};

                                            JSONArray server_result_arr = new JSONArray(server_shop_result);
                                            for(int i = 0; i<server_result_arr.length();i++){
                                                JSONObject server_shop_data = server_result_arr.getJSONObject(i);
                                                ArrayList<String> data = new ArrayList<>();
                                                for(int j = 0; j<cols.length;j++) {
                                                    // getString throws JSONException if the server row
                                                    // lacks any listed column, which ends in the catch
                                                    // below instead of saving partial data.
                                                    data.add(server_shop_data.getString(cols[j]));
                                                }
                                                rows.add(data);
                                            }
                                            // extract value to insert to shop_data from their json response
                                            query.append("INSERT INTO shop_data (").append(String.join(",", cols)).append(") VALUES ");
                                            for(ArrayList<String> data : rows) {
                                                query.append("('").append(String.join("','", data)).append("'),");
                                            }
                                            query.deleteCharAt(query.length() - 1);
                                            query.append(";");

                                            // IS_AUTHENTICATED follows the save result, so a
                                            // failed save routes CheckAuthentication to the
                                            // LOGIN_ERROR alert set here.
                                            Boolean ok = localDB.saveBulkData2("shop_data", cols, rows);
                                            if(ok.equals(true)) {
                                                IS_AUTHENTICATED = true;
                                            }else{
                                                IS_AUTHENTICATED = false;
                                                LOGIN_ERROR = "You have been successfully authenticated but we couldn't save your account linked shop data to your device. Please retry login";
                                            }
                                            // Passes the user rows stored in LoginArray above, not
                                            // the shop rows.
                                            CheckAuthentication(LoginArray);

                                        } catch (JSONException e) {
                                            btnLogin.setText("LOGIN");
                                            CatchError("Login Server Shop JSONException Error", e.getMessage());
                                        }
                                    } else {
                                        btnLogin.setText("LOGIN");
                                        Alert("Result Status","Couldn't read from server. Try again");
                                    }
                                }, throwable -> {
                                    btnLogin.setText("LOGIN");
                                    Alert("Server Shop Error", throwable.getMessage());
                                });
                        disposables.add(disposable);

                    } else {
                        IS_AUTHENTICATED = true;
                        CheckAuthentication(LoginArray);
                    }
                } else {
                    btnLogin.setText("LOGIN");
                    // A reply with an empty array means the server found no matching user.
                    CatchError("Authentication Error", "Incorrect email Or password");
                }
            }catch (Exception e){
                btnLogin.setText("LOGIN");
                CatchError("Login Authenticate Error", e.getMessage()); }

        }else{
            btnLogin.setText("LOGIN");
            Alert("Result Status","Couldn't read from server. Try again");}
    }

    /**
     * Copies the first user row into session state, applies the non-Admin checks, then fills
     * SHOP_DETAIL_MAP and shopsAdapter from local shop_data; any missing column makes getString
     * throw into the outer catch.
     */
    private void CheckAuthentication(JSONArray login_data){
        try {
            if (IS_AUTHENTICATED) {
                JSONObject data = login_data.getJSONObject(0);

                gb.setHeadOfficeId(data.getString("head_office_id"));
                gb.setUserType(data.getString("user_type"));
                gb.setStockAccess(data.getString("stock_access"));
                gb.setUserEmail(data.getString("username"));
                gb.setProfileName(data.getString("profile_name"));
                gb.setUserId(data.getString("id"));
                gb.setUserPassword(data.getString("password"));
                // Stored in static Global fields rather than instance fields.
                Global.PRQ = data.getString("prq");
                Global.PRA = data.getString("pra");

                IS_SUSPENDED = data.getString("is_suspended");
                ACCESS_START_HOURS = data.getString("start_hours");
                ACCESS_END_HOURS = data.getString("end_hours");


                // Only an exact "Admin" user type skips the suspension and access-hour checks.
                if(!gb.getUserType().equals("Admin")) {
                    // Suspension is the string "1"; any other value passes.
                    if (IS_SUSPENDED.equals("1")) {
                        btnLogin.setText("LOGIN");
                        Alert("Account Suspended", "Your account has been suspended by Admin");
                        return;
                    }
                    // All three times are parsed from "HH:mm:ss" text, so they share one base day
                    // and only the time of day is compared. Example: start 08:00:00, end 17:00:00,
                    // now 18:30:00 gives after(end) true and access is denied; 12:00:00 passes
                    // both checks.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                    Date startTime, endTime, currentTime;
                    try {
                        startTime = dateFormat.parse(ACCESS_START_HOURS);
                        endTime = dateFormat.parse(ACCESS_END_HOURS);
                        String time = dateFormat.format(new Date());
                        currentTime = dateFormat.parse(time);

                        if (Objects.requireNonNull(currentTime).before(startTime)) {
                            btnLogin.setText("LOGIN");
                            Alert("Access denied", "You can only login from " + ACCESS_START_HOURS);
                            return;
                        }
                        // after() is strict, so a login at exactly the end time still passes.
                        if (currentTime.after(endTime)) {
                            btnLogin.setText("LOGIN");
                            Alert("Access denied", "Your access time ended at " + ACCESS_END_HOURS);
                            return;
                        }

                    } catch (ParseException e) {
                        // After a parse failure the error is reported, but execution continues on
                        // to loading shops.
                        CatchError("Check Authen Parser Error", e.getMessage());
                    }


                }
                // Load stores
                SHOP_DETAIL_MAP.clear();
                shopsAdapter.clear();
                // A placeholder first entry, so the adapter holds one more item than
                // SHOP_DETAIL_MAP.
                shopsAdapter.add("--select--");

                // The aliases make the map keys plan_id and plan_exp instead of the table's column
                // names.
                String _qry="SELECT id, shop_id, name, address, phone, shop_type, function_type, receipt_type, last_login, date_registered, head_office_id, admin_email, currency, topsaler_plan_id plan_id, license_expires_in plan_exp FROM shop_data WHERE head_office_id ='"+gb.getHeadOfficeId()+"'";
                JSONArray array = new LocalDB(gb, this, db).gridDataSource(_qry);
                for(int i = 0; i<array.length(); i++){
                    HashMap<String,String> shop_details = new HashMap<>();
                    JSONObject storeData = array.getJSONObject(i);
                    Iterator<String> keys = storeData.keys();
                    while(keys.hasNext()) {
                        String key = keys.next();
                        // String.valueOf turns numbers and JSON nulls into text, so every map
                        // value is a String.
                        shop_details.put(key, String.valueOf(storeData.get(key)));
                    }
                    SHOP_DETAIL_MAP.put(String.valueOf(i), shop_details);
                    shopsAdapter.add(storeData.getString("name"));
                }
                // Automatically select store if available store = 1;
                if(SHOP_DETAIL_MAP.size() == 1) {
                    AutoPickShop();

                }else{
                    btnLogin.setText("LOGIN");
                    // The "Caller" extra tells SelectStoreActivity it was opened from this screen.
                    startActivity(new Intent(LoginActivity.this, SelectStoreActivity.class)
                            .putExtra("Caller", "Login"));
                }
            } else{
                btnLogin.setText("LOGIN");
                Alert("Authentication Error", LOGIN_ERROR);
            }
        } catch(Exception e){
            btnLogin.setText("LOGIN");
            CatchError("Login Check Authen Error", e.getMessage());
        }
    }

    /**
     * Relies on SHOP_DETAIL_MAP holding exactly one entry, which CheckAuthentication checks before
     * calling it.
     */
    private void AutoPickShop() {
        //Retrieve the only on the map and set his details as current store details
        try {
            // With a single entry this key is always "0".
            String _shopRow = SHOP_DETAIL_MAP.keySet().iterator().next(); // Get the only map key (the row position)
            HashMap<String, String> _shopDetails = SHOP_DETAIL_MAP.get(_shopRow);
            setShopInfo(_shopDetails, "Login SetStore Error");

            gb.setProductsMap();
            // Download Customers data
            gb.GetCustomers();

            // finish() only schedules closing, so the following startActivity still runs and this
            // screen is removed from the back stack.
            finish();
            startActivity(new Intent(ctx, MainActivity.class));

        } catch (Exception e) {
            CatchError("Login AutoPick Store", e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so no pending server reply reaches this screen's views
        // afterwards.
        disposables.dispose();
        super.onDestroy();
    }

    // Get sql to find email linked recovery credentials and display so user can try get the password
    public void forgotPassword( View v) {
        String email = loginEmail.getText().toString().trim();

        if(email.isEmpty()){
            Alert("Error", "Enter your login email");
            return;
        }

        if (gb.isNetworkConnected()) {
            Global.showLoader(ctx, "Processing request...");

            String SQL_PARAMS, PARAMS_COLS;
            String[] PARAMS_VALS;

            // Reads the field again instead of reusing email; both hold the same trimmed text.
            PARAMS_VALS = new String[]{loginEmail.getText().toString().trim()};
            PARAMS_COLS = "username";
            SQL_PARAMS = "SELECT prq, pra, password FROM userstable WHERE username =?";

            // A single placeholder bound to the "username" column, matched by position.
            disposable = SQL_Class.QueryServerDb(SQL_PARAMS, new String[]{PARAMS_COLS}, PARAMS_VALS, "gridDataSource")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(json -> {
                                // Show the recovery question for each matching account
                                Global.hideLoader();
                                if(!TextUtils.isEmpty(json)){
                                    try{
                                        JSONArray result = new JSONArray(json);
                                        boolean emailFound =false;
                                        for (int i = 0; i < result.length(); i++) {
                                            JSONObject c = result.getJSONObject(i);
                                            // These fields are overwritten for each row and are
                                            // read by showPRDialog and its verify listener.
                                            PRQ = c.getString("prq");
                                            PRA = c.getString("pra");
                                            PASSWORD = c.getString("password");

                                            showPRDialog();
                                            emailFound = true;
                                        }
                                        // Stays false only when the server returned an empty
                                        // array.
                                        if(!emailFound){
                                            Alert("Recovery Error", "Email does not exist, check and try again");
                                        }
                                    }catch (JSONException e) {
                                        Alert("JSONException Error", e.getMessage());
                                    }
                                } else {Alert("Error", "Empty result"); }
                            },
                            throwable -> Alert("ERROR", throwable.getMessage()));
            disposables.add(disposable);
        }else{Alert("Error", "Network not available"); }
    }

    /**
     * Builds a dialog that shows PRQ and compares the typed text with PRA; on a match it fills the
     * login password field instead of logging in.
     */
    private void showPRDialog(){
        PRDialog = new Dialog(ctx);
        PRDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        PRDialog.setContentView(R.layout.dialog_password_recovery);
        // Only the verify button's success path dismisses it from code.
        PRDialog.setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the layout's own drawing visible.
        Objects.requireNonNull(PRDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        TextView lblPRQ = PRDialog.findViewById(R.id.lblPRQ);
        EditText txtPRA = PRDialog.findViewById(R.id.txtPRA_recovery);
        Button btnVerify = PRDialog.findViewById(R.id.btnVerifyAns_recovery);
        lblPRQ.setText(PRQ);

        btnVerify.setOnClickListener(view -> {
            // Exact, case-sensitive comparison with no trimming, so " answer" does not equal
            // "answer".
            if (txtPRA.getText().toString().equals(PRA)) {
                // Only fills the field; the user must still press login, which runs the normal
                // Login flow.
                loginPwd.setText(PASSWORD);
                PRDialog.dismiss();
                Alert("Success", "Password recovered successfully");
            } else{
                Alert("Error", "Incorrect Password Recovery Answer");
            }
        });
        PRDialog.show();
        // Sets full screen width and a height that fits the content.
        PRDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
