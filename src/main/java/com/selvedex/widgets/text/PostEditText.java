/*
 * Extends a mentions-aware text field so keyboards can commit rich content such as images, and so
 * saved content can be kept from being restored. When an input connection is created, the editor
 * info advertises a fixed set of image MIME types and the connection is wrapped so committed
 * content is forwarded to one registered callback. With no callback set, each commit is reported
 * as not accepted.
 */
package com.selvedex.widgets.text;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.AbsSavedState;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.BuildCompat;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.linkedin.android.spyglass.ui.MentionsEditText;

/**
 * Custom editText of post
 */
public class PostEditText extends MentionsEditText {

    /**
     * Single receiver of committed content. While it is null, every commit returns false.
     */
    private CommitContentCallback commitCallback;

    /**
     * When set, saved state is not restored, so text set by the caller is kept.
     */
    private boolean disableEditableRestoring;

    public PostEditText(@NonNull Context context) {
        super(context);
    }

    public PostEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PostEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        final InputConnection ic = super.onCreateInputConnection(editorInfo);
        // A null connection from the superclass is returned as is, and no MIME types are
        // advertised.
        if (ic == null) {
            return null;
        }

        final String[] MIME_TYPES = new String[]{
                "image/gif",
                "image/jpg",
                "image/jpeg",
                "image/png",
                "image/bmp"
        };
        // Advertises to the keyboard which content types this field accepts.
        EditorInfoCompat.setContentMimeTypes(editorInfo, MIME_TYPES);
        return InputConnectionCompat.createWrapper(ic, editorInfo, new InputConnectionCompat.OnCommitContentListener() {
            @Override
            public boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
                if (commitCallback == null) {
                    return false;
                }

                // On Android 7.1 and later, when the keyboard grants temporary read access to the
                // content URI, permission is requested before the callback runs. A failure there
                // or in the callback reports the commit as not accepted.
                if (BuildCompat.isAtLeastNMR1() && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                    try {
                        // get read permission
                        inputContentInfo.requestPermission();
                        // The callback gets null for its MIME type array, and its own return value
                        // does not change the result.
                        commitCallback.onCommitContent2(inputContentInfo, flags, opts, null);
                    } catch (Exception e) {
                        return false;
                    }
                } else {
                    commitCallback.onCommitContent2(inputContentInfo, flags, opts, null);
                }

                // Reached whenever the callback returned without an exception, whatever it
                // returned.
                return true;
            }
        });
    }

    public void setDisableEditableRestoring(boolean disable) {
        disableEditableRestoring = disable;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Handing the superclass the empty saved state in place of the real one skips restoring
        // saved content. The flag only has an effect if it is set before the restore runs.
        super.onRestoreInstanceState(disableEditableRestoring ? AbsSavedState.EMPTY_STATE : state);
    }

    public void setOnCommitContentListener(CommitContentCallback listener) {
        commitCallback = listener;
    }

    public interface CommitContentCallback {
        boolean onCommitContent2(InputContentInfoCompat inputContentInfo,
                                 int flags,
                                 Bundle opts,
                                 String[] contentMimeTypes);
    }
}
