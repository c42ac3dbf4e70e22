/*
 * Read-only view of one fax record held in native code. It covers the id, status, page count,
 * sender details, receivers, creation time, read status, local and remote locations, and two
 * boolean flags. The proxy stores only the native handle and the destroy flag, so each getter
 * makes a fresh native call and nothing is cached in Java. Instances are returned by
 * IFaxListViewModel.getItemAtIndex, IFaxSearchViewModel.faxForRowAtIndex and
 * IFaxDetailViewModel.getCurrentFax. They can be passed back into resendFailedFax on the list and
 * search controllers.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IFax {
    public abstract long getId();
    public abstract RcFaxStatus getRcFaxStatus();
    public abstract int getRcFaxPageCount();
    public abstract String getFromCallerName();
    public abstract long recordCreationTime();
    public abstract EFaxReadStatus readStatus();
    /**
     * getReceiverNames and getToCallersContactInfo are separate native calls. Nothing in Java ties
     * the sizes or order of the two lists together.
     */
    public abstract java.util.ArrayList<String> getReceiverNames();
    public abstract java.util.ArrayList<IFaxContactInfo> getToCallersContactInfo();
    /**
     * The sender is described by three independent values: contact type, contact id and caller id.
     * Each comes from its own native call, so a caller reading all three makes three round trips.
     */
    public abstract EContactType getFromCallerContactType();
    public abstract long getFromCallerContactId();
    public abstract long getFromCallerCallerId();
    public abstract String getFromCallerPhoneNumber();
    public abstract String localUri();

    public abstract String remoteUri();

    public abstract boolean isFaxRendered();

    public abstract boolean isAttachmentInLocal();

    /**
     * The constructor is private, so Java code outside IFax cannot build one of these. Every
     * instance holds a non-zero handle, because the constructor throws on zero.
     */
    private static final class CppProxy extends IFax {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Release is idempotent. The first caller gets false from getAndSet and frees the handle;
         * a later call, including the one from finalize, gets true and skips it.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public RcFaxStatus getRcFaxStatus() {
            return native_getRcFaxStatus(this.nativeRef);
        }
        private native RcFaxStatus native_getRcFaxStatus(long _nativeRef);

        @Override
        public int getRcFaxPageCount() {
            // The page count comes back as an int, unlike the long ids and creation time.
            return native_getRcFaxPageCount(this.nativeRef);
        }
        private native int native_getRcFaxPageCount(long _nativeRef);

        @Override
        public String getFromCallerName() {
            return native_getFromCallerName(this.nativeRef);
        }
        private native String native_getFromCallerName(long _nativeRef);

        @Override
        public long recordCreationTime() {
            // The value is returned as a bare long with no conversion in Java, so any unit comes
            // from the native value.
            return native_recordCreationTime(this.nativeRef);
        }
        private native long native_recordCreationTime(long _nativeRef);

        @Override
        public EFaxReadStatus readStatus() {
            return native_readStatus(this.nativeRef);
        }
        private native EFaxReadStatus native_readStatus(long _nativeRef);

        @Override
        public java.util.ArrayList<String> getReceiverNames() {
            return native_getReceiverNames(this.nativeRef);
        }
        private native java.util.ArrayList<String> native_getReceiverNames(long _nativeRef);

        @Override
        public java.util.ArrayList<IFaxContactInfo> getToCallersContactInfo() {
            return native_getToCallersContactInfo(this.nativeRef);
        }
        private native java.util.ArrayList<IFaxContactInfo> native_getToCallersContactInfo(long _nativeRef);

        @Override
        public EContactType getFromCallerContactType() {
            return native_getFromCallerContactType(this.nativeRef);
        }
        private native EContactType native_getFromCallerContactType(long _nativeRef);

        @Override
        public long getFromCallerContactId() {
            return native_getFromCallerContactId(this.nativeRef);
        }
        private native long native_getFromCallerContactId(long _nativeRef);

        @Override
        public long getFromCallerCallerId() {
            return native_getFromCallerCallerId(this.nativeRef);
        }
        private native long native_getFromCallerCallerId(long _nativeRef);

        @Override
        public String getFromCallerPhoneNumber() {
            return native_getFromCallerPhoneNumber(this.nativeRef);
        }
        private native String native_getFromCallerPhoneNumber(long _nativeRef);

        @Override
        public String localUri() {
            // localUri and remoteUri are plain strings fetched separately. The Java side does not
            // check either one for null or empty.
            return native_localUri(this.nativeRef);
        }
        private native String native_localUri(long _nativeRef);

        @Override
        public String remoteUri() {
            return native_remoteUri(this.nativeRef);
        }
        private native String native_remoteUri(long _nativeRef);

        @Override
        public boolean isFaxRendered() {
            // isFaxRendered and isAttachmentInLocal are read live on every call, so a flag checked
            // earlier can differ from a later call if the native record changes.
            return native_isFaxRendered(this.nativeRef);
        }
        private native boolean native_isFaxRendered(long _nativeRef);

        @Override
        public boolean isAttachmentInLocal() {
            return native_isAttachmentInLocal(this.nativeRef);
        }
        private native boolean native_isAttachmentInLocal(long _nativeRef);
    }
}
