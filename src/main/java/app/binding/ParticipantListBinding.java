/*
 * Binds the participant list screen: a ConstraintLayout root with an app bar, toolbar and title, a
 * search box, a banner area, error and empty states, a lower-all-hands button and the participants
 * RecyclerView. inflate builds the tree from R.layout.participant_list_view and passes it to bind.
 * bind resolves thirteen children by id in a fixed order, takes participantRoot from the root
 * itself, and passes all fourteen views to the private constructor. A missing child stops bind
 * with an exception naming the first id not found, so a returned binding never holds a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.uikit.view.EmptyView;
import com.selvedex.widgets.search.CleanableSearchView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * View binding for the layout <code>participant_list_view.xml</code>.
 */
public final class ParticipantListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout bannerControlPanel;

    /**
     * A ConstraintLayout helper rather than a visible widget, yet bind requires it like the other
     * children.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final CleanableSearchView cleanableSearchView;

    @NonNull
    public final EmptyView emptyView;

    /**
     * Bound from the id lower_all_hand_btn, whose name differs from this field.
     */
    @NonNull
    public final Button lowerAllHandButton;

    @NonNull
    public final TextView netOrServiceErrorTextView;

    /**
     * Bound from the id participantAppbar, which differs in case from this field name.
     */
    @NonNull
    public final AppBarLayout participantAppBar;

    /**
     * The same object as rootView: bind takes it by casting the root, not by id.
     */
    @NonNull
    public final ConstraintLayout participantRoot;

    @NonNull
    public final Toolbar participantToolbar;

    @NonNull
    public final LinearLayout participantsContainer;

    @NonNull
    public final RecyclerView participantsRecyclerView;

    @NonNull
    public final TextView pubNubDownBanner;

    @NonNull
    public final LinearLayout searchContainer;

    @NonNull
    public final TextView titleTextView;

    private ParticipantListBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout bannerControlPanel, @NonNull Barrier barrier,
            @NonNull CleanableSearchView cleanableSearchView, @NonNull EmptyView emptyView,
            @NonNull Button lowerAllHandButton, @NonNull TextView netOrServiceErrorTextView,
            @NonNull AppBarLayout participantAppBar, @NonNull ConstraintLayout participantRoot,
            @NonNull Toolbar participantToolbar, @NonNull LinearLayout participantsContainer,
            @NonNull RecyclerView participantsRecyclerView, @NonNull TextView pubNubDownBanner,
            @NonNull LinearLayout searchContainer, @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.bannerControlPanel = bannerControlPanel;
        this.barrier = barrier;
        this.cleanableSearchView = cleanableSearchView;
        this.emptyView = emptyView;
        this.lowerAllHandButton = lowerAllHandButton;
        this.netOrServiceErrorTextView = netOrServiceErrorTextView;
        this.participantAppBar = participantAppBar;
        this.participantRoot = participantRoot;
        this.participantToolbar = participantToolbar;
        this.participantsContainer = participantsContainer;
        this.participantsRecyclerView = participantsRecyclerView;
        this.pubNubDownBanner = pubNubDownBanner;
        this.searchContainer = searchContainer;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ParticipantListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With false the inflater does not attach the root, though parent, if any, still shapes
        // its layout params. The addView below attaches it and needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.participant_list_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ParticipantListBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup under way. A null result breaks out of the labeled
        // block and the throw names that id.
        int id;
        missingId: {
            id = R.id.bannerControlPanel;
            FrameLayout bannerControlPanel = ViewBindings.findChildViewById(rootView, id);
            if (bannerControlPanel == null) {
                break missingId;
            }

            id = R.id.barrier;
            // findChildViewById returns null when no descendant has this id; its generic result
            // takes the declared type.
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.cleanableSearchView;
            CleanableSearchView cleanableSearchView = ViewBindings.findChildViewById(rootView, id);
            if (cleanableSearchView == null) {
                break missingId;
            }

            id = R.id.emptyView;
            EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.lower_all_hand_btn;
            Button lowerAllHandButton = ViewBindings.findChildViewById(rootView, id);
            if (lowerAllHandButton == null) {
                break missingId;
            }

            id = R.id.netOrServiceErrorTextView;
            TextView netOrServiceErrorTextView = ViewBindings.findChildViewById(rootView, id);
            if (netOrServiceErrorTextView == null) {
                break missingId;
            }

            id = R.id.participantAppbar;
            AppBarLayout participantAppBar = ViewBindings.findChildViewById(rootView, id);
            if (participantAppBar == null) {
                break missingId;
            }

            // This cast comes between lookups and does not change id. A root that is not a
            // ConstraintLayout throws ClassCastException here, but only when the seven lookups
            // above succeeded, since an earlier missing view exits first.
            ConstraintLayout participantRoot = (ConstraintLayout) rootView;

            id = R.id.participantToolbar;
            Toolbar participantToolbar = ViewBindings.findChildViewById(rootView, id);
            if (participantToolbar == null) {
                break missingId;
            }

            id = R.id.participantsContainer;
            LinearLayout participantsContainer = ViewBindings.findChildViewById(rootView, id);
            if (participantsContainer == null) {
                break missingId;
            }

            id = R.id.participantsRecyclerView;
            RecyclerView participantsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (participantsRecyclerView == null) {
                break missingId;
            }

            id = R.id.pubNubDownBanner;
            TextView pubNubDownBanner = ViewBindings.findChildViewById(rootView, id);
            if (pubNubDownBanner == null) {
                break missingId;
            }

            id = R.id.searchContainer;
            LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
            if (searchContainer == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // rootView is cast again even though participantRoot already holds the same view.
            return new ParticipantListBinding((ConstraintLayout) rootView, bannerControlPanel,
                    barrier, cleanableSearchView, emptyView, lowerAllHandButton,
                    netOrServiceErrorTextView, participantAppBar, participantRoot, participantToolbar,
                    participantsContainer, participantsRecyclerView, pubNubDownBanner,
                    searchContainer, titleTextView);
        }
        // Example: if searchContainer is absent while all earlier views exist, id equals
        // R.id.searchContainer and the message ends with a resource name of the form
        // package:id/searchContainer. The titleTextView lookup is never tried.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
