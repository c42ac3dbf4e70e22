/*
 * Binds the gallery layout, whose root is a ConstraintLayout holding a guideline and a speaker
 * list view. inflate creates the tree from its layout resource and passes the root to bind, which
 * checks the two required descendants in order and throws on the first one absent. The root is
 * also exposed as container, so getRoot and container return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.gallery.speakerlist.GallerySpeakerListView;

public final class GalleryViewBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final GallerySpeakerListView speakerList;

  /**
   * The parameters take guideline before container, while the fields are assigned in a different
   * order. bind passes its arguments in this parameter order, so any change must keep the two in
   * step.
   */
  private GalleryViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ConstraintLayout container,
      @NonNull GallerySpeakerListView speakerList) {
    this.rootView = rootView;
    this.container = container;
    this.guideline = guideline;
    this.speakerList = speakerList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallery_view_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);
      if (guideline == null) {
        id = R.id.guideline;
        break missingId;
      }

      // No lookup is needed because container is the root itself; the cast throws
      // ClassCastException if the root is some other type.
      ConstraintLayout container = (ConstraintLayout) rootView;

      GallerySpeakerListView speakerList = ViewBindings.findChildViewById(rootView, R.id.speakerList);
      if (speakerList == null) {
        id = R.id.speakerList;
        break missingId;
      }

      return new GalleryViewBinding((ConstraintLayout) rootView, guideline, container,
          speakerList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
