/*
 * Carries one post to send: its text, the mention ids, the files to upload and an IGiphyData
 * value. Each is stored once and returned by a getter.
 */
package com.selvedex.core;

import java.util.ArrayList;

public final class XSendPostModel {
    final String text;
    final ArrayList<Long> mentionIds;
    final ArrayList<UploadFileModel> uploadFiles;
    final IGiphyData giphyData;

    /**
     * No argument is checked or copied, so null lists or a null IGiphyData pass through to the
     * getters unchanged.
     */
    public XSendPostModel(String text, ArrayList<Long> mentionIds, ArrayList<UploadFileModel> uploadFiles, IGiphyData giphyData) {
        this.text = text;
        this.mentionIds = mentionIds;
        this.uploadFiles = uploadFiles;
        this.giphyData = giphyData;
    }

    public String getText() {
        return text;
    }

    public ArrayList<Long> getMentionIds() {
        return mentionIds;
    }

    public ArrayList<UploadFileModel> getUploadFiles() {
        return uploadFiles;
    }

    public IGiphyData getGiphyData() {
        return giphyData;
    }
}
