/*
 * Robolectric shadow that records PdfDocument pages as bitmaps and writes them out as a minimal
 * PDF. startPage makes a white ARGB bitmap and wraps a canvas on it in a Page built through Page's
 * hidden (Canvas, PageInfo) constructor. What the app draws on that canvas lands in the bitmap.
 * finishPage stores the page's info and bitmap, and only one page may be open at a time. writeTo
 * numbers the PDF objects, writes them with their byte offsets, and ends with the cross-reference
 * table and trailer that point back to them.
 */
package com.sydenix.topsaler;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

/**
 * The host's part for android.graphics.pdf.PdfDocument, whose PDF writer is native device code
 * that Robolectric lacks: each page is drawn on a bitmap canvas, and writeTo writes a PDF with
 * one full-page image per page.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /**
     * pages and drawn run in parallel: index i of each belongs to the i-th finished page, in
     * finish order.
     */
    private final List<PdfDocument.PageInfo> pages = new ArrayList<>();
    private final List<Bitmap> drawn = new ArrayList<>();
    /**
     * Non-null only between startPage and finishPage; a second startPage in that window throws.
     */
    private PdfDocument.Page current;
    private Bitmap currentBitmap;
    /**
     * Set by close; after that, startPage and writeTo throw, while pages already finished stay
     * readable through getPages.
     */
    private boolean closed;

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) throws Exception {
        if (closed) throw new IllegalStateException("document is closed!");
        if (current != null) throw new IllegalStateException("Previous page not finished!");
        // Unpainted areas come out white in the PDF, because the alpha channel is dropped later in
        // rgb.
        currentBitmap = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        currentBitmap.eraseColor(Color.WHITE);
        // Page has no public constructor, so reflection builds one around the bitmap's canvas. Its
        // getCanvas then draws straight onto currentBitmap.
        Constructor<PdfDocument.Page> page = PdfDocument.Page.class.getDeclaredConstructor(Canvas.class, PdfDocument.PageInfo.class);
        page.setAccessible(true);
        current = page.newInstance(new Canvas(currentBitmap), info);
        return current;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        // Only the page returned by the latest startPage is accepted; any other Page instance
        // throws.
        if (page != current) throw new IllegalStateException("invalid page");
        pages.add(page.getInfo());
        drawn.add(currentBitmap);
        current = null;
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        // A read-only view of the live list, so callers see pages finished later but cannot add
        // any themselves.
        return Collections.unmodifiableList(pages);
    }

    @Implementation
    protected void close() {
        closed = true;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        if (closed) throw new IllegalStateException("document is closed!");
        List<byte[]> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < drawn.size(); i++) {
            Bitmap bitmap = drawn.get(i);
            // Every page takes three objects after the catalog (1) and the page tree (2): the
            // page, its content stream and its image. For page i they are numbered first, first+1
            // and first+2, so page 0 uses 3, 4 and 5, and page 1 uses 6, 7 and 8.
            int w = bitmap.getWidth(), h = bitmap.getHeight(), first = 3 + 3 * i;
            kids.append(first).append(" 0 R ");
            objects.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject << /Im "
                    + (first + 2) + " 0 R >> >> /Contents " + (first + 1) + " 0 R >>"));
            // This content stream scales the unit-square image to w by h with the cm matrix, so
            // the picture fills the MediaBox.
            objects.add(stream("", ascii("q " + w + " 0 0 " + h + " 0 0 cm /Im Do Q")));
            objects.add(stream("/Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode", rgb(bitmap)));
        }
        // Catalog and page tree go in front only after the loop, so list index n-1 holds object n,
        // as the numbering above assumes.
        objects.add(0, ascii("<< /Type /Catalog /Pages 2 0 R >>"));
        objects.add(1, ascii("<< /Type /Pages /Kids [" + kids + "] /Count " + drawn.size() + " >>"));

        // Everything is built in memory first, so pdf.size() gives each object's byte offset from
        // the start of the file. The first object starts at 9, the length of the header line.
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        pdf.write(ascii("%PDF-1.4\n"));
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.size());
            pdf.write(ascii((i + 1) + " 0 obj\n"));
            pdf.write(objects.get(i));
            pdf.write(ascii("\nendobj\n"));
        }
        int xref = pdf.size();
        // Entry 0 is the required free entry, so Size is one more than the object count; one page
        // gives 5 objects and Size 6.
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        // Each entry is exactly 20 bytes: ten-digit offset, space, generation 00000, space, n,
        // space, newline.
        for (int offset : offsets) table.append(String.format("%010d 00000 n \n", offset));
        table.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        pdf.write(ascii(table.toString()));
        out.write(pdf.toByteArray());
        out.flush();
    }

    /**
     * Packs the pixels row by row as three bytes each (red, green, blue) and deflates them to
     * match the FlateDecode filter. A 2 by 2 page gives 12 raw bytes before compression.
     */
    private static byte[] rgb(Bitmap bitmap) throws IOException {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(packed)) {
            for (int pixel : pixels) {
                deflate.write(Color.red(pixel));
                deflate.write(Color.green(pixel));
                deflate.write(Color.blue(pixel));
            }
        }
        return packed.toByteArray();
    }

    private static byte[] stream(String dictionary, byte[] data) throws IOException {
        ByteArrayOutputStream object = new ByteArrayOutputStream();
        // Length is the byte count of the data as it is stored, which for the image is the
        // compressed size.
        object.write(ascii("<< " + dictionary + " /Length " + data.length + " >>\nstream\n"));
        object.write(data);
        object.write(ascii("\nendstream"));
        return object.toByteArray();
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }
}
