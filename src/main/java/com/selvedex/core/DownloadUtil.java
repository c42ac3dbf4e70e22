/*
 * Holds static helpers for document downloads: building a destination path, starting, cancelling
 * and querying a download, and reading or rewriting a download URL. Each public method passes its
 * arguments unchanged to a static native twin on the private CppProxy, so any download state is
 * held natively. downloadDocument, isDownloading and cancelDownload all take a download URL, and
 * Java adds no null checks or validation.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DownloadUtil
{
    /**
     * Returns void and reports nothing back; isDownloading is the only query about progress in
     * this class.
     */
    public static void cancelDownload(String downloadUrl)
    {
        DownloadUtil.CppProxy.cancelDownload(downloadUrl);
    }

    /**
     * All four values, including the version string, go to the native side, which builds the
     * returned path.
     */
    public static String downloadDestinationPathOfDocument(long companyId, long documentId, String documentVersion, String documentName)
    {
        return DownloadUtil.CppProxy.downloadDestinationPathOfDocument(companyId, documentId, documentVersion, documentName);
    }

    /**
     * Takes the destination first and the URL second, the reverse of how some callers may hold
     * them, and returns no result.
     */
    public static void downloadDocument(String destinationPath, String downloadUrl)
    {
        DownloadUtil.CppProxy.downloadDocument(destinationPath, downloadUrl);
    }

    public static String formatDownloadUrl(String downloadUrl)
    {
        return DownloadUtil.CppProxy.formatDownloadUrl(downloadUrl);
    }

    public static String getDownloadTokenByUrl(String downloadUrl)
    {
        return DownloadUtil.CppProxy.getDownloadTokenByUrl(downloadUrl);
    }

    /**
     * Returns an ETokenType, the typed counterpart of the token string that getDownloadTokenByUrl
     * returns for the same URL.
     */
    public static ETokenType getDownloadTokenTypeByUrl(String downloadUrl)
    {
        return DownloadUtil.CppProxy.getDownloadTokenTypeByUrl(downloadUrl);
    }

    /**
     * Returns a plain boolean computed natively from the URL alone.
     */
    public static boolean isDownloadNeedGlipToken(String downloadUrl)
    {
        return DownloadUtil.CppProxy.isDownloadNeedGlipToken(downloadUrl);
    }

    public static boolean isDownloading(String downloadUrl)
    {
        return DownloadUtil.CppProxy.isDownloading(downloadUrl);
    }

    /**
     * Returns a new string; the argument itself is unchanged because Java strings are immutable.
     */
    public static String replaceHostWithProxy(String downloadUrl)
    {
        return DownloadUtil.CppProxy.replaceHostWithProxy(downloadUrl);
    }

    /**
     * Carries the static natives used above; its instance handle and release flag are separate
     * from the static download calls.
     */
    private static final class CppProxy extends DownloadUtil
    {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // Only the first destroy call releases the handle, because the atomic flag is already
            // true for any later call.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native void cancelDownload(String downloadUrl);

        public static native String downloadDestinationPathOfDocument(long companyId, long documentId, String documentVersion, String documentName);

        public static native void downloadDocument(String destinationPath, String downloadUrl);

        public static native String formatDownloadUrl(String downloadUrl);

        public static native String getDownloadTokenByUrl(String downloadUrl);

        public static native ETokenType getDownloadTokenTypeByUrl(String downloadUrl);

        public static native boolean isDownloadNeedGlipToken(String downloadUrl);

        public static native boolean isDownloading(String downloadUrl);

        public static native String replaceHostWithProxy(String downloadUrl);
    }
}
