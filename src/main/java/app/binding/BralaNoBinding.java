/*
 * Binds the views of a layout whose LinearLayout root holds an app bar, a toolbar, a banner area,
 * a tab strip and a paging view. inflate builds the view tree and hands it to bind. bind looks up
 * each required child by ID and either builds the immutable holder or throws, naming the first ID
 * not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.viewpage.SmartViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class BralaNoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout bannerContainer;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SmartViewPager viewPager;


  private BralaNoBinding(@NonNull LinearLayout root, @NonNull AppBarLayout appBar,
      @NonNull LinearLayout bannerContainer, @NonNull LinearLayout container,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull SmartViewPager viewPager) {
    this.root = root;
    this.appBar = appBar;
    this.bannerContainer = bannerContainer;
    this.container = container;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BralaNoBinding bind(@NonNull View view) {
    // Set before each lookup, so after a null result breaks out of the block it still holds the ID
    // of the view that was missing.
    int id;
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches only below view; a null result for any required ID ends the
      // block at once.
      AppBarLayout appBar = ViewBindings.findChildViewById(view, R.id.appbar);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.banner_container;
      LinearLayout bannerContainer = ViewBindings.findChildViewById(view, R.id.banner_container);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.bralaNoTabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(view, R.id.bralaNoTabLayout);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.bralaNoViewPager;
      SmartViewPager viewPager = ViewBindings.findChildViewById(view, R.id.bralaNoViewPager);
      if (viewPager == null) {
        break missingId;
      }

      // The root view itself is the container
      LinearLayout container = (LinearLayout) view;

      // The toolbar is checked last, so if it and an earlier view are both absent, the earlier ID
      // is the one reported.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new BralaNoBinding((LinearLayout) view, appBar, bannerContainer, container,
          tabLayout, toolbar, viewPager);
    }
    // Reached only after a break; getResourceName turns the numeric ID into its package:type/entry
    // form for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BralaNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give root layout params suited to
    // parent without adding it.
    View root = inflater.inflate(R.layout.meeting_chat_view_pager_fragment, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }
}
