/*
 * Binds a layout whose LinearLayout root holds a pager indicator and a swipeable pager. inflate
 * creates the tree detached, optionally adds it to parent, then passes the root to bind. bind
 * resolves the two children in a fixed order and returns only when both are found. Otherwise it
 * throws NullPointerException carrying the resource name of the first id that failed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.common.views.SwipeableViewPager;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.CirclePagerIndicator;

public final class GalleryViewPagerFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set from the root itself rather than from a lookup, so this field and getRoot refer to the
   * same object.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CirclePagerIndicator galleryIndicator;

  @NonNull
  public final SwipeableViewPager galleryViewPager;

  private GalleryViewPagerFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull CirclePagerIndicator galleryIndicator,
      @NonNull SwipeableViewPager galleryViewPager) {
    this.rootView = rootView;
    this.container = container;
    this.galleryIndicator = galleryIndicator;
    this.galleryViewPager = galleryViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryViewPagerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout parameters; addView below attaches,
    // and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.gallery_view_pager_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryViewPagerFragmentBinding bind(@NonNull View rootView) {
    // The id of the last lookup names the missing view in the exception.
    int id;
    missingId: {
      // Taken by cast because findChildViewById searches only the root's descendants and would
      // never match the root's own id; a root of another type throws ClassCastException before any
      // lookup.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.galleryIndicator;
      CirclePagerIndicator galleryIndicator = ViewBindings.findChildViewById(rootView, id);
      if (galleryIndicator == null) {
        break missingId;
      }

      // Looked up second, so if both children are absent the message names the indicator, the
      // first failure.
      id = R.id.galleryViewPager;
      SwipeableViewPager galleryViewPager = ViewBindings.findChildViewById(rootView, id);
      if (galleryViewPager == null) {
        break missingId;
      }

      return new GalleryViewPagerFragmentBinding((LinearLayout) rootView, container, galleryIndicator, galleryViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
