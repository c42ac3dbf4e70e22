/*
 * Binds the env_detail_activity layout: a LinearLayout root with tabs, a text view, a toolbar and
 * a non-swipeable view pager. The one-argument inflate creates an unattached tree, and the
 * three-argument form lets callers place it in a parent. Both end in bind, which resolves each
 * child by ID and throws on the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.viewpage.NonSwipeableViewPager;
import com.google.android.material.tabs.TabLayout;

public final class EnvDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root; bind casts the root rather than searching for it.
   */
  @NonNull
  public final LinearLayout envContainer;

  @NonNull
  public final TabLayout envTabs;

  @NonNull
  public final TextView envText;

  /**
   * Looked up by R.id.envToolBar, and viewPager by R.id.envViewPager, so these field names do not
   * match the layout IDs. Renaming either ID in the layout must be mirrored in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final NonSwipeableViewPager viewPager;

  private EnvDetailBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout envContainer,
      @NonNull TabLayout envTabs, @NonNull TextView envText, @NonNull Toolbar toolbar,
      @NonNull NonSwipeableViewPager viewPager) {
    this.rootView = rootView;
    this.envContainer = envContainer;
    this.envTabs = envTabs;
    this.envText = envText;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnvDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means the root gets no parent-based layout params
    // and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnvDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.env_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnvDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before id is first assigned. That compiles only because this step has no
      // break, and every break below follows an assignment to id.
      LinearLayout envContainer = (LinearLayout) rootView;

      id = R.id.envTabs;
      TabLayout envTabs = ViewBindings.findChildViewById(rootView, id);
      if (envTabs == null) {
        break missingId;
      }

      id = R.id.envText;
      TextView envText = ViewBindings.findChildViewById(rootView, id);
      if (envText == null) {
        break missingId;
      }

      id = R.id.envToolBar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.envViewPager;
      NonSwipeableViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new EnvDetailBinding((LinearLayout) rootView, envContainer, envTabs, envText, toolbar,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
