/*
 * Binds the greeting recording screen layout so callers get its seek bars, time labels, record
 * card and the ConstraintLayout groups and barriers that arrange them. inflate builds the layout
 * from resources, optionally adds it to a parent, and passes the root to bind. bind looks up each
 * required child in declaration order, stops at the first one that is missing, and throws with
 * that child's resource name. Otherwise it returns a binding whose fields are fixed for the life
 * of that view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

/**
 * The root must be a ConstraintLayout; bind casts it without checking and so fails with
 * ClassCastException for any other root type.
 */
public final class GreetingRecordFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout actionContainer;

  @NonNull
  public final AppCompatSeekBar playProgressBar;

  @NonNull
  public final Group previewGroup;

  /**
   * Filled from the view with id R.id.progress, not an id named after this field.
   */
  @NonNull
  public final Barrier progressBarrier;

  @NonNull
  public final CardView recordCard;

  @NonNull
  public final Group recordGroup;

  @NonNull
  public final AppCompatSeekBar recordProgressBar;

  /**
   * Filled from the view with id R.id.recordState.
   */
  @NonNull
  public final Barrier recordStateBarrier;

  @NonNull
  public final TextView recordingView;

  @NonNull
  public final TextView runTimeView;

  @NonNull
  public final TextView totalTimeView;

  private GreetingRecordFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout actionContainer, @NonNull AppCompatSeekBar playProgressBar,
      @NonNull Group previewGroup, @NonNull Barrier progressBarrier, @NonNull CardView recordCard,
      @NonNull Group recordGroup, @NonNull AppCompatSeekBar recordProgressBar,
      @NonNull Barrier recordStateBarrier, @NonNull TextView recordingView,
      @NonNull TextView runTimeView, @NonNull TextView totalTimeView) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.playProgressBar = playProgressBar;
    this.previewGroup = previewGroup;
    this.progressBarrier = progressBarrier;
    this.recordCard = recordCard;
    this.recordGroup = recordGroup;
    this.recordProgressBar = recordProgressBar;
    this.recordStateBarrier = recordStateBarrier;
    this.recordingView = recordingView;
    this.runTimeView = runTimeView;
    this.totalTimeView = totalTimeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * If attachToParent is true, parent must not be null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static GreetingRecordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root rather than the parent, so bind
    // receives the ConstraintLayout it expects.
    View root = inflater.inflate(R.layout.greeting_record_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the other bindings here, it takes nothing from the root as a field except rootView, so
   * all eleven fields come from child lookups.
   */
  @NonNull
  public static GreetingRecordFragmentBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    // Breaking out of this block skips the return and falls through to the error path with id
    // pointing at the missing view.
    missingId: {
      id = R.id.actionContainer;
      FrameLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.playProgressBar;
      AppCompatSeekBar playProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (playProgressBar == null) {
        break missingId;
      }

      id = R.id.previewGroup;
      Group previewGroup = ViewBindings.findChildViewById(rootView, id);
      if (previewGroup == null) {
        break missingId;
      }

      // The resource id and the field name differ here, so renaming either side needs the layout
      // id kept in step.
      id = R.id.progress;
      Barrier progressBarrier = ViewBindings.findChildViewById(rootView, id);
      if (progressBarrier == null) {
        break missingId;
      }

      id = R.id.recordCard;
      CardView recordCard = ViewBindings.findChildViewById(rootView, id);
      if (recordCard == null) {
        break missingId;
      }

      id = R.id.recordGroup;
      Group recordGroup = ViewBindings.findChildViewById(rootView, id);
      if (recordGroup == null) {
        break missingId;
      }

      id = R.id.recordProgressBar;
      AppCompatSeekBar recordProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (recordProgressBar == null) {
        break missingId;
      }

      id = R.id.recordState;
      Barrier recordStateBarrier = ViewBindings.findChildViewById(rootView, id);
      if (recordStateBarrier == null) {
        break missingId;
      }

      id = R.id.recordingView;
      TextView recordingView = ViewBindings.findChildViewById(rootView, id);
      if (recordingView == null) {
        break missingId;
      }

      id = R.id.runTimeView;
      TextView runTimeView = ViewBindings.findChildViewById(rootView, id);
      if (runTimeView == null) {
        break missingId;
      }

      id = R.id.totalTimeView;
      TextView totalTimeView = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeView == null) {
        break missingId;
      }

      // The cast happens only after every child lookup succeeds, so a missing child is reported
      // before a wrong root type.
      return new GreetingRecordFragmentBinding((ConstraintLayout) rootView, actionContainer,
          playProgressBar, previewGroup, progressBarrier, recordCard, recordGroup,
          recordProgressBar, recordStateBarrier, recordingView, runTimeView, totalTimeView);
    }
    // getResourceName turns the numeric id into a readable package:type/name string for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
