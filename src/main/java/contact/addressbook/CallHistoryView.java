/*
 * Methods a call history screen exposes so other code can refresh or clear it, show messages, text
 * pairs, details and call items, and ask whether it is visible or still loading.
 */
package contact.addressbook;

import android.view.View;

import androidx.annotation.NonNull;

import com.belrozo.videobox.view.sip.CallHistoryItem;

public interface CallHistoryView {
    void onRefresh();

    void showMessage(String message);

    void showPair(String first, String second);

    void clearView();

    void onResume();

    boolean isVisibleToUser();

    void showCallItem(CallHistoryItem item);

    boolean isLoading();

    void showDetails(String first, String second, String third);

    boolean getUserVisibleHint();

    void bindCallItem(@NonNull CallHistoryItem item, View view, boolean state);
}
