/*
 * Describes an avatar image by path, file name, size, width and height, all final and returned
 * unchanged.
 */
package com.selvedex.core.common;

public final class Avatar {
    final String path;
    final String fileName;
    /**
     * fileSize is typed Object, so readers must cast it to whatever type the constructor was
     * given.
     */
    final Object fileSize;
    final int width;
    final int height;

    public Avatar(String path, String fileName, Object fileSize, int width, int height) {
        this.path = path;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public Object getFileSize() {
        return fileSize;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
