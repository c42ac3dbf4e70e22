/*
 * Gives typed access to the fragment_phoenix_invite_contacts layout. It holds a search box, a
 * recycler view, loading and empty views, two text views, a done button, a custom float view and
 * two ViewStubs. inflate produces a detached tree, attaches it to parent on request and passes it
 * to bind. bind resolves ten child ids in a fixed order and throws a NullPointerException naming
 * the first missing one. The root LinearLayout is exposed twice: through getRoot and as
 * contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.foundation.sign.invite.InviteContactFloatView;
import com.selvedex.widgets.search.CleanableSearchView;

public final class InviteContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A ViewStub removes itself from its parent when inflated. This field keeps referring to the
   * stub object, not to the view that replaces it, and the same holds for inviteViaLinkStub.
   */
  @NonNull
  public final ViewStub connectStub;

  /**
   * This is not a child lookup. It is the same object as the private root, cast during bind.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final ScrollView emptyView;

  @NonNull
  public final InviteContactFloatView inviteContactFloatView;

  @NonNull
  public final ViewStub inviteViaLinkStub;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CleanableSearchView searchBox;

  @NonNull
  public final TextView welcomeSubtitle;

  @NonNull
  public final TextView welcomeTitle;

  /**
   * Parameter order differs from field order: contentLayout comes after inviteViaLinkStub here.
   * Callers of the constructor must follow this list, not the field declarations.
   */
  private InviteContactsBinding(@NonNull LinearLayout rootView, @NonNull ViewStub connectStub,
      @NonNull TextView doneButton,
      @NonNull ScrollView emptyView, @NonNull InviteContactFloatView inviteContactFloatView,
      @NonNull ViewStub inviteViaLinkStub, @NonNull LinearLayout contentLayout,
      @NonNull ProgressBar loadingView,
      @NonNull RecyclerView recyclerView, @NonNull CleanableSearchView searchBox,
      @NonNull TextView welcomeSubtitle, @NonNull TextView welcomeTitle) {
    this.rootView = rootView;
    this.connectStub = connectStub;
    this.contentLayout = contentLayout;
    this.doneButton = doneButton;
    this.emptyView = emptyView;
    this.inviteContactFloatView = inviteContactFloatView;
    this.inviteViaLinkStub = inviteViaLinkStub;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.searchBox = searchBox;
    this.welcomeSubtitle = welcomeSubtitle;
    this.welcomeTitle = welcomeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is detached and addView is called manually, so passing true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.fragment_phoenix_invite_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteContactsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Id names and field names differ in this class. For example, this id fills connectStub and
      // done_button fills doneButton.
      id = R.id.connect_with_google_microsoft_stub;
      ViewStub connectStub = ViewBindings.findChildViewById(rootView, id);
      if (connectStub == null) {
        break missingId;
      }

      id = R.id.done_button;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ScrollView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.inviteContactFloatView;
      InviteContactFloatView inviteContactFloatView = ViewBindings.findChildViewById(rootView, id);
      if (inviteContactFloatView == null) {
        break missingId;
      }

      id = R.id.invite_via_link_stub;
      ViewStub inviteViaLinkStub = ViewBindings.findChildViewById(rootView, id);
      if (inviteViaLinkStub == null) {
        break missingId;
      }

      // The cast runs in the middle of the sequence. A root that is not a LinearLayout throws
      // ClassCastException before loading_view and the later ids are checked, instead of the
      // missing-view error.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_box;
      CleanableSearchView searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      id = R.id.welcome_subtitle;
      TextView welcomeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeSubtitle == null) {
        break missingId;
      }

      id = R.id.welcome_title;
      TextView welcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTitle == null) {
        break missingId;
      }

      // rootView is cast again here and is the same object as contentLayout.
      return new InviteContactsBinding((LinearLayout) rootView, connectStub,
          doneButton, emptyView, inviteContactFloatView, inviteViaLinkStub, contentLayout,
          loadingView, recyclerView, searchBox, welcomeSubtitle, welcomeTitle);
    }
    // If search_box and welcome_title are both missing, id still holds search_box, because the
    // break fired at that lookup. The message names only search_box.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
