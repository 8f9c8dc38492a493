/*
 * Lists a head office's users that are neither Admin nor deleted, fetched from the server
 * database, and lets the operator add users and change each user's stock access, suspension and
 * deletion flags. onCreateView starts GetUsers, which rebuilds the rows through setUserRow and
 * then runs CheckUsersLimit to set LIMIT_EXCEEDED, the flag that showAddUserDialog checks. A row's
 * popup menu stores that row's name and email in shared fields, and UpdateStockAccess, SuspendUser
 * and DeleteUser read those fields. Each server call runs on the io scheduler, delivers on the
 * main thread and stores its subscription in the host activity's disposable field. Each successful
 * write reloads the list.
 */
package com.sydenix.topsaler.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.sydenix.topsaler.BaseActivity;
import com.sydenix.topsaler.Global;
import com.sydenix.topsaler.R;
import com.sydenix.topsaler.SQL_Class;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collections;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requires a BaseActivity host. The fields hold views and state shared by the list load, the row
 * menus, the add dialog and the write methods.
 */
public class Users extends Fragment {

    /**
     * Host activity cast in onCreate; a host of any other type makes that cast throw
     * ClassCastException.
     */
    private BaseActivity ba;
    View masterView;
    /**
     * Replaced by a new PopupMenu every time a row's menu button is tapped.
     */
    PopupMenu menu_2;
    Context ctx;
    LinearLayout linear_list;

    /**
     * Reassigned by every setUserRow call, so after a load these point at the last row's views.
     */
    TextView username, user_email, other_info;
    /**
     * Written when a row's menu button is tapped and read later by the write methods and their
     * success alerts, so a write acts on whichever row's menu was opened last.
     */
    String targetingUserName, targetingUserEmail;

    /**
     * Kept as a field so SaveUser can dismiss it after a successful insert.
     */
    Dialog addUserDialog;
    /**
     * Set only by CheckUsersLimit and false by default, so until a list load has checked the limit
     * the add dialog is not blocked.
     */
    boolean LIMIT_EXCEEDED;
    /**
     * Plan maximum parsed in CheckUsersLimit; stays 0 until a numeric value is read.
     */
    int UsersLimit;
    /**
     * Number of rows built from the last non-empty server response.
     */
    int TOTAL_USERS;
    /**
     * Choices for the recovery question spinner; index 0 is a placeholder that the save handler
     * rejects.
     */
    public static final String[] questions = {
            "--select--",
            "What's your favourite team?",
            "What's your favourite food?",
            "What's your middle name?",
            "What's your phone number?",
            "Who's your favourite footballer?",
            "What do you like to do most in life?",
            "What's your favourite smartphone?",
            "Who do you like most in your family?"};

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the add-user menu item does not
        // appear.
        setHasOptionsMenu(true);
        ba = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        masterView = inflater.inflate(R.layout.fragment_users, container, false);
        // This context is used for loaders, alerts, the add dialog and spinner adapters throughout
        // the fragment.
        ctx = masterView.getContext();
        
        linear_list = masterView.findViewById(R.id.linear_users_list);
        
        // With no network the list stays empty and CheckUsersLimit never runs, so adding users is
        // not limited.
        if (ba.gb.isNetworkConnected()) {
            GetUsers();
        } else {
            Global.alert(ctx, "Network Error", "No internet access detected, please retry");
        }
        
        return masterView;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.users_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
       int itemId = item.getItemId();
       // Other item ids fall through to the superclass.
       if (itemId == R.id.menu_add_user) {
           showAddUserDialog();
       }
        return super.onOptionsItemSelected(item);
    }

    private void GetUsers() {
        // Reset before the request so the count reflects only this response.
        TOTAL_USERS = 0;
        // Hidden in the success callback before the response is read.
        Global.showLoader(ctx, "Loading users...");
        ((BaseActivity)ba).disposable =
                SQL_Class.QueryServerDb(
                        "SELECT username AS email, profile_name, stock_access, user_type, is_suspended FROM userstable WHERE head_office_id = ? AND user_type !=? AND is_deleted =?",
                        new String[]{"head_office_id", "user_type", "is_deleted"},
                        new String[]{ba.gb.getHeadOfficeId(), "Admin", "0"},
                        "gridDataSource")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serverResponse -> {
                        Global.hideLoader();
                        // An empty response keeps the old rows and skips CheckUsersLimit, so
                        // LIMIT_EXCEEDED keeps its previous value.
                        if (!TextUtils.isEmpty(serverResponse)) {
                            // Clears the old rows first so reloading after a write does not
                            // duplicate them.
                            linear_list.removeAllViews();
                            try {
                                final JSONArray jsonarray = new JSONArray(serverResponse);
                                // Declared outside the loop, so a stock_access value other than
                                // "1" or "0" keeps the previous row's label, or "" on the first
                                // row.
                                String etAccess = "";
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    final JSONObject jsonobject = jsonarray.getJSONObject(i);
                                    String etName = jsonobject.getString("profile_name");
                                    String etEmail = jsonobject.getString("email");
                                    String eUserType = jsonobject.getString("user_type");
                                    String eIsSuspended = jsonobject.getString("is_suspended");

                                    if (jsonobject.getString("stock_access").equals("1")) {
                                        etAccess = "Granted";
                                    } else if (jsonobject.getString("stock_access").equals("0")) {
                                        etAccess = "Denied";
                                    }
                                    String otherInfo = "User Type: " + eUserType + "\nStock Access: " + etAccess;
                                    // Example: user_type "Cashier", stock_access "1", is_suspended
                                    // "1" gives "User Type: Cashier\nStock Access:
                                    // Granted\nSUSPENDED".
                                    if (eIsSuspended.equals("1")) {
                                        otherInfo = "User Type: " + eUserType + "\nStock Access: " + etAccess + "\nSUSPENDED";
                                    }
                                    // otherInfo is the text shown in the row. etAccess and
                                    // eIsSuspended decide which popup items the row offers.
                                    setUserRow(etName, etEmail, otherInfo, etAccess, eIsSuspended);

                                    TOTAL_USERS++;
                                }
                                // Runs once, after every row is counted.
                                CheckUsersLimit();
                            } catch (Exception ex) {
                                ba.CatchError("Set User List Error", ex.getMessage());
                            }
                        }
                }, throwable -> {
                    ba.NotifyTaskFailed(throwable.getMessage());
                });
    }

    public void showAddUserDialog() {
        // When the last load reached the plan limit, the upgrade notification is shown again and
        // no dialog opens.
        if (LIMIT_EXCEEDED) {
            ba.ShowSubNotification("You have reached the <b>" + UsersLimit + " Total Users/Sellers</b> limit for your active plan. Upgrade to a more higher plan to add more users.",
                    "Plan Upgrade", "Upgrade Plan", false);
            return;
        }
        addUserDialog = new Dialog(ctx);
        addUserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addUserDialog.setContentView(R.layout.dialog_add_user);
        // Not cancelable, so only the close icon or a successful save dismisses it.
        addUserDialog.setCancelable(false);
        // requireNonNull throws if the dialog has no window. The transparent background lets the
        // layout's own background show.
        Objects.requireNonNull(addUserDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        Window window = addUserDialog.getWindow();
        // Full width, pinned to the top, animated with the DialogTop style.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.DialogTop);

        ArrayAdapter<String> questionsAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, questions);
        // "Admin" can be chosen here, but GetUsers excludes user_type Admin, so such a user never
        // appears in this list.
        String[] userTypes = {"--select--", "Admin", "Manager", "Cashier", "Sales Person", "Other"};
        ArrayAdapter<CharSequence> userTypesAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, userTypes);

        final EditText txtEmail_user_reg = (EditText) addUserDialog.findViewById(R.id.txtEmail_user_reg);
        final EditText txtProfileName_user_reg = (EditText) addUserDialog.findViewById(R.id.txtProfileName_user_reg);
        final EditText txtPass_user_reg = (EditText) addUserDialog.findViewById(R.id.txtPass_user_reg);
        final EditText txtConfirmPass_user_reg = (EditText) addUserDialog.findViewById(R.id.txtConfirmPass_user_reg);
        final Spinner cmbUserType_user_reg = (Spinner) addUserDialog.findViewById(R.id.cmbUserType_user_reg);
        final Spinner cmbPRQ_user_reg = (Spinner) addUserDialog.findViewById(R.id.cmbPRQ_user_reg);
        final EditText txtPRA_user_reg = (EditText) addUserDialog.findViewById(R.id.txtPRA_user_reg);
        Button btnSave_user = (Button) addUserDialog.findViewById(R.id.btnSave_user);

        cmbUserType_user_reg.setAdapter(userTypesAdapter);
        cmbPRQ_user_reg.setAdapter(questionsAdapter);

        // Checks run in a fixed order and only the first failure is reported. Example: an empty
        // profile name plus a 3-character password shows only "Enter profile name".
        btnSave_user.setOnClickListener(v -> {
            String email = txtEmail_user_reg.getText().toString().trim();
            String password = txtPass_user_reg.getText().toString().trim();
            String profileName = txtProfileName_user_reg.getText().toString().trim();
            String question = cmbPRQ_user_reg.getSelectedItem().toString().trim();
            String answer = txtPRA_user_reg.getText().toString().trim();
            if (email.isEmpty()) {
                txtEmail_user_reg.setError("Enter email");
            } else {
                // escape single quotes so the email cannot break out of the SQL literal
                String user = ba.localDB.selectData("SELECT username FROM userstable WHERE username = '" + email.replace("'", "''") + "'");
                if (user.length() > 0) {
                    ba.Alert("Oops!", "The email address is already used");
                } else {
                    if (profileName.isEmpty()) {
                        txtProfileName_user_reg.setError("Enter profile name");
                    } else if (profileName.length() > 20) {
                        ba.Alert("Oops!", "Profile name must not exceed 20 characters");
                    } else if (password.isEmpty()) {
                        txtPass_user_reg.setError("Enter password");
                    } else if (password.length() < 6) {
                        ba.Alert("Oops!", "Password must be at least 6 characters");
                    } else if (password.contains("\"") || password.contains("'")) {
                        ba.Alert("Oops!", "Password must not contain single or double quotes characters");
                    } else {
                        // The confirmation is trimmed the same way as the password before being
                        // compared.
                        if (txtConfirmPass_user_reg.getText().toString().trim().isEmpty()) {
                            txtConfirmPass_user_reg.setError("Re-enter password");
                        } else if (!txtConfirmPass_user_reg.getText().toString().trim().equals(password)) {
                            ba.Alert("Error", "Password and Confirm Password does not match");
                        } else if (cmbUserType_user_reg.getSelectedItem().toString().equals("--select--")) {
                            Global.alert(ctx, "Error", "Select User Type");
                        } else if (question.equals("--select--")) {
                            Global.alert(ctx, "Error", "Select Password Recovery Question");
                        } else if (answer.isEmpty()) {
                            txtPRA_user_reg.setError("Enter Password Recovery Answer");
                        } else {
                            // Network is checked only after every field passes validation.
                            if (ba.gb.isNetworkConnected()) {
                                SaveUser(email, password, question, answer, cmbUserType_user_reg.getSelectedItem().toString(), profileName);
                            } else {
                                Global.alert(ctx, "Network Error", "Network is not connect or not strong");
                            }
                        }
                    }
                }
            }
        });

        ImageView closeAddUserDialog = (ImageView) addUserDialog.findViewById(R.id.closeAddUserDialog);
        closeAddUserDialog.setOnClickListener(v -> addUserDialog.dismiss());

        addUserDialog.show();
    }

    private void SaveUser(String email, String pass, String question, String answer, String user_type, String profile_name) {
        Global.showLoader(ctx, "Saving user...");
        // Builds an insert with 11 column names and 11 placeholders. The column array passed below
        // must list the same names in the same order as its value array.
        String sql = " INSERT INTO userstable "
                + "("
                + TextUtils.join(",", new String[]{"head_office_id", "id", "username", "password", "prq", "pra", "user_type", "stock_access", "profile_name", "is_suspended", "timestamp"})
                + ") VALUES "
                + "("
                + TextUtils.join(",", Collections.nCopies(11, "?"))
                + ")";
        ((BaseActivity)ba).disposable =
                SQL_Class.QueryServerDb(sql, new String[]{"head_office_id", "id", "username", "password", "prq", "pra", "user_type", "stock_access", "profile_name", "is_suspended", "timestamp"},
                                            new String[]{ba.gb.getHeadOfficeId(), ba.getRandomChars(10), email, pass, question, answer, user_type, "0", profile_name, "0", ba.getTimeStamp()},
                                            "insert")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serverResponse -> {
                    Global.hideLoader();
                    // Only the exact body "true" counts as success; any other body is passed to
                    // NotifyTaskFailed as the message.
                    if (serverResponse.equals("true")) {
                        ba.Synchronize(false);
                        addUserDialog.dismiss();
                        ba.Alert("SUCCESS", "User created successfully.");
                        // Reloading refreshes TOTAL_USERS and re-runs the limit check, so the new
                        // user counts toward the plan limit.
                        GetUsers();
                    } else {
                        ba.NotifyTaskFailed(serverResponse);
                    }
                }, throwable -> ba.NotifyTaskFailed(throwable.getMessage()));
    }

    /**
     * status "1" grants and "0" revokes. The caller shows the loader, and this method hides it
     * when the response arrives.
     */
    private void UpdateStockAccess(String status) {
        // The update is limited to the current head office and to targetingUserEmail.
        String sql = " UPDATE userstable SET stock_access =?, timestamp=? WHERE head_office_id =? AND username =? ";
        ((BaseActivity)ba).disposable =
                SQL_Class.QueryServerDb(sql,
                        new String[]{"stock_access", "timestamp", "head_office_id", "username"},
                        new String[]{status, ba.getTimeStamp(), ba.gb.getHeadOfficeId(), targetingUserEmail},
                        "insert")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serverResponse -> {
                    Global.hideLoader();
                    if (serverResponse.equals("true")) {
                        ba.Synchronize(false);
                        ba.Alert("SUCCESS", targetingUserName + " Stock access updated successfully");
                        GetUsers();
                    } else {
                        ba.NotifyTaskFailed(serverResponse);
                    }
                }, throwable -> ba.NotifyTaskFailed(throwable.getMessage()));
    }

    /**
     * status "1" suspends and "0" resumes; it follows the same flow as UpdateStockAccess.
     */
    private void SuspendUser(String status) {
        String sql = " UPDATE userstable SET is_suspended =?, timestamp=? WHERE head_office_id =? AND username =? ";
        ((BaseActivity)ba).disposable =
                SQL_Class.QueryServerDb(sql,
                        new String[]{"is_suspended", "timestamp", "head_office_id", "username"},
                        new String[]{status, ba.getTimeStamp(), ba.gb.getHeadOfficeId(), targetingUserEmail},
                        "insert")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serverResponse -> {
                    Global.hideLoader();
                    if (serverResponse.equals("true")) {
                        ba.Synchronize(false);
                        ba.Alert("SUCCESS", targetingUserName + " Suspension updated successfully");
                        GetUsers();
                    } else {
                        ba.NotifyTaskFailed(serverResponse);
                    }
                }, throwable -> ba.NotifyTaskFailed(throwable.getMessage()));
    }

    private void DeleteUser() {
        // Soft delete: the row remains with is_deleted set to "1", and GetUsers filters on
        // is_deleted = 0, so the user leaves the list after the reload.
        String sql = "UPDATE userstable SET is_deleted=?, timestamp=? WHERE head_office_id =? AND username =? ";
        ((BaseActivity)ba).disposable =
                SQL_Class.QueryServerDb(sql,
                                            new String[]{"is_deleted", "timestamp", "head_office_id", "username"},
                                            new String[]{"1", ba.getTimeStamp(), ba.gb.getHeadOfficeId(), targetingUserEmail},
                                            "insert")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serverResponse -> {
                    Global.hideLoader();
                    if (serverResponse.equals("true")) {
                        ba.Synchronize(false);
                        ba.Alert("SUCCESS", "User deleted successfully");
                        GetUsers();
                    } else {
                        ba.NotifyTaskFailed(serverResponse);
                    }
                }, throwable -> ba.NotifyTaskFailed(throwable.getMessage()));
    }

    /**
     * access is the full info text shown in the row. stockAccess is "Granted" or "Denied", and
     * isSuspended is "0" or "1"; both decide which menu items appear.
     */
    public void setUserRow(String name, String email, String access, String stockAccess, String isSuspended) {
        try {
            // Not attached during inflation; it is appended at the end of the list once filled.
            final View v = getLayoutInflater().inflate(R.layout.template_users_row, linear_list, false);

            username = v.findViewById(R.id.username_name);
            user_email = v.findViewById(R.id.users_email);
            Button user_menu = v.findViewById(R.id.user_menu);
            other_info = v.findViewById(R.id.users_other_info);

            username.setText(name);
            username.setSelected(true);
            user_email.setText(email);
            // Every row inflates the same template, so each menu button gets a freshly generated
            // id to keep ids distinct.
            user_menu.setId(View.generateViewId());
            // Captures this row's values, so the menu reflects data from the last load until the
            // list is reloaded.
            user_menu.setOnClickListener(v1 -> {
                targetingUserName = name;
                targetingUserEmail = email;

                ContextThemeWrapper ctw = new ContextThemeWrapper(ctx, R.style.menuLight);
                menu_2 = new PopupMenu(ctw, user_menu);
                // Items get ids 1 to 5, but the click handler below dispatches on their titles, so
                // a changed title must match its case.
                if (stockAccess.equals("Denied")) {
                    menu_2.getMenu().add(0, 1, 0, "Grant Stock Access");
                } else if (stockAccess.equals("Granted")) {
                    menu_2.getMenu().add(0, 2, 0, "Revoke Stock Access");
                }
                if (isSuspended.equals("0")) {
                    menu_2.getMenu().add(0, 3, 0, "Suspend User");
                } else {
                    menu_2.getMenu().add(0, 4, 0, "Resume User");
                }
                menu_2.getMenu().add(0, 5, 0, "Delete User");

                menu_2.setOnMenuItemClickListener(item -> {
                    // Each case first asks for confirmation. The positive button shows a loader
                    // and then calls the write method; CANCEL does nothing.
                    switch (Objects.requireNonNull(item.getTitle()).toString()) {
                        case "Grant Stock Access":
                             AlertDialog.Builder permNotify = ba.ShowPrompt("Granting Stock Access to... " + targetingUserName, "Are you sure you want to grant stock access right to the named user ?");
                             permNotify.setPositiveButton("YES GRANT", (dialog, id) -> {
                                  Global.showLoader(ctx, "Granting access...");
                                  UpdateStockAccess("1");
                              });
                              permNotify.setNegativeButton("CANCEL", null);
                              permNotify.create().show();
                            break;
                        case "Revoke Stock Access":
                            AlertDialog.Builder revokeNotify = ba.ShowPrompt("Revoking Stock Access from... " + targetingUserName, "Are you sure you want to revoke stock access right from the named user ?");
                            revokeNotify.setPositiveButton("YES REVOKE", (dialog, id) -> {
                                Global.showLoader(ctx, "Revoking access...");
                                UpdateStockAccess("0");
                            });
                            revokeNotify.setNegativeButton("CANCEL", null);
                            revokeNotify.create().show();
                            break;
                        case "Suspend User":
                            AlertDialog.Builder suspendNotify = ba.ShowPrompt("Suspending... " + targetingUserName, "This operation will put the above user's account on suspension, which will prevent the user from login until you reverse it. Sure to continue ?");
                            suspendNotify.setPositiveButton("YES SUSPEND", (dialog, id) -> {
                                Global.showLoader(ctx, "Suspending user...");
                                SuspendUser("1");
                            });
                            suspendNotify.setNegativeButton("CANCEL", null);
                            suspendNotify.create().show();
                            break;
                        case "Resume User":
                            AlertDialog.Builder resumeNotify = ba.ShowPrompt("Resuming... " + targetingUserName, "This operation will remove the suspension placed on the user, which will enable the user to login again. Sure to continue ?");
                            resumeNotify.setPositiveButton("YES RESUME", (dialog, id) -> {
                                Global.showLoader(ctx, "Resuming user...");
                                SuspendUser("0");
                            });
                            resumeNotify.setNegativeButton("CANCEL", null);
                            resumeNotify.create().show();
                            break;
                        case "Delete User":
                            AlertDialog.Builder confirmDelete = ba.ShowPrompt("Deleting... " + targetingUserName, "Are you sure you want to permanently delete this user ?");
                            confirmDelete.setPositiveButton("YES DELETE", (dialog, id) -> {
                                Global.showLoader(ctx, "Deleting user...");
                                DeleteUser();
                            });
                            confirmDelete.setNegativeButton("CANCEL", null);
                            confirmDelete.create().show();
                            break;
                    }
                    // Returns true for every item, marking the click as handled.
                    return true;
                });
                menu_2.show(); //showing popup menu
            });
            other_info.setText(access);

            linear_list.addView(v); //inserting row to table
        } catch (Exception ex) {
            ba.CatchError("Error Setting Users", ex.getMessage());
        }
    }

    /**
     * Only plan ids 1 to 3 are checked. For any other id, LIMIT_EXCEEDED keeps its previous value
     * and adding is not blocked.
     */
    private void CheckUsersLimit() {
        int plan_id = ba.gb.getPlanID();
        if (plan_id > 0 && plan_id < 4) {
            // PLANS maps the plan id to the plans_limits column holding that plan's value.
            String plan_column = BaseActivity.PLANS.get(plan_id);
            // Reads that column from the plans_limits row whose id is 3, in the local database.
            String cmd = "SELECT " + plan_column +  " FROM plans_limits WHERE id=3";
            String value = ba.localDB.selectData(cmd);
            if (ba.isInteger(value)) {
                UsersLimit = Integer.parseInt(value);
                // Example: with a limit of 5, 5 loaded users set the flag and show the notice,
                // while 4 users clear it.
                if (TOTAL_USERS >= UsersLimit) {
                    LIMIT_EXCEEDED = true;
                    ba.ShowSubNotification("You have reached the <b>" + UsersLimit + " Total Users/Sellers</b> limit for your active plan. Upgrade to a more higher plan to add more users.",
                                           "Plan Upgrade", "Upgrade Plan", false);
                } else {
                    LIMIT_EXCEEDED = false;
                }
            } else {
                // A non-numeric value does not block adding users.
                LIMIT_EXCEEDED = false;
                System.out.println("Non-integer value found in column: " + value);
            }
        }
    }
}
