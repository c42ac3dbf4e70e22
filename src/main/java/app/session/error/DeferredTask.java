/*
 * A named task that, when run, passes its stored CallLogFilterHelper and request id to
 * CallLogFilterHelper.access$119100 and ignores the d_2 argument.
 */
package app.session.error;

import androidx.annotation.NonNull;

import task.NamedTask;
import us.zoom.androidlib.data.d_2;

final class DeferredTask extends NamedTask {

    final CallLogFilterHelper owner;
    final long requestId;

    DeferredTask(CallLogFilterHelper o, String name, long requestId) {
        super(name);
        owner = o;
        this.requestId = requestId;
    }

    @Override
    public final void run(@NonNull d_2 data) {
        CallLogFilterHelper.access$119100(owner, requestId);
    }

}
