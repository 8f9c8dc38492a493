/*
 * Binds the dialog_add_sale layout, a ConstraintLayout root, to fourteen typed child views: a
 * button, four TextViews, eight EditTexts and one AutoCompleteTextView. inflate builds the tree,
 * and bind looks up every child by id in a fixed order, stopping at the first one absent and
 * throwing with its resource name. Construction happens only after all fourteen lookups succeed,
 * so every public field of a built binding is non-null and final.
 */
package com.sydenix.topsaler.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sydenix.topsaler.R;

/**
 * 基于布局 {@code dialog_add_sale.xml} 的ViewBinding类.
 * <p>
 * 此类可以访问id为{@code R.id}的视图层次结构中的所有资源。
 * <p>
 * 布局变量和布局名称之间的映射如下：<br>
 * &emsp;{@code dialog_add_sale.xml} &rarr; {@code DialogAddSaleBinding}
 * <p>
 * 此类可通过{@link DialogAddSaleBinding#inflate(LayoutInflater)}、
 * {@link DialogAddSaleBinding#inflate(LayoutInflater, ViewGroup, boolean)}
 * 和{@link #bind(android.view.View)}创建。
 */
public final class DialogAddSaleBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a ConstraintLayout; it is the view given to bind, not one of the
   * fourteen looked-up children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSaveSale;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView lblCostSellingPriceSale;

  @NonNull
  public final TextView lblQuanRemainingSalesDialog;

  @NonNull
  public final TextView lblSaveStatusSale;

  @NonNull
  public final EditText txtCashPay;

  @NonNull
  public final EditText txtCreditPay;

  @NonNull
  public final EditText txtIMESale;

  @NonNull
  public final EditText txtModelSale;

  @NonNull
  public final AutoCompleteTextView txtNameSale;

  @NonNull
  public final EditText txtPOSPay;

  @NonNull
  public final EditText txtPhoneSale;

  @NonNull
  public final EditText txtQuantitySale;

  @NonNull
  public final EditText txtSerialSale;

  /**
   * Argument order matches field declaration order, and bind passes its locals in that same order.
   * Adding a view therefore means changing the fields, this signature and the call in bind
   * together.
   */
  private DialogAddSaleBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSaveSale,
      @NonNull TextView dialogTitle, @NonNull TextView lblCostSellingPriceSale,
      @NonNull TextView lblQuanRemainingSalesDialog, @NonNull TextView lblSaveStatusSale,
      @NonNull EditText txtCashPay, @NonNull EditText txtCreditPay, @NonNull EditText txtIMESale,
      @NonNull EditText txtModelSale, @NonNull AutoCompleteTextView txtNameSale,
      @NonNull EditText txtPOSPay, @NonNull EditText txtPhoneSale, @NonNull EditText txtQuantitySale,
      @NonNull EditText txtSerialSale) {
    this.rootView = rootView;
    this.btnSaveSale = btnSaveSale;
    this.dialogTitle = dialogTitle;
    this.lblCostSellingPriceSale = lblCostSellingPriceSale;
    this.lblQuanRemainingSalesDialog = lblQuanRemainingSalesDialog;
    this.lblSaveStatusSale = lblSaveStatusSale;
    this.txtCashPay = txtCashPay;
    this.txtCreditPay = txtCreditPay;
    this.txtIMESale = txtIMESale;
    this.txtModelSale = txtModelSale;
    this.txtNameSale = txtNameSale;
    this.txtPOSPay = txtPOSPay;
    this.txtPhoneSale = txtPhoneSale;
    this.txtQuantitySale = txtQuantitySale;
    this.txtSerialSale = txtSerialSale;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply layout params while keeping the returned view as
    // the layout's root, which bind requires to be a ConstraintLayout.
    View root = inflater.inflate(R.layout.dialog_add_sale, parent, false);
    if (attachToParent) {
      // parent is dereferenced only on this path, so a null parent is allowed as long as
      // attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddSaleBinding bind(@NonNull View rootView) {
    // Written before each lookup so that, when the block is left by a break, it holds the id of
    // the view that was not found.
    int id;
    missingId: {
      // The first check that fails skips all remaining ones; if btnSave_sale is absent, none of
      // the other thirteen ids is looked up.
      id = R.id.btnSave_sale;
      Button btnSaveSale = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveSale == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // Field names drop the underscores of the ids and use camel case, so
      // lblCostSellingPrice_sale becomes lblCostSellingPriceSale.
      id = R.id.lblCostSellingPrice_sale;
      TextView lblCostSellingPriceSale = ViewBindings.findChildViewById(rootView, id);
      if (lblCostSellingPriceSale == null) {
        break missingId;
      }

      id = R.id.lbl_quan_remaining_sales_dialog;
      TextView lblQuanRemainingSalesDialog = ViewBindings.findChildViewById(rootView, id);
      if (lblQuanRemainingSalesDialog == null) {
        break missingId;
      }

      id = R.id.lblSaveStatus_sale;
      TextView lblSaveStatusSale = ViewBindings.findChildViewById(rootView, id);
      if (lblSaveStatusSale == null) {
        break missingId;
      }

      id = R.id.txtCashPay;
      EditText txtCashPay = ViewBindings.findChildViewById(rootView, id);
      if (txtCashPay == null) {
        break missingId;
      }

      id = R.id.txtCreditPay;
      EditText txtCreditPay = ViewBindings.findChildViewById(rootView, id);
      if (txtCreditPay == null) {
        break missingId;
      }

      id = R.id.txtIME_sale;
      EditText txtIMESale = ViewBindings.findChildViewById(rootView, id);
      if (txtIMESale == null) {
        break missingId;
      }

      id = R.id.txtModel_sale;
      EditText txtModelSale = ViewBindings.findChildViewById(rootView, id);
      if (txtModelSale == null) {
        break missingId;
      }

      id = R.id.txtName_sale;
      // If the view with this id is not an AutoCompleteTextView, this assignment throws
      // ClassCastException, because the generic lookup result is cast to the local's declared
      // type.
      AutoCompleteTextView txtNameSale = ViewBindings.findChildViewById(rootView, id);
      if (txtNameSale == null) {
        break missingId;
      }

      id = R.id.txtPOSPay;
      EditText txtPOSPay = ViewBindings.findChildViewById(rootView, id);
      if (txtPOSPay == null) {
        break missingId;
      }

      id = R.id.txtPhone_sale;
      EditText txtPhoneSale = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneSale == null) {
        break missingId;
      }

      id = R.id.txtQuantity_sale;
      EditText txtQuantitySale = ViewBindings.findChildViewById(rootView, id);
      if (txtQuantitySale == null) {
        break missingId;
      }

      id = R.id.txtSerial_sale;
      EditText txtSerialSale = ViewBindings.findChildViewById(rootView, id);
      if (txtSerialSale == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if bind was given a tree with
      // another root type.
      return new DialogAddSaleBinding((ConstraintLayout) rootView, btnSaveSale, dialogTitle,
          lblCostSellingPriceSale, lblQuanRemainingSalesDialog, lblSaveStatusSale, txtCashPay,
          txtCreditPay, txtIMESale, txtModelSale, txtNameSale, txtPOSPay, txtPhoneSale,
          txtQuantitySale, txtSerialSale);
    }
    // getResourceName gives a name like package:id/txtSerial_sale, which is appended to the fixed
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException reports the absent view at bind time, so the caller never receives a
    // partially filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
