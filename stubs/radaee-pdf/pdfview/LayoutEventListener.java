// Stand-in for Radaee PDF's reader layout listener (vendor AAR, not served): the events its reader view reports.
package pdfview;

import android.graphics.Canvas;

import com.radaee.pdf.Page;

public interface LayoutEventListener {
    void OnPDFZoomStart();

    void OnPDFZoomEnd();

    void OnPDFPageRendered(PageView pv);

    void OnPDFPageDisplayed(Canvas canvas, PageView pv);

    void OnPDFPageModified(int pageno);

    void OnPDFPageChanged(int pageno);

    void OnPDFAnnotTapped(int pageno, Page.Annotation annot);

    boolean OnPDFDoubleTapped(float x, float y);

    void OnPDFBlankTapped();

    void OnPDFLongPressed(float x, float y);

    void OnPDFSelectEnd(String text);

    void OnPDFOpen3D(String path);

    void OnPDFOpenAttachment(String path);

    void OnPDFOpenSound(int[] rect, String path);

    void OnPDFOpenJS(String js);

    void OnPDFOpenURI(String url);

    void OnPDFOpenMovie(String movie);

    void OnPDFSearchFinished(boolean found);
}
