/*
 * Wraps a view tree whose root is an AppBarLayout and exposes that root, a TabLayout and a Toolbar
 * as typed fields. Only bind is offered: it takes a root already built elsewhere, resolves the two
 * children by id, and returns a binding or throws naming an id it did not find.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class EmojiTabsBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TabLayout emojiTabLayout;

  @NonNull
  public final Toolbar toolbar;

  private EmojiTabsBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TabLayout emojiTabLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.emojiTabLayout = emojiTabLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmojiTabsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // appBar is the root itself, so appBar and getRoot() return the same object. The cast throws
      // ClassCastException before any lookup if the root is not an AppBarLayout.
      AppBarLayout appBar = (AppBarLayout) rootView;

      id = R.id.emojiTabLayout;
      TabLayout emojiTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (emojiTabLayout == null) {
        break missingId;
      }

      // R.id.toolbar is a common id, and the lookup returns the first match found below the root.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new EmojiTabsBinding((AppBarLayout) rootView, appBar, emojiTabLayout, toolbar);
    }
    // This is reached only through a break, so id holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
