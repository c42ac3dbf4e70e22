/*
 * Wraps one ITask in a FutureTask that a thread pool can run, creating that future on the first
 * getRunnable call. Running the future calls the task's execute. Finishing or cancelling it calls
 * the task's completion or cancel hook, then the optional listener. The listener passed to the
 * first getRunnable call is the one kept for the life of the operation.
 */
package com.ixlevan.pal.impl.threadmodel;

import android.util.Log;

import androidx.annotation.NonNull;

import com.ixlevan.pal.core.IOperation;
import com.ixlevan.pal.core.ITask;

import java.util.concurrent.CancellationException;
import java.util.concurrent.FutureTask;

public class OperationImpl extends IOperation {
    private static final String TAG = "OperationImpl";

    private final ITask mTask;
    /**
     * Stays null until getRunnable is first called. Later calls return this same instance, so
     * cancel() requires getRunnable to have run first.
     */
    private FutureTask<Void> mFuture;

    public OperationImpl(ITask task) {
        mTask = task;
    }

    public interface FutureTaskListener {
        void onComplete(FutureTask<Void> futureTask, boolean isCanceled);
    }

    private static class FutureTaskAdapter extends FutureTask<Void> {
        private final ITask mTask;
        private final FutureTaskListener mListener;

        FutureTaskAdapter(@NonNull ITask task, FutureTaskListener listener) {
            super(() -> {
                task.execute();
                return null;
            });
            mTask = task;
            mListener = listener;
        }

        /**
         * get() does not block here because done() runs only after the future has finished. It
         * only rethrows a cancellation or the exception from execute, so that failure gets logged
         * instead of being dropped silently.
         */
        private void checkResult() {
            try {
                get();
            } catch (CancellationException cancelEx) {
                Log.d(TAG, "checkResult: canceled.");
            } catch (Exception ex) {
                Log.e(TAG, "checkResult:", ex);
            }
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // When cancellation succeeds, FutureTask also invokes done(), so the listener is told
            // once with false from there and again here with true. The task's cancel hook runs
            // whatever super.cancel returns.
            boolean result = super.cancel(mayInterruptIfRunning);
            mTask.cancel();

            if (mListener != null) {
                mListener.onComplete(this, true);
            }

            return result;
        }

        @Override
        protected void done() {
            // done() runs after normal completion, after an exception and after cancellation
            // alike, so completion() is reached in each of those cases.
            super.done();
            checkResult();

            mTask.completion();

            if (mListener != null) {
                mListener.onComplete(this, false);
            }
        }

        @Override
        public String toString() {
            String taskName = (mTask != null ? mTask.name() : "");
            return "FutureTaskAdapter@" + Integer.toHexString(hashCode()) + "[ITask:" + taskName + "]";
        }
    }

    private boolean isComplete() {
        return mFuture.isCancelled() || mFuture.isDone();
    }

    @Override
    public void cancel() {
        if (!isComplete()) {
            mFuture.cancel(true);
        }
    }

    public FutureTask<Void> getRunnable(FutureTaskListener listener) {
        if (mFuture == null) {
            mFuture = new FutureTaskAdapter(mTask, listener);
        }

        return mFuture;
    }

    @Override
    public ITask task() {
        return mTask;
    }

    @Override
    public String toString() {
        return "OperationImpl@" + Integer.toHexString(hashCode()) +
                "[" + mFuture + "]";
    }
}
