/*
 * Collects file items into one list. The constructor's file is both the value and the first entry,
 * and merging another FileContentItem appends its files.
 */
package com.selvedex.message.messages.content.model;

import com.selvedex.core.IItemFile;

import java.util.ArrayList;
import java.util.List;

public class FileContentItem extends ContentItem {
    private List<IItemFile> files;

    public FileContentItem(IItemFile file) {
        super(file);
        addFile(file);
    }

    @Override
    public void merge(ContentItem item) {
        // Other item types are ignored; getContent returns this same growing list.
        if (item instanceof FileContentItem) {
            files.addAll(((FileContentItem) item).getFiles());
        }
    }

    @Override
    public Object getContent() {
        return files;
    }

    public void addFile(IItemFile file) {
        if (files == null) {
            files = new ArrayList<>();
        }
        files.add(file);
    }

    public List<IItemFile> getFiles() {
        return files;
    }
}
