/*
 * Binds a FrameLayout-rooted panel made of a list, a hide image, a show button, a tips label and
 * two selection containers. inflate builds the tree detached, optionally attaches it, and passes
 * the root to bind. bind takes the root as the container field, then resolves six children in
 * fixed order. It returns a binding only when all six exist and otherwise throws
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class RcvBanubaVbgBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Set from the root itself, so it is the same object getRoot returns; the two nested FrameLayout
   * fields are separate descendants.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView hideImageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout selectionBgContainer;

  @NonNull
  public final FrameLayout selectionListContainer;

  @NonNull
  public final Button showBtn;

  @NonNull
  public final TextView tipsTv;

  private RcvBanubaVbgBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull ImageView hideImageView, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout selectionBgContainer,
      @NonNull FrameLayout selectionListContainer, @NonNull Button showBtn,
      @NonNull TextView tipsTv) {
    this.rootView = rootView;
    this.container = container;
    this.hideImageView = hideImageView;
    this.recyclerView = recyclerView;
    this.selectionBgContainer = selectionBgContainer;
    this.selectionListContainer = selectionListContainer;
    this.showBtn = showBtn;
    this.tipsTv = tipsTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcvBanubaVbgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the parent only supplies layout parameters; addView
    // below attaches when asked, and needs a non-null parent then.
    View root = inflater.inflate(R.layout.rcv_banuba_vbg_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcvBanubaVbgBinding bind(@NonNull View rootView) {
    // The id of the last lookup names the missing view in the exception.
    int id;
    missingId: {
      // Taken by cast because findChildViewById searches only descendants and cannot match the
      // root's own id. A root of another type throws ClassCastException before any child is looked
      // up.
      FrameLayout container = (FrameLayout) rootView;

      // The first failure wins: with hideImageView present and recyclerView absent, the message
      // names recyclerView and later ids go unchecked.
      id = R.id.hideImageView;
      ImageView hideImageView = ViewBindings.findChildViewById(rootView, id);
      if (hideImageView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // findChildViewById casts to the declared type, so a view of a different class under this id
      // throws ClassCastException instead of the missing-view error.
      id = R.id.selectionBgContainer;
      ConstraintLayout selectionBgContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectionBgContainer == null) {
        break missingId;
      }

      id = R.id.selectionListContainer;
      FrameLayout selectionListContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectionListContainer == null) {
        break missingId;
      }

      id = R.id.showBtn;
      Button showBtn = ViewBindings.findChildViewById(rootView, id);
      if (showBtn == null) {
        break missingId;
      }

      // The last lookup; passing it guarantees every constructor argument is non-null.
      id = R.id.tipsTv;
      TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      return new RcvBanubaVbgBinding((FrameLayout) rootView, container, hideImageView,
          recyclerView, selectionBgContainer, selectionListContainer, showBtn, tipsTv);
    }
    // Converts the id of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
