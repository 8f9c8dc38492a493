/*
 * Lists the head office's non-Admin users and lets the user add, change or delete them on the
 * server. onCreate loads the list after a network check. Each row built by setUserRow gets a popup
 * menu whose items depend on that row's stock access and suspension flags. Picking an item asks
 * for confirmation, then UpdateStockAccess, SuspendUser or DeleteUser acts on targetingUserEmail,
 * which the row's button set just before the menu opened. The action bar's add-user item opens a
 * dialog whose checks must pass before SaveUser inserts the record, and every successful change
 * reloads the list through GetUsers.
 */
package com.sydenix.topsaler;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersActivity extends BaseActivity {
    Context ctx = this;
    LinearLayout linear_list;
    TextView username, user_email, other_info;
    /**
     * Recreated on each row's menu tap, so it holds the most recently opened popup.
     */
    PopupMenu menu_2;
    /**
     * Reassigned by each showAddUserDialog call; SaveUser and closeUserDialog dismiss whichever
     * dialog was created last.
     */
    Dialog addUserDialog;
    /**
     * Set from a row when its menu button is tapped and read later by the confirmation dialogs and
     * by the update and delete calls; the email is matched against the username column.
     */
    String targetingUserName, targetingUserEmail;

    /**
     * Recovery question choices for the add-user spinner; the first entry must keep the exact
     * "--select--" text that the save check rejects.
     */
    public static final String[] questions = new String[]{
            "--select--",
            "What's your favourite team?",
            "What's your favourite food?",
            "What's your middle name?",
            "What's your phone number?",
            "Who's your favourite footballer?",
            "What do you like to do most in life?",
            "What's your favourite smartphone?",
            "Who do you like most in your family?",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users);
        setSupportActionBar(findViewById(R.id.toolbar));
        linear_list = findViewById(R.id.linear_users_list);

        // Without a connection the list is not requested and nothing retries the load, though a
        // later successful change calls GetUsers.
        if (gb.isNetworkConnected()) {
            GetUsers();
        } else {
            Global.alert(ctx, "Network Error", "No internet access detected, please retry");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.users_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the add-user item is handled here; every selection is still passed to the
        // superclass.
        if (id == R.id.menu_add_user) {
            showAddUserDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    private void GetUsers() {
        Global.showLoader(ctx, "Loading users...");
        // username is aliased to email, so rows are read with the key "email"; user_type != ?
        // bound to "Admin" leaves every Admin account out of the list.
        String query = "SELECT username AS email, profile_name, password, prq, pra, stock_access, user_type, is_suspended FROM userstable WHERE head_office_id = ? AND user_type !=?";
        disposable = SQL_Class.QueryServerDb(query, new String[]{"head_office_id", "user_type"}, new String[]{gb.getHeadOfficeId(), "Admin"}, "gridDataSource")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Global.hideLoader();
                    if(!android.text.TextUtils.isEmpty(result) ){ //If data is retrieved
                        // Rows are cleared only after data arrives, so each reload replaces the
                        // list rather than adding to it.
                        linear_list.removeAllViews();
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            for(int i =0; i< jsonArray.length(); i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String profile = jsonObject.getString("profile_name");
                                String email = jsonObject.getString("email");
                                String userType = jsonObject.getString("user_type");
                                String suspended = jsonObject.getString("is_suspended");
                                String stock_access = jsonObject.getString("stock_access");
                                String info = "User Type: " + userType + "\nStock Access: " + stock_access;
                                // Only the exact string "1" marks a user suspended here, e.g. a
                                // Cashier with stock_access 1 and is_suspended 1 shows three lines
                                // ending in SUSPENDED.
                                if (suspended.equals("1")) {
                                    info = "User Type: " + userType + "\nStock Access: " + stock_access + "\nSUSPENDED";
                                }
                                // stock_access and suspended are also passed raw so the row's menu
                                // can choose its items from them.
                                setUserRow(profile, email, info, stock_access, suspended);
                            }
                        } catch (JSONException e) {
                            Alert("JSONException Error", e.getMessage());
                        }
                    } else {
                        Alert("Error", "Empty result"); //If data is not retrieved
                    }
                }, err -> NotifyTaskFailed(err.getMessage()));
    }

    public void showAddUserDialog() {
        // A new dialog is built on every call; because it cannot be cancelled by back or an
        // outside tap, it closes only through closeUserDialog or a successful SaveUser.
        addUserDialog = new Dialog(ctx);
        addUserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addUserDialog.setContentView(R.layout.dialog_add_user);
        addUserDialog.setCancelable(false);
        // The window background is made transparent, then the dialog spans the screen width at the
        // top, animated with the DialogTop style.
        addUserDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Window window = addUserDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.DialogTop);

        ArrayAdapter<String> questionsAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, questions);
        // Admin can be chosen here even though GetUsers filters Admin accounts out, so a new Admin
        // user will not appear in this list.
        String[] userTypes = new String[]{"--select--", "Admin", "Manager", "Cashier", "Sales Person", "Other"};
        ArrayAdapter<String> typesAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, userTypes);

        EditText txtEmail_user_reg = addUserDialog.findViewById(R.id.txtEmail_user_reg);
        EditText txtProfileName_user_reg = addUserDialog.findViewById(R.id.txtProfileName_user_reg);
        EditText txtPass_user_reg = addUserDialog.findViewById(R.id.txtPass_user_reg);
        EditText txtConfirmPass_user_reg = addUserDialog.findViewById(R.id.txtConfirmPass_user_reg);
        Spinner cmbUserType_user_reg = addUserDialog.findViewById(R.id.cmbUserType_user_reg);
        Spinner cmbPRQ_user_reg = addUserDialog.findViewById(R.id.cmbPRQ_user_reg);
        EditText txtPRA_user_reg = addUserDialog.findViewById(R.id.txtPRA_user_reg);
        Button btnSave_user_reg = addUserDialog.findViewById(R.id.btnSave_user);

        cmbUserType_user_reg.setAdapter(typesAdapter);
        cmbPRQ_user_reg.setAdapter(questionsAdapter);

        btnSave_user_reg.setOnClickListener(v -> {
            // Checks run top to bottom and stop at the first failure; text fields show an inline
            // error while a password mismatch or an unchosen spinner raises an alert.
            if (txtEmail_user_reg.getText().toString().trim().isEmpty()) {
                txtEmail_user_reg.setError("Enter email");
            } else if (txtProfileName_user_reg.getText().toString().trim().isEmpty()) {
                txtProfileName_user_reg.setError("Enter profile name");
            } else if ((txtPass_user_reg.getText().toString().trim().isEmpty())) {
                txtPass_user_reg.setError("Enter password");
            } else if (txtConfirmPass_user_reg.getText().toString().trim().isEmpty()) {
                txtConfirmPass_user_reg.setError("Re-enter password");
            } else if (!txtConfirmPass_user_reg.getText().toString().equals(txtPass_user_reg.getText().toString())) {
                Global.alert(ctx, "Error", "Password and Confirm Password does not match");
            } else if (cmbUserType_user_reg.getSelectedItem().toString().equals("--select--")) {
                Global.alert(ctx, "Error", "Select User Type");
            } else if (cmbPRQ_user_reg.getSelectedItem().toString().equals("--select--")) {
                Global.alert(ctx, "Error","Select Password Recovery Question");
            } else if (txtPRA_user_reg.getText().toString().trim().isEmpty()) {
                txtPRA_user_reg.setError("Enter Password Recovery Answer");
            } else {
                if (gb.isNetworkConnected()) {
                    // Email and password are trimmed before saving while the recovery answer and
                    // profile name are sent as typed.
                    SaveUser(txtEmail_user_reg.getText().toString().trim(), txtPass_user_reg.getText().toString().trim(), cmbPRQ_user_reg.getSelectedItem().toString(), txtPRA_user_reg.getText().toString(), cmbUserType_user_reg.getSelectedItem().toString(), txtProfileName_user_reg.getText().toString());
                } else {
                    Global.alert(ctx, "Network Error", "Network is not connect or not strong");
                }
            }
        });

        addUserDialog.show();
    }

    /**
     * Public with a single View parameter, the form Android's android:onClick attribute requires;
     * it dismisses the last dialog opened.
     */
    public void closeUserDialog(View v) {
        addUserDialog.dismiss();
    }

    private void SaveUser(String email, String pass, String prq, String pra, String type, String profileName) {
        Global.showLoader(ctx, "Saving user...");
        String query = " INSERT INTO userstable (";
        // Eight columns, eight placeholders and eight values must line up in the same order; the
        // id is whatever getRandomChars(10) returns.
        String[] attributes = {"id", "head_office_id", "username",  "password",  "prq",  "pra", "user_type", "profile_name"};
        String[] attribClause = new String[attributes.length];

        for (int j = 0; j < attributes.length; j++) { attribClause[j] = "?"; }

        String[] values = new String[]{getRandomChars(10), gb.getHeadOfficeId(), email, pass, prq, pra, type, profileName};
        query += TextUtils.join(",", attributes) + ") VALUES (" + TextUtils.join(",", attribClause) + ")";

        disposable = SQL_Class.QueryServerDb(query, attributes, values, "insert")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Global.hideLoader();
                    // Only the exact text "true" is success; then Synchronize(false) runs, the
                    // dialog closes, an alert shows and the list reloads, while any other text
                    // goes to NotifyTaskFailed and leaves the dialog open for correction.
                    if (result.equals("true")) {
                        Synchronize(false);
                        addUserDialog.dismiss();
                        Alert("SUCCESS", "User created successfully.");
                        GetUsers();
                    } else {
                        NotifyTaskFailed(result);
                    }
                }, err -> NotifyTaskFailed(err.getMessage()));
    }

    /**
     * Shows no loader itself: the confirm buttons call Global.showLoader first and this callback
     * hides it. stockAccess is "1" to grant and "0" to revoke, applied to targetingUserEmail
     * within the same head office.
     */
    private void UpdateStockAccess(String stockAccess) {
        String query = " UPDATE userstable SET stock_access =? WHERE head_office_id =? AND username =? ";
        disposable = SQL_Class.QueryServerDb(query, new String[]{"stock_access","head_office_id", "username"}, new String[]{stockAccess,gb.getHeadOfficeId(), targetingUserEmail}, "insert")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Global.hideLoader();
                    if (result.equals("true")) {
                        // Unlike SuspendUser and DeleteUser, a stock access change also calls
                        // Synchronize(false) before the list reloads.
                        Synchronize(false);
                        Alert("SUCCESS", targetingUserName +  " Stock access updated successfully");
                        GetUsers();
                    } else {
                        NotifyTaskFailed(result);
                    }
                }, err -> NotifyTaskFailed(err.getMessage()));
    }

    /**
     * Writes "1" to suspend or "0" to lift the suspension for targetingUserEmail; like
     * UpdateStockAccess it relies on the caller to have shown the loader.
     */
    private void SuspendUser(String suspended) {
        String query = " UPDATE userstable SET is_suspended =? WHERE head_office_id =? AND username =? ";
        disposable = SQL_Class.QueryServerDb(query, new String[]{"is_suspended","head_office_id", "username"}, new String[]{suspended,gb.getHeadOfficeId(), targetingUserEmail}, "insert")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Global.hideLoader();
                    if (result.equals("true")) {
                        Alert("SUCCESS", targetingUserName +  " Suspension updated successfully");
                        GetUsers();
                    } else {
                        NotifyTaskFailed(result);
                    }
                }, err -> NotifyTaskFailed(err.getMessage()));
    }

    /**
     * Removes the row for targetingUserEmail within this head office using the "deleteRecord" mode
     * rather than "insert"; the reload then drops the user's row from the list.
     */
    private void DeleteUser() {
        disposable = SQL_Class.QueryServerDb("DELETE FROM userstable WHERE head_office_id =? AND username =? ", new String[]{"head_office_id", "username" }, new String[]{gb.getHeadOfficeId(), targetingUserEmail}, "deleteRecord")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Global.hideLoader();
                    if (result.equals("true")) {
                        Alert("SUCCESS", "User deleted successfully");
                        GetUsers();
                    } else {
                        NotifyTaskFailed(result);
                    }
                }, err -> NotifyTaskFailed(err.getMessage()));
    }

    /**
     * Builds one row and its menu; the username, user_email and other_info fields are overwritten
     * per call, so after loading they point at the last row only.
     */
    public void setUserRow(String profileName, String email, String otherInfo, String stockAccess, String isSuspended) {
        try {
            View view = getLayoutInflater().inflate(R.layout.template_users_row, linear_list, false);
            username = view.findViewById(R.id.username_name);
            user_email = view.findViewById(R.id.users_email);
            Button menuButton = view.findViewById(R.id.user_menu);
            other_info = view.findViewById(R.id.users_other_info);

            username.setText(profileName);
            username.setSelected(true);
            user_email.setText(email);

            // Every row inflates the same layout, so each menu button gets a freshly generated id
            // to keep ids distinct among the rows.
            menuButton.setId(View.generateViewId());
            menuButton.setOnClickListener(v -> {
                // The row's name and email are copied into the shared fields at tap time, so the
                // confirmation dialogs act on the row whose menu was opened last.
                targetingUserName = profileName;
                targetingUserEmail = email;

                ContextThemeWrapper ctw = new ContextThemeWrapper( ctx, R.style.menuLight);
                menu_2 = new PopupMenu(ctw, menuButton);
                // Items follow the flags captured when the row was built: "0" offers grant or
                // suspend, any other value offers revoke or unsuspend, e.g. access "1" and
                // suspended "0" gives Revoke Stock Access, Suspend User and Delete User.
                if (stockAccess.equals("0")) {
                    menu_2.getMenu().add(Menu.NONE, 1, Menu.NONE, "Grant Stock Access");
                } else {
                    menu_2.getMenu().add(Menu.NONE, 2, Menu.NONE, "Revoke Stock Access");
                }
                if (isSuspended.equals("0")) {
                    menu_2.getMenu().add(Menu.NONE, 3, Menu.NONE, "Suspend User");
                } else {
                    menu_2.getMenu().add(Menu.NONE, 4, Menu.NONE, "Unsuspend User");
                }
                menu_2.getMenu().add(Menu.NONE, 5, Menu.NONE, "Delete User");

                // The switch matches item titles, not the numeric ids 1 to 5, so a renamed menu
                // title must be renamed in its case label too; an unmatched title does nothing but
                // still returns true.
                menu_2.setOnMenuItemClickListener(item -> {
                    String itemTitle = item.getTitle().toString();
                    AlertDialog.Builder dialVar;
                    switch (itemTitle) {
                        case "Revoke Stock Access":
                            dialVar = new AlertDialog.Builder(ctx);
                            dialVar.setTitle("Revoking Stock Access from... "+ targetingUserName);
                            dialVar.setMessage("Are you sure you want to revoke stock access right from the named user ?");

                            // The loader starts only on YES; CANCEL has a null listener, so it
                            // just closes the dialog.
                            dialVar.setPositiveButton("YES REVOKE", (dialog, which) -> {
                                Global.showLoader(ctx, "Revoking access...");
                                UpdateStockAccess("0");
                            });

                            dialVar.setNegativeButton("CANCEL", null);
                            dialVar.create().show();
                            break;

                        case "Grant Stock Access":
                            dialVar = new AlertDialog.Builder(ctx);
                            dialVar.setTitle("Granting Stock Access to... "+ targetingUserName);
                            dialVar.setMessage("Are you sure you want to grant stock access right to the named user ?");

                            dialVar.setPositiveButton("YES GRANT", (dialog, which) -> {
                                Global.showLoader(ctx, "Granting access...");
                                UpdateStockAccess("1");
                            });
                            dialVar.setNegativeButton("CANCEL", null);
                            dialVar.create().show();
                            break;

                        case "Suspend User":
                            dialVar = new AlertDialog.Builder(ctx);
                            dialVar.setTitle("Suspending... "+ targetingUserName);
                            dialVar.setMessage("This operation will put the above user's account on suspension, which will prevent the user from login until you reverse it. Sure to continue ?");

                            dialVar.setPositiveButton("YES SUSPEND", (dialog, which) -> {
                                Global.showLoader(ctx, "Suspending user...");
                                SuspendUser("1");
                            });
                            dialVar.setNegativeButton("CANCEL", null);
                            dialVar.create().show();
                            break;

                        case "Unsuspend User":
                            dialVar = new AlertDialog.Builder(ctx);
                            dialVar.setTitle("Unsuspending... "+ targetingUserName);
                            dialVar.setMessage("This operation will remove the suspension placed on the user, which will enable the user to login again. Sure to continue ?");

                            dialVar.setPositiveButton("YES UNSUSPEND", (dialog, which) -> {
                                Global.showLoader(ctx, "Unsuspending user...");
                                SuspendUser("0");
                            });
                            dialVar.setNegativeButton("CANCEL", null);
                            dialVar.create().show();
                            break;

                        case "Delete User":
                            dialVar = new AlertDialog.Builder(ctx);
                            dialVar.setTitle("Deleting... "+ targetingUserName);
                            dialVar.setMessage("Are you sure you want to permanently delete this user ?");

                            dialVar.setPositiveButton("YES DELETE", (dialog, which) -> {
                                Global.showLoader(ctx, "Deleting user...");
                                DeleteUser();
                            });
                            dialVar.setNegativeButton("CANCEL", null);
                            dialVar.create().show();
                            break;
                    }
                    return true;
                });
                menu_2.show();
            });

            other_info.setText(otherInfo);
            linear_list.addView(view);
        } catch (Exception e) {
            Global.alert(ctx, "Error Setting Users", e.getMessage());
        }
    }
}
