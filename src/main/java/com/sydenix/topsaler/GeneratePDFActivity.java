/*
 * Writes a fixed sample PDF with PDFjet into an SM_Receipts folder under the app's external files
 * directory and shows it in a WebView. onCreate requests the storage permissions if any are
 * missing and creates the folder. generatePdf draws rotated text, kerning samples, two discs, an
 * ellipse and a line of special characters, flushes and closes the file, then calls viewPdfFile.
 * viewPdfFile loads a viewer URL built around the file's URI.
 */
package com.sydenix.topsaler;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import com.pdfjet.CoreFont;
import com.pdfjet.Font;
import com.pdfjet.Letter;
import com.pdfjet.Page;
import com.pdfjet.Point;
import com.pdfjet.TextLine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class GeneratePDFActivity extends BaseActivity {
    WebView pdfViewer;
    Context ctx = this;

    int PERMISSION_ALL = 1;
    String [] PERMISSIONS = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_pdf);
        pdfViewer = findViewById(R.id.pdfViewer);

        if(!hasPermissions(ctx, PERMISSIONS)){
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }


        // mkdir's result is not checked; if the folder is still missing when generatePdf runs,
        // opening the output stream throws and the error alert shows it.
        File docsFolder = new File(getExternalFilesDir(null).getAbsolutePath(), "SM_Receipts");
        if(!docsFolder.exists()) {
            docsFolder.mkdir();
        }

    }
    /**
     * Returns true below API 23, or when context or permissions is null, because no check runs
     * then; otherwise it returns false at the first permission not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * The View argument is not used; each run overwrites sample.pdf.
     */
    public void generatePdf(View v) {
        try {

            File file = new File(getExternalFilesDir(null).getAbsolutePath(), "/SM_Receipts/sample.pdf");
            try (OutputStream os = new FileOutputStream(file)) {

            com.pdfjet.PDF pdf = new com.pdfjet.PDF(os);
            Font f1 = new Font(pdf, CoreFont.HELVETICA_BOLD);
            Page page = new Page(pdf, Letter.PORTRAIT);

            TextLine text = new TextLine(f1);
            text.setPosition(300.0, 300.0);
            // Draws 24 copies of the line from the same point (300, 300) at 0, 15, … 345 degrees;
            // the leading spaces move each copy's words away from that shared start.
            for (int degree = 0; degree < 360; degree += 15) {
                text.setTextDirection(degree);
                text.setUnderline(true);
                text.setText("             Hello, World -- " + degree + " degrees.");
                text.drawOn(page);
            }

            TextLine text1 = new TextLine(f1, "WAVE AWAY");
            text1.setPosition(70.0, 50.0);
            text1.drawOn(page);

            // Kerning is switched on and off between the three draws at y 50, 70 and 90, so only
            // the middle "WAVE AWAY" is drawn with kern pairs on.
            f1.setKernPairs(true);
            TextLine text2 = new TextLine(f1, "WAVE AWAY");
            text2.setPosition(70.0, 70.0);
            text2.drawOn(page);

            f1.setKernPairs(false);
            TextLine text3 = new TextLine(f1, "WAVE AWAY");
            text3.setPosition(70.0, 90.0);
            text3.drawOn(page);

            // The smaller size applies to the labels: text4 is drawn twice, beside the first and
            // third samples, and text5 beside the second.
            f1.setSize(8f);
            TextLine text4 = new TextLine(f1, "-- font.setKernPairs(false);");
            text4.setPosition(150.0, 50.0);
            text4.drawOn(page);
            text4.setPosition(150.0, 90.0);
            text4.drawOn(page);

            TextLine text5 = new TextLine(f1, "-- font.setKernPairs(true);");
            text5.setPosition(150.0, 70.0);
            text5.drawOn(page);

            Point p = new Point(300.0, 300.0);
            p.setShape(0);
            p.setFillShape(true);
            p.setColor(0x00000FF);
            p.setRadius(37f);
            p.drawOn(page);
            // Drawing the same point again with a smaller radius and another colour paints a
            // smaller disc over the first one at the same centre.
            p.setRadius(25f);
            p.setColor(0x0FFFFFF);
            p.drawOn(page);

            page.setPenWidth(1.0);
            page.drawEllipse(300f, 600f, 100f, 50f);

            // The size goes back up to 14 for the last line.
            f1.setSize(14.0);
            TextLine text6 = new TextLine(f1, "\u20AC \u201A\u0192\u201E\u2026\u2020\u2021\u02C6\u2030\u0160");
            text6.setPosition(100.0, 700.0);
            text6.drawOn(page);

            // flush (complete() in later PDFjet) must run before the file is viewed so the PDF is fully written out.
            pdf.flush();
            }

            viewPdfFile();

        } catch (Exception e) {
            Alert("Error", e.getMessage());
        }

    }


    public void viewPdfFile() {
        // The local file URI is appended unchanged as the url query value of the embedded viewer
        // address.
        String url_1 = "https://docs.google.com/gview?embedded=true&url=" + Uri.fromFile(new File(getExternalFilesDir(null), "SM_Receipts/sample.pdf")).toString();
        pdfViewer.loadUrl(url_1);

    }



}
