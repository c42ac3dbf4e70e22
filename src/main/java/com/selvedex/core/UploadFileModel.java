/*
 * Holds one file's metadata: id, name, path, file and MIME type strings, size, width, height and
 * an ESendStatus. All of these are final fields, set once in the constructor and read through
 * getters.
 */
package com.selvedex.core;

public final class UploadFileModel {
    final long id;
    final String name;
    final String path;
    final String fileType;
    final String mimeType;
    final long size;
    final int width;
    final int height;
    final ESendStatus sendStatus;

    /**
     * Stores each argument as given, with no null or range checks, so every getter returns exactly
     * what was passed in.
     */
    public UploadFileModel(long id, String name, String path, String fileType, String mimeType, long size, int width, int height, ESendStatus sendStatus) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.fileType = fileType;
        this.mimeType = mimeType;
        this.size = size;
        this.width = width;
        this.height = height;
        this.sendStatus = sendStatus;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getFileType() {
        return fileType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ESendStatus getSendStatus() {
        return sendStatus;
    }
}
