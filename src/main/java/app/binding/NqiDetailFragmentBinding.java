/*
 * Wraps a layout whose single tracked view is its root, a SlidableView, exposed both by getRoot
 * and by the slidableView field. inflate builds the view from nqi_detail_fragment and passes it to
 * bind. bind rejects null and casts the root without looking up any children.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.SlidableView;

public final class NqiDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final SlidableView rootView;

  @NonNull
  public final SlidableView slidableView;

  private NqiDetailFragmentBinding(@NonNull SlidableView rootView,
      @NonNull SlidableView slidableView) {
    this.rootView = rootView;
    this.slidableView = slidableView;
  }

  @Override
  @NonNull
  public SlidableView getRoot() {
    return rootView;
  }

  @NonNull
  public static NqiDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nqi_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NqiDetailFragmentBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message "rootView". A root of another class
    // throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    SlidableView slidableView = (SlidableView) rootView;

    return new NqiDetailFragmentBinding((SlidableView) rootView, slidableView);
  }
}
