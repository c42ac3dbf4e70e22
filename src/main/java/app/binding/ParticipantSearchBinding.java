/*
 * Inflates or binds a FrameLayout holding a RecyclerView and an EmptyView, exposing both as typed
 * fields. inflate builds the view and then calls bind, so both entry points share the same checks.
 * bind looks up emptyView first and participantsRecyclerView second, and the first one missing
 * stops the binding with a NullPointerException naming its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.uikit.view.EmptyView;

public final class ParticipantSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView participantsRecyclerView;

  private ParticipantSearchBinding(@NonNull FrameLayout rootView, @NonNull EmptyView emptyView,
      @NonNull RecyclerView participantsRecyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.participantsRecyclerView = participantsRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParticipantSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so parent supplies layout params only. The view is added
    // afterwards only when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.rcv_search_participant_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParticipantSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up before the RecyclerView, so when both are absent the error reports emptyView.
      id = R.id.emptyView;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.participantsRecyclerView;
      RecyclerView participantsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (participantsRecyclerView == null) {
        break missingId;
      }

      // Both children are found before this cast, so a root that is not a FrameLayout fails here
      // with ClassCastException.
      return new ParticipantSearchBinding((FrameLayout) rootView, emptyView, participantsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
