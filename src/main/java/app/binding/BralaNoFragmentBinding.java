/*
 * Holds typed references to the views of the meeting_chat_fragment layout, whose root is a
 * LinearLayout. inflate builds the view tree without attaching it, adds it to the parent only on
 * request, then hands the root to bind. bind looks up each required child by id in a fixed order.
 * It either builds the binding from all of them or throws, naming the first id it did not find.
 * Every field is final and set once in the private constructor, so a binding always reflects the
 * tree it was bound to.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.inmeeting.participantlist.chat.conversation.BralaNoComposeView;
import com.selvedex.widgets.recyclerview.NestedContextRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class BralaNoFragmentBinding implements ViewBinding {
    @NonNull private final LinearLayout root;

    @NonNull public final BralaNoComposeView composeView;

    @NonNull public final RelativeLayout conversationContentView;

    /**
     * container is the layout root itself, not a child, so it and getRoot() refer to the same
     * LinearLayout.
     */
    @NonNull public final LinearLayout container;

    @NonNull public final NestedContextRecyclerView recyclerView;

    @NonNull public final SmartRefreshLayout refreshLayout;

    /**
     * The stubs are kept as ViewStub references; bind only finds them and does not inflate them.
     */
    @NonNull public final ViewStub stubChatEmptyView;

    @NonNull public final ViewStub stubChatWithHostButton;

    @NonNull public final ViewStub stubProgressBar;

    private BralaNoFragmentBinding(@NonNull LinearLayout root, @NonNull BralaNoComposeView composeView,
            @NonNull RelativeLayout conversationContentView, @NonNull LinearLayout container,
            @NonNull NestedContextRecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull ViewStub stubChatEmptyView, @NonNull ViewStub stubChatWithHostButton,
            @NonNull ViewStub stubProgressBar) {
        this.root = root;
        this.composeView = composeView;
        this.conversationContentView = conversationContentView;
        this.container = container;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.stubChatEmptyView = stubChatEmptyView;
        this.stubChatWithHostButton = stubChatWithHostButton;
        this.stubProgressBar = stubProgressBar;
    }

    @Override
    @NonNull public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static BralaNoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than parent, while
        // parent still supplies layout params. The view is then attached by hand only when asked.
        // When attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.meeting_chat_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BralaNoFragmentBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so after a break it names exactly the child that
        // was absent.
        int id;
        // A missing child breaks out so its resource name can be reported.
        missingId: {
            id = R.id.composeView;
            BralaNoComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }

            id = R.id.conversation_content_view;
            RelativeLayout conversationContentView = ViewBindings.findChildViewById(rootView, id);
            if (conversationContentView == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            NestedContextRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException, not the missing-view exception, if the
            // root is not a LinearLayout. The cast comes after four lookups, so a missing earlier
            // child is reported first.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.stubChatEmptyView;
            ViewStub stubChatEmptyView = ViewBindings.findChildViewById(rootView, id);
            if (stubChatEmptyView == null) {
                break missingId;
            }

            id = R.id.stubChatWithHostButton;
            ViewStub stubChatWithHostButton = ViewBindings.findChildViewById(rootView, id);
            if (stubChatWithHostButton == null) {
                break missingId;
            }

            id = R.id.stub_progress_bar;
            ViewStub stubProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (stubProgressBar == null) {
                break missingId;
            }

            return new BralaNoFragmentBinding((LinearLayout) rootView, composeView, conversationContentView,
                    container, recyclerView, refreshLayout, stubChatEmptyView,
                    stubChatWithHostButton, stubProgressBar);
        }
        // Example: if refreshLayout is absent, the three earlier lookups succeed and id is
        // R.id.refreshLayout when the block is left. The message then ends with that resource's
        // name in package:type/entry form, such as one ending "id/refreshLayout". The later
        // children are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
