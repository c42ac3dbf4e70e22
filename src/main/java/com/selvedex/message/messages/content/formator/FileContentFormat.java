/*
 * Chooses the cell content for a file item and adjusts links and inline images for it.
 * formatContent stores a weak reference to the item in fileRef and returns a model with one cell:
 * an object cell for deactivated files, a file content item for images, a preview cell for
 * previewable files, or a list cell otherwise. linkifyUrls and replaceImageSources read fileRef
 * afterwards, so they act on the file from the latest formatContent call and fall back to the base
 * behavior when none was formatted or the file has been collected.
 */
package com.selvedex.message.messages.content.formator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;

import androidx.core.content.ContextCompat;

import com.attofficeathand.android.R;
import com.selvedex.common.scheme.SchemeUtil;
import com.selvedex.core.ESendStatus;
import com.selvedex.core.IItemFile;
import com.selvedex.message.messages.content.model.FileCellModel;
import com.selvedex.message.messages.content.model.FileContentItem;
import com.selvedex.message.messages.content.model.FileListCellModel;
import com.selvedex.message.messages.content.model.ItemContentModel;
import com.selvedex.message.messages.content.model.ObjectCellModel;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.widgets.span.CenteredImageSpan2;
import com.selvedex.widgets.span.LongClickableURLSpan;
import app.ui.helpers.FileIcons;

import java.lang.ref.WeakReference;

public class FileContentFormat extends CellContentFormatter {
    private static final String TAG = "ItemFileCellContentFormat";

    /**
     * A weak reference does not keep the item reachable; once it is collected, both overrides fall
     * back to the superclass behavior.
     */
    private WeakReference<IItemFile> fileRef = null;

    /**
     * Builds a one-line diagnostic string used by the log call in formatContent.
     */
    private String describeFile(IItemFile file) {
        return new StringBuilder()
                .append("FileName: ").append(file.getFileName())
                .append(" isReady: ").append(file.isReady())
                .append(" id: ").append(file.getId())
                .append(" fileType: ").append(file.getFileType())
                .append(" pageLength: ").append(file.getFilePageLength())
                .append(" lastTimestamp: ").append(file.getLastVersionTimestamp())
                .append(" isFailed: ").append(file.isFailed())
                .append(" date: ").append(file.getDate())
                .toString();
    }

    /**
     * For a PDF the URL is "pdf:" plus the id, '#', and "1" for an old file or "0" otherwise; e.g.
     * id 42, not old, gives "pdf:42#0". A PDF still sending or whose send failed gets the bare
     * "pdf:" with no id. Other files use SchemeUtil.concat with "file:" and the id.
     */
    private String buildFileUrl(IItemFile file) {
        String url = "pdf:";
        if (FileIcons.isPdf(file)) {
            url = "pdf:" + String.valueOf(file.getId()) + '#' + (file.isOldFile() ? "1" : "0");

            if (file.getSendStatus() == ESendStatus.INPROGRESS || file.getSendStatus() == ESendStatus.FAIL) {
                url = "pdf:";
            }
        } else {
            url = SchemeUtil.concat("file:", file.getId());
        }
        return url;
    }

    private void replacePdfImageSpans(Context context, Spannable content) {
        Resources resources = context.getResources();
        ImageSpan[] pdfSpans = content.getSpans(0, content.length(), ImageSpan.class);
        // A source that does not parse as an integer throws NumberFormatException, which is logged
        // and leaves that span in place; negative indexes are skipped.
        for (ImageSpan imageSpan : pdfSpans) {
            try {
                // Only image spans whose source is a non-negative index are replaced
                int index = Integer.parseInt(imageSpan.getSource());
                if (index < 0) {
                    continue;
                }

                int start = content.getSpanStart(imageSpan);
                int end = content.getSpanEnd(imageSpan);

                // The old span is removed before the new one is set over the same start and end,
                // so the range keeps a single image span.
                content.removeSpan(imageSpan);

                Drawable iconDrawable = resources.getDrawable(R.drawable.ic_pdf, null);
                // The icon is made square, conversation_icon_size on each side, and the new span
                // keeps the original source string.
                iconDrawable.setBounds(0, 0,
                        resources.getDimensionPixelSize(R.dimen.conversation_icon_size),
                        resources.getDimensionPixelSize(R.dimen.conversation_icon_size));

                content.setSpan(new CenteredImageSpan2(iconDrawable, imageSpan.getSource()),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (NumberFormatException e) {
                String errorMsg = "Error in format span source: " + imageSpan.getSource();
                Logger2.logError(TAG, "(ItemFileCellContentFormat.java:96) replacePdfImageSrc " + errorMsg, e);
            }
        }
    }

    @Override
    protected ItemContentModel formatContent(Object itemObj, String searchText, Context context) {
        ItemContentModel content;
        final IItemFile file = (IItemFile) itemObj;
        fileRef = new WeakReference<>(file);

        // Deactivation is checked first, so a deactivated image still gets the object cell rather
        // than image content.
        if (file.getDeactivated()) {
            content = new ItemContentModel();
            content.addItem(new ObjectCellModel(file));
            return content;
        }

        if (file.getIsImage()) {
            FileContentItem fileContent = new FileContentItem(file);
            content = new ItemContentModel();
            content.addItem(fileContent);
        } else if (file.isPreviewAbleFile()) {
            String errorMsg = "Document file: " + describeFile(file);
            Logger2.logInfo(TAG, "(ItemFileCellContentFormat.java:56) format " + errorMsg);
            content = new ItemContentModel();
            content.addItem(new FileCellModel(file));
        } else {
            content = new ItemContentModel();
            content.addItem(new FileListCellModel(file));
        }

        return content;
    }

    @Override
    protected Spannable linkifyUrls(Context context, Spannable content) {
        // With no file formatted yet, or the file collected, the base link handling applies.
        if (fileRef == null || fileRef.get() == null) {
            return super.linkifyUrls(context, content);
        }

        final IItemFile file = fileRef.get();
        String url = buildFileUrl(file);

        // Every URL span is re-pointed at the one URL from buildFileUrl, whatever its original
        // target, and replaced by a long-clickable span with the two theme colors.
        URLSpan[] spans = content.getSpans(0, content.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = content.getSpanStart(span);
            int end = content.getSpanEnd(span);
            content.removeSpan(span);

            content.setSpan(new LongClickableURLSpan(url,
                    ContextCompat.getColor(context, R.color.colorInformativeF02),
                    ContextCompat.getColor(context, R.color.colorNeutralL02)), start, end, 0);
        }
        return content;
    }

    @Override
    public void replaceImageSources(Context context, Spannable content) {
        // Only PDF files get the icon replacement; any other file, or no live file, goes through
        // the superclass handling.
        if (fileRef == null || fileRef.get() == null || !FileIcons.isPdf(fileRef.get())) {
            super.replaceImageSources(context, content);
            return;
        }

        replacePdfImageSpans(context, content);
    }
}
