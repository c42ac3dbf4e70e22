/*
 * Holds references for a layout rooted at a SmartRefreshLayout: a recycler view, an empty view, a
 * frame container and a view stub. Unlike the other bindings, its fields are not final. getRoot
 * returns whatever the private rootView field currently holds.
 */
package app.binding;

import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.selvedex.uikit.view.EmptyView;
import com.selvedex.widgets.recyclerview.NestedContextRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class RecyclerRefreshBinding implements ViewBinding {
  @NonNull
  private SmartRefreshLayout rootView;

  @NonNull
  public NestedContextRecyclerView recyclerView;

  @NonNull
  public SmartRefreshLayout refreshLayout;

  @NonNull
  public EmptyView emptyView;

  @NonNull
  public FrameLayout container;

  @NonNull
  public ViewStub stub;

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }
}
