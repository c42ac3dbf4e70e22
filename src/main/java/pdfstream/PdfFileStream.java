/*
 * Feeds a local file to the PDF library through its stream interface, opened read-only with
 * RandomAccessFile. Each I/O error is swallowed: while no file is open, size is 0, read returns -1
 * and seek does nothing.
 */
package pdfstream;

import com.radaee.pdf.Document;

import java.io.IOException;
import java.io.RandomAccessFile;

/** Reads a local PDF file for Document.OpenStream. */
public class PdfFileStream implements Document.PDFStream {
    private RandomAccessFile file;

    public boolean open(String path) {
        // Closes any earlier file first, so reopening does not leave the old handle open.
        close();
        try {
            file = new RandomAccessFile(path, "r");
            return true;
        } catch (IOException | NullPointerException e) {
            file = null;
            return false;
        }
    }

    public void close() {
        if (file == null) return;
        try {
            file.close();
        } catch (IOException ignored) {
        }
        file = null;
    }

    @Override
    public int getSize() {
        try {
            return file == null ? 0 : (int) file.length();
        } catch (IOException e) {
            return 0;
        }
    }

    @Override
    public int read(byte[] data) {
        try {
            return file == null ? -1 : file.read(data);
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public void seek(int pos) {
        try {
            if (file != null) file.seek(pos);
        } catch (IOException ignored) {
        }
    }
}
