/*
 * Collects the inputs for one outgoing fax: a cover-page index and text, the destination numbers
 * and the files to upload. They are held as final fields and read through plain getters.
 */
package com.selvedex.core;

import java.util.ArrayList;

public final class XSendFaxModel {
    final int coverPageIndex;
    final String coverPageText;
    final ArrayList<String> toNumbers;
    final ArrayList<UploadFileModel> uploadFiles;

    /**
     * Both lists are kept by reference, not copied, so changes the caller makes afterwards are
     * visible through the getters.
     */
    public XSendFaxModel(int coverPageIndex, String coverPageText, ArrayList<String> toNumbers, ArrayList<UploadFileModel> uploadFiles) {
        this.coverPageIndex = coverPageIndex;
        this.coverPageText = coverPageText;
        this.toNumbers = toNumbers;
        this.uploadFiles = uploadFiles;
    }

    public int getCoverPageIndex() {
        return coverPageIndex;
    }

    public String getCoverPageText() {
        return coverPageText;
    }

    public ArrayList<String> getToNumbers() {
        return toNumbers;
    }

    public ArrayList<UploadFileModel> getUploadFiles() {
        return uploadFiles;
    }
}
