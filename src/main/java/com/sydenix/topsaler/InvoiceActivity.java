/*
 * Shows a past sale as an invoice and exports it. onCreate reads the sale id from the launching
 * intent, puts the sale header, item rows and payment-method totals from SalesHistory into gb,
 * adds the shop's own details, and renders an HTML receipt into a WebView. The same data is later
 * drawn onto one tall PDF page, written to a fixed file and either opened or shared. The HTML kept
 * in htmlReceipt is reused as an email body. Both layouts use the same text rules for hiding the
 * customer, discount and balance lines, so a change to one usually needs the same change in the
 * other.
 */
package com.sydenix.topsaler;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.sydenix.topsaler.fragments.SalesHistory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class InvoiceActivity extends BaseActivity{
    /**
     * Lets the lambdas and dialogs below refer to the activity without qualifying this.
     */
    Context ctx = this;
    WebView previewer;
    /**
     * Filled by generateInvoiceHTML during onCreate and read again when emailing, so sendToEmail
     * depends on the preview having been generated first; each generation replaces it with a new
     * builder.
     */
    StringBuilder htmlReceipt;
    File pdfFile;
    /**
     * PdfDocument page sizes are in PostScript points (1/72 inch). pageHeight is only the minimum
     * height, because generateInvoicePDF grows the page to fit the rows. pageWidth also sets where
     * separator lines end (pageWidth-50 = 370).
     */
    int pageHeight = 1120; int pageWidth = 420;
    /**
     * curSym stays empty until onCreate reads it; it is prefixed to the totals and payment amounts
     * but not to per-item prices.
     */
    String invoiceHTML, curSym = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);

        //Prepare toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener((View v) -> finish());

        curSym = gb.getCurrencySymbol();

        previewer = findViewById(R.id.webView);
        previewer.getSettings().setJavaScriptEnabled(true);

        //Get receipt details
        String id = Objects.requireNonNull(getIntent().getExtras()).getString("sale_group");
        // The same sale_group id keys all three SalesHistory lookups in this method, so header,
        // items and payment methods come from one sale.
        gb.receiptInfo = SalesHistory.SALES_MASTER.get(id);
        // These puts replace any entries with the same keys. The shop phone has its own key, as
        // "phone" is the customer's, read by the customer block in both the HTML and PDF layouts.
        gb.receiptInfo.put("shopName", gb.getShopName());
        gb.receiptInfo.put("address", gb.getShopAddress());
        gb.receiptInfo.put("shopPhone", gb.getShopPhone());

        //Get items purchased - LinkedHashMap is used to preserve insertion order
        gb.receiptItems = SalesHistory.SALES_ITEMS.get(id);

        //Get payment methods used in this sales
        gb.receiptPMethods = SalesHistory.SALES_PMethods.get(id);

        //PDF output file
        pdfFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "sale_invoice.pdf");

        // Rendering happens once here; the PDF and email paths reuse the gb fields and htmlReceipt
        // set up above instead of reading SalesHistory again.
        previewReceipt();

    }
    /**
     * Builds the HTML and loads it as inline data with an empty base URL, so the page has no
     * origin for resolving relative links.
     */
    private void previewReceipt(){
        invoiceHTML = generateInvoiceHTML(gb.receiptInfo, gb.receiptItems, gb.receiptPMethods);
        previewer.loadDataWithBaseURL("", invoiceHTML, "text/html", "UTF-8", "");
    }

    /**
     * Produces the whole receipt as one HTML string and also leaves it in htmlReceipt. Any
     * exception, such as an amount that does not parse as a number, is shown in an alert. Whatever
     * markup was built up to that point is then returned, so the preview can be cut short but is
     * not blank.
     */
    private String generateInvoiceHTML(Map<String, String> receiptInfo, List<LinkedHashMap<String,String>>  receiptItems, Map<String, String>  receiptPMethods){
        try{
            htmlReceipt = new StringBuilder();
            htmlReceipt.append("<!DOCTYPE html>");
            htmlReceipt.append("<html>");
            htmlReceipt.append("<head>");
            htmlReceipt.append("   <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>\n");
            htmlReceipt.append("   <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\"/>\n");
            htmlReceipt.append("   <meta name = \"viewport\" content=\"width=device-width, initial - scale=1\">\n");
            htmlReceipt.append("  <style>");
            htmlReceipt.append("     .flex{margin-bottom:0px; margin-top:5px;}");
            htmlReceipt.append("     .bold{font-weight:bold; margin-left:100px; margin-bottom:5px;}");
            htmlReceipt.append("     .float-r{float:right;}");
            htmlReceipt.append("  </style>");
            htmlReceipt.append("</head>");

            htmlReceipt.append("<div style=\"width:302px; padding:15px 10px; font-size:11pt; background-color:#EDEDED; margin: 5px auto;\">");
            // Every value taken from the sale or the shop passes through htmlText, so characters
            // like < and & in names display as text and are not parsed as markup.
            htmlReceipt.append("<h2 style=\"text-align:center; color:#3E5B87; margin:0px;\">").append(htmlText(receiptInfo.get("shopName"))).append("</h2>");
            htmlReceipt.append("<p style=\"text-align:center; margin:0px;\">").append(htmlText(receiptInfo.get("address"))).append("<br>").append(htmlText(receiptInfo.get("shopPhone"))).append("</p>");
            htmlReceipt.append("<p style=\"line-height:22px; margin-top:30px; margin-bottom:5px;\">Invoice: <big><b>").append(htmlText(receiptInfo.get("receipt_no"))).append("</b></big><br>");
            //Date with leading spaces
            String dateTime = receiptInfo.get("_date")+" "+receiptInfo.get("_time");
            htmlReceipt.append("Date: <span style='margin-left: 17px'>").append(htmlText(dateTime)).append("</span><br>");
            htmlReceipt.append("Cashier: ").append(htmlText(receiptInfo.get("cashier"))).append("</p>");
            //Add customer details if customer is available

            String customerId = receiptInfo.get("customer_id");
            // A missing customer_id makes isEmpty throw and ends in the error alert. An empty id
            // or "0" both mean a sale with no customer, so the customer block is skipped.
            if(!customerId.isEmpty()){
                if(!customerId.equals("0")) {
                    htmlReceipt.append("<p style=\"line-height:22px;margin-bottom:10px;\"><b style=\" color:brown;\">Customer............................................. </b><br>");
                    htmlReceipt.append(htmlText(receiptInfo.get("name"))).append("</span><br>");
                    htmlReceipt.append(htmlText(receiptInfo.get("phone"))).append("</span><br>");
                    htmlReceipt.append(htmlText(receiptInfo.get("email"))).append("</p>");
                }
            }

            //Items
            htmlReceipt.append("<p style='margin-bottom:8px; color:brown;'><b>Items purchased..................................</b> </p>");
            // Items keep the list's order. Each row needs name, amount and quantity, where amount
            // is the line total for the whole quantity.
            for (LinkedHashMap<String, String> receiptItem : receiptItems) {
                //Show name
                htmlReceipt.append("<p style=\"margin:0px;\"><b>").append(htmlText(receiptItem.get("name"))).append("</b></p>");
                //Get unit price
                double unitPrice = Double.parseDouble(receiptItem.get("amount")) / Double.parseDouble(receiptItem.get("quantity"));
                // Unit price is derived, not stored: amount 1500 and quantity 3 give 500.0, shown
                // as "3 x " plus formatCur("500.0"). Both strings must parse as doubles. A
                // quantity of 0 gives Infinity (NaN if amount is also 0) and no exception.
                String qtyAndPrice = receiptItem.get("quantity") + " x " + formatCur(String.valueOf(unitPrice));
                htmlReceipt.append("<p class=\"flex\">").append("<span>").append(htmlText(qtyAndPrice)).append("</span>")
                        .append("<span class='float-r'>").append(formatCur(receiptItem.get("amount"))).append("</span></p>");
                htmlReceipt.append("<hr style=\"margin-top:5px; margin-bottom:5px; \">");
            }

            //Totals
            htmlReceipt.append("<p class='flex bold' style='margin-top:15px;'>").append("<span>Total: ").append("</span><span class='float-r'>").append(htmlText(curSym)).append(formatCur(receiptInfo.get("total"))).append("</span></p>");
            //Discount
            if(!receiptInfo.get("discount").equals("0%")) {
                // Discount is compared as text, so only the exact string "0%" hides it; a value
                // such as "0.0%" is still printed.
                htmlReceipt.append("<p class='flex bold'  style='margin-top:10px; color:brown;'>").append("<span>Discount: ").append("</span>").append("<span class='float-r'>").append(htmlText(receiptInfo.get("discount"))).append("</span></p>");
            }
            //Amount paid
            double amountPaid = Double.parseDouble(receiptInfo.get("paid")) - Double.parseDouble(receiptInfo.get("credit"));
            // Paid shows the amount actually settled: paid 5000 with credit 1200 is displayed as
            // 3800.0 through formatCur, and the 1200 appears as the balance below.
            htmlReceipt.append("<p class='flex bold'>").append("<span>Paid: ").append("</span>").append("<span class='float-r'>").append(htmlText(curSym)).append(formatCur(String.valueOf(amountPaid))).append("</span></p>");
            //Balance
            if(!receiptInfo.get("credit").equals("0")) {
                // Like the discount, credit is matched as text, so only exactly "0" hides the
                // balance line.
                htmlReceipt.append("<p class='flex bold'>").append("<span>Balance: ").append("</span>").append("<span class='float-r'>").append(htmlText(curSym)).append(formatCur(receiptInfo.get("credit"))).append("</span></p>");
            }
            //Payment method(s)
            htmlReceipt.append("<p class='bold' style='margin-top:10px; color:blue;'>Payment methods</p>");
            //Payment methods
            for (Map.Entry<String,String> method : receiptPMethods.entrySet()) {
                // One row per payment method, with the key as the label and the value as the
                // amount, in the map's iteration order.
                htmlReceipt.append("<p class=\"flex\" style='margin-left:100px; margin-top:5px;'>").append("<span>").append(htmlText(method.getKey())).append("</span>")
                        .append("<span class='float-r'>").append(htmlText(curSym)).append(formatCur(method.getValue())).append("</span></p>");
            }
            htmlReceipt.append("<br><br><span><i>Thanks for your patronage</i></span>");
            htmlReceipt.append("<br><hr><p> Powered by <b>TopSale</b> <a href='https://pos-vendor.example'>https://pos-vendor.example</a></p>");
            htmlReceipt.append("</div>");
            htmlReceipt.append("</body>");
            htmlReceipt.append("</html>");

        }catch (Exception e){
            Alert("Invoice Preview Error", e.getMessage());
        }
        return htmlReceipt.toString();
    }

    /**
     * String.valueOf turns a null value into the text "null", so an absent key prints that word
     * instead of throwing; htmlEncode then escapes the markup characters.
     */
    private static String htmlText(String value){
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Draws the invoice with absolute coordinates on one page whose height is fixed before drawing
     * starts, writes it to pdfFile, then opens it when options is "view" and shares it for any
     * other value. Unlike the HTML path, values go straight to drawText, so a null from the maps
     * throws and lands in the outer catch.
     */
    private void generateInvoicePDF(Map<String, String> receiptInfo, List<LinkedHashMap<String,String>>  receiptItems, Map<String, String>  receiptPMethods, String options){
        PdfDocument document = new PdfDocument();
        // Declared outside the try so the catch can finish a page that was started but not yet
        // finished, before the document is closed.
        PdfDocument.Page page = null;
        try{
            int y = 0;
            PdfDocument.PageInfo invoicePage;
            Canvas c;
            Paint linePaint = new Paint();
            Paint paint = new Paint();
            Paint paintOrder = new Paint();
            Path path = new Path();


            // One page is started, at least pageHeight tall and long enough for every item (53
            // units each) and payment method (22 each) below the at most 620 units of header,
            // customer, totals and footer.
            invoicePage = new PdfDocument.PageInfo.Builder(pageWidth, Math.max(pageHeight, 620 + 53 * receiptItems.size() + 22 * receiptPMethods.size()), 1).create();
            // For 10 items and 2 payment methods the height is max(1120, 620 + 530 + 44) = 1194,
            // so the page grows. With fewer rows the 1120 minimum applies and blank space is left
            // at the bottom.
            page = document.startPage(invoicePage);
            c = page.getCanvas();

            // y is the text baseline and only grows. The header steps are 80, then +23 for the
            // address, +20 for the phone and +60, which puts the invoice number line at 183.
            y = 80;
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            paint.setTextSize(23);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(ContextCompat.getColor(this,R.color.primary));
            c.drawText(receiptInfo.get("shopName"), 200,y, paint);
            //Draw address
            paint.setColor(Color.BLACK);
            paint.setTextSize(15);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            y+=23;
            c.drawText(receiptInfo.get("address"), 200, y, paint);
            y+=20;
            c.drawText(receiptInfo.get("shopPhone"), 200, y, paint);
            y+=60;
            paint.setTextAlign(Paint.Align.LEFT);
            c.drawText("Invoice: ", 30, y, paint);

            paint.setTextSize(20);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            // Drawn at x 89 so the number sits after the "Invoice: " label, which uses the smaller
            // font.
            c.drawText(receiptInfo.get("receipt_no"), 89,y, paint);

            y+=22;
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            paint.setTextSize(15);
            //Date with leading spaces
            String dateTime = receiptInfo.get("_date")+" "+receiptInfo.get("_time");
            c.drawText("Date: "+dateTime, 30, y, paint);
            y+=22;
            c.drawText("Cashier: "+receiptInfo.get("cashier"), 30, y, paint);

            //Add customer details if customer is available
            String customerId = receiptInfo.get("customer_id");
            // With a customer, the block adds 50+22+22+22+40 = 156 to y; without one, it adds only
            // 40.
            if(!customerId.isEmpty() && !customerId.equals("0")){
                y+=50;
                paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                paint.setColor(Color.parseColor("#A52A2A"));
                c.drawText("Customer........................................................ ", 30, y, paint);
                paint.setColor(Color.BLACK);
                paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                y+=22;
                c.drawText(receiptInfo.get("name"), 30, y, paint);
                y+=22;
                c.drawText(receiptInfo.get("phone"), 30, y, paint);
                y+=22;
                c.drawText(receiptInfo.get("email"), 30, y, paint);
                y+=40;
            }else{
                y+=40;
            }

            //Items
            paint.setTextSize(15);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            paint.setColor(Color.parseColor("#A52A2A"));
            c.drawText("Items purchased............................................. ", 30, y, paint);
            y+=30;

            // Each item takes 53 units: the name at y, quantity and price 25 below, a gray
            // separator 8 below that, then 28 more to the next name. This is the 53 per item
            // reserved in the page height.
            for (LinkedHashMap<String, String> receiptItem : receiptItems) {
                //Show name
                paintOrder.setTextAlign(Paint.Align.LEFT);
                paintOrder.setColor(Color.BLACK);
                paintOrder.setStyle(Paint.Style.FILL);
                paintOrder.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                c.drawText(receiptItem.get("name"), 30, y, paintOrder);

                paintOrder.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

                //Get unit price. Qty x Price
                double unitPrice = Double.parseDouble(receiptItem.get("amount")) / Double.parseDouble(receiptItem.get("quantity"));
                String qtyAndPrice = receiptItem.get("quantity") + " x " + formatCur(String.valueOf(unitPrice));
                y+=25;
                c.drawText(qtyAndPrice, 30, y, paintOrder);
                paintOrder.setTextAlign(Paint.Align.RIGHT);
                // Amounts are right-aligned to x 370, the same right edge used by the separator
                // lines and by every total row.
                c.drawText(formatCur(receiptItem.get("amount")),370, y ,paintOrder);

                path.lineTo(pageWidth,pageHeight);
                paintOrder.setColor(Color.GRAY);
                paintOrder.setStyle(Paint.Style.STROKE);
                //Draw horizontal line
                path.moveTo(10,y+8);
                c.drawLine(30, (y+8), pageWidth-50, (y+8), paintOrder);

                y+=28;
            }

            // Totals
            paintOrder.setColor(Color.BLACK);
            paintOrder.setStyle(Paint.Style.FILL);
            paintOrder.setTextSize(15);
            // Total rows are drawn 5 units below y, with left labels at x 120 and values
            // right-aligned at 370.
            paintOrder.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            //Total
            paintOrder.setTextAlign(Paint.Align.LEFT);
            c.drawText("Total:", 120, (y+5), paintOrder);
            paintOrder.setTextAlign(Paint.Align.RIGHT);
            String totalTXt = curSym+formatCur(receiptInfo.get("total"));
            c.drawText(totalTXt,370, (y+5) ,paintOrder);

            //Discount
            if(!receiptInfo.get("discount").equals("0%")) {
                // The discount row and its extra 22 units appear only when the text differs from
                // "0%", matching the HTML check.
                y+=22;
                paintOrder.setColor(Color.parseColor("#A52A2A"));
                paintOrder.setTextAlign(Paint.Align.LEFT);
                c.drawText("Discount:", 120, (y+5), paintOrder);
                paintOrder.setTextAlign(Paint.Align.RIGHT);
                c.drawText(receiptInfo.get("discount"),370, (y+5) ,paintOrder);
            }
            //Amount paid
            paintOrder.setColor(Color.BLACK);
            paintOrder.setTextAlign(Paint.Align.LEFT);
            y+=22;
            c.drawText("Paid:", 120, (y+5), paintOrder);
            paintOrder.setTextAlign(Paint.Align.RIGHT);
            // Same derivation as the HTML: paid minus credit, so 5000 - 1200 prints 3800.0 through
            // formatCur.
            double amountPaid = Double.parseDouble(receiptInfo.get("paid")) - Double.parseDouble(receiptInfo.get("credit"));
            c.drawText(curSym+formatCur(String.valueOf(amountPaid)),370, (y+5) ,paintOrder);
            //Balance
            y+=22;
            // y has already moved 22 past Paid, so the Balance row uses that slot and only a shown
            // balance moves y again. Without credit, the payment-method heading takes that slot.
            paintOrder.setTextAlign(Paint.Align.LEFT);
            if(!receiptInfo.get("credit").equals("0")) {
                c.drawText("Balance:", 120, (y+5), paintOrder);
                paintOrder.setTextAlign(Paint.Align.RIGHT);
                c.drawText(curSym+formatCur(receiptInfo.get("credit")),370, (y+5) ,paintOrder);
                y+=22;
            }
            //Payment method(s)
            paintOrder.setTextAlign(Paint.Align.LEFT);
            paintOrder.setColor(Color.BLUE);
            c.drawText("Payment methods", 120, (y+5), paintOrder);
            y+=22;
            //Payment methods
            paintOrder.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            paintOrder.setColor(Color.BLACK);
            // Each payment method adds 22 units, the figure the page-height formula reserves per
            // method.
            for (Map.Entry<String,String> method : receiptPMethods.entrySet()) {
                paintOrder.setTextAlign(Paint.Align.LEFT);
                c.drawText(method.getKey(), 120, (y+5), paintOrder);
                paintOrder.setTextAlign(Paint.Align.RIGHT);
                c.drawText(curSym+formatCur(method.getValue()),370, (y+5) ,paintOrder);
                y+=22;
            }

            //Thank you msg

            paint.setColor(Color.BLACK);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
            paint.setTextSize(15);

            // With a customer, discount and balance, this text lands at 599 plus 53 per item and
            // 22 per method, and the final y reaches 619, which fits inside the 620 units reserved
            // for fixed content.
            c.drawText("Thanks for your patronage", 30, (y+40), paint);
            //Draw line
            c.drawLine(30, (y+54), pageWidth-50, (y+54), paintOrder);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            c.drawText("Powered by TopSale - https://pos-vendor.example", 30, (y+76), paint);

            y+=96;
            paintOrder.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            c.drawText("", 30, y, paintOrder);

            document.finishPage(page);
            // Cleared after finishing so the catch below does not finish the same page a second
            // time.
            page = null;

            // A write failure is alerted here and execution continues, so the document is still
            // closed and the view or share step still runs on whatever file is at pdfFile.
            try (FileOutputStream out = new FileOutputStream(pdfFile)) {
                document.writeTo(out);
            } catch (IOException e){
                Alert("PDF Write Error", e.getMessage());
            }
            // close the document
            document.close();

            if(options.equals("view")) {
                viewPdfFile(pdfFile);
            }else{
                ShareFile(pdfFile,"application/pdf");
            }
        }catch (Exception e){
            Alert("PDF Invoice Error", e.getMessage());
            // Finishing a page that is still open before close lets the document be released even
            // when drawing failed partway.
            if (page != null) {
                document.finishPage(page);
            }
            document.close();
        }
    }

    /**
     * FileProvider builds a content URI with the package name as its authority. A provider must be
     * registered under that name with a path covering the documents folder, or getUriForFile
     * throws IllegalArgumentException. The read grant lets the receiving app open the URI, and
     * NO_HISTORY keeps that viewer out of the back stack once the user leaves it. With no app able
     * to show PDFs, startActivity throws ActivityNotFoundException.
     */
    public void viewPdfFile(File pdfFile){
        Uri viewUri = FileProvider.getUriForFile(this, this.getPackageName(), pdfFile);
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setDataAndType(viewUri, "application/pdf");
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(viewIntent);
    }
    /**
     * Click handler that renders the PDF from the gb receipt fields and opens it in a viewer.
     */
    public void ToPDF(View view){
        generateInvoicePDF(gb.receiptInfo, gb.receiptItems, gb.receiptPMethods, "view");
    }

    public void printEmail(View view){

    }

    /**
     * Collects an address in a dialog and mails the HTML already held in htmlReceipt, with an
     * extra footer paragraph. The field is prefilled with the customer's email only when the id is
     * non-null, non-empty and not "0". A blank entry shows a toast and leaves the dialog open.
     */
    public void sendToEmail(View view){
        //Popup dialog to take email adddress
        Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_email_address);
        dialog.setCancelable(true);
        // The transparent window background removes the default dialog frame; full width and
        // wrap-content height are then set on the same window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        Window window2 = dialog.getWindow();
        window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window2.setGravity(Gravity.CENTER);

        AutoCompleteTextView receiptToEmail = dialog.findViewById(R.id.receipt_to);

        //If customer is available, use their mail if available
        String saleCustomerId = gb.receiptInfo.get("customer_id");
        if(saleCustomerId != null && !saleCustomerId.isEmpty() && !saleCustomerId.equals("0")) {
            receiptToEmail.setText(gb.receiptInfo.get("email"));
        }
        ImageView send = dialog.findViewById(R.id.send_receipt);
        send.setOnClickListener(v-> {
            String email = receiptToEmail.getText().toString().trim();
            if (!email.isEmpty()) {
                String emailBody = htmlReceipt.toString() + "<p style='text-align:center;'>Powered by <a href='https://pos-vendor.example'>TopSaler</a>, a modern Point Of Sales and inventory management software. Available for Android and PC</p>";
                SendMail(email,"Sales Invoice",emailBody, gb.getShopName());
                dialog.dismiss();
            } else {
                Toast.makeText(ctx,"Enter email address",Toast.LENGTH_LONG).show();
            }
        });
        dialog.show();
        // Called after show, once the input field is on screen.
        showKeyboard(receiptToEmail);
    }

    /**
     * Same PDF rendering as ToPDF; passing "share" sends the file to the share path instead of the
     * viewer.
     */
    public void shareInvoice(View view){
        generateInvoicePDF(gb.receiptInfo, gb.receiptItems, gb.receiptPMethods, "share");
    }

}
