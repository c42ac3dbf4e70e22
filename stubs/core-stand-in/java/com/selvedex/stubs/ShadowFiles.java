// Stand-in for the native core's file store: a file sent with a post is uploaded here (its bytes kept under a new id),
// the post's file item answers its name, type and size, the document preview controller loads it by id, and a download
// writes its bytes to the path the app asks for and then tells the subscribed progress delegates it is complete;
// the shelf's files page lists the files of a conversation's posts.
package com.selvedex.stubs;

import android.os.Handler;
import android.os.Looper;
import com.selvedex.core.ESendStatus;
import com.selvedex.core.IDocumentPreviewModelCallback;
import com.selvedex.core.IDocumentPreviewUiController;
import com.selvedex.core.IDownloadProgressDelegate;
import com.selvedex.core.IDownloadProgressUiController;
import com.selvedex.core.IItemFile;
import com.selvedex.core.UploadFileModel;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowFiles {
    private static final java.util.concurrent.atomic.AtomicLong NEXT_ID = new java.util.concurrent.atomic.AtomicLong(5001);
    private static final Map<Long, Stored> FILES = new ConcurrentHashMap<>();
    /** The progress delegates that subscribed to each download url. */
    private static final Map<String, List<IDownloadProgressDelegate>> SUBSCRIBED = new ConcurrentHashMap<>();

    private ShadowFiles() {}

    /** An uploaded file: its bytes as they were sent. */
    static final class Stored {
        final long id = NEXT_ID.getAndIncrement();
        final long time = System.currentTimeMillis();
        final UploadFileModel model;
        final byte[] bytes;

        Stored(UploadFileModel model, byte[] bytes) {
            this.model = model;
            this.bytes = bytes;
        }

        String url() {
            return "https://files.core.stand-in/" + id;
        }
    }

    /** Uploads the files of a sent post (the app's local copies) and answers their items. */
    static List<Stored> upload(List<UploadFileModel> models) {
        List<Stored> stored = new ArrayList<>();
        for (UploadFileModel m : models) {
            try {
                Stored s = new Stored(m, Files.readAllBytes(new File(android.net.Uri.parse(m.getPath()).getPath()).toPath()));
                FILES.put(s.id, s);
                stored.add(s);
            } catch (IOException e) {
                throw new IllegalStateException("no file to upload at " + m.getPath(), e);
            }
        }
        return stored;
    }

    static IItemFile item(Stored s) {
        return CoreStandIn.newProxy(IItemFile.class, s);
    }

    @Implements(className = "com.selvedex.core.IItemFile$CppProxy", isInAndroidSdk = false)
    public static class ItemFile {
        private static Stored of(long nativeRef) {
            return (Stored) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation protected boolean native_exists(long nativeRef) { return true; }
        @Implementation protected long native_getId(long nativeRef) { return of(nativeRef).id; }
        @Implementation protected String native_getFileName(long nativeRef) { return of(nativeRef).model.getName(); }
        @Implementation protected String native_getFileType(long nativeRef) { return of(nativeRef).model.getFileType(); }
        @Implementation protected long native_getSize(long nativeRef) { return of(nativeRef).bytes.length; }
        @Implementation protected boolean native_getIsImage(long nativeRef) { return of(nativeRef).model.getMimeType().startsWith("image/"); }
        @Implementation protected boolean native_getIsCreatedByMyself(long nativeRef) { return true; }
        @Implementation protected boolean native_isReady(long nativeRef) { return true; }
        @Implementation protected ESendStatus native_getSendStatus(long nativeRef) { return ESendStatus.SUCCESS; }
        @Implementation protected long native_getDate(long nativeRef) { return of(nativeRef).time; }
        @Implementation protected long native_getLastVersionTimestamp(long nativeRef) { return of(nativeRef).time; }
        @Implementation protected String native_getUrlForDownload(long nativeRef) { return of(nativeRef).url(); }
        @Implementation protected String native_getAcceleratedDownloadUrl(long nativeRef) { return of(nativeRef).url(); }
        @Implementation protected String native_getLocalUrl(long nativeRef) { return ""; }
        @Implementation protected String native_getPath(long nativeRef) { return ""; }
        @Implementation protected String native_getAuthor(long nativeRef) { return ""; }
        @Implementation protected String native_getFileSource(long nativeRef) { return ""; }
        @Implementation protected String native_getThumbsUrl(long nativeRef) { return of(nativeRef).url(); }
        @Implementation protected String native_getThumbsUrlWithSize(long nativeRef, int size) { return of(nativeRef).url(); }
        @Implementation protected String native_getFilePreviewUrl(long nativeRef) { return of(nativeRef).url(); }
    }

    /** A files page (the shelf's) opens on a conversation the user has; its files are those the conversation's posts carry, newest first. */
    @Implements(className = "com.selvedex.core.IItemFileUiController$CppProxy", isInAndroidSdk = false)
    public static class ItemFiles {
        @Implementation
        protected static com.selvedex.core.IItemFileUiController create(com.selvedex.core.IItemFileViewModelDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IItemFileUiController.class, delegate);
        }

        @Implementation
        protected void native_initControllerById(long nativeRef, long id, com.selvedex.core.IModelReadyCallback callback) {
            ShadowMessageStore.Group g = ShadowMessageStore.group(id);
            if (g != null) ShadowMessageStore.SHELF_PAGES.put(nativeRef, g);
            if (g != null && callback != null) new Handler(Looper.getMainLooper()).post(callback::onReady);
        }

        @Implementation
        protected void native_loadFiles(long nativeRef, com.selvedex.core.IGroup group) {
            com.selvedex.core.IItemFileViewModelDelegate delegate = (com.selvedex.core.IItemFileViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) new Handler(Looper.getMainLooper()).post(delegate::onItemFileListDataUpdate);
        }

        @Implementation
        protected com.selvedex.core.IItemFileViewModel native_getItemFileViewModel(long nativeRef) {
            List<Stored> files = new ArrayList<>();
            ShadowMessageStore.Group g = ShadowMessageStore.SHELF_PAGES.get(nativeRef);
            if (g != null) {
                synchronized (g.posts) {
                    for (ShadowMessageStore.Post p : g.posts) {
                        if (p.item instanceof List) for (Object f : (List<?>) p.item) files.add(0, (Stored) f);
                    }
                }
            }
            return CoreStandIn.newProxy(com.selvedex.core.IItemFileViewModel.class, files);
        }
    }

    /** A files page's list: one section, dated by its newest file. */
    @Implements(className = "com.selvedex.core.IItemFileViewModel$CppProxy", isInAndroidSdk = false)
    public static class FileRows {
        @SuppressWarnings("unchecked")
        private static List<Stored> of(long nativeRef) {
            return (List<Stored>) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation protected int native_numberOfSections(long nativeRef) { return of(nativeRef).isEmpty() ? 0 : 1; }
        @Implementation protected int native_numberOfRowsInSection(long nativeRef, int section) { return of(nativeRef).size(); }
        @Implementation protected IItemFile native_cellForRowAtIndex(long nativeRef, int section, int row, boolean load) { return item(of(nativeRef).get(row)); }
        @Implementation protected long native_sectionAtIndex(long nativeRef, int section) { return of(nativeRef).get(0).time; }
    }

    @Implements(className = "com.selvedex.core.IDocumentPreviewUiController$CppProxy", isInAndroidSdk = false)
    public static class DocumentPreview {
        @Implementation
        protected static IDocumentPreviewUiController create() {
            return CoreStandIn.singleton(IDocumentPreviewUiController.class);
        }

        @Implementation
        protected void native_loadFileById(long nativeRef, long fileId, boolean showProgress, IDocumentPreviewModelCallback callback) {
            Stored s = FILES.get(fileId);
            callback.loadFileByIdOnReady(s != null, s == null ? null : item(s));
        }
    }

    @Implements(className = "com.selvedex.core.IDownloadProgressUiController$CppProxy", isInAndroidSdk = false)
    public static class DownloadProgress {
        @Implementation
        protected static IDownloadProgressUiController create(IDownloadProgressDelegate delegate) {
            return CoreStandIn.newProxy(IDownloadProgressUiController.class, delegate);
        }

        @Implementation
        protected void native_subscribe(long nativeRef, String url) {
            SUBSCRIBED.computeIfAbsent(url, u -> new ArrayList<>()).add((IDownloadProgressDelegate) CoreStandIn.delegateOf(nativeRef));
        }

        @Implementation
        protected void native_unsubscribe(long nativeRef) {
            for (List<IDownloadProgressDelegate> list : SUBSCRIBED.values()) list.remove(CoreStandIn.delegateOf(nativeRef));
        }
    }

    /** A download of a stored file: its bytes reach the destination, and the subscribers hear of it when it is done. */
    @Implements(className = "com.selvedex.core.DownloadUtil$CppProxy", isInAndroidSdk = false)
    public static class Download {
        @Implementation
        protected static void downloadDocument(String destinationPath, String downloadUrl) {
            Stored s = FILES.get(Long.parseLong(downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1)));
            new Handler(Looper.getMainLooper()).post(() -> {
                boolean done = false;
                try {
                    new File(destinationPath).getParentFile().mkdirs();
                    Files.write(new File(destinationPath).toPath(), s.bytes);
                    done = true;
                } catch (IOException e) {
                    // the subscribers hear of a failed download
                }
                for (IDownloadProgressDelegate d : new ArrayList<>(SUBSCRIBED.getOrDefault(downloadUrl, new ArrayList<>()))) {
                    d.onProgressChanged(s.bytes.length, s.bytes.length);
                    d.onComplete(done);
                }
            });
        }
    }
}
