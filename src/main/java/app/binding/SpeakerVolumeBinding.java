/*
 * Binds a speaker volume row whose LinearLayout root is also exposed as containerLayout, with a
 * seek bar and a volume icon found below it. bind checks both children first and casts the root
 * only after they resolve.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class SpeakerVolumeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final AppCompatSeekBar speakerVolumeSeekBar;

  @NonNull
  public final ImageView speakerVolumeView;

  private SpeakerVolumeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull AppCompatSeekBar speakerVolumeSeekBar,
      @NonNull ImageView speakerVolumeView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.speakerVolumeSeekBar = speakerVolumeSeekBar;
    this.speakerVolumeView = speakerVolumeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeakerVolumeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // The seek bar is looked up first, so when both children are absent the exception names
      // speakerVolumeSeekBar.
      id = R.id.speakerVolumeSeekBar;
      AppCompatSeekBar speakerVolumeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (speakerVolumeSeekBar == null) {
        break missingId;
      }

      id = R.id.speakerVolumeView;
      ImageView speakerVolumeView = ViewBindings.findChildViewById(rootView, id);
      if (speakerVolumeView == null) {
        break missingId;
      }

      // The root cast comes after both lookups, unlike bindings that cast first. A wrong root type
      // with both children present fails here with ClassCastException. rootView and
      // containerLayout end up as the same object.
      LinearLayout containerLayout = (LinearLayout) rootView;

      return new SpeakerVolumeBinding((LinearLayout) rootView, containerLayout, speakerVolumeSeekBar,
          speakerVolumeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
