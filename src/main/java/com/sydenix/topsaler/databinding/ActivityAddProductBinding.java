/*
 * Gives typed access to the views of the activity_add_product layout, whose root must be a
 * LinearLayout, so callers can reach each widget without their own findViewById calls. Both
 * inflate methods end in bind, and callers that already hold an inflated root can call bind
 * directly. bind looks up each required child id in a fixed order and builds the binding only when
 * all of them are found. The first id that yields null ends the lookups and is named in a
 * NullPointerException. Once built, an instance never changes, because every field is final and is
 * set in the private constructor.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityAddProductBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout there; it is private and reached only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds the view that carries the matching id somewhere below the root. Its
   * declared type is the class the layout uses for that view, so swapping a widget class in the
   * layout changes the type callers see here.
   */
  @NonNull
  public final TextInputLayout TILProBarcode;

  @NonNull
  public final TextInputLayout TILProCostPrice;

  @NonNull
  public final TextInputLayout TILProDesc;

  @NonNull
  public final TextInputLayout TILProLowStockAlert;

  @NonNull
  public final TextInputLayout TILProName;

  @NonNull
  public final TextInputLayout TILProQuan;

  @NonNull
  public final TextInputLayout TILProSKU;

  @NonNull
  public final TextInputLayout TILProSalePrice;

  @NonNull
  public final TextInputLayout TILStockingUnit;

  @NonNull
  public final LinearLayout addProductLinear1;

  @NonNull
  public final LinearLayout addProductLinear2;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnSaveStock;

  @NonNull
  public final CheckBox chbAPC;

  @NonNull
  public final CheckBox chbAllowBarcodeUpdate;

  @NonNull
  public final CheckBox chbEnableSearch;

  @NonNull
  public final EditText cmbNewProCategory;

  @NonNull
  public final Spinner cmbSellBy;

  @NonNull
  public final MaterialAutoCompleteTextView cmbStockingUnit;

  /**
   * Container views such as this ConstraintLayout and the LinearLayout fields are required just
   * like the inputs, so a layout change that drops a container id makes bind throw as surely as a
   * missing text field would.
   */
  @NonNull
  public final ConstraintLayout expiringBoxAddProduct;

  @NonNull
  public final ImageView imgStockUInfo;

  @NonNull
  public final TextView l5;

  @NonNull
  public final TextView l6;

  @NonNull
  public final TextView l7;

  @NonNull
  public final TextView lblInStockAddPro;

  @NonNull
  public final TextView lblSaveStatusStock;

  @NonNull
  public final TextView lnk;

  @NonNull
  public final LinearLayout sellbyLinear;

  @NonNull
  public final TabLayout tabAddProducts;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputEditText txtBarcode;

  @NonNull
  public final MaterialAutoCompleteTextView txtCostPriceStock;

  @NonNull
  public final EditText txtExpDate;

  @NonNull
  public final EditText txtManuDate;

  @NonNull
  public final MaterialAutoCompleteTextView txtNameStock;

  @NonNull
  public final TextInputEditText txtProDesc;

  @NonNull
  public final TextInputEditText txtProSKU;

  @NonNull
  public final MaterialAutoCompleteTextView txtQuantityStock;

  @NonNull
  public final MaterialAutoCompleteTextView txtSellingPriceStock;

  @NonNull
  public final MaterialAutoCompleteTextView txtproLowStockAlert;

  /**
   * Stores references only, with no lookups or checks, so the non-null guarantee rests entirely on
   * bind testing each value first. Many adjacent parameters share a type, such as the nine
   * TextInputLayout ones, so an argument order in bind that mismatches this list would still
   * compile and wire fields to the wrong views.
   */
  private ActivityAddProductBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout TILProBarcode, @NonNull TextInputLayout TILProCostPrice,
      @NonNull TextInputLayout TILProDesc, @NonNull TextInputLayout TILProLowStockAlert,
      @NonNull TextInputLayout TILProName, @NonNull TextInputLayout TILProQuan,
      @NonNull TextInputLayout TILProSKU, @NonNull TextInputLayout TILProSalePrice,
      @NonNull TextInputLayout TILStockingUnit, @NonNull LinearLayout addProductLinear1,
      @NonNull LinearLayout addProductLinear2, @NonNull AppBarLayout appBar,
      @NonNull Button btnSaveStock, @NonNull CheckBox chbAPC,
      @NonNull CheckBox chbAllowBarcodeUpdate, @NonNull CheckBox chbEnableSearch,
      @NonNull EditText cmbNewProCategory, @NonNull Spinner cmbSellBy,
      @NonNull MaterialAutoCompleteTextView cmbStockingUnit,
      @NonNull ConstraintLayout expiringBoxAddProduct, @NonNull ImageView imgStockUInfo,
      @NonNull TextView l5, @NonNull TextView l6, @NonNull TextView l7,
      @NonNull TextView lblInStockAddPro, @NonNull TextView lblSaveStatusStock,
      @NonNull TextView lnk, @NonNull LinearLayout sellbyLinear, @NonNull TabLayout tabAddProducts,
      @NonNull Toolbar toolbar, @NonNull TextInputEditText txtBarcode,
      @NonNull MaterialAutoCompleteTextView txtCostPriceStock, @NonNull EditText txtExpDate,
      @NonNull EditText txtManuDate, @NonNull MaterialAutoCompleteTextView txtNameStock,
      @NonNull TextInputEditText txtProDesc, @NonNull TextInputEditText txtProSKU,
      @NonNull MaterialAutoCompleteTextView txtQuantityStock,
      @NonNull MaterialAutoCompleteTextView txtSellingPriceStock,
      @NonNull MaterialAutoCompleteTextView txtproLowStockAlert) {
    // Assignments mirror the parameters name for name; because every field is final, leaving one
    // unassigned here would not compile.
    this.rootView = rootView;
    this.TILProBarcode = TILProBarcode;
    this.TILProCostPrice = TILProCostPrice;
    this.TILProDesc = TILProDesc;
    this.TILProLowStockAlert = TILProLowStockAlert;
    this.TILProName = TILProName;
    this.TILProQuan = TILProQuan;
    this.TILProSKU = TILProSKU;
    this.TILProSalePrice = TILProSalePrice;
    this.TILStockingUnit = TILStockingUnit;
    this.addProductLinear1 = addProductLinear1;
    this.addProductLinear2 = addProductLinear2;
    this.appBar = appBar;
    this.btnSaveStock = btnSaveStock;
    this.chbAPC = chbAPC;
    this.chbAllowBarcodeUpdate = chbAllowBarcodeUpdate;
    this.chbEnableSearch = chbEnableSearch;
    this.cmbNewProCategory = cmbNewProCategory;
    this.cmbSellBy = cmbSellBy;
    this.cmbStockingUnit = cmbStockingUnit;
    this.expiringBoxAddProduct = expiringBoxAddProduct;
    this.imgStockUInfo = imgStockUInfo;
    this.l5 = l5;
    this.l6 = l6;
    this.l7 = l7;
    this.lblInStockAddPro = lblInStockAddPro;
    this.lblSaveStatusStock = lblSaveStatusStock;
    this.lnk = lnk;
    this.sellbyLinear = sellbyLinear;
    this.tabAddProducts = tabAddProducts;
    this.toolbar = toolbar;
    this.txtBarcode = txtBarcode;
    this.txtCostPriceStock = txtCostPriceStock;
    this.txtExpDate = txtExpDate;
    this.txtManuDate = txtManuDate;
    this.txtNameStock = txtNameStock;
    this.txtProDesc = txtProDesc;
    this.txtProSKU = txtProSKU;
    this.txtQuantityStock = txtQuantityStock;
    this.txtSellingPriceStock = txtSellingPriceStock;
    this.txtproLowStockAlert = txtproLowStockAlert;
  }

  /**
   * Narrows ViewBinding.getRoot to LinearLayout and returns the very view that bind received, so
   * repeated calls give the same object.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching: the root's layout attributes have no parent to
   * resolve against, and the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ActivityAddProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because addView is called on it directly; a
   * null parent is only usable with false.
   */
  @NonNull
  public static ActivityAddProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attachToParent is true. With true,
    // LayoutInflater would return parent instead of the layout's own root, and bind would then
    // search the wrong view. parent still supplies the layout params for the root.
    View root = inflater.inflate(R.layout.activity_add_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing, the root has already been added
    // to parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry the expected ids, not only one from inflate. rootView
   * itself must be a LinearLayout; otherwise the cast at the end throws ClassCastException after
   * every lookup has already succeeded.
   */
  @NonNull
  public static ActivityAddProductBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Because id is assigned before each search, id still holds the failing value when a break
    // leaves this labeled block. The lookups stop at the first null, so when several views are
    // absent only the first in this order is named; for example, a missing TIL_proBarcode is
    // reported ahead of all the rest.
    missingId: {
      id = R.id.TIL_proBarcode;
      // findChildViewById searches the children of rootView and their descendants, but not
      // rootView itself, and returns null when nothing matches. Its generic result is cast to the
      // local's type, so a view of another class under this id throws ClassCastException here
      // instead of taking the null branch.
      TextInputLayout TILProBarcode = ViewBindings.findChildViewById(rootView, id);
      if (TILProBarcode == null) {
        break missingId;
      }

      id = R.id.TIL_proCostPrice;
      TextInputLayout TILProCostPrice = ViewBindings.findChildViewById(rootView, id);
      if (TILProCostPrice == null) {
        break missingId;
      }

      id = R.id.TIL_proDesc;
      TextInputLayout TILProDesc = ViewBindings.findChildViewById(rootView, id);
      if (TILProDesc == null) {
        break missingId;
      }

      id = R.id.TIL_proLowStockAlert;
      TextInputLayout TILProLowStockAlert = ViewBindings.findChildViewById(rootView, id);
      if (TILProLowStockAlert == null) {
        break missingId;
      }

      id = R.id.TIL_proName;
      TextInputLayout TILProName = ViewBindings.findChildViewById(rootView, id);
      if (TILProName == null) {
        break missingId;
      }

      id = R.id.TIL_proQuan;
      TextInputLayout TILProQuan = ViewBindings.findChildViewById(rootView, id);
      if (TILProQuan == null) {
        break missingId;
      }

      id = R.id.TIL_proSKU;
      TextInputLayout TILProSKU = ViewBindings.findChildViewById(rootView, id);
      if (TILProSKU == null) {
        break missingId;
      }

      id = R.id.TIL_proSalePrice;
      TextInputLayout TILProSalePrice = ViewBindings.findChildViewById(rootView, id);
      if (TILProSalePrice == null) {
        break missingId;
      }

      id = R.id.TIL_StockingUnit;
      TextInputLayout TILStockingUnit = ViewBindings.findChildViewById(rootView, id);
      if (TILStockingUnit == null) {
        break missingId;
      }

      id = R.id.add_product_linear1;
      LinearLayout addProductLinear1 = ViewBindings.findChildViewById(rootView, id);
      if (addProductLinear1 == null) {
        break missingId;
      }

      id = R.id.add_product_linear2;
      LinearLayout addProductLinear2 = ViewBindings.findChildViewById(rootView, id);
      if (addProductLinear2 == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnSave_stock;
      Button btnSaveStock = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveStock == null) {
        break missingId;
      }

      id = R.id.chbAPC;
      CheckBox chbAPC = ViewBindings.findChildViewById(rootView, id);
      if (chbAPC == null) {
        break missingId;
      }

      id = R.id.chbAllowBarcodeUpdate;
      CheckBox chbAllowBarcodeUpdate = ViewBindings.findChildViewById(rootView, id);
      if (chbAllowBarcodeUpdate == null) {
        break missingId;
      }

      id = R.id.chbEnableSearch;
      CheckBox chbEnableSearch = ViewBindings.findChildViewById(rootView, id);
      if (chbEnableSearch == null) {
        break missingId;
      }

      id = R.id.cmbNewProCategory;
      EditText cmbNewProCategory = ViewBindings.findChildViewById(rootView, id);
      if (cmbNewProCategory == null) {
        break missingId;
      }

      id = R.id.cmbSellBy;
      Spinner cmbSellBy = ViewBindings.findChildViewById(rootView, id);
      if (cmbSellBy == null) {
        break missingId;
      }

      id = R.id.cmbStockingUnit;
      MaterialAutoCompleteTextView cmbStockingUnit = ViewBindings.findChildViewById(rootView, id);
      if (cmbStockingUnit == null) {
        break missingId;
      }

      id = R.id.expiring_box_Add_product;
      ConstraintLayout expiringBoxAddProduct = ViewBindings.findChildViewById(rootView, id);
      if (expiringBoxAddProduct == null) {
        break missingId;
      }

      id = R.id.imgStockUInfo;
      ImageView imgStockUInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgStockUInfo == null) {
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

      id = R.id.l7;
      TextView l7 = ViewBindings.findChildViewById(rootView, id);
      if (l7 == null) {
        break missingId;
      }

      id = R.id.lblInStock_add_pro;
      TextView lblInStockAddPro = ViewBindings.findChildViewById(rootView, id);
      if (lblInStockAddPro == null) {
        break missingId;
      }

      id = R.id.lblSaveStatus_stock;
      TextView lblSaveStatusStock = ViewBindings.findChildViewById(rootView, id);
      if (lblSaveStatusStock == null) {
        break missingId;
      }

      id = R.id.lnk;
      TextView lnk = ViewBindings.findChildViewById(rootView, id);
      if (lnk == null) {
        break missingId;
      }

      id = R.id.sellbyLinear;
      LinearLayout sellbyLinear = ViewBindings.findChildViewById(rootView, id);
      if (sellbyLinear == null) {
        break missingId;
      }

      id = R.id.tab_add_products;
      TabLayout tabAddProducts = ViewBindings.findChildViewById(rootView, id);
      if (tabAddProducts == null) {
        break missingId;
      }

      // R.id.toolbar is an app-wide id that other layouts also use; each binding searches only
      // below its own root, so sharing the name across layouts does not mix them up.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtBarcode;
      TextInputEditText txtBarcode = ViewBindings.findChildViewById(rootView, id);
      if (txtBarcode == null) {
        break missingId;
      }

      id = R.id.txtCostPrice_stock;
      MaterialAutoCompleteTextView txtCostPriceStock = ViewBindings.findChildViewById(rootView, id);
      if (txtCostPriceStock == null) {
        break missingId;
      }

      id = R.id.txtExpDate;
      EditText txtExpDate = ViewBindings.findChildViewById(rootView, id);
      if (txtExpDate == null) {
        break missingId;
      }

      id = R.id.txtManuDate;
      EditText txtManuDate = ViewBindings.findChildViewById(rootView, id);
      if (txtManuDate == null) {
        break missingId;
      }

      id = R.id.txtName_stock;
      MaterialAutoCompleteTextView txtNameStock = ViewBindings.findChildViewById(rootView, id);
      if (txtNameStock == null) {
        break missingId;
      }

      id = R.id.txtProDesc;
      TextInputEditText txtProDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtProDesc == null) {
        break missingId;
      }

      id = R.id.txtProSKU;
      TextInputEditText txtProSKU = ViewBindings.findChildViewById(rootView, id);
      if (txtProSKU == null) {
        break missingId;
      }

      id = R.id.txtQuantity_stock;
      MaterialAutoCompleteTextView txtQuantityStock = ViewBindings.findChildViewById(rootView, id);
      if (txtQuantityStock == null) {
        break missingId;
      }

      id = R.id.txtSellingPrice_stock;
      MaterialAutoCompleteTextView txtSellingPriceStock = ViewBindings.findChildViewById(rootView, id);
      if (txtSellingPriceStock == null) {
        break missingId;
      }

      // Last of the forty lookups: reaching the return below means every required child was found.
      id = R.id.txtproLowStockAlert;
      MaterialAutoCompleteTextView txtproLowStockAlert = ViewBindings.findChildViewById(rootView, id);
      if (txtproLowStockAlert == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order one to one; the (LinearLayout) cast is
      // the only check made on rootView itself.
      return new ActivityAddProductBinding((LinearLayout) rootView, TILProBarcode, TILProCostPrice,
          TILProDesc, TILProLowStockAlert, TILProName, TILProQuan, TILProSKU, TILProSalePrice,
          TILStockingUnit, addProductLinear1, addProductLinear2, appBar, btnSaveStock, chbAPC,
          chbAllowBarcodeUpdate, chbEnableSearch, cmbNewProCategory, cmbSellBy, cmbStockingUnit,
          expiringBoxAddProduct, imgStockUInfo, l5, l6, l7, lblInStockAddPro, lblSaveStatusStock,
          lnk, sellbyLinear, tabAddProducts, toolbar, txtBarcode, txtCostPriceStock, txtExpDate,
          txtManuDate, txtNameStock, txtProDesc, txtProSKU, txtQuantityStock, txtSellingPriceStock,
          txtproLowStockAlert);
    }
    // getResourceName turns the numeric id into a package:type/entry string, so a missing
    // txtBarcode yields com.sydenix.topsaler:id/txtBarcode in the message rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers are not forced to catch it; it means the
    // layout no longer has a view that this class requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
