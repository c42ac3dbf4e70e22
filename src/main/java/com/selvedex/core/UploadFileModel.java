package com.selvedex.core;

public final class UploadFileModel {
    final long id;
    final String fileName;
    final String uri;
    final String extension;
    final String mimeType;
    final long fileSize;
    final int width;
    final int height;
    final ESendStatus sendStatus;

    public UploadFileModel(long id, String fileName, String uri, String extension, String mimeType, long fileSize, int width, int height, ESendStatus sendStatus) {
        this.id = id;
        this.fileName = fileName;
        this.uri = uri;
        this.extension = extension;
        this.mimeType = mimeType;
        this.fileSize = fileSize;
        this.width = width;
        this.height = height;
        this.sendStatus = sendStatus;
    }

    public long getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUri() {
        return uri;
    }

    public String getExtension() {
        return extension;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getFileSize() {
        return fileSize;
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
