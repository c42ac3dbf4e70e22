// Stand-in for Radaee PDF's com.radaee.reader.PDFLayoutView (vendor AAR, not served): a view over an a_2 layout that
// scrolls by drag and fling, zooms by double tap, and reports taps, page changes and displayed pages to its listener.
package com.radaee.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.view.a_2;
import com.radaee.view.d_2;
import com.radaee.view.f_2;

import pdfview.LayoutEventListener;

public class PDFLayoutView extends View implements a_2.b_2 {
    protected a_2 m_layout;
    private LayoutEventListener listener;
    private int pageDivider;
    private final GestureDetector gestures;

    public PDFLayoutView(Context context) {
        this(context, null);
    }

    public PDFLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (m_layout != null) m_layout.F();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (m_layout == null) return false;
                m_layout.L(m_layout.v() + (int) dx);
                m_layout.M(m_layout.w() + (int) dy);
                m_layout.A();
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (m_layout == null) return false;
                m_layout.j(m_layout.v(), m_layout.w(), 0, 0, vx, vy);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) listener.OnPDFBlankTapped();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return listener != null && listener.OnPDFDoubleTapped(e.getX(), e.getY());
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) listener.OnPDFLongPressed(e.getX(), e.getY());
            }
        });
    }

    public void PDFOpen(Document doc, LayoutEventListener l) {
        PDFClose();
        listener = l;
        m_layout = new d_2(getContext());
        m_layout.setGap(pageDivider);
        m_layout.B(doc, this);
        if (getWidth() > 0) m_layout.E(getWidth(), getHeight());
        invalidate();
    }

    public void PDFClose() {
        if (m_layout != null) m_layout.a();
        m_layout = null;
        listener = null;
    }

    public void setPageDivider(float px) {
        pageDivider = (int) px;
        if (m_layout != null) m_layout.setGap(pageDivider);
    }

    public void setReadOnly(boolean readOnly) {
    }

    public float PDFGetZoom() {
        return m_layout == null ? 1f : m_layout.x();
    }

    public a_2.c_2 PDFGetPos(int x, int y) {
        return m_layout == null ? null : m_layout.r(x, y);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (m_layout != null) m_layout.E(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (m_layout != null && m_layout.G()) invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (m_layout != null) m_layout.b(canvas, false);
    }

    @Override
    public void OnTimer() {
    }

    @Override
    public void OnPageChanged(int pageno) {
        if (listener != null) listener.OnPDFPageChanged(pageno);
    }

    @Override
    public void OnFound(boolean found) {
        if (listener != null) listener.OnPDFSearchFinished(found);
    }

    @Override
    public void OnCacheRendered(int pageno) {
    }

    @Override
    public void OnPageRendered(int pageno) {
        invalidate();
    }

    @Override
    public void OnPageDisplayed(Canvas canvas, f_2 pgv) {
        if (listener != null) listener.OnPDFPageDisplayed(canvas, pgv);
    }
}
