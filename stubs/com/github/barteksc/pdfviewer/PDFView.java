/*
 * Stand-in for AndroidPdfViewer's PDFView (the only served build of it needs Android's native
 * pdfium library, which this host lacks). It opens the PDF bytes it is given, counts the page
 * objects in them ("/Type /Page", which holds for files whose objects are not packed into
 * compressed object streams) and shows a plain placeholder: one white A4-shaped sheet per page
 * on a grey ground, without the pages' content. Bytes that are no PDF or hold no page are logged
 * as a load error, as the real view does when no error listener is set.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {

    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Paint sheet = new Paint();
    private int pageCount;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0x75, 0x75, 0x75));
        sheet.setColor(Color.WHITE);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(bytes);
    }

    /**
     * Counts page objects synchronously and draws blank sheets, unlike the library, which decodes
     * the document with pdfium in a background task and renders page content.
     */
    private void load(byte[] bytes) {
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("%PDF-");
        boolean pdf = start >= 0 && start < 1024;
        int pages = 0;
        if (pdf) {
            Matcher matcher = PAGE_OBJECT.matcher(text);
            while (matcher.find()) {
                pages++;
            }
        }
        pageCount = pages;
        if (pages == 0) {
            Log.e("PDFView", "load pdf error: " + (!pdf ? "not a PDF file" : "no pages found"));
        }
        invalidate();
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = 8 * getResources().getDisplayMetrics().density;
        float width = getWidth() - 2 * gap;
        float height = width * 1.414f;
        for (int i = 0; i < pageCount; i++) {
            float top = gap + i * (height + gap);
            canvas.drawRect(gap, top, gap + width, top + height, sheet);
        }
    }

    public class Configurator {
        private final byte[] bytes;

        private Configurator(byte[] bytes) {
            this.bytes = bytes;
        }

        public void load() {
            PDFView.this.load(bytes);
        }
    }
}
