// Stand-in for Radaee PDF's com.radaee.pdf.Document (vendor AAR, not served): reads the stream, checks the header, counts pages and their MediaBox; renders nothing.
package com.radaee.pdf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Document {
    public interface PDFStream {
        int getSize();

        int read(byte[] data);

        void seek(int pos);
    }

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");
    private final List<float[]> pageSizes = new ArrayList<>();

    /** Returns 0 when the stream holds a PDF with pages, -1 without a stream, -3 otherwise. */
    public int OpenStream(PDFStream stream, String password) {
        // The password goes unused, unlike the library, which decrypts with it.
        if (stream == null || stream.getSize() <= 0) return -1;
        byte[] data = new byte[stream.getSize()];
        stream.seek(0);
        int n = stream.read(data);
        String text = new String(data, 0, Math.max(n, 0), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) return -3;
        Matcher box = MEDIA_BOX.matcher(text);
        float w = 612, h = 792;
        // The first MediaBox found, else 612 by 792, sizes every page; the library reads each
        // page's own.
        if (box.find()) {
            w = Math.abs(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)));
            h = Math.abs(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
        }
        Matcher page = PAGE.matcher(text);
        while (page.find()) pageSizes.add(new float[]{w, h});
        return pageSizes.isEmpty() ? -3 : 0;
    }

    public int GetPageCount() {
        return pageSizes.size();
    }

    public float GetPageWidth(int pageno) {
        return pageSizes.get(pageno)[0];
    }

    public float GetPageHeight(int pageno) {
        return pageSizes.get(pageno)[1];
    }

    public void Close() {
        pageSizes.clear();
    }
}
