/*
 * Maps the activity_account layout onto typed view fields: buttons, a checkbox, four spinners,
 * three ConstraintLayout containers, a radio group with four radio buttons, TextViews and a
 * toolbar. inflate builds the view tree and hands its root to bind. bind looks up the 31 required
 * child views by id in a fixed order and either returns a binding holding every one of them or
 * throws, naming the first one it could not find. The binding never changes after construction,
 * and getRoot returns the LinearLayout root of the tree.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

public final class ActivityAccountBinding implements ViewBinding {
    /**
     * Holds the same view object that bind received and that getRoot returns. Since the
     * constructor is private, bind is the only place instances are built, and only after every
     * lookup has succeeded.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnLoadRangeAccount;

    @NonNull
    public final Button btnLodUnitAccount;

    @NonNull
    public final CheckBox chbMinusCreditAccount;

    @NonNull
    public final Spinner cmbEndDateAccount;

    @NonNull
    public final Spinner cmbStartDateAccount;

    @NonNull
    public final Spinner cmbUnitAccount;

    @NonNull
    public final Spinner cmbYearAccount;

    @NonNull
    public final ConstraintLayout con0;

    @NonNull
    public final ConstraintLayout con1;

    @NonNull
    public final ConstraintLayout con2;

    @NonNull
    public final TextView l0;

    @NonNull
    public final TextView l1;

    @NonNull
    public final TextView l2;

    @NonNull
    public final TextView l3;

    @NonNull
    public final TextView l4;

    @NonNull
    public final TextView l5;

    @NonNull
    public final TextView l6;

    @NonNull
    public final TextView lblNetProfit;

    @NonNull
    public final TextView lblNetSale;

    @NonNull
    public final TextView lblTotalCost;

    @NonNull
    public final TextView lblTotalExpenses;

    @NonNull
    public final TextView lblTotalSale;

    @NonNull
    public final TextView lblTotalServices;

    @NonNull
    public final LinearLayout linearInputAccount;

    @NonNull
    public final TextView lll;

    @NonNull
    public final RadioGroup radiogroupAccount;

    @NonNull
    public final RadioButton rbtnDateAccount;

    @NonNull
    public final RadioButton rbtnMonthAccount;

    @NonNull
    public final RadioButton rbtnOtherAccount;

    @NonNull
    public final RadioButton rbtnYearAccount;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Assigns each argument unchanged to its final field, so a binding keeps pointing at the views
     * it was built with; a newly inflated tree needs a new binding.
     */
    private ActivityAccountBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnLoadRangeAccount, @NonNull Button btnLodUnitAccount,
            @NonNull CheckBox chbMinusCreditAccount, @NonNull Spinner cmbEndDateAccount,
            @NonNull Spinner cmbStartDateAccount, @NonNull Spinner cmbUnitAccount,
            @NonNull Spinner cmbYearAccount, @NonNull ConstraintLayout con0,
            @NonNull ConstraintLayout con1, @NonNull ConstraintLayout con2, @NonNull TextView l0,
            @NonNull TextView l1, @NonNull TextView l2, @NonNull TextView l3, @NonNull TextView l4,
            @NonNull TextView l5, @NonNull TextView l6, @NonNull TextView lblNetProfit,
            @NonNull TextView lblNetSale, @NonNull TextView lblTotalCost,
            @NonNull TextView lblTotalExpenses, @NonNull TextView lblTotalSale,
            @NonNull TextView lblTotalServices, @NonNull LinearLayout linearInputAccount,
            @NonNull TextView lll, @NonNull RadioGroup radiogroupAccount,
            @NonNull RadioButton rbtnDateAccount, @NonNull RadioButton rbtnMonthAccount,
            @NonNull RadioButton rbtnOtherAccount, @NonNull RadioButton rbtnYearAccount,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.btnLoadRangeAccount = btnLoadRangeAccount;
        this.btnLodUnitAccount = btnLodUnitAccount;
        this.chbMinusCreditAccount = chbMinusCreditAccount;
        this.cmbEndDateAccount = cmbEndDateAccount;
        this.cmbStartDateAccount = cmbStartDateAccount;
        this.cmbUnitAccount = cmbUnitAccount;
        this.cmbYearAccount = cmbYearAccount;
        this.con0 = con0;
        this.con1 = con1;
        this.con2 = con2;
        this.l0 = l0;
        this.l1 = l1;
        this.l2 = l2;
        this.l3 = l3;
        this.l4 = l4;
        this.l5 = l5;
        this.l6 = l6;
        this.lblNetProfit = lblNetProfit;
        this.lblNetSale = lblNetSale;
        this.lblTotalCost = lblTotalCost;
        this.lblTotalExpenses = lblTotalExpenses;
        this.lblTotalSale = lblTotalSale;
        this.lblTotalServices = lblTotalServices;
        this.linearInputAccount = linearInputAccount;
        this.lll = lll;
        this.radiogroupAccount = radiogroupAccount;
        this.rbtnDateAccount = rbtnDateAccount;
        this.rbtnMonthAccount = rbtnMonthAccount;
        this.rbtnOtherAccount = rbtnOtherAccount;
        this.rbtnYearAccount = rbtnYearAccount;
        this.toolbar = toolbar;
    }

    /**
     * Returns the root typed as LinearLayout instead of the plain View that ViewBinding declares.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout parameters are not resolved against a container
        // and the tree is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root itself, which bind casts
        // to LinearLayout; passing true would return the parent instead. The parent still lets the
        // inflater build matching layout parameters, and addView attaches afterwards when asked.
        View root = inflater.inflate(R.layout.activity_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAccountBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the failure message can name the missing view.
        int id;
        // Any null lookup breaks out of this block, skipping the constructor and falling through
        // to the throw. Since id is set just before each lookup, it still holds the failing id
        // when the break happens; with both cmbUnit_account and toolbar missing, cmbUnit_account
        // is the one reported.
        missingId: {
            // Lookups follow the same order as the constructor parameters, which decides which
            // view gets reported when several are missing.
            id = R.id.btnLoadRange_account;
            Button btnLoadRangeAccount = ViewBindings.findChildViewById(rootView, id);
            if (btnLoadRangeAccount == null) {
                break missingId;
            }

            id = R.id.btnLodUnit_account;
            Button btnLodUnitAccount = ViewBindings.findChildViewById(rootView, id);
            if (btnLodUnitAccount == null) {
                break missingId;
            }

            // Typed as CheckBox, so a layout that puts a different widget type under this id fails
            // with a ClassCastException at this assignment rather than at the null check.
            id = R.id.chbMinus_credit_account;
            CheckBox chbMinusCreditAccount = ViewBindings.findChildViewById(rootView, id);
            if (chbMinusCreditAccount == null) {
                break missingId;
            }

            // Only the four Spinner references are taken here; adapters, items and selections are
            // not touched by this class.
            id = R.id.cmbEndDate_account;
            Spinner cmbEndDateAccount = ViewBindings.findChildViewById(rootView, id);
            if (cmbEndDateAccount == null) {
                break missingId;
            }

            id = R.id.cmbStartDate_account;
            Spinner cmbStartDateAccount = ViewBindings.findChildViewById(rootView, id);
            if (cmbStartDateAccount == null) {
                break missingId;
            }

            id = R.id.cmbUnit_account;
            Spinner cmbUnitAccount = ViewBindings.findChildViewById(rootView, id);
            if (cmbUnitAccount == null) {
                break missingId;
            }

            id = R.id.cmbYear_account;
            Spinner cmbYearAccount = ViewBindings.findChildViewById(rootView, id);
            if (cmbYearAccount == null) {
                break missingId;
            }

            // The ConstraintLayout containers are required just like the leaf views, so a layout
            // lacking con0, con1 or con2 fails even when every other id is present.
            id = R.id.con0;
            ConstraintLayout con0 = ViewBindings.findChildViewById(rootView, id);
            if (con0 == null) {
                break missingId;
            }

            id = R.id.con1;
            ConstraintLayout con1 = ViewBindings.findChildViewById(rootView, id);
            if (con1 == null) {
                break missingId;
            }

            id = R.id.con2;
            ConstraintLayout con2 = ViewBindings.findChildViewById(rootView, id);
            if (con2 == null) {
                break missingId;
            }

            id = R.id.l0;
            TextView l0 = ViewBindings.findChildViewById(rootView, id);
            if (l0 == null) {
                break missingId;
            }

            // R.id constants are shared across the package's layouts, so R.id.l1 and R.id.toolbar
            // are the same ids the access-hours binding uses; which view is found depends only on
            // the rootView searched.
            id = R.id.l1;
            TextView l1 = ViewBindings.findChildViewById(rootView, id);
            if (l1 == null) {
                break missingId;
            }

            id = R.id.l2;
            TextView l2 = ViewBindings.findChildViewById(rootView, id);
            if (l2 == null) {
                break missingId;
            }

            id = R.id.l3;
            TextView l3 = ViewBindings.findChildViewById(rootView, id);
            if (l3 == null) {
                break missingId;
            }

            id = R.id.l4;
            TextView l4 = ViewBindings.findChildViewById(rootView, id);
            if (l4 == null) {
                break missingId;
            }

            id = R.id.l5;
            TextView l5 = ViewBindings.findChildViewById(rootView, id);
            if (l5 == null) {
                break missingId;
            }

            id = R.id.l6;
            TextView l6 = ViewBindings.findChildViewById(rootView, id);
            if (l6 == null) {
                break missingId;
            }

            // The six label TextViews are only located here; this class sets no text on them, so
            // anything they display is written by the caller.
            id = R.id.lblNetProfit;
            TextView lblNetProfit = ViewBindings.findChildViewById(rootView, id);
            if (lblNetProfit == null) {
                break missingId;
            }

            id = R.id.lblNetSale;
            TextView lblNetSale = ViewBindings.findChildViewById(rootView, id);
            if (lblNetSale == null) {
                break missingId;
            }

            id = R.id.lblTotalCost;
            TextView lblTotalCost = ViewBindings.findChildViewById(rootView, id);
            if (lblTotalCost == null) {
                break missingId;
            }

            id = R.id.lblTotalExpenses;
            TextView lblTotalExpenses = ViewBindings.findChildViewById(rootView, id);
            if (lblTotalExpenses == null) {
                break missingId;
            }

            id = R.id.lblTotalSale;
            TextView lblTotalSale = ViewBindings.findChildViewById(rootView, id);
            if (lblTotalSale == null) {
                break missingId;
            }

            id = R.id.lblTotalServices;
            TextView lblTotalServices = ViewBindings.findChildViewById(rootView, id);
            if (lblTotalServices == null) {
                break missingId;
            }

            // The id keeps underscores while the field is camel case; renaming
            // linear_input_account in the layout changes this constant, and the change must be
            // mirrored here.
            id = R.id.linear_input_account;
            LinearLayout linearInputAccount = ViewBindings.findChildViewById(rootView, id);
            if (linearInputAccount == null) {
                break missingId;
            }

            id = R.id.lll;
            TextView lll = ViewBindings.findChildViewById(rootView, id);
            if (lll == null) {
                break missingId;
            }

            // The radio group and each of its four buttons are fetched by their own ids, so
            // callers reach each button directly without asking the group; all five must exist.
            id = R.id.radiogroup_account;
            RadioGroup radiogroupAccount = ViewBindings.findChildViewById(rootView, id);
            if (radiogroupAccount == null) {
                break missingId;
            }

            id = R.id.rbtn_date_account;
            RadioButton rbtnDateAccount = ViewBindings.findChildViewById(rootView, id);
            if (rbtnDateAccount == null) {
                break missingId;
            }

            id = R.id.rbtn_month_account;
            RadioButton rbtnMonthAccount = ViewBindings.findChildViewById(rootView, id);
            if (rbtnMonthAccount == null) {
                break missingId;
            }

            id = R.id.rbtn_other_account;
            RadioButton rbtnOtherAccount = ViewBindings.findChildViewById(rootView, id);
            if (rbtnOtherAccount == null) {
                break missingId;
            }

            id = R.id.rbtn_year_account;
            RadioButton rbtnYearAccount = ViewBindings.findChildViewById(rootView, id);
            if (rbtnYearAccount == null) {
                break missingId;
            }

            // Last lookup: when only the toolbar is absent, all 30 earlier views were found and
            // the exception names the toolbar id.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Passes every found view in constructor order. The cast requires the layout root to
            // be a LinearLayout and otherwise throws ClassCastException rather than the
            // missing-view error.
            return new ActivityAccountBinding((LinearLayout) rootView, btnLoadRangeAccount,
                    btnLodUnitAccount, chbMinusCreditAccount, cmbEndDateAccount, cmbStartDateAccount,
                    cmbUnitAccount, cmbYearAccount, con0, con1, con2, l0, l1, l2, l3, l4, l5, l6,
                    lblNetProfit, lblNetSale, lblTotalCost, lblTotalExpenses, lblTotalSale, lblTotalServices,
                    linearInputAccount, lll, radiogroupAccount, rbtnDateAccount, rbtnMonthAccount,
                    rbtnOtherAccount, rbtnYearAccount, toolbar);
        }
        // Reached only via a break. getResourceName renders the id as package:type/entry, so a
        // missing cmbYear_account is reported by that entry name. The NullPointerException
        // propagates out through inflate as well.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
