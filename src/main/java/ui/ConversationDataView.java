package ui;

import base.BaseView;
import base.FragmentCallbacks;

/**
 * A page that shows a loading state while its data is fetched, and reloads on request.
 */
public interface ConversationDataView extends BaseView, FragmentCallbacks {
    default void onRefresh2() {
    }
}
