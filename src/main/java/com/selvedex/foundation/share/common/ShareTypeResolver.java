/*
 * Classifies shared content into a ShareType using one table that mixes exact MIME types, MIME
 * group prefixes such as "video/", and bare file extensions. A declared type is tried as an exact
 * key, then as its group. Only when both miss are the shared Uris inspected one by one, and they
 * must all agree or the result is UNKNOW_TYPE.
 */
package com.selvedex.foundation.share.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selvedex.uikit.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareTypeResolver {

    /**
     * All keys are lowercase, matching the lowercased input from the public resolvers. Group keys
     * end in '/' to match the output of toMimeGroup.
     */
    private final static Map<String, ShareType> TYPES_BY_MIME = new HashMap<>();

    static {
        TYPES_BY_MIME.put("video/", ShareType.VIDEO_TYPE);
        TYPES_BY_MIME.put("audio/", ShareType.AUDIO_TYPE);
        TYPES_BY_MIME.put("image/", ShareType.IMAGE_TYPE);
        TYPES_BY_MIME.put("application/vnd.ms-powerpoint", ShareType.PPT_TYPE);
        TYPES_BY_MIME.put("application/mspowerpoint", ShareType.PPT_TYPE);
        TYPES_BY_MIME.put("application/x-mspowerpoint", ShareType.PPT_TYPE);
        TYPES_BY_MIME.put("application/powerpoint", ShareType.PPT_TYPE);
        TYPES_BY_MIME.put("application/vnd.openxmlformats-officedocument.presentationml.presentation", ShareType.PPT_TYPE);
        TYPES_BY_MIME.put("application/vnd.ms-excel", ShareType.EXCEL_TYPE);
        TYPES_BY_MIME.put("application/vnd.ms-excel.addin.macroenabled.12", ShareType.EXCEL_TYPE);
        TYPES_BY_MIME.put("application/vnd.ms-excel.sheet.binary.macroenabled.12", ShareType.EXCEL_TYPE);
        TYPES_BY_MIME.put("application/vnd.ms-excel.sheet.macroenabled.12", ShareType.EXCEL_TYPE);
        TYPES_BY_MIME.put("application/vnd.ms-excel.template.macroenabled.12", ShareType.EXCEL_TYPE);
        TYPES_BY_MIME.put("application/x-excel", ShareType.EXCEL_TYPE);
        TYPES_BY_MIME.put("application/x-msexcel", ShareType.EXCEL_TYPE);
        TYPES_BY_MIME.put("application/excel", ShareType.EXCEL_TYPE);
        TYPES_BY_MIME.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", ShareType.EXCEL_TYPE);
        TYPES_BY_MIME.put("application/pdf", ShareType.PDF_TYPE);
        TYPES_BY_MIME.put("application/msword", ShareType.DOC_TYPE);
        TYPES_BY_MIME.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", ShareType.DOC_TYPE);
        // Matched only as an exact key, and any other image type reaches IMAGE_TYPE through the
        // "image/" group entry.
        TYPES_BY_MIME.put("image/*", ShareType.IMAGE_TYPE);
        TYPES_BY_MIME.put("text/x-vcard", ShareType.CONTACT_TYPE);

        // File extensions
        TYPES_BY_MIME.put("jpg", ShareType.IMAGE_TYPE);
        TYPES_BY_MIME.put("png", ShareType.IMAGE_TYPE);
        TYPES_BY_MIME.put("jpeg", ShareType.IMAGE_TYPE);
        TYPES_BY_MIME.put("gif", ShareType.IMAGE_TYPE);
        TYPES_BY_MIME.put("bmp", ShareType.IMAGE_TYPE);

        TYPES_BY_MIME.put("xls", ShareType.EXCEL_TYPE);
        TYPES_BY_MIME.put("xlsm", ShareType.EXCEL_TYPE);
        TYPES_BY_MIME.put("xlsx", ShareType.EXCEL_TYPE);
        TYPES_BY_MIME.put("csv", ShareType.EXCEL_TYPE);

        TYPES_BY_MIME.put("pdf", ShareType.PDF_TYPE);

        TYPES_BY_MIME.put("ppt", ShareType.PPT_TYPE);
        TYPES_BY_MIME.put("pptm", ShareType.PPT_TYPE);
        TYPES_BY_MIME.put("pptx", ShareType.PPT_TYPE);

        TYPES_BY_MIME.put("doc", ShareType.DOC_TYPE);
        TYPES_BY_MIME.put("docm", ShareType.DOC_TYPE);
        TYPES_BY_MIME.put("docx", ShareType.DOC_TYPE);
    }

    public enum ShareType {
        IMAGE_TYPE,
        VIDEO_TYPE,
        AUDIO_TYPE,
        PDF_TYPE,
        PPT_TYPE,
        DOC_TYPE,
        EXCEL_TYPE,
        UNKNOW_TYPE,
        CONTACT_TYPE
    }

    /**
     * For example, "image/png" misses the exact lookup and maps through "image/", while
     * "application/pdf" matches exactly. "text/plain" misses both, since "text/" is not a key, and
     * falls through to the Uris.
     */
    private static ShareType resolveType(Context context, String text, ArrayList<Uri> contentUris) {
        if (TextUtils.isEmpty(text)) {
            return ShareType.UNKNOW_TYPE;
        }
        if (TYPES_BY_MIME.containsKey(text)) {
            return TYPES_BY_MIME.get(text);
        } else {
            String mimeGroup = toMimeGroup(text);
            if (TYPES_BY_MIME.containsKey(mimeGroup)) {
                return TYPES_BY_MIME.get(mimeGroup);
            } else {
                // The first Uri's type is the reference, and any Uri with a different type stops
                // the scan and makes the whole share UNKNOW_TYPE. So a mix of images and PDFs is
                // unknown, while three PDFs give PDF_TYPE.
                ShareType currentType = resolveUriType(context, contentUris.get(0));
                for (int index = 1; index < contentUris.size(); index++) {
                    if (resolveUriType(context, contentUris.get(index)) != currentType) {
                        currentType = ShareType.UNKNOW_TYPE;
                        break;
                    }
                }
                return  currentType;
            }
        }
    }

    public static ShareType resolveExternalShareType(ExternalShareModel externalShareModel, Context context) {
        // Lowercasing the declared type lets values such as "Application/PDF" hit the lowercase
        // keys.
        return resolveType(context, externalShareModel.type.toLowerCase(), externalShareModel.getContentUris());
    }

    public static ShareType resolveInternalFileShareType(InternalFileShareModel internalFileShareModel, Context context) {
        // Classifies the model's text rather than a separate type field.
        return resolveType(context, internalFileShareModel.getText().toLowerCase(), internalFileShareModel.getContentUris());
    }

    private static ShareType resolveUriType(Context context, Uri uri) {
        // The MIME type derived from the provider is reduced to its group first, so only group
        // keys such as "audio/" can match at this step.
        String mimeType = toMimeGroup(FileUtils.getMimeType(context, uri));
        if (TYPES_BY_MIME.containsKey(mimeType)) {
            return TYPES_BY_MIME.get(mimeType);
        }
        String extension = FileUtils.getMimeType(uri);
        if (TYPES_BY_MIME.containsKey(extension)) {
            return TYPES_BY_MIME.get(extension);
        }
        return ShareType.UNKNOW_TYPE;
    }

    @NonNull
    private static String toMimeGroup(String mime) {
        if (TextUtils.isEmpty(mime)) {
            return "";
        }
        // Keeps the part before the first '/' and appends '/', so "audio/mpeg" becomes "audio/". A
        // value without '/' such as "pdf" becomes "pdf/", which matches no key.
        return mime.split("/")[0] + "/";
    }
}
