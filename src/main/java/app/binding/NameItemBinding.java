/*
 * Binds a name list row whose ConstraintLayout root holds two FontIconTextView views, a name
 * TextView and a Barrier. bind() looks up the four children in order and throws a
 * NullPointerException naming the first id not found. On success the root is cast and everything
 * goes to the private constructor.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;

public final class NameItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontIconTextView dragView;

  @NonNull
  public final FontIconTextView iconView;

  @NonNull
  public final TextView nameView;

  /**
   * The Barrier is a layout helper, but it is found by id like the visible views, so the layout
   * must declare it with this id or binding fails.
   */
  @NonNull
  public final Barrier nameViewBarrier;

  private NameItemBinding(@NonNull ConstraintLayout rootView, @NonNull FontIconTextView dragView,
      @NonNull FontIconTextView iconView, @NonNull TextView nameView,
      @NonNull Barrier nameViewBarrier) {
    this.rootView = rootView;
    this.dragView = dragView;
    this.iconView = iconView;
    this.nameView = nameView;
    this.nameViewBarrier = nameViewBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With dragView present but iconView absent, id is left at R.id.iconView and the exception
   * message names that resource.
   */
  @NonNull
  public static NameItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.dragView;
      FontIconTextView dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.iconView;
      FontIconTextView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.nameViewBarrier;
      Barrier nameViewBarrier = ViewBindings.findChildViewById(rootView, id);
      if (nameViewBarrier == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed.
      return new NameItemBinding((ConstraintLayout) rootView, dragView, iconView, nameView,
          nameViewBarrier);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
