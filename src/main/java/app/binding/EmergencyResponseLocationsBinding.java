/*
 * Binds the emergency response locations layout. inflate builds the view tree from the layout
 * resource and hands its root to bind. bind looks up the banner container and the recycler beneath
 * that root and returns them, with the root, in one immutable holder. bind must receive a tree
 * built from that layout, whose root is a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class EmergencyResponseLocationsBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bannerContainer;

  @NonNull
  public final RecyclerView recycler;

  private EmergencyResponseLocationsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bannerContainer, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencyResponseLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, so bind receives that
    // LinearLayout. The tree is added to parent only when attachToParent is true, and that is the
    // only case where parent is dereferenced.
    View root = inflater.inflate(R.layout.emergency_response_locations_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencyResponseLocationsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout bannerContainer = ViewBindings.findChildViewById(rootView, R.id.banner_container);
      if (bannerContainer == null) {
        id = R.id.banner_container;
        break missingId;
      }

      RecyclerView recycler = ViewBindings.findChildViewById(rootView, R.id.erlRecyclerView);
      if (recycler == null) {
        id = R.id.erlRecyclerView;
        break missingId;
      }

      return new EmergencyResponseLocationsBinding((LinearLayout) rootView, bannerContainer,
          recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
