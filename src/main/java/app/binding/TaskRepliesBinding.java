/*
 * Binds R.layout.task_replies_fragment, whose RelativeLayout root holds an included compose
 * layout, a conversation content area, an empty state view, a suggestions list and a progress
 * stub. inflate builds the tree, optionally attaches it, and then calls bind. bind checks each id
 * in order, wraps the included compose layout in ComposePostLayoutBinding, and throws naming the
 * first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.uikit.view.EmptyView;

/**
 * ViewBinding implementation for R.layout.task_replies_fragment.
 */
public final class TaskRepliesBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  /**
   * A nested binding rather than a View; bind builds it from the view with id compose_post_layout.
   */
  @NonNull public final ComposePostLayoutBinding composePostLayout;

  @NonNull public final RelativeLayout conversationContentView;

  @NonNull public final EmptyView emptyView;

  /**
   * The same object as rootView, exposed through a public field as well as through getRoot.
   */
  @NonNull public final RelativeLayout container;

  /**
   * Once the stub is inflated it replaces itself in its parent, so this reference then points to a
   * detached ViewStub; use the view returned by its inflate instead.
   */
  @NonNull public final ViewStub stubProgressBar;

  @NonNull public final RecyclerView suggestionsRecyclerView;

  private TaskRepliesBinding(@NonNull RelativeLayout rootView,
      @NonNull ComposePostLayoutBinding composePostLayout,
      @NonNull RelativeLayout conversationContentView, @NonNull EmptyView emptyView,
      @NonNull RelativeLayout container, @NonNull ViewStub stubProgressBar,
      @NonNull RecyclerView suggestionsRecyclerView) {
    this.rootView = rootView;
    this.composePostLayout = composePostLayout;
    this.conversationContentView = conversationContentView;
    this.emptyView = emptyView;
    this.container = container;
    this.stubProgressBar = stubProgressBar;
    this.suggestionsRecyclerView = suggestionsRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskRepliesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root, which bind needs as rootView. The parent,
    // when given, only supplies layout parameters here.
    View root = inflater.inflate(R.layout.task_replies_fragment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskRepliesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.compose_post_layout;
      View composePostLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (composePostLayoutView == null) {
        break missingId;
      }
      // This nested bind runs before conversation_content_view is checked, so the compose layout
      // is bound even when a later id turns out to be missing and bind throws.
      ComposePostLayoutBinding binding_composePostLayout = ComposePostLayoutBinding.bind(composePostLayoutView);

      id = R.id.conversation_content_view;
      RelativeLayout conversationContentView = ViewBindings.findChildViewById(rootView, id);
      if (conversationContentView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.stub_progress_bar;
      ViewStub stubProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (stubProgressBar == null) {
        break missingId;
      }

      id = R.id.suggestionsRecyclerView;
      RecyclerView suggestionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsRecyclerView == null) {
        break missingId;
      }

      return new TaskRepliesBinding((RelativeLayout) rootView, binding_composePostLayout,
          conversationContentView, emptyView, container, stubProgressBar, suggestionsRecyclerView);
    }
    // Example: with empty_view absent, the two earlier lookups pass, id holds R.id.empty_view, and
    // the message ends in id/empty_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
