/*
 * Lets a user view and set a daily start and end time, stored per head office in a server table.
 * When the view is created it attaches time pickers to the two text fields, then loads any saved
 * row and shows it in 12-hour form, or alerts if there is no network. Saving checks that both
 * fields are filled, asks for confirmation, converts the 12-hour text to 24-hour "HH:mm:ss" and
 * writes it with a REPLACE query. Both server calls run on an IO thread, deliver results on the
 * main thread, and store their subscription in the activity's shared disposable field.
 */
package com.sydenix.topsaler.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.sydenix.topsaler.BaseActivity;
import com.sydenix.topsaler.Global;
import com.sydenix.topsaler.R;
import com.sydenix.topsaler.SQL_Class;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccessHours extends Fragment {
    View masterView;
    private BaseActivity ba;
    Context ctx;
    EditText startHours;
    EditText endHours;
    Button btnSaveHours;
    /**
     * Raw "HH:mm:ss" strings from the last successful load, set only by GetAccessHours.
     */
    String START_HOURS, END_HOURS;

    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Every later call goes through ba, so the host activity must be a BaseActivity or
            // this cast throws ClassCastException.
            ba = (BaseActivity) getActivity();
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            try {
                masterView = inflater.inflate(R.layout.fragment_access_hours, container, false);

                ctx = masterView.getContext();

                startHours = masterView.findViewById(R.id.start_hours);
                endHours = masterView.findViewById(R.id.end_hours);
                btnSaveHours = masterView.findViewById(R.id.btnSaveHours);

                startHours.setOnClickListener(view -> ba.ShowTimePicker(startHours, "Select start time"));

                endHours.setOnClickListener(view -> ba.ShowTimePicker(endHours, "Select end time"));
                // Without a connection nothing is loaded and both fields stay empty until the user
                // picks times.
                if (ba.gb.isNetworkConnected()) {
                    GetAccessHours();
                }else{
                    Global.alert(ctx, "Network Error", "No internet access detected, please retry");
                }
                btnSaveHours.setOnClickListener(view -> {
                    String StartHours = startHours.getText().toString().trim();
                    String EndHours = endHours.getText().toString().trim();
                    // Start is checked before end, so only one error is shown at a time.
                    if(StartHours.isEmpty()) {
                        ba.Alert("Error", "Set start hours");
                    }else if(EndHours.isEmpty()) {
                        ba.Alert("Error", "Set end hours");
                    }else{
                        AlertDialog.Builder alertbox = new AlertDialog.Builder(ctx);
                        alertbox.setTitle("Setting Access Hours... ");
                        alertbox.setMessage("Are you sure you want to set this access hours for your users ?");
                        // The trimmed strings are captured at click time, so edits made while the
                        // dialog is open are not what gets saved.
                        alertbox.setPositiveButton("YES SET", (arg0, arg1) -> SaveAccessHours(StartHours, EndHours));
                        alertbox.setNegativeButton("CANCEL", null);
                        alertbox.create().show();
                    }
                });
            } catch (Exception ex) {
                // On any setup failure the error is reported and masterView is still returned.
                ba.CatchError("Access Hours onCreateView", ex.getMessage());
            }

            return masterView;
        }
        private void SaveAccessHours(String StartHours, String EndHours) {
            // Field text must match "hh:mm a" in the default locale; for example "9:05 PM" parses
            // to 21:05 and is written as "21:05:00". Text that does not parse throws a
            // ParseException, which the catch below reports before any server call is made.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            try {
                Date start = sdf.parse(StartHours);
                Date end = sdf.parse(EndHours);
                String sStartHours =  new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(start);
                String sEndHours = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(end);

                String[] colsNeeded = new String[]{"head_office_id", "start_hours", "end_hours", "timestamp"};
                String[] colsData = new String[]{ba.gb.getHeadOfficeId(), sStartHours, sEndHours, ba.getTimeStamp()};
                // The four column names line up in order with the four placeholders and with
                // colsData.
                String sql = "REPLACE INTO users_access_hours (" + TextUtils.join(",", colsNeeded) + ") VALUES (?,?,?,?)";

                Global.showLoader(ctx, "Setting hours...");
                ba.disposable = SQL_Class.QueryServerDb(sql, colsNeeded, colsData, "insert")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(state -> {
                            Global.hideLoader();
                            // The server reports success as the exact string "true"; any other
                            // text is passed on as the failure message.
                            if(state.equals("true")){
                                ba.Alert("SUCCESS", "Access hours set successfully");
                            }else{
                                ba.NotifyTaskFailed(state);
                            }
                        }, throwable -> ba.NotifyTaskFailed(throwable.getMessage()));
            }catch (Exception e){
                ba.CatchError("Access Hours Save Error", e.getMessage());
            }
        }
        private void GetAccessHours() {
            Global.showLoader(ctx, "Loading saved hours...");
            try {
                // Reads the row for the current head office; the "gridDataSource" mode returns the
                // rows as a JSON array string.
                ba.disposable = SQL_Class.QueryServerDb("SELECT start_hours, end_hours FROM users_access_hours WHERE head_office_id =?", new String[]{"head_office_id"}, new String[]{ba.gb.getHeadOfficeId()}, "gridDataSource")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(state -> {
                            Global.hideLoader();
                            // An empty reply or "[]" means no hours have been saved for this head
                            // office yet.
                            if(!TextUtils.isEmpty(state) && !state.equals("[]")){
                                try {
                                    JSONArray jsonArray = new JSONArray(state);
                                    // Only the first row is used.
                                    JSONObject jo = jsonArray.getJSONObject(0);
                                    START_HOURS = jo.getString("start_hours");
                                    END_HOURS = jo.getString("end_hours");

                                    // Converts back to the 12-hour form the save path parses, for
                                    // example "21:05:00" becomes "9:05 PM". A ParseException here
                                    // is not caught locally; RxJava sends an exception thrown in
                                    // the success consumer to the error consumer.
                                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                                    Date startTime = sdf.parse(START_HOURS);
                                    Date endTime = sdf.parse(END_HOURS);
                                    startHours.setText(new SimpleDateFormat("h:mm a", Locale.getDefault()).format(startTime));
                                    endHours.setText(new SimpleDateFormat("h:mm a", Locale.getDefault()).format(endTime));

                                }catch (JSONException e){
                                    ba.Alert("JSONException Error", e.getMessage());
                                }
                            }else{
                                Toast.makeText(ctx, "You have not set access hours yet",Toast.LENGTH_LONG).show();
                            }
                        }, throwable -> ba.NotifyTaskFailed(throwable.getMessage()));
            } catch (Exception e) {
                // Catches only errors raised while building or subscribing to the query; failures
                // during the server call arrive through the throwable consumer above.
                ba.CatchError("Access Hours Get error", e.getMessage());
            }
        }
    }
