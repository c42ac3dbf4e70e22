/*
 * Collects the child views under a TranscriptContainer root: a RecyclerView with its
 * SmartRefreshLayout, a search view, two FontIconButtons, an empty view, an indicator text, a
 * floating action button, an image, a GarteVoIndicatorLayout, and a title group. Required children
 * are null-checked, and a missing one aborts the bind. The close and setting buttons, splitView,
 * titleBar and titleText are looked up without a check and stored in nullable fields. inflate
 * builds the view from the layout resource and hands it to bind, so both entry points apply the
 * same checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.uikit.view.EmptyView;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.transcription.widget.TranscriptContainer;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.transcription.widget.GarteVoIndicatorLayout;
import com.selvedex.widgets.button.FontIconButton;
import com.selvedex.widgets.icon.FontIconTextView;
import com.selvedex.widgets.search.CleanableSearchView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class LiveTranscriptBinding implements ViewBinding {
  @NonNull
  private final TranscriptContainer rootView;

  /**
   * Nullable because bind stores whatever the lookup returns, so code using this field must handle
   * null when the layout has no such view.
   */
  @Nullable
  public final FontIconTextView closeButton;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final TextView indicatorText;

  @NonNull
  public final FloatingActionButton moveToLatestFab;

  @NonNull
  public final FontIconButton nextFontButton;

  @NonNull
  public final ImageView operateImage;

  @NonNull
  public final FontIconButton previewButton;

  @NonNull
  public final CleanableSearchView searchView;

  @Nullable
  public final FontIconTextView settingButton;

  @Nullable
  public final View splitView;

  @Nullable
  public final ConstraintLayout titleBar;

  @Nullable
  public final TextView titleText;

  /**
   * The same TranscriptContainer as rootView, exposed publicly.
   */
  @NonNull
  public final TranscriptContainer container;

  @NonNull
  public final RecyclerView transcriptList;

  @NonNull
  public final SmartRefreshLayout transcriptRefreshLayout;

  @NonNull
  public final GarteVoIndicatorLayout garteVoLayout;

  private LiveTranscriptBinding(@NonNull TranscriptContainer rootView,
      @Nullable FontIconTextView closeButton, @NonNull EmptyView emptyView,
      @NonNull TextView indicatorText, @NonNull FloatingActionButton moveToLatestFab,
      @NonNull FontIconButton nextFontButton, @NonNull ImageView operateImage,
      @NonNull FontIconButton previewButton, @NonNull CleanableSearchView searchView,
      @Nullable FontIconTextView settingButton, @Nullable View splitView,
      @Nullable ConstraintLayout titleBar, @Nullable TextView titleText,
      @NonNull TranscriptContainer container, @NonNull RecyclerView transcriptList,
      @NonNull SmartRefreshLayout transcriptRefreshLayout,
      @NonNull GarteVoIndicatorLayout garteVoLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.emptyView = emptyView;
    this.indicatorText = indicatorText;
    this.moveToLatestFab = moveToLatestFab;
    this.nextFontButton = nextFontButton;
    this.operateImage = operateImage;
    this.previewButton = previewButton;
    this.searchView = searchView;
    this.settingButton = settingButton;
    this.splitView = splitView;
    this.titleBar = titleBar;
    this.titleText = titleText;
    this.container = container;
    this.transcriptList = transcriptList;
    this.transcriptRefreshLayout = transcriptRefreshLayout;
    this.garteVoLayout = garteVoLayout;
  }

  @Override
  @NonNull
  public TranscriptContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveTranscriptBinding bind(@NonNull View rootView) {
    // Leaving the block below means the view with the current id is missing.
    int id;
    missingId: {
      // No null check follows this lookup, so a missing close button leaves closeButton null
      // instead of ending the bind.
      id = R.id.closeBtn;
      FontIconTextView closeButton = ViewBindings.findChildViewById(rootView, id);

      // Each required lookup sets id first, so a break reports that view. For example, if
      // emptyView is absent, id holds the emptyView id when the block is left, so the message
      // names it rather than closeBtn.
      id = R.id.emptyView;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.indicatorTextView;
      TextView indicatorText = ViewBindings.findChildViewById(rootView, id);
      if (indicatorText == null) {
        break missingId;
      }

      id = R.id.moveToLatestFab;
      FloatingActionButton moveToLatestFab = ViewBindings.findChildViewById(rootView, id);
      if (moveToLatestFab == null) {
        break missingId;
      }

      id = R.id.nextFontButton;
      FontIconButton nextFontButton = ViewBindings.findChildViewById(rootView, id);
      if (nextFontButton == null) {
        break missingId;
      }

      id = R.id.operateImageView;
      ImageView operateImage = ViewBindings.findChildViewById(rootView, id);
      if (operateImage == null) {
        break missingId;
      }

      id = R.id.previewButton;
      FontIconButton previewButton = ViewBindings.findChildViewById(rootView, id);
      if (previewButton == null) {
        break missingId;
      }

      id = R.id.searchView;
      CleanableSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // settingBtn, splitView, titleBar and titleText are optional in the same way as closeBtn.
      // Their ids are overwritten by transcriptList's before any later break, so an error never
      // names one of them.
      id = R.id.settingBtn;
      FontIconTextView settingButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.splitView;
      View splitView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.titleBar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);

      // The cast sits between lookups, so a root that is not a TranscriptContainer throws
      // ClassCastException only after the checks above have passed, and the remaining checks are
      // never reached.
      TranscriptContainer container = (TranscriptContainer) rootView;

      id = R.id.transcriptList;
      RecyclerView transcriptList = ViewBindings.findChildViewById(rootView, id);
      if (transcriptList == null) {
        break missingId;
      }

      id = R.id.transcriptRefreshLayout;
      SmartRefreshLayout transcriptRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (transcriptRefreshLayout == null) {
        break missingId;
      }

      // This is the last required check; reaching the return means all ten required children were
      // found.
      id = R.id.garteVoLayout;
      GarteVoIndicatorLayout garteVoLayout = ViewBindings.findChildViewById(rootView, id);
      if (garteVoLayout == null) {
        break missingId;
      }

      // rootView is cast again here, so it and container refer to the same object.
      return new LiveTranscriptBinding((TranscriptContainer) rootView, closeButton, emptyView,
          indicatorText, moveToLatestFab, nextFontButton, operateImage, previewButton, searchView,
          settingButton, splitView, titleBar, titleText, container, transcriptList,
          transcriptRefreshLayout, garteVoLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LiveTranscriptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. Attaching happens below
    // when requested, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.live_transcript_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if the inflated layout lacks any required id.
    return bind(root);
  }
}
