/*
 * Binds an already inflated view tree by resolving a large set of required descendants by ID into
 * typed public fields. These include text views for headers and values, ConstraintLayout
 * sublayouts, two Group helpers, two image views, a LinearLayout container and a divider. bind
 * performs every lookup in one fixed sequence and hands the results to the private constructor in
 * a single positional call. The first ID that cannot be found aborts the whole binding with a
 * NullPointerException that names it. The root is stored as a plain View and never cast, so bind
 * accepts any root type as long as all IDs resolve beneath it.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class NqiStatsBinding implements ViewBinding {
  /**
   * Declared as View rather than a layout subclass, so getRoot returns an untyped View and callers
   * must cast it themselves to use layout-specific methods.
   */
  @NonNull
  private final View rootView;

  /**
   * A ConstraintLayout Group has no children of its own. It references other views by ID and
   * applies its visibility to each of them. It is still located by findChildViewById like any
   * other view, so it must sit beneath the root.
   */
  @NonNull
  public final Group audioGroup;

  @NonNull
  public final TextView audioHeader;

  @NonNull
  public final TextView audioJitter;

  /**
   * This and the other ConstraintLayout fields are containers that are themselves descendants of
   * the root. Their inner views are bound as separate fields of this class, so callers need not
   * search inside these containers.
   */
  @NonNull
  public final ConstraintLayout audioLayout;

  @NonNull
  public final TextView audioPacketLoss;

  @NonNull
  public final LinearLayout dataContainer;

  /**
   * Like audioGroup, this only affects the views it references; hiding it changes their visibility
   * but leaves them in the hierarchy.
   */
  @NonNull
  public final Group dataTable;

  /**
   * Typed as plain View, so whatever widget carries this ID is accepted and no cast can fail for
   * this field.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView downAudioJitter;

  @NonNull
  public final TextView downAudioPacketLoss;

  @NonNull
  public final TextView downJitterHeader;

  @NonNull
  public final TextView downPacketLossHeader;

  @NonNull
  public final TextView downSharingJitter;

  @NonNull
  public final TextView downSharingPacketLoss;

  @NonNull
  public final TextView downVideoJitter;

  @NonNull
  public final TextView downVideoPacketLoss;

  @NonNull
  public final TextView downstreamHeader;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView jitterHeader;

  @NonNull
  public final TextView latency;

  @NonNull
  public final TextView latencyHeader;

  @NonNull
  public final ConstraintLayout latencyLayout;

  /**
   * For ImageView fields, a view with this ID that exists but is not an ImageView throws
   * ClassCastException during bind rather than the missing-ID NullPointerException.
   */
  @NonNull
  public final ImageView myNqiIndicator;

  @NonNull
  public final TextView myNqiStatusText;

  @NonNull
  public final ConstraintLayout myNqiTitle;

  @NonNull
  public final ImageView nqiTopHandleView;

  @NonNull
  public final TextView packetLossHeader;

  @NonNull
  public final TextView sharingHeader;

  @NonNull
  public final TextView sharingJitter;

  @NonNull
  public final ConstraintLayout sharingLayout;

  @NonNull
  public final TextView sharingPacketLoss;

  @NonNull
  public final TextView spaceAudio;

  @NonNull
  public final TextView spaceSharing;

  @NonNull
  public final TextView spaceVideo;

  @NonNull
  public final TextView upstreamHeader;

  @NonNull
  public final TextView videoHeader;

  @NonNull
  public final TextView videoJitter;

  @NonNull
  public final ConstraintLayout videoLayout;

  @NonNull
  public final TextView videoPacketLoss;

  /**
   * Every argument is positional and most share the TextView type. Swapping two arguments in the
   * call from bind would still compile but bind each field to the other's view. The parameter
   * order here must match the argument order in bind exactly.
   */
  private NqiStatsBinding(@NonNull View rootView, @NonNull Group audioGroup,
      @NonNull TextView audioHeader, @NonNull TextView audioJitter,
      @NonNull ConstraintLayout audioLayout, @NonNull TextView audioPacketLoss,
      @NonNull LinearLayout dataContainer, @NonNull Group dataTable, @NonNull View dividerView,
      @NonNull TextView downAudioJitter, @NonNull TextView downAudioPacketLoss,
      @NonNull TextView downJitterHeader, @NonNull TextView downPacketLossHeader,
      @NonNull TextView downSharingJitter, @NonNull TextView downSharingPacketLoss,
      @NonNull TextView downVideoJitter, @NonNull TextView downVideoPacketLoss,
      @NonNull TextView downstreamHeader, @NonNull ConstraintLayout headerLayout,
      @NonNull TextView jitterHeader, @NonNull TextView latency, @NonNull TextView latencyHeader,
      @NonNull ConstraintLayout latencyLayout, @NonNull ImageView myNqiIndicator,
      @NonNull TextView myNqiStatusText, @NonNull ConstraintLayout myNqiTitle,
      @NonNull ImageView nqiTopHandleView, @NonNull TextView packetLossHeader,
      @NonNull TextView sharingHeader, @NonNull TextView sharingJitter,
      @NonNull ConstraintLayout sharingLayout, @NonNull TextView sharingPacketLoss,
      @NonNull TextView spaceAudio, @NonNull TextView spaceSharing, @NonNull TextView spaceVideo,
      @NonNull TextView upstreamHeader, @NonNull TextView videoHeader,
      @NonNull TextView videoJitter, @NonNull ConstraintLayout videoLayout,
      @NonNull TextView videoPacketLoss) {
    this.rootView = rootView;
    this.audioGroup = audioGroup;
    this.audioHeader = audioHeader;
    this.audioJitter = audioJitter;
    this.audioLayout = audioLayout;
    this.audioPacketLoss = audioPacketLoss;
    this.dataContainer = dataContainer;
    this.dataTable = dataTable;
    this.dividerView = dividerView;
    this.downAudioJitter = downAudioJitter;
    this.downAudioPacketLoss = downAudioPacketLoss;
    this.downJitterHeader = downJitterHeader;
    this.downPacketLossHeader = downPacketLossHeader;
    this.downSharingJitter = downSharingJitter;
    this.downSharingPacketLoss = downSharingPacketLoss;
    this.downVideoJitter = downVideoJitter;
    this.downVideoPacketLoss = downVideoPacketLoss;
    this.downstreamHeader = downstreamHeader;
    this.headerLayout = headerLayout;
    this.jitterHeader = jitterHeader;
    this.latency = latency;
    this.latencyHeader = latencyHeader;
    this.latencyLayout = latencyLayout;
    this.myNqiIndicator = myNqiIndicator;
    this.myNqiStatusText = myNqiStatusText;
    this.myNqiTitle = myNqiTitle;
    this.nqiTopHandleView = nqiTopHandleView;
    this.packetLossHeader = packetLossHeader;
    this.sharingHeader = sharingHeader;
    this.sharingJitter = sharingJitter;
    this.sharingLayout = sharingLayout;
    this.sharingPacketLoss = sharingPacketLoss;
    this.spaceAudio = spaceAudio;
    this.spaceSharing = spaceSharing;
    this.spaceVideo = spaceVideo;
    this.upstreamHeader = upstreamHeader;
    this.videoHeader = videoHeader;
    this.videoJitter = videoJitter;
    this.videoLayout = videoLayout;
    this.videoPacketLoss = videoPacketLoss;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Nothing is inflated here and the class has no inflate method, so callers pass the root of a
   * layout they inflated themselves, and all IDs below must exist beneath it.
   */
  @NonNull
  public static NqiStatsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and each failure breaks out of this labeled block with id set to
    // the ID just tried. The error therefore names the earliest missing view in this sequence. For
    // example, if both latency and videoPacketLoss are absent, the message names latency.
    missingId: {
      id = R.id.audioGroup;
      // findChildViewById returns null when rootView is not a ViewGroup. Otherwise it calls
      // findViewById on each direct child in turn, so views nested inside audioLayout or the other
      // sublayouts are still found, but the root's own ID is never matched.
      Group audioGroup = ViewBindings.findChildViewById(rootView, id);
      if (audioGroup == null) {
        break missingId;
      }

      id = R.id.audioHeader;
      TextView audioHeader = ViewBindings.findChildViewById(rootView, id);
      if (audioHeader == null) {
        break missingId;
      }

      id = R.id.audioJitter;
      TextView audioJitter = ViewBindings.findChildViewById(rootView, id);
      if (audioJitter == null) {
        break missingId;
      }

      id = R.id.audioLayout;
      // The generic result type is fixed by this assignment. A match of another class makes the
      // implicit cast throw ClassCastException before the null check runs.
      ConstraintLayout audioLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioLayout == null) {
        break missingId;
      }

      id = R.id.audioPacketLoss;
      TextView audioPacketLoss = ViewBindings.findChildViewById(rootView, id);
      if (audioPacketLoss == null) {
        break missingId;
      }

      id = R.id.dataContainer;
      LinearLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.dataTable;
      Group dataTable = ViewBindings.findChildViewById(rootView, id);
      if (dataTable == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.downAudioJitter;
      TextView downAudioJitter = ViewBindings.findChildViewById(rootView, id);
      if (downAudioJitter == null) {
        break missingId;
      }

      id = R.id.downAudioPacketLoss;
      TextView downAudioPacketLoss = ViewBindings.findChildViewById(rootView, id);
      if (downAudioPacketLoss == null) {
        break missingId;
      }

      id = R.id.downJitterHeader;
      TextView downJitterHeader = ViewBindings.findChildViewById(rootView, id);
      if (downJitterHeader == null) {
        break missingId;
      }

      id = R.id.downPacketLossHeader;
      TextView downPacketLossHeader = ViewBindings.findChildViewById(rootView, id);
      if (downPacketLossHeader == null) {
        break missingId;
      }

      id = R.id.downSharingJitter;
      TextView downSharingJitter = ViewBindings.findChildViewById(rootView, id);
      if (downSharingJitter == null) {
        break missingId;
      }

      id = R.id.downSharingPacketLoss;
      TextView downSharingPacketLoss = ViewBindings.findChildViewById(rootView, id);
      if (downSharingPacketLoss == null) {
        break missingId;
      }

      id = R.id.downVideoJitter;
      TextView downVideoJitter = ViewBindings.findChildViewById(rootView, id);
      if (downVideoJitter == null) {
        break missingId;
      }

      id = R.id.downVideoPacketLoss;
      TextView downVideoPacketLoss = ViewBindings.findChildViewById(rootView, id);
      if (downVideoPacketLoss == null) {
        break missingId;
      }

      id = R.id.downstreamHeader;
      TextView downstreamHeader = ViewBindings.findChildViewById(rootView, id);
      if (downstreamHeader == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.jitterHeader;
      TextView jitterHeader = ViewBindings.findChildViewById(rootView, id);
      if (jitterHeader == null) {
        break missingId;
      }

      id = R.id.latency;
      // If two descendants share an ID, the one under the earliest direct child of the root wins,
      // because the search stops at the first child subtree that contains a match.
      TextView latency = ViewBindings.findChildViewById(rootView, id);
      if (latency == null) {
        break missingId;
      }

      id = R.id.latencyHeader;
      TextView latencyHeader = ViewBindings.findChildViewById(rootView, id);
      if (latencyHeader == null) {
        break missingId;
      }

      id = R.id.latencyLayout;
      ConstraintLayout latencyLayout = ViewBindings.findChildViewById(rootView, id);
      if (latencyLayout == null) {
        break missingId;
      }

      id = R.id.myNqiIndicator;
      ImageView myNqiIndicator = ViewBindings.findChildViewById(rootView, id);
      if (myNqiIndicator == null) {
        break missingId;
      }

      id = R.id.myNqiStatusText;
      TextView myNqiStatusText = ViewBindings.findChildViewById(rootView, id);
      if (myNqiStatusText == null) {
        break missingId;
      }

      id = R.id.myNqiTitle;
      ConstraintLayout myNqiTitle = ViewBindings.findChildViewById(rootView, id);
      if (myNqiTitle == null) {
        break missingId;
      }

      id = R.id.nqiTopHandleView;
      ImageView nqiTopHandleView = ViewBindings.findChildViewById(rootView, id);
      if (nqiTopHandleView == null) {
        break missingId;
      }

      id = R.id.packetLossHeader;
      TextView packetLossHeader = ViewBindings.findChildViewById(rootView, id);
      if (packetLossHeader == null) {
        break missingId;
      }

      id = R.id.sharingHeader;
      TextView sharingHeader = ViewBindings.findChildViewById(rootView, id);
      if (sharingHeader == null) {
        break missingId;
      }

      id = R.id.sharingJitter;
      TextView sharingJitter = ViewBindings.findChildViewById(rootView, id);
      if (sharingJitter == null) {
        break missingId;
      }

      id = R.id.sharingLayout;
      ConstraintLayout sharingLayout = ViewBindings.findChildViewById(rootView, id);
      if (sharingLayout == null) {
        break missingId;
      }

      id = R.id.sharingPacketLoss;
      TextView sharingPacketLoss = ViewBindings.findChildViewById(rootView, id);
      if (sharingPacketLoss == null) {
        break missingId;
      }

      id = R.id.spaceAudio;
      TextView spaceAudio = ViewBindings.findChildViewById(rootView, id);
      if (spaceAudio == null) {
        break missingId;
      }

      id = R.id.spaceSharing;
      TextView spaceSharing = ViewBindings.findChildViewById(rootView, id);
      if (spaceSharing == null) {
        break missingId;
      }

      id = R.id.spaceVideo;
      TextView spaceVideo = ViewBindings.findChildViewById(rootView, id);
      if (spaceVideo == null) {
        break missingId;
      }

      id = R.id.upstreamHeader;
      TextView upstreamHeader = ViewBindings.findChildViewById(rootView, id);
      if (upstreamHeader == null) {
        break missingId;
      }

      id = R.id.videoHeader;
      TextView videoHeader = ViewBindings.findChildViewById(rootView, id);
      if (videoHeader == null) {
        break missingId;
      }

      id = R.id.videoJitter;
      TextView videoJitter = ViewBindings.findChildViewById(rootView, id);
      if (videoJitter == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      ConstraintLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.videoPacketLoss;
      TextView videoPacketLoss = ViewBindings.findChildViewById(rootView, id);
      if (videoPacketLoss == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order one for one. rootView is passed
      // uncast, so reaching this line cannot throw.
      return new NqiStatsBinding(rootView, audioGroup, audioHeader, audioJitter, audioLayout, audioPacketLoss, dataContainer, dataTable, dividerView, downAudioJitter, downAudioPacketLoss, downJitterHeader, downPacketLossHeader, downSharingJitter, downSharingPacketLoss, downVideoJitter, downVideoPacketLoss, downstreamHeader, headerLayout, jitterHeader, latency, latencyHeader, latencyLayout, myNqiIndicator, myNqiStatusText, myNqiTitle, nqiTopHandleView, packetLossHeader, sharingHeader, sharingJitter, sharingLayout, sharingPacketLoss, spaceAudio, spaceSharing, spaceVideo, upstreamHeader, videoHeader, videoJitter, videoLayout, videoPacketLoss);
    }
    // getResourceName turns the numeric ID into its 'package:id/name' form for the message, e.g.
    // '<package>:id/latency'. It throws Resources.NotFoundException instead if the ID is not a
    // known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
