/*
 * Binds a section title row whose RelativeLayout root holds one TextView. inflate builds it from
 * the contact section item layout, and bind finds the title beneath the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class SectionTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView sectionTitleView;

  private SectionTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView sectionTitleView) {
    this.rootView = rootView;
    this.sectionTitleView = sectionTitleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached, so it gets layout params suited to
    // parent. When attachToParent is true, addView then adds it, and parent must be non-null for
    // that.
    View root = inflater.inflate(R.layout.contact_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionTitleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The id uses underscores, section_title_view, and that is the name an exception shows.
      id = R.id.section_title_view;
      TextView sectionTitleView = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitleView == null) {
        break missingId;
      }

      // A root other than a RelativeLayout throws ClassCastException here.
      return new SectionTitleBinding((RelativeLayout) rootView, sectionTitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
