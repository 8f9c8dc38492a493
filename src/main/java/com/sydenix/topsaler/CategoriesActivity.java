/*
 * Lists the shop's product categories from the cached map gb.CategoryId_Map and lets the user
 * pick, add, rename or soft-delete one. Add, rename and delete each send a parameterised statement
 * through SQL_Class.QueryServerDb on the io scheduler and handle the reply on the main thread,
 * treating only the string "true" as success. After a success the code calls Synchronize(false)
 * and gb.GetCategories(null, true), and rebuilds the visible list only when the user presses GOT
 * IT on the success dialog. Tapping a row stores its name in selectedCat, which the set button
 * hands back to the caller as the "category" extra with RESULT_OK.
 */
package com.sydenix.topsaler;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;
import java.util.Objects;

@SuppressLint("SetTextI18n")
public class CategoriesActivity extends BaseActivity {
    /**
     * Reassigned for every row that SetCategory inflates, so once the list is built these refer to
     * the last row's views only.
     */
    TextView catName, otherInfo;
    /**
     * Captured when the activity is constructed and used as the Context for loaders, toasts,
     * dialogs and popup themes.
     */
    private Context ctx = this;
    private LinearLayout linear_category_list;
    private PopupMenu itemMenu;
    EditText newCategory;
    Button addCategory;
    /**
     * Set when a row's menu button is pressed and read by the Rename and Delete actions, so those
     * act on the row whose menu was opened last.
     */
    private String targetingCatName, targetingCatId;
    /**
     * Stays empty until a row is tapped, and the set button refuses to return a result while it is
     * empty.
     */
    String selectedCat = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view-> finish());

        linear_category_list = findViewById(R.id.linear_categories);
        newCategory = findViewById(R.id.txtNewCategory);
        addCategory = findViewById(R.id.btnAddCategory);
        Button setCategory = findViewById(R.id.btnSetCategory);

        // The input is trimmed first, so a name made only of spaces counts as empty and is
        // rejected before any server call.
        addCategory.setOnClickListener(e-> {
            String catName = newCategory.getText().toString().trim();
            if(catName.isEmpty())
                Alert("\nOops!", "Enter category name");
            else
                SaveCategory(catName);
        });

        // The choice reaches the caller only through setResult, so the caller must start this
        // screen for a result to receive it.
        setCategory.setOnClickListener(e-> {
            if(!selectedCat.isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra("category", selectedCat);
                setResult(RESULT_OK, intent);
                finish();
            } else Alert("Oops!", "\nSelect category");
        });

        // Fills the list straight from the cached map; no server read happens when the screen
        // opens.
        GetCategories();
    }

    /**
     * Inserts a row for the current shop with a random 10-character id from getRandomChars and the
     * current timestamp. The column names are passed in the same order as the values and the
     * placeholders.
     */
    private void SaveCategory(String category) {
        Global.showLoader(ctx, "Saving category");

        String[] columnNames = { "id", "shop_id", "category", "timestamp" };
        String[] columnValues = {getRandomChars(10), String.valueOf(SHOP_ID), category, getTimeStamp() };

        disposable = SQL_Class.QueryServerDb("INSERT INTO product_categories (id, shop_id, category, timestamp) VALUES (?, ?, ?, ?)", columnNames, columnValues, "insert")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            // Any reply other than "true" is treated as a failure and shown as is
                            // in the FAILED alert.
                            if(result.equals("true")) {
                                Global.hideLoader();
                                // Requests a sync and a reload of the shared category map before
                                // the dialog opens; the rows on screen are rebuilt only when GOT
                                // IT is pressed.
                                Synchronize(false);
                                gb.GetCategories(null, true);

                                AlertDialog.Builder customDialog = ShowPrompt("SUCCESS","Category added successfully");
                                customDialog.setPositiveButton("GOT IT", (dialog, which) -> GetCategories());
                                customDialog.create().show();

                            } else {
                                Global.hideLoader();
                                Alert("FAILED", result);
                            }
                        }, e -> {
                            Global.hideLoader();
                            Alert("ERROR", e.getMessage());
                        });
    }

    /**
     * Rebuilds the list synchronously by clearing the rows and adding one per map entry, keyed by
     * category name. Each value must hold "id" and a numeric "pro_count": a missing count throws
     * from requireNonNull and a non-numeric one throws from parseInt.
     */
    private void GetCategories() {
        Global.showLoader(ctx, "Loading categories...");
        linear_category_list.removeAllViews();

        for(Map.Entry<String, Map<String,String>> item: gb.CategoryId_Map.entrySet()) {
            String catId = item.getValue().get("id");
            int productCount = Integer.parseInt(Objects.requireNonNull(item.getValue().get("pro_count")));

            SetCategory(item.getKey(), catId, productCount);
        }

        Global.hideLoader();
    }

    /**
     * Inflates one row, wires its tap and its menu, and appends it to the list; a failure while
     * building shows a toast and that row is left out.
     */
    private void SetCategory(String cat, String catId, int productCount) {
        try {
            View itemView = getLayoutInflater().inflate(R.layout.template_categories_row, linear_category_list, false);

            // Single selection: each ConstraintLayout child is reset to row_bg, then the tapped
            // row gets the highlight colour and its name becomes selectedCat.
            itemView.setOnClickListener(e-> {
                for(int i = 0; i <= linear_category_list.getChildCount(); i++ ) {
                    View child = linear_category_list.getChildAt(i);

                    if(child instanceof ConstraintLayout)
                        ((ConstraintLayout) child).setBackgroundResource(R.drawable.row_bg);
                }

                itemView.setBackgroundColor(Color.parseColor("#ADC4E6"));
                selectedCat = cat;
            });

            catName = itemView.findViewById(R.id.product_name);
            otherInfo = itemView.findViewById(R.id.product_info);
            Button itemMenuBtn = itemView.findViewById(R.id.product_item_menu);

            catName.setText(cat);
            otherInfo.setText(productCount + " product(s)");

            // set generated ids to allow view identification
            catName.setId(View.generateViewId());
            catName.setSelected(true);
            itemMenuBtn.setId(View.generateViewId());

            //start set category options menu
            itemMenuBtn.setOnClickListener(view -> {
                targetingCatName = cat;
                targetingCatId = catId;

                // popup menu
                Context wrapper = new ContextThemeWrapper(ctx, R.style.menuLight);
                // A new PopupMenu is built on every press and replaces the previous one held in
                // itemMenu.
                itemMenu = new PopupMenu(wrapper, itemMenuBtn);
                itemMenu.getMenu().add(0, 1, 0, "Rename");
                itemMenu.getMenu().add(0, 2, 0, "Delete");

                // on menu click
                itemMenu.setOnMenuItemClickListener(e -> {
                    // Dispatches on the item title, so these strings must match the titles added
                    // above; the item ids 1 and 2 are not read.
                    switch (Objects.requireNonNull(e.getTitle()).toString())
                    {
                        case "Rename": RenameCategory(targetingCatName, targetingCatId); break;
                        case "Delete":
                            // Alert dialogue for category delete confirmation
                            AlertDialog.Builder customDialog = ShowPrompt("Deleting... " + targetingCatName, "Do you want to permanently delete this category?");
                            customDialog.setIcon(null);
                            // The delete runs only after YES DELETE is pressed; CANCEL just closes
                            // the dialog.
                            customDialog.setPositiveButton("YES DELETE", (dialog, which) -> DeleteCategory(targetingCatName));
                            customDialog.setNegativeButton("CANCEL", (dialog, which) -> {});
                            customDialog.create().show();
                            break;
                    }
                    return true;
                });

                itemMenu.show();
            });

            linear_category_list.addView(itemView);

        } catch (Exception ex) { Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_LONG).show(); }
    }

    /**
     * Opens a dialog with a text field. The empty check and the duplicate check run only when SAVE
     * NAME is pressed, and a duplicate means an existing key in the cached map.
     */
    private void RenameCategory(String oldName, String catId) {
        AlertDialog.Builder customDialog = ShowPrompt("Rename " + oldName + " to...", "\nEnter new name");

        final EditText newName = new EditText(ctx);
        customDialog.setView(newName);

        // default action
        customDialog.setPositiveButton("SAVE NAME", (dialog, which) -> {
            String catName = newName.getText().toString().trim();

            if(catName.isEmpty()) {
                Alert("Oops!", "Enter category name");
                return;
            } else if(gb.CategoryId_Map.containsKey(catName)) {
                Alert("Oops!", "Category name already exist");
                return;
            }

            // The update is sent only when gb reports a network connection; otherwise only an
            // alert is shown.
            if(gb.isNetworkConnected()) {
                try {
                    Global.showLoader(ctx, "Renaming...");

                    String[] columnNames = {"category", "timestamp", "shop_id", "id"};
                    String[] columnValues = {catName, getTimeStamp(), String.valueOf(SHOP_ID), String.valueOf(catId)};

                    // Matches on both shop_id and id, so only this shop's row with the given id is
                    // renamed; the "insert" mode string is passed here for an UPDATE as well.
                    disposable = SQL_Class.QueryServerDb("UPDATE product_categories SET category=?, timestamp=? WHERE shop_id=? AND id=?",
                            columnNames, columnValues, "insert").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                Global.hideLoader();
                                if(result.equals("true")) {
                                    Synchronize(false);
                                    gb.GetCategories(null, true);

                                    AlertDialog.Builder customDialog2 = ShowPrompt("SUCCESS","\nCategory renamed successfully");
                                    customDialog2.setPositiveButton("GOT IT", (dialog2, which2) -> GetCategories());
                                    customDialog2.create().show();

                                } else Alert("ERROR", result);
                            }, e ->{
                                Global.hideLoader();
                                Alert("ERROR", e.getMessage());
                            });

                } catch (Exception e) { Alert("Error Renaming", e.getMessage()); }
            } else Alert("Network Error", "Network is not connect or not strong");
        });

        // A null listener means CANCEL just dismisses the dialog.
        customDialog.setNegativeButton("CANCEL", null);

        customDialog.create().show();
        // Requests the keyboard for the new-name field right after the dialog is shown.
        showKeyboard(newName);
    }

    /**
     * Soft delete that sets is_deleted to 1 instead of removing the row. It matches by shop and
     * category name rather than by id, so every row of this shop with that name is marked.
     */
    private void DeleteCategory(String category) {
        String[] columnNames = {"is_deleted", "timestamp", "shop_id", "category"};
        String[] columnValues = {"1", getTimeStamp(), String.valueOf(SHOP_ID), category};

        Global.showLoader(ctx, "Deleting Category...");
        disposable = SQL_Class.QueryServerDb("UPDATE product_categories SET is_deleted=?, timestamp=? WHERE shop_id =? AND category=?",
                columnNames, columnValues, "insert").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            Global.hideLoader();
                            if(result.equals("true")) {
                                Synchronize(false);
                                gb.GetCategories(null, true);

                                AlertDialog.Builder customDialog = ShowPrompt("SUCCESS","Category deleted successfully");
                                customDialog.setPositiveButton("GOT IT", (dialog, which) -> GetCategories());
                                customDialog.create().show();

                            } else Alert("ERROR", result);
                        }, e -> {
                            Global.hideLoader();
                            Alert("ERROR", e.getMessage());
                        });
    }
}
