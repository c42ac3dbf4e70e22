/*
 * Answers queries about pinned posts: their counts, the owning group, a post at an index, a post's
 * index by id, and whether more data lies in a direction. The only implementation here, CppProxy,
 * forwards every call to native code through a stored handle. The proxy frees its native peer
 * once, on an explicit _djinni_private_destroy call or when the finalizer runs.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPinnedPostViewModel {
  public abstract int getCount();

  public abstract IGroup getGroup();

  public abstract IPost getPostAtIndex(int index, boolean synced);

  public abstract int getPostIndexInData(long postId);

  public abstract int getTotalCount();

  public abstract boolean hasMoreData(EDataDirection direction);

  private static final class CppProxy extends IPinnedPostViewModel
  {
    private final long nativeRef;
    /**
     * Guards nativeDestroy so the native peer is released at most once, even when an explicit
     * destroy and the finalizer both run or several threads race.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private CppProxy(long nativeRef)
    {
      // The handle is the only link to the native object, so zero is refused with a
      // RuntimeException and no proxy exists without one.
      if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
      this.nativeRef = nativeRef;
    }

    @SuppressWarnings("deprecation")
    protected void finalize() throws java.lang.Throwable
    {
      _djinni_private_destroy();
      super.finalize();
    }

    public void _djinni_private_destroy()
    {
      if (!destroyed.getAndSet(true))
        nativeDestroy(nativeRef);
    }
    private native void nativeDestroy(long nativeRef);

    public int getCount()
    {
      return native_getCount(this.nativeRef);
    }
    private native int native_getCount(long _nativeRef);

    public IGroup getGroup()
    {
      return native_getGroup(this.nativeRef);
    }
    private native IGroup native_getGroup(long _nativeRef);

    public IPost getPostAtIndex(int index, boolean synced)
    {
      return native_getPostAtIndex(this.nativeRef, index, synced);
    }
    private native IPost native_getPostAtIndex(long _nativeRef, int index, boolean synced);

    public int getPostIndexInData(long postId)
    {
      return native_getPostIndexInData(this.nativeRef, postId);
    }
    private native int native_getPostIndexInData(long _nativeRef, long postId);

    public int getTotalCount()
    {
      return native_getTotalCount(this.nativeRef);
    }
    private native int native_getTotalCount(long _nativeRef);

    public boolean hasMoreData(EDataDirection direction)
    {
      return native_hasMoreData(this.nativeRef, direction);
    }
    private native boolean native_hasMoreData(long _nativeRef, EDataDirection direction);
  }
}
