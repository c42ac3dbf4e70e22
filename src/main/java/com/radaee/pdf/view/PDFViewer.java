/*
 * Wraps the reader layout view as a read-only viewer that reports page changes, page display and
 * blank taps through a smaller listener interface. open sets static Global defaults (view mode 0,
 * zoom level 3.0) before PDFOpen, then applies the remembered background colour and page divider
 * to the new layout. setBackgroundColor and setPageDivider store their values so a later open
 * applies them. Most LayoutEventListener callbacks do nothing.
 */
package com.radaee.pdf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdf.Page;
import com.radaee.view.a_2;

import pdfview.LayoutEventListener;
import pdfview.PageView;

public final class PDFViewer extends com.radaee.reader.PDFLayoutView
implements LayoutEventListener
{
	public interface IPDFViewerEvents
	{
		void onPageChanged(int pageno, int pagecnt);
		void onDisplayed();
		void onSingleTap();
	}
    private IPDFViewerEvents mListener;
	private int mDefaultBgColor;
	private int mPageCount;
	/**
	 * Defaults to 0.25 and is reapplied on each open.
	 */
	private float mPageDivider;
	public PDFViewer(Context context)
	{
		super(context);
		mPageDivider = 0.25f;
		mDefaultBgColor = Global.readerViewBgColor;
	}

	public PDFViewer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mPageDivider = 0.25f;
		mDefaultBgColor = Global.readerViewBgColor;
	}

	public final void open(Document doc, IPDFViewerEvents listener)
	{
		// Written before PDFOpen runs; these fields are static, so the change applies beyond this
		// viewer.
		Global.def_view = 0;
		Global.debug_mode = false;
		Global.layoutZoomLevel = 3.0f;
		mListener = listener;
		PDFOpen(doc, this);
		if(m_layout != null)
			m_layout.H(mDefaultBgColor);
		this.setPageDivider(mPageDivider);
		setReadOnly(true);
		mPageCount = doc.GetPageCount();
		invalidate();
	}

	public void close()
	{
		// Each listener callback checks for null, so they stop after close.
		PDFClose();
		mListener = null;
	}

	@Override
	public void setBackgroundColor(int arg0) {
		super.setBackgroundColor(arg0);
		// Kept so that open can apply it to a layout created later.
		mDefaultBgColor = arg0;
		if(m_layout != null)
			m_layout.H(mDefaultBgColor);
	}

	@Override
	public void setPageDivider(float px) {
		mPageDivider = px;
		super.setPageDivider(px);
	}

	public a_2.c_2 getPos()
	{
		// Returns the top-left layout position; setPos restores one. Both need an open layout.
		return m_layout.r(0, 0);
	}

	public void setPos(a_2.c_2 pos)
	{
		m_layout.K(0, 0, pos);
	}

	@Override
	public void OnPDFZoomStart() {

	}

	@Override
	public void OnPDFZoomEnd() {

	}

	@Override
	public void OnPDFPageRendered(PageView pv) {

	}

	@Override
	public void OnPDFPageDisplayed(Canvas canvas, PageView pv) {
		if(mListener != null) {
			mListener.onDisplayed();
		}
	}

	@Override
	public void OnPDFPageModified(int pageno) {

	}

	@Override
	public void OnPDFPageChanged(int pageno) {
		if(mListener != null) {
			mListener.onPageChanged(pageno, mPageCount);
		}
	}

	@Override
	public void OnPDFAnnotTapped(int pageno, Page.Annotation annot) {

	}

	@Override
	public boolean OnPDFDoubleTapped(final float dib_x, final float dib_y) {
		this.m_layout.Q();
		float scale = PDFGetZoom();
		// Toggles the zoom: 1.0 goes to 2.0 at the tapped point, and any other zoom returns to
		// 1.0.
		this.m_layout.P((int)dib_x, (int)dib_y, PDFGetPos((int)dib_x, (int)dib_y), scale == 1.0f ? 2.0f : 1.0f);
		this.m_layout.N();
		invalidate();
		return true;
	}

	@Override
	public void OnPDFBlankTapped() {
		if(mListener != null) {
			mListener.onSingleTap();
		}
	}

	@Override
	public void OnPDFLongPressed(float dib_x, float dib_y) {

	}

	@Override
	public void OnPDFSelectEnd(String str) {

	}

	@Override
	public void OnPDFOpen3D(String path) {

	}

	@Override
	public void OnPDFOpenAttachment(String path) {

	}

	@Override
	public void OnPDFOpenSound(int[] rect, String path) {

	}

	@Override
	public void OnPDFOpenJS(String js) {

	}

	@Override
	public void OnPDFOpenURI(String url) {

	}

	@Override
	public void OnPDFOpenMovie(String movie) {

	}

	@Override
	public void OnPDFSearchFinished(boolean found) {

	}
}
