/*
 * Settings screen with three actions: opening the business information screen, toggling the
 * "expirable" preference saved through localDB, and clearing cached data. Clearing empties every
 * table of the local SQLite database except PREF_TABLE, android_metadata and SQLite's own tables,
 * blanks the stored login email and password, and ends the process so the next start reloads from
 * the server.
 */
package com.sydenix.topsaler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.sydenix.topsaler.settings.BusinessInformation;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsActivity extends BaseActivity {

    Toolbar toolbar;
    SwitchCompat expSwitch;
    Button btnClearData;
    TextInputLayout TIL_business_info;
    Context ctx = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Inflate layout
        setContentView(R.layout.activity_settings);

        //Instantiate Views, toolbar
        toolbar = findViewById(R.id.toolbar);

        //Setting toolbar as the ActionBar with setSupportActionBar() call
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        expSwitch = findViewById(R.id.switchExpirable);
        btnClearData = findViewById(R.id.btnClearData);
        TIL_business_info = findViewById(R.id.TIL_business_info);

        TIL_business_info.setOnClickListener(v ->
                startActivity(new Intent(ctx,
                        BusinessInformation.class)));

        //Set Session value
        expSwitch.setChecked(isExpirable());
        // The switch starts from isExpirable(), and each click saves "1" or "0"; setChecked does
        // not fire the click listener, so the initial state writes nothing.
        expSwitch.setOnClickListener(v->{

            if(expSwitch.isChecked()){

                localDB.SavePref("expirable", "1");

            } else {

                localDB.SavePref("expirable", "0");
            }
        });

        expSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {

        });

        //Clear data
        btnClearData.setOnClickListener(v -> {

            AlertDialog.Builder prompt = ShowPrompt("ATTENTION!!", "This operation will ERASE all cached (offline) data from this device " +
                    "and will download all data from remote server.<br><br>We recommend performing a manual synchronization for any pending data to be uploaded " +
                    "to the remote server before performing this operation. <br><br>Are you sure you want to proceed ?");
            prompt.setPositiveButton("YES CLEAR", (dialog, which) -> {

                Global.showLoader(ctx,"Clearing data");

                try {

                    // sqlite_master lists the tables; the excluded ones keep their rows, so stored
                    // preferences survive the clear.
                    JSONArray g = localDB.gridDataSource("SELECT name FROM sqlite_master WHERE type='table' AND " +
                            "name NOT LIKE 'sqlite_%' AND name NOT IN('PREF_TABLE', 'android_metadata')");
                    for(int i =0; i< g.length(); i++){

                        JSONObject j = g.getJSONObject(i);
                        // Brackets let a table name that is a keyword or contains spaces still
                        // parse; rows are deleted and the schema is kept. A failure midway leaves
                        // earlier tables already emptied and goes to CatchError.
                        db.execSQL("DELETE FROM ["+j.getString("name")+"]");
                    }

                    Global.hideLoader();
                    AlertDialog.Builder prompt1 = ShowPrompt("Data cleared", "Data cleared successfully, Topsaler will be shutdown for a fresh startup and reload data from server");
                    prompt1.setPositiveButton("OK SHUTDOWN", (dialog1, which1) -> {
                        //perform logout
                        setPref.putString("userEmail", "").apply();
                        setPref.putString("userPassword", "").apply();

                        finishAffinity();
                        System.exit(0);
                    });

                    AlertDialog dialog1 = prompt1.create();
                    dialog1.show();


                } catch (Exception e) {

                    CatchError("Error clearing data", e.getMessage());
                }
            });
            prompt.setNegativeButton("CANCEL", null);

            AlertDialog dialog = prompt.create();
            dialog.show();
        });
    }
}
