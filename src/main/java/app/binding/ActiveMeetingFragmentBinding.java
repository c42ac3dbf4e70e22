/*
 * Wraps the inflated active meeting fragment layout so callers reach its views through typed final
 * fields instead of repeated id lookups. Callers either use inflate, which inflates the layout and
 * then hands the root to bind, or call bind directly on a hierarchy that already exists. bind
 * looks up each required child by id in a fixed order. It stops at the first one that is absent
 * and throws with that id's resource name; otherwise it passes every view to the private
 * constructor. The root must be a MeetingKeyBoardInterruptView and is stored both as the binding
 * root and as a public field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.MeetingControlView;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.widget.MeetingBannerView;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.widget.MeetingTipCard;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.widget.MeetingUiModeNavigationView;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.widget.ThumbnailDraggableLayout;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.captions.ClosedCaptionsListView;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip.widget.FilmArrowImageView;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip.widget.FilmStripFrameLayout;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.screensharing.RcvSharingWebView;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.ActiveSpeakerIndicatorView;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.MeetingFragmentContainerLayout;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.MeetingKeyBoardInterruptView;
import com.selvedex.video.meeting.rcv.inmeeting.widget.RcvShareCameraView;

/**
 * View binding for the active_meeting_fragment layout.
 */
public final class ActiveMeetingFragmentBinding implements ViewBinding {

    /**
     * Root of the bound hierarchy, returned by getRoot. bind passes the same object as
     * meetingKeyBoardInterruptView, so the two fields refer to one view.
     */
    @NonNull
    private final MeetingKeyBoardInterruptView root;

    @NonNull
    public final ActiveSpeakerIndicatorView activeSpeakerIndicator;

    @NonNull
    public final MeetingBannerView bannerControlPanel;

    @NonNull
    public final MeetingControlView bottomMeetingControlView;

    /**
     * Bound from the child with id activeLocalScreenSharingViewContainer, not from an id matching
     * this field's name. Once a ViewStub is inflated it removes itself from its parent, so this
     * reference then points at a detached stub rather than at the inflated content.
     */
    @NonNull
    public final ViewStub screenSharingStub;
    @NonNull
    public final ClosedCaptionsListView captionListView;

    /**
     * ConstraintLayout helper that takes part in layout but draws nothing.
     */
    @NonNull
    public final Guideline centerGuideline;

    /**
     * A nested binding, not a view. bind finds the child with id emptyView and wraps it with
     * AvatarGridBinding.bind, so that layout's own children are reached through this object.
     */
    @NonNull
    public final AvatarGridBinding emptyView;

    @NonNull
    public final FilmArrowImageView filmArrowImageView;

    @NonNull
    public final FilmStripFrameLayout filmStripContainer;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final FrameLayout fullScreenFragmentContainer;

    @NonNull
    public final FrameLayout handOffContainer;

    @NonNull
    public final FrameLayout handOffPairCodeContainer;

    @NonNull
    public final FrameLayout infoShadow;

    @NonNull
    public final MeetingTipCard inviteTipCard;

    @NonNull
    public final TextView localParticipantDebugInfo;

    @NonNull
    public final ThumbnailDraggableLayout localVideoDraggableLayout;

    @NonNull
    public final ImageView meetingBackImageView;

    /**
     * Public alias of the root, which otherwise stays private behind getRoot.
     */
    @NonNull
    public final MeetingKeyBoardInterruptView meetingKeyBoardInterruptView;

    @NonNull
    public final MeetingFragmentContainerLayout meetingFragmentContainerLayout;

    @NonNull
    public final FrameLayout meetingInfoContainer;

    @NonNull
    public final MeetingUiModeNavigationView navigationControlView;

    @NonNull
    public final FrameLayout nqiInfoContainer;

    @NonNull
    public final TextView recTimeTextView;
    @NonNull
    public final RcvShareCameraView shareCameraView;
    @NonNull
    public final RcvSharingWebView sharingWebView;
    @NonNull
    public final MeetingControlView topMeetingControlView;
    @NonNull
    public final ImageView transcriptIconView;

    @NonNull
    public final FrameLayout transcriptPanelContainer;

    @NonNull
    public final ImageView waterMarkView;

    /**
     * Private, so bind is the only way to build an instance, and bind null-checks every view
     * before calling it. Parameters follow the order bind passes them, which puts
     * screenSharingStub second rather than in field declaration order. Keep the call site and this
     * signature in step when adding a view: many parameters share a type such as FrameLayout, so a
     * swap would still compile.
     */
    private ActiveMeetingFragmentBinding(
            @NonNull MeetingKeyBoardInterruptView root,
            @NonNull ViewStub screenSharingStub,
            @NonNull ActiveSpeakerIndicatorView activeSpeakerIndicator,
            @NonNull MeetingBannerView bannerControlPanel,
            @NonNull MeetingControlView bottomMeetingControlView,
            @NonNull ClosedCaptionsListView captionListView,
            @NonNull Guideline centerGuideline,
            @NonNull AvatarGridBinding emptyView,
            @NonNull FilmArrowImageView filmArrowImageView,
            @NonNull FilmStripFrameLayout filmStripContainer,
            @NonNull FrameLayout fragmentContainer,
            @NonNull FrameLayout fullScreenFragmentContainer,
            @NonNull FrameLayout handOffContainer,
            @NonNull FrameLayout handOffPairCodeContainer,
            @NonNull FrameLayout infoShadow,
            @NonNull MeetingTipCard inviteTipCard,
            @NonNull TextView localParticipantDebugInfo,
            @NonNull ThumbnailDraggableLayout localVideoDraggableLayout,
            @NonNull ImageView meetingBackImageView,
            @NonNull MeetingKeyBoardInterruptView meetingKeyBoardInterruptView,
            @NonNull MeetingFragmentContainerLayout meetingFragmentContainerLayout,
            @NonNull FrameLayout meetingInfoContainer,
            @NonNull MeetingUiModeNavigationView navigationControlView,
            @NonNull FrameLayout nqiInfoContainer,
            @NonNull TextView recTimeTextView,
            @NonNull RcvShareCameraView shareCameraView,
            @NonNull RcvSharingWebView sharingWebView,
            @NonNull MeetingControlView topMeetingControlView,
            @NonNull ImageView transcriptIconView,
            @NonNull FrameLayout transcriptPanelContainer,
            @NonNull ImageView waterMarkView
    ) {
        this.root = root;
        this.screenSharingStub = screenSharingStub;
        this.activeSpeakerIndicator = activeSpeakerIndicator;
        this.bannerControlPanel = bannerControlPanel;
        this.bottomMeetingControlView = bottomMeetingControlView;
        this.captionListView = captionListView;
        this.centerGuideline = centerGuideline;
        this.emptyView = emptyView;
        this.filmArrowImageView = filmArrowImageView;
        this.filmStripContainer = filmStripContainer;
        this.fragmentContainer = fragmentContainer;
        this.fullScreenFragmentContainer = fullScreenFragmentContainer;
        this.handOffContainer = handOffContainer;
        this.handOffPairCodeContainer = handOffPairCodeContainer;
        this.infoShadow = infoShadow;
        this.inviteTipCard = inviteTipCard;
        this.localParticipantDebugInfo = localParticipantDebugInfo;
        this.localVideoDraggableLayout = localVideoDraggableLayout;
        this.meetingBackImageView = meetingBackImageView;
        this.meetingKeyBoardInterruptView = meetingKeyBoardInterruptView;
        this.meetingFragmentContainerLayout = meetingFragmentContainerLayout;
        this.meetingInfoContainer = meetingInfoContainer;
        this.navigationControlView = navigationControlView;
        this.nqiInfoContainer = nqiInfoContainer;
        this.recTimeTextView = recTimeTextView;
        this.shareCameraView = shareCameraView;
        this.sharingWebView = sharingWebView;
        this.topMeetingControlView = topMeetingControlView;
        this.transcriptIconView = transcriptIconView;
        this.transcriptPanelContainer = transcriptPanelContainer;
        this.waterMarkView = waterMarkView;
    }

    /**
     * Inflates active_meeting_fragment and binds it in one step. A non-null parent lets the
     * inflater build layout params suited to that parent even though attaching is deferred. When
     * attachToParent is true the root is added to parent afterwards, and the binding is created
     * after that step either way.
     */
    @NonNull
    public static ActiveMeetingFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and adding the view by hand keeps the returned view equal to the
        // layout's own top view; with true, inflate would return parent instead.
        View root = inflater.inflate(R.layout.active_meeting_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind throws if the layout lacks a required child; with attachToParent true the view has
        // already been added to parent by then and stays there.
        return bind(root);
    }

    /**
     * Looks up each required child under view and returns a binding holding them all. view must be
     * the root of this layout, a MeetingKeyBoardInterruptView, or the cast below throws
     * ClassCastException. Lookups use ViewBindings.findChildViewById, which searches the children
     * of view rather than view itself and yields null when nothing matches.
     */
    @NonNull
    public static ActiveMeetingFragmentBinding bind(@NonNull View view) {
        // The id of the first required child that is missing is reported in the exception below.
        int id;
        // Labeled block used as an early exit. Every failed lookup breaks out to the throw below,
        // skipping the return, while id still holds the id that was just tried. For example, if
        // the first three lookups succeed and bottomMeetingControlView is absent, id is
        // R.id.bottomMeetingControlView when the block is left, and the message names that
        // resource.
        missingId: {
            // Lookup order decides which view gets reported when several are absent; only the
            // first one is named.
            id = R.id.activeLocalScreenSharingViewContainer;
            ViewStub screenSharingStub = ViewBindings.findChildViewById(view, id);
            if (screenSharingStub == null) {
                break missingId;
            }
            id = R.id.activeSpeakerIndicator;
            ActiveSpeakerIndicatorView activeSpeakerIndicator = ViewBindings.findChildViewById(view, id);
            if (activeSpeakerIndicator == null) {
                break missingId;
            }
            id = R.id.bannerControlPanel;
            MeetingBannerView bannerControlPanel = ViewBindings.findChildViewById(view, id);
            if (bannerControlPanel == null) {
                break missingId;
            }
            id = R.id.bottomMeetingControlView;
            MeetingControlView bottomMeetingControlView = ViewBindings.findChildViewById(view, id);
            if (bottomMeetingControlView == null) {
                break missingId;
            }
            id = R.id.captionListView;
            ClosedCaptionsListView captionListView = ViewBindings.findChildViewById(view, id);
            if (captionListView == null) {
                break missingId;
            }
            id = R.id.centerGuideline;
            Guideline centerGuideline = ViewBindings.findChildViewById(view, id);
            if (centerGuideline == null) {
                break missingId;
            }
            id = R.id.emptyView;
            // Found as a plain View because it is the root of a nested layout rather than a single
            // widget.
            View emptyViewRoot = ViewBindings.findChildViewById(view, id);
            if (emptyViewRoot == null) {
                break missingId;
            }
            // Wrapped only after the null check, so AvatarGridBinding.bind is never handed null.
            AvatarGridBinding emptyView = AvatarGridBinding.bind(emptyViewRoot);
            id = R.id.filmArrowImageView;
            FilmArrowImageView filmArrowImageView = ViewBindings.findChildViewById(view, id);
            if (filmArrowImageView == null) {
                break missingId;
            }
            id = R.id.filmStripContainer;
            FilmStripFrameLayout filmStripContainer = ViewBindings.findChildViewById(view, id);
            if (filmStripContainer == null) {
                break missingId;
            }
            id = R.id.fragmentContainer;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(view, id);
            if (fragmentContainer == null) {
                break missingId;
            }
            id = R.id.fullScreenFragmentContainer;
            FrameLayout fullScreenFragmentContainer = ViewBindings.findChildViewById(view, id);
            if (fullScreenFragmentContainer == null) {
                break missingId;
            }
            id = R.id.handOffContainer;
            FrameLayout handOffContainer = ViewBindings.findChildViewById(view, id);
            if (handOffContainer == null) {
                break missingId;
            }
            id = R.id.handOffPairCodeContainer;
            FrameLayout handOffPairCodeContainer = ViewBindings.findChildViewById(view, id);
            if (handOffPairCodeContainer == null) {
                break missingId;
            }
            id = R.id.infoShadow;
            FrameLayout infoShadow = ViewBindings.findChildViewById(view, id);
            if (infoShadow == null) {
                break missingId;
            }
            id = R.id.inviteTipCard;
            MeetingTipCard inviteTipCard = ViewBindings.findChildViewById(view, id);
            if (inviteTipCard == null) {
                break missingId;
            }
            id = R.id.localParticipantDebugInfo;
            TextView localParticipantDebugInfo = ViewBindings.findChildViewById(view, id);
            if (localParticipantDebugInfo == null) {
                break missingId;
            }
            id = R.id.localVideoDraggableLayout;
            ThumbnailDraggableLayout localVideoDraggableLayout = ViewBindings.findChildViewById(view, id);
            if (localVideoDraggableLayout == null) {
                break missingId;
            }
            id = R.id.meetingBackImageView;
            ImageView meetingBackImageView = ViewBindings.findChildViewById(view, id);
            if (meetingBackImageView == null) {
                break missingId;
            }
            // The root is cast here, after the meetingBackImageView check. A missing earlier child
            // is therefore reported as a NullPointerException before a wrong root type can raise
            // ClassCastException. A wrong root type with only later children missing fails on this
            // cast first.
            MeetingKeyBoardInterruptView rootView = (MeetingKeyBoardInterruptView) view;
            id = R.id.meetingFragmentContainerLayout;
            MeetingFragmentContainerLayout meetingFragmentContainerLayout = ViewBindings.findChildViewById(view, id);
            if (meetingFragmentContainerLayout == null) {
                break missingId;
            }
            id = R.id.meetingInfoContainer;
            FrameLayout meetingInfoContainer = ViewBindings.findChildViewById(view, id);
            if (meetingInfoContainer == null) {
                break missingId;
            }
            id = R.id.navigationControlView;
            MeetingUiModeNavigationView navigationControlView = ViewBindings.findChildViewById(view, id);
            if (navigationControlView == null) {
                break missingId;
            }
            id = R.id.nqiInfoContainer;
            FrameLayout nqiInfoContainer = ViewBindings.findChildViewById(view, id);
            if (nqiInfoContainer == null) {
                break missingId;
            }
            id = R.id.recTimeTextView;
            TextView recTimeTextView = ViewBindings.findChildViewById(view, id);
            if (recTimeTextView == null) {
                break missingId;
            }
            id = R.id.shareCameraView;
            RcvShareCameraView shareCameraView = ViewBindings.findChildViewById(view, id);
            if (shareCameraView == null) {
                break missingId;
            }
            id = R.id.sharingWebView;
            RcvSharingWebView sharingWebView = ViewBindings.findChildViewById(view, id);
            if (sharingWebView == null) {
                break missingId;
            }
            id = R.id.topMeetingControlView;
            MeetingControlView topMeetingControlView = ViewBindings.findChildViewById(view, id);
            if (topMeetingControlView == null) {
                break missingId;
            }
            id = R.id.transcriptIconView;
            ImageView transcriptIconView = ViewBindings.findChildViewById(view, id);
            if (transcriptIconView == null) {
                break missingId;
            }
            id = R.id.transcriptPanelContainer;
            FrameLayout transcriptPanelContainer = ViewBindings.findChildViewById(view, id);
            if (transcriptPanelContainer == null) {
                break missingId;
            }
            // Last lookup; once it passes, every required child exists.
            id = R.id.waterMarkView;
            ImageView waterMarkView = ViewBindings.findChildViewById(view, id);
            if (waterMarkView == null) {
                break missingId;
            }
            // rootView is passed twice, as root and as meetingKeyBoardInterruptView.
            return new ActiveMeetingFragmentBinding(
                    rootView,
                    screenSharingStub,
                    activeSpeakerIndicator,
                    bannerControlPanel,
                    bottomMeetingControlView,
                    captionListView,
                    centerGuideline,
                    emptyView,
                    filmArrowImageView,
                    filmStripContainer,
                    fragmentContainer,
                    fullScreenFragmentContainer,
                    handOffContainer,
                    handOffPairCodeContainer,
                    infoShadow,
                    inviteTipCard,
                    localParticipantDebugInfo,
                    localVideoDraggableLayout,
                    meetingBackImageView,
                    rootView,
                    meetingFragmentContainerLayout,
                    meetingInfoContainer,
                    navigationControlView,
                    nqiInfoContainer,
                    recTimeTextView,
                    shareCameraView,
                    sharingWebView,
                    topMeetingControlView,
                    transcriptIconView,
                    transcriptPanelContainer,
                    waterMarkView
            );
        }
        // Reached only through break missingId. getResourceName gives the full name of the id,
        // with package, type and entry, so the message identifies the exact view the layout lacks.
        String resourceName = view.getResources().getResourceName(id);
        // Reported as a NullPointerException, so callers catching by type must expect that class
        // rather than a resource exception.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Covariant return, so callers get the MeetingKeyBoardInterruptView type without casting.
     */
    @NonNull
    @Override
    public MeetingKeyBoardInterruptView getRoot() {
        return root;
    }
}
