/*
 * Binds the rcv_profile_header_view tree under a ConstraintLayout root. It covers the title, job
 * title, custom status, presence, host icon, a subtitle row, an action row and a nested
 * call-actions block. inflate builds the detached tree and optionally attaches it, then calls
 * bind. bind looks up nine children by id in a fixed order, wrapping the call-actions child in its
 * own CallActionsBinding as soon as it is found. It takes the root as container and throws, naming
 * the first id absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.foundation.contacts.profile.header.ProfileTitleTextView;
import com.selvedex.foundation.contacts.widget.PresenceView;
import com.selvedex.widgets.icon.FontIconTextView;

public final class RcvProfileHeaderViewBinding implements ViewBinding {
    @NonNull private final ConstraintLayout root;

    /**
     * Stored as a nested binding rather than a View; the raw child found under
     * contact_profile_title_action_view is reached only through it.
     */
    @NonNull public final CallActionsBinding contactProfileTitleAction;

    @NonNull public final TextView customStatus;

    /**
     * The guideline must be present in the tree like every other child here, or bind fails.
     */
    @NonNull public final Guideline guideline;

    @NonNull public final FontIconTextView hostIcon;

    @NonNull public final TextView jobTitleView;

    @NonNull public final PresenceView presenceView;

    @NonNull public final LinearLayout profileAction;

    /**
     * container is the root itself, so it is the same object getRoot() returns.
     */
    @NonNull public final ConstraintLayout container;

    @NonNull public final ProfileTitleTextView profileTitleView;

    @NonNull public final LinearLayout subTitleView;

    private RcvProfileHeaderViewBinding(@NonNull ConstraintLayout root,
            @NonNull CallActionsBinding contactProfileTitleAction, @NonNull TextView customStatus,
            @NonNull Guideline guideline, @NonNull FontIconTextView hostIcon,
            @NonNull TextView jobTitleView, @NonNull PresenceView presenceView,
            @NonNull LinearLayout profileAction, @NonNull ConstraintLayout container,
            @NonNull ProfileTitleTextView profileTitleView, @NonNull LinearLayout subTitleView) {
        this.root = root;
        this.contactProfileTitleAction = contactProfileTitleAction;
        this.customStatus = customStatus;
        this.guideline = guideline;
        this.hostIcon = hostIcon;
        this.jobTitleView = jobTitleView;
        this.presenceView = presenceView;
        this.profileAction = profileAction;
        this.container = container;
        this.profileTitleView = profileTitleView;
        this.subTitleView = subTitleView;
    }

    @Override
    @NonNull public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static RcvProfileHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the ConstraintLayout itself for bind.
        // Attaching is left to addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.rcv_profile_header_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RcvProfileHeaderViewBinding bind(@NonNull View rootView) {
        int id;
        // A missing child breaks out so its resource name can be reported.
        missingId: {
            // The id differs from the field name: the child is found by
            // contact_profile_title_action_view.
            id = R.id.contact_profile_title_action_view;
            View contactProfileTitleAction = ViewBindings.findChildViewById(rootView, id);
            if (contactProfileTitleAction == null) {
                break missingId;
            }
            // The nested bind runs before the remaining lookups, so any exception it throws
            // surfaces before customStatus and the later children are checked.
            CallActionsBinding BContactProfileTitleAction = CallActionsBinding.bind(contactProfileTitleAction);

            id = R.id.customStatus;
            TextView customStatus = ViewBindings.findChildViewById(rootView, id);
            if (customStatus == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.hostIcon;
            FontIconTextView hostIcon = ViewBindings.findChildViewById(rootView, id);
            if (hostIcon == null) {
                break missingId;
            }

            id = R.id.jobTitleView;
            TextView jobTitleView = ViewBindings.findChildViewById(rootView, id);
            if (jobTitleView == null) {
                break missingId;
            }

            id = R.id.presenceView;
            PresenceView presenceView = ViewBindings.findChildViewById(rootView, id);
            if (presenceView == null) {
                break missingId;
            }

            id = R.id.profileAction;
            LinearLayout profileAction = ViewBindings.findChildViewById(rootView, id);
            if (profileAction == null) {
                break missingId;
            }

            // The root cast sits between lookups. A wrong root type throws ClassCastException only
            // when the first six children exist, and before profileTitleView and subTitleView are
            // checked.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.profileTitleView;
            ProfileTitleTextView profileTitleView = ViewBindings.findChildViewById(rootView, id);
            if (profileTitleView == null) {
                break missingId;
            }

            id = R.id.subTitleView;
            LinearLayout subTitleView = ViewBindings.findChildViewById(rootView, id);
            if (subTitleView == null) {
                break missingId;
            }

            return new RcvProfileHeaderViewBinding((ConstraintLayout) rootView, BContactProfileTitleAction,
                    customStatus, guideline, hostIcon, jobTitleView, presenceView,
                    profileAction, container, profileTitleView, subTitleView);
        }
        // Example: if the action child exists but customStatus does not, CallActionsBinding.bind
        // has already run and id is R.id.customStatus, so the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
