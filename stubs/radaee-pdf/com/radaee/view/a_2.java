// Stand-in for Radaee PDF's com.radaee.view.a_2 (vendor AAR, not served): a plain layout of the document's pages, stacked
// top to bottom and fitted to the view's width, with scroll and zoom; each page is drawn as a blank sheet (no renderer).
package com.radaee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.OverScroller;

import com.radaee.pdf.Document;

public class a_2 {
    public interface b_2 {
        void OnTimer();

        void OnPageChanged(int pageno);

        void OnFound(boolean found);

        void OnCacheRendered(int pageno);

        void OnPageRendered(int pageno);

        void OnPageDisplayed(Canvas canvas, f_2 pgv);
    }

    /** A position: page number and point on the page, in page units. */
    public class c_2 {
        public int c;
        public float x;
        public float y;
    }

    private final OverScroller scroller;
    private final Paint paint = new Paint();
    private Document doc;
    private b_2 listener;
    private int width, height, docX, docY, bgColor = Color.LTGRAY, gap = 16, pageno = -1;
    private float scale = 1f;

    public a_2(Context context) {
        scroller = new OverScroller(context);
    }

    public void B(Document document, b_2 l) {
        doc = document;
        listener = l;
    }

    public void a() {
        doc = null;
        listener = null;
    }

    public void E(int w, int h) {
        width = w;
        height = h;
        clamp();
    }

    public void H(int color) {
        bgColor = color;
    }

    public void I(Bitmap.Config config) {
    }

    public void setGap(int px) {
        gap = Math.max(px, 0);
    }

    private float unit(int pageno) {
        return width * scale / doc.GetPageWidth(pageno);
    }

    private int pageHeight(int pageno) {
        return (int) (doc.GetPageHeight(pageno) * unit(pageno));
    }

    /** Whole height of the laid-out document, in pixels. */
    public int t() {
        if (doc == null) return 0;
        int h = gap;
        for (int i = 0; i < doc.GetPageCount(); i++) h += pageHeight(i) + gap;
        return h;
    }

    private int pageTop(int pageno) {
        int top = gap;
        for (int i = 0; i < pageno; i++) top += pageHeight(i) + gap;
        return top;
    }

    public int u() {
        return width;
    }

    public int m() {
        return height;
    }

    public int v() {
        return docX;
    }

    public int w() {
        return docY;
    }

    public float x() {
        return scale;
    }

    public void L(int x) {
        docX = x;
        clamp();
    }

    public void M(int y) {
        docY = y;
        clamp();
    }

    private void clamp() {
        docX = Math.max(0, Math.min(docX, (int) (width * scale) - width));
        docY = Math.max(0, Math.min(docY, t() - height));
    }

    public c_2 r(int vx, int vy) {
        c_2 pos = new c_2();
        if (doc == null || doc.GetPageCount() == 0 || width == 0) return pos;
        int y = docY + vy;
        int i = 0;
        while (i < doc.GetPageCount() - 1 && y > pageTop(i + 1)) i++;
        pos.c = i;
        pos.x = (docX + vx) / unit(i);
        pos.y = (y - pageTop(i)) / unit(i);
        return pos;
    }

    public void K(int vx, int vy, c_2 pos) {
        if (doc == null || pos == null || pos.c >= doc.GetPageCount() || width == 0) return;
        docX = (int) (pos.x * unit(pos.c)) - vx;
        docY = pageTop(pos.c) + (int) (pos.y * unit(pos.c)) - vy;
        clamp();
    }

    public void Q() {
        scroller.forceFinished(true);
    }

    public void P(int vx, int vy, c_2 pos, float newScale) {
        scale = Math.max(1f, Math.min(newScale, com.radaee.pdf.Global.layoutZoomLevel));
        K(vx, vy, pos);
    }

    public void N() {
        if (listener != null && doc != null) listener.OnPageRendered(pageno);
    }

    public boolean O() {
        return true;
    }

    public void F() {
        scroller.forceFinished(true);
    }

    public void A() {
        int now = r(width / 2, height / 2).c;
        if (now != pageno && doc != null && doc.GetPageCount() > 0) {
            pageno = now;
            if (listener != null) listener.OnPageChanged(now);
        }
    }

    public boolean j(int holdX, int holdY, float dx, float dy, float vx, float vy) {
        scroller.fling(docX, docY, (int) -vx, (int) -vy, 0, Math.max(0, (int) (width * scale) - width), 0,
                Math.max(0, t() - height));
        return true;
    }

    public boolean G() {
        if (!scroller.computeScrollOffset()) return false;
        docX = scroller.getCurrX();
        docY = scroller.getCurrY();
        clamp();
        if (scroller.isFinished()) A();
        return true;
    }

    public void b(Canvas canvas, boolean zooming) {
        canvas.drawColor(bgColor);
        if (doc == null) return;
        paint.setColor(Color.WHITE);
        for (int i = 0; i < doc.GetPageCount(); i++) {
            int top = pageTop(i) - docY;
            int bottom = top + pageHeight(i);
            if (bottom < 0 || top > height) continue;
            canvas.drawRect(-docX, top, -docX + width * scale, bottom, paint);
            if (listener != null) listener.OnPageDisplayed(canvas, new f_2(i));
        }
        if (pageno < 0) A();
    }
}
