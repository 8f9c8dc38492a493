/*
 * Lets a user view and set the daily start and end access hours stored on the server for the
 * current head office. On creation it loads any saved hours into two fields if the network is
 * connected, and it shows a network alert otherwise. Tapping a field opens a time picker, and the
 * save button asks for confirmation before it writes. Both server calls run on an IO thread and
 * handle their results on the main thread, storing the subscription in the inherited disposable
 * field.
 */
package com.sydenix.topsaler;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccessHoursActivity extends BaseActivity{

    Context ctx = this;
    EditText startHours,endHours;
    Button btnSaveHours;
    /**
     * Filled by GetAccessHours with the raw 24 hour strings returned by the server.
     */
    String START_HOURS,END_HOURS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_hours);

        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        startHours = findViewById(R.id.start_hours);
        endHours = findViewById(R.id.end_hours);
        btnSaveHours = findViewById(R.id.btnSaveHours);

        startHours.setOnClickListener(v -> {
            ShowTimePicker(startHours, "Select start time");
        });

        endHours.setOnClickListener(v -> {
            ShowTimePicker(endHours, "Select end time");
        });

        // The initial load happens only when connected; otherwise the fields stay empty until the
        // user picks times.
        if (gb.isNetworkConnected()){
            GetAccessHours();
        } else {
            Global.alert(ctx, "Network Error", "No internet access detected, please retry");
        }

        btnSaveHours.setOnClickListener(vw -> {
            // These locals hold the trimmed field text that the confirmation callback passes to
            // SaveAccessHours.
            String START_HOURS = startHours.getText().toString().trim();
            String END_HOURS = endHours.getText().toString().trim();

            // Empty text means no time was picked, so saving stops before any dialog is shown.
            if (START_HOURS.length() < 1) {
                Alert("Error", "Set start hours");
                return;
            }
            if (END_HOURS.length() < 1) {
                Alert("Error", "Set end hours");
                return;
            }

            /**
             * Create a dialog to get user confirmation
             */
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);

            alertDialog.setTitle( "Setting Access Hours... ");

            alertDialog.setMessage("Are you sure you want to set this access hours for your users ?");
            alertDialog.setPositiveButton("YES SET", (dialog, which) -> {
                SaveAccessHours(START_HOURS,END_HOURS);
            });

            alertDialog.setNegativeButton("CANCEL", null);
            alertDialog.create().show();
        });


    }

    /**
     * Expects 12 hour text such as "02:30 PM" and converts it to "14:30:00" before writing; text
     * that does not parse shows an alert and stops without a server call.
     */
    private void SaveAccessHours(String start_hours, String end_hours) {

        /**
         * Convert 12 hour format to 24 hours format to be saved
         */
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());

        Date date1;
        Date date2;

        try {
            // Parsing uses the default locale, so the AM/PM marker must match that locale's
            // markers.
            date1 = displayFormat.parse(start_hours);
            date2 = displayFormat.parse(end_hours);
        } catch (ParseException e) {
            Alert("Parser Error", e.getMessage());
            return;
        }
        String start_hours_24 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(date1);
        String end_hours_24 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(date2);

        // The columns array and screenData are positional, so the values must stay in the same
        // order as the column names and the three placeholders.
        String columns[] = {"head_office_id", "start_hours", "end_hours"};
        String[] screenData = new String[columns.length];
        screenData[0] = gb.getHeadOfficeId();
        screenData[1] = start_hours_24;
        screenData[2] = end_hours_24;

        // REPLACE INTO inserts the row, or replaces any existing row whose unique key collides
        // with it, so saving again can overwrite earlier hours.
        String sqlQuery = "REPLACE INTO users_access_hours ("+TextUtils.join(",", columns) +") VALUES (?,?,?)";
        Global.showLoader(ctx, "Setting hours...");
        disposable = SQL_Class.QueryServerDb(sqlQuery, columns, screenData,"insert")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp_status -> {
                    Global.hideLoader();

                    // The insert call reports success as the string "true"; any other string is
                    // treated as an error message and passed to NotifyTaskFailed.
                    if (resp_status.equals("true")){
                        Alert("SUCCESS", "Access hours set successfully");
                    } else {
                        // show error occured
                        NotifyTaskFailed(resp_status);
                    }

                }, throwable -> {
                    // show error occured
                    NotifyTaskFailed(throwable.getMessage());
                });
    }

    /**
     * Reads the saved hours for this head office and fills both fields, converting the stored
     * "14:30:00" to "2:30 PM" for display.
     */
    private void GetAccessHours() {
        Global.showLoader(ctx, "Loading saved hours...");
        disposable = SQL_Class.QueryServerDb("SELECT start_hours, end_hours FROM users_access_hours WHERE head_office_id =?", new String[]{"head_office_id"}, new String[]{gb.getHeadOfficeId()},"gridDataSource")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp_status -> {
                    Global.hideLoader();

                    // An empty reply or an empty JSON array means nothing has been saved yet, so
                    // the fields are left blank.
                    if (TextUtils.isEmpty(resp_status) || resp_status.equals("[]")){
                        Toast.makeText(ctx, "You have not set access hours yet", Toast.LENGTH_LONG).show();
                        return;
                    }

                    try {
                        JSONArray sortedJsonArray = new JSONArray(resp_status);
                        // Only the first row is used, so the query is expected to return at most
                        // one row per head office.
                        JSONObject each = sortedJsonArray.getJSONObject(0);
                        START_HOURS = each.getString("start_hours");
                        END_HOURS = each.getString("end_hours");

                        // Stored hours are 24 hour format, shown in 12 hour format
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                        Date date1 = sdf.parse(START_HOURS);
                        Date date2 = sdf.parse(END_HOURS);

                        // Using "h" rather than "hh" drops the leading zero, so 09:05:00 shows as
                        // "9:05 AM", which the save path's "hh:mm a" parser still accepts.
                        String START_HOURS_12 = new SimpleDateFormat("h:mm a", Locale.getDefault()).format(date1);
                        String END_HOURS_12 =  new SimpleDateFormat("h:mm a", Locale.getDefault()).format(date2);

                        startHours.setText(START_HOURS_12);
                        endHours.setText(END_HOURS_12);

                    }catch (JSONException e){
                        // A reply that is not a JSON array, or a row without either key, ends up
                        // here and leaves the fields unchanged.
                        Alert("JSONException Error", e.getMessage());
                    }

                }, throwable -> {
                    // show error occured
                    NotifyTaskFailed(throwable.getMessage());
                });
    }

}
