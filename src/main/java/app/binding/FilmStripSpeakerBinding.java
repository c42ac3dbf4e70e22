/*
 * Binds the film-strip speaker layout, a FrameLayout root holding a FilmStripSpeakerListView.
 * inflate creates the layout, optionally adds it to parent, then calls bind, which resolves the
 * single required child and throws with its resource name if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip.widget.FilmStripSpeakerListView;

public final class FilmStripSpeakerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  /**
   * Same instance as the root, exposed under a second name; getRoot and this field return one
   * object.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FilmStripSpeakerListView speakerListView;

  private FilmStripSpeakerBinding(@NonNull FrameLayout rootLayout, @NonNull FrameLayout container,
      @NonNull FilmStripSpeakerListView speakerListView) {
    this.rootLayout = rootLayout;
    this.container = container;
    this.speakerListView = speakerListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FilmStripSpeakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes inflate return the layout root itself; parent must be non-null when
    // attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.film_strip_speaker_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to FrameLayout before any lookup, so a root of another type throws
   * ClassCastException even when the list view exists.
   */
  @NonNull
  public static FilmStripSpeakerBinding bind(@NonNull View rootView) {
    // The root view itself doubles as the container.
    FrameLayout container = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.filmStripSpeakerListView;
      FilmStripSpeakerListView speakerListView = ViewBindings.findChildViewById(rootView, id);
      if (speakerListView == null) {
        break missingId;
      }

      return new FilmStripSpeakerBinding((FrameLayout) rootView, container, speakerListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
