/*
 * Lists the shops of the current head office from the local shop_data table as tappable rows, lets
 * the user pick one, and on Continue makes it the active shop before opening the main screen.
 * GetShops inflates each row and fills SHOP_DETAIL_MAP under the row's index, the row click
 * records that index in selectedShopRow, and Continue looks the shop up by it. Continue then loads
 * products and customers, closes the task, starts MainActivity and, when online with products
 * loaded, starts a synchronization.
 */
package com.sydenix.topsaler;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectStoreActivity extends BaseActivity {

    private int selectedId;
    /**
     * Empty means no row has been picked yet; otherwise it holds the picked row's index as text.
     */
    String selectedShopRow = "";
    LinearLayout linear_shop_list;
    Button btnContinue;
    /**
     * Maps a row index as text to that shop's columns, all stored as strings.
     */
    private final Map<String, HashMap<String,String>> SHOP_DETAIL_MAP = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_select_shop);

                    //Instantiate Views, Toolbar
                    Toolbar toolbar = findViewById(R.id.toolbar);

                    //Setting toolbar as the ActionBar with setSupportActionBar() call
                    setSupportActionBar(toolbar);
                    toolbar.setNavigationOnClickListener(v -> {

                        // The launching intent must carry extras with a "Caller" string; from
                        // "Splash" the whole task is closed, from anywhere else only this screen.
                        String from = Objects.requireNonNull(getIntent().getExtras()).getString("Caller");
                        if(from.equals("Splash")) {
                            finishAffinity();
                        } else {
                            finish();
                        }
                    });

                    //Linear holder for the shop list
                    linear_shop_list = findViewById(R.id.linear_shop_list);
                    btnContinue = findViewById(R.id.btnContinue_selectshop);

                    btnContinue.setOnClickListener(v -> {

                        if (selectedShopRow.isEmpty()) {

                            Alert("Oops!", "Select store to continue");
                            return;
                        } else {

                            //Set selected shop
                            setShopInfo(SHOP_DETAIL_MAP.get(selectedShopRow), "Select Store, SetStore Error");
                            // These run before MainActivity starts, so the sync check below reads
                            // PRODUCTS_MAP after setProductsMap has run.
                            gb.setProductsMap();
                            gb.GetCustomers();

                            // finishAffinity closes this screen and the activities beneath it in
                            // the task, so back from the main screen does not return here.
                            finishAffinity();
                            startActivity(new Intent(ctx, MainActivity.class));

                            // A sync starts only when a network is available and at least one
                            // product is loaded.
                            if(gb.isNetworkConnected()) {
                                if(!gb.PRODUCTS_MAP.isEmpty())
                                {
                                    Synchronize(false);
                                }
                            }
                        }
                    });

                    GetShops();

        } catch (Exception ex)  {

            CatchError("Select Store onCreate", ex.getMessage() );
        }

    }

    /**
     * Queries shop_data for the head office through a new LocalDB built from gb, this activity and
     * db, inflates one row per shop and records its columns in SHOP_DETAIL_MAP. A JSON error on
     * one shop is reported and the loop goes on with the next.
     */
    private void GetShops(){


        try {
            String sql = "SELECT id, shop_id, name, address, phone, shop_type, function_type, receipt_type, last_login, " +
                    "date_registered, head_office_id, admin_email, currency, topsaler_plan_id plan_id, license_expires_in plan_exp FROM shop_data WHERE " +
                    "head_office_id ='" + gb.getHeadOfficeId() + "'";
            JSONArray g = new LocalDB(gb, this, db).gridDataSource(sql);
            for (int i = 0; i < g.length(); i++) {
                try {
                    JSONObject j = g.getJSONObject(i);
                    View  myShopsListCard;
                    myShopsListCard = getLayoutInflater().inflate(R.layout.template_shops_row, linear_shop_list, false);
                    // The tag holds the row's position, and both selection and SHOP_DETAIL_MAP use
                    // that key, so shops with the same name keep separate map entries.
                    myShopsListCard.setTag(String.valueOf(i));

                    myShopsListCard.setOnClickListener(v -> {
                        // Rows whose root is a ConstraintLayout get row_bg back before the tapped
                        // row is highlighted, so only one row looks selected at a time.
                        for(int x =0; x<=linear_shop_list.getChildCount(); x++){
                            View myChild = linear_shop_list.getChildAt(x);
                            if(myChild instanceof ConstraintLayout){
                                ((ConstraintLayout) myChild).setBackgroundResource(R.drawable.row_bg);
                            }
                        }
                        myShopsListCard.setBackgroundColor(Color.parseColor("#ADC4E6"));
                        selectedId = myShopsListCard.getId();

                        // The tag is the row index, the same key SHOP_DETAIL_MAP uses, so Continue
                        // finds exactly the tapped shop's details.
                        selectedShopRow = myShopsListCard.getTag().toString();
                    });

                    ImageView avatar = myShopsListCard.findViewById(R.id.shop_avater);
                    avatar.setBackground(createShapeDrawable(100.0f));


                    TextView shop_name = myShopsListCard.findViewById(R.id.shop_name);
                    TextView shop_address = myShopsListCard.findViewById(R.id.shop_address);

                    // If the name or address cannot be read, the exception skips both addView and
                    // the map entry, so that shop is neither shown nor stored.
                    shop_name.setText(j.getString("name"));
                    shop_address.setText(j.getString("address"));

                    linear_shop_list.addView(myShopsListCard);

                    HashMap<String,String> shopMap = new HashMap<>();

                    Iterator<String> iter = j.keys();
                    while(iter.hasNext()) {
                        String key = iter.next();
                        shopMap.put(key,String.valueOf(j.get(key)));
                    }

                    SHOP_DETAIL_MAP.put(String.valueOf(i), shopMap );

                } catch (JSONException e) {

                    CatchError("Get Shop List Error", e.getMessage());
                }
            }

        }catch (Exception e){

            CatchError("Select Store, GetStores Error",e.getMessage());
        }
    }

}
