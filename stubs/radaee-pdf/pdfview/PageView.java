// Stand-in for Radaee PDF's page view (vendor AAR, not served): a laid-out page of the document.
package pdfview;

public class PageView {
    protected final int pageno;

    public PageView(int pageno) {
        this.pageno = pageno;
    }

    public int GetPageNo() {
        return pageno;
    }
}
